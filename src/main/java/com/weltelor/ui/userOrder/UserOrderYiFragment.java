/*
 * Shows a paged list of the user's orders, requested with order_type 3, in a list that supports
 * pull-to-refresh and load-more, and falls back to a tappable no-data panel. After the views and
 * adapter are bound, InitData builds one request map from the stored user and sends page 1.
 * Refresh, load-more and a retry tap each set ListViewState and the page number, write the page
 * into that map and send it again. Each reply is parsed and handed to HandleData, which either
 * replaces or extends mList, the list the adapter was built from, and then asks the adapter to
 * redraw.
 */
package com.weltelor.ui.userOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserOrderYiAdapter;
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

public class UserOrderYiFragment extends BaseFragment implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private View mView;
	private UserOrderYiAdapter mYiAdapter;
	/**
	 * Page number that starts at 1, is reset to 1 on refresh or retry, and goes up by one before
	 * each load-more.
	 */
	private int mNumber = 1;
	/**
	 * Given to the adapter at construction and afterwards only cleared or appended to, never
	 * reassigned.
	 */
	private List<UserOrderDaiCourseEntry> mList = new ArrayList<UserOrderDaiCourseEntry>();
	/**
	 * Holds only the latest reply's rows; HandleData points it at each reply's data list.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_user_order_yi, null);
		InitView();
		// The adapter must be created before RegisterLisenter, because that method registers the
		// refund callback on mYiAdapter.
		mYiAdapter = new UserOrderYiAdapter(mList, getActivity());
		mAutoListView.setAdapter(mYiAdapter);
		InitData();
		RegisterLisenter();
		return mView;
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_user_order_yi_listview);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			// Without a stored user, mHashMap is never created, and later refresh or load
			// actions would dereference null; a retry runs this setup again instead.
			mUserEntry = UserManager.get(getActivity()).query();
			if (mUserEntry != null) {
				mHashMap = new HashMap<String, String>();
				mHashMap.put("page", mNumber + "");
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The other order fragment sends 4 here.
				mHashMap.put("order_type", "3");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequesData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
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
		// The refund action opens a confirm dialog; confirming calls the support number through
		// Util.telService, and cancel only closes the dialog.
		mYiAdapter.AdapterSetOnClickRefund(new UserOrderYiAdapter.SetOnClickRefund() {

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
	 * The host must be a UserOrderActivity, otherwise the cast throws ClassCastException.
	 */
	private void InitRequesData(HashMap<String, String> hashMap) {
		((UserOrderActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							// The request reads the mHashMap field, which is the same map every
							// caller passes as the parameter.
							String requestUserOrder = Weltelor.getInstance(
									getActivity().getApplicationContext())
									.RequestUserOrder(mHashMap);
							// Both outcomes are sent back through the activity's ui method before
							// any view is touched.
							successData(requestUserOrder);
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

				// A null parse result or any code other than 200 shows the no-data panel in place
				// of the list.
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
		// A reply with no data field becomes an empty list, so the size checks below cannot throw.
		mRequestList = getCourses.getData();
		if (mRequestList == null) {
			mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
		}
		// Rows arrived: a refresh replaces mList and a load-more appends to it; if the reply is
		// empty but rows are already shown, nothing changes.
		if ((mRequestList.size() > 0) && (mRequestList != null)) {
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
			// An empty reply with nothing shown empties mList only on a refresh, then shows the
			// no-data panel.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mList.clear();
			}
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		// The list view receives this page's row count, not the total number of rows shown.
		mAutoListView.setResultSize(mRequestList.size());
		// For example, one page of 6 rows leaves mList at 6, so SetLoadFull is called; pages of 10
		// and 2 give 12, and it is not called.
		if (mList != null && mList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mYiAdapter.notifyDataSetChanged();

	}

	/**
	 * The result is ignored, and every failure shows the same no-data panel.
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
			// The page goes up before the request, so after page 2 has loaded, the next load asks
			// for page 3.
			mNumber++;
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
				// A retry tap acts as a refresh from page 1, or reruns InitData if no request map
				// was built at startup.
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

}
