package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import task.TaskCallback;

/**
 * 收藏商品的结果。
 */
class CollectCallback implements TaskCallback {
	final GoodsDetailsActivity activity;

	CollectCallback(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, activity.getResources().getString(R.string.already_collected), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
