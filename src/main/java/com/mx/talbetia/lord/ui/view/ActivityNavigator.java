package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import config.ApiConfig;
import model.ParamMap;

/** Opens a store or a goods list for the entry at a position of a list (or the single entry). */
public class ActivityNavigator {
	/**
	 * With no list, the single entry is used whatever the position. A position past the list's end
	 * gives null and nothing opens.
	 */
	private static ParamMap<String, Object> entry(int position, ArrayList<ParamMap<String, Object>> list,
			ParamMap<String, Object> single) {
		if (list == null) return single;
		return position < list.size() ? list.get(position) : null;
	}

	/**
	 * A missing key gives "" rather than the text "null".
	 */
	private static String text(ParamMap<String, Object> entry, String key) {
		return entry.get(key) == null ? "" : entry.get(key).toString();
	}

	/** Opens the entry's store: its uid becomes ApiConfig.storeUid; extras FROM_LAY and store_name. */
	public static void open(int position, Context context, Class<?> target, String fromLay,
			ArrayList<ParamMap<String, Object>> list, ParamMap<String, Object> single) {
		ParamMap<String, Object> entry = entry(position, list, single);
		// With no entry or an empty uid nothing opens, and storeUid keeps its old value.
		if (entry == null || text(entry, "uid").length() == 0) return;
		// Written before the start, so the opened store reads this uid.
		ApiConfig.storeUid = text(entry, "uid");
		Intent intent = new Intent(context, target);
		intent.putExtra("FROM_LAY", fromLay);
		intent.putExtra("store_name", text(entry, "app_name"));
		context.startActivity(intent);
	}

	/** Opens the goods list of the entry's type: extras FROM_LAY, id and name. */
	public static void openList(int position, Context context, Class<?> target, String fromLay,
			ArrayList<ParamMap<String, Object>> list) {
		ParamMap<String, Object> entry = entry(position, list, null);
		if (entry == null) return;
		Intent intent = new Intent(context, target);
		intent.putExtra("FROM_LAY", fromLay);
		intent.putExtra("id", text(entry, "id"));
		intent.putExtra("name", text(entry, "name"));
		context.startActivity(intent);
	}
}
