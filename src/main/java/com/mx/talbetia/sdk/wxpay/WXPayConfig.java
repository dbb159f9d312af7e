package com.mx.talbetia.sdk.wxpay;

/** The WeChat Pay account, as the server's prepay answer gives it. */
public class WXPayConfig {
	/**
	 * These three stay null until the prepay answer is stored.
	 */
	public static String appId;
	public static String apiKey;
	public static String mchId;
}
