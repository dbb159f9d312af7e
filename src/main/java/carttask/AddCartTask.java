package carttask;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** ADDCAR: puts one goods item (and its attribute) into the user's cart. */
public class AddCartTask extends ApiResponse {
	/**
	 * Adds no parsing of its own; callers read only what ApiResponse keeps, such as the code.
	 */
	public AddCartTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
