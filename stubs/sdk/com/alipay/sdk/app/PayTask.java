/*
 * Alipay SDK stand-in (no Alipay app here): pay() answers as Alipay would, "resultStatus={S};memo={..};result={..}",
 * with S = `status`: unpaid, "6001" (user cancelled), unless a test sets it. The last order info is kept.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String status = "6001";
	public static String lastOrderInfo;

	/**
	 * The activity is ignored here; Alipay's PayTask shows its pay screen from it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户取消" : "支付未完成";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
	}
}
