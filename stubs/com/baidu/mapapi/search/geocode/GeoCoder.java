// Stand-in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode, old 3.x API): there is no
// search service on the host, so it answers from the small table geocoder.txt beside this class.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * geocode finds the table row whose address contains the asked one (or is contained in it) in the
 * asked city; reverseGeoCode finds the nearest row within NEAR degrees. The answer is posted to
 * the main thread and goes to the listener set at that time, as the real search answers later.
 */
public class GeoCoder {
	/** How far, in degrees of latitude and of longitude, a row may lie from a reverse-geocoded point. */
	private static final double NEAR = 0.005;
	private static List<String[]> sTable;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		String address = option.mAddress == null ? "" : option.mAddress.trim();
		LatLng found = null;
		for (String[] row : table()) {
			if ((option.mCity == null || row[0].equals(option.mCity)) && address.length() > 0
					&& (row[1].contains(address) || address.contains(row[1]))) {
				found = new LatLng(Double.parseDouble(row[2]), Double.parseDouble(row[3]));
				break;
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
		// Always true here, since nothing is sent; the SDK's answers whether the search went out.
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng point = option.mLocation;
		String found = null;
		double best = Double.MAX_VALUE;
		for (String[] row : table()) {
			double dLat = Math.abs(Double.parseDouble(row[2]) - point.latitude);
			double dLng = Math.abs(Double.parseDouble(row[3]) - point.longitude);
			if (dLat <= NEAR && dLng <= NEAR && dLat + dLng < best) {
				best = dLat + dLng;
				found = row[1];
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, found);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}

	private static synchronized List<String[]> table() {
		if (sTable == null) {
			List<String[]> rows = new ArrayList<String[]>();
			InputStream in = GeoCoder.class.getResourceAsStream("geocoder.txt");
			if (in == null) {
				throw new IllegalStateException("geocoder.txt not on the classpath");
			}
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						rows.add(line.split("\\|"));
					}
				}
				reader.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			sTable = rows;
		}
		return sTable;
	}
}
