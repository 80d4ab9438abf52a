/*
 * Shows a searchable list of sport categories loaded from the server and opens the matching course
 * list when a row is tapped. onCreateView inflates the layout, sizes the loading dialog from the
 * screen width and starts the first load through InitData. InitData checks the network and builds
 * the request parameters. InitAllData shows the dialog and runs the request as a task on the host
 * activity's executeRequest. The result goes to successData or failFilter, and both post their
 * view changes through the activity's ui method. The search text arrives through onTextChanged,
 * and every cast of getActivity() requires the host to be an AllSportActivity.
 */
package com.weltelor.ui.AllSport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.AllSportEntry;
import com.weltelor.entry.RequestAllSport;
import com.weltelor.ui.activity.CourseListActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部 Fragment 对应的FragmentActivity:{@link AllSportActivity}
 */
public class FragmentAllSport extends BaseFragment implements
		AllSportActivity.OnSearhTextChange, View.OnClickListener {

	/**
	 * Root of the inflated layout; InitView looks up the list and the no-data layout inside it, so
	 * it must be set first.
	 */
	private View mView;

	private ListView mAutoListView;// 用来展示运动类型列表
	private LinearLayout mLinearLayoutNoData;

	/**
	 * Request parameters holding one entry, the search key mapped to the current search text;
	 * rebuilt by each InitData and reused as-is by the onClick retry.
	 */
	private HashMap<String, String> mHashMapAll;

	/**
	 * Rows shown by the list; HandleData replaces the whole reference, and the item click indexes
	 * it directly by list position.
	 */
	private List<AllSportEntry> mListData = new ArrayList<AllSportEntry>();

	private MyLoadingDialog myLoadingDialog;
	private MyAdapter myAdapter;
	/**
	 * Screen width in pixels, used for both the dialog and the row images; on a 1080-pixel screen
	 * the dialog is 360 by 360 and each image 1080 by 540.
	 */
	private int mItemWidth;
	/**
	 * Becomes true at the first onResume; until then onTextChanged only stores the text and does
	 * not trigger a request.
	 */
	private boolean IsShow = false;

	/**
	 * Parameter key for the search text; the value sent is mSearchString.
	 */
	private String mSearch = "search";// 用来搜索
	private String mSearchString = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_sport_all, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		registerListener();
		return mView;
	}

	private void registerListener() {
		// The list has no header here, so the click position maps straight onto mListData.
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(getActivity(),CourseListActivity.class);
				mIntent.putExtra("typeId", mListData.get(position).getId() + "");
				mIntent.putExtra("title", mListData.get(position).getName() + "");
				startActivity(mIntent);
			}
		});
		
		//点击刷新数据
		mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retrying through InitData rebuilds the parameters, so the latest search text is
				// used.
				InitData();
			}
		});
	}

	/**
	 * 判断网络 请求数据
	 */
	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mHashMapAll = new HashMap<String, String>();
			mHashMapAll.put(mSearch, mSearchString);
			// Both views are reset on every attempt so a previous failure's no-data screen is
			// cleared.
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			InitAllData(mHashMapAll);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			// Offline: the retry layout stays visible and no request is made.
			MyToast.ShowToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc");
		}
	}

	/**
	 * 请求表格数据Item数据
	 * 
	 * @param mHashMapData
	 */
	private void InitAllData(final HashMap<String, String> mHashMapData) {
		myLoadingDialog.ShowLoading();
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		((AllSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				// Both outcomes hop back through activity.ui before any view is touched; a
				// WeltelorException carries a Result that is passed on, though failFilter ignores
				// its content.
				try {
					successData(Weltelor.getInstance(
							getActivity().getApplicationContext())
							.RequestAllSport(mHashMapData));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 处理成功数据
	 * 
	 * @param requestAllSport
	 */
	private void successData(final RequestAllSport requestAllSport) {
		AllSportActivity activity = (AllSportActivity) getActivity();
		// A detached fragment has no activity, so the response is dropped without updating views.
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			@Override
			public void run() {
				// Null data is treated like a failure and shows the retry layout.
				if (requestAllSport.getData() != null) {
					HandleData(requestAllSport);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 请求数据无结果
	 * 
	 * @param result
	 */
	private void failFilter(Result result) {
		((AllSportActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 处理数据 填充ListView
	 * 
	 * @param getCourses
	 */
	private void HandleData(RequestAllSport getCourses) {
		// Takes the server list object itself, so a new adapter is needed rather than a refresh of
		// the old one.
		mListData = getCourses.getData();
		// An empty result still gets an adapter and dismisses the dialog; only visibility switches
		// to the no-data layout.
		if (mListData.size() <= 0 || mListData == null) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		myAdapter = new MyAdapter(mListData, getActivity(), mItemWidth);
		mAutoListView.setAdapter(myAdapter);

		myAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	@Override
	public void onClick(View v) {
		// Retries with the last parameter map instead of rebuilding it, so a search typed since
		// then is not applied on this path.
		switch (v.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				InitAllData(mHashMapAll);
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

	/**
	 * Row adapter over a fixed list reference, using a cached view holder so findViewById runs
	 * once per inflated row.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<AllSportEntry> mStrings;
		private Context mContext;
		private int mItemWidth;

		public MyAdapter(List<AllSportEntry> mStrings, Context mContext,
				int mItemWidth) {
			this.mStrings = mStrings;
			this.mContext = mContext;
			this.mItemWidth = mItemWidth;
		}

		@Override
		public int getCount() {
			return mStrings.size();
		}

		@Override
		public Object getItem(int position) {
			return mStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel mHodel = null;
			// New rows are inflated and their children cached in the tag; recycled rows reuse the
			// cached holder.
			if (convertView == null) {
				mHodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_sport_all_item, null);
				mHodel.mImageView = ((ImageView) convertView
						.findViewById(R.id.fragment_sport_venue_all_img));

				mHodel.mTextViewName = ((TextView) convertView
						.findViewById(R.id.fragment_sport_venue_all_name));
				mHodel.mTextViewTitle = ((TextView) convertView
						.findViewById(R.id.fragment_sport_venue_all_title));
				convertView.setTag(mHodel);

			} else {
				mHodel = (Hodel) convertView.getTag();
			}
			// Image size is set on every bind to the full width with half that height, so a
			// 720-pixel screen gives 720 by 360.
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(mItemWidth,mItemWidth/2);
			mHodel.mImageView.setLayoutParams(mLayoutParams);
			ImageLoader.getInstance().displayImage(
					mStrings.get(position).getImage(), mHodel.mImageView,
					ImageManager.OPTIONS);
			mHodel.mTextViewName.setText(mStrings.get(position).getName());
			mHodel.mTextViewTitle.setText(mStrings.get(position).getTitle());

			return convertView;
		}

		private class Hodel {
			ImageView mImageView;
			TextView mTextViewName;
			TextView mTextViewTitle;
		}
	}

	private void InitView() {
		mAutoListView = ((ListView) mView
				.findViewById(R.id.fragment_sport_all_list));
		mLinearLayoutNoData = ((LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout));
	}

	@Override
	public void onResume() {
		super.onResume();
		IsShow = true;
	}

	@Override
	public void onTextChanged(int status, String mContent) {
		// Only status 0 is handled by this fragment; other status values are ignored.
		if (status == 0) {
			mSearchString = mContent;
			if (IsShow) {
				InitData();
			}
		}

	}
}
