package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** A list of goods types: MALLTYPE (the hot markets) or CATEGORY (the mall's categories). */
public class MallTypeTask extends ApiResponse {
	public ArrayList<ParamMap<String, Object>> result;

	public MallTypeTask(String message, Context context, ViewGroup waitView, String json, boolean refresh) {
		super(message, context, waitView, json);
		// With refresh set, no progress bar is added to the wait view.
		this.refresh = refresh;
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is not a list, for either request.
		result = list("result");
	}
}
