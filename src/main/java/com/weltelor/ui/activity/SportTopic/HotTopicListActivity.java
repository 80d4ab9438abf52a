/*
 * Shows a paged, searchable list of topics from the server in an AutoListView, and opens a topic's
 * detail or the create-topic screen when tapped. Each trigger writes the page number, and usually
 * the search text, into the shared mHashMap and calls RequestInitData. The triggers are the first
 * load, pull-to-refresh, load-more, typing in the search box, tapping the empty panel and coming
 * back from topic creation. RequestInitData runs RequestTopicList in a BackgroundExecutor task,
 * and the answer goes through successData or failFilter into HandleData. There, ListViewState
 * decides whether the page replaces mList (0) or is appended to it (1), and the adapter redraws
 * from that same list.
 */
package com.weltelor.ui.activity.SportTopic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeSportCircleTopicAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.RequestTopicListEntry;
import com.weltelor.entry.TopicListEntry;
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

public class HotTopicListActivity extends BaseActivity implements View.OnClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutCreate,mLinearLayoutNoData;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	private AutoListView mAutoListView;
	private HomeSportCircleTopicAdapter mCircleAdapter;
	private List<TopicListEntry> mList = new ArrayList<TopicListEntry>();
	/**
	 * Holds only the latest page from the server; each successful response replaces it with that
	 * response's list.
	 */
	private List<TopicListEntry> mListRequest = new ArrayList<TopicListEntry>();
	/**
	 * 0 means the pending request is a refresh whose page replaces mList, and 1 means a load-more
	 * whose page is appended. It also picks which spinner completeListState ends.
	 */
	private int ListViewState;
	/**
	 * Request parameters reused across calls, so keys persist: the first load sets only "page",
	 * later calls also set the search key, and that value stays until it is overwritten.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private EditText mEditTextSearch;
	/**
	 * Page number last requested, starting at 1; load-more increments it and every refresh, retry
	 * or search resets it to 1.
	 */
	private int mNumber = 1;
	private String mSearch = "search";
	private String mSearchString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_topic_list);
    	ValidityUtils.initSystemBar(this);
		InitView();
		// Screen width in pixels, used only to size the loading dialog: on a 1080-pixel-wide
		// screen both arguments are 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(HotTopicListActivity.this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(HotTopicListActivity.this, "",
				mItemWidth / 3, mItemWidth / 3);
		// The adapter is built over mList itself, so mList is only ever cleared and refilled,
		// never reassigned.
		mCircleAdapter = new HomeSportCircleTopicAdapter(mList, HotTopicListActivity.this);
		mAutoListView.setAdapter(mCircleAdapter);
		mEditTextSearch.addTextChangedListener(SearchTextWatcher);
		InitData();
		RegisterLisenter();
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_hot_topic_list_back);
		mLinearLayoutCreate = (LinearLayout) findViewById(R.id.activity_hot_topic_list_create_topic);
		mAutoListView = (AutoListView) findViewById(R.id.activity_hot_topic_list_listview);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
		mEditTextSearch = (EditText) findViewById(R.id.activity_hot_topic_list_serach);
	}

	/**
	 * First load: with a network connection it asks for page 1 with only "page" in the map.
	 * Without one it shows the empty panel, which RegisterLisenter makes tappable to retry.
	 */
	private void InitData() {

		if (NetWorkUtils.checkNetworkConnection(HotTopicListActivity.this)) {
			mHashMap.put("page", mNumber+"");
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			RequestInitData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(HotTopicListActivity.this, "请连接网络");
		}

	}

	/**
	 * Shows the loading dialog, then runs the request in a BackgroundExecutor task. execute()
	 * passes the parsed response to successData, or the error result to failFilter when
	 * WeltelorException is thrown; each of those paths dismisses the dialog.
	 */
	private void RequestInitData(final HashMap<String, String> mHashMapData) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance((getApplicationContext()))
							.RequestTopicList(mHashMapData));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}

			}

		});
	}

	/**
	 * A response whose data is null is treated as having no topics: the empty panel replaces the
	 * list whatever mList already holds.
	 */
	private void successData(final RequestTopicListEntry requestTopicListEntry) {
		ui(new Runnable() {

			@Override
			public void run() {
				if (requestTopicListEntry.getData() != null) {
					HandleData(requestTopicListEntry);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Merges one page into mList according to ListViewState, then updates visibility, the list's
	 * paging state and the adapter. Example: a refresh returning 4 items leaves mList with 4, and
	 * a following load returning 6 makes 10.
	 */
	private void HandleData(RequestTopicListEntry getCourses) {
		mListRequest.clear();
		mListRequest = getCourses.getData();
		if (mListRequest.size() > 0 && mListRequest != null) {
			switch (ListViewState) {
			case 0:
				// Each branch ends the list's matching refresh or load spinner when the page
				// brought items. On an empty page the else branch below ends it.
				mAutoListView.onRefreshComplete();
				mList.clear();
				mList.addAll(mListRequest);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mList.addAll(mListRequest);
				break;

			default:
				break;
			}
			mLinearLayoutNoData.setVisibility(View.GONE);
			mAutoListView.setVisibility(View.VISIBLE);

		} else {
			// An empty page still ends the spinner. The list stays visible if earlier pages left
			// items; otherwise the empty panel is shown.
			completeListState();
			if (mList.size() > 0 && mList != null) {
				mLinearLayoutNoData.setVisibility(View.GONE);
				mAutoListView.setVisibility(View.VISIBLE);

			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}

		}
		// The page size goes to the list, and fewer than 10 items in total marks it fully loaded.
		// A first page of 7 calls SetLoadFull, while 10 on page 1 plus 3 on page 2 (13 in all)
		// does not.
		mAutoListView.setResultSize(mListRequest.size());
		if (mList != null && mList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mCircleAdapter.notifyDataSetChanged();

		myLoadingDialog.DismissLoading();
	}

	/**
	 * The failure's Result is not read. The dialog and spinner are ended, and the empty panel
	 * appears only if nothing was loaded before, so a failed load-more keeps the existing list
	 * shown.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				completeListState();
				if (mList.size() == 0) {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}

		});

	}

	/**
	 * Ends whichever spinner matches the last request type; any value other than 0 is treated as
	 * load-more.
	 */
	private void completeListState() {
		if (ListViewState == 0) {
			mAutoListView.onRefreshComplete();
		} else {
			mAutoListView.onLoadComplete();
		}
	}

	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mLinearLayoutCreate.setOnClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(HotTopicListActivity.this,
						HotTopicDetalsActivity.class);
				// the list's header view takes position 0
				mIntent.putExtra("item_id", mList.get(position - 1).getItem_id()+"");
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_hot_topic_list_back:
			finish();
			break;
		case R.id.activity_hot_topic_list_create_topic:
			Intent mIntent = new Intent(HotTopicListActivity.this,
					CreateNewTopicActivity.class);
			mIntent.putExtra("mGroupId", "");
			// Request code 2 is what onActivityResult matches to reload the list after returning.
			startActivityForResult(mIntent, 2);
			break;
		case R.id.no_data_linearlayout://点击重新加载
			// Retry from the empty panel works the same as pull-to-refresh: page 1 with the
			// current search text.
			if (NetWorkUtils.checkNetworkConnection(HotTopicListActivity.this)) {
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber+"");
				mHashMap.put(mSearch, mSearchString);
				RequestInitData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(HotTopicListActivity.this, "请连接网络");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(HotTopicListActivity.this)) {
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber+"");
			mHashMap.put(mSearch, mSearchString);
			RequestInitData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(HotTopicListActivity.this, "请连接网络");
		}

	}

	@Override
	public void onLoad() {
		ListViewState = 1;
		if (NetWorkUtils.checkNetworkConnection(HotTopicListActivity.this)) {
			ListViewState = 1;
			mNumber = mNumber + 1;
			mHashMap.put("page", mNumber+"");
			mHashMap.put(mSearch, mSearchString);
			RequestInitData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(HotTopicListActivity.this, "请连接网络");
		}

	}

	/**
	 * Reacts in onTextChanged to every edit, so each keystroke resets to page 1, empties the shown
	 * list and sends a new request.
	 */
	private TextWatcher SearchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (!s.toString().equals("")) {
				mSearchString = s.toString();
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber+"");
				mHashMap.put(mSearch, mSearchString);
				// Clearing mList here, and notifying the adapter, empties the shown data until
				// the response arrives.
				mList.clear();
				mCircleAdapter.notifyDataSetChanged();
				RequestInitData(mHashMap);
			} else {
				// Clearing the box still sends a request, with the search key set to an empty
				// string.
				mSearchString = "";
				ListViewState = 0;
				mNumber = 1;
				mList.clear();
				mCircleAdapter.notifyDataSetChanged();
				mHashMap.put("page", mNumber+"");
				mHashMap.put(mSearch, mSearchString);
				RequestInitData(mHashMap);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are not checked, so coming back from the create screen in any way
		// triggers the reload.
		switch (requestCode) {
		case 1:

			break;
		case 2:
			// Reloads page 1 with whatever search the map last held, replacing the list.
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber+"");
			RequestInitData(mHashMap);
			break;

		default:
			break;
		}
	}
}
