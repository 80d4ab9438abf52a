/*
 * Shows a coach's comments in a paged list with pull-to-refresh and load-more. InitData takes the
 * coach id from the parent CoachInformation activity and builds the request map. RequestComment
 * sends that map in a task given to the activity's executeRequest. The reply, or the caught
 * WeltelorException, goes to SuccessComment or failFilter, which apply their changes inside a
 * Runnable passed to the activity's ui method. The new page is merged into mListComment, which the
 * adapter displays. ListViewState and mPageNumber are shared by the list callbacks and these
 * handlers, so they must be set before a request is sent.
 */
package com.weltelor.ui.home.coachinformation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.CoachCommentAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.CoachCommentEntry;
import com.weltelor.entry.RequestCoachCommentEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comment list fragment for one coach. ListViewState 0 means refresh (replace the list) and 1
 * means load more (append). mPageNumber starts at 0 and is reset to 0 on refresh, so a refresh
 * requests the first page again.
 */
public class CoachInformationComment extends BaseFragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, View.OnClickListener {
	private View mView;
	private CoachInformation mActivity;
	/** ListView **/
	private AutoListView mListView;
	/** 适配器 **/
	private CoachCommentAdapter adapter;
	/** 刷新、加载状态 **/
	private int ListViewState;
	/** 没有数据区域 **/
	private LinearLayout mNoDataLin, mNoNetWork;
	/** 点击加载 **/
	private LinearLayout mClickData, mClicKNetwork;
	/** 教练ID **/
	private String mCoachId;
	/** 服务器返回数据 **/
	private List<CoachCommentEntry> mListComment = new ArrayList<CoachCommentEntry>();
	/** 请求获取数据 **/
	private List<CoachCommentEntry> mRequestListComment = new ArrayList<CoachCommentEntry>();
	/** 加载、关闭对话框 **/
	private MyLoadingDialog myLoadingDialog;
	/** 屏幕宽度 **/
	private int mItemWidth;
	/** 参数哈希表 **/
	private HashMap<String, String> RequestHashmap;
	/** 页数 **/
	private int mPageNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.coach_information_comment, null);
		mActivity = (CoachInformation) getActivity();
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		RequestHashmap = new HashMap<String, String>();
		// The adapter is built over mListComment itself, so the handlers change that list in place
		// and then call notifyDataSetChanged rather than handing the adapter a new list.
		adapter = new CoachCommentAdapter(mListComment, getActivity());
		mListView.setAdapter(adapter);
		// InitData runs with ListViewState still at its default of 0, so the first page is applied
		// through the refresh path and replaces the list.
		InitData();
		RegisterListener();
		return mView;
	}

	// 注册监听
	private void RegisterListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mClickData.setOnClickListener(this);
		mClicKNetwork.setOnClickListener(this);
	}

	// 初始化UI
	private void InitView() {
		mListView = (AutoListView) mView.findViewById(R.id.coach_information_comment_listiew);
		mNoDataLin = (LinearLayout) mView.findViewById(R.id.no_data_main_lin);
		mNoNetWork = (LinearLayout) mView.findViewById(R.id.no_network_main_lin);
		mClickData = (LinearLayout) mView.findViewById(R.id.no_data_lin);
		mClicKNetwork = (LinearLayout) mView.findViewById(R.id.no_network_lin);
	}

	// 初始化数据
	private void InitData() {
		mCoachId = mActivity.GetCoachId();
		// An empty or null coach id sends no request and shows the no-network panel in place of
		// the list.
		if (!TextUtils.isEmpty(mCoachId)) {
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				RequestHashmap.clear();
				RequestHashmap.put("coaches_id", mCoachId);
				RequestHashmap.put("page", mPageNumber + "");
				RequestComment(RequestHashmap);
			} else {
				// Without a connection no request is made, and the refresh indicator is closed so
				// it does not keep spinning; the current list is left as it is.
				mListView.onRefreshComplete();
				MyToast.ShowToast(getActivity(), "网络未链接!");
			}
		} else {
			mListView.setVisibility(View.GONE);
			mNoNetWork.setVisibility(View.VISIBLE);
		}
	}

	// 请求评论
	private void RequestComment(final HashMap<String, String> mHashMap) {
		// The dialog opened here is closed by SuccessComment or by failFilter.
		myLoadingDialog.ShowLoading();
		mActivity.executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestCoachCommentEntry requestCoachComment = Weltelor.getInstance(mActivity)
							.RequestCoachComment(mHashMap);
					SuccessComment(requestCoachComment);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	// 获取评论信息
	private void SuccessComment(final RequestCoachCommentEntry requestCoachComment) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// If the response carries no data list, nothing below runs, so the list and the
				// refresh and load indicators are left unchanged.
				if (requestCoachComment.getData() != null) {
					mRequestListComment = requestCoachComment.getData();
					if (mRequestListComment.size() > 0 && mRequestListComment != null) {
						// Example: with 10 comments listed, a load-more page of 4 gives 14 rows,
						// while a refresh that returns 4 replaces the list with those 4.
						switch (ListViewState) {
						case 0:
							mListView.onRefreshComplete();
							mListComment.clear();
							mListComment.addAll(mRequestListComment);
							break;
						case 1:
							mListView.onLoadComplete();
							mListComment.addAll(mRequestListComment);
							break;
						}
						mListView.setVisibility(View.VISIBLE);
						mNoNetWork.setVisibility(View.GONE);
						mNoDataLin.setVisibility(View.GONE);
					} else {
						// An empty page on refresh empties the list, but an empty page on
						// load-more keeps what is already listed.
						if (ListViewState == 0) {
							mListView.onRefreshComplete();
							mListComment.clear();
						} else {
							mListView.onLoadComplete();
						}
						if (mListComment.size() <= 0 || mListComment == null) {
							mListView.setVisibility(View.GONE);
							mNoDataLin.setVisibility(View.VISIBLE);
							MyToast.ShowToast(mActivity, "暂无数据!");
						}
					}
					// The size given here is that of the page just received. Fewer than 10
					// comments in total marks the list fully loaded; for example, a first page of
					// 7 makes SetLoadFull run.
					mListView.setResultSize(mRequestListComment.size());
					if (mListComment != null && mListComment.size() < 10) {
						mListView.SetLoadFull();
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		myLoadingDialog.DismissLoading();
	}

	// 错误代码
	private void failFilter(final Result result) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// Closes whichever indicator ListViewState marks as active, and shows the no-data
				// panel only when nothing is listed, so pages already shown stay visible after a
				// failed load-more.
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());
				if (ListViewState == 0) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				if (mListComment.isEmpty()) {
					mListView.setVisibility(View.GONE);
					mNoDataLin.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 加载监听
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 1;
			// The page is raised before sending, so after page 0 the first load-more asks for page
			// 1. Only page is overwritten in RequestHashmap, so this relies on InitData having
			// already stored coaches_id.
			mPageNumber++;
			RequestHashmap.put("page", mPageNumber + "");
			RequestComment(RequestHashmap);
		} else {
			MyToast.ShowToast(getActivity(), "网络未连接！");
		}
	}

	// 刷新监听
	@Override
	public void onRefresh() {
		ListViewState = 0;
		mPageNumber = 0;
		InitData();
	}

	// 单击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_lin:// 点击重新获取数据
			// The retry hides the no-data panel and calls InitData with the current page number
			// and ListViewState, neither of which is reset here.
			mNoDataLin.setVisibility(View.GONE);
			InitData();
			break;
		case R.id.no_network_lin:// 设置网络
			// The no-network panel hands off to NetWorkUtils.setNetworkMethod and does not resend
			// a request.
			NetWorkUtils.setNetworkMethod(getActivity());
			break;
		}
	}
}
