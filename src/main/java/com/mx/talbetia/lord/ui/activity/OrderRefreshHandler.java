package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Reloads the order detail after it was cancelled, received or paid. */
class OrderRefreshHandler extends Handler {
	final MyOrderDetailActivity activity;

	OrderRefreshHandler(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message reloads the detail. Its what and obj are ignored.
		activity.loadOrderDetail();
	}
}
