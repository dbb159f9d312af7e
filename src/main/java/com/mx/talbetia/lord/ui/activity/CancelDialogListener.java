/*
 * Dialog button listener used as the address dialog's cancel button. A click does nothing beyond
 * AlertDialog dismissing itself.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
	final StoreDetailFragment.StoreClickListener parent;

	CancelDialogListener(StoreDetailFragment.StoreClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//no operation
	}
}
