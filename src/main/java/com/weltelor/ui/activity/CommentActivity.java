/*
 * Shows every review of one course as a paged list. InitData reads "course_id" from the intent and
 * requests page 1, onRefresh restarts at page 1, and onLoad asks for the next page. Each request
 * runs in an executeRequest task and hands its entry to successData inside ui(...), where
 * HandleData either replaces or extends mCommentList, the adapter's backing list. ListViewState
 * records which of the two the pending response is for, and mHashMap carries the current "page"
 * value. The no-data panel doubles as a retry button.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;
import android.view.View;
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
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看课程的所有评价
 * 
 */
public class CommentActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView mAutoListView; //ListView
	/**
	 * Query parameters sent with each request; only "page" is written here, and it is overwritten
	 * before every call.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private CommentAdapter mCommentAdapter; //Adapter
	/**
	 * Backing list shared with the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<CourseCommentEntry> mCommentList = new ArrayList<CourseCommentEntry>(); //ListView显示数据源
	private List<CourseCommentEntry> mRequestCommentList = new ArrayList<CourseCommentEntry>(); //请求到的数据源
	/**
	 * Page number starting at 1; reset to 1 on refresh or retry, and raised by one before each
	 * load-more request.
	 */
	private int mNumber = 1; //当前页面
	private int mItemWidth; //分辨率宽度
	/**
	 * 0 means the next response replaces the list (refresh) and 1 means it is appended (load
	 * more); the default of 0 makes the first load a replace.
	 */
	private int ListViewState; //状态标识符
	private String mCourseId = ""; //课程ID
	/**
	 * Sized in onCreate to a third of the screen width each way, e.g. 360 by 360 on a
	 * 1080-pixel-wide screen. RequestInitData shows it and each response path dismisses it.
	 */
	private MyLoadingDialog myLoadingDialog;
	private LinearLayout mLinearLayoutNoData;//没有数据显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ValidityUtils.initSystemBar(this);
		
		/**初始view**/
		InitView();
		
		/**获取分辨率宽度**/
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		/**初始loadinngDialog**/
		myLoadingDialog = new MyLoadingDialog(this, "",  mItemWidth/3,  mItemWidth/3);
		/**初始Adapter**/
		mCommentAdapter = new CommentAdapter(mCommentList,this);
		// The adapter is attached before InitData, so a response only needs to change mCommentList
		// and notify.
		mAutoListView.setAdapter(mCommentAdapter);
		
		/**初始data**/
		InitData();
		
		/***注册监听*/
		RegisterLisener();
		
	}
	
	
	private void RegisterLisener() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry follows onRefresh: page 1 in replace mode, or the no-data panel and a
				// toast when offline.
				if (NetWorkUtils.checkNetworkConnection(CommentActivity.this)) {
					ListViewState = 0;
					mNumber = 1;
					mHashMap.put("page", new StringBuilder(
							String.valueOf(mNumber)).toString());
					RequestInitData(mCourseId, mHashMap);
				}else{
					/**没有数据显示**/
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
					MyToast.ShowToast(CommentActivity.this, "请连接网络");
				}
				
			}
		});
	}


	private void InitView() {
		mAutoListView = (AutoListView) findViewById(R.id.activity_comment_listview);
		/**没有数据显示**/
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}
	
	@Override
	public void contentView() {

	}
	
	private void InitData() {
		/**获取课程ID**/
		mCourseId = getIntent().getStringExtra("course_id");
		// Without a connection nothing is requested, and the no-data panel replaces the list.
		if(NetWorkUtils.checkNetworkConnection(this)){
			/**组合HashMap请求数据**/
			mHashMap.put("page", new StringBuilder(
					String.valueOf(mNumber)).toString());
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			/**请求数据**/
			RequestInitData(mCourseId,mHashMap);
		}else{
			/**没有数据显示**/
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CommentActivity.this, "请连接网络");
		}
		
	}

	private void RequestInitData( final String courseId,
			final HashMap<String, String> params) {
		myLoadingDialog.ShowLoading();
		// The list is made visible before the request so that a retry from the no-data panel
		// brings it back; failure paths hide it again.
		mAutoListView.setVisibility(View.VISIBLE);
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					/**开始请求**/
					RequestCourseCommentEntry requestCoachData = Weltelor
							.getInstance(getApplicationContext())
							.RequestCourseComment(courseId,params);
					successData(requestCoachData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	private void successData(
			final RequestCourseCommentEntry requestCoachData) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A null data field shows the no-data panel even when earlier pages are already
				// displayed.
				if(requestCoachData.getData() != null){
					/**处理数据**/
					HandleData(requestCoachData);
				}else{
					myLoadingDialog.DismissLoading();
					/**没有数据显示**/
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * The previous response list is cleared first. mCommentList holds its own references, copied
	 * in by addAll, so clearing does not empty what is displayed.
	 */
	private void HandleData(RequestCourseCommentEntry getCourses) {
		/**清空请求到的数据源**/
		mRequestCommentList.clear();
		mRequestCommentList = getCourses.getData();
		// A non-empty page is merged according to ListViewState. An empty page shows the no-data
		// panel only when nothing is displayed yet, so an empty load-more keeps the existing rows.
		if (mRequestCommentList.size()>0&&mRequestCommentList!=null) {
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
		}else if (mCommentList.size()<=0||mCommentList==null) {
			/**没有数据显示**/
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}

		// Passes the size of the page just received, not the total shown, to the list view.
		mAutoListView.setResultSize(mRequestCommentList.size());
		// Fewer than 10 items in total marks the list as fully loaded. A first page of 7 reviews
		// gives 7, which stops further loading; 10 or more leaves load-more active.
		if (mCommentList!=null&&mCommentList.size()<10) {
			mAutoListView.SetLoadFull();//加载全部
		}
		mCommentAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * Any request error dismisses the loading dialog and shows the no-data panel; the Result is
	 * not read.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				/**没有数据显示**/
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", new StringBuilder(
					String.valueOf(mNumber)).toString());
			RequestInitData(mCourseId, mHashMap);
		}else{
			/**没有数据显示**/
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CommentActivity.this, "请连接网络");
		}
		
	}

	@Override
	public void onLoad() {
		ListViewState = 1;
		// mNumber advances only when a request is actually sent, so an attempt made while offline
		// leaves the page number unchanged.
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 1;
			mNumber++;
			mHashMap.put("page", new StringBuilder(
					String.valueOf(mNumber)).toString());
			RequestInitData(mCourseId, mHashMap);
		}else{
			/**没有数据显示**/
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CommentActivity.this, "请连接网络");
		}
		
	}

}
