package ordertask;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** ORDER: places the checkout's order; answers its orderNo, orderId and the amount to pay. */
public class SubmitOrderTask extends ApiResponse {
	public String orderNo, orderId, amount;

	public SubmitOrderTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Each field is "" when missing. A numeric field reads as a double, e.g. 12 as "12.0".
		orderNo = text("orderNo");
		orderId = text("orderId");
		amount = text("amount");
	}
}
