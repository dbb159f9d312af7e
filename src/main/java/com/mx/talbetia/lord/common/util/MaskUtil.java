package com.mx.talbetia.lord.common.util;

public class MaskUtil {
	/** Hides the middle of a name or phone number: the first and last quarter stay. */
	public static String mask(String text) {
		if (text == null || text.length() < 2) return text;
		int keep = Math.max(1, text.length() / 4);
		StringBuilder masked = new StringBuilder(text.substring(0, keep));
		for (int i = keep; i < text.length() - keep; i++) masked.append('*');
		return masked.append(text.substring(text.length() - keep)).toString();
	}
}
