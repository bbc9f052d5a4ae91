package com.melmebex.taobaoer.utils;

public class Base64 {

	// standard Base64, no line breaks
	public static String encode(byte[] data, int off, int len) {
		// Encodes only data from off to off + len, padded with '='.
		return android.util.Base64.encodeToString(data, off, len, android.util.Base64.NO_WRAP);
	}
}
