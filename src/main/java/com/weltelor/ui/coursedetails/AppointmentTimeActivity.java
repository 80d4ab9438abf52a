/*
 * Shows the dates on which a course can be booked and the time slots for each date, and returns
 * the chosen date and slot to the caller. onCreate finds the views, then initData reads the stored
 * user and the "course_id" extra and fetches the schedule in the background; without a stored user
 * it opens login and retries on return. successData fills a one-row date grid and a time grid for
 * the first date on the UI thread. Tapping a date swaps the slot list and clears the slot choice.
 * Confirm packs year, month, day and slot id into a JSON-style string and finishes with result
 * code 3.
 */
package com.weltelor.ui.coursedetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CourseTimeEntry;
import com.weltelor.entry.CourseTimeListEntry;
import com.weltelor.entry.RequestCourseTimeEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 上课时间
 */
public class AppointmentTimeActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mLinearLayoutSubmit;
	private ImageView mImageViewBack;// 返回
	private UserEntry mUserEntry;
	private String mCourseId;
	/**
	 * Dates returned by the server; ChooseDateItem indexes into this list, and it is replaced
	 * whenever successData runs.
	 */
	private List<CourseTimeEntry> mStrings = new ArrayList<CourseTimeEntry>();
	/**
	 * Slot list of the selected date, the same list the time adapter shows, so ChooseTimeItem
	 * indexes into both.
	 */
	private List<CourseTimeListEntry> mListTime = new ArrayList<CourseTimeListEntry>();
	private GridView mGridViewData, mGridViewTime;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Screen width in pixels; the loading dialog takes a third of it and each slot cell a sixth,
	 * e.g. 1080 px gives a 360 px dialog and 180 px square cells.
	 */
	private int mItemWidth;
	/**
	 * -1 means nothing chosen; confirm checks the date first, then the slot, and shows a toast for
	 * the first one missing.
	 */
	private int ChooseDateItem = -1,ChooseTimeItem = -1;
	private ChoosesTimeAdapter mChoosesTimeAdapter;
	private MyDateAdapter mMyDateAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_time);
		ValidityUtils.initSystemBar(this);
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		initView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		initData();
		registerListener();
	}

	private void registerListener() {
		mGridViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// A new date makes the old slot index meaningless, because it pointed into another
				// day's list, so the slot choice is reset to -1.
				mMyDateAdapter.setClickItem(i);
				ChooseDateItem = i;
				ChooseTimeItem = -1;
				mListTime = mStrings.get(i).getTime_list();
				// SetDataList must come before ClearClick: ClearClick loops over getCount of the
				// new list, writing a false entry for every new position so getView's map lookup
				// finds one even when this day has more slots than the last.
				mChoosesTimeAdapter.SetDataList(mListTime);
				mChoosesTimeAdapter.ClearClick();
			}
		});
		mGridViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only slots whose open flag is 1 become selected in the adapter, and only
				// those set ChooseTimeItem, so tapping a closed slot is not a choice on submit.
				mChoosesTimeAdapter.SetClickItem(position);
				if (1 == mListTime.get(position).getOpen()) {
					ChooseTimeItem = position;
				}
			}
		});
		mLinearLayoutSubmit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	private void initView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_appointment_time_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_appointment_time_queren);
		mGridViewData = (GridView) findViewById(R.id.activity_relese_appointment_time_date_grid);
		mGridViewTime = (GridView) findViewById(R.id.activity_relese_appointment_time_grid);

	}

	/**
	 * Nothing is requested when "course_id" is missing or empty, so both grids stay empty; login
	 * is started with request code 1, which onActivityResult matches.
	 */
	private void initData() {
		mUserEntry = UserManager.get(this).query();
		mCourseId = getIntent().getStringExtra("course_id");

		if (!TextUtils.isEmpty(mCourseId))
			if (mUserEntry != null) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("course_id", mCourseId);
				requestTime(mHashMap);
			} else {
				Intent mIntentLog = new Intent(this, LoginActivity.class);
				startActivityForResult(mIntentLog, 1);
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The retry runs only when a user is stored after login, so cancelling login does not
		// open login again.
		if (requestCode == 1) {
			mUserEntry = UserManager.get(this).query();
			if (mUserEntry != null) {
				initData();
			}
		}
	}

	/**
	 * 请求时间
	 */
	private void requestTime(final HashMap<String, String> mHashMap) {
		// The dialog opened here is closed either in successData or, when the request throws
		// WeltelorException, in the catch, which shows no message and leaves the grids empty.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor
							.getInstance(getApplicationContext())
							.RequestCourseTime(mHashMap));

				} catch (WeltelorException e) {
					myLoadingDialog.DismissLoading();
				}
			}
		});
	}

	/**
	 * Runs the update through ui() so the views are touched on the UI thread. With null or empty
	 * data only the dialog is dismissed. The date adapter is built before setGridView because
	 * setGridView attaches the mMyDateAdapter field, not its list argument; the first date is then
	 * preselected and no slot is.
	 */
	private void successData(final RequestCourseTimeEntry requestCourseTimeEntry) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mStrings = requestCourseTimeEntry.getData();
				if (mStrings != null && mStrings.size() > 0) {
					mMyDateAdapter = new MyDateAdapter(mStrings,
							AppointmentTimeActivity.this);
					setGridView(mGridViewData,mStrings);
					mListTime = mStrings.get(0).getTime_list();
					mChoosesTimeAdapter = new ChoosesTimeAdapter(
							mListTime, AppointmentTimeActivity.this, mItemWidth);
					mGridViewTime.setAdapter(mChoosesTimeAdapter);
					ChooseDateItem = 0;
					mMyDateAdapter.setClickItem(ChooseDateItem);
				}
			}
		});
	}

	
	
	/**
	 * Lays the dates out as a single row: one column per date, each 50 dp wide, and the grid as
	 * wide as all columns together. For 7 dates at density 3.0 the grid is 7 × 50 × 3 = 1050 px
	 * wide with 150 px columns; NO_STRETCH keeps the columns at that width.
	 */
	private void setGridView(GridView mGridViewData2, List<CourseTimeEntry> mList) {
		int size = mList.size();
        int length = 50;
        
     
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) ((length) * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mGridViewData2.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        mGridViewData2.setColumnWidth(itemWidth); // 设置列表项宽
        mGridViewData2.setHorizontalSpacing(0); // 设置列表项水平间距
        mGridViewData2.setStretchMode(GridView.NO_STRETCH);
        mGridViewData2.setNumColumns(size); // 设置列数量=列表集合数
        mGridViewData2.setAdapter(mMyDateAdapter);
        }
	

	@Override
	public void contentView() {

	}

	/**
	 * 设置筛选时间
	 */
	public class ChoosesTimeAdapter extends BaseAdapter {
		private List<CourseTimeListEntry> mList;
		private Context mContext;
		private int mItemWidth;
		private HashMap<Integer, Boolean> mHashMapClick;

		public ChoosesTimeAdapter(List<CourseTimeListEntry> mList,
				Context mContext, int mItemWidth) {
			super();
			this.mList = mList;
			this.mContext = mContext;
			this.mItemWidth = mItemWidth;
			mHashMapClick = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
				mHashMapClick.put(i, false);
			}

		}

		/**
		 * Loops over the map's size, not the list's, so it touches exactly the positions the map
		 * already holds.
		 */
		public void setChooseAll(boolean IsChoose) {
			if (IsChoose) {
				for (int i = 0; i < mHashMapClick.size(); i++) {
					mHashMapClick.put(i, true);
				}
			} else {
				for (int i = 0; i < mHashMapClick.size(); i++) {
					mHashMapClick.put(i, false);
				}
			}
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
			return position;
		}

		/**
		 * A tap on a closed slot changes nothing, so an earlier selection stays drawn; an open
		 * slot becomes the only true entry among the map's keys.
		 */
		public void SetClickItem(int clickItem) {
			if (1 == mList.get(clickItem).getOpen()){
				for (int i = 0; i < mHashMapClick.size(); i++) {
					if (clickItem == i) {
						mHashMapClick.put(i, true);
					} else {
						mHashMapClick.put(i, false);
					}
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Keeps the given map itself, so later changes through either reference show up in both
		 * places.
		 */
		public void SetUpdateHash(HashMap<Integer, Boolean> mHashMapClick) {
			this.mHashMapClick = mHashMapClick;
			notifyDataSetChanged();
		}

		public void SetDataList(List<CourseTimeListEntry> mDataList) {
			this.mList = mDataList;
			notifyDataSetChanged();

		}

		/**
		 * Returns the live selection map, not a snapshot.
		 */
		public HashMap<Integer, Boolean> GetHash() {
			return mHashMapClick;
		}

		public void ClearClick() {
			for (int i = 0; i < getCount(); i++) {
				mHashMapClick.put(i, false);
			}
			notifyDataSetChanged();
		}

		/**
		 * Reuses recycled cells through the holder in the tag. Each cell is a square of a sixth of
		 * the width; closed slots (open 0) are drawn grey whatever the map says, open slots purple
		 * when selected and black otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel mHodel;
			if (convertView == null) {
				mHodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.chooses_times_gridview_item, null);
				mHodel.mTextView = (TextView) convertView
						.findViewById(R.id.chooses_times_gridview_item_tv);
				mHodel.mLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.chooses_times_gridview_item_lin);
				convertView.setTag(mHodel);

			} else {
				mHodel = (Hodel) convertView.getTag();
			}

			mHodel.mTextView.setText(mList.get(position).getTime_name());
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					mItemWidth / 6, mItemWidth / 6);
			mHodel.mLinearLayout.setLayoutParams(mLayoutParams);
			if (mList.get(position).getOpen() == 0) {
				mHodel.mTextView.setTextColor(Color.parseColor("#b3b3b3"));
				mHodel.mLinearLayout
						.setBackgroundResource(R.drawable.course_date_time_ground);

			} else {
				if (mHashMapClick.get(position)) {
					mHodel.mTextView.setTextColor(Color.parseColor("#482CA2"));

					mHodel.mLinearLayout
							.setBackgroundResource(R.drawable.time_choose_pre_background);
				} else {
					mHodel.mLinearLayout
							.setBackgroundResource(R.drawable.course_date_time_ground);
					mHodel.mTextView.setTextColor(Color.parseColor("#000000"));
				}
			}

			return convertView;
		}

		private class Hodel {
			TextView mTextView;
			LinearLayout mLinearLayout;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.activity_appointment_time_back:
			finish();
			break;
		case R.id.activity_appointment_time_queren:
			if (-1 != ChooseDateItem ) {
				if(-1 != ChooseTimeItem){
					// The daily value is read as dash-separated parts, taken as year, month and
					// day in that order.
					String [] Strs = mStrings.get(ChooseDateItem).getDaily().split("-");
					if(Strs!=null && Strs.length>0){
						// Builds the JSON text by concatenation, with the date parts and the slot
						// id written unquoted, e.g. parts 2, 14 and 1 with slot 5 give
						// {"y":2,"m":14,"d":1,"data":5}.
						String PostTime = "{\"y\":"+Strs[0]+",\"m\":"+Strs[1]+",\"d\":"+Strs[2]+",\"data\":"+mListTime.get(ChooseTimeItem).getId()+"}";
						String time = mListTime.get(ChooseTimeItem).getTime_name();
						Intent mIntent = new Intent();
						mIntent.putExtra("time", PostTime);
						mIntent.putExtra("hours", time);
						// Result code 3 carries "time", the packed string, and "hours", the slot's
						// display name.
						setResult(3, mIntent);
						finish();
					}
				}else{
					MyToast.ShowToast(this, "请选择预约时间");
				}
			}else{
				MyToast.ShowToast(this, "请选择预约日期");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter for the date row; mHashMap marks which single date is highlighted, one entry per
	 * date from construction.
	 */
	private class MyDateAdapter extends BaseAdapter {
		private List<CourseTimeEntry> mList;
		private Context mContext;
		private HashMap<Integer, Boolean> mHashMap;

		public MyDateAdapter(List<CourseTimeEntry> mList, Context mContext) {
			super();
			this.mList = mList;
			this.mContext = mContext;
			mHashMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
				mHashMap.put(i, false);
			}
		}

		/**
		 * Sets only the given position true, or none when it is outside the map, then redraws.
		 */
		public void setClickItem(int item) {
			for (int i = 0; i < mHashMap.size(); i++) {
				if (i == item) {
					mHashMap.put(i, true);
				} else {
					mHashMap.put(i, false);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Hodel mHodel;
			if (view == null) {
				mHodel = new Hodel();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.course_stop_date_item, null);
				mHodel.mTextViewDate = (TextView) view
						.findViewById(R.id.course_stop_date_item_week_tv);
				mHodel.mTextViewNumber = (TextView) view
						.findViewById(R.id.course_stop_date_item_number_tv);
				mHodel.mLinearLayoutBackGroud = (LinearLayout) view
						.findViewById(R.id.course_stop_date_item_lin_bg);
				view.setTag(mHodel);
			} else {
				mHodel = (Hodel) view.getTag();
			}

			// The weekday label comes from changeWeek, and the second line shows the second and
			// third dash parts as "part2/part3".
			String mDate = mList.get(i).getDaily();

			String[] strs = mDate.split("-");
			if (strs.length > 0) {
				String week = changeWeek(mDate);
				mHodel.mTextViewDate.setText(week);
				mHodel.mTextViewNumber.setText(strs[1] + "/" + strs[2]);
			}
			// The selected date gets the violet background with white text, all others white with
			// black text.
			if (mHashMap.get(i)) {
				mHodel.mLinearLayoutBackGroud.setBackgroundColor(mContext
						.getResources().getColor(R.color.app_violet));
				mHodel.mTextViewDate.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				mHodel.mTextViewNumber.setTextColor(mContext.getResources()
						.getColor(R.color.white));
			} else {
				mHodel.mLinearLayoutBackGroud.setBackgroundColor(mContext
						.getResources().getColor(R.color.white));
				mHodel.mTextViewDate.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				mHodel.mTextViewNumber.setTextColor(mContext.getResources()
						.getColor(R.color.black));

			}
			return view;
		}

		/**
		 * Parses the date as yyyy-MM-dd and maps Calendar.DAY_OF_WEEK, which runs from 1 for
		 * Sunday to 7 for Saturday, to WEEKDAYS[index - 1], so the string array must list seven
		 * names starting with Sunday. A parse failure logs the exception and returns the empty
		 * string.
		 */
		private String changeWeek(String mDate) {
			SimpleDateFormat sdf = null;
			String result = "";
			try {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(mDate);
				String[] WEEKDAYS = mContext.getResources().getStringArray(
						R.array.course_appointment_time_date);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
				result = (dayIndex < 1 || dayIndex > 7) ? null : WEEKDAYS[dayIndex - 1];
				} catch (ParseException e) {
				e.printStackTrace();
				}
			return result;
			}

		private class Hodel {
			TextView mTextViewDate, mTextViewNumber;
			LinearLayout mLinearLayoutBackGroud;
		}

	}

}
