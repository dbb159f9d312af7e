/*
 * Keeps the WEEK reply's "result" array as the store's weekly picks.
 */
package storetask;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** WEEK: the store's weekly picks. */
public class WeekTask extends ApiResponse {
	public ArrayList<ParamMap<String, Object>> result;

	public WeekTask(String message, Context context, ViewGroup waitView, String json, boolean refresh) {
		super(message, context, waitView, json);
		// Must be set before execute, since onPreExecute reads it: true skips the progress bar in
		// the wait view.
		this.refresh = refresh;
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is no array.
		result = list("result");
	}
}
