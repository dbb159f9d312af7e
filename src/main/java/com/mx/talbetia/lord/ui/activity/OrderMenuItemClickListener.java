package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenu;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuListView;

/** The swipe menu of an order: the delete item (view type 0) deletes it, the open item (1) opens it. */
class OrderMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final MyOrderActivity activity;

	OrderMenuItemClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// View type 0 deletes the order. Every other view type opens it.
		if (menu.getViewType() == 0) activity.deleteOrder(position);
		else activity.openOrderDetail(position);
		return false;
	}
}
