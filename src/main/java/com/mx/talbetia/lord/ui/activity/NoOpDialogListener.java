/*
 * Dialog button listener that does nothing on click. The business-hours dialog's confirm button
 * only closes the dialog, which AlertDialog does itself.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener{
	final StoreDetailFragment.StoreClickListener parent;

	NoOpDialogListener(StoreDetailFragment.StoreClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//no operation
	}
}
