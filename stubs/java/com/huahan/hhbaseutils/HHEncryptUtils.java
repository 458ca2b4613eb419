// Stand-in for the huahan base library (not on any registry): MD5 and Base64 of strings.
package com.huahan.hhbaseutils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HHEncryptUtils {

	/**
	 * 32-character lower-case hex MD5 of the UTF-8 bytes of the text ("" for null).
	 */
	public static String encodeMD5_32(String text) {
		if (text == null) {
			text = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				int v = b & 0xff;
				if (v < 0x10) {
					builder.append('0');
				}
				builder.append(Integer.toHexString(v));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Base64 of the UTF-8 bytes of the text, on one line ("" for null).
	 */
	public static String encodeBase64(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decodes Base64 text back into a UTF-8 string; "" when the text is not valid Base64.
	 */
	public static String decodeBase64(String text) {
		if (text == null) {
			return "";
		}
		try {
			return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
