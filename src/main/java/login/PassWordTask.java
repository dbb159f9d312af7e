package login;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** CHANGEPWD: changes the user's password; its callback knows only changed (1000) or not, so a refusal fails. */
public class PassWordTask extends ApiResponse {
	public PassWordTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// The code is already set when parse runs.
		if (code != 1000) this.reply = null;
	}
}
