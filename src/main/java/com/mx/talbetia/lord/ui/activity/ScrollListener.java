package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import config.UserSession;

/** Asks for the next page of goods when the home's list stops at its end (until there are no more). */
class ScrollListener implements AbsListView.OnScrollListener {
	final MallHomeFragment fragment;

	ScrollListener(MallHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		MallHomeFragment f = fragment;
		// Only an idle list showing its last row asks for more. goodsLoading blocks a second
		// request while one is running, and a visible no-goods view means there is no more to
		// load.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !f.goodsLoading
				&& UserSession.goodsOrderData != null && f.noGoodsView.getVisibility() != View.VISIBLE) {
			f.goodsLoading = true;
			f.loadingLayout.setVisibility(View.VISIBLE);
			// page is raised before the call, so loadGoodsByOrder receives the next page number.
			f.page = f.page + 1;
			f.loadGoodsByOrder(f.page, null, false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
