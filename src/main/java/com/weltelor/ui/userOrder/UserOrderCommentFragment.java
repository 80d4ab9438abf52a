/*
 * Loads the user's orders of order_type 5 from the server one page at a time and shows them in an
 * AutoListView, with a no-data view for empty results and failures. InitData builds the shared
 * request map mHashMap from the stored user's api key. Refresh, load-more and taps on the no-data
 * view change only its page entry and call InitRequesData, which runs the request on
 * UserOrderActivity's background executor. successData parses the reply with Gson on the UI
 * thread. HandleData then merges the page into mList, which the adapter shares, replacing the rows
 * when ListViewState is 0 and appending when it is 1.
 */
package com.weltelor.ui.userOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserOrderCommentAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestUserOrderDaiEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 用户待评价fragment
 */
public class UserOrderCommentFragment extends BaseFragment implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private View mView;
	private UserEntry mUserEntry;
	/**
	 * Rows handed to the adapter; they are changed in place and the list is never reassigned, so
	 * the adapter always sees the current rows.
	 */
	private List<UserOrderDaiCourseEntry> mList = new ArrayList<UserOrderDaiCourseEntry>();
	/**
	 * Holds only the page from the latest successful reply.
	 */
	private List<UserOrderDaiCourseEntry> mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
	/**
	 * Set just before each request: 0 makes the reply replace mList (refresh or retry), 1 makes it
	 * append (load more).
	 */
	private int ListViewState;
	private UserOrderCommentAdapter mCommentAdapter;
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private int mNumber = 1;// 当前页码
	/**
	 * Shared parameters for every list request; after InitData, only the "page" entry changes.
	 */
	private HashMap<String, String> mHashMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_user_order_comment, null);
		InitView();
		mCommentAdapter = new UserOrderCommentAdapter(mList,
				getActivity());
		mAutoListView.setAdapter(mCommentAdapter);
		InitData();
		RegisterLisenter();
		return mView;
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_user_order_comment_listview);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			// If no user is stored, mHashMap stays null. A later refresh, load or tap on the
			// no-data view then tries to build it again here.
			mUserEntry = UserManager.get(getActivity()).query();
			if (mUserEntry != null) {
				mHashMap = new HashMap<String, String>();
				mHashMap.put("page", mNumber + "");
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The order type is fixed for this fragment; the page and api key entries come
				// from mNumber and the stored user.
				mHashMap.put("order_type", "5");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequesData(mHashMap);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}

	}

	private void RegisterLisenter() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
	}

	/**
	 * getActivity() is cast, so this fragment must be hosted by UserOrderActivity; the shared map
	 * is passed by reference, so the task reads the page entry when it runs.
	 */
	private void InitRequesData(final HashMap<String, String> mMap) {
		((UserOrderActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							// The network call runs off the UI thread; successData and failFilter
							// each switch back with ui() before touching views.
							successData(Weltelor
									.getInstance(
											getActivity()
													.getApplicationContext())
									.RequestUserOrder(mMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	private void successData(final String requestUserOrder) {
		((UserOrderActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// An empty body makes Gson return null, which shows the no-data view in the same
				// way as a non-200 code.
				Gson mGson = new Gson();
				RequestUserOrderDaiEntry result = mGson.fromJson(
						requestUserOrder, RequestUserOrderDaiEntry.class);
				if (result != null) {
					if (result.getCode() == 200) {
						HandleData(result);
					} else {
						mLinearLayoutNoData.setVisibility(View.VISIBLE);
						mAutoListView.setVisibility(View.GONE);
					}
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}

		});
	}

	private void HandleData(RequestUserOrderDaiEntry getCourses) {
		mRequestList.clear();
		mRequestList = getCourses.getData();
		// A null getData() is treated as an empty page, so it takes the else branch.
		if (mRequestList == null) {
			mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
		}
		// Example: a refresh that returns 10 rows clears mList and adds them, and a following load
		// that returns 4 appends them for 14 rows.
		if (mRequestList.size() > 0 && mRequestList != null) {
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mList.clear();
				mList.addAll(mRequestList);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mList.addAll(mRequestList);
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else {
			// An empty first page clears the list and shows the no-data view; an empty later page
			// keeps the rows already shown.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mList.clear();
			}
			// The no-data view appears only when nothing is left to display.
			if ((mList.size() > 0) && (mList != null)) {

			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// Passes this page's row count to the list view, not the total.
		mAutoListView.setResultSize(mRequestList.size());
		// Example: a refresh that returns 6 rows leaves mList at 6, which is under 10, so
		// SetLoadFull is called; with 10 rows it is not.
		if (mList != null && mList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mCommentAdapter.notifyDataSetChanged();
	}

	/**
	 * 失败的方法
	 */
	private void failFilter(Result result) {
		((UserOrderActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (mHashMap == null) {
				InitData();
				return;
			}

			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			InitRequesData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (mHashMap == null) {
				InitData();
				return;
			}

			ListViewState = 1;
			mNumber += 1;
			mHashMap.put("page", mNumber + "");
			InitRequesData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				if (mHashMap == null) {
					InitData();
					return;
				}

				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber + "");
				InitRequesData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
			break;
		default:
			break;
		}

	}

}
