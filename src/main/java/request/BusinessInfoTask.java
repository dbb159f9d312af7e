package request;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** BUSINESS: whether a store is open now (code 1000) or closed (1001). */
public class BusinessInfoTask extends ApiResponse {
	/**
	 * Callers read code: 1000 means open, 1001 closed, and 0 when the reply had none.
	 */
	public BusinessInfoTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
