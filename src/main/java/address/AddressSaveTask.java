package address;

import android.content.Context;
import android.view.ViewGroup;

import response.ApiResponse;

/** ADDRSAVE: adds an address, or changes the one whose aid it sends. */
public class AddressSaveTask extends ApiResponse {
	public AddressSaveTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}
}
