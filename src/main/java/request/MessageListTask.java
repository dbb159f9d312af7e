package request;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** MLIST: the user's questions, each with its thread under "answer". The type names the box (shop_message, store_message). */
public class MessageListTask extends ApiResponse {
	public ArrayList<ParamMap<String, Object>> messageList;

	public MessageListTask(String message, Context context, ViewGroup waitView, String json, String type) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Null when "result" is missing or is not a list. Each item's "answer" is left as parsed.
		messageList = list("result");
	}
}
