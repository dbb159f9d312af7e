/*
 * Builds a byte array by digesting eight characters taken from stampHead, the timestamp, stampTail
 * and a fixed suffix joined together.
 */
package com.tencent.mm.sdk.a.a;

import digest.DigestUtil;

public final class b_2 {

	/**
	 * 签名制作API
	 */
	public static byte[] a(String stampHead,int timeStamp,String stampTail){
		StringBuffer buffer=new StringBuffer();
		if (stampHead != null) {
			buffer.append(stampHead);
		}
		buffer.append(timeStamp);
		buffer.append(stampTail);
		buffer.append("mMcShCsTr");
		// Keeps only characters 1 to 8, and the nine-character suffix always makes the string long
		// enough. For example, a null head and timestamp 42 give a string that starts "42", and
		// its "4" is dropped.
		return DigestUtil.digest(buffer.toString().substring(1, 9).getBytes()).getBytes();
	}
}
