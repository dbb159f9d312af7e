/*
 * Handles the server's reply to a payment notice: on success it shows a paid toast and posts
 * message 0 to refreshHandler, and on failure it shows an error toast.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import task.TaskCallback;

/** The server knows the payment: say so and reload the order. */
class PayOrderCallback implements TaskCallback {
	final MyOrderDetailActivity activity;

	PayOrderCallback(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		ToastUtil.show(activity, activity.getString(R.string.pay_success));
		activity.refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
