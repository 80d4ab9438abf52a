/*
 * Shows a grid of districts fetched from the server for the stored user, and forwards the tapped
 * one to RegisterChooseVenue. onCreate binds the views first, then InitData reads the intent
 * extras and the stored user, and starts RequestGetCoses only when a user exists. The adapter is
 * attached after that; it reads mList, which stays empty until successRequest copies the
 * response's district list into it. mHashMapClick holds one selected flag per grid position and is
 * rebuilt together with mList. The type name and id received here are passed on unchanged along
 * with the chosen district.
 */
package com.weltelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CosesEntry;
import com.weltelor.entry.CousesDistEntry;
import com.weltelor.entry.RequestCosesEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterChooseLocation extends BaseActivity {
	private TextView mTextView;
	private ImageView mImageViewBack;
	/**
	 * mList backs the adapter; mRequestList keeps the district list from the latest response
	 * before it is copied over.
	 */
	private List<CousesDistEntry> mList = new ArrayList<CousesDistEntry>();
	private List<CousesDistEntry> mRequestList = new ArrayList<CousesDistEntry>();
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private GridView mGridView;
	private MyAdapter myAdapter;
	private CosesEntry mCosesEntry;
	/**
	 * Maps each grid position to its selected flag. getView unboxes it, so it needs an entry for
	 * every index of mList. It is only created once a non-empty response fills mList, and until
	 * then getCount is zero.
	 */
	private HashMap<Integer, Boolean> mHashMapClick;
	/**
	 * Holds the full screen width in pixels: the loading dialog uses a third of it and each cell a
	 * seventh.
	 */
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	private String mTypeIndex;
	private UserEntry mUserEntry;
	private String mTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose_location);
		InitView();
		InitData();
		myAdapter = new MyAdapter();
		mGridView.setAdapter(myAdapter);
		RegisterListene();

	}
	private void RegisterListene() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flags only the tapped position as true. That branch starts the venue screen with
				// the district id and name plus the type name and id from this screen's intent,
				// then finishes so Back skips this screen.
				for (int i = 0; i < myAdapter.getCount(); i++) {
					if (i == position) {
						mHashMapClick.put(position, true);
						Intent intent=new Intent(RegisterChooseLocation.this, RegisterChooseVenue.class);
						intent.putExtra("locationid", mList.get(position).getId());
						intent.putExtra("locationname", mList.get(position).getName());
						intent.putExtra("typename", mTypeName);
						intent.putExtra("typeId", mTypeIndex);
						startActivity(intent);
						finish();
					} else {
						mHashMapClick.put(i, false);
					}
				}
				myAdapter.notifyDataSetChanged();
			}
		});
		
		//返回键
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void InitData() {
		// For a 1080 px wide screen, the dialog becomes 360 by 360 and each grid cell 154 by 154,
		// because 1080 / 7 truncates to 154.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(RegisterChooseLocation.this).widthPixels;
		mTypeName = getIntent().getStringExtra("typename");
		if (!TextUtils.isEmpty(mTypeName)) {
			mTextView.setText(mTypeName);
		}
		myLoadingDialog = new MyLoadingDialog(RegisterChooseLocation.this, "", mItemWidth / 3, mItemWidth / 3);
		// 获取数据库数据
		mUserEntry = UserManager.get(this).query();
		// 获取之前选择项的ID
		mTypeIndex = getIntent().getStringExtra("typeId");
		// Without a stored user, no request is made and the grid stays empty.
		if (mUserEntry != null) {
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitData(mHashMap);
		}
	}

	private void RequestInitData(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestCosesEntry mResult;
					// Only WeltelorException is caught; its Result supplies the message that
					// failFilter shows.
					mResult = Weltelor.getInstance(getApplicationContext()).RequestGetCoses(mHashMap);
					successRequest(mResult);
				} catch (WeltelorException e) {
					Result mResult = e.getResult();
					failFilter(mResult);
				}
			}

		});

	}

	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());
			}
		});
	}

	private void successRequest(final RequestCosesEntry mResult) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A null data payload leaves the grid unchanged, but the dialog is still dismissed
				// below.
				if (mResult.getData() != null) {
					mCosesEntry = mResult.getData();
					// *************区域数据源******************//
					mRequestList = mCosesEntry.getDist();
					// An empty or null district list keeps the previous mList and flags, so the
					// two never differ in size.
					if (mRequestList != null && mRequestList.size() > 0) {
						mList.clear();
						mList.addAll(mRequestList);
						mHashMapClick = new HashMap<Integer, Boolean>();
						for (int i = 0; i < mList.size(); i++) {
							mHashMapClick.put(i, false);
						}
					}
					myAdapter.notifyDataSetChanged();

				}
				myLoadingDialog.DismissLoading();

			}
		});
	}

	private void InitView() {
		mGridView = (GridView) findViewById(R.id.register_choose_location_gridv);
		mTextView = (TextView) findViewById(R.id.register_location_title_tv);
		mImageViewBack = (ImageView) findViewById(R.id.register_location_back);

	}
	/**
	 * Grid adapter over mList; the item id is simply the position.
	 */
	private class MyAdapter extends BaseAdapter {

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
			// The inflated cell's TextView is cached in the view tag, so recycled cells skip
			// findViewById.
			Hodel hodel = null;
			if (convertView == null) {
				hodel = new Hodel();
				convertView = LayoutInflater.from(RegisterChooseLocation.this).inflate(R.layout.classification_popup_gridview_item, null);
				hodel.mTextView = (TextView) convertView.findViewById(R.id.classification_popup_gridview_tv);
				convertView.setTag(hodel);
			} else {
				hodel = (Hodel) convertView.getTag();
			}
			//***********************//设置选中状态
			if (mHashMapClick.get(position)) {
				hodel.mTextView.setSelected(true);
			} else {
				hodel.mTextView.setSelected(false);
			}
			//***********************//设置item的宽高
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(mItemWidth / 7, mItemWidth / 7));
			hodel.mTextView.setLayoutParams(layoutParams);
			//***********************//填写数据
			hodel.mTextView.setText(mList.get(position).getName());
			
			return convertView;
			
		}
		
		private class Hodel {
			TextView mTextView;
		}
	}

	/**
	 * Overrides the BaseActivity hook with an empty body; the layout is set in onCreate instead.
	 */
	@Override
	public void contentView() {

	}

}
