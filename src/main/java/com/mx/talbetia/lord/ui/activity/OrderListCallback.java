/*
 * Installs an order list reply into MyOrderActivity. A code-1000 reply with a list becomes
 * activity.orders and anything else becomes an empty list. A new adapter is then bound, and the
 * empty-orders button shows exactly when the list is empty.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import java.util.ArrayList;

import adapter.OrderListAdapter;
import model.ParamMap;
import order.OrderListTask;
import task.TaskCallback;

/** 订单列表: shows the orders, or the no-order button when there are none. */
class OrderListCallback implements TaskCallback {
	final MyOrderActivity activity;
	private final OrderListTask task;

	OrderListCallback(MyOrderActivity activity, OrderListTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000 && task.list != null) activity.orders = task.list;
		else activity.orders = new ArrayList<ParamMap<String, Object>>();
		activity.adapter = new OrderListAdapter(activity, activity.orders);
		activity.orderListView.setAdapter(activity.adapter);
		activity.emptyOrderButton.setVisibility(activity.orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure() {
		// A failed request shows the empty-orders button but leaves orders and the adapter as they
		// were.
		activity.emptyOrderButton.setVisibility(View.VISIBLE);
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
