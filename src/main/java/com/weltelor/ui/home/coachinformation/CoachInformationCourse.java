/*
 * Shows one coach's courses in a paged list with pull-to-refresh and load-more, starting from page
 * 1. InitData fills mRequestCoach with the coach id from the parent activity and a page number,
 * and InitRequst sends it through the activity's executeRequest. The reply, or the caught
 * WeltelorException, is handled by SuccessCoachDetails or failFilter inside a Runnable given to
 * the activity's ui method. SuccessCoachDetails first stores the coach's name, gender and brand in
 * fields. getListCourse then turns each course entry into a Course that carries those values, and
 * the results are merged into mListCoursePhoto for the adapter.
 */
package com.weltelor.ui.home.coachinformation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.CourseAnimarionAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.CoachDetailsCourseEntry;
import com.weltelor.entry.CoachDetailsEntry;
import com.weltelor.entry.Course;
import com.weltelor.entry.RequestCoachDetailsEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachInformationCourse extends BaseFragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, View.OnClickListener {
	private View mView;
	/** 父Activity **/
	private CoachInformation mCoachInformation;
	/** 没有数据区域 **/
	private LinearLayout mNoDataLin, mNoNetWork;
	/** 加载对话框 **/
	private MyLoadingDialog myLoadingDialog;
	/** ListView **/
	private AutoListView mListView;
	/** 适配器 **/
	private CourseAnimarionAdapter adapter;
	/** 刷新、加载状态 **/
	private int ListViewState;
	/** 页数 **/
	private int mPageNumber;
	/** 屏幕宽度 **/
	private int mItemWidth;
	/** 点击重新加载、网络 **/
	private LinearLayout mClickData, mClicKNetwork;
	/** 服务器请求的教练数据 **/
	private CoachDetailsEntry mCoachDetailsEntry;
	/** 教练课程信息 **/
	private List<CoachDetailsCourseEntry> mEntries;
	/** 课程数据 **/
	private Course mCourse;
	/** 用于显示在ListView的教练动画 **/
	private List<Course> mListCoursePhoto = new ArrayList<Course>();
	/** 请求服务返回的教练动画数据 **/
	private List<Course> mRequsetListCourse = new ArrayList<Course>();
	/** 请求参数 **/
	private HashMap<String, String> mRequestCoach = new HashMap<String, String>();
	/** 教练名字 **/
	private String mCoachName;
	/** 教练性别 **/
	private String mCoachGender;
	/** 教练品牌 **/
	private String mBrandName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.coach_information_course, null);
		this.mCoachInformation = (CoachInformation) getActivity();
		InitView();
		// The adapter is given mListCoursePhoto, the same list that the success handler clears and
		// extends in place.
		adapter = new CourseAnimarionAdapter(mListCoursePhoto, getActivity());
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		RegisterListener();
		mListView.setAdapter(adapter);
		return mView;
	}

	// 注册监听
	private void RegisterListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mClickData.setOnClickListener(this);
		mClicKNetwork.setOnClickListener(this);
	}

	// 初始化数据
	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			// Every InitData call starts over as a refresh of page 1, so the first load and the
			// no-data retry both replace the list with the first page.
			ListViewState = 0;
			mPageNumber = 1;
			mRequestCoach.put("coaches_id", mCoachInformation.GetCoachId());
			mRequestCoach.put("page", mPageNumber + "");
			InitRequst(mRequestCoach);
		} else {
			// Without a connection the list is hidden and the no-network panel is shown, and
			// nothing is requested.
			mListView.setVisibility(View.GONE);
			mNoNetWork.setVisibility(View.VISIBLE);
		}
	}

	// 初始化UI
	private void InitView() {
		mListView = (AutoListView) mView.findViewById(R.id.coach_information_course_listview);
		mNoDataLin = (LinearLayout) mView.findViewById(R.id.no_data_main_lin);
		mNoNetWork = (LinearLayout) mView.findViewById(R.id.no_network_main_lin);
		mClickData = (LinearLayout) mView.findViewById(R.id.no_data_lin);
		mClicKNetwork = (LinearLayout) mView.findViewById(R.id.no_network_lin);
	}

	// 请求教练课程动画数据
	private void InitRequst(final HashMap<String, String> mHashMap) {
		// The dialog opened here is closed by SuccessCoachDetails or by failFilter.
		myLoadingDialog.ShowLoading();
		mCoachInformation.executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestCoachDetailsEntry mResult = Weltelor.getInstance(getActivity()).RequestCoachDetail(mHashMap);
					SuccessCoachDetails(mResult);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	// 错误代码
	private void failFilter(final Result result) {
		mCoachInformation.ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				// Only the active indicator is closed; a failure leaves the list contents and the
				// panels as they were.
				if (ListViewState == 0) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());
			}
		});
	}

	// 获取所有课程信息
	private List<Course> getListCourse(List<CoachDetailsCourseEntry> mList) {
		// Iterates the field mEntries, which SuccessCoachDetails assigns just before calling this,
		// and makes one Course per entry in order. Name, gender and brand come from the
		// coach-level fields set in that handler, so they are the same for every course.
		List<Course> mListCourse = new ArrayList<Course>();
		for (int i = 0; i < mEntries.size(); i++) {
			mCourse = new Course(mEntries.get(i).getId(), // 课程Id
					mEntries.get(i).getCourse_name(), // 课程名字
					mEntries.get(i).getCourses_picture_url(), // 课程图片
					mCoachName, // 教练名字
					mCoachGender, // 教练性别
					mEntries.get(i).getScore(), // 分值
					mEntries.get(i).getClass_hour(), // 课时
					mBrandName, // 品牌名字
					mEntries.get(i).getClass_hour(),
					mEntries.get(i).getPrice(),
					mEntries.get(i).getName(),
					"",
					mEntries.get(i).getAddress(), "");
			mListCourse.add(mCourse);
		}
		return mListCourse;
	}

	// 数据返回回调
	private void SuccessCoachDetails(final RequestCoachDetailsEntry mResult) {
		mCoachInformation.ui(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// A null response shows the no-data toast but closes neither the refresh nor the
				// load indicator.
				if (mResult != null) {
					mCoachDetailsEntry = mResult.getData();
					if (mCoachDetailsEntry != null) {
						// A name, gender or brand omitted by the server is kept as an empty string.
						mCoachName = mCoachDetailsEntry.getCoaches_name() == null ? "" : mCoachDetailsEntry.getCoaches_name().toString();
						mCoachGender = mCoachDetailsEntry.getGender() == null ? "" : mCoachDetailsEntry.getGender().toString();
						mBrandName = mCoachDetailsEntry.getBrand() == null ? "" : mCoachDetailsEntry.getBrand().toString();
						// getListCourse reads mCoachName, mCoachGender and mBrandName, so these
						// three must be set before it runs.
						mEntries = mCoachDetailsEntry.getGet_courses_info();
						if (mEntries != null && mEntries.size() > 0) {
							mRequsetListCourse.clear();
							// The field is rebuilt from this response, so it holds only the latest
							// page's courses.
							mRequsetListCourse = getListCourse(mEntries);
							if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) {
								// Example: with 8 courses shown, a load-more page of 3 gives 11,
								// while a refresh of 3 replaces everything with those 3.
								switch (ListViewState) {
								case 0:
									mListView.onRefreshComplete();
									mListCoursePhoto.clear();
									mListCoursePhoto.addAll(mRequsetListCourse);
									break;
								case 1:
									mListView.onLoadComplete();
									mListCoursePhoto.addAll(mRequsetListCourse);
									break;
								}
								mListView.setVisibility(View.VISIBLE);
								mNoNetWork.setVisibility(View.GONE);
								mNoDataLin.setVisibility(View.GONE);
							} else {
								MyToast.ShowToast(getActivity(), "暂无数据!");
							}
						} else {
							// An empty or missing course list clears the last-page list, so the
							// result size set below is 0. Courses already listed stay, even on
							// refresh, and the no-data panel shows only when nothing is listed.
							mRequsetListCourse.clear();
							if (ListViewState == 0) {
								mListView.onRefreshComplete();
							} else {
								mListView.onLoadComplete();
							}
							if (mListCoursePhoto.size() <= 0 || mListCoursePhoto == null) {
								mListView.setVisibility(View.GONE);
								mNoDataLin.setVisibility(View.VISIBLE);
								MyToast.ShowToast(getActivity(), "暂无数据!");
							}
						}
						// Fewer than 8 courses in total marks the list fully loaded. For example,
						// a first page of 5 triggers SetLoadFull, while 8 or more leaves load-more
						// available.
						if (mListCoursePhoto != null && mListCoursePhoto.size() < 8) {
							mListView.SetLoadFull();
						}
						// The adapter is handed the shown list, and the result size of the latest
						// page is set, before the list view is told to redraw.
						adapter.notifyData(mListCoursePhoto);
						mListView.setResultSize(mRequsetListCourse.size());
						adapter.notifyDataSetChanged();
					}
				} else {
					MyToast.ShowToast(getActivity(), "暂无数据!");
				}
				// The dialog is closed here whatever the outcome, including a null response or
				// null coach data.
				myLoadingDialog.DismissLoading();
			}
		});
	}

	// 单击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_lin:// 点击重新获取数据
			mNoDataLin.setVisibility(View.GONE);
			InitData();
			break;
		case R.id.no_network_lin:// 设置网络
			NetWorkUtils.setNetworkMethod(getActivity());
			break;
		}
	}

	@Override
	public void onRefresh() {
		// InitData itself resets the page to 1 and the state to 0, so this refresh replaces the
		// list with the first page.
		ListViewState = 0;
		InitData();
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 1;
			// Only page is overwritten, so coaches_id from InitData is reused; after page 1, the
			// first load-more asks for page 2.
			mPageNumber++;
			mRequestCoach.put("page", mPageNumber + "");
			InitRequst(mRequestCoach);
		} else {
			MyToast.ShowToast(getActivity(), "网络未连接！");
		}
	}
}
