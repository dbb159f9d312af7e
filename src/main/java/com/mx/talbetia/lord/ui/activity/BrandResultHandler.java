package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 品牌展位广告位解析请求自定义泛型
 * Type holder passed to JsonUtil.fromJson so the header JSON parses as a HashMap.
 */
class BrandResultHandler extends TypeToken<HashMap<String, Object>> {
	final BrandFragment fragment;
	BrandResultHandler(BrandFragment brandFragment) {
		fragment=brandFragment;
	}

}
