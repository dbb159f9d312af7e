/* Stand-in for the Baidu location SDK's listener: told of each location found. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
