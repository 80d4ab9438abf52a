/*
 * Shows the user's joined circles as a paged, pull-to-refresh swipe list whose single swipe action
 * leaves a circle. Requests run off the main thread through the host MyCircleActivity's
 * executeRequest, and successData, successOutData and failFilter post their results back with ui.
 * mHashMap carries the request parameters and mNumber the page. ListViewState tells HandleData
 * whether the reply replaces the list (refresh, 0) or extends it (load, 1). mListCourse is the
 * list instance the adapter reads, so it is mutated in place and followed by notifyDataSetChanged;
 * the fragment casts its activity to MyCircleActivity and only works inside it.
 */
package com.weltelor.ui.activity.mycircle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.weltelor.entry.MyCreateCircleEntry;
import com.weltelor.entry.RequestMyCreateCircleEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.SportCircle.HotCircleContentDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyToast;
import com.weltelor.views.SwipeListView.SwipeMenu;
import com.weltelor.views.SwipeListView.SwipeMenuCreator;
import com.weltelor.views.SwipeListView.SwipeMenuItem;
import com.weltelor.views.SwipeListView.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCircleAddedFragment extends BaseFragment implements SwipeMenuListView.OnRefreshListener, SwipeMenuListView.OnLoadListener, View.OnClickListener {
	private View mView;
	private SwipeMenuListView mAutoListView;
	private MyBaseAdapter myBaseAdapter;
	/**
	 * Shared with MyBaseAdapter by reference; replacing this field instead of clearing and filling
	 * it would leave the adapter on the old list.
	 */
	private List<MyCreateCircleEntry> mListCourse = new ArrayList<MyCreateCircleEntry>();
	private List<MyCreateCircleEntry> mRequsetListCourse = new ArrayList<MyCreateCircleEntry>();
	/**
	 * 0 after refresh, retry or a successful exit, 1 after a load-more; read by HandleData when
	 * the reply arrives.
	 */
	private int ListViewState;
	/**
	 * Reused for every list request: api_key is put only in InitData, and each caller overwrites
	 * page before requesting.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private UserEntry mUserEntry;
	private LinearLayout mLinearLayoutNoData;
	/**
	 * One-based page number, reset to 1 on refresh and incremented by onLoad, so starting from a
	 * refresh the third load-more asks for page 4.
	 */
	private int mNumber = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my_add_circle, null);
		InitView();
		myBaseAdapter = new MyBaseAdapter(mListCourse, getActivity());
		mAutoListView.setAdapter(myBaseAdapter);
		InitData();
		setMenu();
		RegisterListener();
		return mView;
	}

	private void RegisterListener() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(getActivity(), HotCircleContentDetailsActivity.class);
				mIntent.putExtra("course_id", mListCourse.get(position - 1).getId());
				startActivity(mIntent);
			}
		});

		mAutoListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0: {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("退出该圈");
					// The positive button only closes the dialog; the exit request is sent from
					// the negative button below.
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Nothing is sent when no user is stored; the group id is read from
							// mListCourse at the swiped position when the confirm tap happens.
							if (mUserEntry != null) {
								HashMap<String, String> mHashMapDetele = new HashMap<String, String>();
								mHashMapDetele.put("api_key", mUserEntry.getApi_key());
								mHashMapDetele.put("group_id", mListCourse.get(position).getId() + "");
								OutCircle(mHashMapDetele);
							}
						}
					});
					builder.create().show();

				}
					break;
				default:
					break;
				}
			}
		});
	}

	private void InitData() {
		// Without a stored user the list is never requested and the views keep their current
		// visibility.
		mUserEntry = UserManager.get(getActivity()).query();
		if (mUserEntry != null) {
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				mHashMap.put("api_key", mUserEntry.getApi_key());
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

	private void setMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(new ColorDrawable(Color.rgb(72, 44, 162)));
				openItem.setWidth(dp2px(90));
				openItem.setTitle("退出");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				// The single item is index 0, the case handled in onMenuItemClick.
				menu.addMenuItem(openItem);

			}
		};
		mAutoListView.setMenuCreator(creator);
	}

	/**
	 * Converts density-independent pixels for this screen, e.g. 90 dp becomes 180 px at density
	 * 2.0.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void InitRequestData(final HashMap<String, String> mRequestHashMap) {
		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		// The application context is taken here on the calling thread, before the task runs, and
		// used to get the client instance.
		final Context mAppContext = getActivity().getApplicationContext();
		((MyCircleActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Runs off the main thread; any WeltelorException is turned into the no-data
					// view by failFilter.
					successData(Weltelor.getInstance(mAppContext).RequestMyAddCircleList(mRequestHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		});
	}

	private void InitView() {
		mAutoListView = (SwipeMenuListView) mView.findViewById(R.id.fragment_my_add_circle_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}

	private void OutCircle(final HashMap<String, String> mHashMapDetele) {
		((MyCircleActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successOutData(Weltelor.getInstance(getActivity().getApplicationContext()).RequestPostAddCircleData(mHashMapDetele));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		});
	}

	private void successOutData(final String s) {
		((MyCircleActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// Only a reply whose code field is 200 reloads page 1 as a refresh; an empty
				// reply, another code or unparsable JSON leaves the list as it was, with no
				// message.
				if (!TextUtils.isEmpty(s)) {
					try {
						if (200 == new JSONObject(s).getInt("code")) {
							MyToast.ShowToast(getActivity(), "退出成功!");
							ListViewState = 0;
							mNumber = 1;
							mHashMap.put("page", mNumber + "");
							InitRequestData(mHashMap);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void successData(final RequestMyCreateCircleEntry getCourses) {
		final MyCircleActivity mActivity = (MyCircleActivity) getActivity();
		// The reply can arrive after the fragment is detached, when getActivity returns null; the
		// result is then dropped.
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// A reply without data shows the no-data view, which the user can tap to retry
				// through onClick.
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void failFilter(final Result result) {
		final MyCircleActivity mActivity = (MyCircleActivity) getActivity();
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// Every failure, whatever its Result, replaces the list with the tappable no-data
				// view.
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The previous page list is cleared and replaced by the new one. An empty refresh empties the
	 * list, an empty load keeps whatever is already shown, and the no-data view shows when nothing
	 * is left.
	 */
	private void HandleData(RequestMyCreateCircleEntry getCourses) {
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();
		if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) {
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
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
				break;
			case 1:
				mAutoListView.onLoadComplete();
				break;
			}
			if (mListCourse.size() > 0 && mListCourse != null) {
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// setResultSize gets the size of this reply alone, while the check below uses the whole
		// list. A first page of 7 items marks the list as fully loaded, but a load-more reply of 3
		// after 20 rows does not, since the list then holds 23.
		mAutoListView.setResultSize(mRequsetListCourse.size());
		if (mListCourse != null && mListCourse.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		// Called on every reply, including empty ones, because both branches may have changed
		// mListCourse.
		myBaseAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the fragment's mListCourse directly; item ids are just row positions, so they do not
	 * follow a circle across refreshes.
	 */
	private class MyBaseAdapter extends BaseAdapter {
		private List<MyCreateCircleEntry> mListString;
		private Context mContext;

		public MyBaseAdapter(List<MyCreateCircleEntry> mListString, Context mContext) {
			this.mListString = mListString;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mListString.size();
		}

		@Override
		public Object getItem(int i) {
			return mListString.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Hodle mHodle;
			// A recycled row keeps its Hodle in the view tag, so the lookups by id happen only
			// when a row is first inflated.
			if (view == null) {
				mHodle = new Hodle();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_my_add_circle, null);
				mHodle.mTextViewName = (TextView) view.findViewById(R.id.item_fragment_my_add_circle_name_tv);
				mHodle.mImageView = (ImageView) view.findViewById(R.id.item_fragment_my_add_circle_img);
				view.setTag(mHodle);
			} else {
				mHodle = (Hodle) view.getTag();
			}
			mHodle.mTextViewName.setText(mListString.get(i).getGroup_name());
			// Loads the image asynchronously with the shared ImageManager.OPTIONS.
			ImageLoader.getInstance().displayImage(mListString.get(i).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
			return view;
		}

		private class Hodle {
			TextView mTextViewName;
			ImageView mImageView;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_data_linearlayout: {
			// Tapping the no-data view retries from page 1 as a refresh, the same path as
			// onRefresh.
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber + "");
				InitRequestData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);
		} else {
			// Without a connection the current rows are hidden behind the no-data view, not just
			// left in place.
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 1;
			// The page advances before the request, so the reply HandleData receives is appended
			// to the rows already shown.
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
