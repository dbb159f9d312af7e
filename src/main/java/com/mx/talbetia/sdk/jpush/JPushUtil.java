/*
 * Counts null, blank text and the word "null" in any case, ignoring surrounding spaces, as empty.
 */
package com.mx.talbetia.sdk.jpush;

public class JPushUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
	}
}
