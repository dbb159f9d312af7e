package order;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** ORDERCANCEL / ORDERCONFIRM: cancels an unpaid order or confirms the receipt of one on the road. */
public class OrderChangeTask extends ApiResponse {
	/**
	 * No parse: callers read only the code that the base class keeps from the reply.
	 */
	public OrderChangeTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
