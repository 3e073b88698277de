package com.vellanix.util;

public class BufferUtil {
	/**
	 * Return the index of the first symbol at or after iStart that is not escaped, or -1. An
	 * escape byte makes the byte after it literal.
	 */
	public static int indexOf(byte[] btBuffer, int iStart, byte btSymbol, byte btEscape) {
		for (int i = iStart; i < btBuffer.length; i++) {
			if (btBuffer[i] == btEscape) {
				i++;
			} else if (btBuffer[i] == btSymbol) {
				return i;
			}
		}
		return -1;
	}
}
