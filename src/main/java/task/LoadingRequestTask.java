package task;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** STOREINFO: the store on show, its counts and whether the user collected it. */
public class LoadingRequestTask extends ApiResponse {
	public ParamMap<String, Object> resultMap;

	public LoadingRequestTask(String message, Context context, ViewGroup waitView, String json, boolean refresh) {
		super(message, context, waitView, json);
		// With refresh set, no progress bar is added to the wait view.
		this.refresh = refresh;
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is not an object.
		resultMap = map("result");
	}
}
