package request;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** SHOPINMALL: whether the store (sid) has joined the mall (mid): 1000 yes, 1001 no. */
public class ShopInMallTask extends ApiResponse {
	public ShopInMallTask(String message, Context context, String json) {
		// For calls without a wait view. Progress then shows only when a message is given.
		this(message, context, null, json);
	}

	public ShopInMallTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
