package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.ParamMap;

/** Type of the cached ads: {"result": [{"picture", "link"}]}, text values. */
class JsonParseCallback extends TypeToken<ParamMap<String, ArrayList<ParamMap<String, String>>>> {
	/**
	 * The fixed generic type lets Gson read the nested maps and lists.
	 */
	final HomeShopActivity activity;

	JsonParseCallback(HomeShopActivity activity) {
		this.activity = activity;
	}
}
