/*
 * Shows the coaches of one venue as a paged list, reading the venue id from the launching intent's
 * "venue_id" extra. initData builds the request map and InitCoach calls RequestCoachList inside a
 * task passed to executeRequest. The parsed response goes to successCourse and a
 * WeltelorException's Result goes to failFilter; both make their view changes inside ui(...).
 * HandleData merges each page into mListCoach, the list behind the adapter, replacing it on
 * refresh and appending to it on load-more. ListViewState and mPagerNumber are shared by the list
 * callbacks and HandleData, so every caller sets them before calling InitCoach.
 */
package com.weltelor.ui.venuedetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeCoachShowAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CoachListEntry;
import com.weltelor.entry.RequestCoachListEntry;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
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
 * 
 * 教练页面
 * 
 * 
 */
public class VenueCoachActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * 当前页
	 */
	private int mPagerNumber = 1;
	/**
	 * 当前列表类型：0 刷新，1 加载更多
	 */
	private int ListViewState;

	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Rows shown by the adapter. The adapter receives this instance once in onCreate, so
	 * HandleData changes it in place and never reassigns it.
	 */
	private List<CoachListEntry> mListCoach = new ArrayList<CoachListEntry>();
	/**
	 * Holds the latest page from the server, and its size is what setResultSize receives.
	 */
	private List<CoachListEntry> mRequsetListCoach = new ArrayList<CoachListEntry>();
	private HomeCoachShowAdapter mHomeCoachShowAdapter;
	/**
	 * Screen width in pixels, used only to size the loading dialog.
	 */
	private int mItemWidth;
	/**
	 * 教练请求参数
	 */
	private HashMap<String, String> mHashMapCoach;
	/**
	 * 场地id
	 */
	private String mStringVenueId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_coachs);
		ValidityUtils.initSystemBar(this);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The dialog is a square one third of the screen width, e.g. a 1080 px wide screen gives
		// 360 by 360.
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		initData();
		mHomeCoachShowAdapter = new HomeCoachShowAdapter(mListCoach, this);
		mAutoListView.setAdapter(mHomeCoachShowAdapter);
		RegisterListener();
	}

	@Override
	public void contentView() {

	}

	/**
	 * 控件初始化
	 */
	private void InitView() {
		mAutoListView = (AutoListView) findViewById(R.id.activity_venue_coachs_listview);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			// With a network but an empty or missing venue id, no request is made and
			// mHashMapCoach stays null; the no-data click handler checks for that null and reruns
			// initData.
			mStringVenueId = getIntent().getStringExtra("venue_id");
			if (!TextUtils.isEmpty(mStringVenueId)) {
				mHashMapCoach = new HashMap<String, String>();
				// The coach request sends the venue id under the key "venues_id".
				mHashMapCoach.put("venues_id", mStringVenueId);
				// mPagerNumber starts at 1 and ListViewState at 0, so the first load is merged as
				// a refresh.
				mHashMapCoach.put("page", mPagerNumber + "");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitCoach(mHashMapCoach);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 事件注册
	 */
	private void RegisterListener() {
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(VenueCoachActivity.this,
						CoachDetailsActivity.class);
				// List positions are one above the index in mListCoach: tapping position 1 opens
				// mListCoach.get(0).
				mIntent.putExtra("coach_id", mListCoach.get(arg2 - 1).getId()
						+ "");
				startActivity(mIntent);
			}
		});
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkUtils.checkNetworkConnection(VenueCoachActivity.this)) {
					ListViewState = 0;
					mPagerNumber =1;
					// The map is only built once initData has found a venue id, so initData is run
					// again to read the id and start the first request.
					if (mHashMapCoach == null) {
						initData();
						return;
					}
					mHashMapCoach.put("page", mPagerNumber + "");
					InitCoach(mHashMapCoach);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
					MyToast.ShowToast(VenueCoachActivity.this, "请连接网络");
				}
			}
		});
	}

	/**
	 * 教练数据请求
	 * 
	 * @param mHashMap
	 */
	private void InitCoach(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();

		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor
							.getInstance(getApplicationContext())
							.RequestCoachList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 获取教练
	 * 
	 * @param getCourses
	 */
	private void successCourse(final RequestCoachListEntry getCourses) {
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
	private void HandleData(RequestCoachListEntry getCourses) {
		mRequsetListCoach.clear();
		// The field now refers to the response's own list instead of the list that was just
		// cleared.
		mRequsetListCoach = getCourses.getData();
		if (mRequsetListCoach != null) {
			// Refresh replaces all rows and load-more appends the page; each case also ends the
			// list's matching refresh or load state.
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mListCoach.clear();
				mListCoach.addAll(mRequsetListCoach);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mListCoach.addAll(mRequsetListCoach);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}
		// If no rows remain after merging, the no-data view is shown instead of the list.
		if (mListCoach.size() <= 0) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		mAutoListView.setResultSize(mRequsetListCoach.size());
		// The check uses the total row count, not the page size: a first page of 7 rows marks the
		// list full, while pages of 10 and 4 rows give 14 and do not.
		if (mListCoach != null && mListCoach.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mHomeCoachShowAdapter.notifyDataSetChanged();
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

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 0;
			mPagerNumber =1;
			mHashMapCoach.put("page", mPagerNumber + "");
			InitCoach(mHashMapCoach);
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
			mHashMapCoach.put("page", ++mPagerNumber + "");
			InitCoach(mHashMapCoach);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}

	}
}
