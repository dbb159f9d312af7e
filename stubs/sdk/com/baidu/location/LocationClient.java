/*
 * Stand-in for the Baidu location SDK's client: no Baidu service here, so start() hands Android's last
 * known location, if there is one, to the registered listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Unlike the Baidu SDK's own location service, this stub answers at most once, synchronously
	 * inside start(). With no permission or no last fix, listeners hear nothing.
	 */
	public void start() {
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
			}
		} catch (SecurityException e) {
			return;
		}
		if (last == null) return;
		BDLocation found = new BDLocation(last.getLatitude(), last.getLongitude(), String.valueOf(last.getTime()));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) listener.onReceiveLocation(found);
	}

	public void stop() {
		started = false;
	}
}
