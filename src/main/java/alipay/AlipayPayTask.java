/*
 * Holds one payment's fields, builds the order info string from them and runs the SDK's PayTask
 * with it.
 */
package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：生成订单信息，在后台线程调起支付宝，把结果字符串以 what=1 发给 handler。
 */
public class AlipayPayTask {
	private final Activity activity;
	private final Handler handler;
	private final String orderNo, subject, body, totalFee, notifyUrl;

	public AlipayPayTask(Activity activity, Handler handler, String orderNo, String subject, String body,
			String totalFee, String notifyUrl) {
		this.activity = activity;
		this.handler = handler;
		this.orderNo = orderNo;
		this.subject = subject;
		this.body = body;
		this.totalFee = totalFee;
		this.notifyUrl = notifyUrl;
	}

	String orderInfo() {
		// Each value is wrapped in double quotes and inserted as given; the service and charset
		// pairs are fixed.
		return "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ totalFee + "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
	}

	public void pay() {
		final String info = orderInfo();
		// PayTask.pay blocks until the payment flow returns, so it runs on a new thread; the
		// handler carries the result back to its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = new PayTask(activity).pay(info);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
