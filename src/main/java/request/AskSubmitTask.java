package request;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** UASK: sends a question about a goods item or store. */
public class AskSubmitTask extends ApiResponse {
	/**
	 * No parse: the caller reads only the code.
	 */
	public AskSubmitTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
