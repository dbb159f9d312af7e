/*
 * On the dialog's positive button, closes the dialog and then sends an ORDERCONFIRM change through
 * OrderChangeCallback.send with the detail activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 确认收货: the goods have come. */
class ConfirmReceiptPositiveListener implements DialogInterface.OnClickListener {
	final MyOrderDetailActivity activity;

	ConfirmReceiptPositiveListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OrderChangeCallback.send(activity, "ORDERCONFIRM");
	}
}
