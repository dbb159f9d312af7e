package order;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** ALIPAY: tells the server how an order was paid. */
public class PayOrderTask extends ApiResponse {
	public PayOrderTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
