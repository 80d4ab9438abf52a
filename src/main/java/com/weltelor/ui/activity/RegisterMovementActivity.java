/*
 * Screen where the user picks a sports type, a district and one or more dates, then submits them
 * as a registration. onCreate binds the views, loads the stored user and starts two background
 * requests, one for types and one for districts. Their results are posted through ui() to fill two
 * one-row GridViews. Item and date listeners store the chosen names and ids in fields. The submit
 * click checks those fields, sends them as a form map in another background request, and closes
 * the screen when the JSON reply carries code 200.
 */
package com.weltelor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.interfaces.OnDateSelected;
import cn.aigestudio.datepicker.views.DatePicker;

import com.weltelor.R;
import com.weltelor.adapter.RegisterMovementAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachType;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说   明:填写注册活动信息页面
 */
@SuppressLint("NewApi")
public class RegisterMovementActivity extends BaseActivity implements View.OnClickListener {
	private GridView mGridViewType,mGridViewCircle;
	private TextView mTextViewType,mTextViewCricle,mTextViewDate;
	private DatePicker mDatePicker;
	private LinearLayout mLinearLayoutSubmit;
	private UserEntry mUserEntry;
	/**
	 * Type names in the same order as mCoachTypes, so one grid position indexes both lists.
	 */
	private List<String> mListType=new ArrayList<String>();
	//星期名称
	private String[] WEEK;
	/**
	 * Upper bound for Calendar.DAY_OF_WEEK values accepted by DateToWeek.
	 */
	public static final int WEEKDAYS = 7;
	private List<CoachType> mCoachTypes;
	/**
	 * Id of the chosen type, sent as sports_type_id on submit.
	 */
	private int mIntType;
	private ImageView mImageViewBack;
	/**
	 * District entries from the server; mStrings holds their names at the same positions.
	 */
	private List<CoachType> listCircle=new ArrayList<CoachType>();
	/**
	 * Id of the district chosen in the circle grid.
	 */
	private int mIntCircle;
	private List<String> mStrings=new ArrayList<String>();
	//显示选中类型信息
	private String mShowType;
	//显示选中商圈信息
	private String mShowCircle;
	//显示选中日期
	private String mShowDate;
	/**
	 * Left empty because onCreate sets the layout itself.
	 */
	@Override
	public void contentView() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_movement);
		ValidityUtils.initSystemBar(this);
		//初始化view
		InitView();
		//初始化数据
		InitData();
		//注册监听器
		RegisterListener();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
	
	private void InitView() {
		mGridViewType=(GridView) findViewById(R.id.register_movement_type_grid);
		mTextViewType=(TextView) findViewById(R.id.register_movement_type_tv);
		
		mGridViewCircle=(GridView) findViewById(R.id.register_movement_circle_grid);
		mTextViewCricle=(TextView) findViewById(R.id.register_movement_circle_tv);
		
		mDatePicker=(DatePicker) findViewById(R.id.main_dp);
		mTextViewDate=(TextView) findViewById(R.id.register_movement_date_tv);
		
		
		mLinearLayoutSubmit=(LinearLayout) findViewById(R.id.register_movement_submit);
		mImageViewBack=(ImageView) findViewById(R.id.register_movement_back);
	}
	
	private void InitData() {
		//获取用户数据
		mUserEntry=UserManager.get(this).query();
		// Both requests start together, so the two grids may fill in either order.
		RequestTypeData();
		requestCircleData();
	}
	
	
	/**
	 * 获取商圈地址
	 */
	private void requestCircleData() {
		// The request blocks inside execute(); success and failure both reach views only through
		// methods that wrap their work in ui().
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestTypeEntry mRequestTypeEntry=Weltelor.getInstance(getApplicationContext()).RequestCourseCircleList();
					successFilterType(mRequestTypeEntry);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * Shared failure path for all three requests: shows the message carried by the Result of the
	 * WeltelorException.
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				MyToast.ShowToast(RegisterMovementActivity.this, result.getMsg(RegisterMovementActivity.this).toString());
			}
		});
	}

	private void successFilterType(final RequestTypeEntry result) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A null data list leaves the district grid as it was.
				if(result.getData()!=null){
					listCircle.clear();
					// The old list is replaced, not merged, and mStrings is rebuilt below, so
					// names and entries stay at matching positions.
					listCircle=result.getData();
					mStrings=new ArrayList<String>();
					// An empty list skips the grid rebuild, so nothing new is shown.
					if(listCircle!=null&&listCircle.size()>0){
						for (int i = 0; i < listCircle.size(); i++) {
							mStrings.add(listCircle.get(i).getName());
						}
						setGridCircleView(mGridViewCircle, mStrings);
					}
				}
				
			}
		});
	}

	/**
	 * 类型
	 */
	private void RequestTypeData() {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					//类型
					RequestTypeEntry requestGetType=Weltelor.getInstance(getApplicationContext()).RequestGetType();
					successTypeData(requestGetType);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	/**
	 * 获取类型成功
	 * @param requestGetType
	 */
	private void successTypeData(final RequestTypeEntry requestGetType) {
		ui(new Runnable() {
			@Override
			public void run() {
				mCoachTypes=requestGetType.getData();
				// Names are appended to mListType, which is created once as a field, so the grid
				// shows every name added so far.
				if(mCoachTypes!=null&&mCoachTypes.size()>0){
					for (int i = 0; i < mCoachTypes.size(); i++) {
						mListType.add(mCoachTypes.get(i).getName());
					}
					setGridView(mGridViewType, mListType);
				}
			}
		});
	}

	private void RegisterListener() {
		mLinearLayoutSubmit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		//选中类型
		mGridViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Because mListType and mCoachTypes share positions, the clicked name and the id
				// on the next lines belong to the same entry.
				mShowType = mListType.get(position);
				if(!TextUtils.isEmpty(mShowType)){
					mTextViewType.setText(mShowType);
					mIntType=mCoachTypes.get(position).getId();
				}
			}
		});
		
		// Works like the type grid: mStrings and listCircle share positions, and the district name
		// is what gets submitted.
		mGridViewCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mShowCircle = mStrings.get(position);
				if(!TextUtils.isEmpty(mShowCircle)){
					mTextViewCricle.setText(mShowCircle);
					mIntCircle=listCircle.get(position).getId();
				}
			}
		});
		
		// The picker may return several dates; for example ["2024-1-5", "2024-1-6"] becomes
		// "2024-1-5,2024-1-6", and that string is shown and sent as date_time.
		mDatePicker.setOnDateSelected(new OnDateSelected() {
			@Override
			public void selected(List<String> date) {
				StringBuilder sb = new StringBuilder();
				// The dates are joined with a comma between them, in the order the picker gives
				// them; one date stands alone.
				for (String s : date) {
					sb.append(sb.length() > 0 ? "," : "").append(s);
				}
				try {
					mShowDate = sb.toString();
					if(!TextUtils.isEmpty(mShowDate)){
						mTextViewDate.setText(mShowDate);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 动态初始化GridView的大小
	 */
	private void setGridCircleView(GridView mGridView,List<String> mList) {
		// Lays the items out in one row: each column is 80 dp wide, so the grid is size × 80 dp.
		// For example, 5 names at density 2.0 give 160 px columns and an 800 px grid.
		int size = mList.size();
		int length = 80;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * length * density);
		int itemWidth = (int) (length * density);
		// These are LinearLayout params, so the grid's parent must be a LinearLayout for the width
		// and centring to take effect.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		mGridView.setLayoutParams(params); //设置GridView宽度
		mGridView.setColumnWidth(itemWidth); //设置Gridview的列的宽度
		mGridView.setHorizontalSpacing(0);//水平间距
		// With NO_STRETCH the columns keep the computed width instead of spreading to fill the
		// parent.
		mGridView.setStretchMode(GridView.NO_STRETCH);//不拉伸
		mGridView.setNumColumns(size);//设置GridView的列的数量
		RegisterMovementAdapter adapter = new RegisterMovementAdapter(mList,this);//设置GridView的adapter
		mGridView.setAdapter(adapter);
	}
	
	
	/**
	 * 动态初始化GridView的大小
	 */
	private void setGridView(GridView mGridView,List<String> mList) {
		// Same one-row sizing as setGridCircleView, used for the type grid.
		int size = mList.size();
		int length = 80;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * length * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		mGridView.setLayoutParams(params); //设置GridView宽度
		mGridView.setColumnWidth(itemWidth); //设置Gridview的列的宽度
		mGridView.setHorizontalSpacing(0);//水平间距
		mGridView.setStretchMode(GridView.NO_STRETCH);//不拉伸
		mGridView.setNumColumns(size);//设置GridView的列的数量
		RegisterMovementAdapter adapter = new RegisterMovementAdapter(mList,this);//设置GridView的adapter
		mGridView.setAdapter(adapter);
	}
	
	
	
	/**
	 * 根据日期返回星期
	 */
	private String DateToWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is shifted down by one;
        // Sunday reads WEEK[0].
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayIndex < 1 || dayIndex > WEEKDAYS) {
            return null;
        }
        return WEEK[dayIndex - 1];//1为周日
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_movement_back:
			finish();
			break;
		case R.id.register_movement_submit:
			// Checks run in the order type, district, date; the first empty one shows its toast
			// and stops the submit.
			if(TextUtils.isEmpty(mShowType)){
				MyToast.ShowToast(getApplicationContext(), "请选择类型!");
				return;
			}
			if(TextUtils.isEmpty(mShowCircle)){
				MyToast.ShowToast(getApplicationContext(), "请选择商圈!");
				return;
			}
			if(TextUtils.isEmpty(mShowDate)){
				MyToast.ShowToast(getApplicationContext(), "请选择日期!");
				return;
			}
			// With no stored user there is no api_key, so the submit does nothing and shows no
			// message.
			if(mUserEntry!=null){
				HashMap<String, String> mHashMap=new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The server receives the id as a decimal string, for example 3 becomes "3".
				mHashMap.put("sports_type_id", mIntType+"");
				// The district is sent by its name, not by mIntCircle.
				mHashMap.put("district", mShowCircle);
				mHashMap.put("date_time", mShowDate);
				RequestRegisterMovement(mHashMap);
				}
			break;
		default:
			break;
		}
	}

	private void RequestRegisterMovement(final HashMap<String, String> mHashMap) {
		// The map is built on the main thread and only read by the background task, which posts
		// the reply to successData.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String requestRegisterMovement=Weltelor.getInstance(getApplicationContext()).RequestRegisterMovement(mHashMap);
					successData(requestRegisterMovement);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successData(final String requestRegisterMovement) {
		ui(new Runnable() {
			@Override
			public void run() {
				// An empty reply is ignored, and the screen stays open.
				if(!TextUtils.isEmpty(requestRegisterMovement)){
					try {
						JSONObject mJsonObject=new JSONObject(requestRegisterMovement);
						// Code 200 shows the server message and closes the screen. Any other code
						// shows the message but keeps the form so the user can change it.
						if(200==mJsonObject.getInt("code")){
							MyToast.ShowToast(RegisterMovementActivity.this, mJsonObject.getString("message"));
							finish();
						}else{
							MyToast.ShowToast(RegisterMovementActivity.this, mJsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
	}
	
}
