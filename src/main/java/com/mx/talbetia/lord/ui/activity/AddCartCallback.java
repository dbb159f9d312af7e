package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import carttask.AddCartTask;
import task.TaskCallback;

/**
 * 加入购物车的结果：应答码非 1000 即失败。
 */
class AddCartCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	final AddCartTask task;

	AddCartCallback(GoodsDetailsActivity activity, AddCartTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			onFailure();
			return;
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
