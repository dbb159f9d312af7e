/*
 * Stores each Baidu location fix in the activity's extraParams as a new string map, replacing the
 * previous one. A null fix leaves extraParams unchanged. Latitude and longitude are turned into
 * text with String.valueOf.
 */
package com.mx.talbetia.lord.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import model.ParamMap;

/** Keeps the location found in the home's extraParams (lat, lng, time). */
class HomeShopLocationListener implements BDLocationListener {
	final HomeShopActivity activity;

	HomeShopLocationListener(HomeShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) return;
		ParamMap<String, String> place = new ParamMap<String, String>();
		place.put("lat", String.valueOf(location.getLatitude()));
		place.put("lng", String.valueOf(location.getLongitude()));
		place.put("time", location.getTime());
		activity.extraParams = place;
	}
}
