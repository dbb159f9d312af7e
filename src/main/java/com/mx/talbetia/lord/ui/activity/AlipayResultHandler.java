/*
 * Receives the payment result for MyCheckOrderActivity on the handler's thread. A message with
 * what == 1 carries the raw result string: it is stored on the activity, parsed into a PayResult,
 * and its status picks one of three toasts. Any such message also hides the progress indicator and
 * finishes the activity, whatever the status. Other message kinds are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mx.teldalio.R;

import alipay.PayResult;

class AlipayResultHandler extends Handler {
  final MyCheckOrderActivity activity;
  AlipayResultHandler(MyCheckOrderActivity activity) {
      this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
      switch (msg.what) {

          case 1: {
              activity.payResultInfo = (String) msg.obj;
              PayResult payResult = new PayResult(activity.payResultInfo);

              // The progress is hidden before the status is checked, so it goes away on success,
              // pending and failure alike.
              activity.hideProgress();
              // 获取支付成功状态码
              String resultStatus = payResult.getResultStatus();

              // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
              if (TextUtils.equals(resultStatus, "9000")) {
                  Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully),
                          Toast.LENGTH_SHORT).show();

              } else {
                  // 判断resultStatus 为非“9000”则代表可能支付失败
                  // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                  if (TextUtils.equals(resultStatus, "8000")) {
                      Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                  } else {
                      // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                      Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT)
                              .show();

                  }
              }
              // The activity finishes for success, pending and failure alike, so the checkout
              // screen never stays open after a result arrives.
              activity.finish();
              break;
          }

          default:
              break;
      }
  }
}
