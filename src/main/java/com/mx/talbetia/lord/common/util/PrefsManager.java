package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

public class PrefsManager {
	private static PrefsManager instance;

	public static PrefsManager getInstance() {
		if (instance == null) instance = new PrefsManager();
		return instance;
	}

	public SharedPreferences getPreferences() {
		return MyApplication.getInstance().getSharedPreferences("mall", Context.MODE_PRIVATE);
	}
}
