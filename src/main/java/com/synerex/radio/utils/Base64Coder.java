/*
 * Thin wrapper over android.util.Base64: encode returns a single line with no breaks as a char
 * array, and decode uses the default flags.
 */
package com.synerex.radio.utils;

import android.util.Base64;

/**
 * Base64 for the keys (RSACryptography, ConnectionManager), handed on to android.util.Base64.
 */
public class Base64Coder {

	/** Encodes without line breaks. */
	public static char[] encode(byte[] in) {
		return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
