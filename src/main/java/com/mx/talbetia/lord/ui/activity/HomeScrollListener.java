/*
 * Pages the store home's new-goods list. When scrolling stops on the last row, it asks the
 * fragment for the next NEWGOOD page after the last loaded id, using action DOWN.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import config.UserSession;

/**
 * 店铺首页列表滑到底部时加载下一页新品
 */
class HomeScrollListener implements AbsListView.OnScrollListener {
    final StoreHomeFragment storeHome;

    HomeScrollListener(StoreHomeFragment storeHome) {
        this.storeHome = storeHome;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is requested only if the first page is non-empty, refreshing is enabled and no
        // request is in flight. newGoodsRequested is set before the request, so repeated idle
        // events do not send duplicates.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && UserSession.newGoods != null && UserSession.newGoods.size() != 0
                && storeHome.refreshEnabled && !storeHome.newGoodsRequested) {
            storeHome.newGoodsRequested = true;
            storeHome.loadingLayout.setVisibility(View.VISIBLE);
            storeHome.storeListView.smoothScrollBy(90, 500);
            String lastId = UserSession.newGoods.get(UserSession.newGoods.size() - 1).get("id").toString();
            storeHome.requestData(storeHome.mContext, lastId, "DOWN", "NEWGOOD", null, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
