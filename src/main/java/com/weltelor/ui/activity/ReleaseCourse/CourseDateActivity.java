/*
 * Lets the user pick course time slots either per weekday or per day of the month, and returns
 * them to the caller. The slot list is fetched from the server in the background and shown in
 * mGridViewMin through ChoosesAdapter. The weekday and day grids use the two inner adapters, which
 * only highlight one cell each. Tapping a weekday or day loads its slot marks into the slot grid,
 * and the save row copies them into mHashMapWeek or mHashMapTime, keyed by that cell's grid
 * position as a string. Selections passed in as the "list" extra seed those maps when a cell has
 * nothing stored yet, and submitting turns the active mode's map into a JSON array string plus an
 * entry list and finishes with result code 3.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weltelor.R;
import com.weltelor.adapter.ChoosesAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.ReleaseCourseDataOpenEntry;
import com.weltelor.entry.RequestSettingTimeEntry;
import com.weltelor.entry.SettingTimeEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 课程时间选择 
 * */
public class CourseDateActivity extends BaseActivity implements OnClickListener{
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	/**
	 * mGridViewStartTime shows days 1 to 31, mGridViewMin the fetched time slots, and
	 * mGridViewWeek the weekday names from resources.
	 */
	private GridView mGridViewStartTime,mGridViewMin,mGridViewWeek;
	private ToggleButton mToggleButtonDays,mToggleButtonWeek;
	private LinearLayout mLinearLayoutSave;
	private ChoosesAdapter mChoosesAdapter;
	/**
	 * Highlights the selected day of the month in mGridViewStartTime.
	 */
	private RegisterMovementAdapter adapter;
	/**
	 * Highlights the selected weekday in mGridViewWeek.
	 */
	private WeekAdapter mWeekAdapter;
	
	private UserEntry mUserEntry;
	/**
	 * Day labels "1" to "31"; TimeId and the mHashMapTime keys hold the grid positions 0 to 30,
	 * not these labels.
	 */
	private List<String> mListTime = new ArrayList<String>();
	/**
	 * Time slots from the server. A slot's position in this list is the Integer key in every
	 * selection map, and its getId() is the value that gets posted.
	 */
	private List<SettingTimeEntry> mListTimeMin = new ArrayList<SettingTimeEntry>();
	private List<String> mListWeek = new ArrayList<String>();
	private int  WeekOrMore = 0;//周/号（ 1为每号，0为每周）
	/**
	 * Weekday grid position as a string, mapped to slot position -> marked; filled by the save row
	 * or by preloading from mListOpen.
	 */
	private HashMap<String, HashMap<Integer, Boolean>> mHashMapWeek = new HashMap<String, HashMap<Integer, Boolean>>();
	/**
	 * Day grid position as a string, mapped to slot position -> marked; filled the same way as
	 * mHashMapWeek.
	 */
	private HashMap<String, HashMap<Integer, Boolean>> mHashMapTime = new HashMap<String, HashMap<Integer, Boolean>>();
	/**
	 * Screen width in pixels, handed to ChoosesAdapter.
	 */
	private int mItemWidth;
	/**
	 * Grid position of the selected day, so 0 stands for the day labelled 1.
	 */
	private int TimeId = 0;
	/**
	 * Grid position of the selected weekday; compared with the week field of mListOpen entries.
	 */
	private int WeekId;
	/**
	 * Quoted JSON key names, used when PostString is built by string concatenation.
	 */
	private String jsonD = "\"d\"";
	private String jsonW = "\"w\"";
	private String jsonData = "\"data\"";
	private String PostString ="";
	private boolean IsChoose = false; //是否选择了分时
	/**
	 * Earlier selections from the "list" extra. Each entry has a week or a daily grid position and
	 * a comma-separated list of slot ids.
	 */
	private List<ReleaseCourseDataOpenEntry> mListOpen = new ArrayList<ReleaseCourseDataOpenEntry>();
	
	/**
	 * Filled on submit with one entry per non-empty stored map, then put in the result under
	 * "save".
	 */
	private List<ReleaseCourseDataOpenEntry> mListSave = new ArrayList<ReleaseCourseDataOpenEntry>();
	
	@Override
	public void contentView() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_date);
		ValidityUtils.initSystemBar(this);
		// Must run first, because every later step uses the views it finds.
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The week toggle is checked before RegisterLinstener runs, so no checked-change listener
		// fires here and week mode is the starting state.
		mToggleButtonWeek.setChecked(true);
		mToggleButtonDays.setChecked(false);
		InitData();
		RegisterLinstener();
	}
	
	private void InitData(){
		// Can be null when the caller passed no list; each later use checks for null before
		// reading it.
		mListOpen = (List<ReleaseCourseDataOpenEntry>) getIntent().getSerializableExtra("list");
		
		for (int i = 1; i < 32; i++) {
			mListTime.add(i+"");
		}
		
		mUserEntry = UserManager.get(CourseDateActivity.this).query();
		// Without a stored user no request is made, so the slot grid never gets an adapter.
		if(mUserEntry != null){
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			requestTime(mHashMap);
		}
		
		mListWeek = Arrays.asList(getResources().getStringArray(R.array.course_appointment_time_date));
		mWeekAdapter = new WeekAdapter(mListWeek, this);
		mGridViewWeek.setAdapter(mWeekAdapter);
		
		// adapter must exist before setGridView, which installs this field on the day grid.
		adapter = new RegisterMovementAdapter(mListTime, this);
		setGridView(mGridViewStartTime,mListTime);
		
		// Starts with weekday 0 highlighted in color and day 0 highlighted in grey, matching week
		// mode.
		WeekId = 0;
		mWeekAdapter.SetOnClick(WeekId);
		mWeekAdapter.setGray(false);
		TimeId = 0;
		adapter.SetOnClick(TimeId);
		adapter.setGray(true);
	}
	private void requestTime(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					Weltelor mWeltelor = Weltelor
							.getInstance(getApplicationContext());
					RequestSettingTimeEntry mEntry = mWeltelor.RequestSettingTime(mHashMap);
					// Runs on the background thread; successData posts UI work back through ui().
					// A WeltelorException is dropped, leaving the time grid empty.
					successData(mEntry);
				} catch (WeltelorException e) {
				}
			}
		});
	}
	
	/**
	 * Installs the slot adapter and, when previous selections were passed in, preloads both the
	 * current week and current day maps from them; only the map for the active mode is shown in
	 * the adapter display.
	 */
	private void successData(final RequestSettingTimeEntry requestSettingTimeEntry) {
		ui(new Runnable() {
			@Override
			public void run() {
				mListTimeMin = requestSettingTimeEntry.getData();
				// When the server returns no slots nothing is installed and mChoosesAdapter stays
				// null. Preloading uses the current WeekId and TimeId, which may already differ
				// from 0 if the user tapped a cell before the response arrived.
				if(mListTimeMin != null && mListTimeMin.size() > 0){
					mChoosesAdapter = new ChoosesAdapter(mListTimeMin, CourseDateActivity.this, mItemWidth);
					mGridViewMin.setAdapter(mChoosesAdapter);	
					if(mListOpen != null && mListOpen.size() > 0 ){
						HashMap<Integer, Boolean> mHashMapWee = new HashMap<Integer, Boolean>();
						mHashMapWee.putAll(setWeekData());
						if(WeekOrMore == 0) mChoosesAdapter.SetUpdateHash(mHashMapWee);	
						mHashMapWeek.put(WeekId+"", mHashMapWee);
					}
				if(mListOpen != null && mListOpen.size() > 0 ){
					HashMap<Integer, Boolean> mHashMapTim = new HashMap<Integer, Boolean>();
					mHashMapTim.putAll(setDaydata());
					if(WeekOrMore == 1) mChoosesAdapter.SetUpdateHash(mHashMapTim);
					mHashMapTime.put(TimeId+"", mHashMapTim);
					}
				}
			}
		});
	}
	
	private void InitView(){
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_date_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_date_queren);
		mGridViewStartTime = (GridView) findViewById(R.id.activity_course_date_day_grid);//号
		mGridViewMin = (GridView) findViewById(R.id.activity_course_date_times_grid);//时间
		mGridViewWeek = (GridView) findViewById(R.id.activity_course_date_week_grid);
		mToggleButtonWeek = (ToggleButton) findViewById(R.id.activity_course_date_week_togbutton);
		mToggleButtonDays = (ToggleButton) findViewById(R.id.activity_course_date_day_togbutton);
		mLinearLayoutSave = (LinearLayout) findViewById(R.id.activity_course_date_day_save);
	}
	
	private void RegisterLinstener(){
		mLinearLayoutSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Cleared so each tap rebuilds the string from the stored maps.
				 PostString = "";
				if(WeekOrMore == 0){// 周
					
					// Only the active mode's map is posted; selections stored in the other mode
					// are left out.
					Set<String> mapSet = mHashMapWeek.keySet();
					if(mapSet != null && mapSet.size()>0){
						Iterator<String> itor = mapSet.iterator();
						String all = "";
						// Keys arrive in HashMap iteration order, not grid order, so the pieces in
						// the array are not sorted.
						while (itor.hasNext()) {
							String Week = "";
							String key = itor.next();
							HashMap<Integer, Boolean> mHashMapValue = new HashMap<Integer, Boolean>();
							mHashMapValue.putAll(mHashMapWeek.get(key));
							if(mHashMapValue != null && mHashMapValue.size()>0){
								Week = "{"+jsonD+":null,"+jsonW+":"+key+","+jsonData+":[";
								String data = "";
								// Reads keys 0 to size-1 as positions in mListTimeMin and collects
								// the ids of marked slots, each prefixed by a comma.
								for (int i = 0; i < mHashMapValue.size(); i++) {
									if(mHashMapValue.get(i)){
											data += ","+mListTimeMin.get(i).getId();
									}
								}
								// Drops the leading comma: marked positions 1 and 2 with ids 7 and
								// 9 give ",7,9" and then "7,9".
								data = data.length() > 0 ? data.substring(1, data.length()) : data;
								ReleaseCourseDataOpenEntry entry = new ReleaseCourseDataOpenEntry();
								entry.setDaily("");
								entry.setWeek(key);
								entry.setData(data);
								mListSave.add(entry);
								
								// With key "2" and data "7,9" this piece reads
								// {"d":null,"w":2,"data":[7,9]}, followed by a comma.
								Week += data+"]},";
							}
							// A weekday whose map is empty adds nothing to the array and no entry
							// to mListSave.
							all += Week;
						}
						// Removes the comma after the last piece before the pieces are wrapped in
						// brackets.
						all = all.substring(0, all.length()-1);
						PostString = "[" + all + "]";
						Intent mIntent = new Intent();
						mIntent.putExtra("course_date", PostString);
						// The intent gets result code 3; it holds the JSON under "course_date"
						// and, added next, the entry list under "save".
						CourseDateActivity.this.setResult(3, mIntent);
						mIntent.putExtra("save",(Serializable)mListSave);
						
						CourseDateActivity.this.finish();
					}else {
						// Reached when mHashMapWeek has no keys, meaning nothing was saved or
						// preloaded for any weekday.
						MyToast.ShowToast(CourseDateActivity.this, "请选择时间并保存");
					}
				}else {//每号
					
					// Same build as week mode, but with the day position under "d" and null under
					// "w". The day labelled 1 is therefore sent as 0.
					Set<String> mapSet = mHashMapTime.keySet();
					if(mapSet != null && mapSet.size()>0){
						Iterator<String> itor = mapSet.iterator();
						String all = "";
						while (itor.hasNext()) {
							String Week = "";
							String key = itor.next();
							HashMap<Integer, Boolean> mHashMapValue = new HashMap<Integer, Boolean>();
							mHashMapValue.putAll(mHashMapTime.get(key));
							if(mHashMapValue != null && mHashMapValue.size()>0){
								Week = "{"+jsonD+":"+key+","+jsonW+":null,"+jsonData+":[";
								String data = "";
								for (int i = 0; i < mHashMapValue.size(); i++) {
									if(mHashMapValue.get(i)){
											data += ","+mListTimeMin.get(i).getId();
									}
								}
								data = data.length() > 0 ? data.substring(1, data.length()) : data;
								ReleaseCourseDataOpenEntry entry = new ReleaseCourseDataOpenEntry();
								entry.setDaily(key);
								entry.setWeek("");
								entry.setData(data);
								mListSave.add(entry);
								Week += data+"]},";
							}
							all += Week;
						}
						all = all.substring(0, all.length()-1);
						PostString = "[" + all + "]";
						Intent mIntent = new Intent();
						mIntent.putExtra("course_date", PostString);
						CourseDateActivity.this.setResult(3, mIntent);
						mIntent.putExtra("save",(Serializable)mListSave);
						CourseDateActivity.this.finish();
					}else {
						MyToast.ShowToast(CourseDateActivity.this, "请选择时间并保存");
					}
				}
			}
		});
		mLinearLayoutSave.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		mGridViewMin.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position goes to ChoosesAdapter. IsChoose stays true from then on, so
				// later saves are not blocked.
				mChoosesAdapter.SetClickItem(position);
				IsChoose = true;
			}
		});
		mGridViewStartTime.setOnItemClickListener(new OnItemClickListener() {//号
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.SetOnClick(position);
				WeekOrMore = 1;//1为号
				TimeId = position;
				// Checking the day toggle runs its listener, which unchecks the week toggle and
				// recolors the two grids.
				mToggleButtonDays.setChecked(true);
				
				HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
				// When mListOpen has entries and nothing was saved for this day in this session,
				// the previous selections are loaded and stored in mHashMapTime.
				HashMap<Integer, Boolean> mapss = mHashMapTime.get(position+"");
				if(mChoosesAdapter != null && (mapss == null || mapss.size() == 0) && mListOpen != null && mListOpen.size() > 0 ){
					map.putAll(setDaydata());
					mChoosesAdapter.SetUpdateHash(map);	
					mHashMapTime.put(position+"", map);
				}else 
				if(mapss != null && mapss.size() > 0){
					map.putAll(mapss);
					mChoosesAdapter.SetUpdateHash(map);					
				}
				// The day highlight turns colored and the weekday highlight grey, showing which
				// mode is active.
				adapter.setGray(false);
				mWeekAdapter.setGray(true);
			}
		});
		
		mGridViewWeek.setOnItemClickListener(new OnItemClickListener() {//周
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mWeekAdapter.SetOnClick(position);
				WeekOrMore = 0;//0为周
				WeekId = position;
				mToggleButtonWeek.setChecked(true);
				
				HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
				// Mirrors the day handler. It preloads from mListOpen when this weekday has
				// nothing stored, and otherwise restores the saved map.
				HashMap<Integer, Boolean> mapss = mHashMapWeek.get(position+"");
				if(mChoosesAdapter != null && (mapss == null || mapss.size() == 0) && mListOpen != null && mListOpen.size() > 0 ){
					map.putAll(setWeekData());
					mChoosesAdapter.SetUpdateHash(map);	
					mHashMapWeek.put(position+"", map);
				}else if(mapss != null && mapss.size() > 0){
					map.putAll(mapss);
					mChoosesAdapter.SetUpdateHash(map);					
				}
				
				mWeekAdapter.setGray(false);
				adapter.setGray(true);
			}
		});
		
		// The two toggles are kept opposite because each listener sets the other. The second
		// callback's setChecked call matches the current state, so the chain stops there.
		mToggleButtonWeek.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					WeekOrMore = 0;
					mToggleButtonDays.setChecked(false);
					
					mWeekAdapter.setGray(false);
					adapter.setGray(true);
				}else {
					// Unchecking week switches to day mode. The days toggle is then checked, and
					// its listener recolors the grids.
					WeekOrMore = 1;
					mToggleButtonDays.setChecked(true);
				}
			}
		});
		
		mToggleButtonDays.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					WeekOrMore = 1;
					mToggleButtonWeek.setChecked(false);
					
					adapter.setGray(false);
					mWeekAdapter.setGray(true);
				}else {
					WeekOrMore = 0;
					mToggleButtonWeek.setChecked(true);
				}
			}
		});
	}
	
	private void setGridView(GridView mGridView,List<String> mList) {
		int size = mList.size();
		int length = 50;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		
		// Lays out every item in one row. For example, 31 items at 50 dp with density 2.0 give a
		// 3100 px wide grid with 100 px columns.
		int gridviewWidth = (int) (size * (length) * density);
		int itemWidth = (int) (length * density);

		LayoutParams params = new LayoutParams(gridviewWidth,
				LayoutParams.MATCH_PARENT);
		params.gravity = 17;// 17居中
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setHorizontalSpacing(0);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(size);
		// Installs the adapter field rather than a parameter, so adapter must be set before this
		// call.
		mGridView.setAdapter(adapter);
	}
	
	/**
	 * Builds a slot-position map for WeekId from mListOpen. Every slot starts unmarked, then each
	 * entry whose week equals WeekId marks the slots whose id appears in its data. Example: ids
	 * [5, 7, 9] and an entry with week "0" and data "7,9" give {0=false, 1=true, 2=true}.
	 */
	private HashMap<Integer, Boolean> setWeekData(){
		HashMap<Integer, Boolean> mapdata = new HashMap<Integer, Boolean>();
		for (int h = 0; h < mListTimeMin.size(); h++) {
			mapdata.put(h, false);
		}
		
		for (int i = 0; i < mListOpen.size(); i++) {
			String week = mListOpen.get(i).getWeek();
			if(!TextUtils.isEmpty(week)){
				// The week field holds a grid position as written by the submit handler, so it
				// compares directly with WeekId.
				int d = Integer.parseInt(week);
				if(WeekId == d){
					String[] strs = mListOpen.get(i).getData().split(",");
					for (int h = 0; h < mListTimeMin.size(); h++) {
						for (int j = 0; j < strs.length; j++) {
							int temp = Integer.parseInt(strs[j].toString());
							if(temp == mListTimeMin.get(h).getId()){
								mapdata.put(h, true);
							}
						}
					}
				}				
			}
		}
		
		return mapdata;
	}
	
	/**
	 * Same as setWeekData but matches the daily field against TimeId, so TimeId must already be
	 * set to the day being shown, as the day click handler does.
	 */
	private HashMap<Integer, Boolean> setDaydata(){
		HashMap<Integer, Boolean> mapdata = new HashMap<Integer, Boolean>();
		for (int h = 0; h < mListTimeMin.size(); h++) {
			mapdata.put(h, false);
		}
		
		for (int i = 0; i < mListOpen.size(); i++) {
			String day = mListOpen.get(i).getDaily();
			if(!TextUtils.isEmpty(day)){
				int d = Integer.parseInt(day);
				if(TimeId == d){
					String[] strs = mListOpen.get(i).getData().split(",");
					for (int h = 0; h < mListTimeMin.size(); h++) {
						for (int j = 0; j < strs.length; j++) {
							int temp = Integer.parseInt(strs[j].toString());
							if(temp == mListTimeMin.get(h).getId()){
								mapdata.put(h, true);
							}
						}
					}
				}				
			}
		}
		
		return mapdata;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_course_date_back://返回
			CourseDateActivity.this.finish();
			break;
		case R.id.activity_course_date_day_save:
			// The save row is refused until a slot has been tapped at least once.
			if(IsChoose){
				if(WeekOrMore == 0){
					HashMap<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
					maps.putAll(mChoosesAdapter.GetHash());
					// Stores a copy of the adapter's current marks for the selected weekday, then
					// moves on to the next weekday, wrapping to the first after the last.
					mHashMapWeek.put(WeekId+"", maps);
					// Only WeekId and the highlight move; the slot grid is not reloaded, so its
					// marks stay until another weekday is tapped.
					WeekId++;
					if(WeekId > mListWeek.size()-1){
						WeekId = 0;
						mWeekAdapter.SetOnClick(WeekId);
					}else{
						mWeekAdapter.SetOnClick(WeekId);
					}
					
				}else{
					HashMap<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
					maps.putAll(mChoosesAdapter.GetHash());
					mHashMapTime.put(TimeId+"", maps);
					// With 31 days, saving day position 30 wraps TimeId back to 0.
					TimeId++;
					if(TimeId > mListTime.size()-1){
						TimeId = 0;
						adapter.SetOnClick(TimeId);
					}else{
						adapter.SetOnClick(TimeId);
					}
					
				}
			}else {
				MyToast.ShowToast(this, "请选择时间");
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Single-choice highlighter for the day grid. mHashMap holds one Boolean per position with at
	 * most one true, and IsGrey draws that one in grey while the other mode is active.
	 */
	private class RegisterMovementAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mList;
		private boolean IsGrey = false;
		private HashMap<Integer, Boolean> mHashMap;
		public RegisterMovementAdapter(List<String> mList, Context mContext) {
			this.mList = mList;
			this.mContext = mContext;
			mHashMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
				mHashMap.put(i, false);
			}
		}

		/**
		 * A clickitem outside 0 to size-1 leaves every cell unmarked.
		 */
		public void SetOnClick(int clickitem) {
			for (int i = 0; i < mHashMap.size(); i++) {
				if (i == clickitem) {
					mHashMap.put(i, true);
				} else {
					mHashMap.put(i, false);
				}
			}
			notifyDataSetChanged();
		}
		
		public void setGray(boolean IsGrey){
			this.IsGrey = IsGrey;
			notifyDataSetChanged();
		}


		/**
		 * 不選中所有
		 * */
		public void ClearClick() {
			for (int i = 0; i < getCount(); i++) {
				mHashMap.put(i, false);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel hodel;
			// Recycled views reuse the holder stored in the tag, which skips the findViewById
			// calls.
			if (convertView == null) {
				hodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.choose_course_day_item, null);
				hodel.mTextView = (TextView) convertView
						.findViewById(R.id.choose_course_day_item_tv);
				hodel.mLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.choose_course_day_item_lin);
				convertView.setTag(hodel);
			} else {
				hodel = (Hodel) convertView.getTag();
			}
			
			// Every position has an entry from the constructor, so get(position) always returns a
			// Boolean to unbox. A marked cell is violet when active and grey otherwise; an
			// unmarked cell is white with black text.
			if(mHashMap.get(position)){
				if(!IsGrey){
					hodel.mLinearLayout.setBackgroundResource(R.drawable.bg_round_violet);
					hodel.mTextView.setTextColor(Color.WHITE);
				}else {
					hodel.mLinearLayout.setBackgroundResource(R.drawable.bg_round_grey);
					hodel.mTextView.setTextColor(Color.WHITE);
				}
			}else {
				hodel.mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				hodel.mTextView.setTextColor(Color.BLACK);
			}
			hodel.mTextView.setText(mList.get(position));
			return convertView;
		}

		private class Hodel {
			TextView mTextView;
			LinearLayout mLinearLayout;
		}
	}
	
	/**
	 * Same single-choice highlighter as RegisterMovementAdapter, used for the weekday grid; its
	 * maps are sized from the weekday string array.
	 */
	private class WeekAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mList;
		private boolean IsGrey = false;
		private HashMap<Integer, Boolean> mHashMap;
		public WeekAdapter(List<String> mList, Context mContext) {
			this.mList = mList;
			this.mContext = mContext;
			mHashMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mList.size(); i++) {
				mHashMap.put(i, false);
			}
		}

		/**
		 * 不選中所有
		 * */
		public void ClearClick() {
			for (int i = 0; i < getCount(); i++) {
				mHashMap.put(i, false);
			}
			notifyDataSetChanged();
		}

		public void SetOnClick(int clickitem) {
			// Loops to getCount(), which equals the map size because the constructor fills one
			// entry per list item.
			for (int i = 0; i < getCount(); i++) {
				if (i == clickitem) {
					mHashMap.put(i, true);
				} else {
					mHashMap.put(i, false);
				}
			}
			notifyDataSetChanged();
		}
		
		public void setGray(boolean IsGrey){
			this.IsGrey = IsGrey;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel hodel;
			if (convertView == null) {
				hodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.choose_course_day_item, null);
				hodel.mTextView = (TextView) convertView
						.findViewById(R.id.choose_course_day_item_tv);
				hodel.mLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.choose_course_day_item_lin);
				convertView.setTag(hodel);
			} else {
				hodel = (Hodel) convertView.getTag();
			}
			
			if(mHashMap.get(position)){
				if(!IsGrey){
					hodel.mLinearLayout.setBackgroundResource(R.drawable.bg_round_violet);
					hodel.mTextView.setTextColor(Color.WHITE);
				}else {
					hodel.mLinearLayout.setBackgroundResource(R.drawable.bg_round_grey);
					hodel.mTextView.setTextColor(Color.WHITE);
				}
			}else {
				hodel.mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				hodel.mTextView.setTextColor(Color.BLACK);
			}
			hodel.mTextView.setText(mList.get(position));
			return convertView;
		}

		private class Hodel {
			TextView mTextView;
			LinearLayout mLinearLayout;
		}
	}
}
