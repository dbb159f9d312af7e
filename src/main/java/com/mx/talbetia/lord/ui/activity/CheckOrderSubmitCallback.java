/*
 * Handles the order-submit result for MyCheckOrderActivity. On code 1000 it starts the payment
 * path picked by payMethod: one branch builds an AlipayPayTask from the first goods item and the
 * task's order number and amount; one shows success and closes the screen; one stores the order in
 * UserSession and asks the activity for a prepay request. Codes 1001, 1002, 1005 and 1006 each
 * show their own toast, and any other code shows nothing. payMethod is matched against string
 * resources, so it must equal one of them exactly or nothing happens.
 */
package com.mx.talbetia.lord.ui.activity;

import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.R;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.sdk.wxpay.WXPayUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import alipay.AlipayPayTask;
import config.UserSession;
import task.TaskCallback;

class CheckOrderSubmitCallback implements TaskCallback {
  final MyCheckOrderActivity activity;
  private final String payMethod;
  CheckOrderSubmitCallback(MyCheckOrderActivity activity, String payMethod) {
    this.activity = activity;
    this.payMethod = payMethod;
  }

  @Override
  public void onSuccess() {
        // 操作成功
        if (activity.submitOrderTask.code == 1000) {

          if (activity.submitOrderTask.orderNo != null && !activity.submitOrderTask.orderNo.equals("")) {
              // orderId is copied only when an order number came back. In the else branch, orderId
              // keeps whatever value it held before.
              activity.orderNo = activity.submitOrderTask.orderNo;
              activity.orderId = activity.submitOrderTask.orderId;
          } else {
              activity.orderNo = "0"; // 获取订单Id
          }

          // R.string.alipay resolves through the imported cn.sharesdk.R. The other strings name
          // com.mx.teldalio.R in full.
          if (payMethod.equals(activity.getResources().getString(R.string.alipay))) {
              // A missing, empty or "0" amount never starts payment; it shows the zero-price toast
              // instead.
              if (activity.submitOrderTask.amount != null && !activity.submitOrderTask.amount.equals("")
                      && !activity.submitOrderTask.amount.equals("0")) {
                  // 支付宝支付

                  String subject = "商品标题";
                  // goodsList.get(0) assumes at least one item is present. The first item's name
                  // becomes the subject; otherwise the placeholder title stays.
                  if (activity.goodsList != null && activity.goodsList.get(0).get("name") != null
                          && !activity.goodsList.get(0).get("name").toString().equals("")) {
                      subject = activity.goodsList.get(0).get("name").toString(); // 获取支付内容简单描述
                  }
                  String body = "";
                  // body falls back to subject when the first item has no description. A single
                  // item with only a name therefore sends that name twice.
                  if (activity.goodsList.get(0).get("description") != null
                          && !activity.goodsList.get(0).get("description").toString().equals("")) {
                      body = activity.goodsList.get(0).get("description").toString(); // 获取支付内容简单描述
                  } else {
                      body = subject;
                  }

                  String orderId = "0";
                  if (activity.submitOrderTask.orderNo != null && !activity.submitOrderTask.orderNo.equals("")) {
                      orderId = activity.submitOrderTask.orderNo; // 获取订单Id
                  } else {
                      orderId = "0";
                  }

                  String total_fee = "0";
                  if (activity.submitOrderTask.amount != null && !activity.submitOrderTask.amount.equals("")) {
                      total_fee = activity.submitOrderTask.amount; // 获取支付金额
                  } else {
                      total_fee = "0";
                  }

                  // 生成订单信息
                  AlipayPayTask payTask = new AlipayPayTask(
                          activity, activity.alipayHandler, orderId, subject, body, total_fee,
                          activity.notifyUrl);
                  // 执行支付接口
                  payTask.pay();
              } else {
                  // Reached when the amount check above fails; the order was still created on the
                  // server side with code 1000.
                  Toast.makeText(activity,
                          activity.getResources().getString(com.mx.teldalio.R.string.price_zero_submitted_invalid), Toast.LENGTH_SHORT).show();
              }
          } else if (payMethod.equals(activity.getResources().getString(com.mx.teldalio.R.string.cash_on_delivery))) {
              Toast.makeText(activity, activity.getResources().getString(com.mx.teldalio.R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();
              activity.finish();
          } else if (payMethod.equals(activity.getResources().getString(com.mx.teldalio.R.string.wx_pay))) {

              // A new API object is created on each submit and kept on the activity before the
              // availability check uses it.
              activity.wxApi = WXAPIFactory.createWXAPI(activity, null);

              if (WXPayUtil.checkWxAvailable(activity, activity.wxApi)) {
                  // 请求服务器，得到prepay_id，传递给微信生成签名
                  UserSession.wxOrderId = activity.orderId; // 获取订单id
                  UserSession.wxOrderNo = activity.submitOrderTask.orderNo; // 获取订单RequestId
                  UserSession.wxOrderAmount = activity.submitOrderTask.amount; // 获取订单金额
                  UserSession.wxOrderName = activity.goodsList.get(0).get("name").toString(); // 获取订单名称
                  Log.i("string_List", "--CHECK_ORDER_LIST---" + String.valueOf(activity.goodsList)); // 获取订单详情

                  // 预支付
                  activity.requestWxPrepay();
              } else {
                  ToastUtil.show(activity.getApplicationContext(), "未检测到微信，请安装微信后重试");
              }
          }
      }
      else if (activity.submitOrderTask.code == 1002) {
          Toast.makeText(activity, activity.getResources().getString(com.mx.teldalio.R.string.not_enough_integral), Toast.LENGTH_LONG).show();
          // 下单失败
      } else if (activity.submitOrderTask.code == 1001) {
          Toast.makeText(activity, activity.getResources().getString(com.mx.teldalio.R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
      } else if (activity.submitOrderTask.code == 1005) {
          Toast.makeText(activity, activity.getResources().getString(com.mx.teldalio.R.string.inventory_not_enough),
                  Toast.LENGTH_LONG).show();
      } else if (activity.submitOrderTask.code == 1006) {
          Toast.makeText(activity, activity.getResources().getString(com.mx.teldalio.R.string.qmjifen_not_enough),
                  Toast.LENGTH_LONG).show();
      }
  }

  @Override
  public void onFailure() {
      // A failed request shows the same toast as code 1001.
      Toast.makeText(activity, activity.getResources().getString(com.mx.teldalio.R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
  }
}
