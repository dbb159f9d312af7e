/*
 * Follows an add-favorite request: on success it re-requests store info for the fragment with
 * refresh on and no parent view, and failure does nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import task.TaskCallback;

class StoreInfoCallback implements TaskCallback {
    final StoreHomeFragment storeHome;

    StoreInfoCallback(final StoreHomeFragment storeHome){
        super();
        this.storeHome=storeHome;
    }

    @Override
    public void onSuccess() {
        storeHome.requestStoreInfo(storeHome.mContext, null, true);
    }

    @Override
    public void onFailure() {
    }
}
