/*
 * Handles the reply of one store-home request, chosen by actionName. For "NEWGOOD" it merges the
 * page of new goods into the shared UserSession.newGoods list, redraws the list and decides
 * whether paging stays on. For any other action it writes the reply text into LocalCache's session
 * and then calls StoreHomeFragment.loadEvent. Both the success and the failure of a NEWGOOD
 * request go through showGoods, which resets the fragment's request flag and its loading
 * indicators.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mx.teldalio.R;

import java.util.ArrayList;

import app.address.GoodsAdapter;
import cache.LocalCache;
import config.UserSession;
import model.ParamMap;
import storetask.StoreEventTask;
import task.TaskCallback;

/**
 * 店铺首页requestData的回调：NEWGOOD新品列表（翻页），STOREEVENT店铺活动（写入缓存后显示）
 */
class NewGoodsCallback implements TaskCallback {
    final StoreHomeFragment storeHome;
    private final String actionName;
    private final Context context;
    private final StoreEventTask task;

    NewGoodsCallback(StoreHomeFragment storeHome, String actionName, Context context, StoreEventTask task) {
        this.storeHome = storeHome;
        this.actionName = actionName;
        this.context = context;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Every action other than NEWGOOD takes this branch without checking task.code, and the
        // cache write comes before loadEvent.
        if (!"NEWGOOD".equals(actionName)) {
            LocalCache.writeSession(task.responseText);
            storeHome.loadEvent();
            return;
        }
        // Only codes 1000 and 1001 carry goods to merge; any other code leaves the list as it is
        // but still redraws it.
        if (task.code == 1000 || task.code == 1001) {
            UserSession.newGoods = task.merge(UserSession.newGoods);
        }
        showGoods();
        // Code 1000 keeps paging on and hides noGoodsText, 1001 turns paging off and shows it, and
        // any other code leaves both untouched.
        if (task.code == 1000) {
            storeHome.refreshEnabled = true;
            storeHome.noGoodsText.setVisibility(View.GONE);
        } else if (task.code == 1001) {
            storeHome.refreshEnabled = false;
            storeHome.noGoodsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure() {
        // A failed request of any other action is ignored.
        if ("NEWGOOD".equals(actionName)) {
            showGoods();
            Toast.makeText(context, R.string.failure, Toast.LENGTH_SHORT).show();
        }
    }

    // ListView只有设置了适配器才显示头部，重建的列表视图也要重新设置
    private void showGoods() {
        // Runs on success and on failure alike, so the request flag, the loading layout and the
        // pull-refresh header are always reset.
        storeHome.newGoodsRequested = false;
        storeHome.loadingLayout.setVisibility(View.GONE);
        storeHome.refreshView.onHeaderRefreshComplete();
        // A null list is replaced by an empty one so the adapter built below has a list to hold.
        if (UserSession.newGoods == null) {
            UserSession.newGoods = new ArrayList<ParamMap<String, Object>>();
        }
        if (storeHome.goodsAdapter == null) {
            storeHome.goodsAdapter = new GoodsAdapter(context, UserSession.newGoods, "StoreHomeFragment");
        }
        // A list view without an adapter, whether new or rebuilt, gets the existing adapter
        // attached; otherwise the attached adapter is only told its data changed.
        if (storeHome.storeListView.getAdapter() == null) {
            storeHome.storeListView.setAdapter(storeHome.goodsAdapter);
        } else {
            storeHome.goodsAdapter.notifyDataSetChanged();
        }
    }
}
