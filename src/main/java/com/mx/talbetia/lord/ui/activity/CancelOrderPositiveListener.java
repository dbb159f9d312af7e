package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 取消订单: the user is sure. */
class CancelOrderPositiveListener implements DialogInterface.OnClickListener {
	final MyOrderDetailActivity activity;

	CancelOrderPositiveListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OrderChangeCallback.send(activity, "ORDERCANCEL");
	}
}
