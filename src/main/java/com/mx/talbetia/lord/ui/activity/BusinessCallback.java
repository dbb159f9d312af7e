package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import request.BusinessInfoTask;
import task.TaskCallback;

/**
 * 打烊：1000营业中，1001已打烊，其它结果不改变显示
 */
class BusinessCallback implements TaskCallback {
    final StoreHomeFragment storeHome;
    private final BusinessInfoTask task;

    BusinessCallback(StoreHomeFragment storeHome, BusinessInfoTask task) {
        this.storeHome = storeHome;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000) {
            storeHome.businessText.setVisibility(View.GONE);
        } else if (task.code == 1001) {
            storeHome.businessText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure() {
    }
}
