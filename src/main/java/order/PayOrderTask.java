package order;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** ALIPAY: tells the server how an order was paid; a refusal fails. */
public class PayOrderTask extends ApiResponse {
	public PayOrderTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Dropping the reply makes onPostExecute call onFailure for any code but 1000.
		if (code != 1000) this.reply = null;
	}
}
