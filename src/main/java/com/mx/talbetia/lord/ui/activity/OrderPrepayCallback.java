/*
 * Handles a WeChat prepay reply for an order being paid again. With code 1000 and a non-empty
 * prepay_id, it copies appid, key and mch_id into WXPayConfig's static fields before calling
 * startWxPay. Any other reply, or a failed request, shows an error toast.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.teldalio.R;

import request.PrepayRequest;
import task.TaskCallback;

/** The WeChat prepay of an order paid again: keeps the merchant's config and starts the pay with prepay_id. */
class OrderPrepayCallback implements TaskCallback {
	final MyOrderDetailActivity activity;
	private final PrepayRequest request;

	OrderPrepayCallback(MyOrderDetailActivity activity, PrepayRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		String prepayId = request.code == 1000 && request.resultMap != null ? request.resultMap.get("prepay_id") : null;
		if (prepayId == null || prepayId.length() == 0) {
			ToastUtil.show(activity, activity.getString(R.string.error_request));
			return;
		}
		WXPayConfig.appId = request.resultMap.get("appid");
		WXPayConfig.apiKey = request.resultMap.get("key");
		WXPayConfig.mchId = request.resultMap.get("mch_id");
		activity.startWxPay(prepayId);
	}

	@Override
	public void onFailure() {
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
