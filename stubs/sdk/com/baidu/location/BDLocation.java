/* Stand-in for the Baidu location SDK's location: a point taken from Android's own location. */
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String time;

	public BDLocation(double latitude, double longitude, String time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getTime() {
		return time;
	}
}
