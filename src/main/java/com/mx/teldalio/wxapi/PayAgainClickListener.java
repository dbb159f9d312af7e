/*
 * Retries the payment. After the button's scale effect it creates the activity's payApi without an
 * app id, which sendPayRequest registers later, and requests a new prepay id for
 * UserSession.wxOrderId.
 */
package com.mx.teldalio.wxapi;

import android.util.Log;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import config.UserSession;

class PayAgainClickListener implements View.OnClickListener {

    final WXPayEntryActivity activity;

    PayAgainClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.scaleView(activity.payAgainText, 0.95f);
        activity.payApi = WXAPIFactory.createWXAPI(activity, null);
        activity.requestPrepay(UserSession.wxOrderId);
        Log.i("string_List",  "----" + UserSession.wxOrderId);
    }
}
