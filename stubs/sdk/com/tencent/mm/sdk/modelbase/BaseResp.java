/* WeChat SDK stand-in: WeChat's answer to a request (no WeChat here; see WXAPIFactory). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();
}
