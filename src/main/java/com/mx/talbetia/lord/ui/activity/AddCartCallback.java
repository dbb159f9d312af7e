package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import task.TaskCallback;

/**
 * 加入购物车的结果。
 */
class AddCartCallback implements TaskCallback {
	final GoodsDetailsActivity activity;

	AddCartCallback(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, activity.getResources().getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
