package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView.ScaleType;

/** HomeShopActivity's picture listener: the scale type once loaded. */
class ImageLoadListener extends ImageLoadCallback {
	/**
	 * The activity is not kept; this behaves as ImageLoadCallback.
	 */
	ImageLoadListener(HomeShopActivity activity, ScaleType scaleType) {
		super(scaleType);
	}
}
