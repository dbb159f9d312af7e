package login;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** CHANGEPWD: changes the user's password; its callback knows only changed (1000) or not. */
public class PassWordTask extends ApiResponse {
	public PassWordTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void onPostExecute(String text) {
		super.onPostExecute(text != null && text.replace(" ", "").contains("\"code\":1000") ? text : null);
	}
}
