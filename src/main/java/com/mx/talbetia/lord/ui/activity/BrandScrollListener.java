package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import config.UserSession;

/**
 * 品牌展位，拖拽的监听类
 * Starts loading the next brand page when the list stops at its bottom.
 */
 class BrandScrollListener implements OnScrollListener {
	final BrandFragment fragment;

	 BrandScrollListener(BrandFragment brandFragment) {
		fragment = brandFragment;
	}
	// 当滚动状态改变时触发

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (null != UserSession.brandList && fragment.canLoadMore
					&& !fragment.loadingMore) {// 屏幕滑到底部，自动加载更多
				fragment.loadingMore = true; // 加载更多标识
				// 显示Footer加载动画
				fragment.loadingLayout.setVisibility(View.VISIBLE);
				// 回滚到指定位置
				fragment.brandListView.smoothScrollBy(90, 500);
				// A last entry with no usable "uid" sends no request and ends the loading.
				if (UserSession.brandList.size() != 0
						&& UserSession.brandList
								.get(UserSession.brandList.size() - 1) != null
						&& UserSession.brandList
								.get(UserSession.brandList.size() - 1)
								.size() != 0
						&& UserSession.brandList
								.get(UserSession.brandList.size() - 1)
								.get("uid") != null
						&& !UserSession.brandList.get(UserSession.brandList.size() - 1)
								.get("uid").equals("")) {
					// 上拉显示更多时传最后一个的id
					fragment.requestBrandList("0", UserSession.brandList
							.get(UserSession.brandList.size() - 1)
							.get("uid").toString(), "DOWN", null, false);
				} else {
					fragment.loadingMore = false;
					fragment.loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	// 当滚动时触发
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
