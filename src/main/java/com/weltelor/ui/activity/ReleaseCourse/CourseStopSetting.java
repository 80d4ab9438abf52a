/*
 * Lets the user mark, for each date of a course, which time slots stop taking enrolments, and
 * returns the marked slots as a JSON string. onCreate requests the slot schedule in the
 * background, and successData then fills mStrings, builds the date strip and shows the first
 * date's slots. Tapping a date points DateId at it and reloads the slot grid, whose highlights
 * mirror each slot's pause value; tapping slots or using the toggle changes highlights only. The
 * save button writes the highlights back into the pause values of the date at DateId, and the
 * confirm button serializes every date through ChangeStringJson and returns it with result code
 * 12.
 */
package com.weltelor.ui.activity.ReleaseCourse;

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
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CourseTimeEntry;
import com.weltelor.entry.CourseTimeListEntry;
import com.weltelor.entry.RequestCourseTimeEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ValidityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 
 * 停招设置
 */
public class CourseStopSetting extends BaseActivity implements View.OnClickListener {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private GridView mGridViewData;
	private GridView mGridViewTime;
	private LinearLayout mLinearLayoutSave;
	/**
	 * Index in mStrings of the date whose slots are shown and which the save button writes to; it
	 * starts at 0, matching the first date shown after loading.
	 */
	private int DateId;
	private ToggleButton mToggleButton;
	private MyDateAdapter mMyDateAdapter;
	private ChoosesTimeAdapter mChoosesAdapter;	
	/**
	 * Full screen width in pixels, handed to the slot adapter, which sizes each cell from it.
	 */
	private int mItemWidth;
	/**
	 * Date index highlighted right after loading; set only to 0.
	 */
	private int WeekId;
	private UserEntry mUserEntry;
	private String mCourseId;
	/**
	 * Dates of the schedule, each with its slot list; replaced by loaded data, updated by the save
	 * button and serialized by the confirm button.
	 */
	private List<CourseTimeEntry> mStrings = new ArrayList<CourseTimeEntry>();
	private List<CourseTimeListEntry> mListTime = new ArrayList<CourseTimeListEntry>();
	/**
	 * Scratch list holding the selected date's slots while the save button rebuilds them.
	 */
	private List<CourseTimeListEntry> mListTimeSave = new ArrayList<CourseTimeListEntry>();
	private HashMap<String, HashMap<Integer, Boolean>> mHashMapDate = new HashMap<String, HashMap<Integer, Boolean>>();
	//需要提交的json key and value
	private String jsonM = "\"m\"";
	/**
	 * Like jsonM, each key holds its own double quotes so ChangeStringJson can concatenate it
	 * straight into the JSON text.
	 */
	private String jsonD = "\"d\"";
	private String jsonY = "\"y\"";
	private String jsonData = "\"data\"";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relese_stop_course);
		
		ValidityUtils.initSystemBar(this);
		
		InitView();
		
		// Each slot cell is a square one sixth of this width, e.g. 180 px on a 1080 px wide
		// screen.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;	
		
		// Set before registerLisenter runs, so no change callback fires for this initial state.
		mToggleButton.setChecked(false);
		
		initData();
		
		registerLisenter();
	}

	@Override
	public void contentView() {
		
	}

	private void registerLisenter() {
		mGridViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Later saves target this date; SetDataList rebuilds highlights from its pause
				// values, so unsaved highlights of the previous date are dropped.
				DateId = position;
				mMyDateAdapter.setClickItem(position);
				mChoosesAdapter.SetDataList(mStrings.get(position).getTime_list());
			}
		});
		
		mGridViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips one slot's highlight; the slot's pause value changes only when the save
				// button is pressed.
				mChoosesAdapter.SetClickItem(position);
			}
		});
		
		mLinearLayoutSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mChoosesAdapter == null) {
					return;
				}
				// Copies the adapter's flags so the loop below reads a snapshot of them.
				HashMap<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
				maps.putAll(mChoosesAdapter.GetHash());
				
				mListTimeSave.clear();
				mListTimeSave.addAll(mStrings.get(DateId).getTime_list());
				List<CourseTimeListEntry> mCourseTimeListEntries = new ArrayList<CourseTimeListEntry>();
				
				// Stops at the shorter of the flag map and the slot list; highlighted slots get
				// pause 1 and the rest 0, e.g. flags {0:true, 1:false, 2:true} over three slots
				// give pause values 1, 0, 1.
				for (int i = 0; i < maps.size() && i < mListTimeSave.size(); i++) {
					CourseTimeListEntry mCourseTimeListEntry = mListTimeSave.get(i);
					if (mCourseTimeListEntry != null) {
						if (maps.get(i)) {
							mCourseTimeListEntry.setPause(1);
						}else {
							mCourseTimeListEntry.setPause(0);
						}
						mCourseTimeListEntries.add(i, mCourseTimeListEntry);
					}
				}
				
				// The rebuilt list becomes the date's slot list, and removing then re-adding at
				// DateId keeps the date at the same index in mStrings.
				CourseTimeEntry mCourseTimeEntry = mStrings.get(DateId);
				mCourseTimeEntry.setTime_list(mCourseTimeListEntries);				
				
				mStrings.remove(DateId);
				mStrings.add(DateId, mCourseTimeEntry);
			}
		});
		
		mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The adapter exists only after the first successful load, so toggling earlier
				// is ignored.
				if (mChoosesAdapter != null) {
					mChoosesAdapter.setChooseAll(isChecked);
				}
			}
		});
		
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
	}

	private void initData() {
		// Without a stored user no request is sent, so both grids stay empty and the adapters stay
		// null, which the save and toggle handlers check for.
		mUserEntry = UserManager.get(this).query();
		mCourseId = getIntent().getStringExtra("course_id");
		
		//根据api_key和course_id获取停招时间
		if (!TextUtils.isEmpty(mCourseId)) {
			if (mUserEntry != null) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("course_id", mCourseId);
				
				requestTime(mHashMap);
			}
		}else {
			// With no course id the request is still sent, with an empty course_id value.
			if (mUserEntry != null) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("course_id", "");
				
				requestTime(mHashMap);
			}
		}
	}

	/**
	 * 设置GridView参数，绑定数据
	 * 
	 * @param mGridView
	 * @param mList
	 */
	private void setGridView(GridView mGridView, List<CourseTimeEntry> mList) {
		// Gives every date a fixed 50 dp column in one row: with 7 dates at density 2.0 the grid
		// is 700 px wide and each column 100 px.
		int size = mList.size();
		int length = 50;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setHorizontalSpacing(0); // 间距
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(size);
		// Binds mMyDateAdapter, so the caller must create that adapter before calling this.
		mGridView.setAdapter(mMyDateAdapter);
	}
	
	/**
	 * 网络请求,获取停招时间列表
	 * 
	 * @param mHashMap
	 */
	private void requestTime(final HashMap<String, String> mHashMap) {		
		// The service call runs inside the executor task and its result goes to successData; if
		// the call throws its checked exception, successData is not called and the grids keep
		// their current state.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(getApplicationContext()).RequestCourseStopTime(mHashMap));
				} catch (final WeltelorException e) {
					
				}
			}
		});
	}
	
	/**
	 * 停招时间
	 * 
	 * @param requestCourseTimeEntry
	 */
	private void successData(final RequestCourseTimeEntry requestCourseTimeEntry) {
		ui(new Runnable() {
			@Override
			public void run() {
				List<CourseTimeEntry> data = requestCourseTimeEntry.getData();
				// A null data list keeps the current mStrings; an empty list builds no adapters,
				// so the slot grid and toggle have nothing to act on.
				if (data != null) {
					mStrings = data;
				}
				if (mStrings != null && mStrings.size()>0) {
					mMyDateAdapter = new MyDateAdapter(mStrings,CourseStopSetting.this);
					setGridView(mGridViewData, mStrings);
					
					// The slot grid starts on the first date, matching DateId's default of 0.
					mListTime = mStrings.get(0).getTime_list();
					
					// The constructor marks every slot unhighlighted; SetDataList then rebuilds
					// the highlights from each slot's pause value.
					mChoosesAdapter = new ChoosesTimeAdapter(mListTime,CourseStopSetting.this,mItemWidth);
					mChoosesAdapter.SetDataList(mListTime);
					mGridViewTime.setAdapter(mChoosesAdapter);
					
					WeekId = 0;
					mMyDateAdapter.setClickItem(WeekId);
				}
			}
		});
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_relese_stop_course_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_relese_stop_course_ok);
		mGridViewData = (GridView) findViewById(R.id.activity_relese_stop_course_date_grid);
		mGridViewTime = (GridView) findViewById(R.id.activity_relese_stop_course_time_grid);
		mLinearLayoutSave = (LinearLayout) findViewById(R.id.activity_relese_stop_course_save);
		mToggleButton = (ToggleButton) findViewById(R.id.activity_relese_stop_course_toggle);
	}
	
	//点击事件入口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_relese_stop_course_back:
			finish();
			break;
		case R.id.activity_relese_stop_course_ok:
			Intent mIntent = new Intent();
			// Only pause values are serialized, so highlights not yet saved are left out; with
			// nothing paused the extra holds an empty string.
			mIntent.putExtra("stopdate", ChangeStringJson(mStrings));
			setResult(12, mIntent);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 把各日期的停招时段转成json,作为结果返回
	 * 
	 * @param mStrings
	 * @return
	 */
	private String ChangeStringJson(List<CourseTimeEntry> mStrings) {
		// Each date adds one object only if at least one of its slots has pause 1, and that
		// object's data array lists those slot ids in list order.
		String StringJson = "";
		for (int i = 0; i < mStrings.size(); i++) {
			//获取每个item的日期
			String mDate = mStrings.get(i).getDaily();
			String[] dates = mDate.split("-");
			List<CourseTimeListEntry> mListEntries = mStrings.get(i).getTime_list();
			String data = "";
			// Year, month and day are written without quotes as JSON numbers, leading zeros
			// dropped, so "daily" must split on "-" into at least three numbers or this throws.
			String listData = "{" + jsonY + ":" + Integer.parseInt(dates[0]) + "," + jsonM + ":" + Integer.parseInt(dates[1]) + "," + jsonD + ":" + Integer.parseInt(dates[2]) + "," + jsonData + ":[";
			for (int j = 0; j < mListEntries.size(); j++) {
				if (1 == mListEntries.get(j).getPause()) {
					// Ids are collected with a leading comma, e.g. ids 4 and 7 give ",4,7", which
					// the substring below trims to "4,7".
					data = data + "," + mListEntries.get(j).getId();
				}
			}
			//如果当天有停招
			if (!TextUtils.isEmpty(data)) {
				data = data.substring(1, data.length());
				listData = listData + data + "]},";
				StringJson = StringJson + listData;
			}
		}
		if (!TextUtils.isEmpty(StringJson)) {
			// Drops the comma after the last object and wraps the rest in brackets, giving e.g.
			// [{"y":Y,"m":M,"d":D,"data":[4,7]}]; with nothing paused the result stays the empty
			// string.
			StringJson = StringJson.substring(0, StringJson.length()-1);
			StringJson = "[" + StringJson + "]";
		}
		return StringJson;
	}
	
	/**
	 * Slot grid adapter; mHashMapClick holds one highlight flag per position, and getView unboxes
	 * the flag for each position it draws, so the map needs a key for every index of mList.
	 */
	public class ChoosesTimeAdapter extends BaseAdapter {

		private Context mContext;
		private int mItemWidth;
		private List<CourseTimeListEntry> mList;
		private HashMap<Integer, Boolean> mHashMapClick;
		
		public ChoosesTimeAdapter(List<CourseTimeListEntry> mList,
				Context mContext, int mItemWidth) {
			this.mList = mList;
			this.mContext = mContext;
			this.mItemWidth = mItemWidth;
			mHashMapClick = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
				mHashMapClick.put(i, false);
			}
		}
		
		 /**
		  * Covers keys 0 up to the map's size minus one, which after SetDataList means every slot;
		  * only highlights change, not pause values.
		  */
		 public void setChooseAll(boolean isChecked){
	            if(isChecked){
	                for(int i=0;i<mHashMapClick.size();i++){
	                    mHashMapClick.put(i, true);
	                }
	            }else {
	                for(int i=0;i<mHashMapClick.size();i++){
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
		 * The key must already exist, because the stored Boolean is unboxed before being flipped.
		 */
		public void SetClickItem(int clickItem) {
			if (mHashMapClick.get(clickItem)) {
				mHashMapClick.put(clickItem, false);
			}else {
				mHashMapClick.put(clickItem, true);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Keeps the caller's map itself, so later changes through either reference affect the same
		 * flags.
		 */
		public void SetUpdateHash(HashMap<Integer, Boolean> mHashMapClick) {
			this.mHashMapClick = mHashMapClick;
			notifyDataSetChanged();
		}
		
		/**
		 * Shows the given day's slots and rebuilds the map so its size matches the slot count.
		 */
		public void SetDataList(List<CourseTimeListEntry> mDataList) {
			// A null or empty list is ignored, and the grid keeps showing the previous slots and
			// flags.
			if (mDataList != null && mDataList.size() > 0) {
				// The adapter shows the given list, and its highlight flags are rebuilt from it.
				mList = mDataList;
				mHashMapClick.clear();
				for (int i = 0; i < mDataList.size(); i++) {
					// Pause 0 shows a plain cell; any other pause value shows a highlighted one.
					if (mDataList.get(i).getPause() == 0) {
						mHashMapClick.put(i, false);
					}else {
						mHashMapClick.put(i, true);
					}
				}
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Returns the adapter's own map; the save button copies it before reading.
		 */
		public HashMap<Integer, Boolean> GetHash() {
			return mHashMapClick;
		}
		
		public void ClearClick() {
			// Resets flags only for positions below getCount.
			for (int i = 0; i < getCount(); i++) {
				mHashMapClick.put(i, false);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel mHodel = null;
			// Recycled cells reuse the holder stored as their tag, so inflation and view lookups
			// happen once per cell.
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

			// Square cell one sixth of the width passed in, e.g. 180 px for 1080 px.
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					mItemWidth / 6, mItemWidth / 6);

			mHodel.mLinearLayout.setLayoutParams(mLayoutParams);

			// Background and text color are set on every bind because recycled cells may still
			// show a previous state.
			if (mHashMapClick.get(position)) {
				mHodel.mTextView.setTextColor(Color.parseColor("#482CA2"));
				mHodel.mLinearLayout
						.setBackgroundResource(R.drawable.time_choose_pre_background);
			} else {
				mHodel.mLinearLayout
						.setBackgroundResource(R.drawable.course_date_time_ground);
				mHodel.mTextView.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}

		private class Hodel {
			TextView mTextView;
			LinearLayout mLinearLayout;
		}

	}

	/**
	 * Date strip adapter with single selection: mHashMap has one flag per date, and setClickItem
	 * and SetOnClick both leave only the chosen index true.
	 */
	private class MyDateAdapter extends BaseAdapter {

		private Context mContext;
		private List<CourseTimeEntry> mList;
		private HashMap<Integer, Boolean> mHashMap;

		public MyDateAdapter(List<CourseTimeEntry> mList, Context mContext) {
			this.mList = mList;
			this.mContext = mContext;
			mHashMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
				mHashMap.put(i, false);
			}
		}

		public void setClickItem(int item) {
			// Sets item's flag and clears the others, e.g. item 2 of 5 gives false, false, true,
			// false, false; an index outside the range clears all.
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
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void SetOnClick(int clickitem) {
			for (int i = 0; i < mHashMap.size(); i++) {
				if (i == clickitem) {
					mHashMap.put(i, true);
				} else {
					mHashMap.put(i, false);
				}
			}
			notifyDataSetChanged();
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel mHodel = null;

			if (convertView == null) {
				mHodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.course_stop_date_item, null);
				mHodel.mTextViewDate = (TextView) convertView
						.findViewById(R.id.course_stop_date_item_week_tv);
				mHodel.mTextViewNumber = (TextView) convertView
						.findViewById(R.id.course_stop_date_item_number_tv);
				mHodel.mLinearLayoutBackGroud = (LinearLayout) convertView
						.findViewById(R.id.course_stop_date_item_lin_bg);
				convertView.setTag(mHodel);
			} else {
				mHodel = (Hodel) convertView.getTag();
			}
			// The weekday comes from changeWeek and the second line from the second and third
			// parts of daily, so parts YYYY, MM, DD show as MM/DD.
			String mDate = mList.get(position).getDaily();
			String[] strs = mDate.split("-");
			if (strs.length > 0) {
				String week = changeWeek(mDate);
				mHodel.mTextViewDate.setText(week);
				mHodel.mTextViewNumber.setText(strs[1]+"/"+strs[2]);
			}
			// Colors are set on both branches because recycled cells may still carry the other
			// state.
			if (mHashMap.get(position)) {
				mHodel.mLinearLayoutBackGroud
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.app_violet));
				mHodel.mTextViewDate.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				mHodel.mTextViewNumber.setTextColor(mContext.getResources()
						.getColor(R.color.white));
			} else {
				mHodel.mLinearLayoutBackGroud
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.white));
				mHodel.mTextViewDate.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				mHodel.mTextViewNumber.setTextColor(mContext.getResources()
						.getColor(R.color.black));
			}
			return convertView;
		}

		// 判断日期是星期几
		private String changeWeek(String mDate) {
			// Parses daily as yyyy-MM-dd and maps Calendar's DAY_OF_WEEK, where Sunday is 1, to
			// index w-1 of the course_appointment_time_date array, so that array must start with
			// Sunday; an unparseable date gives the empty string.
			String WeekStr = "";
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(mDate);
				String[] WEEKDAYS = mContext.getResources().getStringArray(
						R.array.course_appointment_time_date);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int w = calendar.get(Calendar.DAY_OF_WEEK);
				if (w < 1 || w > 7)
					WeekStr = null;
				else
					WeekStr = WEEKDAYS[w - 1];
			} catch (ParseException e) {
				e.printStackTrace();
				WeekStr = "";
			}

			return WeekStr;
		}

		private class Hodel {
			TextView mTextViewDate;
			TextView mTextViewNumber;
			LinearLayout mLinearLayoutBackGroud;

		}
	}
}
