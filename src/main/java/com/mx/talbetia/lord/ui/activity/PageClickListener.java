/*
 * Handles a tap on one banner page by re-reading the cached banner JSON from LocalCache. It takes
 * the entry at this listener's position from the "result" list and opens MallEventActivity with
 * that entry's id and from set to "homeShop".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;

import cache.LocalCache;
import model.ParamMap;

/** A banner page's tap: opens the event of the banner entry (from the cached banner the pages show). */
class PageClickListener implements View.OnClickListener {
	final MallHomeFragment.BannerPagerAdapter adapter;
	private final int position;

	PageClickListener(MallHomeFragment.BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ParamMap<String, ArrayList<ParamMap<String, String>>> banner = JsonUtil.fromJson(LocalCache.read(),
				new TypeToken<ParamMap<String, ArrayList<ParamMap<String, String>>>>() {});
		ArrayList<ParamMap<String, String>> entries = banner == null ? null : banner.get("result");
		// Nothing opens when the cache holds no banner, the position lies past the end of the
		// list, or the entry has no id.
		if (entries == null || position >= entries.size() || entries.get(position).get("id") == null) return;
		Intent intent = new Intent(v.getContext(), MallEventActivity.class);
		intent.putExtra("id", entries.get(position).get("id"));
		intent.putExtra("from", "homeShop");
		v.getContext().startActivity(intent);
	}
}
