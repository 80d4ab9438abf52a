/*
 * Shows the courses of one venue as a paged list, reading the venue id from the launching intent's
 * "venue_id" extra. initData builds the request map and InitCourse calls RequestVenueCourseList
 * inside a task passed to executeRequest. The parsed response goes to successCourse and a
 * WeltelorException's Result goes to failFilter; both make their view changes inside ui(...).
 * HandleData merges each page into mListCourse, the list behind the adapter, replacing it on
 * refresh and appending to it on load-more. ListViewState and mPagerNumber are shared by the list
 * callbacks and HandleData, so every caller sets them before calling InitCourse.
 */
package com.weltelor.ui.venuedetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeCourseAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CourseListEntry;
import com.weltelor.entry.RequestCoursesListEntry;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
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
 * 课程
 * 
 *
 */
public class VenueCourseActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * 当前页
	 */
	private int mPagerNumber = 1;
	/**
	 * 列表状态：0 刷新，1 加载更多
	 */
	private int ListViewState;
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private HomeCourseAdapter mCourseAdapter;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Rows shown by the adapter. The adapter receives this instance once in onCreate, so
	 * HandleData changes it in place and never reassigns it.
	 */
	private List<CourseListEntry> mListCourse = new ArrayList<CourseListEntry>();
	/**
	 * Holds the latest page from the server, and its size is what setResultSize receives.
	 */
	private List<CourseListEntry> mRequsetListCourse = new ArrayList<CourseListEntry>();
	private HashMap<String, String> mHashMapCourse;
	/**
	 * 体育馆id
	 */
	private String mStringVenueId;
	private int mItemWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_course_list);
		ValidityUtils.initSystemBar(this);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The dialog is a square one third of the screen width, e.g. a 720 px wide screen gives
		// 240 by 240.
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		// The adapter is attached to the list before initData can start the first request.
		mCourseAdapter = new HomeCourseAdapter(mListCourse, this);
		mAutoListView.setAdapter(mCourseAdapter);
		initData();
		RegisterListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mStringVenueId = getIntent().getStringExtra("venue_id");
		// The map is built before any check, so onRefresh, onLoad and the no-data click always
		// find it non-null, even when the venue id is empty.
		mHashMapCourse = new HashMap<String, String>();
		// The course request sends the venue id under the key "venue_id".
		mHashMapCourse.put("venue_id", mStringVenueId);
		if (NetWorkUtils.checkNetworkConnection(this)) {
			// With a network but an empty venue id, no request is made and the views stay as laid
			// out.
			if (!TextUtils.isEmpty(mStringVenueId)) {
				// mPagerNumber starts at 1 and ListViewState at 0, so the first load is merged as
				// a refresh.
				mHashMapCourse.put("page", mPagerNumber + "");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitCourse(mHashMapCourse);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	/**
	 * 注册事件
	 */
	private void RegisterListener() {
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(VenueCourseActivity.this,
						CourseDetailActivity.class);
				// List positions are one above the index in mListCourse: tapping position 1 opens
				// mListCourse.get(0).
				mIntent.putExtra("course_id", mListCourse.get(arg2 - 1).getId()
						+ "");
				startActivity(mIntent);
			}
		});
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkUtils.checkNetworkConnection(VenueCourseActivity.this)) {
					ListViewState = 0;
					mPagerNumber = 1;
					mHashMapCourse.put("page", mPagerNumber + "");
					InitCourse(mHashMapCourse);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
					MyToast.ShowToast(VenueCourseActivity.this, "请连接网络");
				}
			}
		});
	}

	/**
	 * 获取数据
	 * 
	 * @param mHashMap
	 */
	private void InitCourse(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		// Each request shows the list and hides the no-data view first; failFilter or a response
		// with null data swaps them back.
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor
							.getInstance(getApplicationContext())
							.RequestVenueCourseList(mHashMap));

				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 处理返回数据
	 * 
	 * @param getCourses
	 */
	private void successCourse(final RequestCoursesListEntry getCourses) {
		ui(new Runnable() {

			@Override
			public void run() {
				// A response whose data is null is shown like a failure: the loading dialog closes
				// and the no-data view replaces the list.
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 处理数据，并绑定适配器
	 * 
	 * @param getCourses
	 */
	private void HandleData(RequestCoursesListEntry getCourses) {
		mRequsetListCourse.clear();
		// The field now refers to the response's own list instead of the list that was just
		// cleared.
		mRequsetListCourse = getCourses.getData();
		if (mRequsetListCourse != null) {
			// Refresh replaces all rows and load-more appends the page; each case also ends the
			// list's matching refresh or load state.
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
				mListCourse.addAll(mRequsetListCourse);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mListCourse.addAll(mRequsetListCourse);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}
		// If no rows remain after merging, the no-data view is shown instead of the list.
		if (mListCourse.size() <= 0) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		mAutoListView.setResultSize(mRequsetListCourse.size());
		// The check uses the total row count, not the page size: a first page of 7 rows marks the
		// list full, while pages of 10 and 4 rows give 14 and do not.
		if (mListCourse != null && mListCourse.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mCourseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * 网络请求失败处理
	 * 
	 * @param result
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mAutoListView = (AutoListView) findViewById(R.id.activity_venue_course_listview);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 0;
			mPagerNumber = 1;
			mHashMapCourse.put("page", mPagerNumber + "");
			InitCourse(mHashMapCourse);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 1;
			// Pre-increment: after page 1 the first load-more sends "2", and mPagerNumber stays
			// advanced even if that request fails.
			mHashMapCourse.put("page", ++mPagerNumber + "");
			InitCourse(mHashMapCourse);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}

	}
}
