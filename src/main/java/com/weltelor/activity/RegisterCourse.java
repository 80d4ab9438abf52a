/*
 * Lets a registering user pick a course type from a grid, then moves on to the location-choice
 * screen. onCreate binds the views and sizes a loading dialog from the screen width. initData then
 * sends the stored user's api_key through RequestInitData on a background task. successRequest
 * runs on the UI thread: it copies the returned types into mList and rebuilds mHashMapClick, the
 * per-position selection flags that MyAdapter reads. Tapping a cell marks only that position
 * selected, passes its id and name to RegisterChooseLocation and finishes this screen.
 */
package com.weltelor.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.weltelor.entry.CousesTypeEntry;
import com.weltelor.entry.RequestCosesEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterCourse extends BaseActivity implements View.OnClickListener {
	private ImageView mImageViewBack;
	/**
	 * The list MyAdapter renders; successRequest clears and refills it rather than replacing it.
	 */
	private List<CousesTypeEntry> mList = new ArrayList<CousesTypeEntry>();
	private List<CousesTypeEntry> mRequestList = new ArrayList<CousesTypeEntry>();
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Maps position to selected flag, created only in successRequest. Every position in mList
	 * needs an entry before getView runs, because getView unboxes the value directly.
	 */
	private HashMap<Integer, Boolean> mHashMapClick;
	private UserEntry mUserEntry;
	private CosesEntry mCosesEntry;
	private MyAdapter myAdapter;
	/**
	 * Full screen width in pixels. The dialog uses a third of it and each grid cell a seventh; for
	 * example, 1080 px gives a 360 px dialog and 154 px cells.
	 */
	private int mItemWidth;
	private GridView mGridView;
	private MyLoadingDialog myLoadingDialog;
	@Override
	public void contentView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose_course);
		InitView();
		mItemWidth=ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3, mItemWidth / 3);
		// Must follow dialog creation, since RequestInitData shows the dialog. With no stored
		// user, no request is sent and the grid stays empty.
		initData();
		myAdapter = new MyAdapter();
		mGridView.setAdapter(myAdapter);
		RegisterListener();
	}

	private void initData() {
		mUserEntry = UserManager.get(this).query();
		if (null != mUserEntry) {
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitData(mHashMap);
		}
	}

	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Every other position is reset so at most one cell appears selected; for example,
				// tapping 2 of 4 leaves {0:false, 1:false, 2:true, 3:false}.
				for (int i = 0; i < myAdapter.getCount(); i++) {
					if (i == index) {
						mHashMapClick.put(index, true);
						StartLocation(mList.get(index).getId(), mList.get(index).getName());
					} else {
						mHashMapClick.put(i, false);
					}
				}
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.register_course_back);
		mGridView = (GridView) findViewById(R.id.register_choose_type_gridv);
	}

	private void RequestInitData(final HashMap<String, String> mRequestHashMap) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Runs off the UI thread; both outcomes go to helpers that post their work
					// back through ui().
					RequestCosesEntry mRequestCosesEntry = Weltelor.getInstance(getApplicationContext()).RequestGetCoses(mRequestHashMap);
					successRequest(mRequestCosesEntry);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * Hides the loading dialog and shows the server or client error text as a toast.
	 */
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
				// When data is null, the list and flags stay as they were, but the dialog is still
				// dismissed below.
				if (null != mResult.getData()) {
					mCosesEntry = mResult.getData();
					mRequestList = mCosesEntry.getType();
					// A null or empty type list keeps the previous items and flags, though the
					// adapter is still notified.
					if ((null != mRequestList) && (mRequestList.size() > 0)) {
						mList.clear();
						mList.addAll(mRequestList);
						// Flags are rebuilt from scratch so they match the new list size, with
						// every position starting unselected.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_course_back:
			RegisterCourse.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the type id under "typeId" and the name under "typename", then finishes so this
	 * screen is not left on the back stack.
	 */
	private void StartLocation(String mString, String mString2) {
		Intent mIntent = new Intent(RegisterCourse.this, RegisterChooseLocation.class);
		mIntent.putExtra("typename", mString2);
		mIntent.putExtra("typeId", mString);
		startActivity(mIntent);
		RegisterCourse.this.finish();
	}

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
			Hodel hodel;
			// Holder pattern: the inflated row keeps its TextView in a tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				hodel = new Hodel();
				convertView = LayoutInflater.from(RegisterCourse.this).inflate(R.layout.classification_popup_gridview_item, null);
				hodel.mTextView = (TextView) convertView.findViewById(R.id.classification_popup_gridview_tv);
				convertView.setTag(hodel);
			} else {
				hodel = (Hodel) convertView.getTag();
			}
			if (mHashMapClick.get(position)) {
				hodel.mTextView.setSelected(true);
			} else {
				hodel.mTextView.setSelected(false);
			}

			// Each cell's text is forced to a square one seventh of the screen width.
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					new LinearLayout.LayoutParams(mItemWidth / 7, mItemWidth / 7));
			hodel.mTextView.setLayoutParams(mLayoutParams);
			hodel.mTextView.setText(mList.get(position).getName());
			return convertView;
		}

		private class Hodel {
			TextView mTextView;
		}

	}

}
