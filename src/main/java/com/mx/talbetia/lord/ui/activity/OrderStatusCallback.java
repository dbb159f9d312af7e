/*
 * Stores a code-1000 order-count reply on MyCenterFragment. It writes the counts for unpay, wait,
 * road, evaluate and refund into five TextViews; failures and other codes change nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.TextView;

import ordertask.OrderStatusTask;
import task.TaskCallback;

/** 订单数量: keeps the order counts by state and shows them on the my-centre page. */
class OrderStatusCallback implements TaskCallback {
	final MyCenterFragment page;
	private final OrderStatusTask task;

	OrderStatusCallback(MyCenterFragment page, OrderStatusTask task) {
		this.page = page;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000 && task.result != null) {
			page.orderStatus = task.result;
			show(page.payCount, "unpay");
			show(page.deliveryCount, "wait");
			show(page.goodsCount, "road");
			show(page.evaluationCount, "evaluate");
			show(page.refundCount, "refund");
		}
	}

	/**
	 * A missing or empty count shows as "0". show reads page.orderStatus, so it must run after
	 * that field is assigned.
	 */
	private void show(TextView view, String key) {
		Object count = page.orderStatus.get(key);
		view.setText(count == null || count.toString().length() == 0 ? "0" : count.toString());
	}

	@Override
	public void onFailure() {
	}
}
