package login;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import model.ParamMap;
import response.ApiResponse;

/** LOGIN: checks phone and password; the user's info (with "token" and "cid") as text. */
public class LoginTask extends ApiResponse {
	public ParamMap<String, String> userInfo;

	public LoginTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Round-tripped through JSON so the result is read again as a map of strings.
		userInfo = JsonUtil.fromJson(JsonUtil.toJson(reply.get("result")), new TypeToken<ParamMap<String, String>>() {});
	}
}
