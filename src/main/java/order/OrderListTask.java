/*
 * Keeps the OLIST reply's "result" array as the list of orders.
 */
package order;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** OLIST: the user's orders, all or of one state. */
public class OrderListTask extends ApiResponse {
	public ArrayList<ParamMap<String, Object>> list;

	public OrderListTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is no array; the list is kept whatever the reply's
		// code.
		list = list("result");
	}
}
