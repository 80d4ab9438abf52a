// Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location, old 3.x/4.x API).
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
