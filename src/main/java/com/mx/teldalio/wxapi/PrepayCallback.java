/*
 * Handles the result of a prepay request for WXPayEntryActivity. On server code 1000 it stores the
 * response in the activity and in WXPayConfig and passes the prepay id on; otherwise it shows a
 * short error toast.
 */
package com.mx.teldalio.wxapi;

import android.os.Message;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.teldalio.R;

import request.PrepayRequest;

import task.TaskCallback;

class PrepayCallback implements TaskCallback {

    final WXPayEntryActivity activity;
    private final PrepayRequest prepayRequest;

    PrepayCallback(WXPayEntryActivity activity, PrepayRequest prepayRequest) {
        this.activity = activity;
        this.prepayRequest = prepayRequest;
    }

    @Override
    public void onSuccess() {
        // Only code 1000 counts as success. appid, key and mch_id are copied into WXPayConfig,
        // where startPay and buildSign read them later.
        if(prepayRequest.code==1000){
            activity.prepayParams = prepayRequest.resultMap;
            WXPayConfig.appId = activity.prepayParams.get("appid");
            WXPayConfig.apiKey = activity.prepayParams.get("key");
            WXPayConfig.mchId = activity.prepayParams.get("mch_id");
            // The prepay id travels through the activity's handler as message what 2 instead of a
            // direct call, so PayResultHandler is the one that runs startPay. A missing or empty
            // id shows an error instead.
            if(activity.prepayParams.get("prepay_id")!=null&&!activity.prepayParams.get("prepay_id").equals("")){
                Message message = new Message();
                message.obj = activity.prepayParams.get("prepay_id");
                message.what = 2;
                activity.handler.sendMessage(message);
            }else{
                ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.error_request));
            }
        }else{
            Toast.makeText(activity, "返回错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "服务器请求错误", Toast.LENGTH_SHORT).show();
    }
}
