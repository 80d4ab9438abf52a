/*
 * Shows a paged list of a coach's orders requested with status "4", reloaded from page 1 or
 * extended one page at a time through the AutoListView callbacks. InitData puts api_key, status
 * and page into the shared mHashMap, and InitRequestData sends that map on the host activity's
 * executor. The host must be a MyGrabSingleActivity, because it is cast to one. The background
 * task hands the response to SuccessData, or the exception's result to failFilter, and both post
 * their work back to the UI thread through activity.ui. HandleData then replaces or appends rows
 * in mListHas according to ListViewState, which onRefresh, onLoad and a tap on the empty view set
 * before each request.
 */
package com.weltelor.ui.activity.CoachOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.CoachOrderCommentAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachCourseCommentEntry;
import com.weltelor.entry.RequestCoachCourseCommnet;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*************************************************************************
 * Description: 教练已完成订单页面
 **************************************************************************/
public class CommentFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private CoachOrderCommentAdapter mCommentAdapter;
	private LinearLayout mLinearLayoutNoData;
	private View mView;
	private AutoListView mListView;
	private UserEntry mUserEntry;
	/**
	 * Rows the adapter renders. The adapter is given this instance once, so it is only changed in
	 * place (clear and addAll) and never reassigned.
	 */
	private List<CoachCourseCommentEntry> mListHas = new ArrayList<CoachCourseCommentEntry>();
	/**
	 * Rows of the latest page only; HandleData points it at the server's list.
	 */
	private List<CoachCourseCommentEntry> mRequestListHas = new ArrayList<CoachCourseCommentEntry>();
	/**
	 * Shared by every request: api_key and status are put in InitData, and a load-more changes
	 * only "page".
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Page number sent as "page": it starts at 1, is reset to 1 by a refresh and is increased by
	 * each load.
	 */
	private int mNumber = 1;
	/**
	 * 0 means refresh (replace rows, end with onRefreshComplete) and 1 means load (append rows,
	 * end with onLoadComplete). The default of 0 makes the first request behave as a refresh.
	 */
	private int ListViewState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_coach_comment_list, null);
		InitView();
		// The adapter is bound to the still-empty mListHas; rows added later appear after
		// notifyDataSetChanged in HandleData.
		mCommentAdapter = new CoachOrderCommentAdapter(mListHas, getActivity());
		mListView.setAdapter(mCommentAdapter);
		InitData();
		RegiterListener();
		return mView;
	}

	private void InitView() {
		mListView = (AutoListView) mView
				.findViewById(R.id.fragment_grab_comment_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// Without a network nothing is sent, and the empty view and a toast are shown. With a
		// network but no stored user, no request is sent and the views are left as they are.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
			mUserEntry = UserManager.get(getActivity()).query();// 获取已有在数据库的用户数据
			if (mUserEntry != null) {
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("status", "4");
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

	/***
	 * 注册监听事件
	 */
	private void RegiterListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
					// Tapping the empty view starts over from page 1 as a refresh. InitData then
					// reads the user again and rewrites all three keys.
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
	}

	/**
	 * 请求已评价订单数据
	 * 
	 * @param mMap
	 */
	private void InitRequestData(final HashMap<String, String> mMap) {
		// The application context is taken here on the UI thread, so the background task never
		// calls getActivity(), which returns null once the fragment is detached.
		final Context mAppContext = getActivity().getApplicationContext();
		((MyGrabSingleActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							// Runs on the executor's thread. Exactly one of SuccessData or
							// failFilter runs, and each moves its view work back to the UI thread.
							SuccessData(Weltelor.getInstance(mAppContext)
									.RequestCoachCommentOrder(mMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	/**
	 * 请求数据返回成功
	 * 
	 * @param requestCoachPersonalCenter
	 */
	private void SuccessData(
			final RequestCoachCourseCommnet requestCoachPersonalCenter) {
		MyGrabSingleActivity activity = (MyGrabSingleActivity) getActivity();
		// If the fragment has lost its activity while the request ran, the response is dropped
		// without touching any view.
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				// HandleData is reached only with non-null data, so its later
				// mRequestListHas.size() has a list to read.
				if (requestCoachPersonalCenter.getData() != null) {
					HandleData(requestCoachPersonalCenter);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void HandleData(RequestCoachCourseCommnet getCourses) {
		mRequestListHas.clear();
		mRequestListHas = getCourses.getData();
		// An empty refresh empties the list, an empty load keeps the shown rows; the empty view
		// appears when nothing is listed.
		if (mRequestListHas != null && mRequestListHas.size() > 0) {
			// Only states 0 and 1 are handled; any other value would neither end the indicator nor
			// change mListHas.
			switch (ListViewState) {
			case 0:// 刷新
				mListView.onRefreshComplete();
				mListHas.clear();
				mListHas.addAll(mRequestListHas);
				break;
			case 1:// 加载
				mListView.onLoadComplete();
				mListHas.addAll(mRequestListHas);
				break;
			}
			mListView.setVisibility(View.VISIBLE);
		} else {
			if (ListViewState == 0) {
				mListView.onRefreshComplete();
				mListHas.clear();
			} else {
				mListView.onLoadComplete();
			}
			if (mListHas == null || mListHas.size() <= 0) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		// Reports the size of this page alone, not of the whole list.
		mListView.setResultSize(mRequestListHas.size());
		/**
		 * 当小于一页时隐藏加载栏
		 */
		if (mListHas != null && mListHas.size() < 10) {
			mListView.SetLoadFull();
		}
		// Runs on the UI thread after every change to mListHas, as the adapter requires.
		mCommentAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求数据失败
	 * 
	 * @param result
	 */
	private void failFilter(final Result result) {
		MyGrabSingleActivity activity = (MyGrabSingleActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				// Ends whichever indicator the current request started, then hides the list even
				// if rows were shown before.
				if (ListViewState == 0) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Same reset as the empty-view tap: page 1 in refresh mode, with InitData rebuilding the
		// request map.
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

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {// 检查网络
			ListViewState = 1;
			// The page is advanced before sending. For example, after page 1 the map's "page"
			// becomes "2". Other keys stay as InitData left them.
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
