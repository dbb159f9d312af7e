package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** Type of the cached banner reply. */
class ResultParser extends TypeToken<HashMap<String, Object>> {
	/**
	 * Subclassing TypeToken lets Gson see HashMap<String, Object> at runtime.
	 */
	final MallHomeFragment fragment;

	ResultParser(MallHomeFragment fragment) {
		this.fragment = fragment;
	}
}
