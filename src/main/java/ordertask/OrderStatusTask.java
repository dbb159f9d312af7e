package ordertask;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** ORDERSTATUS: the user's order counts by state (unpay, wait, road, evaluate, refund). */
public class OrderStatusTask extends ApiResponse {
	public ParamMap<String, Object> result;

	public OrderStatusTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is not an object, even with code 1000.
		result = map("result");
	}
}
