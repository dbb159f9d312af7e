/*
 * Hands the bytes to Md5Util.md5 and returns its text unchanged.
 */
package digest;

import com.mx.talbetia.lord.common.util.Md5Util;

public class DigestUtil {
	public static String digest(byte[] bytes) {
		return Md5Util.md5(bytes);
	}
}
