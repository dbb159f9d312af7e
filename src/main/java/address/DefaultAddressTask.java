package address;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** DEFADDR: the checkout's address (the chosen aid, else the default) and the store's express fee "kd". */
public class DefaultAddressTask extends ApiResponse {
	public ParamMap<String, Object> resultMap;

	public DefaultAddressTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// One map holds both the address fields and the express fee "kd".
		resultMap = map("result");
	}
}
