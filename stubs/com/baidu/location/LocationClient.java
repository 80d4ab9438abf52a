// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location, old 3.x/4.x API): there is no
// location service on the host, so it reports one fixed test position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() posts one fix at the test position below to the main thread, where every
 * registered listener receives it (as the real client answers later, not inside start()); stop()
 * drops a fix not yet delivered.
 */
public class LocationClient {
	/** The test position every fix reports (bd09ll), and its address. */
	public static final double TEST_LATITUDE = 31.230416;
	public static final double TEST_LONGITUDE = 121.473701;
	public static final String TEST_ADDRESS = "上海市黄浦区人民广场";
	/** Accuracy radius of the test fix, in metres. */
	public static final float TEST_RADIUS = 30f;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(TEST_LATITUDE, TEST_LONGITUDE, TEST_RADIUS,
					BDLocation.TypeNetWorkLocation, TEST_ADDRESS);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		mHandler.post(mReport);
	}

	public void stop() {
		mHandler.removeCallbacks(mReport);
	}
}
