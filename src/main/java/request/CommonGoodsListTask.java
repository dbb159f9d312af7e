package request;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import config.UserSession;
import model.ParamMap;
import response.ApiResponse;

/** One page of a goods list or search (GOODSLIST); the page found is added to UserSession.goodsList. */
public class CommonGoodsListTask extends ApiResponse {
	public CommonGoodsListTask(String message, Context context, ViewGroup waitView, String json, boolean refresh) {
		super(message, context, waitView, json);
		// With refresh set, no progress bar is added to the wait view.
		this.refresh = refresh;
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		ArrayList<ParamMap<String, Object>> page = list("result");
		// Only appends. A failed code or a missing list leaves UserSession.goodsList as it was.
		if (code != 1000 || page == null) return;
		if (UserSession.goodsList == null) UserSession.goodsList = new ArrayList<ParamMap<String, Object>>();
		UserSession.goodsList.addAll(page);
	}
}
