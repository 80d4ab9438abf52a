/*
 * Shows a pull-to-refresh grid of venues loaded page by page from the Weltelor API, sending the
 * device location and the search box text with each request. onCreateView starts a Baidu location
 * client. The first fix turns latitude and longitude into the address string, and InitData then
 * builds mHashMap with page, search and coord and calls InitVenue. InitVenue runs the request
 * through the host activity's executor and passes the outcome to successVenue or failFilter, which
 * hand their view updates to the activity's ui method. Every trigger (pull down, pull up, typing,
 * tapping the no-data panel) shares ListViewState and mPagerNumber: state 0 with page 1 replaces
 * the list, and state 1 appends the next page.
 */
package com.weltelor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltelor.R;
import com.weltelor.adapter.HomeVenueAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.RequestVenueListDataEntry;
import com.weltelor.entry.RequestVenuesListEntry;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.Log;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VenueFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView>{
	private View mView;
	private EditText mEditTextVenue;
	private PullToRefreshGridView mGridView;
	private ImageView mImageViewClear;
	private LinearLayout mLinearLayoutNoData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_venue, null);
		InitView();
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span makes the client deliver fixes repeatedly; only the first one loads
		// data, because MyLocationListenner checks isFirstLoc.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The loading dialog is a square one third of the screen width, so on a 1080 px wide
		// screen it is 360 by 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(),"", mItemWidth/3, mItemWidth/3);
		// The adapter is built on mListVenue itself, so HandleData changes that list in place and
		// then calls notifyDataSetChanged instead of setting a new adapter.
		mHomeVenueAdapter = new HomeVenueAdapter(getActivity(), mListVenue);
		mGridView.setAdapter(mHomeVenueAdapter);
		// At this point address is still null, so this call only ends any refresh; the first real
		// load starts from the location listener.
		InitData();
		RegisterLisener();
		return mView;
	}

	@Override
	public void onDestroyView() {
		// The listener is unregistered before the client is stopped, so no location callback
		// reaches this fragment after its views are gone.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroyView();
	}

	private void InitView() {
		mGridView = (PullToRefreshGridView) mView.findViewById(R.id.fragment_venue_grid);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
		mEditTextVenue=(EditText) mView.findViewById(R.id.fragment_venue_edit);
		mImageViewClear = (ImageView) mView.findViewById(R.id.fragment_venue_delete_img);
	}

	/**
	 * Builds a fresh parameter map and requests page mPagerNumber; requests nothing while address
	 * is empty, so a pull-down before the first fix only resets paging and ends the refresh.
	 */
	private void InitData() {
		if (!TextUtils.isEmpty(address)) {
			// Once an address exists, later location fixes no longer trigger loads, even if this
			// attempt fails for lack of network.
			isFirstLoc = false;
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				mHashMap=new HashMap<String, String>();
                mHashMap.put("page", mPagerNumber + "");
				mHashMap.put(mSearch, mSearchString);
				mHashMap.put(mCoord, address);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitVenue(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				MyToast.ShowToast(getActivity(), "请连接网络");
				// Closes the dialog that the location listener opened before calling here.
				myLoadingDialog.DismissLoading();
				mGridView.onRefreshComplete();
			}
		} else {
			mGridView.onRefreshComplete();
		}
	}

	private void RegisterLisener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent mIntentVenue = new Intent(getActivity(), VenueDetailsActivity.class);
				// The tapped position indexes mListVenue, the same list the adapter shows.
				mIntentVenue.putExtra("venue_id", mListVenue.get(position).getId());
				startActivity(mIntentVenue);
			}
		});
		mGridView.setOnRefreshListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the no-data panel retries from page 1 in replace mode.
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					ListViewState=0;
					mPagerNumber = 1;
					// mHashMap stays null until InitData has seen both an address and a network,
					// so this path goes back through InitData and its checks.
					if (mHashMap == null) {
						InitData();
						return;
					}
					// Reuses the map from the last InitData, which keeps its coord entry, and
					// resets only the page and the search text.
					mHashMap.put("page", mPagerNumber + "");
                    mHashMap.put(mSearch, mSearchString);
					InitVenue(mHashMap);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					MyToast.ShowToast(getActivity(), "请连接网络");
				}
			}
		});
		mImageViewClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mSearchString)) {
					mSearchString = "";
					// Clearing the text fires SearchVenuetWatcher, which reloads page 1 with an
					// empty search.
					mEditTextVenue.setText(mSearchString);
				}
			}
		});
		mEditTextVenue.addTextChangedListener(SearchVenuetWatcher);
	}

	private void InitVenue(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		// The application context is taken here on the calling thread, so the background task
		// never calls getActivity.
		final Context appContext = getActivity().getApplicationContext();
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// RequestVenueList either returns the parsed page or throws WeltelorException,
					// so exactly one of successVenue and failFilter runs for each request.
					successVenue(Weltelor.getInstance(
							appContext).RequestVenueList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successVenue(final RequestVenuesListEntry requestVenueList) {
		HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
		// A null activity means the fragment is detached, and the result is dropped.
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				if (requestVenueList.getData() != null) {
					HandleData(requestVenueList);
				} else {
					mGridView.onRefreshComplete();
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void HandleData(RequestVenuesListEntry getCourses) {
		mRequsetListVenue.clear();
		mRequsetListVenue = getCourses.getData();
		// A non-empty page is merged according to ListViewState.
		if (mRequsetListVenue.size() > 0 && mRequsetListVenue != null) {
			// 0 replaces the list, 1 appends the next page
			switch (ListViewState) {
				case 0:
					mListVenue.clear();
					mListVenue.addAll(mRequsetListVenue);
					break;
				case 1:
					mListVenue.addAll(mRequsetListVenue);
					break;
				default:
					break;
			}
			mGridView.setVisibility(View.VISIBLE);
		} else if (mListVenue.size() > 0 && mListVenue != null) {
		} else {
			// Reached only when the page is empty and nothing is shown yet. An empty page while
			// items exist, such as a pull-up past the last page, leaves the grid as it is.
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
		}
		// Every outcome ends the refresh animation and closes the dialog, whether or not the list
		// changed.
		mGridView.onRefreshComplete();
		mHomeVenueAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	private void failFilter(Result result) {
		HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
				// same page again. For example, if page 3 fails, mPagerNumber drops back to 2 and
				// the next pull requests 3.
				if (ListViewState == 1 && mPagerNumber > 1) {
					mPagerNumber--;
				}
				mGridView.onRefreshComplete();
				myLoadingDialog.DismissLoading();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		// The last-updated label shows an abbreviated date and time.
		String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pulling down always restarts at page 1 in replace mode.
		ListViewState=0;
		mPagerNumber = 1;
		InitData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		// Without a map, no first page has been requested yet, so there is nothing to page from.
		if (mHashMap == null) {
			mGridView.onRefreshComplete();
			return;
		}
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState=1;
			// The page is advanced before the request, and failFilter rolls it back on failure.
			mPagerNumber++;
            mHashMap.put("page", mPagerNumber+"");
            mHashMap.put(mSearch, mSearchString);
            InitVenue(mHashMap);
		} else {
			mGridView.onRefreshComplete();
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	private HomeVenueAdapter mHomeVenueAdapter;
	/**
	 * The venues currently shown, shared with the adapter.
	 */
	private List<RequestVenueListDataEntry> mListVenue=new ArrayList<RequestVenueListDataEntry>();
	/**
	 * Holds the last page received, before it is merged into mListVenue.
	 */
	private List<RequestVenueListDataEntry> mRequsetListVenue=new ArrayList<RequestVenueListDataEntry>();
	/**
	 * ListViewState is 0 for replace and 1 for append; mPagerNumber is the 1-based page to
	 * request.
	 */
	private int ListViewState,mPagerNumber=1;
	private HashMap<String, String> mHashMap;
	/**
	 * address stays null until the first fix and then holds the coord value sent to the API.
	 */
	private String mStringLatitude, mStringLongitude, address;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by InitData once an address exists.
	 */
	boolean isFirstLoc = true;
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * mSearch and mCoord are the parameter keys; mSearchString is the current filter text.
	 */
	private String mSearchString="", mSearch="search", mCoord="coord";

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Only the first usable fix is acted on.
			if (isFirstLoc) {
				myLoadingDialog.ShowLoading();
                mStringLatitude = location.getLatitude() + "";
		        mStringLongitude = location.getLongitude() + "";
				if (!TextUtils.isEmpty(mStringLatitude) && !TextUtils.isEmpty(mStringLongitude)){
					// With longitude 116.4 and latitude 39.9 this gives {"lng":116.4,"lat":39.9},
					// in the bd09ll coordinates set in onCreateView.
					address = "{" + "\"lng\":" + mStringLongitude + "," + "\"lat\":" + mStringLatitude + "}";
					Log.d("weltelor", "venue__");
					InitData();
				} else {
					myLoadingDialog.DismissLoading();
				}
			}
		}
	}

	private TextWatcher SearchVenuetWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every keystroke stores the text and resets to page 1. Before the first load there is
			// no map, so the text is only kept and is picked up when InitData builds the map.
			mSearchString = s.toString();
			ListViewState=0;
			mPagerNumber=1;
			if (mHashMap == null) {
				return;
			}
			mHashMap.put("page", mPagerNumber+"");
			mHashMap.put(mSearch, mSearchString);
            // Each change sends its own request.
            InitVenue(mHashMap);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
