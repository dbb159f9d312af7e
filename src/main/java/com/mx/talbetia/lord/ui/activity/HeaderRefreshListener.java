/*
 * Pull-to-refresh handler for the store home page that re-sends only the requests whose data is
 * already loaded, so a section that never arrived is not retried by pulling. For each one it first
 * sets the fragment's matching requested flag, then calls the fragment's request method with
 * refreshFlag true and a null parent view. New goods are checked in the shared UserSession rather
 * than on the fragment.
 */
package com.mx.talbetia.lord.ui.activity;

import config.UserSession;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

/**
 * 下拉刷新事件监听器
 */
class HeaderRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener{
    final StoreHomeFragment storeHome;
    HeaderRefreshListener(final StoreHomeFragment storeHome){
        super();
        this.storeHome=storeHome;
    }
    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        if(storeHome.storeInfo!=null){
            storeHome.storeInfoRequested=true;
            storeHome.requestStoreInfo(storeHome.mContext, null, true);
        }
        if(storeHome.eventInfo!=null){
            storeHome.eventRequested=true;
            storeHome.loadEvent();
        }
        if(storeHome.weeklyList!=null){
            storeHome.weekRequested=true;
            storeHome.requestWeek(storeHome.mContext, null, true);
        }
        if(storeHome.categoryList!=null){
            storeHome.categoryRequested=true;
            storeHome.requestCategories(storeHome.mContext, null, true);
        }
        if(UserSession.newGoods!=null){
            storeHome.newGoodsRequested=true;
            storeHome.requestData(storeHome.mContext, "0", "", "NEWGOOD", null, true);
        }
    }
}
