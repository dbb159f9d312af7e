package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import request.BusinessInfoTask;
import task.TaskCallback;

/**
 * 商家是否营业：1000 营业中，1001 已打烊（显示“商家暂无营业”）。
 */
class BusinessInfoCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final BusinessInfoTask task;

	BusinessInfoCallback(GoodsDetailsActivity activity, BusinessInfoTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			activity.isClosingTime = false;
			activity.shopBusinessLayout.setVisibility(View.GONE);
		} else if (task.code == 1001) {
			activity.isClosingTime = true;
			activity.shopBusinessLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
	}
}
