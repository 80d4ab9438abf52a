/*
 * Lists the coach's courses page by page in an AutoListView, with pull-to-refresh, load-more and a
 * popup that filters by shelf status. mHashMap holds the current query: api_key, page and, when a
 * filter is set, status. onRefresh and onLoad reuse that map. mLastRequest records whether the
 * query is unfiltered (0) or filtered (1), and ListViewState records whether the next reply
 * replaces (0) or appends to (1) mList. Each request opens the loading dialog and runs
 * GetCoachCourses in a background task. successCourse or failFilter then update the list, the
 * no-data panel and the dialog through ui(...).
 */
package com.weltelor.ui.coachmanage.coursesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.CourseEditAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.Course;
import com.weltelor.entry.RequestCoursesEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.coachmanage.courseManage.CourseManeage;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.CourseEditPopup;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * @描述
 *    ===============================
 *    课程设置 :  修改课程状态
 *    ===============================
 */
public class CourseSetting extends BaseActivity implements View.OnClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	
	/**
	 * 课程数据传递 AutoListView
	 *    本次请求数据
	 */
	private List<Course> mList = new ArrayList<Course>();
	/** 
	 * 每次请求数据
	 *    下拉刷新  ;  上拉加载
	 */
	private List<Course> mRequsetListCourse = new ArrayList<Course>();
	/**
	 * 请求条件集合
	 *    请求 -- 教练 -- 课程
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/** 用户信息对象 */
	private UserEntry mUserEntry;
	/** 设备宽度  */
	private int mItemWidth;
	/** 进度对话框 	 */
	private MyLoadingDialog myLoadingDialog;
	/**
	 * 请求页面数 :  一页10条  
	 */
	private int mPageNumber ;
	/** 
	 * AuteListView状态 
	 *    0--- 默认状态  刷新
	 *    1--- 加载
	 */
	private int ListViewState;
	/**
	 * 最后请求状态
	 *    0:-- 全部
	 *    1:-- 根据状态
	 */
	private int mLastRequest;
	
	/** 标题 */
	private TextView mTitleTv,mTextViewState,mMessageTv;
	/** CourseEditAdapter */
	private CourseEditAdapter mCourseEditAdapter;
	/**
	 * Reports refresh and load events back to this activity; setResultSize and SetLoadFull tell it
	 * about each reply.
	 */
	private AutoListView mListView;
	/** 状态 */
	private LinearLayout mLinearLayoutState,mLinearLayoutNoData,mMessageLin,mLinearLayoutBack;
	/** popupwindow */
	private CourseEditPopup mCourseEditPopup;
	/** 无数据提示  */
	private TextView mTextViewNoData;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.course_setting);
		// 获取设备宽度
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(CourseSetting.this).widthPixels;
		// 进度对话框大小初始化
		myLoadingDialog = new MyLoadingDialog(CourseSetting.this, "",mItemWidth/3, mItemWidth/3);
		// Views must exist before the adapter is attached and before InitData toggles their
		// visibility.
		InitView();	
		// 初始化用户信息
		mUserEntry = UserManager.get(this).query();
		
		// The adapter gets this same mList instance, so the clear and addAll calls on mList change
		// what it shows once it is notified.
		mCourseEditAdapter = new CourseEditAdapter(mList, this);
		mListView.setAdapter(mCourseEditAdapter);
		mTitleTv.setText(getResources().getString(R.string.course_setting_text));
		// 初始化状态弹出对话框
		mCourseEditPopup = new CourseEditPopup(this);
		// The popup is created first because RegisterListener installs its item callback.
		InitData();
		RegisterListener();
	}
	

	/**
	 * 初始化View
	 */
	private void InitView(){
		mTitleTv = (TextView) findViewById(R.id.coach_manage_main_title_tv);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.coach_manage_main_back_lin);
		mListView = (AutoListView) findViewById(R.id.course_edit_state_listview);
		mLinearLayoutState = (LinearLayout) findViewById(R.id.course_edit_state_lin);
		mMessageLin = (LinearLayout) findViewById(R.id.coach_manage_main_message_lin);
		mMessageTv = (TextView) findViewById(R.id.coach_manage_main_message_tv);
		mTextViewState = (TextView) findViewById(R.id.course_edit_state_tv);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_main_lin);
		mTextViewNoData = (TextView) findViewById(R.id.no_data_tv);
	}
	
	/** 
	 * 请求初始化数据
	 */
	private void InitData( ) {
		// The no-data text is set up front, so the panel has a message if this load fails or is
		// skipped.
		mTextViewNoData.setText(getResources().getString(R.string.update_data));
		// When offline, no request is made; the list is hidden and the no-data panel is shown
		// instead.
		if(NetWorkUtils.checkNetworkConnection(CourseSetting.this)){
			
			if ( mUserEntry != null ) {
	    		
				// Clearing removes any status key left by an earlier filter, so this reload is
				// unfiltered and starts from page 1.
				mHashMap.clear();
				// 设置请求页数
				mPageNumber = 1;
				mLastRequest = 0;
				mHashMap.put("page", String.valueOf(mPageNumber));
	    		mHashMap.put("api_key", mUserEntry.getApi_key());
	    		RequestCoachCourse(mHashMap);
	    	}
		}else{
			mListView.setVisibility(View.GONE);
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			MyToast.ShowToast(getApplicationContext(), "网络未连接！");
		}
	}
	
	private void RegisterListener(){
		mLinearLayoutBack.setOnClickListener(this);
		mLinearLayoutState.setOnClickListener(this);
		mMessageLin.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mCourseEditPopup.SetOnItemShelvesClick(new CourseEditPopup.SetShelves() {
			
			@Override
			public void SetOnItemShelvesClick(int item) {
				// The popup passes the chosen row index, expected to be 0 to 2, and is closed
				// after the new request starts.
				ChooseItem(item);
				mCourseEditPopup.dismiss();
			}
		});
	}
	/**
	 *  按状态筛选课程
	 * @param item
	 */
	private void ChooseItem(int item){
		// A filter restarts from an empty list at page 1 and sets mLastRequest to 1, so later
		// loads keep the status key.
		mHashMap.clear();
		mList.clear();
		mPageNumber = 1;
		mHashMap.put("api_key", mUserEntry.getApi_key());
		mHashMap.put("page", String.valueOf(mPageNumber));
		mLastRequest = 1;
		// Example: item 2 shows array_shelves[2] and sends status "2"; an index outside 0 to 2
		// adds no status and leaves the label unchanged.
		switch (item) {
		case 0:
			mTextViewState.setText(getResources().getStringArray(R.array.array_shelves)[item].toString());
			mHashMap.put("status", "0");
			break;
		case 1:
			mTextViewState.setText(getResources().getStringArray(R.array.array_shelves)[item].toString());
			mHashMap.put("status", "1");
			break;
		case 2:
			mTextViewState.setText(getResources().getStringArray(R.array.array_shelves)[item].toString());
			mHashMap.put("status", "2");
			break;
		}
		RequestCoachCourse(mHashMap);
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intentToMessage;
		switch (v.getId()) {
		case R.id.course_edit_state_lin:
			mCourseEditPopup.show(mLinearLayoutState);
			break;
		case R.id.coach_manage_main_back_lin:
			finish();
			break;
		case R.id.coach_manage_main_message_lin:
			intentToMessage = new Intent(CourseSetting.this,
					CourseManeage.class);
			intentToMessage.putExtra("message", "message");
			startActivity(intentToMessage);
			break;
		}
	}

	@Override
	public void contentView() {
		
	}
	
	
    /**
     * 请求服务器数据
     * @param mHashMap
     */
	private void RequestCoachCourse(final HashMap<String, String> mHashMap) {
		// The dialog opens here; successCourse or failFilter closes it.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0,"") {
			@Override
			public void execute() {
				try {
					// WeltelorException is turned into the failure path with the exception's
					// Result.
					successCourse(Weltelor.getInstance(getApplicationContext())
							.GetCoachCourses(mHashMap));								
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
				
			}
		});
	}
	
    /** 
     * 请求成功
     *     三种列表情况:1.为空 --- 2.不是10条数据 ---- 3.还有数据
     * @param getCourses
     */
	private void successCourse(final RequestCoursesEntry getCourses) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A reply with null data hides the list and shows a failure toast instead of
				// changing mList.
				if (getCourses.getData() != null) { 
					mRequsetListCourse.clear();
					mRequsetListCourse = getCourses.getData();
					if(mRequsetListCourse != null && mRequsetListCourse.size() > 0){
						//下啦刷新
						switch (ListViewState) {
						case 0:
							mListView.onRefreshComplete();
							mList.clear();
							mList.addAll(mRequsetListCourse);
							break;
						// 上啦加载
						case 1:
							mListView.onLoadComplete();
							mList.addAll(mRequsetListCourse);
							break;
						}
						mListView.setVisibility(View.VISIBLE);
						mTextViewNoData.setVisibility(View.GONE);
						mLinearLayoutNoData.setVisibility(View.GONE);
					}else{
						// An empty page clears mList on refresh but keeps the earlier pages on
						// load.
						switch (ListViewState) {
						case 0:
							mListView.onRefreshComplete();
							mList.clear();
							break;
						case 1:
							mListView.onLoadComplete();
							break;
						}
						// 若列表为空则显示无数据
						if (!(mList.size() > 0 && mList != null)) {
							mListView.setVisibility(View.GONE);
							mLinearLayoutNoData.setVisibility(View.VISIBLE);
							MyToast.ShowToast(getApplicationContext(),"暂无数据!");
						}
					}
					// 限制本次请求条数
					mListView.setResultSize(mRequsetListCourse.size());
					// The adapter gets mList and is then refreshed by notifyDataSetChanged below.
					mCourseEditAdapter.notifyData(mList);
					// 若原咧表小于10条则禁止加载
					if(mList != null && (mList.size() < 10)) {
						mListView.SetLoadFull();
					}
					mCourseEditAdapter.notifyDataSetChanged();
				}else {
					mListView.setVisibility(View.GONE);
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					MyToast.ShowToast(getApplicationContext(),"数据请求失败!");
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	/** 
	 * 请求服务器失败
	 * @param result
	 */

	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				// On failure the list is hidden, the no-data panel is shown with the update text,
				// and the server's message is shown as a toast.
				myLoadingDialog.DismissLoading();
				mListView.setVisibility(View.GONE);
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mTextViewNoData.setText(getResources().getString(R.string.update_data));
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 7 triggers this; the popup choice is reset, the list cleared and
		// reloaded unfiltered, and the label set back to all.
		if(requestCode == 7){
			mCourseEditPopup.CleanAll();
			mList.clear();
			InitData();
			mTextViewState.setText(getResources().getString(R.string.menu_all));
		}
	}


	/**
	 *  上啦加载
	 */
	@Override
	public void onLoad() {
		if(NetWorkUtils.checkNetworkConnection(this)){
			// Marks the coming reply to be appended to mList rather than replace it.
			ListViewState = 1;
			switch (mLastRequest) {
			// Unfiltered: the map is rebuilt with api_key and the next page. Filtered: only the
			// page changes, so the status key is kept. Example: page 1 becomes "2".
			case 0:
				mHashMap.clear();
				mPageNumber++;
	    		mHashMap.put("api_key", mUserEntry.getApi_key());
	    		mHashMap.put("page", String.valueOf(mPageNumber));
	    		RequestCoachCourse(mHashMap);
				break;
			case 1:
				mPageNumber++;
				mHashMap.put("page", String.valueOf(mPageNumber));
	    		RequestCoachCourse(mHashMap);
				break;
			}
		}else{
			// Offline: the page number and list stay unchanged.
			MyToast.ShowToast(getApplicationContext(), "网络未连接！");
		}
	}
	
	/**
	 * 下啦刷新
	 */
	@Override
	public void onRefresh() {
		if(NetWorkUtils.checkNetworkConnection(this)){
			// A refresh resets only the page to 1 and keeps the other keys, so an active filter
			// still applies; both branches send the same map.
			ListViewState = 0;
			mPageNumber = 1;
			mHashMap.put("page", String.valueOf(mPageNumber));
			switch (mLastRequest) {
			case 0:
				RequestCoachCourse(mHashMap);
				break;
			case 1:
				RequestCoachCourse(mHashMap);
				break;
			}
		}else{
			// Offline: no request is made and the list keeps its current rows.
			MyToast.ShowToast(getApplicationContext(), "网络未连接！");
		}
	}
	
}
