/*
 * Shows a paged, server-loaded list of venues and returns the tapped one to the caller. InitData
 * sends the first request with the stored user's api_key. Pull-to-refresh, load-more and a tap on
 * the no-data panel each resend the shared mHashMap with a new page number through RequstVenue.
 * Each request runs as a BackgroundExecutor task and posts its outcome back through ui(), where
 * HandleData replaces or appends entries according to ListViewState. Tapping a row returns its id
 * and name with result code 4.
 */
package com.weltelor.ui.activity.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestVenueListEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.VenueListEntry;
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

public class VenueEditActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private AutoListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Screen width in pixels, used only to size the loading dialog to a third of it in each
	 * direction.
	 */
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	private String mStringId, mStringName;
	private UserEntry mUserEntry;
	/**
	 * 0 means the pending response replaces the list (refresh) and 1 means it is appended (load
	 * more). It is set before each request.
	 */
	private int ListViewState;
	private int PageNumber = 1;
	/**
	 * Backing list shared with mAdapter. It is only cleared and added to, never reassigned, so
	 * notifyDataSetChanged sees every change.
	 */
	private List<VenueListEntry> mVenueListEntries = new ArrayList<VenueListEntry>();
	private List<VenueListEntry> mRequsetVenueList = new ArrayList<VenueListEntry>();
	private LinearLayout mLinearLayoutNoData;
	/**
	 * Request parameters reused across calls: api_key is set once in InitData, and page is
	 * overwritten before every later request.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_edit);
		ValidityUtils.initSystemBar(this);

		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3, mItemWidth / 3);
		mAdapter = new MyAdapter(this, mVenueListEntries);
		mListView.setAdapter(mAdapter);
		InitData();
		RegisterLisenter();
	}

	@Override
	public void contentView() {

	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_venue_edit_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_venue_edit_back_queren);
		mListView = (AutoListView) findViewById(R.id.activity_venue_edit_list);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}

	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		if (NetWorkUtils.checkNetworkConnection(this)) {
			// With a network but no stored user, nothing is requested and neither the list nor the
			// no-data panel is toggled.
			if (mUserEntry != null) {
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("page", PageNumber + "");
				mListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				RequstVenue(mHashMap);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	private void RequstVenue(final HashMap<String, String> map) {
		myLoadingDialog.ShowLoading();
		mListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		// Both the successful response and a WeltelorException are posted back through ui() before
		// any view is touched.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(getApplicationContext()).RequestVenueListName(map));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successData(final RequestVenueListEntry requestVenueList) {
		ui(new Runnable() {

			@Override
			public void run() {
				// A response without data is handled like a failure: the dialog is closed and the
				// no-data panel is shown.
				if (requestVenueList.getData() != null) {
					HandleData(requestVenueList);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void HandleData(RequestVenueListEntry getCourses) {
		mRequsetVenueList.clear();
		mRequsetVenueList = getCourses.getData();
		// A non-empty page either replaces (state 0) or extends (state 1) the shown entries and
		// completes the matching list animation. An empty page with entries already shown leaves
		// them untouched, and an empty page with nothing shown reveals the no-data panel.
		if (mRequsetVenueList.size() > 0 && mRequsetVenueList != null) {
			switch (ListViewState) {
			case 0:
				mListView.onRefreshComplete();
				mVenueListEntries.clear();
				mVenueListEntries.addAll(mRequsetVenueList);
				break;
			case 1:
				mListView.onLoadComplete();
				mVenueListEntries.addAll(mRequsetVenueList);
				break;
			default:
				break;
			}
			mListView.setVisibility(View.VISIBLE);
		} else if (mVenueListEntries.size() > 0 && mVenueListEntries != null) {

		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		mListView.setResultSize(mRequsetVenueList.size());
		// Counts all shown entries, not only this page. A first page of 7 venues marks the list
		// full, while a second page of 3 after 10 gives 13 and does not.
		if (mVenueListEntries != null && mVenueListEntries.size() < 10) {
			mListView.SetLoadFull();
		}
		mAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * The failure Result is not inspected; any exception only hides the list behind the no-data
	 * panel.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);

			}
		});
	}

	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mStringId is set only by an item tap, which itself returns and finishes. This
				// path therefore normally finds it empty and shows the toast.
				SetString(mStringId, mStringName);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are offset by one, so position 1 selects mVenueListEntries.get(0).
				mStringId = mVenueListEntries.get(position - 1).getVenue_id() + "";
				mStringName = mVenueListEntries.get(position - 1).getVenue_name();
				SetString(mStringId, mStringName);
			}
		});

		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying from the no-data panel behaves like a pull-to-refresh: page 1 is
				// requested and the list is replaced.
				if (NetWorkUtils.checkNetworkConnection(VenueEditActivity.this)) {
					ListViewState = 0;
					PageNumber = 1;
					mHashMap.put("page", PageNumber + "");
					RequstVenue(mHashMap);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					MyToast.ShowToast(VenueEditActivity.this, "请连接网络");
				}
			}
		});

		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

	}

	/**
	 * An empty or null id shows a toast and keeps the activity open. Otherwise the id and name go
	 * back under "venue_edit" and "venue_name".
	 */
	private void SetString(String mText, String mName) {
		if (TextUtils.isEmpty(mText)) {
			MyToast.ShowToast(this, "场馆不能为空!");
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra("venue_edit", mText);
			mIntent.putExtra("venue_name", mName);
			setResult(4, mIntent);
			finish();
		}
	}

	private class MyAdapter extends BaseAdapter {

		private Context mContext;
		private List<VenueListEntry> mList;

		public MyAdapter(Context mContext, List<VenueListEntry> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView, and the Hodel tag caches the name TextView, so findViewById
			// runs only when a row is first inflated.
			Hodel mHodel = null;
			if (convertView == null) {
				mHodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_venue_list, null);
				mHodel.mTextViewName = (TextView) convertView.findViewById(R.id.item_venue_list_name);
				convertView.setTag(mHodel);
			} else {
				mHodel = (Hodel) convertView.getTag();
			}
			mHodel.mTextViewName.setText(mList.get(position).getVenue_name());
			return convertView;
		}

		private class Hodel {
			TextView mTextViewName;
		}
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(VenueEditActivity.this)) {
			ListViewState = 0;
			// Resetting to page 1 with state 0 makes HandleData clear the list and reload it from
			// the first page.
			PageNumber = 1;
			mHashMap.put("page", PageNumber + "");
			RequstVenue(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(VenueEditActivity.this, "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(VenueEditActivity.this)) {
			ListViewState = 1;
			// The page counter advances before the request is sent, and the response is appended
			// because ListViewState is 1.
			PageNumber = PageNumber + 1;
			mHashMap.put("page", PageNumber + "");
			RequstVenue(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(VenueEditActivity.this, "请连接网络");
		}
	}

}
