/*
 * Reads the mall services map left in UserSession.cachedMallServices. When it is a ParamMap, the
 * news, movie, phone and address entries are copied into UserSession.links as strings. When it
 * also holds a guang_gao list, that list becomes UserSession.cachedAds, is saved to preferences,
 * and each ad picture is requested through the app's image loader. Failure does nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import config.UserSession;
import model.ParamMap;
import task.TaskCallback;

/**
 * Takes the mall's services that MallServiceTask kept: the links (news, movie, phone, address), and the ads,
 * cached (prefs guang_gao and their pictures) for the door of the next start.
 */
class MallServiceCallback implements TaskCallback {
	final HomeShopActivity activity;

	MallServiceCallback(HomeShopActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		// Returns without effect when nothing was cached or the cached value has another type.
		if (!(UserSession.cachedMallServices instanceof ParamMap)) return;
		ParamMap<String, Object> services = (ParamMap<String, Object>) UserSession.cachedMallServices;
		for (String key : new String[] {"news", "movie", "phone", "address"})
			if (services.get(key) != null) UserSession.links.put(key, services.get(key).toString());
		if (!(services.get("guang_gao") instanceof ArrayList)) return;
		ArrayList<ParamMap<String, Object>> ads = (ArrayList<ParamMap<String, Object>>) services.get("guang_gao");
		UserSession.cachedAds = ads;
		HashMap<String, Object> cache = new HashMap<String, Object>();
		cache.put("result", ads);
		// An empty list is saved as an empty string. A non-empty list is saved as {"result":
		// [...]}, the shape that JsonParseCallback describes. apply() writes in the background.
		PrefsManager.getInstance().getPreferences().edit().putString("guang_gao", ads.isEmpty() ? "" : JsonUtil.toJson(cache)).apply();
		MyApplication app = MyApplication.getInstance();
		// Ads without a picture are skipped. The listener is null because nothing is displayed
		// here.
		for (ParamMap<String, Object> ad : ads)
			if (ad.get("picture") != null) app.imageLoader.loadImage(ad.get("picture").toString(), app.displayOptions, null);
	}

	@Override
	public void onFailure() {
	}
}
