/*
 * Handles a WeekTask reply for StoreHomeFragment by writing straight into its package fields. Both
 * outcomes clear weekRequested and end the pull-to-refresh header, so another request can start. A
 * non-empty list with code 1000 becomes weeklyList and fills up to three recommendation slots
 * through bindWeekItem.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;

import storetask.WeekTask;
import task.TaskCallback;

/**
 * 本周推荐：最多三件商品
 */
class WeekCallback implements TaskCallback {
    final StoreHomeFragment storeHome;
    private final WeekTask task;
    private final Context context;

    WeekCallback(StoreHomeFragment storeHome, WeekTask task, Context context) {
        this.storeHome = storeHome;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        storeHome.weekRequested = false;
        storeHome.refreshView.onHeaderRefreshComplete();
        if (task.code == 1000 && task.result != null && task.result.size() != 0) {
            storeHome.weeklyList = task.result;
            storeHome.todaysRecommendationLayout.setVisibility(View.VISIBLE);
            // All three slots are hidden first; only as many as the list has items, at most three,
            // are then handed to bindWeekItem.
            storeHome.recommendGoodsLayout.setVisibility(View.INVISIBLE);
            storeHome.recommendGoodsLayout2.setVisibility(View.INVISIBLE);
            storeHome.recommendGoodsLayout3.setVisibility(View.INVISIBLE);
            storeHome.bindWeekItem(context, 0, storeHome.recommendGoodsImage, storeHome.recommendGoodsContent, storeHome.recommendGoodsPrice, storeHome.recommendGoodsLayout, storeHome.weeklyList);
            if (storeHome.weeklyList.size() > 1) {
                storeHome.bindWeekItem(context, 1, storeHome.recommendGoodsImage2, storeHome.recommendGoodsContent2, storeHome.recommendGoodsPrice2, storeHome.recommendGoodsLayout2, storeHome.weeklyList);
            }
            if (storeHome.weeklyList.size() > 2) {
                storeHome.bindWeekItem(context, 2, storeHome.recommendGoodsImage3, storeHome.recommendGoodsContent3, storeHome.recommendGoodsPrice3, storeHome.recommendGoodsLayout3, storeHome.weeklyList);
            }
        } else if (task.code == 1000 || task.code == 1001) {
            storeHome.todaysRecommendationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        storeHome.weekRequested = false;
        storeHome.refreshView.onHeaderRefreshComplete();
    }
}
