package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/** 拍照: starts the camera for a new head portrait; MyCenterFragment gets the picture back. */
class CameraListener implements DialogInterface.OnClickListener {
	final MyCenterFragment page;

	CameraListener(MyCenterFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
