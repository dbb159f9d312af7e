/*
 * Requests the next goods page for CommonGoodsListActivity when the list comes to rest with its
 * last position visible. Paging runs only for listType 1, only while canLoadMore is true and no
 * load is running, and only when the last goods entry exists and is non-empty. That entry's "id"
 * becomes the lastId, which is sent with action "DOWN".
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import config.UserSession;

/**
 * 商品列表，拖拽的监听类
 */
 class CommonGoodsScrollListener implements OnScrollListener {
    final CommonGoodsListActivity activity;
    
    CommonGoodsScrollListener(CommonGoodsListActivity commonGoodsListActivity){
    	 activity=commonGoodsListActivity;
    }
		// 当滚动状态改变时触发
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				// 屏幕滑到底部，自动加载更多
				if (UserSession.goodsList != null  && activity.canLoadMore
						&& !activity.isLoading  &&activity.listType==1
						&& UserSession.goodsList.size() != 0
						&& UserSession.goodsList
								.get(UserSession.goodsList.size() - 1) != null
						&& UserSession.goodsList
								.get(UserSession.goodsList.size() - 1)
								.size() != 0
						&& !UserSession.goodsList.get(UserSession.goodsList.size() - 1).equals("") ) {
					activity.loadingLayout.setVisibility(View.VISIBLE);
					// 显示Footer后回滚到指定位置
					activity.goodsListView
							.smoothScrollBy(90, 500);
					// Set before the request, so further idle events at the bottom are ignored
					// until a callback clears the flag.
					activity.isLoading = true;
					String lastId = UserSession.goodsList.get(UserSession.goodsList.size() - 1).get("id").toString();
					// 加载更多
					activity.requestGoodsList(lastId, activity.queryKey, "DOWN", null, null);

				}
			}
		}
		// 当滚动时触发

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}
