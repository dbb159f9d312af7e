/*
 * Parses the FAVLIST reply and keeps its "result" list in collectionList for the caller to read
 * after the task runs.
 */
package collection;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** FAVLIST: the user's collected goods or stores. */
public class CollectionListTask extends ApiResponse {
	/**
	 * Holds what list("result") returns; it stays null until parse has run.
	 */
	public ArrayList<ParamMap<String, Object>> collectionList;

	public CollectionListTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		collectionList = list("result");
	}
}
