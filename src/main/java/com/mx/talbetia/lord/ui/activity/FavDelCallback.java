/*
 * After a favourite is removed, reloads the store info so the favourite button follows the server.
 * A failure only clears the store-info request flag.
 */
package com.mx.talbetia.lord.ui.activity;

import task.TaskCallback;

/**
 * 取消收藏后重新请求店铺信息，收藏按钮按服务器数据重绘
 */
class FavDelCallback implements TaskCallback {
    final StoreHomeFragment storeHome;

    FavDelCallback(StoreHomeFragment storeHome) {
        this.storeHome = storeHome;
    }

    @Override
    public void onSuccess() {
        storeHome.requestStoreInfo(storeHome.mContext, null, true);
    }

    @Override
    public void onFailure() {
        storeHome.storeInfoRequested = false;
    }
}
