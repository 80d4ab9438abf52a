/*
 * Loads the course types through a BackgroundExecutor task and lets the user tick at most two of
 * them, returning the picks to the caller. The request's result or error is handed to ui(), and
 * the adapter is built once non-empty data arrives. MyTypeAdapter owns the tick state as a
 * position-to-boolean map, and list item clicks toggle it. On submit, that map is read back to
 * join the chosen names and ids with "|" into the "coach_type" and "course_type_id" extras under
 * result code 14.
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
import com.weltelor.entry.CoachType;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseTypeActivity extends BaseActivity {

	private ImageView mImageViewback;
	private ListView mListView;
	private List<CoachType> listType = new ArrayList<CoachType>();

	private LinearLayout mLinearLayoutSubmit;
	private MyTypeAdapter myTypeAdapter;

	/**
	 * Built by the submit handler with a trailing "|" after each pick, then trimmed. Starting
	 * empty means that an empty result stands for no ticks.
	 */
	private String mStringType = "";

	private String mStringTypeId = "";

	@Override
	public void contentView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_type);
		ValidityUtils.initSystemBar(this);
		InitView();
		InitData();
		RegisterLisener();
	}

	private void InitData() {
		RequestTypeData();
	}

	private void InitView() {
		mImageViewback = (ImageView) findViewById(R.id.activity_course_type_back);
		mListView = (ListView) findViewById(R.id.activity_course_type_listview);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_type_queren);
	}

	private void RegisterLisener() {
		mImageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				myTypeAdapter.SetCheckItem(position);
			}
		});

		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listType is non-empty only after a load that returned items, and myTypeAdapter
				// is created only then, so this check also guards the adapter call. With nothing
				// loaded, the screen closes without a result.
				if (listType.size() > 0) {
					HashMap<Integer, Boolean> mHashMap = myTypeAdapter
							.GetHashMap();
					// Map keys run from 0 to size-1 and match list positions, because the adapter
					// adds one entry per item. For example, ticks at 0 and 2 with names A and C
					// build "A|C|", which is later trimmed to "A|C".
					for (int i = 0; i < mHashMap.size(); i++) {
						if (mHashMap.get(i)) {
							mStringType += listType.get(i).getName() + "|";
							mStringTypeId += listType.get(i).getId() + "|";
						}
					}
					// Strips the single trailing separator. This is skipped when nothing was
					// ticked, which leaves "".
					if (!TextUtils.isEmpty(mStringType)) {
						mStringType = mStringType.substring(0,
								mStringType.length() - 1);
					}
					if (!TextUtils.isEmpty(mStringTypeId)) {
						mStringTypeId = mStringTypeId.substring(0,
								mStringTypeId.length() - 1);
					}

					Intent mIntent = new Intent();
					mIntent.putExtra("coach_type", mStringType);
					mIntent.putExtra("course_type_id", mStringTypeId);
					setResult(14, mIntent);
				}
				finish();
			}
		});
	}

	private void RequestTypeData() {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successFilterType(Weltelor
							.getInstance(getApplicationContext())
							.RequestGetType());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				MyToast.ShowToast(CourseTypeActivity.this, result.getMsg(
						CourseTypeActivity.this).toString());
			}
		});
	}

	private void successFilterType(final RequestTypeEntry result) {
		ui(new Runnable() {
			@Override
			public void run() {
				if (result.getData() != null) {
					// Empties the old list, then replaces the reference with the fetched list,
					// which the new adapter also holds.
					listType.clear();
					listType = result.getData();
					if (listType != null && listType.size() > 0) {
						myTypeAdapter = new MyTypeAdapter(
								CourseTypeActivity.this, listType);
						mListView.setAdapter(myTypeAdapter);
					}
				}
			}
		});
	}

	/**
	 * Keeps a tick flag per position in mHashMap. Current counts the ticked rows, so no more than
	 * MAX (2) flags are true at once.
	 */
	private class MyTypeAdapter extends BaseAdapter {
		private Context mContext;
		private List<CoachType> mList;
		private HashMap<Integer, Boolean> mHashMap;

		private int MAX = 2;
		private int Current = 0;

		public MyTypeAdapter(Context mContext, List<CoachType> mList) {
			this.mContext = mContext;
			this.mList = mList;
			mHashMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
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

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void SetList(List<CoachType> mList) {
			this.mList = mList;
			notifyDataSetChanged();
		}

		/**
		 * Toggles one row. Unticking always succeeds and decrements Current, while ticking is
		 * refused with a toast once Current equals MAX. For example, with rows 1 and 4 ticked,
		 * tapping row 5 changes nothing, but tapping row 4 unticks it and frees a slot.
		 */
		public void SetCheckItem(int chcekitem) {
			if (mHashMap.get(chcekitem)) {
				Current--;
				mHashMap.put(chcekitem, false);
			} else {
				if (MAX == Current) {
					MyToast.ShowToast(mContext, "最多选择2个");
				} else {
					Current++;
					mHashMap.put(chcekitem, true);
				}

			}
			notifyDataSetChanged();
		}

		/**
		 * Returns the adapter's own map, which the submit handler reads directly.
		 */
		public HashMap<Integer, Boolean> GetHashMap() {
			return mHashMap;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Hodel mHodel;
			// Inflates a row only when none is recycled, and keeps its views in a Hodel tag so
			// later binds skip findViewById.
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
			mHodel.mTextView.setText(mList.get(position).getName());
			// The checkbox is set on every bind because a recycled row still shows its previous
			// state. The tick always comes from mHashMap.
			if (mHashMap.get(position)) {
				mHodel.mCheckBox.setChecked(true);
			} else {
				mHodel.mCheckBox.setChecked(false);
			}
			return convertView;
		}

		private class Hodel {
			TextView mTextView;
			CheckBox mCheckBox;
		}
	}

}
