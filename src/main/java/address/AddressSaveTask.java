package address;

import android.content.Context;
import android.view.ViewGroup;

import model.ParamMap;
import response.ApiResponse;

/** ADDRSAVE: adds an address, or changes the one whose aid it sends; a refusal fails. */
public class AddressSaveTask extends ApiResponse {
	public AddressSaveTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Drops the reply on any code other than 1000, so a refused save leaves nothing to read.
		if (code != 1000) this.reply = null;
	}
}
