/*
 * Handles the prepay request for MyCheckOrderActivity. On code 1000 it stores the result map,
 * copies appid, key and mch_id into WXPayConfig, and, if a prepay_id is present, posts it to
 * wxPayHandler as a message with what == 2. A missing prepay_id, any other code or a failed
 * request each end in a toast instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Message;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.teldalio.R;

import request.PrepayRequest;
import task.TaskCallback;

class WxPrepayCallback implements TaskCallback {
  final MyCheckOrderActivity activity;
  private final PrepayRequest request;
  WxPrepayCallback(MyCheckOrderActivity activity, PrepayRequest request) {
    this.activity = activity;
    this.request = request;
  }

  @Override
  public void onSuccess() {
      if (request.code == 1000) {

          activity.prepayResult = request.resultMap;

          // WXPayConfig is written before the message is sent, so the handler sees this order's
          // settings. The fields are static and overwrite any earlier order's values.
          WXPayConfig.appId = activity.prepayResult.get("appid");
          WXPayConfig.apiKey = activity.prepayResult.get("key");
          WXPayConfig.mchId = activity.prepayResult.get("mch_id");

          if (activity.prepayResult.get("prepay_id") != null
                  && !activity.prepayResult.get("prepay_id").equals("")) {
              Message message = new Message();
              message.obj = activity.prepayResult.get("prepay_id");
              message.what = 2;
              // sendMessage queues the message on the handler, so the payment step runs after this
              // callback returns.
              activity.wxPayHandler.sendMessage(message);
          } else {
              ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.error_request));
          }
      } else {
          Toast.makeText(activity, "返回错误", Toast.LENGTH_SHORT).show();
      }
  }

  @Override
  public void onFailure() {
      // A failed request gets its own toast, separate from the non-1000 result above.
      Toast.makeText(activity, "服务器请求错误", Toast.LENGTH_SHORT).show();
  }
}
