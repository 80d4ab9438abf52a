/*
 * Shows the topics the signed-in user has spoken in, with pull-to-refresh and load-more paging,
 * requesting pages through RequestMySpeakTopicList. onCreateView binds MyAdapter to mListCourse,
 * requests page 1 and registers the listeners. onRefresh, onLoad and a tap on the empty view set
 * ListViewState and mNumber and rewrite "page" in the shared mHashMap before calling
 * InitRequestData. The hosting MyTopicActivity runs the request, and successData or failFilter
 * post the outcome through activity.ui. HandleData merges each page into the shown list.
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
import com.weltelor.utils.Log;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTopicSpeakFragment extends BaseFragment implements View.OnClickListener, AutoListView.OnRefreshListener,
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
	 * Holds only the latest response's rows; shown rows live in mListCourse, which receives copies
	 * of them through addAll.
	 */
	private List<MySpeaktopicEntry> mRequsetListCourse = new ArrayList<MySpeaktopicEntry>();
	

	/**
	 * Shared parameters for every page request; "api_key" is set once in InitData, and later calls
	 * replace only "page".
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
		mView = inflater.inflate(R.layout.fragment_my_topic_speak,
				null);
		InitView();
		// The adapter reads mListCourse by reference, so HandleData must keep mutating that same
		// list object.
		myBaseAdapter = new MyAdapter(mListCourse, getActivity());
		mAutoListView.setAdapter(myBaseAdapter);
		InitData();
		RegisterLisenter();
		return mView;
	}

	/**
	 * @指定控件实例化
	 * */
	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_my_topic_speak_listview);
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
				// The clicked position is shifted down by one to index mListCourse, so position 1
				// opens the first topic.
				mIntent.putExtra("item_id", mListCourse.get(position-1).getId()+"");
				startActivity(mIntent);
			}
		});
	}

	/**
	 * @获取用户信息并请求第一页数据
	 * */
	private void InitData() {
		// With no stored user, no first request is made.
		mUserEntry=UserManager.get(getActivity()).query();
		if (mUserEntry != null) {
			if (NetWorkUtils.checkNetworkConnection(getActivity())) { // 有网络
				// 请求数据
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The first request always asks for page "1", since mNumber starts at 1.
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
		
		// Logs the page being requested, e.g. "page:2" after one load-more.
		Log.i("weltelor", "page:"+mRequestHashMap.get("page"));
		// Taken before the task is queued so that the background work uses the application
		// context, not the fragment's activity.
		final Context mAppContext = getActivity().getApplicationContext();
		((MyTopicActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							// The task is handed to MyTopicActivity.executeRequest; a parsed
							// response goes to successData and any WeltelorException goes to
							// failFilter.
							successData(Weltelor
									.getInstance(mAppContext)
									.RequestMySpeakTopicList(mRequestHashMap));
						} catch (WeltelorException e) {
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
		// A response arriving after the fragment has lost its activity is ignored.
		MyTopicActivity mActivity = (MyTopicActivity) getActivity();
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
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
		// Empties the previous response list, then points the field at the new page's data.
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();// 取出
		Log.i("weltelor", "mRequsetListCourse:"+mRequsetListCourse.size());
		// On refresh (state 0) the new page replaces the shown rows; on load-more (state 1) it is
		// appended, e.g. 10 plus 4 gives 14.
		if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) { // 判断是否有数据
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
			// An empty page clears the shown rows only on refresh; on load-more the existing rows
			// stay.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
			} else {
				mAutoListView.onLoadComplete();
			}
			if (mListCourse.size() > 0 && mListCourse != null) {

			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// The list receives the size of this page alone.
		mAutoListView.setResultSize(mRequsetListCourse.size());
		if (mListCourse != null) {
			// Fewer than 10 rows in total, e.g. 4 on page 1, marks the list full via SetLoadFull.
			if (mListCourse.size() < 10) {
				mAutoListView.SetLoadFull();
			}
		}
		// Notifies the adapter after every response so the list matches mListCourse.
		myBaseAdapter.notifyDataSetChanged();
	}

	// adapter
	private class MyAdapter extends BaseAdapter {
		private List<MySpeaktopicEntry> mListItem;
		private Context mContext;

		public MyAdapter(List<MySpeaktopicEntry> mList, Context mContext) {
			// Keeps the fragment's list by reference, so getCount follows it as it changes.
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
			// Inflates and caches the views only for a new row; recycled rows reuse the Hodel
			// stored in their tag.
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
			// Rebinds title and image every time, since a recycled row still holds the earlier
			// topic.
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
				// Retrying from the empty view restarts at page 1 in refresh mode.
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
		MyTopicActivity mActivity = (MyTopicActivity) getActivity();
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
			public void run() {
				// On failure the empty view always replaces the list, whatever ListViewState is
				// and however many rows are shown.
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE); 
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
			// Refresh resets paging to page 1.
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
			// The page number is advanced before requesting, e.g. 1 becomes 2.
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
