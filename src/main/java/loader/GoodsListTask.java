/*
 * Parses a GOODSORT reply into one page of goods, taken from its "result" list.
 */
package loader;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** GOODSORT: one page of the mall's goods in their order. */
public class GoodsListTask extends ApiResponse {
	public ArrayList<ParamMap<String, Object>> result;

	public GoodsListTask(String message, Context context, ViewGroup waitView, String json, boolean refresh) {
		super(message, context, waitView, json);
		// The flag is kept in the inherited refresh field, for ApiResponse to use.
		this.refresh = refresh;
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Read through the inherited list helper from the reply's "result" key.
		result = list("result");
	}
}
