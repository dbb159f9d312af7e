/*
 * Handles the reply to a store-category request. On both outcomes it clears the fragment's
 * categoryRequested flag and ends the pull-to-refresh header. When code 1000 brings a non-empty
 * list, it stores the list and shows and fills the category gallery. When code 1000 comes back
 * empty, or code 1001 arrives, it hides the whole category layout.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;

import storetask.CategoryTask;
import task.TaskCallback;

/**
 * 商家分类：填充分类画廊
 */
class CategoryCallback implements TaskCallback {
    final StoreHomeFragment storeHome;
    private final CategoryTask task;
    private final Context context;

    CategoryCallback(StoreHomeFragment storeHome, CategoryTask task, Context context) {
        this.storeHome = storeHome;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        storeHome.categoryRequested = false;
        storeHome.refreshView.onHeaderRefreshComplete();
        if (task.code == 1000 && task.result != null && task.result.size() != 0) {
            storeHome.categoryList = task.result;
            storeHome.categoryLayout.setVisibility(View.VISIBLE);
            storeHome.fillCategories(context, storeHome.categoryList, storeHome.categoryGallery);
        } else if (task.code == 1000 || task.code == 1001) {
            storeHome.categoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        storeHome.categoryRequested = false;
        storeHome.refreshView.onHeaderRefreshComplete();
    }
}
