/*
 * Lets a coach scan a code and check it in. The scan button starts MipcaActivityCapture for a
 * result, and onActivityResult takes the "result" string and asks the server for that code's
 * details. successCodeInfo then fills the detail card and swaps it in for the scan area. The
 * consumption button stays disabled until details load; pressing it sends the check-in request,
 * and a success response closes the activity. Both requests run inside executeRequest tasks and
 * route their outcome through ui(...) before any view is touched, while failFilter returns the
 * screen to the scan state.
 */
package com.weltelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.activity.MipcaActivityCapture;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练扫码签到
 * 
 */
public class CoachSignActivity extends BaseActivity implements View.OnClickListener{
	
	/** 扫描跳转Activity RequestCode */  
	private static final int SCANNIN_GREQUEST_CODE = 1;  
	private TextView mTextViewScan;
	private TextView mTextViewNumber,mTextViewName,mTextViewTime,mTextViewVenueName;
	private LinearLayout mLinearLayoutConSumption,mLinearLayoutCancel;
	private LinearLayout mLinearLayoutContent,mLinearLayoutScan;
	/**
	 * Last scanned code, set in onActivityResult and reused as the "code" parameter when
	 * consuming.
	 */
	private String Number;
	/**
	 * Request parameters kept across calls, filled with api_key and code after each non-empty
	 * scan.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Logged-in user read once in onCreate; its api_key goes into every request, so a null here
	 * fails on the first scan result or submit.
	 */
	private UserEntry mUserEntry;
	private ImageView mImageViewBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_sign);
		ValidityUtils.initSystemBar(this);
		/**初始控件**/
		InitView();
		/**初始Data**/
		mUserEntry = UserManager.get(this).query();
		/**注销消费键的可用**/
		mLinearLayoutConSumption.setEnabled(false);//默认为不可用
		
		/**注册监听事件**/
		RegisterLisenter();
	}

	private void RegisterLisenter() {
		mLinearLayoutConSumption.setOnClickListener(this);
		mLinearLayoutCancel.setOnClickListener(this);
		mTextViewScan.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	private void InitView() {
		/**初始扫码部分**/
		mTextViewScan = (TextView) findViewById(R.id.coach_course_sign_richscan);
		/**初始签到内容部分**/
		mTextViewNumber = (TextView) findViewById(R.id.coach_course_sign_order_number);
		mTextViewName = (TextView) findViewById(R.id.coach_course_sign_course_name);
		mTextViewTime = (TextView) findViewById(R.id.coach_course_sign_course_time);
		mTextViewVenueName = (TextView) findViewById(R.id.coach_course_sign_venue_name);
		
		/**Layout部分**/
		mLinearLayoutScan = (LinearLayout) findViewById(R.id.coach_course_sign_scan_lin);
		mLinearLayoutConSumption = (LinearLayout) findViewById(R.id.coach_course_sign_consumption);
		mLinearLayoutCancel = (LinearLayout) findViewById(R.id.coach_course_sign_cancel);
		mLinearLayoutContent = (LinearLayout) findViewById(R.id.coach_course_sign_content_lin);
		
		/**返回键**/
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_sign_scan_back);
	}

	@Override
	public void contentView() {
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_sign_scan_back://返回
			finish();
			break;
		case R.id.coach_course_sign_richscan://扫码
			Intent intent = new Intent();    
			intent.setClass(CoachSignActivity.this, MipcaActivityCapture.class);    
			// FLAG_ACTIVITY_CLEAR_TOP brings a capture activity already in this task forward and
			// closes the activities above it, instead of stacking a second instance.
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) ;
			// The request code lets onActivityResult recognise this scan's result; it must match
			// the SCANNIN_GREQUEST_CODE case there.
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.coach_course_sign_consumption://消费
			HashMap<String,String> mHashMapSubmit = new HashMap<String, String>();
			mHashMapSubmit.put("api_key", mUserEntry.getApi_key());
			mHashMapSubmit.put("code", Number);
			RequestSubmitCode(mHashMapSubmit);
			break;
		// Cancel only swaps the card back to the scan area; a new scan is needed to load details
		// again.
		case R.id.coach_course_sign_cancel://取消
			mLinearLayoutContent.setVisibility(View.GONE);
			mLinearLayoutScan.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	private void RequestSubmitCode(
			final HashMap<String, String> mHashMapSubmit) {
		// The task's execute body makes the blocking server call, and both outcomes go to methods
		// that wrap their view work in ui(...).
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String requestCheckIn = Weltelor.getInstance(
							getApplicationContext())
							.RequestCheckIn(mHashMap);
					successCheckIn(requestCheckIn);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	private void successCheckIn(final String requestCheckIn) {
		ui(new Runnable() {
			@Override
			public void run() {
				// An empty response is ignored, and a body that fails to parse only prints the
				// stack trace, so neither case shows a toast.
				if (!TextUtils.isEmpty(requestCheckIn)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestCheckIn);
						// Only a numeric code of 200 counts as success. Any other value, e.g. 400,
						// shows the failure toast and keeps the screen open so the coach can try
						// again.
						if (200 == mJsonObject.getInt("code")) {
							MyToast.ShowToast(CoachSignActivity.this, "签到成功");
							CoachSignActivity.this.finish();
						} else {
							MyToast.ShowToast(CoachSignActivity.this, "签到失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**扫描结果处理**/
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {  
        case SCANNIN_GREQUEST_CODE:  
                // A cancelled scan does not match RESULT_OK and leaves the screen unchanged.
                if(resultCode == RESULT_OK){  
                        Bundle bundle = data.getExtras();  
                        /**显示获取到的结果**/
                        Number = bundle.getString("result").toString();
               			// An empty scan result sends no request and leaves mHashMap and the
               			// displayed card as they were.
               			if (!TextUtils.isEmpty(Number)) {
               				mHashMap.put("api_key", mUserEntry.getApi_key());
               				mHashMap.put("code", Number);
               				RequestCodeInfo(mHashMap);
               			}
                }  
                break;  
        }  
}
	
	private void RequestCodeInfo(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String requestCodeInfo = Weltelor.getInstance(
							getApplicationContext())
							.RequestCodeInfo(mHashMap);
					successCodeInfo(requestCodeInfo);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	private void successCodeInfo(final String requestCodeInfo) {
		ui(new Runnable() {
			@Override
			public void run() {
				// Same handling as the check-in response: empty text is ignored and parse errors
				// are only logged.
				if (!TextUtils.isEmpty(requestCodeInfo)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestCodeInfo);
						if (200 == mJsonObject.getInt("code")) {
							// getString returns the nested value as text whether the server sends
							// an object or a string, and that text is then parsed into its own
							// JSONObject.
							String data = mJsonObject.getString("data");
							if (!TextUtils.isEmpty(data)) {
								JSONObject mJsonObjectData= new JSONObject(data);
								// Both status cases fill the same four views from different keys.
								// Status 0 shows name joined with "free", the phone number and the
								// coach name. Any other status shows the course name, lessons used
								// over the total and the place; e.g. has_teach 3 and class_number
								// 10 give "3/10课时".
								if (mJsonObjectData.getInt("status") == 0) {
									mTextViewNumber.setText(mJsonObjectData.getString("out_trial_no"));
									mTextViewName.setText(mJsonObjectData.getString("name")+mJsonObjectData.getString("free"));
									mTextViewTime.setText("手机号码:"+mJsonObjectData.getString("mobile"));
									mTextViewVenueName.setText("教练姓名:"+mJsonObjectData.getString("coaches_name"));
									/**设置控件显示**/
									mLinearLayoutScan.setVisibility(View.GONE);
									mLinearLayoutContent.setVisibility(View.VISIBLE);
									/**开启消费键可用**/
									mLinearLayoutConSumption.setEnabled(true);
								}else{
									mTextViewNumber.setText(mJsonObjectData.getString("out_trade_no"));
									mTextViewName.setText(mJsonObjectData.getString("courses_name"));
									mTextViewTime.setText(mJsonObjectData.getString("has_teach")+"/"+mJsonObjectData.getString("class_number")+"课时");
									mTextViewVenueName.setText(mJsonObjectData.getString("place"));
									/**设置控件显示**/
									mLinearLayoutScan.setVisibility(View.GONE);
									// The consumption button is enabled only after a card is
									// shown, so submitting cannot run before a code has been
									// looked up.
									mLinearLayoutContent.setVisibility(View.VISIBLE);
									/**开启消费键可用**/
									mLinearLayoutConSumption.setEnabled(true);
								}
							}
						} else {
							// A non-200 code keeps the current layout and only reports the
							// failure.
							MyToast.ShowToast(CoachSignActivity.this, "数据请求失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
	
	/**
	 * Any WeltelorException from either request resets the screen to the scan state; the Result
	 * argument is not read.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				/**设置控件显示**/
				mLinearLayoutContent.setVisibility(View.GONE);
				mLinearLayoutScan.setVisibility(View.VISIBLE);
				/**注销消费键的可用**/
				mLinearLayoutConSumption.setEnabled(false);
			}
		});
	}
	
}
