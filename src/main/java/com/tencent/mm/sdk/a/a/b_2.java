package com.tencent.mm.sdk.a.a;

import digest.DigestUtil;

public final class b_2 {

	/**
	 * 签名制作API
	 */
	public static byte[] a(String f_stampHead,int timeStamp,String f_stampTail){
		StringBuffer f_strBufferHMac=new StringBuffer();
		if (f_stampHead != null) {
			f_strBufferHMac.append(f_stampHead);
		}
		f_strBufferHMac.append(timeStamp);
		f_strBufferHMac.append(f_stampTail);
		f_strBufferHMac.append("mMcShCsTr");
		String f_strBuffer=f_strBufferHMac.toString().substring(1, 9);
		return DigestUtil.digest(f_strBuffer.getBytes()).getBytes();
	}
}
