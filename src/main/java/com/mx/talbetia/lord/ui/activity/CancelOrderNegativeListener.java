package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Closes the dialog and leaves the order as it is. */
class CancelOrderNegativeListener implements DialogInterface.OnClickListener {
	CancelOrderNegativeListener(MyOrderDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
