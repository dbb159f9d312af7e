/*
 * Copies the payment account from a successful check-order reply into the static WXPayConfig
 * fields. A non-1000 code, a null result or a failure leaves the earlier values in place.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.sdk.wxpay.WXPayConfig;

import task.CheckOrderTask;
import task.TaskCallback;

/** Takes the mall's WeChat Pay account (appid, key, mch_id) into WXPayConfig. */
class CheckOrderCallback implements TaskCallback {
	final HomeShopActivity activity;
	private final CheckOrderTask task;

	CheckOrderCallback(HomeShopActivity activity, CheckOrderTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000 || task.result == null) return;
		WXPayConfig.appId = text("appid");
		WXPayConfig.apiKey = text("key");
		WXPayConfig.mchId = text("mch_id");
	}

	private String text(String key) {
		// A missing key stores null, not the text "null".
		return task.result.get(key) == null ? null : task.result.get(key).toString();
	}

	@Override
	public void onFailure() {
	}
}
