/*
 * Shows a paged list of the user's orders, requested with order_type 4, in a list that supports
 * pull-to-refresh and load-more, with a tappable no-data panel as the fallback. onCreateView binds
 * the views and adapter, and InitData then builds the shared request map (page, api_key,
 * order_type) from the stored user and sends the first request. Refresh, load-more and a retry tap
 * each rewrite the page entry of that map and call InitRequesData, which hands the reply to
 * successData or to failFilter. ListViewState is set before each request and tells HandleData
 * whether the reply replaces mList or extends it.
 */
package com.weltelor.ui.userOrder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserOrderJinXingAdapter;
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
import com.weltelor.utils.Util;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserOrderJingXingFragment extends BaseFragment implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private View mView;
	private UserOrderJinXingAdapter mJinXingAdapter;
	/**
	 * Given to the adapter at construction and afterwards only cleared or appended to, never
	 * reassigned.
	 */
	private List<UserOrderDaiCourseEntry> mList = new ArrayList<UserOrderDaiCourseEntry>();
	/**
	 * Holds the rows of the latest reply only; HandleData points it at each reply's data list.
	 */
	private List<UserOrderDaiCourseEntry> mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
	// 0: refresh, 1: load more
	private int ListViewState;
	/**
	 * Created once by InitData and reused by every later request; only the page entry changes
	 * after that.
	 */
	private HashMap<String, String> mHashMap;
	private UserEntry mUserEntry;
	/**
	 * Page number that starts at 1, is reset to 1 on refresh or retry, and goes up by one before
	 * each load-more.
	 */
	private int mNumber = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_user_order_jinxing, null);
		InitView();
		// The adapter must exist before RegisterLisenter runs, because that method attaches the
		// refund callback to mJinXingAdapter.
		mJinXingAdapter = new UserOrderJinXingAdapter(mList, getActivity());
		mAutoListView.setAdapter(mJinXingAdapter);
		InitData();
		RegisterLisenter();
		return mView;
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_user_order_jinxing_listview);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	private void RegisterLisenter() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		// The adapter's refund action opens a confirm dialog; confirming calls the support number
		// through Util.telService, and the cancel button only closes the dialog.
		mJinXingAdapter.AdapterSetOnClickRefund(new UserOrderJinXingAdapter.SetOnClickRefund() {

			@Override
			public void SetOnClickRefund() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("提示");
				builder.setMessage("是否拨打客服电话\n400-0000-000");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Util.telService("400-0000-000", getActivity());
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
			}
		});

	}

	/**
	 * When no user is stored, mHashMap stays null, so a later refresh or load would throw on
	 * mHashMap.put; a retry tap runs InitData again instead.
	 */
	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mUserEntry = UserManager.get(getActivity()).query();
			if (mUserEntry != null) {
				mHashMap = new HashMap<String, String>();
				mHashMap.put("page", mNumber + "");
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The other order fragment sends 3 here; this is the only parameter that differs
				// between the two.
				mHashMap.put("order_type", "4");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequesData(mHashMap);
			}else{
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}

	}

	private void InitRequesData(final HashMap<String, String> mMap) {
		// The application context is taken before the task is queued, so execute does not depend
		// on getActivity while it runs.
		final Context appContext = getActivity().getApplicationContext();
		((UserOrderActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							String requestUserOrder = Weltelor.getInstance(
									appContext)
									.RequestUserOrder(mMap);
							// Both outcomes are routed from inside execute, and each one looks up
							// the activity again before it touches any views.
							successData(requestUserOrder);
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});

	}

	private void successData(final String requestUserOrder) {
		UserOrderActivity activity = (UserOrderActivity) getActivity();
		// If the fragment is no longer attached, getActivity returns null and the reply is
		// dropped.
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {

			@Override
			public void run() {
				// A reply that is null, such as one Gson parses from empty input, or any code
				// other than 200 shows the no-data panel in place of the list.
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
		// If the reply has no data field, it becomes an empty list so the size checks below cannot
		// throw.
		mRequestList = getCourses.getData();
		if (mRequestList == null) {
			mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
		}
		// There are three outcomes: rows arrived; no rows arrived but rows are already shown,
		// which leaves the list and its visibility untouched; or nothing at all, which shows the
		// no-data panel.
		if ((mRequestList.size() > 0) && (mRequestList != null)) {
			// For example, a refresh that returns 10 rows clears mList and adds those 10, and a
			// following load that returns 4 rows appends them, giving 14.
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
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else if ((mList.size() > 0) && (mList != null)) {
		} else {
			// Only a refresh empties mList and ends the refresh animation here; an empty load-more
			// reply leaves mList as it is.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mList.clear();
			}
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		// The list view receives this page's row count, not the total number of rows shown.
		mAutoListView.setResultSize(mRequestList.size());
		// For example, a first page of 7 rows leaves mList at 7, so SetLoadFull is called; with 10
		// rows and then 3 more, mList holds 13 and it is not called.
		if (mList != null && mList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mJinXingAdapter.notifyDataSetChanged();

	}

	/**
	 * The error result is ignored; any WeltelorException shows the no-data panel.
	 */
	private void failFilter(Result result) {
		UserOrderActivity activity = (UserOrderActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {

			@Override
			public void run() {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				// A retry tap acts as a refresh from page 1; if no request map was built at
				// startup because no user was stored, InitData runs again.
				ListViewState = 0;
				mNumber = 1;
				if (mHashMap == null) {
					InitData();
					break;
				}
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

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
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
			ListViewState = 1;
			// The page number goes up before the request, so the first load after page 1 asks for
			// page 2.
			mNumber++;
			mHashMap.put("page", mNumber + "");
			InitRequesData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}

	}

}
