package com.vellanix.util;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	/**
	 * Close the stream, ignoring null and errors.
	 */
	public static void safeClose(InputStream input) {
		if (input == null) return;
		try {
			input.close();
		} catch (IOException e) {
		}
	}
}
