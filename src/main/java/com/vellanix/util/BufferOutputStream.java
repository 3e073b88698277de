package com.vellanix.util;

import java.io.OutputStream;

/**
 * An output stream into a growing byte array. miLength is the number of bytes written; the
 * array from getBuffer() is valid up to it.
 */
public class BufferOutputStream extends OutputStream {
	public int miLength = 0;
	private byte[] mbtBuffer = new byte[8192];

	public void write(int b) {
		ensureCapacity(miLength + 1);
		mbtBuffer[miLength++] = (byte) b;
	}

	public void write(byte[] btData, int iOffset, int iLength) {
		ensureCapacity(miLength + iLength);
		System.arraycopy(btData, iOffset, mbtBuffer, miLength, iLength);
		miLength += iLength;
	}

	public byte[] getBuffer() {
		return mbtBuffer;
	}

	private void ensureCapacity(int iCapacity) {
		if (iCapacity > mbtBuffer.length) {
			byte[] btNew = new byte[Math.max(iCapacity, mbtBuffer.length * 2)];
			System.arraycopy(mbtBuffer, 0, btNew, 0, miLength);
			mbtBuffer = btNew;
		}
	}
}
