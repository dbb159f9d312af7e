/*
 * Sends a cancel or receipt-confirm request for the activity's order and handles the reply. send
 * builds the JSON body from the session token, the mid and the order code, then starts the task
 * with a callback that keeps the same request name. On code 1000 the callback shows the message
 * that matches the request and posts message 0 to the activity's refreshHandler. Other codes and
 * failed requests show an error toast.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import java.util.HashMap;

import config.ApiConfig;
import config.UserSession;
import order.OrderChangeTask;
import task.TaskCallback;

/** Cancels the order or confirms its receipt (request ORDERCANCEL / ORDERCONFIRM), then reloads it. */
class OrderChangeCallback implements TaskCallback {
	final MyOrderDetailActivity activity;
	private final OrderChangeTask task;
	private final String request;

	OrderChangeCallback(MyOrderDetailActivity activity, OrderChangeTask task, String request) {
		this.activity = activity;
		this.task = task;
		this.request = request;
	}

	/**
	 * The body is {"request": request, "param": {token, mid, order_code}}, and it expects
	 * UserSession.userInfo to be set.
	 */
	static void send(MyOrderDetailActivity activity, String request) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", UserSession.userInfo.get("token"));
		param.put("mid", ApiConfig.mid);
		param.put("order_code", activity.orderCode);
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", request);
		requestData.put("param", param);
		OrderChangeTask task = new OrderChangeTask(activity.getString(R.string.submitting), activity, null, JsonUtil.toJson(requestData));
		task.execute(new OrderChangeCallback(activity, task, request));
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			// Any request other than ORDERCANCEL gets the receipt-confirmed text.
			ToastUtil.show(activity, activity.getString(request.equals("ORDERCANCEL") ? R.string.order_cancelled : R.string.receipt_confirmed));
			activity.refreshHandler.sendEmptyMessage(0);
		} else {
			ToastUtil.show(activity, activity.getString(R.string.failure));
		}
	}

	@Override
	public void onFailure() {
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
