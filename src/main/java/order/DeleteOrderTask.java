package order;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** DELORD: deletes one of the user's orders. */
public class DeleteOrderTask extends ApiResponse {
	/**
	 * Only ApiResponse's common reply handling applies to DELORD.
	 */
	public DeleteOrderTask(String message, Context context, ViewGroup waitView, String json, String type) {
		super(message, context, waitView, json);
	}
}
