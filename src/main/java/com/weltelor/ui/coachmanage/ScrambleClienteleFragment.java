/*
 * Loads and lists ScrambleClientEntry items for the stored user. A reload happens on
 * pull-to-refresh, on a tap on the no-data panel, or when the adapter requests one. Every reload
 * goes through InitData, which sends the api_key with RequestTrial on the activity's executor.
 * Results are applied through the activity's ui method: they refill the adapter's backing list or
 * show the no-data panel. Creating the view also sets the activity's back state to true, so back
 * returns to the home tab.
 */
package com.weltelor.ui.coachmanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.ScrambleAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestScrambleClientEntry;
import com.weltelor.entry.ScrambleClientEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.DownListview;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 抢客
 *
 */
public class ScrambleClienteleFragment extends BaseFragment {

	private View mView;
	private CoachManageMain mActivity;
	private DownListview mListView;
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private UserEntry mUserEntry;
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	private ScrambleAdapter mScrambleAdapter;
	/**
	 * This is the same instance the adapter holds. It is cleared and refilled in place rather than
	 * replaced, so notifyDataSetChanged makes the adapter show the new items.
	 */
	private List<ScrambleClientEntry> list = new ArrayList<ScrambleClientEntry>();
	private List<ScrambleClientEntry> mRequestList = new ArrayList<ScrambleClientEntry>();
	/**
	 * Reused for every reload; each put overwrites the previous api_key value.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private LinearLayout mLinearLayoutNoData;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (CoachManageMain) getActivity();
		mView = inflater.inflate(R.layout.scramble_clientele, null);
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "",(mItemWidth) / 3, (mItemWidth) / 3);
		InitView();
		mUserEntry = UserManager.get(getActivity()).query();
		mScrambleAdapter = new ScrambleAdapter(list, mActivity, mUserEntry);
		mListView.setAdapter(mScrambleAdapter);
		InitData();
		RegisterListener();
		// Ensures that the back key or the back view returns to the home tab while this fragment
		// is shown.
		mActivity.SetBackState(true);
		return mView;
	}

	private void RegisterListener() {
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InitData();
				
			}
		});
		mListView.setonRefreshListener(new DownListview.OnRefreshListener() {

			@Override
			public void onRefresh() {
				InitData();

			}
		});
		// Lets the adapter trigger the same reload as pull-to-refresh.
		mScrambleAdapter.SetListRefresh(new ScrambleAdapter.ListRefresh() {
			
			@Override
			public void onRefresh() {
				InitData();
				
			}
		});

	}

	private void InitView() {
		mListView = (DownListview) mView
				.findViewById(R.id.scramble_clientele_listview);
		mLinearLayout = (LinearLayout) mView
				.findViewById(R.id.scramble_clientele_show_lin);
		mTextView = (TextView) mView
				.findViewById(R.id.scramble_clientele_show_tv);
		mLinearLayoutNoData=(LinearLayout) mView.findViewById(R.id.no_data_main_lin);

	}

	private void InitData() {
		// With no stored user, no request is sent and no loading dialog appears.
		if (mUserEntry != null) {
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitData(mHashMap);
		}
	}

	private void RequestInitData(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		((CoachManageMain) getActivity()).executeRequest(new BackgroundExecutor.Task(
						"", 0, "") {
					@Override
					public void execute() {
						try {
							successRequest(Weltelor.getInstance(
									getActivity().getApplicationContext())
									.RequestTrial(mHashMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	private void successRequest(final RequestScrambleClientEntry mResult) {
		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// If data is null, the list, the panels and the refresh indicator are left as they
				// were; only the dialog is dismissed.
				if (mResult.getData() != null) {
					mRequestList = mResult.getData();
					// On an empty reply, the old items stay in list but the list view is hidden
					// behind the no-data panel.
					if (mRequestList != null && mRequestList.size() > 0) {
						list.clear();
						list.addAll(mRequestList);
						mListView.setVisibility(View.VISIBLE);
						mLinearLayoutNoData.setVisibility(View.GONE);
					}else{
						mListView.setVisibility(View.GONE);
						mLinearLayoutNoData.setVisibility(View.VISIBLE);
					}
					mScrambleAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * On failure the no-data panel is shown, and tapping it retries through InitData.
	 * onRefreshComplete is not called on this path.
	 */
	private void failFilter(final Result result) {
		// 这里处理异常返回的数据
		((CoachManageMain) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mListView.setVisibility(View.GONE);
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				MyToast.ShowToast(getActivity(), result
						.getMsg(getActivity()).toString());
			}
		});
	}

}
