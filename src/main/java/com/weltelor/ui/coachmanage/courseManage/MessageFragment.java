/*
 * Shows a coach's messages in two paged lists: sign-up messages, requested with status 0 or 1, and
 * collected messages, requested with status 2. The popup menu on the state bar picks which list to
 * show, and each list's pull-to-refresh or load-more handler fills the shared parameter map. The
 * request then runs through the host activity's executeRequest, and results are posted back to the
 * UI thread through activity.ui. Page number, parameters and refresh-or-load mode are fields
 * shared by both lists, so only one request's bookkeeping is tracked at a time. The host activity
 * must be CourseManeage, since every request and callback casts to it.
 */
package com.weltelor.ui.coachmanage.courseManage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.BuyMessageAdapter;
import com.weltelor.adapter.MessageCollectionAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.MessageCollectEntry;
import com.weltelor.entry.MessageSignEntry;
import com.weltelor.entry.RequestMessageCollectEntry;
import com.weltelor.entry.RequestMessageSignEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MessagePopupwindow;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment{
	private View mView;
	private LinearLayout mLinearLayoutState;
	private TextView mTextViewState;
	private MessagePopupwindow mMessagePopupwindow;
	private AutoListView mListView = null;	//报名列表
	private AutoListView mListViewCollect = null;	//收藏列表
	private BuyMessageAdapter adapterSign;
	private LinearLayout mLinearLayoutNoData;
	private TextView mTextViewNoData;
	private MessageCollectionAdapter messageCollectionAdapter;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Screen width in pixels, used only to size the loading dialog.
	 */
	private int mItemWidth;
	/**
	 * Page index shared by both lists. It is reset to 1 on a menu pick or pull-to-refresh and
	 * incremented before each load-more request.
	 */
	private int mPageNumber;
	/**
	 * Which sign-up status is shown, 0 or 1. The sign-up list's refresh and load handlers read it
	 * to pick the status parameter, and it is passed to the adapter.
	 */
	private int state;
	private UserEntry mUserEntry;
	private List<MessageSignEntry> mListSign = new ArrayList<MessageSignEntry>();
	/**
	 * Set to the list from each sign-up response rather than copied into; the displayed items live
	 * in mListSign.
	 */
	private List<MessageSignEntry> mRequestListSign = new ArrayList<MessageSignEntry>();
	private List<MessageCollectEntry> mListCollect = new ArrayList<MessageCollectEntry>();
	private List<MessageCollectEntry> mRequestListCollect = new ArrayList<MessageCollectEntry>();
	/**
	 * 0 marks the pending request as a pull-to-refresh that replaces the list, 1 as a load-more
	 * that appends. The success handlers read it when the response arrives.
	 */
	private int ListViewState;// 标记listView状态
	private int mLastRequest;
	/**
	 * Parameters shared by every request. Load-more handlers overwrite only page (and status), so
	 * api_key carries over from the last refresh or menu pick.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.coach_buy_message, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The dialog is a square one third of the screen width, e.g. 1080 px gives 360 by 360.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		mMessagePopupwindow = new MessagePopupwindow(getActivity());
		messageCollectionAdapter = new MessageCollectionAdapter(mListCollect, getActivity());
		mListViewCollect.setAdapter(messageCollectionAdapter);
		adapterSign = new BuyMessageAdapter(mListSign, getActivity());
		mListView.setAdapter(adapterSign);
		// Both adapters are attached before this, because the first request started here notifies
		// them when its result arrives.
		InitDate();
		mLinearLayoutNoData.setVisibility(View.GONE);
		mTextViewNoData.setText(getResources().getString(R.string.no_data));
		RgisterListener();
		return mView;
	}
	private void InitDate() {
		mUserEntry = UserManager.get(getActivity()).query();
		// With no stored user nothing is requested; the refresh listeners still read this entry's
		// api key later.
		if (mUserEntry != null) {
			ChooseItem(0);
		}
	}

	private void InitView() {
		mListView = (AutoListView) mView
				.findViewById(R.id.coach_buy_message_listview);
		mLinearLayoutState = (LinearLayout) mView
				.findViewById(R.id.coach_buy_message_state_lin);
		mTextViewState = (TextView) mView
				.findViewById(R.id.coach_buy_message_state_tv);
		mListViewCollect = (AutoListView) mView.findViewById(R.id.coach_buy_message_collect_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_main_lin);
		mTextViewNoData = (TextView) mView.findViewById(R.id.no_data_tv);
	}
	private void RgisterListener() {
		// 点击事件
		mLinearLayoutState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMessagePopupwindow.show(v);
			}
		});
		// 菜单项点击事件
		mMessagePopupwindow.SetOnItemShelvesClick(new MessagePopupwindow.SetShelves() {
			@Override
			public void SetOnItemShelvesClick(int choose) {
				// The menu position is the index into array_message that ChooseItem switches on.
				ChooseItem(choose);
				mMessagePopupwindow.dismiss();
			}
		});
		mListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Set before the request so the success handler replaces the list instead of
				// appending.
				ListViewState = 0;
				switch (state) {
				case 0:
					mHashMap.clear();
					mPageNumber = 1;
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("status", "0");
					mHashMap.put("page", mPageNumber + "");
					RequestInitData(mHashMap);
					break;
				case 1:
					mHashMap.clear();
					mPageNumber = 1;
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("status", "1");
					mHashMap.put("page", mPageNumber + "");
					RequestInitData(mHashMap);
					break;

				default:
					break;
				}	
				
			}
		});
		mListView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				ListViewState = 1;
				switch (state) {
				case 0:
					// The page grows before sending, e.g. after page 1 the next load asks for page
					// 2.
					mPageNumber++;
					mHashMap.put("status", "0");
					mHashMap.put("page", mPageNumber + "");
					RequestInitData(mHashMap);
					break;
				case 1:
					mPageNumber++;
					mHashMap.put("status", "1");
					mHashMap.put("page", mPageNumber + "");
					RequestInitData(mHashMap);
					break;
				default:
					break;
				}
			
			}
		});
		mListViewCollect.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh rebuilds the map, so the status left from a sign-up request is replaced
				// by 2.
				ListViewState = 0;
				mHashMap.clear();
				mPageNumber = 1;
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("status", "2");
				mHashMap.put("page", mPageNumber+"");
				RequestCollect(mHashMap);
			}
		});
		
		mListViewCollect.setOnLoadListener(new AutoListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				ListViewState = 1;
				// Only page is replaced; api_key and status stay from the map left by the last
				// collection refresh or menu pick.
				mPageNumber++;
				mHashMap.put("page", mPageNumber+"");
				RequestCollect(mHashMap);
			}
		});
	}
	
	/**
	 * Rebuilds the parameters from scratch for menu index choose and resets to page 1: 0 and 1
	 * load sign-up messages with that status, 3 loads collections with status 2. ListViewState is
	 * left unchanged, but the target list is cleared first, so either replacing or appending shows
	 * only the new page.
	 */
	private void ChooseItem(int choose) {
		mHashMap.clear();
		mHashMap.put("api_key", mUserEntry.getApi_key());
		mPageNumber = 1;
		switch (choose) {
		case 0:
			mListSign.clear();
			mTextViewState.setText(getResources().getStringArray(
					R.array.array_message)[choose].toString());
			mHashMap.put("status", "0");
			mHashMap.put("page", mPageNumber + "");
			state = 0;
			RequestInitData(mHashMap);
			break;
		case 1:
			mListSign.clear();
			mTextViewState.setText(getResources().getStringArray(
					R.array.array_message)[choose].toString());
			mHashMap.put("status", "1");
			mHashMap.put("page", mPageNumber + "");
			state = 1;
			RequestInitData(mHashMap);
			break;
		case 2:
			mTextViewState.setText(getResources().getStringArray(
					R.array.array_message)[choose].toString());
			mHashMap.put("status", "2");
			break;
		case 3:
			mListCollect.clear();
			mTextViewState.setText(getResources().getStringArray(
					R.array.array_message)[choose].toString());
			mHashMap.put("status", "2");
			mHashMap.put("page", mPageNumber+"");
			RequestCollect(mHashMap);
			break;

		default:
			break;
		}
	}
	/**
	 * 请求收藏列表信息
	 * @param mHashMap
	 */
	private void RequestCollect(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		// The application context is taken here on the calling thread, so the background task does
		// not need getActivity.
		final Context appContext = getActivity().getApplicationContext();
		((CourseManeage)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				// Runs on the background executor. Both outcomes hand off to methods that post
				// back to the UI thread.
				try {
					RequestMessageCollectEntry getMessageCollect = Weltelor.getInstance(
							appContext).GetMessageCollect(
							mHashMap);
					successMessageCollect(getMessageCollect);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	
	}
	private void successMessageCollect(final RequestMessageCollectEntry getMessageCollect){
		// The fragment may be detached by the time the request finishes; the result is then
		// dropped.
		final CourseManeage activity = (CourseManeage)getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			
			@Override
			public void run() {
				// Checked again because the runnable runs later on the UI thread, after the
				// earlier check.
				if (getActivity() == null) {
					return;
				}
				if(getMessageCollect.getData()!=null){
					// mListCollect receives copies of the items through addAll, so clearing the
					// previous response list does not empty what is displayed.
					mRequestListCollect.clear();
					mRequestListCollect = getMessageCollect.getData();
					if(mRequestListCollect!=null&&mRequestListCollect.size()>0){
						switch (ListViewState) {
							case 0:
								mListViewCollect.onRefreshComplete();
								mListCollect.clear();
								mListCollect.addAll(mRequestListCollect);
								break;
								
							case 1:
								mListViewCollect.onLoadComplete();
								mListCollect.addAll(mRequestListCollect);
								break;
							default:
								break;
						}
						mListView.setVisibility(View.GONE);
						mLinearLayoutNoData.setVisibility(View.GONE);
						mListViewCollect.setVisibility(View.VISIBLE);
					}else if(mListCollect.size()<=0||mListCollect==null){
						mListView.setVisibility(View.GONE);
						mListViewCollect.setVisibility(View.GONE);
						mLinearLayoutNoData.setVisibility(View.VISIBLE);
						MyToast.ShowToast(getActivity(), "暂无数据!");
					}
					// The list is told the size of this page, not the accumulated total.
					mListViewCollect.setResultSize(mRequestListCollect.size());
					if(mListCollect!=null){
						// Load-more is disabled when the total shown is under 10, e.g. a first
						// page of 7 items. Because the accumulated size is checked, pages of 10
						// and then 3 (13 in total) do not trigger it here.
						if(mListCollect.size()<10){
							mListViewCollect.SetLoadFull();
						}
					}messageCollectionAdapter.notifyDataSetChanged();
				}else{
					mListView.setVisibility(View.GONE);
					mListViewCollect.setVisibility(View.GONE);
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					MyToast.ShowToast(getActivity(), "暂无数据!");
				}
				// Reached after both the data and the no-data branches, so the dialog closes
				// either way.
				myLoadingDialog.DismissLoading();
			}
		});
	}
	/**
	 * 请求报名列表信息
	 */
	private void RequestInitData(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		final Context appContext = getActivity().getApplicationContext();
		((CourseManeage)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					// The shared map is read on the background thread, while the UI-thread
					// listeners may still change it for the next request.
					RequestMessageSignEntry mResult = Weltelor.getInstance(appContext).GetMessageSig(mHashMap);
					successMessageSign(mResult);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	private void successMessageSign(final RequestMessageSignEntry mResult){
		final CourseManeage activity = (CourseManeage)getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
			if (getActivity() == null) {
				return;
			}
			if(mResult.getData()!=null){ //请求成功,并且获取数据不为空
					// Clearing the previous response list is harmless because mListSign holds its
					// own copies of the items.
					mRequestListSign.clear();
					mRequestListSign = mResult.getData();
					if(mRequestListSign!=null&&mRequestListSign.size()>0){
						//根据ListView状态加载请求结果
						switch (ListViewState) {
							case 0:
								// Refresh completion is signalled before the items are replaced,
								// and load completion before they are appended.
								mListView.onRefreshComplete();
								mListSign.clear();
								mListSign.addAll(mRequestListSign);
								break;
	
							case 1:
								mListView.onLoadComplete();
								mListSign.addAll(mRequestListSign);
								break;
						}
						mListViewCollect.setVisibility(View.GONE);
						mLinearLayoutNoData.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}else if(mListSign.size()<=0||mListSign==null){
						mListView.setVisibility(View.GONE);
						mListViewCollect.setVisibility(View.GONE);
						mLinearLayoutNoData.setVisibility(View.VISIBLE);
						MyToast.ShowToast(getActivity(), "暂无数据!");
					}
					// The adapter is told the current status, 0 or 1, each time sign-up data
					// arrives.
					adapterSign.SetState(state);
					// As with collections, the list receives the page size while the load-full
					// check below uses the accumulated count.
					mListView.setResultSize(mRequestListSign.size());
					if(mListSign!=null){
						if(mListSign.size()<10){
							mListView.SetLoadFull();
						}
					}adapterSign.notifyDataSetChanged();

				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	/**
	 * 请求失败
	 */
	private void failFilter(final Result result) {
		// Called from the background task, so this runs before the activity check and off the UI
		// thread.
		myLoadingDialog.DismissLoading();
		final CourseManeage activity = (CourseManeage)getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				// Any failure hides both lists and shows the no-data view, whichever list made the
				// request.
				mListView.setVisibility(View.GONE);
				mListViewCollect.setVisibility(View.GONE);
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				// The toast text comes from the Result carried by the exception, resolved against
				// the current activity.
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());
			}
		});
	
	}
}
