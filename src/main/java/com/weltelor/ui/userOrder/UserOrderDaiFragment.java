/*
 * Loads the user's orders of order_type 2 page by page into an AutoListView and lets the user
 * delete an order from its row. Listing works through shared state: InitData builds mHashMap, and
 * refresh, load-more and taps on the no-data view change its page entry before InitRequesData runs
 * the request on UserOrderActivity's executor. successData parses the reply with Gson on the UI
 * thread, and HandleData replaces or appends rows in mList, which the adapter shares. A delete
 * goes from the adapter callback to a confirmation dialog and then to RequestDelete, which shows a
 * loading dialog and sends the api key and order id. successDelete then reloads page 1 when the
 * reply's code is 200.
 */
package com.weltelor.ui.userOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserOrderDaiAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestUserOrderDaiEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 用户待处理订单fragment
 */
public class UserOrderDaiFragment extends BaseFragment implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private View mView;
	private UserEntry mUserEntry;
	/**
	 * The adapter shares these rows; the list is only cleared and refilled, never reassigned.
	 */
	private List<UserOrderDaiCourseEntry> mList = new ArrayList<UserOrderDaiCourseEntry>();
	private List<UserOrderDaiCourseEntry> mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
	/**
	 * 0 makes the next reply replace mList and 1 makes it append; it is set just before each list
	 * request.
	 */
	private int ListViewState;
	private UserOrderDaiAdapter mDaiAdapter;
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private int mNumber = 1;// 当前页码
	/**
	 * Shared list request parameters; the delete path reuses this map to reload page 1.
	 */
	private HashMap<String, String> mHashMap;
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_user_order_dai, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The loading dialog is a third of the screen width in both sizes, e.g. 1080 pixels gives
		// 360 by 360.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth/3,
				mItemWidth/3);
		mDaiAdapter = new UserOrderDaiAdapter(mList, getActivity());
		mAutoListView.setAdapter(mDaiAdapter);
		InitData();
		RegisterLisenter();
		return mView;
	}

	private void RegisterLisenter() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mDaiAdapter.SetOnClickDelete(new UserOrderDaiAdapter.SetOnClickDelete() {

			@Override
			public void SetOnClickDelete(final int item) {
				// item is the row position reported by the adapter, used as an index into mList.
				final String orderId = mList.get(item).getCourse_order_id();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("确认删除该订单?");
				builder.setPositiveButton(getResources().getString(
						R.string.delete_text), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> mHashMapDelete = new HashMap<String, String>();
						// mUserEntry comes from InitData, the same step that creates mHashMap, so
						// the reload after a delete has its parameters.
						mHashMapDelete.put("api_key", mUserEntry.getApi_key());
						// The order id is read when the dialog opens, so later changes to mList
						// do not affect which order is deleted.
						mHashMapDelete.put("order_id", orderId);
						RequestDelete(mHashMapDelete);
					}
				});
				// Cancel only closes the dialog, and nothing is sent.
				builder.setNegativeButton(getResources().getString(
						R.string.cancel_text), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}

		});
		mLinearLayoutNoData.setOnClickListener(this);
	}

	/**
	 * The loading dialog is shown before the request starts. Every outcome path dismisses it.
	 */
	private void RequestDelete(final HashMap<String, String> mHashMapDelete) {
		myLoadingDialog.ShowLoading();
		((UserOrderActivity) getActivity())
		.executeRequest(new BackgroundExecutor.Task(
						"", 0,"") {

					@Override
					public void execute() {
						try {
							// successDelete switches to the UI thread itself, so the result is
							// passed on straight from the background thread.
							successDelete(Weltelor
									.getInstance(
											getActivity()
													.getApplicationContext())
									.RequestUserOrderDelete(mHashMapDelete));
						} catch (WeltelorException e) {
							// This catch runs on the background thread, so the dialog and toast
							// are handled on the UI thread.
							((UserOrderActivity) getActivity()).ui(new Runnable() {
								@Override
								public void run() {
									myLoadingDialog.DismissLoading();
									MyToast.ShowToast(getActivity(), "删除失败!");
								}
							});
						}
					}
				});
	}

	private void successDelete(final String requestUserOrderDelete) {
		((UserOrderActivity) getActivity()).ui(new Runnable() {
			
			@Override
			public void run() {
				if (!TextUtils.isEmpty(requestUserOrderDelete)) {
					int code;
					try {
						// Only the "code" field is read: 200 reloads the list, and any other value
						// shows the failure toast.
						code = new JSONObject(requestUserOrderDelete).getInt("code");
						if (200 == code) {
							// After a successful delete, page 1 is reloaded and replaces the rows
							// already shown.
							ListViewState = 0;
							mNumber = 1;
							myLoadingDialog.DismissLoading();
							// Setting the page back to 1 while ListViewState is 0 makes the
							// reloaded rows replace the old ones, so the deleted order drops out.
							mHashMap.put("page", mNumber + "");
							InitRequesData(mHashMap);
						} else {
							myLoadingDialog.DismissLoading();
							MyToast.ShowToast(getActivity(), "删除失败!");
						}
					} catch (JSONException e) {
						// When the body is not valid JSON, the delete counts as failed.
						e.printStackTrace();
						myLoadingDialog.DismissLoading();
						MyToast.ShowToast(getActivity(), "删除失败!");
					} 
				} else {
					myLoadingDialog.DismissLoading();
					MyToast.ShowToast(getActivity(), "删除失败!");
				}
			}
		});
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_user_order_dai_listview);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mUserEntry = UserManager.get(getActivity()).query();
			if (mUserEntry != null) {
				mHashMap = new HashMap<String, String>();
				mHashMap.put("page", mNumber + "");
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The order type is fixed for this fragment; the other entries are the page and
				// the stored user's api key.
				mHashMap.put("order_type", "2");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequesData(mHashMap);
			}else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}

	}

	/**
	 * Runs the list request on UserOrderActivity's background executor; the reply goes to
	 * successData and a WeltelorException goes to failFilter.
	 */
	private void InitRequesData(HashMap<String, String> mHashMap2) {
		((UserOrderActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							successData(Weltelor
									.getInstance(
											getActivity()
													.getApplicationContext())
									.RequestUserOrder(mHashMap));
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
				// An empty body makes Gson return null, which shows the no-data view just as a
				// non-200 code does.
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
		// The reply is copied into the existing mRequestList rather than replacing the reference.
		if (getCourses.getData() != null) {
			mRequestList.addAll(getCourses.getData());
		}
		// A null data list is treated as empty.
		if (mRequestList.size() > 0 && mRequestList != null) {
			// Example: a refresh that returns 10 rows replaces mList, and a load that returns 3
			// more appends them for 13.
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
			// keeps the rows already loaded.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mList.clear();
			}
			// The no-data view appears only when no rows remain to show.
			if ((mList.size() > 0) && (mList != null)) {

			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// Passes this page's size to the list view, not the running total.
		mAutoListView.setResultSize(mRequestList.size());
		// Example: 8 rows after a refresh is below 10, so SetLoadFull is called; 10 or more rows
		// leave it uncalled.
		if (mList != null && mList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mDaiAdapter.notifyDataSetChanged();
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {

				// A retry always starts at page 1; when no parameters exist yet, InitData builds
				// them with that page and sends the request.
				ListViewState = 0;
				mNumber = 1;
				if (mHashMap == null) {
					InitData();
				} else {
					mHashMap.put("page", mNumber + "");
					InitRequesData(mHashMap);
				}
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
			if (mHashMap == null) {
				InitData();
			} else {
				mHashMap.put("page", mNumber + "");
				InitRequesData(mHashMap);
			}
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
			mNumber += 1;
			mHashMap.put("page", mNumber + "");
			InitRequesData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

}
