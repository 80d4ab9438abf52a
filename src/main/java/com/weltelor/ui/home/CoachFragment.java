/*
 * Shows a paged, searchable list of coaches and opens a detail screen for the one tapped.
 * onCreateView finds the views, sizes the loading dialog and queues the first page through
 * initData, then binds the adapter and listeners. Each trigger (typing in the search box, pull to
 * refresh, load more, a tap on the empty panel) writes page and search into mHashMapCoach, sets
 * ListViewState and calls InitCoach, which runs the request on the host activity's executor.
 * Answers come back through successCourse or failFilter, which post to the UI thread through ui()
 * and drop any answer whose serial is no longer the latest before HandleData merges the page into
 * mListCoach.
 */
package com.weltelor.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CoachFragment extends BaseFragment implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private View mView;
	private AutoListView mAutoListView;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	/**
	 * Page sent under "page"; reset to 1 on refresh, search and retry, raised by one on each load
	 * more.
	 */
	private int mPagerNumber = 1;
	/**
	 * Rows shown by the adapter, which holds this same list, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<CoachListEntry> mListCoach = new ArrayList<CoachListEntry>();
	/**
	 * Last page received; HandleData replaces it with the response's own list.
	 */
	private List<CoachListEntry> mRequsetListCoach = new ArrayList<CoachListEntry>();
	private LinearLayout mLinearLayoutNoData;
	private EditText mEditTextSreach;
	private HomeCoachShowAdapter mHomeCoachShowAdapter;
	/**
	 * Current search text, sent under the key held in mSearch.
	 */
	private String mSearchString="";
	private ImageView mImageViewClear;
	// 0: refresh, 1: load more
	private int ListViewState;
	/**
	 * Request parameters; created in initData, so onCreateView must have run before any listener
	 * uses it.
	 */
	private HashMap<String, String> mHashMapCoach;
	private String mSearch="search";
	// Number of the latest request; answers to older requests are dropped.
	private int mRequestSerial;
	@SuppressLint("UseSparseArrays")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_coach_show_fragment, null);
		InitView();
		// Screen width in pixels; a third of it sizes the dialog, e.g. 1080 px gives a 360 by 360
		// dialog.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
				mItemWidth / 3);
		initData();
		mHomeCoachShowAdapter = new HomeCoachShowAdapter(mListCoach, getActivity());
		mAutoListView.setAdapter(mHomeCoachShowAdapter);
		RegisterListener();
		return mView;
	}

	private void initData() {
		mHashMapCoach = new HashMap<String, String>();
		// Without a connection no request is made; the empty panel shows, and tapping it retries.
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			mHashMapCoach.put("page", mPagerNumber+"");
			mHashMapCoach.put(mSearch, mSearchString);
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			InitCoach(mHashMapCoach);
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
		
	}
	private void RegisterListener() {
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(getActivity(),CoachDetailsActivity.class);
				// List positions run one ahead of mListCoach, so position 1 opens the first coach.
				mIntent.putExtra("coach_id", mListCoach.get(arg2 - 1).getId()+"");
				startActivity(mIntent);
			}
		});
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mImageViewClear.setOnClickListener(this);
		mEditTextSreach.addTextChangedListener(SearchVenuetWatcher);
	}

	/**
	 * Every change of the text, whether typed or set by the clear button, starts a fresh search
	 * from page 1 with the new text.
	 */
	private TextWatcher SearchVenuetWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mSearchString = s.toString();
			ListViewState = 0;
			mPagerNumber = 1;
			mHashMapCoach.put("page", mPagerNumber+"");
			mHashMapCoach.put(mSearch, mSearchString);
			InitCoach(mHashMapCoach);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * The request runs through the host activity's executor, so the host must be a
	 * HomeFragmentActivity. A copy of the map is taken when the task is queued.
	 */
	private void InitCoach(HashMap<String, String> mHashMap) {
		// Each request takes the next serial; e.g. typing "a" then "ab" queues serials 1 and 2,
		// and an answer to 1 arriving after that is ignored.
		final int mSerial = ++mRequestSerial;
		// Copied so that later keystrokes editing mHashMapCoach cannot change the parameters of a
		// request already queued.
		final HashMap<String, String> mParams = new HashMap<String, String>(mHashMap);
		// The application context is taken now, on the UI thread, because the task may run after
		// the fragment has left its activity.
		final Context mContext = getActivity().getApplicationContext();
		myLoadingDialog.ShowLoading();
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		((HomeFragmentActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							// Both outcomes are handed to methods that post their work to the UI
							// thread through the host activity.
							successCourse(mSerial, Weltelor.getInstance(
									mContext).RequestCoachList(mParams));
						} catch (WeltelorException e) {
							failFilter(mSerial, e.getResult());
						}
					}
				});
	}

	private void successCourse(final int mSerial, final RequestCoachListEntry getCourses) {
		final HomeFragmentActivity mActivity = (HomeFragmentActivity) getActivity();
		// If the fragment was detached while the request ran, the answer is dropped.
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// Compared on the UI thread, where mRequestSerial is also written, so only the
				// newest request's answer reaches the list.
				if (mSerial != mRequestSerial) {
					return;
				}
				// A null data list is treated like no results and shows the empty panel.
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
	 * A non-empty page completes the pending refresh or load and is merged according to
	 * ListViewState. An empty refresh page completes the refresh and empties the list; an empty
	 * load-more page leaves the current list as it is. The no-data panel is shown
	 * only when nothing has been loaded so far.
	 */
	private void HandleData(RequestCoachListEntry getCourses) {
		mRequsetListCoach.clear();
		mRequsetListCoach = getCourses.getData();
		if(mRequsetListCoach.size()>0&&mRequsetListCoach!=null){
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
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}else{
			if(ListViewState==0){
				mAutoListView.onRefreshComplete();
				mListCoach.clear();
			}
			if(mListCoach.size()<=0||mListCoach==null){
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// The list view gets the size of this page; e.g. a load-more page of 4 rows passes 4.
		mAutoListView.setResultSize(mRequsetListCoach.size());
		// Checked against the whole list, not the page: a refresh returning 7 rows marks the list
		// full, while a third page of 3 rows after 20 rows does not.
		if(mListCoach!=null&&mListCoach.size()<10){
			mAutoListView.SetLoadFull();
		}
		mHomeCoachShowAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * Any WeltelorException ends here. The result is not inspected, and the empty panel is shown,
	 * which can be tapped to retry.
	 */
	private void failFilter(final int mSerial, Result result) {
		final HomeFragmentActivity mActivity = (HomeFragmentActivity) getActivity();
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				if (mSerial != mRequestSerial) {
					return;
				}
				// Ends whichever indicator the current state started.
				if (ListViewState == 0) {
					mAutoListView.onRefreshComplete();
				} else {
					mAutoListView.onLoadComplete();
				}
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView.findViewById(R.id.home_coach_show_list);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
		mEditTextSreach= (EditText) mView.findViewById(R.id.home_coach_show_edit);
		mImageViewClear = (ImageView) mView.findViewById(R.id.home_coach_show_delete_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_coach_show_delete_img:
			// Only non-empty text is cleared; setText then fires the watcher, which reloads page 1
			// with no search text.
			if(!TextUtils.isEmpty(mSearchString)){
				mSearchString="";
				mEditTextSreach.setText(mSearchString);
			}
			break;
		case R.id.no_data_linearlayout:
			if(NetWorkUtils.checkNetworkConnection(getActivity())){
				// A retry from the empty panel works like a refresh with the current search text.
				ListViewState = 0;
				mPagerNumber = 1;
				mHashMapCoach.put("page", mPagerNumber+"");
				mHashMapCoach.put(mSearch, mSearchString);
				InitCoach(mHashMapCoach);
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
			mHashMapCoach.put("page", mPagerNumber+"");
			mHashMapCoach.put(mSearch, mSearchString);
			InitCoach(mHashMapCoach);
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
			mHashMapCoach.put("page", mPagerNumber+"");
			mHashMapCoach.put(mSearch, mSearchString);
			InitCoach(mHashMapCoach);
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
