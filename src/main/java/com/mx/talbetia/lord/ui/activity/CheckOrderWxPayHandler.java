/*
 * Acts only on messages whose what is 2. It turns the message object into text with String.valueOf
 * and passes it to the order activity's startWxPay.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 确认订单的微信支付：收到预支付id（what=2）后调起支付。
 */
class CheckOrderWxPayHandler extends Handler {
	final MyCheckOrderActivity activity;

	CheckOrderWxPayHandler(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) activity.startWxPay(String.valueOf(msg.obj));
	}
}
