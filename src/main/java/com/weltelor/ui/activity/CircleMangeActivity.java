/*
 * Loads the members of one group page by page into an AutoListView and lets the user tick members
 * and delete them. InitData, onRefresh and onLoad put "id", "page" and "api_key" into the shared
 * mHashMap. RequestGroupMembers then fetches on a background task, and successData and HandleData
 * apply the page on the UI thread. ListViewState and mNumber decide whether a page replaces or
 * extends mList, which the adapter reads directly. The adapter keeps a position-to-checked map.
 * The delete button joins the checked members' ids with "|", asks for confirmation, posts them,
 * and successDelete then reloads from page one.
 */
package com.weltelor.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.GroupMerberListEntry;
import com.weltelor.entry.RequestMyGroupMerber;
import com.weltelor.entry.RequestMyGroupMerberData;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMangeActivity extends BaseActivity implements View.OnClickListener,AutoListView.OnRefreshListener,
							AutoListView.OnLoadListener{
	private ImageView mImageViewBack;
	private ImageView mImageViewDelete;
	private AutoListView mAutoListView;
	private TextView mTextViewAll,mTextViewNumber;
	private MyLoadingDialog myLoadingDialog;
	private String mGroupId,postMemberId;
	/**
	 * ListViewState is 0 for a refresh and 1 for loading more; HandleData and the failure path use
	 * it to pick which list indicator to close and whether to replace or append.
	 */
	private int mItemWidth,ListViewState;
	private MyBaseAdapter myBaseAdapter;
	/**
	 * mList is the same list object handed to the adapter, so filling it here changes what the
	 * adapter shows after notifyDataSetChanged. mListRequest holds only the most recently received
	 * page.
	 */
	private List<GroupMerberListEntry> mList = new ArrayList<GroupMerberListEntry>(),
			mListRequest = new ArrayList<GroupMerberListEntry>();
	private UserEntry mUserEntry;
	/**
	 * When true, the next press of the "all" text checks every row; when false, it unchecks every
	 * row.
	 */
	private boolean mIsAll = true;
	private LinearLayout mLinearLayoutNoData;
	private int mNumber = 1;
	/**
	 * Reused by every member request; only the "page" entry changes between refresh and load-more.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	@Override
	public void contentView() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_manage);
		ValidityUtils.initSystemBar(this);
		InitView();
		// The loading dialog is a square a third of the screen width, e.g. 1080 px wide gives 360
		// x 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		myBaseAdapter = new MyBaseAdapter(mList, this);
		mAutoListView.setAdapter(myBaseAdapter);
		// InitData runs after the dialog and adapter exist because the request it starts shows the
		// dialog at once.
		InitData();
		RegisterListener();
	}
	
	private void InitData(){
		// The group id arrives in the "course_id" extra; when it is empty no request is made and
		// the list stays empty.
		mGroupId = getIntent().getStringExtra("course_id");
		mUserEntry = UserManager.get(CircleMangeActivity.this).query();
		if (!TextUtils.isEmpty(mGroupId)) {
			if (NetWorkUtils.checkNetworkConnection(this)) {
				// With no stored user, no request is sent and nothing is shown.
				if (mUserEntry != null) {
					mHashMap.put("id", mGroupId);
					mHashMap.put("page", mNumber+"");
					mHashMap.put("api_key",mUserEntry.getApi_key());
					RequestGroupMembers(mHashMap);
				}
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(null, "请连接网络");
			}
		}
	}
	/**
	 * 请求运动圈成员
	 */
	private void RequestGroupMembers(final HashMap<String, String> mHashMap){
		myLoadingDialog.ShowLoading();
		// Hides the no-data panel before each request; HandleData shows it again if the result
		// leaves mList empty.
		mLinearLayoutNoData.setVisibility(View.GONE);
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					// Runs off the UI thread; successData posts the result back to the UI thread
					// before any view is touched.
					successData(Weltelor.getInstance(
							getApplicationContext())
							.RequestMyGroupMembers(mHashMap));
				} catch (WeltelorException e) {
					ui(new Runnable() {

						@Override
						public void run() {
							myLoadingDialog.DismissLoading();
							// Closes whichever indicator matches the request kind so the list does
							// not stay in its loading state.
							if (ListViewState == 0) {
								mAutoListView.onRefreshComplete();
							} else {
								mAutoListView.onLoadComplete();
							}
							MyToast.ShowToast(CircleMangeActivity.this, "加载失败");
						}
					});
					
				}				
			}
		});
	}
	private void successData(final RequestMyGroupMerber requestMyGroupMerber){
		ui(new Runnable() {
			
			@Override
			public void run() {
				// Only a non-null response updates the count label and the list.
				if (requestMyGroupMerber!=null) {
					mTextViewNumber.setText("运动圈成员人数"
								+requestMyGroupMerber.getData()
									.getCount()+"人");
					HandleData(requestMyGroupMerber.getData());
				}
			}
		});
	}
	/**
	 * listview数据处理
	 * @param getCourses
	 */
	private void HandleData(RequestMyGroupMerberData getCourses){
		mListRequest.clear();
		// The clear empties the previous page's list, and then the reference is replaced by the
		// list from the response.
		mListRequest = getCourses.getMembers();
		if (mListRequest.size()>0&&mListRequest!=null) {
			// A refresh replaces everything and a load appends; e.g. 10 shown rows plus a second
			// page of 10 gives 20.
			switch (ListViewState) {
			case 0:
				/*刷新*/
				mAutoListView.onRefreshComplete();
				mList.clear();
				mList.addAll(mListRequest);
				break;
			case 1:
				/*加载*/
				mAutoListView.onLoadComplete();
				mList.addAll(mListRequest);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}else{
			// An empty page on refresh clears the list. On load-more the rows already shown stay.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mList.clear();
			} else {
				mAutoListView.onLoadComplete();
			}
			// The no-data panel appears only when nothing at all is left to show.
			if (mList.size()<=0||mList==null) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}
		mAutoListView.setResultSize(mListRequest.size());
		// The total list size is checked, not the page size; e.g. 7 members in all marks the list
		// full so no further load is offered.
		if (mList!=null&&mList.size()<10) {
			mAutoListView.SetLoadFull();
		}
		myBaseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
		// Resets the check map to false for every current row, so any selection is dropped
		// whenever new data arrives.
		myBaseAdapter.setList();
	}
	/**
	 * 刷新listview回调
	 */
	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 0;
			// A refresh always starts again at page 1.
			mNumber = 1;
			mHashMap.put("page", mNumber+"");
			RequestGroupMembers(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}
	/**
	 * 加载listview回调
	 */
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 1;
			// The page number is advanced before the request so the next page is asked for.
			mNumber += 1;
			mHashMap.put("page", mNumber+"");
			RequestGroupMembers(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}
	
	private void RegisterListener(){
		mImageViewBack.setOnClickListener(this);
		mImageViewDelete.setOnClickListener(this);
		mTextViewAll.setOnClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
	}
	
	private void InitView(){
		mImageViewBack = (ImageView) findViewById(R.id.activity_circle_manage_back);
		mAutoListView = (AutoListView) findViewById(R.id.activity_circle_manage_listview);
		mImageViewDelete = (ImageView) findViewById(R.id.activity_circle_manage_delete);
		mTextViewAll = (TextView) findViewById(R.id.activity_circle_manage_all_tv);
		mTextViewNumber = (TextView) findViewById(R.id.activity_circle_manage_number);
		mLinearLayoutNoData = (LinearLayout)findViewById(R.id.no_data_linearlayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_circle_manage_back:
			finish();
			break;
		case R.id.activity_circle_manage_delete:
			// The map is keyed by row position; when it is empty, pressing delete does nothing.
			HashMap<Integer,Boolean> mChooseMap = myBaseAdapter.getMap();
			if (mChooseMap.size()>0) {
				postMemberId = "";
				// Builds the id list with a trailing "|" after each checked row; e.g. rows 0 and 2
				// checked with ids a and c give "a|c|".
				for (int i = 0; i < mChooseMap.size(); i++) {
					if (mChooseMap.get(i)) {
						postMemberId += mList.get(i).getId() + "|";
					}
				}
				if (postMemberId.length() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("是否删除选择的成员？");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									// The trailing "|" is cut only on confirm, giving "a|c".
									// Cancel leaves the string alone, and the next delete press
									// rebuilds it from "".
									postMemberId = postMemberId.substring(
											0, postMemberId.length() - 1);
									HashMap<String, String> mHashMapDelete = new HashMap<String, String>();
									mHashMapDelete.put("api_key",
											mUserEntry.getApi_key());
									mHashMapDelete.put("members_id",
											postMemberId);
									mHashMapDelete.put("id", mGroupId);
									PostDeleteMember(mHashMapDelete);
								}
					});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
								}
					});
					builder.create().show();
				} else {
					MyToast.ShowToast(this, "请选择删除的项目");
				}
			}
			break;
		case R.id.activity_circle_manage_all_tv:
			// A fresh map is built with one entry per row, all true or all false, and it replaces
			// the adapter's map.
			HashMap<Integer,Boolean> map = new HashMap<Integer, Boolean>();
			if (mIsAll) {
				map.clear();
				for (int i = 0; i < mList.size(); i++) {
					map.put(i, true);
				}
				mIsAll = false;
			}else{
				map.clear();
				for (int i = 0; i < mList.size(); i++) {
					map.put(i, false);
				}
				mIsAll = true;
			}
			myBaseAdapter.SetHashMap(map);
			break;
		default:
			break;
		}

	}
	/**
	 * 请求删除圈子人员
	 * @param mHashMapDelete
	 */
	private void PostDeleteMember(final HashMap<String, String> mHashMapDelete){
		// Sends the removal on a background task; a WeltelorException brings no toast and no
		// reload.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					successDelete(Weltelor.getInstance(
							getApplicationContext())
							.RequestDeteleGroupMembers(mHashMapDelete));
				} catch (WeltelorException e) {
					
				}
			}
		});
	}
	private void successDelete(final String response){
		ui(new Runnable() {
			
			@Override
			public void run() {
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject mJsonObject = new JSONObject(response);
						// A code of 200 means success. Either way the list is requested again from
						// the first page as a refresh.
						if (200 == mJsonObject.getInt("code")) {
							MyToast.ShowToast(CircleMangeActivity.this,
									"删除成功!");
						}else{
							MyToast.ShowToast(CircleMangeActivity.this, "删除失败!");
						}
						// Back to refresh mode and page 1 so that InitData, which rebuilds all
						// three request keys, reloads the first page.
						ListViewState = 0;
						mNumber = 1;
						InitData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Binds each member's name, avatar and checkbox. Checked state lives in map by position rather
	 * than in the recycled views.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		private List<GroupMerberListEntry> mList;
		private Context mContext;
		public MyBaseAdapter(List<GroupMerberListEntry> mList, Context mContext) {
			this.mList = mList;
			this.mContext = mContext;
			// At construction the shared list is still empty, so the map starts empty and
			// checkboxes are left unbound until setList runs after data arrives.
			setList();
		}

		public HashMap<Integer, Boolean> getMap() {
			return map;
		}

		public void setList() {
			map.clear();
			if (getCount() > 0) {
				for (int i = 0; i < getCount(); i++) {
					map.put(i, false);
				}
			}
		}

		/**
		 * Swaps in the caller's map as the adapter's own and redraws the rows from it.
		 */
		public void SetHashMap(HashMap<Integer, Boolean> data) {
			map.clear();
			map = data;
			notifyDataSetChanged();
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			Hodle mHodle = null;
			// A new row inflates its views once and keeps them in a Hodle tag; recycled rows reuse
			// that tag.
			if (view == null) {
				mHodle = new Hodle();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_cirle_manage, null);
				mHodle.mImageView = (CircularImage) view
						.findViewById(R.id.item_circle_manage_img);
				mHodle.mTextView = (TextView) view
						.findViewById(R.id.item_circle_manage_tv);
				mHodle.mCheckBox = (CheckBox) view
						.findViewById(R.id.item_circle_manage_checkbox);
				view.setTag(mHodle);
			} else {
				mHodle = (Hodle) view.getTag();
			}
			mHodle.mTextView.setText(mList.get(i).getUsername());
			ImageLoader.getInstance().displayImage(
					mList.get(i).getAvatar_url(),
					mHodle.mImageView,				
					ImageManager.OPTIONS);
			// Checkbox state and listener are bound only once the map has entries; before that the
			// checkbox is left as is.
			if (map.size() > 0) {
				mHodle.mCheckBox.setChecked(map.get(i));
				// A new listener is set on each bind so a recycled checkbox toggles the entry of
				// the position it now shows.
				mHodle.mCheckBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						if (map.get(i)) {
							map.put(i, false);
						} else {
							map.put(i, true);
						}
					}
				});
			}
			return view;
		}
		private class Hodle {
			CheckBox mCheckBox;
			CircularImage mImageView;
			TextView mTextView;
		}

	}
}
