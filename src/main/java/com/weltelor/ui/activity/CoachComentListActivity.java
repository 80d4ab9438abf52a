/*
 * Shows a paged list of comments for one coach, whose id arrives as the "coach_id" intent extra.
 * onCreate builds the views, the loading dialog and the adapter, then InitData checks the network
 * and asks for page 1. Pull-to-refresh, a click on the no-data view and load-more each write the
 * "page" key into the shared mHashMap and call RequestInitData. RequestInitData runs the request
 * in a background task and hands the result to successData or failFilter. ListViewState is set
 * before each request and tells HandleData whether to replace the adapter's list or append to it.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.CommentAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CourseCommentEntry;
import com.weltelor.entry.RequestCourseCommentEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.AutoListView.OnLoadListener;
import com.weltelor.views.AutoListView.OnRefreshListener;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachComentListActivity extends BaseActivity implements OnRefreshListener, OnLoadListener {

	// 数据列表集合
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private List<CourseCommentEntry> mCommentList = new ArrayList<CourseCommentEntry>();
	/**
	 * Holds just the latest page; HandleData copies it into mCommentList, which is the list given
	 * to the adapter.
	 */
	private List<CourseCommentEntry> mRequestCommentList = new ArrayList<CourseCommentEntry>();

	// Adapter 评论列表
	private CommentAdapter mCommentAdapter;
	
	// 用于判断刷新还是加载
	//0为刷新 1为加载
	private int ListViewState;
	// 数据请求页数
	private int mNumber = 1;
	//屏幕宽度
	private int mItemWidth;
	//教练的ID
	private String mCoachId = "";

	// view
	private AutoListView mAutoListView;
	//无数据View
	private LinearLayout mLinearLayoutNoData;
	//LoadingDialog
	private MyLoadingDialog myLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_comment_list);
		//设置沉浸式
		ValidityUtils.initSystemBar(this);
		// 实例化View
		InitView();
		// 初始化Dialog大小
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The dialog is a square one third of the screen width, e.g. a screen 1080 px wide gives a
		// 360 x 360 dialog.
		myLoadingDialog = new MyLoadingDialog(this, "", (mItemWidth / 3), (mItemWidth / 3));
		// 初始化评论列表
		mCommentAdapter = new CommentAdapter(mCommentList, this);
		mAutoListView.setAdapter(mCommentAdapter);
		// 初始化数据
		InitData();
		// 注册监听器
		RegisterLisener();

	}

	private void InitView() {
		// 实例化View
		mAutoListView = (AutoListView) findViewById(R.id.activity_coach_listcomment_listview);
		mLinearLayoutNoData = (LinearLayout)findViewById(R.id.no_data_linearlayout);
	}

	private void RegisterLisener() {
		// 注册监听器
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		//无数据点击监听
		mLinearLayoutNoData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, keep the no-data view shown and stop; otherwise retry from page 1
				// the same way a refresh does.
				if (!NetWorkUtils.checkNetworkConnection(CoachComentListActivity.this)) {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
					MyToast.ShowToast(CoachComentListActivity.this, "请连接网络");
					return;
				}
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber + "");
				RequestInitData(mCoachId, mHashMap);
			}
		});
	}

	private void InitData() {
		//接收教练的ID
		mCoachId = getIntent().getStringExtra("coach_id");
		if (!NetWorkUtils.checkNetworkConnection(CoachComentListActivity.this)) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CoachComentListActivity.this, "请连接网络");
			return;
		}
		mHashMap.put("page", mNumber+"");
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		// 请求初始化数据
		RequestInitData(mCoachId, mHashMap);

	}

	// 请求初始化数据
	private void RequestInitData(final String CoachId, final HashMap<String, String> hashMap) {
		// Shown before each request; successData's null branch, HandleData and failFilter each
		// dismiss it.
		myLoadingDialog.ShowLoading();
		mAutoListView.setVisibility(View.VISIBLE);
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestCourseCommentEntry requestCoachData = Weltelor
							.getInstance(getApplicationContext()).RequestCoachComment(CoachId, hashMap);
					// Runs inside the background task; successData and failFilter put their view
					// work into Runnables passed to ui.
					successData(requestCoachData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successData(final RequestCourseCommentEntry requestCoachData) {
		ui(new Runnable() {

			@Override
			public void run() {
				// A null data field counts as no comments, so the list is hidden and the no-data
				// view is shown.
				if (requestCoachData.getData() != null) {
					HandleData(requestCoachData);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}

			}
		});
	}

	// 处理请求数据
	private void HandleData(RequestCourseCommentEntry getCourses) {
		// 清空加载数据集合
		mRequestCommentList.clear();
		// 赋值请求得到的数据
		mRequestCommentList = getCourses.getData();
		// Refresh (0) replaces the whole list and load (1) appends the page, e.g. a second page of
		// 10 after 10 already shown gives 20. An empty page leaves the list untouched and shows
		// the no-data view only if nothing was loaded before.
		if (mRequestCommentList.size() > 0 && mRequestCommentList != null) {
			// 判断刷新 加载
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mCommentList.clear();
				mCommentList.addAll(mRequestCommentList);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mCommentList.addAll(mRequestCommentList);
				break;
			}
		} else {
			if (mCommentList.size() <= 0 || mCommentList == null) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		mAutoListView.setResultSize(mRequestCommentList.size());

		// Fewer than 10 comments in total marks the list as fully loaded, e.g. a first page of 7;
		// the check uses the accumulated list, not the latest page.
		if (mCommentList != null && mCommentList.size() < 10) {
			mAutoListView.SetLoadFull();
		}

		mCommentAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				// Any request error ends here and shows the no-data view, whose click handler
				// retries from page 1.
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onRefresh() {
		if (!NetWorkUtils.checkNetworkConnection(CoachComentListActivity.this)) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CoachComentListActivity.this, "请连接网络");
			return;
		}
		ListViewState = 0;
		// A refresh always restarts from page 1.
		mNumber = 1;
		mHashMap.put("page", mNumber + "");
		RequestInitData(mCoachId, mHashMap);
	}

	@Override
	public void onLoad() {
		ListViewState = 1;
		if (!NetWorkUtils.checkNetworkConnection(CoachComentListActivity.this)) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CoachComentListActivity.this, "请连接网络");
			return;
		}
		ListViewState = 1;
		// Next page number, e.g. after page 1 the first load sends "page"="2"; a refresh sets it
		// back to 1.
		mNumber++;
		mHashMap.put("page", mNumber + "");
		RequestInitData(mCoachId, mHashMap);
	}
}
