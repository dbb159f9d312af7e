/*
 * Handles the store-info reply for the store home. On every outcome it clears storeInfoRequested
 * and ends the pull-refresh header. A code-1000 reply with a non-empty map is kept as storeInfo
 * and bound to the header views; its brand picture is then loaded and a STOREEVENT request is sent
 * through requestData. A failed request shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import task.LoadingRequestTask;
import task.TaskCallback;

/**
 * 店铺首页的店铺信息回调：绑定头部信息，再取店铺活动
 */
class StoreHomeInfoCallback implements TaskCallback {
    final StoreHomeFragment storeHome;
    private final LoadingRequestTask task;
    private final Context context;

    StoreHomeInfoCallback(StoreHomeFragment storeHome, LoadingRequestTask task, Context context) {
        this.storeHome = storeHome;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        storeHome.storeInfoRequested = false;
        storeHome.refreshView.onHeaderRefreshComplete();
        // Only a successful, non-empty reply replaces storeInfo or starts the event request, so a
        // failed refresh keeps the old header.
        if (task.code == 1000 && task.resultMap != null && task.resultMap.size() != 0) {
            storeHome.storeInfo = task.resultMap;
            storeHome.bindStoreInfo(storeHome.headerLogo, storeHome.headerName, storeHome.headerFans, storeHome.allBabyText, storeHome.newText,
                    storeHome.discountText, storeHome.broadcastText, storeHome.collectionText, storeHome.storeInfo);
            // A null or empty brand leaves the header image as it was.
            if (storeHome.storeInfo.get("brand") != null && !storeHome.storeInfo.get("brand").equals("")) {
                ImageLoader.displayImage(storeHome.storeInfo.get("brand").toString(), storeHome.headerImage, null);
            }
            // 店铺活动写入LocalCache.writeSession后由loadEvent显示
            storeHome.requestData(context, "0", "", "STOREEVENT", null, true);
        }
    }

    @Override
    public void onFailure() {
        storeHome.storeInfoRequested = false;
        storeHome.refreshView.onHeaderRefreshComplete();
        Toast.makeText(context, R.string.failure, Toast.LENGTH_SHORT).show();
    }
}
