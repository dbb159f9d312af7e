/*
 * Reads an OINFO reply: keeps the "result" object as the order and turns its "goods" into a list
 * of string maps for showing the order.
 */
package order;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** OINFO: one order ("result") and its goods ("result"."goods", as text). */
public class OrderInfoTask extends ApiResponse {
	public ParamMap<String, Object> orderInfo;
	public ArrayList<ParamMap<String, String>> goodsList;

	public OrderInfoTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		orderInfo = map("result");
		// The goods go back to JSON and are read again as string maps, so each number turns to
		// text, as 12.5 becomes "12.5"; with no order object the list stays null.
		if (orderInfo != null) goodsList = JsonUtil.fromJson(JsonUtil.toJson(orderInfo.get("goods")),
				new TypeToken<ArrayList<ParamMap<String, String>>>() {});
	}
}
