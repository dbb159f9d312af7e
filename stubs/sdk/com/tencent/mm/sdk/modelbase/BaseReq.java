/* WeChat SDK stand-in: a request between the app and WeChat (no WeChat here; see WXAPIFactory). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
	public String openId;

	public abstract int getType();
}
