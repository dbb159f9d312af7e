/*
 * Shows a toast reading true or false, depending on whether the WeChat client's supported API
 * level reaches the minimum this code compares against, using the owning activity's api.
 */
package com.mx.talbetia.sdk.wxpay;

import android.view.View;
import android.widget.Toast;

/**
 * Check whether the pay function is supported.
 */
class CheckPayButtonListener implements View.OnClickListener {

    final TestPayActivity activity;

    CheckPayButtonListener(final TestPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // 微信客户端支持支付所需的最低API版本
        final boolean payable = activity.api.getWXAppSupportAPI() >= 570425345;
        Toast.makeText(activity, String.valueOf(payable), Toast.LENGTH_SHORT).show();
    }
}
