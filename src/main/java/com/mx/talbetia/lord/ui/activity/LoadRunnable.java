package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

import cache.LocalCache;
import config.ApiConfig;
import response.ApiResponse;

/** Fetches the banner (BANNER) into the cache, reads it into the home and has the pages built. */
class LoadRunnable implements Runnable {
	final MallHomeFragment fragment;

	LoadRunnable(MallHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "BANNER");
		request.put("param", param);
		// If the post fails, the old cache stays and is read as usual.
		try {
			LocalCache.write(ApiResponse.post(ApiConfig.server + "api", JsonUtil.toJson(request)));
		} catch (Exception e) {
			// offline: the cached banner is shown
		}
		// The cache is read after the write, so a fresh banner is used when the post succeeded.
		fragment.loadBannerData();
		// Sent only after the banner is read, so the pages are built from it.
		fragment.refreshHandler.sendEmptyMessage(0);
	}
}
