package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.mx.teldalio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The order's store logo: the default picture when it can't be loaded. */
class StoreLogoLoadListener extends SimpleImageLoadingListener {
	StoreLogoLoadListener(MyOrderDetailActivity activity) {
	}

	/**
	 * Only failure is handled. Start, cancel and completion keep SimpleImageLoadingListener's
	 * empty behaviour. The view must be an ImageView.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((ImageView) view).setImageResource(R.drawable.default_pic);
	}
}
