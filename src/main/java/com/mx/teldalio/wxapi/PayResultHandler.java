/*
 * Turns a message with what 2 from PrepayCallback into a startPay call that uses the prepay id in
 * obj; other messages are ignored.
 */
package com.mx.teldalio.wxapi;

import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler {

    final WXPayEntryActivity activity;

    PayResultHandler(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 2){
            activity.startPay(String.valueOf(msg.obj));
        }
    }
}
