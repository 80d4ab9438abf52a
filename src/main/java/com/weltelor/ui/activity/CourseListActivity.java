/*
 * Shows a paged list of courses, optionally filtered by the "typeId" intent extra, and opens a
 * course detail screen when a row is tapped. onCreate binds the views, the loading dialog and the
 * adapter over mListCourse, and initData sends the request for page 1. Pull-to-refresh, load-more
 * and taps on the no-data panel all reuse the same mHashMapCourse request map and change only its
 * "page" entry. Each request runs through executeRequest, and successCourse or failFilter pass the
 * view updates to ui(...). ListViewState is set before each request and tells HandleData whether
 * to replace the rows (0) or append to them (1).
 */
package com.weltelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.weltelor.utils.Log;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseListActivity extends BaseActivity implements View.OnClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	private AutoListView mAutoListView;
	private TextView mTextViewTitle;
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutNoData;
	
	/**
	 * Request parameters shared by every fetch. It stays null when the first initData found no
	 * network, and refresh and retry check for that so they can rerun initData.
	 */
	private HashMap<String, String> mHashMapCourse;
	/**
	 * ListViewState is 0 for a refresh that replaces rows and 1 for a load-more that appends them;
	 * mItemWidth holds the screen width in pixels.
	 */
	private int ListViewState,mItemWidth;
	/**
	 * Page number, starting at 1, sent as the "page" parameter. Refresh and retry reset it to 1,
	 * and onLoad increments it.
	 */
	private int mPagerNumber=1;
	private String mTypeId;
	private MyLoadingDialog myLoadingDialog;
	private HomeCourseAdapter mCourseAdapter;
	/**
	 * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private List<CourseListEntry> mListCourse=new ArrayList<CourseListEntry>();
	private List<CourseListEntry> mRequsetListCourse=new ArrayList<CourseListEntry>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		ValidityUtils.initSystemBar(this);
		initView();
		mItemWidth=ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The loading dialog is a third of the screen width on each side, so a 1080 px wide screen
		// gives a 360 x 360 dialog.
		myLoadingDialog=new MyLoadingDialog(CourseListActivity.this, "",mItemWidth/3,mItemWidth/3);
		initData();
		mCourseAdapter=new HomeCourseAdapter(mListCourse, CourseListActivity.this);
		mAutoListView.setAdapter(mCourseAdapter);
		registerListener();
	}
	
	@Override
	public void contentView() {

	}

	private void initView() {
		mAutoListView=(AutoListView) findViewById(R.id.activit_course_list_auto);
		mTextViewTitle=(TextView) findViewById(R.id.activity_course_list_title);
		mImageViewBack=(ImageView) findViewById(R.id.activity_course_list_back);
		mLinearLayoutNoData=(LinearLayout) findViewById(R.id.no_data_linearlayout);
	}
	
	private void initData() {
		mTypeId=getIntent().getStringExtra("typeId");
		if(NetWorkUtils.checkNetworkConnection(CourseListActivity.this)){
			mHashMapCourse=new HashMap<String, String>();
			mHashMapCourse.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
			// Without a type id the request carries only the page, and the title keeps its text
			// from the layout.
			if(!TextUtils.isEmpty(mTypeId)){
				mHashMapCourse.put("sport_type", mTypeId);
				// The title is the "title" extra followed by "运动"; if the extra is missing,
				// String.valueOf turns it into "null".
				mTextViewTitle.setText(new StringBuilder(String.valueOf(getIntent().getStringExtra("title"))).append("运动").toString());
			}
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			InitCourse(mHashMapCourse);
		}else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CourseListActivity.this, "请连接网络");
		}
	}
	
	private void registerListener() {
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent mIntent=new Intent(CourseListActivity.this, CourseDetailActivity.class);
				// Row positions are one ahead of the data list, so position 1 reads
				// mListCourse.get(0). The course id is passed as a string extra.
				mIntent.putExtra("course_id", new StringBuilder(String.valueOf(mListCourse.get(position-1).getId())).toString());
				startActivity(mIntent);
			}
		});
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
	}
	
	/**
	 * Shows the loading dialog and the list, then fetches the course list for mHashMap in the
	 * background. A WeltelorException goes to failFilter, which hides the dialog and shows the
	 * no-data panel.
	 */
	private void InitCourse(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
			try {
				successCourse(Weltelor.getInstance(CourseListActivity.this).RequestCourseList(mHashMap));
			} catch (WeltelorException e) {
				failFilter(e.getResult());
			}
			}
		});
	}
	
	private void successCourse(final RequestCoursesListEntry getCourses) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A response whose data is null is handled like an empty result: the dialog closes
				// and the no-data panel replaces the list.
				if(getCourses.getData()!=null){
					HandleData(getCourses);
				}else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Merges one page into mListCourse. State 0 ends the refresh animation and replaces all rows;
	 * state 1 ends the load-more animation and appends. Afterwards the list is hidden if empty,
	 * the view is given the size of this page, and the list is marked fully loaded when the total
	 * is under 10.
	 */
	private void HandleData( final RequestCoursesListEntry getCourses) {
		mRequsetListCourse.clear();
		mRequsetListCourse=getCourses.getData();
		if(mRequsetListCourse!=null){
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
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}
		if(mListCourse.size()<=0){
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		mAutoListView.setResultSize(mRequsetListCourse.size());
		// The check counts the whole list, not just this page. A first page of 7 rows gives 7 < 10
		// and stops further loads, while 10 rows and then 3 more give 13 and leave load-more on.
		if(mListCourse!=null&&mListCourse.size()<10){
			mAutoListView.SetLoadFull();
		}
		mCourseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}
	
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
	
	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		// Tapping the no-data panel retries from page 1 as a refresh. If no request map exists
		// yet, initData builds one and sends the request.
		case R.id.no_data_linearlayout:
			if(NetWorkUtils.checkNetworkConnection(CourseListActivity.this)){
				ListViewState=0;
				mPagerNumber=1;
				if(mHashMapCourse==null){
					initData();
					break;
				}
				mHashMapCourse.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
				InitCourse(mHashMapCourse);
			}else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(CourseListActivity.this, "请连接网络");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		if(NetWorkUtils.checkNetworkConnection(CourseListActivity.this)){
			Log.i("weltelor", "houzui---LOAD");
			ListViewState=1;
			// Moves to the next page before sending, for example from "1" to "2". The rows are
			// appended because ListViewState is 1.
			mPagerNumber++;
			mHashMapCourse.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
			InitCourse(mHashMapCourse);
		}else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(CourseListActivity.this, "请连接网络");
		}
	}

	@Override
	public void onRefresh() {
		if(NetWorkUtils.checkNetworkConnection(CourseListActivity.this)){
			ListViewState=0;
			mPagerNumber=1;
			if(mHashMapCourse==null){
				initData();
				return;
			}
			mHashMapCourse.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
			Log.d("duodod", "houzui:mHashMapCourse---"+mHashMapCourse.toString());
			InitCourse(mHashMapCourse);
		}else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}
}
