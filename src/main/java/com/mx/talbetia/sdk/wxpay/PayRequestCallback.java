/*
 * Handles the answer to the prepay request started by TestPayActivity.requestPrepay. On success it
 * re-enables the pay button. When the task's code is 1000 it stores the returned parameters on the
 * activity, copies appid, key and mch_id into WXPayConfig, builds a signed PayReq from them and
 * hands it to sendPayRequest; any other code only shows an error toast. On failure it re-enables
 * the button and shows a server-error toast. The WXPayConfig fields written here are static, so
 * later signing and registration read these values.
 */
package com.mx.talbetia.sdk.wxpay;

import android.widget.Toast;

import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;

import task.TaskCallback;

import request.PrepayRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 处理支付异步请求返回的数据
 *
 */
class PayRequestCallback implements TaskCallback {
    final TestPayActivity activity;
    /**
     * The finished request whose code, resultMap and responseText are read in onSuccess.
     */
    private final PrepayRequest task;

    /**
     * 构建TaskCallback对象
     */
    PayRequestCallback(final TestPayActivity activity, final PrepayRequest task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // PayButtonListener disabled the button before the request, and re-enabling it first
        // brings it back on both the code 1000 branch and the error branch.
        activity.findViewById(R.id.appay_btn).setEnabled(true);
        if (task.code == 1000) {
            // 缓存请求返回的值
            activity.params = task.resultMap;

            // 缓存支付实体返回给微信服务器的参数
            final String paymentRequestJsonParams = task.responseText;

            // 将支付参数信息显示到页面上
            activity.statusView.setText(paymentRequestJsonParams);

            // 将微信支付的商户支付信息设置到本地
            WXPayConfig.appId = activity.params.get("appid");
            // apiKey must be set before createSign runs below, because createSign appends
            // WXPayConfig.apiKey to the string it hashes.
            WXPayConfig.apiKey = activity.params.get("key");
            WXPayConfig.mchId = activity.params.get("mch_id");

            // 构建支付调度请求对象,主要用到appid,mch_id;还有服务器返回的预支付ID
            final PayReq request = new PayReq();
            // 应用的appid
            request.appId = activity.params.get("appid");
            // 商户ID
            request.partnerId = activity.params.get("mch_id");
            // 预支付id,由服务器返回
            request.prepayId = activity.params.get("prepay_id");
            // 固定值为Sign=WXPay
            request.packageValue = "Sign=WXPay";
            // 生成一个随机字符串
            request.nonceStr = WXPayUtil.generateNonceStr();
            // 当前的时间,单位为秒
            request.timeStamp = String.valueOf(WXPayUtil.currentTimeSeconds());

            // 参与签名的参数
            final List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            // appid
            signParams.add(new BasicNameValuePair("appid", request.appId));
            // 随机字符串
            signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
            // 固定值为Sign=WXPay
            signParams.add(new BasicNameValuePair("package", request.packageValue));
            // 商户ID
            signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
            // 预支付ID
            signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
            // 时间戳
            signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
            // 根据上述参数生成签名
            request.sign = activity.createSign(signParams);

            // By here request.sign covers appid, noncestr, package, partnerid, prepayid and
            // timestamp, joined in that list order, which is the order createSign reads them.
            Toast.makeText(activity, "正常调起支付", Toast.LENGTH_SHORT).show();
            // 开始向微信服务器发送支付请求
            activity.sendPayRequest(request);
        } else {
            Toast.makeText(activity, "返回错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // Re-enables the button so the user can try again after a failed request.
        activity.findViewById(R.id.appay_btn).setEnabled(true);
        Toast.makeText(activity, "服务器请求错误", Toast.LENGTH_SHORT).show();
    }
}
