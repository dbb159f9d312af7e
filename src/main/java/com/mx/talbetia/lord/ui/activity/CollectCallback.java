/*
 * Reports the outcome of adding goods to favourites with a toast. Code 1000 shows the
 * already-collected message, and any other code is routed to onFailure, so both failure paths show
 * the same toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import favoritetask.CollectTask;
import task.TaskCallback;

/**
 * 收藏商品的结果：应答码非 1000 即失败。
 */
class CollectCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	final CollectTask task;

	CollectCallback(GoodsDetailsActivity activity, CollectTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			onFailure();
			return;
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.already_collected), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
