/*
 * Shows a pull-to-refresh grid of venues loaded page by page for a coordinate and a search text,
 * and opens venue details when an item is tapped. InitData builds the first-page request map from
 * the page number, the search text and the coordinate in mAddress. If no coordinate is known yet,
 * it starts a Baidu location client whose listener builds the coordinate JSON and calls InitData
 * again. InitVenue runs the request through the host activity's background executor, and
 * successVenue posts the response to the UI thread. There HandleData either replaces or appends
 * the grid contents, depending on ListViewState. Pull-up reuses mHashMap with the next page
 * number, and search changes from the host activity restart at page 1.
 */
package com.weltelor.ui.AllSport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltelor.R;
import com.weltelor.adapter.HomeVenueAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.RequestVenueListDataEntry;
import com.weltelor.entry.RequestVenuesListEntry;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentVenue extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>,AllSportActivity.OnSearhTextChange{
	private View mView;
	private PullToRefreshGridView mGridView;
	/**
	 * List shared with the adapter; item clicks index into it by grid position, so it must stay
	 * the same list object.
	 */
	private List<RequestVenueListDataEntry> mListVenue = new ArrayList<RequestVenueListDataEntry>();
	/**
	 * Last page returned by the server, reassigned on every successful response.
	 */
	private List<RequestVenueListDataEntry> mRequsetListVenue = new ArrayList<RequestVenueListDataEntry>();
	private HomeVenueAdapter mHomeVenueAdapter;
	private AllSportActivity mActivity;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	private LinearLayout mLinearLayoutNoData;
	/**
	 * 0 means the next response replaces the grid (first page or new search), 1 means it is
	 * appended (pull-up).
	 */
	private int ListViewState;
	private int mPagerNumber = 1;
	/**
	 * Request key under which mSearchString is sent.
	 */
	private String mSearch = "search";
	private String mSearchString = "";
	/**
	 * Set in onResume and not cleared here; until then onTextChanged only stores the text without
	 * reloading.
	 */
	private boolean IsShow =false;
	/**
	 * Request parameters, null until InitData first runs with a coordinate; pull-up checks this to
	 * know a first page exists.
	 */
	private HashMap<String, String> mHashMap;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String mStringLatitude;
	private String mStringLongitude;
	private String mAddress;
	/**
	 * The location listener acts only while this is true; InitData clears it once a coordinate
	 * exists, so later periodic fixes are ignored.
	 */
	boolean isFirstLoc = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_sport_venue, null);
		mActivity = (AllSportActivity) getActivity();
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The loading dialog is a square a third of the screen width, e.g. 1080 px wide gives 360
		// x 360.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth/3, mItemWidth/3);
		mHomeVenueAdapter = new HomeVenueAdapter(getActivity(), mListVenue);
		mGridView.setAdapter(mHomeVenueAdapter);
		// A coordinate already known to the host activity skips the location lookup in InitData.
		mAddress = mActivity.getAddress();
		// Must run after the dialog and adapter are created, since InitData and HandleData use
		// both.
		InitData();
		RegisterListener();
		return mView;
	}
	private void RegisterListener() {
		mGridView.setOnRefreshListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the no-data view retries from the first page.
				mPagerNumber = 1;
				InitData();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent mIntentVenue = new Intent(getActivity(),VenueDetailsActivity.class);
				mIntentVenue.putExtra("venue_id",mListVenue.get(arg2).getId());
				startActivity(mIntentVenue);
			}
		});
	}
	private void InitView() {
		mGridView = (PullToRefreshGridView) mView.findViewById(R.id.fragment_sport_venue_grid);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}
	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			if (!TextUtils.isEmpty(mAddress)) {
				isFirstLoc = false;
				mHashMap = new HashMap<String, String>();
				// Every InitData call restarts at page 1 in replace mode, so any later response
				// clears existing items first.
				mPagerNumber = 1;
				ListViewState = 0;
				mHashMap.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
				mHashMap.put(mSearch, mSearchString);
				mHashMap.put("coord", mAddress);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitVenue(mHashMap);
			} else {
				// Without a coordinate the no-data view stays visible until the listener supplies
				// one and InitData runs again.
				getLocation();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	/*** 定位 *****/
	private void getLocation() {
		// Any earlier client is stopped and unregistered first, so only one client delivers fixes
		// to myListener.
		if (null != mLocClient) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span makes the client report repeatedly; isFirstLoc keeps only the first
		// fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();// 调用此方法开始定位
	}
	private void InitVenue(final HashMap<String, String> mHashMap) {
		((AllSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					// The network call runs on the executor thread; the UI work is posted back
					// through successVenue or the catch block's ui call.
					successVenue(Weltelor.getInstance(getActivity().getApplicationContext()).RequestVenueList(mHashMap));
				} catch (WeltelorException e) {
					((AllSportActivity) getActivity()).ui(new Runnable() {

						@Override
						public void run() {
							mGridView.setVisibility(View.GONE);
							myLoadingDialog.DismissLoading();
							mLinearLayoutNoData.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		});
	}
	private void successVenue(final RequestVenuesListEntry requestVenueList) {
		((AllSportActivity) getActivity()).ui(new Runnable() {
			
			@Override
			public void run() {
				// A response with null data shows the no-data view without calling
				// onRefreshComplete.
				if (requestVenueList.getData()!=null) {
					HandleData(requestVenueList);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	private void HandleData(RequestVenuesListEntry getCourses) {
		mRequsetListVenue.clear();
		mRequsetListVenue= getCourses.getData();
		if (((null != mRequsetListVenue) && (mRequsetListVenue.size() > 0))) {
			switch (ListViewState) {
			case 0:
				mListVenue.clear();
				mListVenue.addAll(mRequsetListVenue);
				break;
			case 1:
				mListVenue.addAll(mRequsetListVenue);
				break;
			}
			mGridView.setVisibility(View.VISIBLE);
		}else if (1 == ListViewState && (null != mListVenue) && (mListVenue.size() > 0) ) {
			
		} else {
			// An empty result in replace mode (or an empty grid) clears the list and shows the
			// no-data view.
			mListVenue.clear();
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
		}
		// Reached on every HandleData path: the refresh ends, the adapter redraws and the dialog
		// closes.
		mGridView.onRefreshComplete();
		mHomeVenueAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPagerNumber = 1;
		InitData();
		// Ends the pull animation at once; the request keeps running and HandleData ends it again.
		mGridView.onRefreshComplete();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			// No first page has been requested yet, so there is nothing to page through.
			if (null == mHashMap) {
				mGridView.onRefreshComplete();
				return;
			}
			ListViewState = 1;
			// E.g. after page 1, this requests page 2; the "coord" entry stays in the map from
			// InitData.
			mPagerNumber = mPagerNumber+1;
			mHashMap.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
			mHashMap.put(mSearch, mSearchString);
			InitVenue(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	@Override
	public void onTextChanged(int status, String mContent) {
		// Only status 1 triggers a reload; other statuses are ignored.
		if (1 == status) {
			ListViewState = 0;
			mSearchString = mContent;
			mPagerNumber =1;
			if (IsShow) {
				InitData();
			}
		}
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location && isFirstLoc) {
				myLoadingDialog.ShowLoading();
				mStringLatitude = new StringBuilder(String.valueOf(location.getLatitude())).toString();
				mStringLongitude = new StringBuilder(String.valueOf(location.getLongitude())).toString();
				if (!TextUtils.isEmpty(mStringLatitude) && !TextUtils.isEmpty(mStringLongitude)) {
					// E.g. longitude 116.4 and latitude 39.9 give {"lng":116.4,"lat":39.9}.
					mAddress ="{\"lng\":"+ mStringLongitude +",\"lat\":"+ mStringLatitude+ "}";
					// InitData now sees a non-empty mAddress and clears isFirstLoc, which stops
					// further fixes from reloading.
					InitData();
				} else {
					myLoadingDialog.DismissLoading();
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		IsShow = true;
	}
	@Override
	public void onDestroy() {
		// Stops location updates so the listener no longer calls into the fragment after it is
		// destroyed.
		if (null != mLocClient) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
}
