package favoritetask;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** AFAV: adds a store (type "2") or goods (type "1") to the user's favourites. */
public class CollectTask extends ApiResponse {
	/**
	 * Adds no reply fields; only what ApiResponse keeps, such as the code, is read.
	 */
	public CollectTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
