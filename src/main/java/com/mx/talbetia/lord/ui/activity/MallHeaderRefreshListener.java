package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

/** The home pulled down: shops, early-buy, types and the first page of goods again. */
class MallHeaderRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
	final MallHomeFragment fragment;

	MallHeaderRefreshListener(MallHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		MallHomeFragment f = fragment;
		// Each loading flag is raised before its request starts.
		f.homeShopLoading = true;
		f.loadShopList("1", null, true);
		f.earlyBuyLoading = true;
		f.loadEarlyBuy(null, true);
		f.mallTypeRequested = true;
		f.loadMallTypes("", null, true);
		f.goodsLoading = true;
		// The goods start again from the first page.
		f.page = 1;
		f.loadGoodsByOrder(f.page, null, true);
	}
}
