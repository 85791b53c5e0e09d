package com.inuker.library.utils;

import java.security.MessageDigest;

public class MD5Utils {
	/**
	 * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
	 */
	public static String getMD5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
