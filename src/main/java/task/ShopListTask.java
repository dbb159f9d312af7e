package task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import cache.LocalCache;
import config.UserSession;
import model.ParamMap;
import response.ApiResponse;

/**
 * SHOPLIST: the home's shop strip (shopList), or with type "0" the brand list, kept in UserSession.brandList
 * (the same list: filled anew, or extended for action "DOWN") with the brand header cached for LocalCache.
 */
public class ShopListTask extends ApiResponse {
	public ArrayList<ParamMap<String, Object>> shopList;
	private final String type;

	public ShopListTask(String message, Context context, ViewGroup waitView, String json, String type, boolean refresh) {
		super(message, context, waitView, json);
		this.type = type;
		this.refresh = refresh;
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		shopList = list("result");
		// Only the brand list (type "0") updates the session and the cache.
		if (!"0".equals(type)) return;
		ParamMap<String, Object> request = JsonUtil.fromJson(json, new TypeToken<ParamMap<String, Object>>() {});
		boolean more = "DOWN".equals(((ParamMap<?, ?>) request.get("param")).get("action"));
		if (UserSession.brandList == null) UserSession.brandList = new ArrayList<ParamMap<String, Object>>();
		// The list is cleared only on 1000 or 1001, so a failed first page keeps the old brands.
		if (!more && (code == 1000 || code == 1001)) UserSession.brandList.clear();
		// Brands are added only with code 1000 and a list, e.g. 20 kept plus a DOWN page of 10
		// give 30.
		if (code == 1000 && shopList != null) UserSession.brandList.addAll(shopList);
		// Only the first page's head is cached, wrapped like a reply as
		// {"code":1000,"result":head}.
		if (map("head") != null && !more) {
			HashMap<String, Object> head = new HashMap<String, Object>();
			head.put("code", 1000);
			head.put("result", map("head"));
			LocalCache.saveBrandHeadJson(JsonUtil.toJson(head));
		}
	}
}
