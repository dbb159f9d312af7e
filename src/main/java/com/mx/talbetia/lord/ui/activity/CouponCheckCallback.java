/*
 * Sets MyCheckOrderActivity.couponSupported from a ShopInMallTask result: true on code 1000 and
 * false on 1001. Any other code, or a failed request, leaves the previous value.
 */
package com.mx.talbetia.lord.ui.activity;

import request.ShopInMallTask;
import task.TaskCallback;

/**
 * Function: 检测商品是否支持优惠券
 */
class CouponCheckCallback implements TaskCallback {
    final MyCheckOrderActivity activity;
    private final ShopInMallTask response;
    CouponCheckCallback(MyCheckOrderActivity activity, ShopInMallTask response) {
      this.activity = activity;
      this.response = response;
    }

    @Override
    public void onSuccess() {
        // 支持
        if (response.code == 1000) {
            activity.couponSupported = true;

            // 不支持
        } else if (response.code == 1001) {
            activity.couponSupported = false;
        }
    }

    @Override
    public void onFailure() {
    }
}
