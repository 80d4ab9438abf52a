/*
 * Shows a paged list of courses and opens a detail screen for the one tapped. onCreateView finds
 * the views, sizes the loading dialog, queues page 1 through initData, then binds the adapter and
 * listeners. Pull to refresh, load more and a tap on the empty panel write the page into
 * mHashMapCourse, set ListViewState and call InitCourse, which runs the request on the host
 * activity's executor. successCourse and failFilter post the outcome to the UI thread, restoring
 * the list state captured when the request was queued, and HandleData merges the page into
 * mListCourse.
 */
package com.weltelor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class CourseFragment extends BaseFragment implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private View mView;
	private AutoListView mAutoListView;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	/**
	 * Page sent under "page"; reset to 1 on refresh and retry, raised by one on each load more.
	 */
	private int mPagerNumber = 1;
	/**
	 * Rows shown by the adapter, which holds this same list, so it is changed in place rather than
	 * replaced.
	 */
	private List<CourseListEntry> mListCourse = new ArrayList<CourseListEntry>();
	private List<CourseListEntry> mRequsetListCourse = new ArrayList<CourseListEntry>();
	private LinearLayout mLinearLayoutNoData;
	private HomeCourseAdapter mCourseAdapter;
	// 0: refresh, 1: load more
	private int ListViewState;
	/**
	 * Request parameters; created in initData, so onCreateView must have run before any listener
	 * uses it.
	 */
	private HashMap<String, String> mHashMapCourse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_course_show_fragment, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
				mItemWidth / 3);
		initData();
		mCourseAdapter = new HomeCourseAdapter(mListCourse, getActivity());
		mAutoListView.setAdapter(mCourseAdapter);
		RegisterListener();
		return mView;
	}

	private void RegisterListener() {
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(getActivity(),CourseDetailActivity.class);
				// List positions run one ahead of mListCourse, so position 1 opens the first
				// course.
				mIntent.putExtra("course_id", mListCourse.get(arg2 - 1).getId()+"");
				startActivity(mIntent);
			}
		});
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
	}

	private void initData() {
		mHashMapCourse = new HashMap<String, String>();
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			// Only the page key is sent; this list has no search.
			mHashMapCourse.put("page", mPagerNumber+"");
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			InitCourse(mHashMapCourse);
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
		
	}

	/**
	 * The host activity must be a HomeFragmentActivity, because the request goes through its
	 * executor. A copy of the map and the list state are taken when the task is queued, so each
	 * answer is merged as the request it answers.
	 */
	private void InitCourse(HashMap<String, String> mHashMap) {
		final HashMap<String, String> mParams = new HashMap<String, String>(mHashMap);
		// Captured so the answer is merged as the refresh or load that asked for it, even if
		// another trigger changes ListViewState first; e.g. a load more started while a refresh is
		// pending leaves state 0 for the refresh's answer.
		final int mState = ListViewState;
		myLoadingDialog.ShowLoading();
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		// Set to 10 before each request; HandleData sets it again from the size of the page
		// received.
		mAutoListView.setResultSize(10);
		// The application context is taken now, on the UI thread, because the task may run after
		// the fragment has left its activity.
		final Context appContext = getActivity().getApplicationContext();
		((HomeFragmentActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							successCourse(mState, Weltelor.getInstance(
									appContext).RequestCourseList(mParams));
						} catch (WeltelorException e) {
							failFilter(mState, e.getResult());
						}
					}
				});
	}

	private void successCourse(final int mState, final RequestCoursesListEntry getCourses) {
		HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
		// If the fragment was detached while the request ran, the answer is dropped.
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				// Restores the captured state before merging; answers are not compared with later
				// requests, so each one that arrives is applied in turn.
				ListViewState = mState;
				if(getCourses.getData()!=null){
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
	 * A non-empty page completes the refresh or load and replaces or extends mListCourse according
	 * to ListViewState. An empty page leaves mListCourse as it is in either state, and the empty
	 * panel shows only if nothing has been loaded so far.
	 */
	private void HandleData(RequestCoursesListEntry getCourses) {
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();
		if(mRequsetListCourse.size()>0&&mRequsetListCourse!=null){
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
		}else{
			if(mListCourse.size()<=0||mListCourse==null){
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		mAutoListView.setResultSize(mRequsetListCourse.size());
		// Checked against the whole list: a first page of 6 rows marks the list full, while 25
		// rows after several loads do not.
		if(mListCourse!=null&&mListCourse.size()<10){
			mAutoListView.SetLoadFull();
		}
		mCourseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * Reached for any WeltelorException; the result is not read, the captured state picks which
	 * indicator to end, and the empty panel shows so a tap can retry.
	 */
	private void failFilter(final int mState, Result result) {
		HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				ListViewState = mState;
				switch (ListViewState) {
				case 0:
					mAutoListView.onRefreshComplete();
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				}
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView.findViewById(R.id.home_course_show_list);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_linearlayout:
			if(NetWorkUtils.checkNetworkConnection(getActivity())){
				// A retry from the empty panel works like a refresh.
				ListViewState = 0;
				mPagerNumber = 1;
				mHashMapCourse.put("page", mPagerNumber+"");
				InitCourse(mHashMapCourse);
			}else{
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			ListViewState = 0;
			mPagerNumber = 1;
			mHashMapCourse.put("page", mPagerNumber+"");
			InitCourse(mHashMapCourse);
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			ListViewState = 1;
			// The page number is raised before the request; e.g. after page 1, load more asks for
			// page 2.
			mPagerNumber++;
			mHashMapCourse.put("page", mPagerNumber+"");
			InitCourse(mHashMapCourse);
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
