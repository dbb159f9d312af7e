/*
 * Keeps the WX reply's "result" object, the mall's WeChat Pay account details.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** WX: the mall's WeChat Pay account. */
public class CheckOrderTask extends ApiResponse {
	public ParamMap<String, Object> result;

	public CheckOrderTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is no object; kept whatever the reply's code.
		result = map("result");
	}
}
