/*
 * After a delete, removes the order at the stored position from MyOrderActivity.orders and
 * refreshes the adapter, but only when the server answers with code 1000. It shows the
 * empty-orders button once no orders are left; every other outcome shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import order.DeleteOrderTask;
import task.TaskCallback;

/** 删除订单: takes the deleted order out of the list. */
class OrderDeleteCallback implements TaskCallback {
	final MyOrderActivity activity;
	private final DeleteOrderTask task;
	private final int position;

	OrderDeleteCallback(MyOrderActivity activity, DeleteOrderTask task, int position) {
		this.activity = activity;
		this.task = task;
		this.position = position;
	}

	@Override
	public void onSuccess() {
		// position is the index captured when the delete was sent; the null and size checks keep
		// remove from going out of bounds if the list has since been replaced or shortened.
		if (task.code == 1000 && activity.orders != null && position < activity.orders.size()) {
			activity.orders.remove(position);
			activity.adapter.notifyDataSetChanged();
			if (activity.orders.isEmpty()) activity.emptyOrderButton.setVisibility(View.VISIBLE);
			ToastUtil.show(activity, activity.getString(R.string.delete_success));
		} else {
			ToastUtil.show(activity, activity.getString(R.string.failure));
		}
	}

	@Override
	public void onFailure() {
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
