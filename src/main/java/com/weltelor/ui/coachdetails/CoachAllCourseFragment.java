/*
 * Shows a paged list of one coach's courses inside CoachDetailsActivity, taking the coach id from
 * that activity and opening CourseDetailActivity when a row is tapped. Each fetch writes
 * coaches_id and page into the shared mHashMapCourse and calls InitCourse. InitCourse runs
 * Weltelor's RequestCourseList in a task given to the activity's executeRequest, then routes the
 * reply through successCourse or failFilter, which hand their view work to mActivity.ui.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more moves to the next page
 * and appends; ListViewState tells HandleData which of the two is under way. A loading dialog is
 * shown before each request and dismissed on each reply path.
 */
package com.weltelor.ui.coachdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeCourseAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.CourseListEntry;
import com.weltelor.entry.RequestCoursesListEntry;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachAllCourseFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private View mView;
	private int mItemWidth;
	private AutoListView mListView;
	private HomeCourseAdapter mCourseAdapter;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Backing list given to the adapter; it is only cleared and appended to, never replaced, so
	 * notifyDataSetChanged always sees the current contents.
	 */
	private List<CourseListEntry> mListCourse = new ArrayList<CourseListEntry>();
	/**
	 * Holds the latest page from the server; HandleData rebinds it to the response's list on each
	 * reply.
	 */
	private List<CourseListEntry> mRequsetListCourse = new ArrayList<CourseListEntry>();
	/**
	 * 0 while refreshing (replace the list), 1 while loading more (append); it starts at 0, so the
	 * first fetch replaces.
	 */
	private int ListViewState;
	/**
	 * Page number sent as the page parameter, starting at 1; after two loads-more it is 3, and a
	 * refresh sets it back to 1.
	 */
	private int mPagerNumber = 1;
	private String mCoachId;
	private LinearLayout mLinearLayoutNoData;
	private CoachDetailsActivity mActivity;
	private HashMap<String, String> mHashMapCourse;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (CoachDetailsActivity) getActivity();
		mView = inflater
				.inflate(R.layout.fragment_coach_all_course, null);
		InitView();
		// The screen width in pixels sets both size arguments of the loading dialog to a third of
		// it; 1080 px gives 360 and 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth/3,  mItemWidth/3);
		InitData();
		mCourseAdapter = new HomeCourseAdapter(mListCourse, getActivity());
		mListView.setAdapter(mCourseAdapter);
		RegisterListener();
		return mView;
	}
	private void InitView() {
		mListView = (AutoListView) mView.findViewById(R.id.fragment_coach_all_course_show_list);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}
	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mCoachId = mActivity.GetCoachId();
			// With no coach id nothing is requested and neither view's visibility changes.
			if (!TextUtils.isEmpty(mCoachId)) {
				mListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				mHashMapCourse = new HashMap<String, String>();
				mHashMapCourse.put("coaches_id", mCoachId);
				mHashMapCourse.put("page", "" + mPagerNumber);
				InitCourse(mHashMapCourse);
			}
		}else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	private void RegisterListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(getActivity(), CourseDetailActivity.class);
				// The click position is reduced by one before indexing mListCourse, so position 1
				// maps to the first course; the id is sent as a string.
				mIntent.putExtra("course_id", mListCourse.get(arg2 - 1).getId() + "");
				startActivity(mIntent);
			}
		});
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the empty-state view retries the first-page fetch, which is the way back
				// after starting without a connection.
				InitData();
			}
		});
	}
	private void InitCourse(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		// Success and failure both go to methods that post their view changes as a Runnable
		// through mActivity.ui.
		mActivity.executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestCoursesListEntry getCourses = Weltelor
							.getInstance(
									mActivity
											.getApplicationContext())
							.RequestCourseList(mHashMap);
					successCourse(getCourses);
				} catch (WeltelorException e) {
					Result result = e.getResult();
					failFilter(result);
				}

			}
		});
	}
	private void successCourse(final RequestCoursesListEntry getCourses) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				} else {
					// A reply without a data list still has to close the dialog opened in
					// InitCourse.
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}
	private void failFilter(final Result result) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

		});

	}
	private void HandleData(RequestCoursesListEntry getCourses) {
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();
		if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) {
			switch (ListViewState) {
			case 0:
				mListView.onRefreshComplete();
				mListCourse.clear();
				mListCourse.addAll(mRequsetListCourse);
				break;
			case 1:
				mListView.onLoadComplete();
				mListCourse.addAll(mRequsetListCourse);
				break;
			}
			mListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
		} else if (mListCourse.size() <= 0 || mListCourse == null) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		mListView.setResultSize(mRequsetListCourse.size());
		// Fewer than 10 courses in total marks the list as fully loaded; a first page of 7 courses
		// triggers it.
		if (mListCourse != null && (mListCourse.size()< 10)) {
			mListView.SetLoadFull();
		}
		mCourseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}
	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 0;
			mPagerNumber = 1;
			// Reuses the map built in InitData, overwriting page with 1.
			mHashMapCourse.put("coaches_id", mCoachId);
			mHashMapCourse.put("page", "" + mPagerNumber);
			InitCourse(mHashMapCourse);
		}else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 1;
			// The page advances before the request; the first load-more goes from 1 to 2.
			mPagerNumber++;
			mHashMapCourse.put("coaches_id", mCoachId);
			mHashMapCourse.put("page", "" + mPagerNumber);
			InitCourse(mHashMapCourse);
		}else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
