/*
 * Forwards a tap on a row of the order list to MyOrderActivity.openOrderDetail, passing the tapped
 * row's position.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an order opens its detail. */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderActivity activity;

	OrderItemClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openOrderDetail(position);
	}
}
