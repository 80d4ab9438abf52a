/*
 * Lists orders requested with status "0" and lets the coach grab one of them. The list part works
 * like a paged feed: InitData fills the shared mHashMap, InitRequestData sends it on the host
 * MyGrabSingleActivity's executor, and SuccessData passes the result to HandleData on the UI
 * thread, where rows are replaced or appended according to ListViewState. Tapping grab on a row
 * sends that row's id with a separate api_key map through RequestCoachGrab. SuccessGrab reads the
 * JSON reply and shows a toast without reloading the list. Failures from either request go to the
 * same failFilter, which shows the empty view.
 */
package com.weltelor.ui.activity.CoachOrder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.GrabSingleAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachOrderGrabSingleEntry;
import com.weltelor.entry.RequestCoachGrabSingleEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************
 * Description: 可抢单
 **************************************************************************/
public class GrabSingleFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private GrabSingleAdapter mGrabSingleAdapter;
	private LinearLayout mLinearLayoutNoData;
	private View mView;
	private AutoListView mListView;
	private UserEntry mUserEntry;
	/**
	 * Backing list handed to GrabSingleAdapter. It is only changed in place, so the adapter keeps
	 * seeing the same instance.
	 */
	private List<CoachOrderGrabSingleEntry> mListGrab = new ArrayList<CoachOrderGrabSingleEntry>();
	/**
	 * Latest page from the server; HandleData reassigns it to the response's list.
	 */
	private List<CoachOrderGrabSingleEntry> mRequestListGrab = new ArrayList<CoachOrderGrabSingleEntry>();
	/**
	 * Request map for the list: InitData writes api_key, status "0" and page, and onRefresh and
	 * onLoad change only "page" before resending it.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Current page number: 1 after a refresh, increased by each load.
	 */
	private int mNumber = 1;
	/**
	 * 0 means refresh (replace rows) and 1 means load (append rows). It also decides which list
	 * indicator is completed, and where.
	 */
	private int ListViewState;
	/**
	 * Id of the row most recently tapped for grabbing.
	 */
	private String mCourseId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_grab_single, null);
		InitView();
		mGrabSingleAdapter = new GrabSingleAdapter(mListGrab, getActivity());
		mListView.setAdapter(mGrabSingleAdapter);
		InitData();
		RegisterListener();
		return mView;
	}

	/***
	 * 注册监听事件
	 */
	private void RegisterListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
					ListViewState = 0;
					mNumber = 1;
					InitData();

				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					MyToast.ShowToast(getActivity(), "请连接网络");
				}
			}
		});
		// The adapter reports the tapped row's position, and the id is read from mListGrab at that
		// index. A null or empty id sends nothing. The api_key comes from the mUserEntry that
		// InitData loaded.
		mGrabSingleAdapter.SetOnClickGrab(new GrabSingleAdapter.OnClickGrab() {
			@Override
			public void setOnClickGrab(int item) {
				mCourseId = mListGrab.get(item).getId();
				if (!TextUtils.isEmpty(mCourseId)) {
					// A new map that holds only api_key, so the list's status and page entries are
					// not sent with the grab.
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					RequestCoachGrab(mCourseId, mHashMap);
				}
			}
		});
	}

	/**
	 * 请求抢单
	 * 
	 * @param mCourseId
	 * @param mHashMap
	 */
	private void RequestCoachGrab(final String mCourseId,
			final HashMap<String, String> mHashMap) {
		((MyGrabSingleActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							// Returns the raw response text. A WeltelorException goes to the
							// list's failFilter, so a failed grab also hides the list and shows
							// the empty view.
							SuccessGrab(Weltelor.getInstance(getActivity())
									.RequestCoachGrab(mCourseId, mHashMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	/**
	 * 抢单数据返回成功
	 * 
	 * @param requestCoachGrab
	 */
	private void SuccessGrab(final String requestCoachGrab) {
		((MyGrabSingleActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// A null or empty reply shows the failure toast. Otherwise, code 200 shows success
				// and any other code shows the server's "message". A reply that is not JSON, or
				// that lacks those keys, only prints the JSONException and shows no toast.
				if (!TextUtils.isEmpty(requestCoachGrab)) {
					JSONObject mJsonObject;
					try {
						mJsonObject = new JSONObject(requestCoachGrab);
						if (200 == mJsonObject.getInt("code")) {
							MyToast.ShowToast(getActivity(), "抢单成功!");
						} else {
							MyToast.ShowToast(getActivity(), mJsonObject
									.getString("message").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					MyToast.ShowToast(getActivity(), "抢单失败!");
				}
			}
		});
	}

	private void InitView() {
		mListView = (AutoListView) mView
				.findViewById(R.id.fragment_grab_single_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}

	private void InitData() {
		// Same flow as a first load, with status "0". With no stored user, nothing is sent.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
			mUserEntry = UserManager.get(getActivity()).query();// 获取已有在数据库的用户数据
			if (mUserEntry != null) {
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("status", "0");
				mHashMap.put("page", mNumber + "");

				mListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequestData(mHashMap);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	private void InitRequestData(final HashMap<String, String> mMap) {
		((MyGrabSingleActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							// Called on the executor thread, and either path posts its view work
							// back through ui().
							SuccessData(Weltelor.getInstance(getActivity())
									.RequestCoachOrderGrabList(mMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	private void SuccessData(
			final RequestCoachGrabSingleEntry requestCoachPersonalCenter) {
		((MyGrabSingleActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// A refresh indicator is ended here for every response. A load indicator is ended
				// only inside HandleData, and only when the page has rows.
				if (ListViewState == 0) {
					mListView.onRefreshComplete();
				}
				if (requestCoachPersonalCenter.getData() != null) {
					HandleData(requestCoachPersonalCenter);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void HandleData(RequestCoachGrabSingleEntry getCourses) {
		mRequestListGrab.clear();
		mRequestListGrab = getCourses.getData();
		// Non-empty page: state 0 replaces the rows and state 1 appends them. An empty page keeps
		// whatever is listed, and shows the empty view only when nothing is listed.
		if (mRequestListGrab != null && mRequestListGrab.size() > 0) {
			switch (ListViewState) {
			case 0:
				mListGrab.clear();
				mListGrab.addAll(mRequestListGrab);
				break;
			case 1:
				mListView.onLoadComplete();
				mListGrab.addAll(mRequestListGrab);
				break;
			}
			mListView.setVisibility(View.VISIBLE);
		} else if (mListGrab == null || mListGrab.size() <= 0) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		// Gives AutoListView the size of this page, e.g. 4 for a last page of 4 rows.
		mListView.setResultSize(mRequestListGrab.size());
		/**
		 * 当小于一页时隐藏加载栏
		 */
		if (mListGrab != null && mListGrab.size() < 10) {
			mListView.SetLoadFull();
		}
		mGrabSingleAdapter.notifyDataSetChanged();
	}

	private void failFilter(final Result result) {
		((MyGrabSingleActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// Only a refresh indicator is ended on failure; the list is hidden regardless of
				// mode.
				if (ListViewState == 0) {
					mListView.onRefreshComplete();
				}
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Unlike the empty-view tap, this does not rerun InitData. It only sets "page" back to "1"
		// in the existing map and resends it, keeping the api_key and status written earlier.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
			ListViewState = 1;
			// The page is advanced before the request. For example, from page 2 the map's "page"
			// becomes "3", and the returned rows are appended in HandleData.
			mNumber++;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
