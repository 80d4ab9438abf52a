/*
 * Shows a paged grid of venues near the coordinate that ChooseSportActivity supplies, filtered by
 * a sport picked in one drop-down and by a distance, circle or area picked in another.
 * onCreateView builds both filter views and starts background fetches for sports, circles and
 * areas, whose results come back on the UI thread through mActivity.ui to fill those views. The
 * first page loads without filters. Choosing a filter, pulling down or tapping the no-data panel
 * restarts at page 1, while pulling up asks for the next page. Every venue response ends in
 * HandleData, which replaces or appends according to ListViewState, and every request failure goes
 * to failFilter.
 */
package com.weltelor.ui.activity.ChooseSport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeVenueAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.AllSportEntry;
import com.weltelor.entry.ChooseSportTypeEntry;
import com.weltelor.entry.CoachType;
import com.weltelor.entry.RequestAllSport;
import com.weltelor.entry.RequestShDataEntry;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.entry.RequestVenueListDataEntry;
import com.weltelor.entry.RequestVenuesListEntry;
import com.weltelor.entry.ShDataEntry;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.ExpandTabView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.weltelor.views.ViewLeft;
import com.weltelor.views.ViewMiddle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so that the pull gestures, registered in initListener, reach
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class ChooseSportVenueFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private View mView;
	private ExpandTabView expandTabView;
	private LinearLayout mLinearLayoutNoData;
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * The order of views here gives each tab its index (viewLeft 0, viewMiddle 1), and getPositon
	 * relies on it.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private List<AllSportEntry> mChooseSportTypeEntries = new ArrayList<AllSportEntry>();
	private List<ChooseSportTypeEntry> mChooseSportGroup = new ArrayList<ChooseSportTypeEntry>();
	/**
	 * Keyed by group index in mGroupNames: 0 holds the distance entries built in InitData, 1 the
	 * circles from successCircle and 2 the areas from successArea.
	 */
	private SparseArray<LinkedList<ChooseSportTypeEntry>> children = new SparseArray<LinkedList<ChooseSportTypeEntry>>();
	private MyLoadingDialog myLoadingDialog;
	/**
	 * The list handed to the adapter; HandleData changes it in place, and item clicks index into
	 * it by grid position.
	 */
	private List<RequestVenueListDataEntry> mListVenue = new ArrayList<RequestVenueListDataEntry>();
	private List<RequestVenueListDataEntry> mRequsetListVenue = new ArrayList<RequestVenueListDataEntry>();
	private HomeVenueAdapter mHomeVenueAdapter;
	/**
	 * 0 makes HandleData replace the shown venues and 1 makes it append; it is set before each
	 * venue request.
	 */
	private int ListViewState;
	/**
	 * The page to request; it is reset to 1 for each new query and incremented by pull-up.
	 */
	private int mPagerNumber = 1;
	private int mItemWidth;
	private String[] mGroupNames = { "附近", "商圈", "区域" };
	private String[] mNumbers = { "500", "1000", "2000", "5000" };
	private String mPostAddress, mPostId, mStringType;
	private List<CoachType> mListCircle = new ArrayList<CoachType>();
	private List<ShDataEntry> mListArea = new ArrayList<ShDataEntry>();
	/**
	 * Request parameters. postInitData swaps in a fresh map holding only page and coord, while
	 * postChoose writes type, filtrate, sport_type, coord and page into whatever map is current.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Filtrate string set by ChangePostData. When both it and mStringType are empty, refresh and
	 * retry use the unfiltered list request.
	 */
	private String PostData = "";
	private ChooseSportActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_choose_sport_venue, null);
		mActivity = (ChooseSportActivity) getActivity();
		initView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The loading dialog is a square one third of the screen width, e.g. 1080 px wide gives
		// 360 × 360.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		mHomeVenueAdapter = new HomeVenueAdapter(getActivity(), mListVenue);
		mPullToRefreshGridView.setAdapter(mHomeVenueAdapter);
		// InitData must come before initVaule and initListener because it creates viewLeft and
		// viewMiddle, which both of them use.
		InitData();
		initVaule();
		initListener();
		return mView;
	}

	private void InitData() {
		// These three requests start before viewLeft and viewMiddle are created, and their
		// callbacks, run through mActivity.ui, update those views.
		RequestType();
		RequestCircle();
		RequestArea();
		for (int g = 0; g < mGroupNames.length; g++) {
			ChooseSportTypeEntry mEntry = new ChooseSportTypeEntry(
					mGroupNames[g], mGroupNames[g], mGroupNames[g]);
			mChooseSportGroup.add(mEntry);
		}
		// Each distance entry carries a label such as "500米" in its first two arguments and the
		// bare "500" in the third; key 0 places them under "附近".
		LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
		for (int i = 0; i < mNumbers.length; i++) {
			ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(
					mNumbers[i] + "米", mNumbers[i] + "米", mNumbers[i]);
			tItem.add(mChooseSportTypeEntry);
		}
		children.put(0, tItem);
		viewLeft = new ViewLeft(getActivity(), mChooseSportTypeEntries);
		viewMiddle = new ViewMiddle(getActivity(), mChooseSportGroup, children);
		postInitData();
	}

	private void postInitData() {
		mPostAddress = mActivity.getAddress();
		// With an empty address no venue request is sent, and the grid stays empty.
		if (!TextUtils.isEmpty(mPostAddress)) {
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				// A new map, so filter keys left by an earlier postChoose are dropped from the
				// plain list request.
				mHashMap = new HashMap<String, String>();
				mHashMap.put("page", mPagerNumber + "");
				mHashMap.put("coord", mPostAddress);
				InitVenue(mHashMap);
			} else {
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		expandTabView = (ExpandTabView) mView
				.findViewById(R.id.choose_sport_venue_expandtab_view);
		mPullToRefreshGridView = (PullToRefreshGridView) mView
				.findViewById(R.id.fragment_choose_sport_venue_grid);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	/**
	 * 初始化筛选栏
	 */
	private void initVaule() {
		/** init left ListView **/
		mViewArray.add(viewLeft);
		/** init middle View **/
		mViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
	}

	/****************************** 获得所有项目 **************************/
	private void RequestType() {
		((ChooseSportActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							successType(Weltelor
									.getInstance(
											mActivity
													.getApplicationContext())
									.RequestChooseSport());
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}

				});
	}

	private void successType(final RequestAllSport requestAllSport) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// The field takes the response list even when it is null or empty, but viewLeft is
				// only refreshed when entries arrived; otherwise it keeps the empty list it was
				// built with.
				mChooseSportTypeEntries = requestAllSport.getData();
				if (mChooseSportTypeEntries != null
						&& mChooseSportTypeEntries.size() > 0) {
					viewLeft.updateList(getActivity(), mChooseSportTypeEntries);
				}
			}
		});
	}

	/****************************** 获得课程圈 **************************/
	private void RequestCircle() {
		((ChooseSportActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							successCircle(Weltelor
									.getInstance(
											mActivity
													.getApplicationContext())
									.RequestCourseCircleList());
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}

				});
	}

	private void successCircle(final RequestTypeEntry requestCircleEntry) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				mListCircle = requestCircleEntry.getData();
				if (mListCircle != null && mListCircle.size() > 0) {
					// Each circle entry uses the name twice and the numeric id as a string; key 1
					// places them under "商圈".
					LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
					for (int i = 0; i < mListCircle.size(); i++) {
						ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(
								mListCircle.get(i).getName(),
								mListCircle.get(i).getName(), mListCircle
										.get(i).getId()
										+ "");
						tItem.add(mChooseSportTypeEntry);
					}
					children.put(1, tItem);
					viewMiddle.updateChild(children);
				}
			}
		});
	}

	/****************************** 获得区域 **************************/
	private void RequestArea() {
		((ChooseSportActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							successArea(Weltelor.getInstance(
									mActivity.getApplicationContext())
									.RequestShData());
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}

				});
	}

	private void successArea(final RequestShDataEntry requestShDataEntry) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				mListArea = requestShDataEntry.getData();
				if (mListArea != null && mListArea.size() > 0) {
					// Built like the circle entries, from area name and area id; key 2 places them
					// under "区域".
					LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
					for (int i = 0; i < mListArea.size(); i++) {
						ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(
								mListArea.get(i).getAreaname(), mListArea.get(i)
										.getAreaname(), mListArea.get(i).getArea_id()
										+ "");
						tItem.add(mChooseSportTypeEntry);
					}
					children.put(2, tItem);
					viewMiddle.updateChild(children);
					viewMiddle.clearData();
				}
			}
		});
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(int distance, String showText) {
				// Tab index of viewLeft in mViewArray, 0 as added in initVaule.
				int position = getPositon(viewLeft);
				// A zero value sends no request; only the tab title is updated below.
				if (distance != 0) {
					expandTabView.onPressBack();
					// The picked value becomes sport_type in postChoose, while PostData keeps any
					// middle filter already chosen, so the two filters combine.
					mPostId = distance + "";
					 mStringType = mPostId;
					 ListViewState = 0;
					 mPagerNumber = 1;
					 postChoose(PostData, "1");
				}
				if (position >= 0
						&& !expandTabView.getTitle(position).equals(showText)) {
					expandTabView.setTitle(showText, position);
				}
			}
		});
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText, int groupid, String mChildId) {
				int position = getPositon(viewMiddle);
				// A groupid of -1 sends no request and only updates the title.
				if (-1 != groupid) {
					expandTabView.onPressBack();
					ChangePostData(groupid, mChildId);
					ListViewState = 0;
					mPagerNumber = 1;
					postChoose(PostData, mPagerNumber+"");
				}
				if (position >= 0
						&& !expandTabView.getTitle(position).equals(showText)) {
					expandTabView.setTitle(showText, position);
				}
			}
		});
		mPullToRefreshGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent mIntentVenue = new Intent(getActivity(),
								VenueDetailsActivity.class);
						// The grid position indexes mListVenue directly, and that venue's id is
						// passed as "venue_id".
						mIntentVenue.putExtra("venue_id",
								mListVenue.get(position).getId());
						startActivity(mIntentVenue);
					}
				});
		mPullToRefreshGridView.setOnRefreshListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					// The retry repeats the plain list request with the current mHashMap when no
					// filter is set; otherwise it re-sends the filtered request from page 1.
					if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
						ListViewState = 0;
						mPagerNumber = 1;
						mHashMap.put("page", mPagerNumber + "");
						InitVenue(mHashMap);
					} else {
						ListViewState = 0;
						mPagerNumber = 1;
						postChoose(PostData, mPagerNumber+"");
					}
				} else {
					MyToast.ShowToast(getActivity(), "请连接网络");
				}
			}
		});
	}

	private void ChangePostData(int groupid, String mChildId) {
		switch (groupid) {
		case 0:
			// For example, groupid 1 with child "7" gives {"circle":7}; the id goes in unquoted. A
			// groupid outside 0–2 leaves PostData unchanged.
			PostData = "{\"nearby\":" + mChildId + "}";
			break;
		case 1:
			PostData = "{\"circle\":" + mChildId + "}";
			break;
		case 2:
			PostData = "{\"area\":" + mChildId + "}";
			break;
		}

	}

	private void postChoose(String data, String mPage) {
		// type is "3" for each filtered request. The values go into the shared map, which is then
		// passed whole to the request.
		mHashMap.put("type", 3 + "");
		mHashMap.put("filtrate", data);
		mHashMap.put("sport_type", mStringType);
		mHashMap.put("coord", mPostAddress);
		mHashMap.put("page", mPage);
		postChooseData(mHashMap);
	}

	private void postChooseData(final HashMap<String, String> mHashMap) {
		// The no-data panel is hidden here, but the grid is made visible again only by HandleData
		// when a page has venues.
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		((ChooseSportActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							successVenue(Weltelor
									.getInstance(
											mActivity
													.getApplicationContext())
									.RequestVenueSportList(mHashMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	/**
	 * Matches by reference and returns -1 for a view not in mViewArray; callers then skip the
	 * title update.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Closes any open drop-down of the filter bar.
	 */
	public void setClosePopup() {
		expandTabView.onPressBack();
	}

	/*******************************************************
	 * 场馆列表
	 **/
	private void InitVenue(final HashMap<String, String> mHashMap) {
		// Same flow as postChooseData, but it calls RequestVenueList, the unfiltered list, with
		// the given map.
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		((ChooseSportActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							successVenue(Weltelor
									.getInstance(
											mActivity
													.getApplicationContext())
									.RequestVenueList(mHashMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}

				});
	}

	private void successVenue(final RequestVenuesListEntry requestVenueList) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// Null data shows the no-data panel at once. A non-null but empty list is handled
				// in HandleData.
				if (requestVenueList.getData() != null) {
					HandleData(requestVenueList);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mPullToRefreshGridView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void HandleData(final RequestVenuesListEntry getCourses) {
		// clear empties the previous response's list before the field is reassigned; mListVenue
		// keeps its items because it received them through addAll.
		mRequsetListVenue.clear();
		mRequsetListVenue = getCourses.getData();
		if (mRequsetListVenue.size() > 0 && mRequsetListVenue != null) {
			// A ListViewState of 0 replaces the shown venues, and 1 appends the new page after
			// them. An empty page hides the grid for a refresh, or when nothing is shown yet.
			switch (ListViewState) {
			case 0:// 下拉刷新
				mListVenue.clear();
				mListVenue.addAll(mRequsetListVenue);
				break;
			case 1:// 上拉加载
				mListVenue.addAll(mRequsetListVenue);
				break;
			}
			mPullToRefreshGridView.setVisibility(View.VISIBLE);
		} else if (ListViewState == 0 || mListVenue.isEmpty()) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mPullToRefreshGridView.setVisibility(View.GONE);
		}
		// Stops the pull indicator, and the adapter then redraws from mListVenue.
		mPullToRefreshGridView.onRefreshComplete();
		mHomeVenueAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * Called when any of the five requests fails, including the filter-option fetches, and each
	 * time it shows the no-data panel and hides the grid.
	 */
	private void failFilter(Result result) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mPullToRefreshGridView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Current date and time in abbreviated form, shown as the last-updated text in the pull
		// header.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
				ListViewState = 0;
				mPagerNumber = 1;
				// postInitData builds its own map from mPagerNumber, so page 1 comes from the
				// reset just above.
				mHashMap.put("page", mPagerNumber + "");
				postInitData();
			} else {
				ListViewState = 0;
				mPagerNumber = 1;
				postChoose(PostData, mPagerNumber+"");
			}
		} else {
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
				ListViewState = 1;
				// The page advances only when the network check passes, and it advances before the
				// request is made.
				mPagerNumber++;
				mHashMap.put("page", mPagerNumber + "");
				postInitData();
			} else {
				ListViewState = 1;
				mPagerNumber++;
				postChoose(PostData, mPagerNumber+"");
			}
		} else {
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
