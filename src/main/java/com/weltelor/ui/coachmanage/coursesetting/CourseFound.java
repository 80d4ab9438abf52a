/*
 * Shows the details of one course, fetched by the id in the launching intent, lets the coach pick
 * a new shelf status on a separate screen, and sends that status to the server. onCreate builds
 * the views, and InitData then starts a background fetch. Each background task hands its screen
 * updates to ui(...), through successCourse, successSubmit or failFilter, and each of those closes
 * the loading dialog. The field status is shared across the flow: it is filled from the fetched
 * course, replaced by the chooser's reply in onActivityResult, and sent when the submit button is
 * pressed.
 */
package com.weltelor.ui.coachmanage.coursesetting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.activity.CourseFoundStateActivity;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.Course;
import com.weltelor.entry.RequestCoursesEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.coachmanage.courseManage.CourseManeage;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @描述
 *    ===============================
 *    课程编辑 :  修改课程状态
 *    ===============================
 */
public class CourseFound extends BaseActivity implements View.OnClickListener {
	
	/** 课程ID*/
	private String CourseId;
	/** 设备宽度  */
	private int mItemWidth;
	/** 进度对话框 	 */
	private MyLoadingDialog myLoadingDialog;
	/** 用户信息对象 */
	private UserEntry mUserEntry;
	/** 初始化 -- 控件  */
	private TextView mTitleTv, mStateTextView,
	mTypeTextView, mNameTextView, mVenueTextView, mTimeTextView,
	mMoneyTextView, mIntroductionTextView, mNumberTextView,mMessageTv;
	private RelativeLayout mRelativeLayoutState;
	private LinearLayout mLinearLayoutBack,mMessageLin;
	private CircularImage mCircularImage;
	private Button mButtonSubmit;

	/** 消息条数  */
	private int mMessageNumber = 0;
	
	/**
	 * Index into R.array.array_shelves, default 0; it is also sent as the "status" request value
	 * on submit.
	 */
	private int status;
	
	/**
	 * Holds the picture returned for request code 0 so the circular image can show it.
	 */
	private Bitmap mBitmap;
	private View mView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_found);
		// 获取设备宽度
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(CourseFound.this).widthPixels;
		// 进度对话框大小初始化
		myLoadingDialog = new MyLoadingDialog(CourseFound.this, "",mItemWidth/3, mItemWidth/3);
		// Views must be looked up before the title, image and listeners below use them, or those
		// fields are still null.
		InitView();
		mTitleTv.setText(getResources().getString(R.string.course_setting_course_redact));
		// A placeholder picture stays until the fetched course's image loads.
		mCircularImage.setImageResource(R.drawable.icon_course_photo);
		InitData();
		RegisterListener();
	}

	private void InitData() {
		// When the "courses_id" extra is absent or empty, no request is made, mUserEntry stays
		// null, and the submit button does nothing.
		CourseId = getIntent().getStringExtra("courses_id");
		if (!TextUtils.isEmpty(CourseId)) {
			// 初始化用户信息
			mUserEntry = UserManager.get(this).query();
			// With no stored user there is no api_key, so the fetch is skipped.
			if ( mUserEntry != null ) {
	    		// 请求信息
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("courses_id", CourseId);
				mHashMap.put("api_key", mUserEntry.getApi_key());
	    		RequestCoachCourse(mHashMap);
	    	}
		}		
	}

	/**
	 * 注册监听事件
	 */
	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mMessageLin.setOnClickListener(this);
		mRelativeLayoutState.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
	}

	/**
	 *  初始化view
	 */
	private void InitView() {
		// 标题 -- 返回 
        mTitleTv = (TextView) findViewById(R.id.coach_manage_main_title_tv);
        mRelativeLayoutState = (RelativeLayout)findViewById(R.id.course_found_state_rl);
        mLinearLayoutBack = (LinearLayout)findViewById(R.id.coach_manage_main_back_lin);
        mCircularImage = (CircularImage)findViewById(R.id.course_found_photo);
        mTypeTextView = (TextView)findViewById(R.id.course_found_type_tv);
        mNameTextView = (TextView)findViewById(R.id.course_found_name_tv);
        mVenueTextView = (TextView)findViewById(R.id.course_found_venue_tv);
        mTimeTextView = (TextView)findViewById(R.id.course_found_time_tv);
        mMoneyTextView = (TextView)findViewById(R.id.course_found_money_tv);
        mIntroductionTextView = (TextView)findViewById(R.id.course_found_introduction_tv);
        mNumberTextView = (TextView)findViewById(R.id.course_found_number_tv);
        mStateTextView = (TextView)findViewById(R.id.course_found_state_tv);
        mMessageLin = (LinearLayout) findViewById(R.id.coach_manage_main_message_lin);
		mMessageTv = (TextView) findViewById(R.id.coach_manage_main_message_tv);
        mButtonSubmit = (Button)findViewById(R.id.course_found_btn);
       
	}
	
	@Override
	public void onClick(View v) {
		Intent itent;
		switch (v.getId()) {
		case R.id.course_found_state_rl:
			// Passes the current status and message count; request code 8 matches the case handled
			// in onActivityResult.
			itent = new Intent(CourseFound.this, CourseFoundStateActivity.class);
			itent.putExtra("message", mMessageNumber);
			itent.putExtra("status", status);
			startActivityForResult(itent,8);
			break;
		case R.id.course_found_btn:
	    	// mUserEntry is set only when InitData found a course id, so a submit always carries
	    	// that id.
	    	if ( mUserEntry != null ) {
	    		// 请求信息
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("courses_id", CourseId);
				mHashMap.put("api_key", mUserEntry.getApi_key());
				// The int is sent as text, e.g. status 2 becomes "2".
				mHashMap.put("status", status+"");
	    		RequestBubmit(mHashMap);
	    	}
		break;

		case R.id.coach_manage_main_back_lin:
			finish();
			break;
		case R.id.coach_manage_main_message_lin:
			Intent intentToMessage = new Intent(CourseFound.this,
					CourseManeage.class);
			intentToMessage.putExtra("message", "message");
			startActivity(intentToMessage);
			break;
		}
	}
 
	/**
	 * 请求提交服务器
	 * @param mHashMap
	 */
	private void RequestBubmit(final HashMap<String, String> mHashMap) {
		// The dialog opens before the task runs, and successSubmit or failFilter closes it.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0,"") {
			@Override
			public void execute() {

				try {
					// A WeltelorException from the network call is routed to failFilter with its
					// Result instead of reaching the executor.
					successSubmit(Weltelor.getInstance(getApplicationContext())
							.RequestEditCourseStatus(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	/** 
	 * 提交成功
	 * @param mResult
	 */
	private void successSubmit(final String mResult) {
		ui(new Runnable() {
			@Override
			public void run() {
				// An empty reply, a code other than 200 or unparsable JSON leaves the screen open;
				// the dialog is closed in every case.
				if(!TextUtils.isEmpty(mResult)){
					try {
						JSONObject result = new JSONObject(mResult);
						if(result.getInt("code") == 200){
							MyToast.ShowToast(getApplicationContext(), "修改成功!");
							// Result code 7 is set before finish so the calling screen receives
							// it.
							setResult(7);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myLoadingDialog.DismissLoading();
				
			}
		});
	}
	
	/* (non-Javadoc)
	 * 页面操作返回结果
	 *    0 - 保存图片 ; 8 - 选择课程状态
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 0 and 8 fall through to the status update below; any other code returns
		// before it.
		switch (requestCode) {
		case 0:
			if(data != null){
				mBitmap = data.getParcelableExtra("bitmap");
				if (mBitmap != null) {
					mCircularImage.setImageBitmap(mBitmap);
				}
			}
			break;
		case 8:
			break;
		default:
			return;
		}
		// The status is read from the int extra keyed "8", default 0, and used as an index, e.g. 1
		// shows the second array_shelves label.
		if (data != null) {
			   status = data.getIntExtra("8", 0);
			   mStateTextView.setText(getResources().getStringArray(R.array.array_shelves)[status].toString());				  
		}

	}
	
	/**
	 * Left empty; the layout is set in onCreate.
	 */
	@Override
	public void contentView() {
		
	}
	
	
    /**
     * 请求服务器数据
     */
	private void RequestCoachCourse(final HashMap<String, String> mHashMap) {
		// Same dialog pattern as submit: shown here, closed by successCourse or failFilter.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {

				try {
					successCourse(Weltelor.getInstance(getApplicationContext())
							.GetCoachCourses(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
    /**
     * 请求成功 显示课程信息
     * @param getCourses
     */
	private void successCourse(final RequestCoursesEntry getCourses) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A null or empty course list leaves every field at its layout default and status
				// at its current value.
				if (getCourses.getData() != null) {
					List<Course> mList = getCourses.getData();
					if (mList != null && mList.size() > 0) {
						// Each entry writes the same views, so the last entry's text stays
						// visible, while the picture comes from the first entry.
						for (int i = 0; i < mList.size(); i++) {
							ImageLoader.getInstance().displayImage(mList.get(0).getCourses_picture_url(), mCircularImage, ImageManager.OPTIONS);
							mTypeTextView.setText(mList.get(i).getName());
							mNameTextView.setText(mList.get(i).getCourse_name());
							mVenueTextView.setText(mList.get(i).getVenue_name());
							mTimeTextView.setText(mList.get(i).getClass_hour());
							mMoneyTextView.setText(mList.get(i).getPrice());
							mIntroductionTextView.setText(mList.get(i).getDescription());
							mNumberTextView.setText(mList.get(i).getBuyCount());
							// Keeping the fetched status means a submit without opening the
							// chooser resends the current value.
							status = mList.get(i).getStatus();
							mStateTextView.setText(getResources().getStringArray(R.array.array_shelves)[status].toString());
						}
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	/** 
	 * 请求服务器失败
	 * @param result
	 */

	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				// The dialog is closed before the toast shows the message taken from the failed
				// Result.
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getApplicationContext(), result
						.getMsg(getApplicationContext()).toString());
			}
		});
	}
	
}
