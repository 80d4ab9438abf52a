/*
 * Shows the signed-in user's created circles in a paged, pull-to-refresh list, and lets each row
 * be deleted from a swipe menu after a confirmation dialog. Requests run on the host
 * MyCircleActivity's executor, and their results are posted back through its ui method. A success
 * fills the list, while a failure or missing data shows the no-data panel in its place.
 * ListViewState, mNumber and mHashMap are shared by every trigger: each one sets the mode and
 * page, then calls InitRequestData, and HandleData reads the mode to choose between replacing and
 * appending rows. The host activity must be a MyCircleActivity, since it is cast wherever it is
 * used.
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

/**
 * 
 * @Description: 我创建的圈子
 */
public class MyCircleCreateFragment extends BaseFragment implements SwipeMenuListView.OnRefreshListener,
		SwipeMenuListView.OnLoadListener, View.OnClickListener {
	private View mView;
	private LinearLayout mLinearLayoutNoData;
	private SwipeMenuListView mAutoListView;
	/**
	 * Load mode read by HandleData: 0 replaces the rows (first load, refresh, retry, after a
	 * delete) and 1 appends them (load more); the default of 0 makes the first load a replace.
	 */
	private int ListViewState;
	private MyBaseAdapter myBaseAdapter;
	/**
	 * The adapter keeps this same list instance, so it must be changed in place with clear or
	 * addAll, never reassigned, or the adapter keeps showing the old rows.
	 */
	private List<MyCreateCircleEntry> mListCourse = new ArrayList<MyCreateCircleEntry>();
	/**
	 * Holds the page from the latest response; HandleData reassigns it on every success.
	 */
	private List<MyCreateCircleEntry> mRequsetListCourse = new ArrayList<MyCreateCircleEntry>();
	/**
	 * Page number sent as "page": it starts at 1, onLoad raises it by one, and refresh, retry and
	 * delete reset it to 1.
	 */
	private int mNumber = 1;
	/**
	 * Request parameters reused for every list request; InitData sets api_key once and each
	 * trigger overwrites page.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Logged-in user; when it is null, InitData sends no request and a confirmed delete is
	 * skipped.
	 */
	private UserEntry mUserEntry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my_create_circle, null);
		/** 出初始化控件 */
		InitView();

		// The adapter gets mListCourse by reference before InitData starts a request, so later
		// in-place changes plus notifyDataSetChanged refresh the rows.
		myBaseAdapter = new MyBaseAdapter(mListCourse, getActivity());
		mAutoListView.setAdapter(myBaseAdapter);

		/** 初始化数据 */
		InitData();
		
		/** 设置侧滑菜单 */
		 setMenu();

		/** 设置监听 */
		RegisterListener();

		return mView;
	}
	 /**
     * 
     * 方法 setMenu的实现 : 设置侧滑菜单
     */
     private void setMenu() {
         // 创建菜单项
         SwipeMenuCreator creator = new SwipeMenuCreator() {

             // Adds one item only, so index 0 in onMenuItemClick is the delete action.
             @Override
             public void create(SwipeMenu menu) {
                 // 菜单选项, 删除
                 SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                 // 菜单背景
                 openItem.setBackground(new ColorDrawable(Color.rgb(0x48, 0x2C, 0xA2)));
                 // 设置宽度
                 openItem.setWidth(dp2px(90));
                 // 设置一个title
                 openItem.setTitle("删除");
                 // title字体大小
                 openItem.setTitleSize(18);
                 // title颜色
                 openItem.setTitleColor(Color.WHITE);
                 
                 menu.addMenuItem(openItem);
             }
         };
         // 设置menuCreator
         mAutoListView.setMenuCreator(creator);
     }
     /**
     * Method Name: dp2px<br>
     * @Description: 将dp转化成px<br>
     * @param dp
     * @return
     */
private int dp2px(int dp) {
	// Converts dp to pixels using the screen density and truncates; on a density of 2.0 the 90dp
	// menu width becomes 180px.
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
			.getDisplayMetrics());
}

	/**
	 * Method Name: RegisterListener<br>
	 * 
	 * @Description: 设置监听<br>
	 */
	private void RegisterListener() {
		mAutoListView.setOnRefreshListener(this);// 刷新健听
		mAutoListView.setOnLoadListener(this);// 加载更多监听
		// Tapping the no-data panel is handled by onClick as a retry.
		mLinearLayoutNoData.setOnClickListener(this);// 没网络监听

		// 设置item的点击监听
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(getActivity(), HotCircleContentDetailsActivity.class);
				// The clicked position is reduced by one before indexing mListCourse, and that
				// item's id is passed as "course_id".
				mIntent.putExtra("course_id", mListCourse.get(position - 1).getId());
				startActivity(mIntent);
			}
		});


        // 给listview设置监听
        mAutoListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only index 0 exists, so the default branch never acts.
                switch (index) {
                    case 0:
                        //确认是否要数据
                		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                		builder.setTitle("提示");
                		builder.setMessage("删除该圈");
                		// The positive button is labelled as cancel and does nothing; the delete
                		// runs from the negative button, labelled as confirm.
                		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                			@Override
                			public void onClick(DialogInterface dialog, int which) {
                				
                			}
                		});
                		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							
    							 if(mUserEntry!=null){
    			                        HashMap<String, String> mHashMapDetele=new HashMap<String, String>();
    			                        mHashMapDetele.put("api_key", mUserEntry.getApi_key());
    			                        
    			                        // The circle id is converted to a string, and only api_key
    			                        // is sent as a parameter.
    			                        DeleteCircle(mListCourse.get(position).getId()+"", mHashMapDetele);
    			                    }
    						}

    					});

                		AlertDialog dialog = builder.create();
                		dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
	}
	
	
	  /**
    * Method Name: DeleteCircle<br>
    * @Description: 删除圈子<br>
    * @param DeteleId
    * @param mHashMapDetele
    */
private void DeleteCircle(final String DeteleId,final HashMap<String, String> mHashMapDetele) {
	((MyCircleActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

		@Override
		public void execute() {
			try {
				// Runs on the background executor: the raw response string goes to
				// successDeteleData, and an API error goes to failFilter, which swaps the list for
				// the no-data panel.
				successDeteleData(Weltelor.getInstance(
						getActivity().getApplicationContext()).RequestDeteleCircle(DeteleId, mHashMapDetele));

			} catch (WeltelorException e) {
				failFilter(e.getResult());
			}
		}
	});
	
}

/**
* Method Name: successDeteleData<br>
* @Description: 删除回调<br>
* @param s
*/
private void successDeteleData(final String s) {
	 ((MyCircleActivity) getActivity()).ui(new Runnable() {
         @Override
         public void run() {
            // An empty or null response is ignored, and the list stays as it was.
            if(!TextUtils.isEmpty(s)){
				try {
					JSONObject mJsonObject=new JSONObject(s);
					int code=mJsonObject.getInt("code");
					// Only a JSON code of 200 counts as deleted; other codes and JSON errors leave
					// the list untouched.
					if(200==code){
						MyToast.ShowToast(getActivity(), "删除成功!");
						/**从新刷新界面*/
		                ListViewState=0;
		                mNumber=1;
		                mHashMap.put("page", mNumber+"");
		                InitRequestData(mHashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
         }
     });
}

	/**
	 * Method Name: InitView<br>
	 * 
	 * @Description: 出初始化控件<br>
	 */
	private void InitView() {
		mAutoListView = (SwipeMenuListView) mView.findViewById(
				R.id.fragment_my_create_circle_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);

	}

	/**
	 * Method Name: InitData<br>
	 * 
	 * @Description: 初始化数据<br>
	 */
	private void InitData() {
		// When no user is stored, nothing is requested and both views keep their layout
		// visibility.
		mUserEntry=UserManager.get(getActivity()).query();
		if(mUserEntry!=null){
			// When offline, the no-data panel is shown, and tapping it retries through onClick.
			if(!NetWorkUtils.checkNetworkConnection(getActivity())){
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity()
						, "请连接网络");
				
			}else{
				// api_key is set only here, and later requests reuse it from the shared map.
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("page", mNumber + "");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequestData(mHashMap);
			}
		}
	}

	/**
	 * Method Name: InitRequestData<br>
	 * 
	 * @Description: 请求网络数据<br>
	 * @param mRequestHashMap
	 */
	private void InitRequestData(final HashMap<String, String> mRequestHashMap) {

		mAutoListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		// The application context is taken now, while the fragment is attached, because
		// getActivity can return null by the time the background task runs.
		final Context mAppContext = getActivity().getApplicationContext();
		((MyCircleActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Runs off the UI thread; the parsed response goes to successData, which posts
					// the UI work back.
					successData(Weltelor.getInstance(
							mAppContext).RequestMyCreateCircleList(mRequestHashMap));
				} catch (WeltelorException mWeltelorException) {
					failFilter(mWeltelorException.getResult());

				}
			}
		});
	}

	/**
	 * Method Name: successData<br>
	 * 
	 * @Description: 接口数据回调<br>
	 * @param getCourses
	 */
	private void successData(final RequestMyCreateCircleEntry getCourses) {
		MyCircleActivity mActivity = (MyCircleActivity) getActivity();
		// A detached fragment drops the result, so no views are touched.
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {

			@Override
			public void run() {
				// 数据不为空时
				if (getCourses.getData() != null) {
					/** 处理数据 */
					HandleData(getCourses);

				} else {
					// A response with null data is treated as empty and shows the no-data panel.
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Method Name: failFilter<br>
	 * 
	 * @Description: 接口错误回调<br>
	 * @param result
	 */
	private void failFilter(Result result) {
		MyCircleActivity mActivity = (MyCircleActivity) getActivity();
		if (mActivity == null) {
			return;
		}
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Method Name: HandleData<br>
	 * 
	 * @Description: 处理数据<br>
	 * @param getCourses
	 */
	private void HandleData(RequestMyCreateCircleEntry getCourses) {
		// Clears only the previous page list; mListCourse already received its elements through
		// addAll, so the displayed rows are kept.
		mRequsetListCourse.clear();
		// 获取数据
		mRequsetListCourse = getCourses.getData();

                  // 判断是否为空
		if ((mRequsetListCourse.size()) > 0 && (mRequsetListCourse != null)) {
			switch (ListViewState) {
			case 0:
				/**下拉刷新完成*/
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
				mListCourse.addAll(mRequsetListCourse);
				break;

			case 1:
				/**加载更多完成*/
				mAutoListView.onLoadComplete();
				mListCourse.addAll(mRequsetListCourse);

				break;
			default:
				break;
			}
			
			mAutoListView.setVisibility(View.VISIBLE);
			
		} else {
			// An empty page on refresh empties the list, while an empty page on load more keeps
			// the rows already loaded.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
			} else if (ListViewState == 1) {
				mAutoListView.onLoadComplete();
			}
			// The no-data panel appears only when no rows remain after the empty page.
			if ((mListCourse.size()) > 0 && (mListCourse != null)) {

			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}

		// The list view is given the size of the last page; for example, a refresh returning 7
		// items passes 7.
		mAutoListView.setResultSize(mRequsetListCourse.size());
		// Checks the total count, not the page size: after a first page of 10 and a second page of
		// 3, the total is 13, so SetLoadFull is not called here.
		if ((mListCourse != null) && (mListCourse.size() < 10)) {
			/**加载控件满了*/
			mAutoListView.SetLoadFull();
		}
		// Runs on the UI thread after every change to mListCourse, so the adapter redraws from the
		// shared list.
		myBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_linearlayout:

			// Same offline check as the initial load, so the panel stays visible until the network
			// returns.
			if (!NetWorkUtils.checkNetworkConnection(getActivity())) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity()
						, "请连接网络");

			} else {
				// A retry always restarts at page 1 in replace mode.
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber + "");
				InitRequestData(mHashMap);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (!NetWorkUtils.checkNetworkConnection(getActivity())) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity()
					, "请连接网络");
			
		} else {
			// A refresh discards the loaded pages: it sets replace mode and asks for page 1 again.
			ListViewState = 0;
			/*
			 * 下啦刷新 重新加载数据
			 */
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);
		}
	}

	@Override
	public void onLoad() {

		if (!NetWorkUtils.checkNetworkConnection(getActivity())) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity()
					, "请连接网络");
		} else {
			ListViewState = 1;
			/*
			 * 上拉加载 重新加载数据
			 */

			mNumber++;
			mHashMap.put("page", mNumber + "");
			InitRequestData(mHashMap);

		}
	}

	/**
	 * Reads the fragment's mListCourse directly, so its count and rows follow the fragment's
	 * in-place changes.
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
		public Object getItem(int position) {
			return mListString.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is its position, not the circle id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodle mHodle;
			// Inflates a row only when none is recycled, and stores its child views in a tag for
			// reuse.
			if (convertView == null) {
				mHodle = new Hodle();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_fragment_my_create_circle, null);
				mHodle.mTextViewName = (TextView) convertView
						.findViewById(R.id.item_fragment_my_create_circle_name_tv);
				mHodle.mImageView=(ImageView) convertView.findViewById(R.id.item_fragment_my_create_circle_img);
				convertView.setTag(mHodle);
			} else {
				mHodle = (Hodle) convertView.getTag();
			}
			
			mHodle.mTextViewName.setText(mListString.get(position).getGroup_name());
			// Each call rebinds the name and image, so a recycled row never keeps the previous
			// item's content; the image loads by URL with the shared options.
			ImageLoader.getInstance().displayImage(mListString.get(position).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
	
			return convertView;
		}

		/**
		 * Holds the row's child views, so a recycled row skips findViewById.
		 */
		private class Hodle {
			ImageView mImageView;
			TextView mTextViewName;
		}
	}

}
