/*
 * Geocodes one address and centres the map on it. onCreate starts the lookup through a GeoCoder,
 * and the answer arrives later in onGetGeoCodeResult, which draws the marker and moves the camera.
 * The MapView and the GeoCoder live for the whole activity: the MapView follows onResume and
 * onPause, and both are released in onDestroy.
 */
package com.weltelor.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

/**
 * 地图: shows the String extra "address" (a course or venue address) on the map, with a marker at
 * the point the geocoder finds for it in the city.
 */
public class LocationDemo extends Activity implements OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch;
	private ImageView mImageViewBack;
	private TextView mTextViewAddress;
	/**
	 * City the address is searched in, as in CourseAddressActivity.
	 */
	private String city = "上海";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_demo);
		ValidityUtils.initSystemBar(this);
		mMapView = (MapView) findViewById(R.id.activity_location_demo_map);
		mImageViewBack = (ImageView) findViewById(R.id.activity_location_demo_back);
		mTextViewAddress = (TextView) findViewById(R.id.activity_location_demo_address_tv);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		// The listener is registered before geocode is called, so the answer to the search started
		// below reaches this activity.
		mSearch.setOnGetGeoCodeResultListener(this);
		String mStringAddress = getIntent().getStringExtra("address");
		mTextViewAddress.setText(mStringAddress);
		// A null or empty address is still put in the text view but never searched, so the map
		// stays at its default view and no toast appears.
		if (!TextUtils.isEmpty(mStringAddress)) {
			mSearch.geocode(new GeoCodeOption().city(city).address(mStringAddress));
		}
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result, or any error code other than NO_ERROR (for example an address the
		// geocoder cannot place in the city), gives the toast and leaves the map unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			MyToast.ShowToast(this, "抱歉，未能找到该地址");
		} else {
			// Clearing first keeps a single marker on the map.
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			MapStatus.Builder builder = new MapStatus.Builder();
			// Zoom 18.0 is a close view centred on the found point.
			builder.target(result.getLocation()).zoom(18.0f);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onPause() {
		// The MapView must receive the activity's pause, resume and destroy calls, as the Baidu
		// map SDK requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// The GeoCoder is destroyed together with the map, so its search ends with the activity.
		mSearch.destroy();
		super.onDestroy();
	}
}
