package com.vellanix.util;

import java.io.ByteArrayInputStream;

/**
 * An input stream over a byte array.
 */
public class BufferInputStream extends ByteArrayInputStream {
	public BufferInputStream(byte[] btBuffer) {
		super(btBuffer);
	}
}
