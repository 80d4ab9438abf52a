/*
 * Shows the signed-in user's released courses in a paged pull-to-refresh list and lets each row be
 * switched between listed and unlisted. Each request runs as a background task through
 * executeRequest, and the success and failure handlers post back with ui(...) before they touch
 * any view. The shared mHashMap carries api_key and page for every list request. ListViewState and
 * mPagerNumber decide whether a response replaces the list (refresh from page 1) or is appended to
 * it (load more, next page). A successful status change resets to page 1 and reloads, so the new
 * status shows.
 */
package com.weltelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.CoachReleaseAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.MyReleaseDataEntry;
import com.weltelor.entry.RequestMyReleaseEntry;
import com.weltelor.entry.UserEntry;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyReleaseCourseActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView mAutoListView;// listview控件
	/**
	 * The list the adapter renders; it is only changed in place with clear and addAll, so the
	 * adapter keeps seeing the same object.
	 */
	private List<MyReleaseDataEntry> mReleaseList = new ArrayList<MyReleaseDataEntry>();// 接收系列list
	/**
	 * Holds just the rows of the latest response; its size is handed to the list view as the
	 * result size.
	 */
	private List<MyReleaseDataEntry> mRequestReleaseList = new ArrayList<MyReleaseDataEntry>();// 接收请求系列list
	private CoachReleaseAdapter mCoachReleaseAdapter;// 系列adapter

	private ImageView mImageViewBack;

	/**
	 * Set before each request and read when the response arrives, to choose refresh or load
	 * completion and whether rows replace or append.
	 */
	private int ListViewState = 0;// 0下拉刷新，1上拉加载
	private int mDeleteIndex;// 点击删除时所对应的index
	private int mItemWidth;// 屏幕的宽度
	private MyLoadingDialog myLoadingDialog;// dialog
	/**
	 * Shared by every list request: api_key stays once set, and the page entry is overwritten
	 * before each call.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();// 请求集合
	/**
	 * Reset to 1 on refresh, retry or a status change, and raised by one for each load-more.
	 */
	private int mPagerNumber = 1;// 分页的页数

	private UserEntry mUserEntry;// 用户对象

	private LinearLayout mLinearLayoutNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_release_course);
		ValidityUtils.initSystemBar(this);

		// Views must be found before the adapter is attached and before InitData and
		// RegisterLisenter use them.
		InitView();

		// The loading dialog is a square a third of the screen width; a 1080 px wide screen gives
		// 360 x 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);

		mCoachReleaseAdapter = new CoachReleaseAdapter(mReleaseList, this);
		mAutoListView.setAdapter(mCoachReleaseAdapter);

		InitData();

		RegisterLisenter();

	}

	/**
	 * 注册lisenter
	 */
	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);

		mCoachReleaseAdapter.SetOnClickXiaJiaItem(new CoachReleaseAdapter.SetClickXiaJia() {

			@Override
			public void setClickItem(int item) {
				// Without a stored user, taps do nothing, because the request needs api_key.
				if (mUserEntry != null) {
					mDeleteIndex = item;// 获取index
					// Status "0" means listed, so the request asks for status 1 to unlist; any
					// other status asks for 0 to list again. Both branches send api_key,
					// courses_id and the new status.
					if ("0".equals(mReleaseList.get(item).getStatus())) {
						// 为0为上架，需要下架
						HashMap<String, String> mDeleteHashMap = new HashMap<String, String>();
						mDeleteHashMap
								.put("api_key", mUserEntry.getApi_key());
						mDeleteHashMap
								.put("courses_id",
										mReleaseList.get(item).getCourses_id());
						mDeleteHashMap.put("status", 1 + "");
						DeleteItem(mDeleteHashMap);
					} else {
						// 为1为下架，需要上架
						HashMap<String, String> mDeleteHashMap = new HashMap<String, String>();
						mDeleteHashMap
								.put("api_key", mUserEntry.getApi_key());
						mDeleteHashMap
								.put("courses_id",
										mReleaseList.get(item).getCourses_id());
						mDeleteHashMap.put("status", 0 + "");
						DeleteItem(mDeleteHashMap);
					}

				}

			}
		});

		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// AutoListView puts a header row at position 0, so the data index is arg2 - 1;
				// header and footer clicks fall outside the list and are ignored.
				if (arg2 < 1 || arg2 > mReleaseList.size()) {
					return;
				}
				// Unlisted rows (status "1") only show a toast; other rows open the detail screen
				// with courses_id as the "course_id" extra. A tap at position 3 reads row 2.
				if ("1".equals(mReleaseList.get(arg2 - 1).getStatus())) {
					MyToast.ShowToast(MyReleaseCourseActivity.this,
							"课程已下架，无法查看");
				} else {
					Intent mIntent = new Intent(MyReleaseCourseActivity.this,
							CourseDetailActivity.class);
					mIntent.putExtra("course_id", mReleaseList
							.get(arg2 - 1).getCourses_id()
							+ "");
					startActivity(mIntent);
				}
			}
		});

	}

	/**
	 * Sends the status change on a background task; the string reply goes to successDelete, and a
	 * WeltelorException goes to failFilter.
	 */
	private void DeleteItem(final HashMap<String, String> deleteItem) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successDelete(Weltelor.getInstance(getApplicationContext())
							.RequestDeleteRelease(deleteItem));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successDelete(final String requestDeleteRelease) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty reply does nothing, and bad JSON is only logged, so neither shows a
				// toast.
				if (!TextUtils.isEmpty(requestDeleteRelease)) {
					JSONObject mJsonObject;
					try {
						mJsonObject = new JSONObject(requestDeleteRelease);
						int code = mJsonObject.getInt("code");
						// On code 200 the list reloads from page 1 in refresh mode; any other code
						// toasts failure and keeps the current rows.
						if (code == 200) {
							ListViewState = 0;
							mPagerNumber = 1;
							mHashMap.put("page",
									new StringBuilder(String
											.valueOf(mPagerNumber)).append("")
											.toString());
							InitCourseList(mHashMap);
							MyToast.ShowToast(MyReleaseCourseActivity.this,
									"设置成功!");
						} else {
							MyToast
							.ShowToast(MyReleaseCourseActivity.this, "设置失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		});
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		if (NetWorkUtils.checkNetworkConnection(this)) {
			// With no stored user, no request is made and the list stays as laid out.
			if (mUserEntry != null) {
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("page", mPagerNumber + "");
				// 执行请求操作
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitCourseList(mHashMap);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}

	}

	@Override
	public void contentView() {

	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_coach_release_course_back);
		mAutoListView = (AutoListView) findViewById(R.id.activity_coach_release_course_listview);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_coach_release_course_back:
			finish();
			break;
		case R.id.no_data_linearlayout:
			// Tapping the no-data panel retries from page 1; api_key is set again here because
			// InitData may have skipped it.
			if (NetWorkUtils.checkNetworkConnection(this)) {
				ListViewState = 0;
				mPagerNumber = 1;
				if (mUserEntry != null) {
					mHashMap.put("api_key", mUserEntry.getApi_key());
				}
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				mHashMap.put("page", new StringBuilder(String
						.valueOf(mPagerNumber)).append("").toString());
				InitCourseList(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(this, "请连接网络");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化课程列表
	 */
	private void InitCourseList(final HashMap<String, String> mHashMap) {
		// The dialog shown here is dismissed by HandleData, by the null-data branch of
		// successCourse, or by failFilter.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(getApplicationContext())
							.RequestCoachRelease(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	private void successCourse(final RequestMyReleaseEntry getCourses) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A reply with null data shows the no-data panel even when rows are already
				// loaded.
				if(getCourses.getData() != null){
					HandleData(getCourses);
				}else{
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 处理返回来的数据
	 * 
	 * @param getCourses
	 */
	private void HandleData(final RequestMyReleaseEntry getCourses) {
		mRequestReleaseList.clear();
		mRequestReleaseList = getCourses.getData();
		// A non-empty page either replaces all rows (refresh) or is appended (load more).
		if (mRequestReleaseList.size() > 0 && mRequestReleaseList != null) {
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mReleaseList.clear();
				mReleaseList.addAll(mRequestReleaseList);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mReleaseList.addAll(mRequestReleaseList);
				break;

			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else {
			// An empty page clears the list on refresh but keeps the existing rows on load-more;
			// the no-data panel appears only if no rows remain.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mReleaseList.clear();
			} else {
				mAutoListView.onLoadComplete();
			}
			if (mReleaseList.size() <= 0 || mReleaseList == null) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// 返回来的课程个数
		mAutoListView.setResultSize(mRequestReleaseList.size());
		// Fewer than 10 rows in total marks the list as fully loaded; for example, page 1
		// returning 7 rows stops further load-more.
		if (mReleaseList != null && mReleaseList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		// 通知adapter刷新数据、
		mCoachReleaseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An API error shows the no-data panel only when no rows are loaded; the error
				// result is not shown to the user.
				myLoadingDialog.DismissLoading();
				if (ListViewState == 0) {
					mAutoListView.onRefreshComplete();
				} else {
					mAutoListView.onLoadComplete();
				}
				if (mReleaseList.isEmpty()) {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(MyReleaseCourseActivity.this)) {
			ListViewState = 0;
			mPagerNumber = 1;
			mHashMap.put("page", mPagerNumber + "");
			InitCourseList(mHashMap);
		} else {
			// With no network, the list is hidden behind the no-data panel, whose tap handler
			// retries.
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(MyReleaseCourseActivity.this)) {
			ListViewState = 1;
			// The page is raised before the request, so after page 2 the next load asks for page
			// 3.
			mPagerNumber++;
			mHashMap.put("page", mPagerNumber + "");
			InitCourseList(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

}
