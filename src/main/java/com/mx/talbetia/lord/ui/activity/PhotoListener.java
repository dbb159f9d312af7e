package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.mx.talbetia.lord.common.util.PrefsManager;

import java.io.ByteArrayOutputStream;

/** 从相册选择: starts the gallery picker for a new head portrait, and keeps the picture that comes back. */
class PhotoListener implements DialogInterface.OnClickListener {
	final MyCenterFragment page;

	PhotoListener(MyCenterFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Request code 2 marks the result as a gallery pick.
		page.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
	}

	/** Keeps the camera's picture ("data") or the picked one (its uri) as "HeadPortrait", Base64; false if none. */
	static boolean keep(MyCenterFragment page, Intent data) {
		Bitmap picture = null;
		try {
			// A picked picture arrives as a uri, a camera shot as the "data" extra. Any read error
			// returns false and stores nothing.
			if (data.getData() != null) picture = BitmapFactory.decodeStream(page.getActivity().getContentResolver().openInputStream(data.getData()));
			else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) picture = (Bitmap) data.getExtras().get("data");
		} catch (Exception e) {
			return false;
		}
		if (picture == null) return false;
		// The longest side is capped at 200 px and never scaled up. For example, 800x600 becomes
		// 200x150, and 100x50 stays as it is.
		float scale = Math.min(1f, 200f / Math.max(picture.getWidth(), picture.getHeight()));
		// Math.max(1, ...) keeps a very thin picture from scaling to a zero side, which
		// createScaledBitmap rejects with an exception.
		picture = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * scale)), Math.max(1, (int) (picture.getHeight() * scale)), true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// commit writes synchronously, so the portrait is stored by the time this returns true.
		PrefsManager.getInstance().getPreferences().edit()
				.putString("HeadPortrait", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		return true;
	}
}
