/*
 * Listener for the image loading library that, once a picture has finished loading, sets the
 * stored scale type on the target view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Gives a picture its scale type once it has loaded (none given: as it is). */
class ImageLoadCallback extends SimpleImageLoadingListener {
	private final ScaleType scaleType;

	ImageLoadCallback(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	ImageLoadCallback(MallHomeFragment fragment, ScaleType scaleType) {
		this(scaleType);
	}

	ImageLoadCallback(GoodsDetailsActivity activity, ScaleType scaleType) {
		this(scaleType);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null scale type keeps the view's current scale type, and a view that is not an
		// ImageView is left unchanged.
		if (scaleType != null && view instanceof ImageView) ((ImageView) view).setScaleType(scaleType);
	}
}
