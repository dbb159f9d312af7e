package favoritetask;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** FAVDEL: removes a store (type "2") or goods (type "1") from the user's favourites. */
public class FavDelTask extends ApiResponse {
	/**
	 * Adds no reply fields; only what ApiResponse keeps, such as the code, is read.
	 */
	public FavDelTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
