package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import config.UserSession;

/**
 * 下拉刷新
 * Pull-down handler that reloads the brand list from its first page.
 */

class BrandRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
	final BrandFragment fragment;

	BrandRefreshListener(BrandFragment brandFragment) {
		fragment = brandFragment;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {

		// Ignored until a first load has produced a list, and the pull ends at once. The initial
		// load comes from onCreateView.
		if (null != UserSession.brandList) {
			fragment.loadingMore = true; // 加载更多标识
			// 下拉刷新更新全部，上拉显示更多时最后一个的id
			fragment.requestBrandList("0", "", "",
					null, true);
		} else {
			view.onHeaderRefreshComplete();
		}

	}
}
