/*
 * Confirm-button listener for the store address dialog. It keeps the address captured when the
 * dialog was built and hands it, with the owning fragment's context, to
 * ImageLoader.openMapNavigation.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

import com.mx.talbetia.lord.ui.view.ImageLoader;

class MapNavigateListener implements DialogInterface.OnClickListener {
	final StoreDetailFragment.StoreClickListener parent;
	private final String address;

	MapNavigateListener(StoreDetailFragment.StoreClickListener parent, String address) {
		this.parent = parent;
		this.address = address;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImageLoader.openMapNavigation(parent.fragment.context, address);
	}
}
