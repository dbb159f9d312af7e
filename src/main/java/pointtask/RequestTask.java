/*
 * Keeps the QMJF reply's "result" as the user's point count, in text form.
 */
package pointtask;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** QMJF: the user's mall points ("result"). */
public class RequestTask extends ApiResponse {
	public String points;

	public RequestTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Gives "" when missing; a JSON number comes back as a double's text, so 120 reads
		// "120.0".
		points = text("result");
	}
}
