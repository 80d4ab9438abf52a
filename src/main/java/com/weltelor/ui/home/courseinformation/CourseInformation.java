/*
 * Shows one course's details, fetched by the id passed in the launching intent. It lets the user
 * pick a quantity, see the total price, favourite the course, share it and start a payment.
 * onCreate binds the views and makes this activity the click listener. It then calls
 * RequestInitData, which queues the favourite-id lookup (only when a user entry exists) and the
 * course-detail request. Each request runs in a BackgroundExecutor task and posts its result to
 * the UI thread through ui(...), with failFilter as the common error path. The price loaded into
 * mCurrentMoney and the count in mCurrentNumber together drive the total shown.
 */
package com.weltelor.ui.home.courseinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CourseParticularsEntry;
import com.weltelor.entry.RequestCourseParticularsEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.pay.AlipayUtil;
import com.weltelor.ui.login.VerificationSecondloginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息
 */
public class CourseInformation extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLinearLayoutBack;// 返回上一页
	private ImageView mNumberAdd;// 增加数量
	private ImageView mNumberReduction;// 减少数量
	private ImageView mCollection;// 收藏
	private ImageView mShard;// 分享
	private TextView mShowNumber;// 显示数量
	private Button mBuyButton;// 购买
	private CircularImage mCoursePhoto;// 课程的头像
	private CircularImage mCoachPhoto;// 教练的头像
	private TextView mSourseNumber;// 课程评分
	private TextView mCoachSex;// 教练性别
	private TextView mCoachName;// 教练名
	private TextView mSourseName;// 课程名
	private TextView mCourseType;// 课程类型
	private TextView mCourseTime;// 课时
	private TextView mCourseMoney;// 课程的费用
	private TextView mVenueName;// 品牌名
	private TextView mStartTime;// 开课时间
	private TextView mLocationName;// 场馆名
	private TextView mLocationText;// 详细地址
	private TextView mIntroduction;// 课程介绍
	private TextView mAllMoney;// 总费用
	/**
	 * Only the first element is ever displayed; the list is replaced on each successful detail
	 * load.
	 */
	private List<CourseParticularsEntry> mCourseList;// 课程对象
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	private String mCourseId;// 传入的课程ID
	private HashMap<String, String> mRequestHashMap;// 详情Map
	/**
	 * Reused across favourite taps; each put overwrites the previous api_key and courses_id.
	 */
	private HashMap<String, String> mRequestCollect = new HashMap<String, String>();// 收藏Map
	/**
	 * Filled once per RequestInitData call; re-putting api_key after login overwrites the old
	 * value.
	 */
	private HashMap<String, String> mRequestId = new HashMap<String, String>();// 获得收藏ID的Map
	/**
	 * Null when no user is stored; the favourite and buy handlers re-query it instead of sending a
	 * request.
	 */
	private UserEntry mEntry;
	/**
	 * Set to 1 after the requests are queued; the plus and minus handlers re-read the count from
	 * mShowNumber before changing it.
	 */
	private int mCurrentNumber;// 显示数量
	/**
	 * Stays 0 until SetResult parses the price, so totals computed earlier show 0.0.
	 */
	private float mCurrentMoney;// 当前课程的金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_information);
		InitView();
		// Screen width sizes the loading dialog to a third of it, e.g. 1080 px gives a 360 × 360
		// dialog.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "",
				(mItemWidth / 3), mItemWidth / 3);
		RegisterListener();
		mRequestHashMap =new HashMap<String, String>();
		// When this extra is missing or empty, RequestInitData does nothing and the page keeps its
		// layout defaults.
		mCourseId = getIntent().getStringExtra("id");
		mEntry = UserManager.get(this).query();
		RequestInitData();
		mCurrentNumber=1;
	}

	/**
	 * Both requests run independently, so their results may arrive in either order. Reached again
	 * from onActivityResult after the login screen returns.
	 */
	private void RequestInitData() {
		if(!TextUtils.isEmpty(mCourseId)){
			if(mEntry!=null){
				mRequestId.put("api_key", mEntry.getApi_key());
				InitRequesCollcetId(mRequestId);
			}
			mRequestHashMap.put("courses_id", mCourseId);
			InitCourse(mRequestHashMap);
		}
	}

	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mNumberAdd.setOnClickListener(this);
		mNumberReduction.setOnClickListener(this);
		mBuyButton.setOnClickListener(this);
		mCollection.setOnClickListener(this);
		mShard.setOnClickListener(this);
	}

	private void InitView() {
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.course_informarion_back_lin);
		mNumberAdd = (ImageView) findViewById(R.id.course_information_add);
		mNumberReduction = (ImageView) findViewById(R.id.course_information_reduction);
		mCollection = (ImageView) findViewById(R.id.course_information_collection);
		mShard = (ImageView) findViewById(R.id.course_information_shared);
		mCoursePhoto = (CircularImage) findViewById(R.id.course_information_course_photo);
		mCoachPhoto = (CircularImage) findViewById(R.id.course_information_coach_photo);
		mSourseNumber = (TextView) findViewById(R.id.course_information_tv_number);
		mCoachSex = (TextView) findViewById(R.id.course_information_tv_sex);
		mCoachName = (TextView) findViewById(R.id.course_information_cocah_name);
		mSourseName = (TextView) findViewById(R.id.course_information_course_name);
		mCourseType = (TextView) findViewById(R.id.course_information_tv_type);
		mCourseTime = (TextView) findViewById(R.id.course_information_tv_time);
		mCourseMoney = (TextView) findViewById(R.id.course_information_soure_money);
		mVenueName = (TextView) findViewById(R.id.course_information_venue_name);
		mStartTime = (TextView) findViewById(R.id.course_information_start_time);
		mLocationName = (TextView) findViewById(R.id.course_information_location_name);
		mLocationText = (TextView) findViewById(R.id.course_information_location_text);
		mShowNumber = (TextView) findViewById(R.id.course_information_number_tv);
		mAllMoney = (TextView) findViewById(R.id.course_information_money);
		mIntroduction = (TextView) findViewById(R.id.course_information_Introduction_tv);
		mBuyButton = (Button) findViewById(R.id.course_information_buy_btn);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_informarion_back_lin:
			finish();
			break;
		case R.id.course_information_collection:
			// Login state comes from shared preferences, separate from mEntry. If logged in but no
			// entry is stored, the tap only reloads mEntry and the user must tap again.
			if (SharedPreferencesUtil.LoadLoginState(this)) {
				if(mEntry!=null){
					mRequestCollect.put("api_key",mEntry.getApi_key());
					mRequestCollect.put("courses_id", mCourseId);
					RequestCoachCollet(mRequestCollect);
				}else {
					mEntry = UserManager.get(this).query();
				}
			} else {
				Intent intent = new Intent(getApplicationContext(),
						VerificationSecondloginActivity.class);
				// Request code 0 makes onActivityResult reload the favourite ids and details after
				// login; the buy path uses startActivity, so no reload follows it.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.course_information_shared:
			showShare();
			break;
		case R.id.course_information_reduction:
			// parseInt throws NumberFormatException if the count view does not hold an integer.
			mCurrentNumber = Integer.parseInt(mShowNumber.getText().toString());
			// The count never drops below 1: 3 becomes 2, but 1 stays 1.
			if (mCurrentNumber == 1) {
				mCurrentNumber = 1;
			} else {
				mCurrentNumber--;
			}
			mShowNumber.setText(new StringBuilder().append(mCurrentNumber)
					.toString());
			// Total is a float product, e.g. price 99.5 and count 3 give "298.5".
			mAllMoney.setText(new StringBuilder().append(
					mCurrentMoney * mCurrentNumber).toString());
			break;
		case R.id.course_information_add:
			mCurrentNumber = Integer.parseInt(mShowNumber.getText().toString());
			mCurrentNumber++;

			mShowNumber.setText(new StringBuilder().append(mCurrentNumber)
					.toString());
			mAllMoney.setText(new StringBuilder().append(
					mCurrentMoney * mCurrentNumber).toString());
			break;
		case R.id.course_information_buy_btn:
			if (SharedPreferencesUtil.LoadLoginState(this)) {
				if(mEntry!=null){
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("course_id", mCourseId);
					mHashMap.put("api_key", mEntry.getApi_key());
					// Quantity is sent as its decimal string, e.g. "2".
					mHashMap.put("number", new StringBuilder().append(mCurrentNumber).toString());
					RequestApy(mHashMap);
				}else {
					mEntry = UserManager.get(this).query();
				}
			} else {
				startActivity(new Intent(getApplicationContext(),
						VerificationSecondloginActivity.class));
			}
			break;
		}
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches only the login launched from the favourite button.
		case 0:
			if (mEntry == null) {
				mEntry = UserManager.get(this).query();
			}
			RequestInitData();
			break;
		}
	}

	/**
	 * Shows the loading dialog; successRequestCourse or failFilter dismisses it.
	 */
	private void InitCourse( final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successRequestCourse(Weltelor.getInstance(
							getApplicationContext())
							.RequestCourseParticulars(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * Shared by all four requests: dismisses the dialog and shows the message carried by the
	 * exception's Result on the UI thread.
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(
						getApplicationContext(),
						result.getMsg(getApplicationContext())
								.toString());
			}
		});
	}

	private void successRequestCourse(
			final RequestCourseParticularsEntry getCourses) {
		ui(new Runnable() {
			@Override
			public void run() {
				// A null data list shows a failure toast; an empty list updates nothing, and in
				// both cases the dialog is dismissed.
				if (getCourses.getData() != null) {
					mCourseList = getCourses.getData();
					if (mCourseList != null && mCourseList.size() > 0) {
						CourseParticularsEntry mCourse = mCourseList.get(0);
						SetResult();
					}
				} else {
					MyToast.ShowToast(CourseInformation.this, "数据请求失败!");
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * Copies fields of the first course into the views; every getter's value is dereferenced with
	 * toString, so each must be non-null.
	 */
	private void SetResult() {
		ImageLoader.getInstance().displayImage(
				mCourseList.get(0).getCourses_picture_url(), mCoursePhoto,
				ImageManager.OPTIONS);
		ImageLoader.getInstance().displayImage(
				mCourseList.get(0).getPicture(), mCoachPhoto,
				ImageManager.OPTIONS);
		String mScore = mCourseList.get(0).getScore().toString();
		// Keeps at most three characters without rounding, e.g. "4.666" shows "4.6" and "5" stays
		// "5".
		mSourseNumber.setText(mScore.substring(0, Math.min(3, mScore.length())));
		String mSex = mCourseList.get(0).getGender().toString();
		// Only the exact strings 男 and 女 are coloured; any other value shows 秘密 in the view's
		// existing colour.
		if (mSex.equals("男")) {
			mCoachSex.setText(mSex);
			mCoachSex.setTextColor(getResources().getColor(
					R.color.gentleman_color));
		} else if (mSex.equals("女")) {
			mCoachSex.setText(mSex);
			mCoachSex.setTextColor(getResources().getColor(
					R.color.madam_color));
		} else {
			mCoachSex.setText("秘密");
		}
		mCoachName.setText(mCourseList.get(0).getCoaches_name().toString());
		mSourseName.setText(mCourseList.get(0).getCourse_name().toString());
		mCourseType.setText(mCourseList.get(0).getName().toString());
		mCourseTime.setText(new StringBuilder().append(
				mCourseList.get(0).getClass_hour().toString())
				.append("课时").toString());
		mCourseMoney.setText(mCourseList.get(0).getPrice().toString());
		mVenueName.setText(mCourseList.get(0).getBrand().toString());
		String time = mCourseList.get(0).getHours().toString();
		mStartTime.setText(time);
		mIntroduction.setText(mCourseList.get(0).getDescription().toString());
		mLocationName.setText(mCourseList.get(0).getVenue_name().toString());
		mLocationText.setText(mCourseList.get(0).getAddress().toString());
		// The per-unit price is parsed from the text just set, so a non-numeric price throws
		// NumberFormatException. The total first shows the price for a count of 1.
		mCurrentMoney = Float.parseFloat(mCourseMoney.getText().toString());
		mAllMoney.setText(mCourseMoney.getText().toString());
	}

	/**
	 * Runs without the loading dialog, so a successful response leaves the dialog as the detail
	 * request set it.
	 */
	private void InitRequesCollcetId(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					SuccessCollcetId(Weltelor.getInstance(
							CourseInformation.this)
							.RequestCollectId(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	/**
	 * Expects {"code":200,"data":{"courses_id":[{"id":...}]}} and selects the favourite icon when
	 * any id equals mCourseId. It never clears the selection, and JSON errors are only logged.
	 */
	private void SuccessCollcetId(final String mResult) {
		ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(mResult)) {
					try {
						JSONObject mJsonObject = new JSONObject(mResult);
						int mCode = mJsonObject.getInt("code");
						if (mCode == 200) {
							JSONObject mDataJsonObject = mJsonObject.getJSONObject("data");
							JSONArray mCourseArray = mDataJsonObject.getJSONArray("courses_id");
							if(mCourseArray!=null&&mCourseArray.length()>0){
								for (int i = 0; i < mCourseArray.length(); i++) {
									JSONObject mObject = (JSONObject) mCourseArray.get(i);
									String id = mObject.getString("id");
									if(mCourseId.equals(id)){
										mCollection.setSelected(true);
									}
								}
							}
						} else {
							MyToast.ShowToast(
									getApplicationContext(),
									mJsonObject.getString("message").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	
	/**
	 * Initializes ShareSDK on each tap, disables SSO during authorization and opens the share UI
	 * with a fixed invitation text.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();
		// text是分享文本，所有平台都需要这个字段
		oks.setText("常动动邀您免费上私教课啦！快来抢！\n www.sportsapp.example");
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * The same request serves both states: the response code, not the icon's current state,
	 * decides what SuccessCourseCollect shows.
	 */
	private void RequestCoachCollet(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					SuccessCourseCollect(Weltelor.getInstance(
							CourseInformation.this).RequestCollectCourse(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	/**
	 * Code 200 marks the course as favourited; any other code unselects the icon and reports it as
	 * removed. An empty response only dismisses the dialog.
	 */
	private void SuccessCourseCollect(final String requestCollectCoach) {
		ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(requestCollectCoach)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestCollectCoach);
						int mCode = mJsonObject.getInt("code");
						if (mCode == 200) {
							mCollection.setSelected(true);
							MyToast.ShowToast(getApplicationContext(),"收藏成功!");
						} else {
							mCollection.setSelected(false);
							MyToast.ShowToast(getApplicationContext(),"取消收藏!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	
	/**
	 * Sends course_id, api_key and number; the result string goes to SuccessPay, and failures go
	 * to failFilter.
	 */
	private void RequestApy(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					SuccessPay(Weltelor.getInstance(
							CourseInformation.this).RequestPayOrder(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	/**
	 * An empty result starts nothing. Otherwise the string is handed to AlipayUtil.StartPayAsync
	 * with this activity.
	 */
	private void SuccessPay(final String PayUrl) {
		myLoadingDialog.DismissLoading();
		ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(PayUrl)) {
					AlipayUtil.get(getApplicationContext()).StartPayAsync(CourseInformation.this, PayUrl);
				}
			}
		});
	}
}
