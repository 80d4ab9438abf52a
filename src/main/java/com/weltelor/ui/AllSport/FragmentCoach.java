/*
 * Shows a paged coach list with pull-to-refresh and load-more, filtered by the host activity's
 * search text. A single adapter is built over mListCoach in onCreateView, and responses change
 * that list in place. ListViewState and mPagerNumber decide each load: refresh, search and retry
 * reset to page 1 and replace the rows, while load-more goes to the next page and appends.
 * Requests run through AllSportActivity.executeRequest. Results return via activity.ui to
 * HandleData or failFilter, which also end the list's refresh or load indicators and the loading
 * dialog.
 */
package com.weltelor.ui.AllSport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeCoachShowAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.CoachListEntry;
import com.weltelor.entry.RequestCoachListEntry;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCoach extends BaseFragment implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AllSportActivity.OnSearhTextChange {
	private View mView;

	/**
	 * Page number sent as "page"; starts at 1, onLoad increments it and refresh, retry and search
	 * reset it to 1.
	 */
	private int mPagerNumber = 1;
	private int mItemWidth;
	/**
	 * HandleData reads this to choose replace or append and which completion callback to fire; it
	 * starts at 0.
	 */
	private int ListViewState;// 0 刷新，1 加载更多
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private MyLoadingDialog myLoadingDialog;

	/**
	 * Rows held by the adapter; changed in place with clear and addAll, followed by
	 * notifyDataSetChanged.
	 */
	private List<CoachListEntry> mListCoach = new ArrayList<CoachListEntry>();
	/**
	 * Rows of the most recent response only; reassigned on every response.
	 */
	private List<CoachListEntry> mRequsetListCoach = new ArrayList<CoachListEntry>();

	private HomeCoachShowAdapter mHomeCoachShowAdapter;

	/**
	 * Shared parameter map that onLoad and onRefresh overwrite in place; initData replaces it with
	 * a new map.
	 */
	private HashMap<String, String> mHashMapCoach;
	private String mSearch = "search";// 用来搜索

	private String mSearchString = "";
	private boolean IsShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_sport_coach, null);
		InitView();
		mHomeCoachShowAdapter = new HomeCoachShowAdapter(mListCoach,getActivity());
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		mAutoListView.setAdapter(mHomeCoachShowAdapter);
		initData();
		RegisterListener();
		return mView;
	}

	private void InitView() {
		mAutoListView = ((AutoListView) mView
				.findViewById(R.id.fragment_sport_coach_list));
		mLinearLayoutNoData = ((LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout));
	}

	private void initData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mHashMapCoach = new HashMap<String, String>();
			mHashMapCoach.put("page", mPagerNumber + "");
			mHashMapCoach.put(mSearch, mSearchString);
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			InitCoach(mHashMapCoach);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IsShow = true;
	}

	/**
	 * 获取教练数据
	 * 
	 * @param mHashMap
	 */
	private void InitCoach(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		mAutoListView.SetLoadFull();
		// The activity is captured once so the background task does not call getActivity again.
		final AllSportActivity activity = (AllSportActivity) getActivity();
		activity.executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(
							activity.getApplicationContext())
							.RequestCoachList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 获取数据成功
	 * 
	 * @param getCourses
	 */
	private void successCourse(final RequestCoachListEntry getCourses) {
		final AllSportActivity activity = (AllSportActivity) getActivity();
		// Detached fragment: the response is dropped.
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {

			@Override
			public void run() {
				//判断数据是否能正确解析
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				} else {
					//不能解析的话，显示时没数据的界面
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * 数据处理
	 * 
	 * @param getCourses
	 */
	private void HandleData(RequestCoachListEntry getCourses) {
		mRequsetListCoach.clear();
		// Reassigned right after clear, so clear only affects the previous response list.
		mRequsetListCoach = getCourses.getData();
		//判断是否从服务器取到数据
		if (mRequsetListCoach.size() > 0 && mRequsetListCoach != null) {
			//判断ListView的状态是处于刷新-加载更多当中
			switch (ListViewState) {
			// Refresh: completes the pull indicator and replaces every row with page 1.
			case 0:
				mAutoListView.onRefreshComplete();
				mListCoach.clear();
				mListCoach.addAll(mRequsetListCoach);
				break;
			// Load-more: completes the footer indicator and appends the new page after the
			// existing rows.
			case 1:
				mAutoListView.onLoadComplete();
				mListCoach.addAll(mRequsetListCoach);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else {
			// An empty page empties the list only on refresh; on load-more the rows already shown
			// are kept.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mListCoach.clear();
			} else {
				mAutoListView.onLoadComplete();
			}
			// The no-data layout appears only when nothing is held, so an empty third page after
			// two full pages still shows 20 rows.
			if (mListCoach.size() <= 0 || mListCoach == null) {
				//服务器返回值为空的话，显示时没数据的界面
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// Gives the list the size of the latest page, which is 0 for an empty one.
		mAutoListView.setResultSize(mRequsetListCoach.size());
		// Counts the rows held in total, not the page: a first page of 7 calls SetLoadFull, but 10
		// plus 5 more does not.
		if (mListCoach != null && mListCoach.size() < 10) {
                mAutoListView.SetLoadFull();
		}
		mHomeCoachShowAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();// 取消加载进度条
	}

	/**
	 * 获取教练数据失败
	 */
	private void failFilter(Result result) {
		final AllSportActivity activity = (AllSportActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	private void RegisterListener() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(getActivity(), CoachDetailsActivity.class);
				// 列表带有头部，位置需减一
				mIntent.putExtra("coach_id", mListCoach.get(position - 1).getId() + "");
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				ListViewState = 0;
				mPagerNumber = 1;
				// The map is still null if the first initData ran offline, so it is created here
				// before the retry.
				if (mHashMapCoach == null) {
					mHashMapCoach = new HashMap<String, String>();
				}
				mHashMapCoach.put("page", mPagerNumber + "");
				mHashMapCoach.put(mSearch, mSearchString);
				InitCoach(mHashMapCoach);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc");
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 1;
			// The page advances before the request is sent and is not changed if the request
			// fails.
			mPagerNumber++;
			mHashMapCoach.put("page", mPagerNumber + "");
			mHashMapCoach.put(mSearch, mSearchString);
			InitCoach(mHashMapCoach);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc");
		}

	}

	/*
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 0;
			mPagerNumber = 1;
			mHashMapCoach.put("page", mPagerNumber + "");
			mHashMapCoach.put(mSearch, mSearchString);
			InitCoach(mHashMapCoach);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc");
		}
	}

	@Override
	public void onTextChanged(int status, String mContent) {

		// Only status 2 applies here; a new search always starts again from page 1 as a refresh.
		if (2 == status) {
			ListViewState = 0;
			mPagerNumber = 1;
			mSearchString = mContent;
			// Before the first onResume the text is only stored and is used by the next request.
			if (IsShow) {
				initData();
			}
		}

	}

}
