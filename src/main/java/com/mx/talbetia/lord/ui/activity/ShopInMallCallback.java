/*
 * Applies a store-in-mall reply to the page that created this callback. An order detail page gets
 * canPay; a goods page gets hasStarted, and its not-in-mall layout is hidden when the store is in
 * the mall. Only codes 1000 (in mall) and 1001 (not in mall) change anything.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import request.ShopInMallTask;
import task.TaskCallback;

/**
 * 店铺是否已加入商城：1000 已加入（可购买、可在线支付），1001 未加入。
 */
class ShopInMallCallback implements TaskCallback {
	/**
	 * Only one of goodsPage and orderPage is set, depending on which constructor was used;
	 * onSuccess checks orderPage first.
	 */
	private GoodsDetailsActivity goodsPage;
	private MyOrderDetailActivity orderPage;
	private final ShopInMallTask task;

	ShopInMallCallback(GoodsDetailsActivity activity, ShopInMallTask task) {
		goodsPage = activity;
		this.task = task;
	}

	ShopInMallCallback(MyOrderDetailActivity activity, ShopInMallTask task) {
		orderPage = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000 && task.code != 1001) return;
		boolean inMall = task.code == 1000;
		if (orderPage != null) {
			orderPage.canPay = inMall;
		} else {
			goodsPage.hasStarted = inMall;
			goodsPage.shopInMallLayout.setVisibility(inMall ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
	}
}
