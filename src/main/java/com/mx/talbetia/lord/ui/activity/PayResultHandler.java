package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import alipay.PayResult;

/** The Alipay result of paying an order again: "9000" is told to the server (ALIPAY), anything else fails. */
class PayResultHandler extends Handler {
	final MyOrderDetailActivity activity;

	PayResultHandler(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 carries a pay result. Other messages are ignored.
		if (msg.what != 1) return;
		if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
			// The whole result string, not just its status, is kept for requestAlipay.
			activity.payData = (String) msg.obj;
			activity.requestAlipay();
		} else {
			ToastUtil.show(activity, activity.getString(R.string.payment_failure));
		}
	}
}
