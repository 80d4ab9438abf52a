/*
 * Shows a paged list of orders requested with status "3" through RequestCoachOrderCompleteList,
 * with pull-to-refresh, load-more and a tap-to-retry empty view. Every entry point fills the
 * shared mHashMap and calls InitRequestData, which goes through the host MyGrabSingleActivity. The
 * response comes back through that activity's ui method. HandleData then replaces or extends
 * mListComplete according to ListViewState and then notifies the adapter.
 */
package com.weltelor.ui.activity.CoachOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.SingleCompletedAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachOrderCompleteEntry;
import com.weltelor.entry.RequestCoachOrderCompleteEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleCompletedFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	private View mView;
	private AutoListView mListView;
	private LinearLayout mLinearLayoutNoData;
	private SingleCompletedAdapter mSingleCompletedAdapter;
	/**
	 * Rows bound to the adapter; they are modified in place so the adapter keeps seeing the same
	 * list.
	 */
	private List<CoachOrderCompleteEntry> mListComplete = new ArrayList<CoachOrderCompleteEntry>();
	private List<CoachOrderCompleteEntry> mRequestListComplete = new ArrayList<CoachOrderCompleteEntry>();
	private UserEntry mUserEntry;
	/**
	 * Reused across requests: InitData sets api_key, status and page, and onLoad later changes
	 * only page.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	// 0 = refreshing, 1 = loading more
	private int ListViewState;
	/**
	 * Page counter; refresh and the empty-view tap reset it to 1, and load-more increments it
	 * before sending.
	 */
	private int mNumber = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_single_completed, null);
		InitView();
		mSingleCompletedAdapter = new SingleCompletedAdapter(mListComplete, getActivity());
		mListView.setAdapter(mSingleCompletedAdapter);
		// InitData runs before RegisterListener, so the first request is sent before the refresh
		// and load listeners are set.
		InitData();
		RegisterListener();
		return mView;
	}

	private void InitView() {
		mListView = (AutoListView) mView.findViewById(R.id.single_completed_listview);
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
			// Without a stored user no request is sent and the current views stay unchanged.
			if(mUserEntry != null){
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("status", "3");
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
					// Any WeltelorException is routed to failFilter; other exceptions propagate
					// out of execute.
					SuccessData(Weltelor.getInstance(getActivity()).RequestCoachOrderCompleteList(mMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	private void SuccessData(final RequestCoachOrderCompleteEntry requestCoachPersonalCenter) {
		MyGrabSingleActivity activity = (MyGrabSingleActivity) getActivity();
		// A null activity means the fragment is no longer attached; the response is then dropped
		// with no view change.
		if(activity == null){
			return;
		}
		activity.ui(new Runnable() {
			
			@Override
			public void run() {
				// When getData() is null, the empty view is shown and neither the list nor the
				// refresh or load state is touched.
				if(requestCoachPersonalCenter.getData() != null){
					HandleData(requestCoachPersonalCenter);
	               }else{
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}
	private void HandleData(RequestCoachOrderCompleteEntry getCourses) {
		
		mRequestListComplete.clear();
		mRequestListComplete = getCourses.getData();
		// An empty load-more page leaves the existing rows in place. An empty refresh clears them.
		// The empty view shows only if no rows are loaded.
		if((mRequestListComplete.size() > 0) && (mRequestListComplete != null)){
			switch (ListViewState) {
			case 0:
				mListView.onRefreshComplete();
				mListComplete.clear();
				mListComplete.addAll(mRequestListComplete);
				break;
			case 1:
				mListView.onLoadComplete();
				mListComplete.addAll(mRequestListComplete);
				break;
			default:
				break;
			}
			mListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
		}else if((mListComplete.size() > 0) && (mListComplete != null) && (ListViewState == 1)){
		}else{
			// Example: a refresh that returns 0 rows while 12 are shown ends the refresh and
			// empties mListComplete, then shows the empty view; notifyDataSetChanged below makes
			// the adapter reflect the now-empty list.
			if(ListViewState == 0){
				mListView.onRefreshComplete();
				mListComplete.clear();
			}
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		
		// Passes the size of this page only; the threshold check below uses the total held in
		// mListComplete.
		mListView.setResultSize(mRequestListComplete.size());
		// A total below 10 marks the list as fully loaded, e.g. a first page of 6 rows; 10 rows
		// plus a page of 4 gives 14 and does not trigger it.
		if((mListComplete != null) && (mListComplete.size() < 10)){
			mListView.SetLoadFull();
		}
		
		mSingleCompletedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The Result is not inspected; any failure just swaps the list for the empty view.
	 */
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
			// The incremented page is written into mHashMap before the request, so the first
			// load-more after a refresh sends page 2.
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
