/*
 * Keeps the LOGO reply's "result" object, which holds the mall's logo.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** LOGO: the mall's logo. */
public class LogoTask extends ApiResponse {
	public ParamMap<String, Object> result;

	public LogoTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is no object.
		result = map("result");
	}
}
