/*
 * Lets the user tick any number of areas from a list fetched from the server and returns them to
 * the calling screen. onCreate binds the views, starts the background request and wires the
 * listeners. The request ends in successArea, which builds a MyTypeAdapter over the fetched list,
 * or in failFilter, which shows the error as a toast. Row taps toggle a per-position flag in the
 * adapter. The confirm button reads those flags back into pipe-joined name and id strings, sent
 * with result code 15 under area_name and area_id.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.AreaListEntry;
import com.weltelor.entry.RequestAreaListEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.HashMap;
import java.util.List;

public class CourseArea extends BaseActivity implements View.OnClickListener {
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private ListView mListView;
	private MyTypeAdapter myTypeAdapter;
	/**
	 * Stays null until successArea's runnable stores the fetched list. The confirm button checks
	 * it, so tapping before the data arrives just closes the screen without setting a result.
	 */
	private List<AreaListEntry> mListEntries;
	/**
	 * Both strings start empty and collect every ticked entry followed by "|", then lose the final
	 * "|". The screen finishes right after, so they are built once per screen.
	 */
	private String mStringAreaName = "";
	private String mStringAreaId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_area);
		ValidityUtils.initSystemBar(this);
		initView();
		initData();
		registerLinsenter();
	}

	private void registerLinsenter() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps only reach this when rows exist, and successArea creates myTypeAdapter
				// before it shows any rows, so the adapter is set here.
				myTypeAdapter.SetCheckItem(position);
			}
		});
	}

	private void initView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_area_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_area_queren);
		mListView = (ListView) findViewById(R.id.activity_course_area_listview);
	}

	private void initData() {
		requestAreaList();
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_area_back:
			finish();
			break;
		case R.id.activity_course_area_queren:
			if (mListEntries != null && mListEntries.size() > 0) {
				HashMap<Integer, Boolean> mHashMap = myTypeAdapter.GetHashMap();
				// Keys run from 0 to size-1 because the adapter seeded one flag per entry, so
				// get(i) never returns null and i indexes mListEntries directly. Example: flags
				// for 0 and 2 set, names A, B, C and ids 1, 2, 3 give "A|C|" and "1|3|" before
				// trimming.
				for (int i = 0; i < mHashMap.size(); i++) {
					if (mHashMap.get(i)) {
						mStringAreaName += mListEntries.get(i).getAreaname()
								+ "|";
						mStringAreaId += mListEntries.get(i).getArea_id() + "|";
					}

				}
				// The trim is guarded because with nothing ticked the string stays empty and
				// substring(0, -1) would throw. In the example above the results become "A|C" and
				// "1|3".
				if (!TextUtils.isEmpty(mStringAreaName)) {
					mStringAreaName = mStringAreaName.substring(0,
							mStringAreaName.length() - 1);
				}
				if (!TextUtils.isEmpty(mStringAreaId)) {
					mStringAreaId = mStringAreaId.substring(0,
							mStringAreaId.length() - 1);
				}

				Intent mIntent = new Intent();
				mIntent.putExtra("area_name", mStringAreaName);
				mIntent.putExtra("area_id", mStringAreaId);
				// The caller must check for code 15. With nothing ticked, both extras are empty
				// strings.
				setResult(15, mIntent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	// adapter
	private class MyTypeAdapter extends BaseAdapter {
		/**
		 * Maps each list position to its ticked state. GetHashMap hands out this same map, so the
		 * activity reads the live flags.
		 */
		private HashMap<Integer, Boolean> mHashMap;
		private Context mContext;
		private List<AreaListEntry> mList;
		private int Current = 0;

		public MyTypeAdapter(Context context, List<AreaListEntry> list) {
			mContext = context;
			mList = list;
			mHashMap = new HashMap<Integer, Boolean>();
			// Every position is seeded false so SetCheckItem, getView and the confirm loop can
			// unbox the flag for any row without a null check.
			for (int i = 0; i < list.size(); i++) {
				mHashMap.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		/**
		 * Flips the flag at the given position, then calls notifyDataSetChanged so getView redraws
		 * the check boxes from the map.
		 */
		public void SetCheckItem(int chcekitem) {
			if (mHashMap.get(chcekitem)) {

				Current--;
				mHashMap.put(chcekitem, false);
			} else {

				mHashMap.put(chcekitem, true);
			}
			notifyDataSetChanged();
		}

		public HashMap<Integer, Boolean> GetHashMap() {
			return mHashMap;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void SetList(List<AreaListEntry> list) {
			mList = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel mHodel;
			// A recycled row already carries its Hodel in the tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				mHodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.choose_type_item, null);
				mHodel.mTextView = (TextView) convertView
						.findViewById(R.id.item_choose_type_tv);
				mHodel.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.item_choose_type_cb);
				convertView.setTag(mHodel);
			} else {
				mHodel = (Hodel) convertView.getTag();
			}
			mHodel.mTextView.setText(mList.get(position).getAreaname());
			// The check box is set on every call, both ways, because a recycled row may still show
			// another position's state.
			if (mHashMap.get(position)) {
				mHodel.mCheckBox.setChecked(true);
			} else {
				mHodel.mCheckBox.setChecked(false);
			}
			return convertView;
		}

		private class Hodel {
			CheckBox mCheckBox;
			TextView mTextView;
		}
	}

	// 地域列表请求
	private void requestAreaList() {
		// execute makes the blocking server call. Success and failure each go to a method that
		// updates the screen from a runnable given to ui.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successArea(Weltelor.getInstance(getApplicationContext())
							.RequestGetAreaList());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successArea(final RequestAreaListEntry requestAreaEntry) {
		ui(new Runnable() {
			@Override
			public void run() {
				mListEntries = requestAreaEntry.getData();
				// The adapter is created only for a non-empty list. An empty or null list leaves
				// the list view without an adapter, and confirm then just closes the screen.
				if (mListEntries != null && mListEntries.size() > 0) {
					myTypeAdapter = new MyTypeAdapter(CourseArea.this,
							mListEntries);
					mListView.setAdapter(myTypeAdapter);
				}
			}
		});
	}

	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				// The message comes from the Result carried by the WeltelorException. The list
				// stays unset, so confirm only closes the screen.
				MyToast.ShowToast(CourseArea.this,
						result.getMsg(CourseArea.this).toString());
			}
		});
	}
}
