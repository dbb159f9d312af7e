package detailtask;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** GINFO: one goods item with its store, pictures and attributes. */
public class GoodsInfoTask extends ApiResponse {
	public ParamMap<String, Object> result;

	public GoodsInfoTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Kept as the reply's "result" object.
		result = map("result");
	}
}
