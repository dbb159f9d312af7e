package com.mx.talbetia.lord.common.util;

import java.security.MessageDigest;

public class Md5Util {
	/** The MD5 of the bytes as lower-case hex. */
	public static String md5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
