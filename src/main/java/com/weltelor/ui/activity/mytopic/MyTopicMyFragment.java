/*
 * Shows the signed-in user's topic list with pull-to-refresh and load-more paging, requesting
 * pages through RequestReplyMyTopicList. onCreateView builds the views, binds MyAdapter to
 * mListCourse, sends page 1, and only then registers the listeners. onRefresh, onLoad and a tap on
 * the empty view set ListViewState and mNumber, rewrite "page" in the shared mHashMap and call
 * InitRequestData. The hosting MyTopicActivity runs the request, and the result comes back through
 * successData or failFilter, each posted via activity.ui. HandleData then merges or replaces rows
 * in mListCourse according to ListViewState.
 */
package com.weltelor.ui.activity.mytopic;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.MySpeaktopicEntry;
import com.weltelor.entry.RequestMySpeakTopicEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.SportTopic.HotTopicDetalsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTopicMyFragment extends BaseFragment implements View.OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private View mView;
	/* listview的刷新状态值 */
	private int ListViewState;
	/* 自定义listview */
	private AutoListView mAutoListView;
	/* 定义listview的 adapter */
	private MyAdapter myBaseAdapter;
	/* 无数据刷新的控件 */
	private LinearLayout mLinearLayoutNoData;
	/*用户实体*/
	private UserEntry mUserEntry;
	
	/* 定义两个List的泛型对象 一个用来存放显示的数据 一个用来存放每次请求回来的数据 */
	private List<MySpeaktopicEntry> mListCourse = new ArrayList<MySpeaktopicEntry>();
	/**
	 * Holds only the rows of the latest response; they are copied into mListCourse with addAll, so
	 * clearing this list later does not remove rows already shown.
	 */
	private List<MySpeaktopicEntry> mRequsetListCourse = new ArrayList<MySpeaktopicEntry>();
	

	/**
	 * Request parameters shared by every page request; "api_key" is written only in InitData, and
	 * later requests overwrite only "page".
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * 定义当前网络请求的页数，用于展示不同页码数据
	 * */
	private int mNumber = 1;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my_topic_my,
				null);
		InitView();
		// The adapter keeps a reference to mListCourse itself, so the code below must mutate that
		// list with clear and addAll rather than replace it.
		myBaseAdapter = new MyAdapter(mListCourse, getActivity());
		mAutoListView.setAdapter(myBaseAdapter);
		// Called after setAdapter so the first response always finds an adapter to notify.
		InitData();
		RegisterLisenter();
		return mView;
	}

	/**
	 * @指定控件实例化
	 * */
	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_my_topic_my_listview);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	/**
	 * @注册控件的监听
	 * */
	private void RegisterLisenter() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent mIntent = new Intent(getActivity(),
						HotTopicDetalsActivity.class);
				// The clicked position is reduced by one before indexing mListCourse, so list
				// position 1 opens the first topic; the id is passed as a string extra.
				mIntent.putExtra("item_id", mListCourse.get(position-1).getId()+"");
				startActivity(mIntent);
			}
		});
	}

	/**
	 * @获取用户信息并请求第一页数据
	 * */
	private void InitData() {
		// Without a stored user, no request is sent and both views keep their layout defaults.
		mUserEntry=UserManager.get(getActivity()).query();
		if (mUserEntry != null) {
			if (NetWorkUtils.checkNetworkConnection(getActivity())) { // 有网络
				// 请求数据
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// mNumber is still 1 here, so the first request is page "1".
				mHashMap.put("page", mNumber + "");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequestData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
		}

	}

	/**
	 * @取出我的话题的数据
	 * */
	private void InitRequestData(final HashMap<String, String> mRequestHashMap) {
		// 显示listview
		mAutoListView.setVisibility(View.VISIBLE);
		// 隐藏掉空的数据界面显示
		mLinearLayoutNoData.setVisibility(View.GONE);
		
		// Captured on the calling side, so the background task holds the application context
		// rather than calling getActivity itself.
		final Context appContext = getActivity().getApplicationContext();
		((MyTopicActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							// Runs inside the task passed to the activity's executeRequest; the
							// parsed response or the exception's Result is handed on without
							// touching views.
							successData(Weltelor
									.getInstance(appContext)
									.RequestReplyMyTopicList(mRequestHashMap));
						} catch (WeltelorException e) {
							// Any WeltelorException ends in failFilter, which only closes the
							// refresh or load indicator and shows the empty view when nothing is
							// listed.
							failFilter(e.getResult());
						}

					}
				});
	}

	/**
	 * @访问成功的返回值
	 * @param getCourses
	 *            返回的解析数据集合
	 * */
	private void successData(final RequestMySpeakTopicEntry getCourses) {
		// Returns early if the fragment has no activity any more, so a late response is dropped
		// instead of updating views.
		final MyTopicActivity activity = (MyTopicActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			public void run() {
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * @通过listview的刷新状态来填充集合并显示
	 * @param getCourses
	 *            请求返回的集合
	 * */
	private void HandleData(RequestMySpeakTopicEntry getCourses) {
		// Empties the previous response list before the field is pointed at the new data.
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();// 取出
		if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) { // 判断是否有数据
			// ListViewState 0 (refresh) replaces every shown row with the new page; 1 (load more)
			// appends it, e.g. 10 shown plus 6 loaded gives 16.
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
				mListCourse.addAll(mRequsetListCourse);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mListCourse.addAll(mRequsetListCourse);
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else {
			// An empty page on refresh clears the list, while an empty page on load-more keeps the
			// rows already shown.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
			} else {
				mAutoListView.onLoadComplete();
			}
			// The empty view appears only when no rows remain after the merge.
			if (mListCourse.size() > 0 && mListCourse != null) {

			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// Passes the size of this page alone, not the running total, to the list.
		mAutoListView.setResultSize(mRequsetListCourse.size());
		if (mListCourse != null) {
			// When fewer than 10 rows are shown in total, for example a first page of 7, the list
			// is marked full through SetLoadFull.
			if (mListCourse.size() < 10) {
				mAutoListView.SetLoadFull();
			}
		}
		// Redraws the list from mListCourse after every response, including an empty one.
		myBaseAdapter.notifyDataSetChanged();
	}

	// adapter
	private class MyAdapter extends BaseAdapter {
		private List<MySpeaktopicEntry> mListItem;
		private Context mContext;

		public MyAdapter(List<MySpeaktopicEntry> mList, Context mContext) {
			// Stores the caller's list by reference; the adapter never copies it.
			this.mListItem = mList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return this.mListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel mHodle;
			// A recycled row already carries its Hodel in the tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				mHodle = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_my_speak_topic, null);
				mHodle.mTextViewName = (TextView) convertView
						.findViewById(R.id.item_my_speak_topic_name_tv);
				mHodle.mImageView = (ImageView) convertView
						.findViewById(R.id.item_my_speak_topic_img);
				convertView.setTag(mHodle);
			} else {
				mHodle = (Hodel) convertView.getTag();
			}
			// Title and image are rebound on every call, because a recycled row still shows its
			// previous topic.
			mHodle.mTextViewName.setText(mListItem.get(position).getItem_title());
			ImageLoader.getInstance().displayImage(
					mListItem.get(position).getImg_url(), mHodle.mImageView,
					ImageManager.OPTIONS);
			return convertView;
		}

		private class Hodel {
			TextView mTextViewName;
			ImageView mImageView;
		}

	}

	/**
	 * @无数据界面的点击事件，重新请求第一页
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) { // 有网络
				// A tap on the empty view behaves like a refresh: state 0, back to page 1.
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber + "");
				InitRequestData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
			break;
		}
	}

	/**
	 * @访问失败的返回值
	 * @param errorResult
	 *            返回的bean结果
	 * */
	private void failFilter(final Result errorResult) {
		final MyTopicActivity activity = (MyTopicActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.ui(new Runnable() {
			public void run() {
				// Stops whichever indicator the failed request started; the shown rows are left as
				// they were.
				switch (ListViewState) {
				case 0:
					mAutoListView.onRefreshComplete();
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				}
				// The empty view appears only when no rows are shown; earlier pages stay visible
				// after a failed load.
				if (mListCourse.size() == 0) {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * @listviewer的刷新
	 * */
	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) { // 有网络
			ListViewState = 0;
			// Refresh always restarts from page 1, whatever page was loaded last.
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	/**
	 * @listview的加载
	 * */
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) { // 有网络
			ListViewState = 1;
			// Moves to the next page before the request, e.g. from 2 to 3, so "page" becomes "3".
			mNumber++;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
