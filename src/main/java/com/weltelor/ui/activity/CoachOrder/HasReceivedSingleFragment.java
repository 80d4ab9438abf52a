/*
 * Shows a paged list of the user's orders fetched with request status "1", with pull-to-refresh
 * and load-more. onCreateView binds an adapter to mListHas, sends the first request and wires the
 * listeners. Refresh, load-more and taps on the empty view all end in InitRequestData, which sends
 * the shared mHashMap through the host MyGrabSingleActivity. The response is handed to that
 * activity's ui method, and HandleData then merges the page according to ListViewState.
 */
package com.weltelor.ui.activity.CoachOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HasReceviedAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachOrderGrabSingleEntry;
import com.weltelor.entry.RequestCoachGrabSingleEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HasReceivedSingleFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	private View mView;
	private AutoListView mListView;
	private LinearLayout mLinearLayoutNoData;
	private HasReceviedAdapter mHasReceviedAdapter;
	/**
	 * Rows the adapter displays; HandleData clears and refills or appends to this same list, so
	 * the adapter's reference stays valid.
	 */
	private List<CoachOrderGrabSingleEntry> mListHas = new ArrayList<CoachOrderGrabSingleEntry>();
	/**
	 * Holds only the latest page; HandleData rebinds it to the response's list each time.
	 */
	private List<CoachOrderGrabSingleEntry> mRequestListHas = new ArrayList<CoachOrderGrabSingleEntry>();
	private UserEntry mUserEntry;
	/**
	 * Parameters shared across requests: InitData writes api_key, status and page, while onLoad
	 * rewrites only page, so load-more relies on an earlier InitData that found a stored user.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	// 0 = refreshing, 1 = loading more
	private int ListViewState;
	/**
	 * Page number sent as "page"; it starts at 1, is reset to 1 on refresh and is incremented
	 * before each load-more.
	 */
	private int mNumber = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_has_received, null);
		InitView();
		// The adapter is attached before InitData so the first response has a list to fill.
		mHasReceviedAdapter = new HasReceviedAdapter(mListHas, getActivity());
		mListView.setAdapter(mHasReceviedAdapter);
		InitData();
		RegisterListener();
		return mView;
	}

	private void InitView() {
		mListView = (AutoListView) mView.findViewById(R.id.has_received_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}

	private void RegisterListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetWorkUtils.checkNetworkConnection(getActivity())){
					ListViewState = 0;
					mNumber = 1;
					InitData();
				}else{
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					MyToast.ShowToast(getActivity(), "请连接网络");
				}
			}
		});
	}
	
	private void InitData() {
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			mUserEntry = UserManager.get(getActivity()).query();
			// With no stored user, no request is made and the visible views are left as they are.
			if(mUserEntry != null){
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("status", "1");
				mHashMap.put("page", "" + mNumber);
				mListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequestData(mHashMap);
			}
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	
	private void InitRequestData(final HashMap<String, String> mMap) {
		((MyGrabSingleActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			public void execute() {
				try {
					// A WeltelorException goes to failFilter, which shows the empty view; other
					// exceptions are not caught here.
					SuccessData(Weltelor.getInstance(getActivity()).RequestCoachOrderGrabList(mMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	private void SuccessData(final RequestCoachGrabSingleEntry requestCoachPersonalCenter) {
		((MyGrabSingleActivity)getActivity()).ui(new Runnable() {
			
			@Override
			public void run() {
				if(requestCoachPersonalCenter.getData() != null){
					HandleData(requestCoachPersonalCenter);
	               }else{
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Example: a refresh that returns 7 rows clears the list, adds the 7 rows and shows it, and
	 * since 7 < 10 SetLoadFull is called. A later load-more that adds 3 rows to 10 gives 13, so
	 * SetLoadFull is not called.
	 */
	private void HandleData(RequestCoachGrabSingleEntry getCourses) {
		
		mRequestListHas.clear();
		mRequestListHas = getCourses.getData();
		if((mRequestListHas.size() > 0) && (mRequestListHas != null)){
			switch (ListViewState) {
			case 0:
				mListView.onRefreshComplete();
				mListHas.clear();
				mListHas.addAll(mRequestListHas);
				break;
			case 1:
				mListView.onLoadComplete();
				mListHas.addAll(mRequestListHas);
				break;
			default:
				break;
			}
			mListView.setVisibility(View.VISIBLE);
		}else if((mListHas.size() > 0) && (mListHas != null)){
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		
		// setResultSize receives the size of this page only, while the check below uses the total
		// number of rows held.
		mListView.setResultSize(mRequestListHas.size());
		if((mListHas != null) && (mListHas.size() < 10)){
			mListView.SetLoadFull();
		}
		
		mHasReceviedAdapter.notifyDataSetChanged();
	}
	
	private void failFilter(Result result){
		((MyGrabSingleActivity)getActivity()).ui(new Runnable() {
			
			@Override
			public void run() {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
		
	}
	
	@Override
	public void onRefresh() {
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			ListViewState = 0;
			mNumber = 1;
			InitData();
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if(NetWorkUtils.checkNetworkConnection(getActivity())){
			ListViewState = 1;
			// The page number is incremented before the request, so after the first page 1 the
			// first load-more sends page 2.
			mNumber += 1;
			mHashMap.put("page", "" + mNumber);
			InitRequestData(mHashMap);
		}else{
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	
}
