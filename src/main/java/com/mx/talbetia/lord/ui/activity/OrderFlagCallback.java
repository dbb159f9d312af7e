/*
 * Sets MyCheckOrderActivity.sellable from a BusinessInfoTask result: true on code 1000 and false
 * on 1001. Other codes and failed requests leave the previous value.
 */
package com.mx.talbetia.lord.ui.activity;

import request.BusinessInfoTask;
import task.TaskCallback;

// 可以贩卖
class OrderFlagCallback implements TaskCallback {
  final MyCheckOrderActivity activity;
  private final BusinessInfoTask response;
  OrderFlagCallback(MyCheckOrderActivity activity, BusinessInfoTask response) {
    this.activity = activity;
    this.response = response;
  }

  @Override
  public void onSuccess() {
      if (response.code == 1000) {
          activity.sellable = true;
      } else if (response.code == 1001) {
          activity.sellable = false;
      }
  }

  @Override
  public void onFailure() {
  }
}
