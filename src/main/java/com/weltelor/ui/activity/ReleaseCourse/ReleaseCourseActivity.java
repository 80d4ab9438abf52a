/*
 * Runs the form a coach uses to create or edit a course and send it to the server. On start it
 * fills the form from the server when the intent carries a course id and the network is up, or
 * otherwise from a draft kept in shared preferences. Each row opens a picker screen with its own
 * request code, and onActivityResult copies the returned values into the string and int fields
 * that hold the form's state. Save writes those fields to a local draft. Submit validates them and
 * posts them on a background task, and a JSON reply with code 200 queues one upload for each
 * selected picture under the returned course id.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.ReleaseCourseDataEntry;
import com.weltelor.entry.ReleaseCourseDataOpenEntry;
import com.weltelor.entry.ReleaseCourseDataPauseEntry;
import com.weltelor.entry.ReleaseCourseImageDataEntry;
import com.weltelor.entry.ReleaseCourseSavaEntry;
import com.weltelor.entry.RequestReleaseCourseDataEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.ClassFangShiActivity;
import com.weltelor.ui.activity.SelectPictureActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程发布
 */
public class ReleaseCourseActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mImageViewBack;
	private RelativeLayout mRelativeLayoutName; // 课程名称
	private RelativeLayout mRelativeLayoutFaShi; // 课程对象

	private RelativeLayout mRelativeLayoutMoney; // 价格
	private RelativeLayout mRelativeLayoutYouHui; // 优惠设置
	private RelativeLayout mRelativeLayoutAddress; // 授课地点
	private RelativeLayout mRelativeLayoutDate; // 授课时间
	private RelativeLayout mRelativeLayoutTime; // 课节时长
	private RelativeLayout mRelativeLayoutDetails; // 课程文字介绍
	private RelativeLayout mRelativeLayoutPhoto; // 课程图片

	private RelativeLayout mRelativeLayoutStopSetting; // 停课设置

	private TextView mTextViewName; // 课程名称
	private TextView mTextViewTime; // 课节时间
	private TextView mTextViewDetails; // 课程介绍
	private TextView mTextViewAddress; // 活动场地
	private TextView mTextViewDate; // 授课时间
	private TextView mTextViewFaShi;
	private TextView mTextViewYouHui; // 优惠设置

	private ImageView mImageViewPhoto; // 课程图片

	/**
	 * Toggle flags are 1 for on and 0 for off. GetSheShi folds shower and wifi into CourseSheShi,
	 * and setCheckSheShi unfolds it again.
	 */
	private int mIsShower = 0; // 淋浴
	private CheckBox mCheckBoxShower; // check按钮-淋浴
	private ImageView mImageViewShower; // shower-背景
	private LinearLayout mLinearLayoutShower; // checkShower

	private int mIsWifi = 0; // wifi
	private CheckBox mCheckBoxWifi; // check按钮-wifi
	private ImageView mImageViewWifi; // wifi-背景
	private LinearLayout mLinearLayoutWifi; // checkWifi

	private Button mButtonSubmit;

	private UserEntry mUserEntry;
	private ArrayList<String> selectedPicture = new ArrayList<String>();

	/**
	 * Screen width in pixels; the loading dialog is sized to a third of it on each side.
	 */
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;

	/**
	 * Empty means submit creates a new course. Non-empty makes SubmitData send it as course_id so
	 * that course is updated. It comes from the intent and is overwritten by the id in loaded
	 * server data.
	 */
	private String CourseId; // 课程id

	private RelativeLayout mRelativeLayoutType; // 课程类型
	private TextView mTextViewType;

	private CheckBox mCheckBoxTeacher;
	private TextView mTextViewTeacher;
	private LinearLayout mLinearLayoutTeacher;
	private int mIsTeacher = 0; // 到馆 ，0为不到馆，1为到馆
	private int mIsStudent = 0; // 到馆 ，0为不位上门，1为上门

	private CheckBox mCheckBoxStudent;
	private TextView mTextViewStudent;
	private LinearLayout mLinearLayoutStudent;
	private RelativeLayout mRelativeLayoutEndDate; // 课程结束日期
	private TextView mTextViewEndDate;
	private Button mButtonSave; // 课程保存按钮

	private EditText mEditTextMoney; // 课程价格
	private EditText mEditTextNumber; // 课程课节数量

	private String mStringName; // 课程名称
	private String mStringDtails; // 课程描述
	private String mStringMoney; // 上课价格
	/**
	 * Holds the lesson length with its unit suffix as set from the duration screen, e.g. 45分钟, and
	 * this suffixed text is what is sent as teach_time.
	 */
	private String mStringStart; // 课节时长
	private String mStringKeShi; // 课节数量

	/**
	 * Unit code returned by the duration screen: 0 to 2 for minutes, 3 for hours, 4 for days.
	 */
	private int mCheckStatus; // 课节时长单位

	private String mStringType = "";// 课程类型名称
	private String mStringTypeId = "";// 课程类型ID

	/**
	 * Two-bit facility code: 1 for wifi, 2 for shower, 3 for both, 0 for none.
	 */
	private int CourseSheShi = 0; // 店铺设施
	/**
	 * Teaching-method code: 1 for the teacher option, 2 for the student option, 3 for both, 0 for
	 * neither.
	 */
	private int CourseFangshi = 0; // 授课方式

	private String mStringFangShiType; // 课程对象
	private String mStringVenueDetail; // 上课地点
	/**
	 * JSON array text sent as open. It is built by openTimeToString from loaded data or returned
	 * ready-made by the date screen.
	 */
	private String mStringDate; // 课程时间段
	private String mStringEndDate; // 课程结束时间
	private String mStringLatitude; // 经纬度
	private String mStringLongitude; // 经纬度

	private String mStringYouHuiNumber = ""; // 优惠设置数量
	private String mStringYouHuiZheKou = ""; // 优惠折扣

	private TextView mTextViewArea;
	private String mStringArea;
	private String mStringAreaId;

	private RelativeLayout mRelativeLayoutArea;

	private String mStringCircle;
	private String mStringCircleId;
	private TextView mTextViewCircle;
	private RelativeLayout mRelativeLayoutCircle;

	/**
	 * Structured schedule entries passed to the date screen so it can show the current choice.
	 * They are kept alongside mStringDate, which is the value actually submitted.
	 */
	private List<ReleaseCourseDataOpenEntry> mListOpen = new ArrayList<ReleaseCourseDataOpenEntry>();

	private List<ReleaseCourseDataPauseEntry> mListPause = new ArrayList<ReleaseCourseDataPauseEntry>(); // 停课设置

	/**
	 * Quoted key names used when openTimeToString and pauseTimeToString assemble JSON by string
	 * concatenation.
	 */
	private String jsonW = "\"w\"";
	private String jsonM = "\"m\"";
	private String jsonD = "\"d\"";
	private String jsonY = "\"y\"";
	private String jsonData = "\"data\"";

	private TextView mTextViewStopDate; // 停课时间
	/**
	 * Empty string when no pause is set, and sent unchanged as pause_time.
	 */
	private String mStringStopDate = "";// 停课时间的Date字段
	private String PostString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_course);
		ValidityUtils.initSystemBar(this);
		// Views must be looked up before InitData, because a draft restore writes to them
		// synchronously.
		InitView();
		// The stored user supplies the api_key for both loading and submitting; when it is null
		// neither request is made.
		mUserEntry = UserManager.get(this).query();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(ReleaseCourseActivity.this, "",
				mItemWidth / 3, mItemWidth / 3);
		InitData();
		// Listeners are attached after InitData, so a synchronous draft restore fires no checkbox
		// listener. setCheckSheShi therefore sets the flags itself.
		RegisterLisenter();
	}

	/**
	 * 获取课程id，查询保存信息
	 */
	private void InitData() {
		CourseId = getIntent().getStringExtra("course_id");
		// Online with a course id, the form loads from the server, but only if a user is stored.
		// In every other case the draft is restored when the saved-status flag is true. Offline, a
		// course id is ignored.
		if (NetWorkUtils.checkNetworkConnection(this)) {
			if (!TextUtils.isEmpty(CourseId)) { // 有效，获取网络信息
				if (mUserEntry != null) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					RequestReleaseCourse(CourseId, mHashMap);
				}
			} else {// 无效
				if (SharedPreferencesUtil.LoadStatus(this)) {
					setSaveData();
				}
			}
		} else {
			if (SharedPreferencesUtil.LoadStatus(this)) {
				setSaveData();
			}
		}
	}

	/**
	 * 请求课程信息
	 * 
	 * @param mMap
	 */
	private void RequestReleaseCourse(final String Courseid,
			final HashMap<String, String> mMap) {
		// Runs the fetch off the UI thread, and successData then moves to the UI thread via ui().
		// A failure goes to failFilter, which shows the same publish-failed toast used for
		// submits.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(getApplicationContext())
							.RequestReleaseCourseData(Courseid, mMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successData(
			final RequestReleaseCourseDataEntry requestReleaseCourseData) {
		ui(new Runnable() {
			@Override
			public void run() {
				// Copies each server field, including the course id, into the form state and its
				// view. A later submit then sends the loaded values unchanged unless the user
				// edits them.
				ReleaseCourseDataEntry mdata = requestReleaseCourseData
						.getData();
				if (mdata != null) {
					mStringName = mdata.getCourse_name();
					mTextViewName.setText(mStringName);

					mStringYouHuiNumber = mdata.getDiscount_threshold();
					mStringYouHuiZheKou = mdata.getDiscount_value();
					// The discount is shown only when both count and rate are present, e.g.
					// threshold 3 and value 8 show 购买:3份/打8折. Otherwise both are reset to empty
					// strings, which submit sends as they are.
					if (!TextUtils.isEmpty(mStringYouHuiNumber)
							&& !TextUtils.isEmpty(mStringYouHuiZheKou)) {
						mTextViewYouHui.setText("购买:" + mStringYouHuiNumber
								+ "份/打" + mStringYouHuiZheKou + "折");
					} else {
						mStringYouHuiZheKou = "";
						mStringYouHuiNumber = "";
						mTextViewYouHui.setText("无优惠");
					}
					// 课程id
					CourseId = mdata.getId();
					// 课程对象
					mStringFangShiType = mdata.getStocks();
					mTextViewFaShi.setText(mStringFangShiType);
					// 上课地点
					mStringVenueDetail = mdata.getPlace();
					mTextViewAddress.setText(mStringVenueDetail);
					// 课节时长
					mStringStart = mdata.getTeach_time();
					mTextViewTime.setText(mdata.getTeach_time());
					mStringArea = mdata.getArea();
					mTextViewArea.setText(mStringArea);
					mStringAreaId = mdata.getArea_id();
					mStringCircle = mdata.getCircles();
					mStringCircleId = mdata.getCircles_id();
					mTextViewCircle.setText(mStringCircle);
					mStringLatitude = mdata.getLat();
					mStringLongitude = mdata.getLng();

					// 课程费用
					mStringMoney = mdata.getPrice();
					// 详细信息
					mStringDtails = mdata.getCourses_description();
					mTextViewDetails.setText(mStringDtails);
					// 课程类别ID，运动类别名称
					mStringType = mdata.getSport_name();
					mStringTypeId = mdata.getSports_categories_id();

					mTextViewType.setText(mStringType);
					// 课程结束日期
					mStringEndDate = mdata.getEnd_day();
					mTextViewEndDate.setText(mStringEndDate);
					// 课程
					mStringKeShi = mdata.getClass_number();
					// 课程设施
					CourseSheShi = mdata.getFacility();

					CourseFangshi = mdata.getTeaching_methods();
					// 课程图片
					List<ReleaseCourseImageDataEntry> mList = mdata
							.getCourse_img();
					// Only the first server picture is previewed. Remote pictures are not added to
					// selectedPicture, so submitting uploads only pictures chosen afterwards.
					if (mList != null && mList.size() > 0) { // 有课程图片

						ImageLoader.getInstance().displayImage(
								mList.get(0).getImg_url(), mImageViewPhoto,
								ImageManager.OPTIONS);
					}

					// Price and count live in EditTexts that are read back on save and submit, so
					// they must be filled here rather than kept only in fields.
					mEditTextMoney.setText(mStringMoney);
					mEditTextNumber.setText(mStringKeShi);

					// CourseSheShi and CourseFangshi must already be set before this call.
					setCheckSheShi();// 设置课程设施

					mListOpen = mdata.getOpen();
					mListPause = mdata.getPause();

					// The lists are turned into strings now because submit sends the string forms.
					// Each call also sets its row label to 已设置 when its list is non-empty.
					mStringDate = openTimeToString(mListOpen);
					mStringStopDate = pauseTimeToString(mListPause);
				}
			}
		});
	}

	// open 和 pause 的List转换为String
	/**
	 * 停课设置
	 * 
	 * @param mPause
	 * @return
	 */
	private String pauseTimeToString(List<ReleaseCourseDataPauseEntry> mPause) {
		// Builds a JSON array by hand, writing each entry as y, m, d and data keys with the values
		// inserted unquoted. E.g. one entry with y 1, m 2, d 3 and data 4,5 gives
		// [{"y":1,"m":2,"d":3,"data":[4,5]}].
		if (mPause != null && mPause.size() > 0) { // 不为空
			mTextViewStopDate.setText("已设置");
			String data = "";
			for (int i = 0; i < mPause.size(); i++) {
				data += "{" + jsonY + ":" + mPause.get(i).getY() + "," + jsonM
						+ ":" + mPause.get(i).getM() + "," + jsonD + ":"
						+ mPause.get(i).getD() + "," + jsonData + ":["
						+ mPause.get(i).getData() + "]" + "}" + ",";
			}
			// Every entry adds a trailing comma, so the last character is cut. The list is
			// non-empty in this branch, so there is always a comma to remove.
			data = data.substring(0, data.length() - 1); // 去掉最后的","
			Log.d("BaseActivity", "pauseTimeToString: data:[" + data
					+ "]");
			return "[" + data + "]";
		} else { // 为空
			// A null or empty list yields an empty string, which submit sends as pause_time, and
			// the stop-date label is left untouched.
			return "";
		}
	}

	/**
	 * 课程时间
	 * 
	 * @param mOpen
	 * @return
	 */
	private String openTimeToString(List<ReleaseCourseDataOpenEntry> mOpen) {
		if (mOpen != null && mOpen.size() > 0) { // 不为空
			mTextViewDate.setText("已设置");
			String date = "";
			for (int i = 0; i < mOpen.size(); i++) {
				String mDaily = mOpen.get(i).getDaily();
				String mWeek = mOpen.get(i).getWeek();

				// An empty daily or week value is written as the bare word null, so that key still
				// holds a JSON null, e.g. {"d":null,"w":W,"data":[...]}.
				if (TextUtils.isEmpty(mDaily)) {
					mDaily = "null";
				}

				if (TextUtils.isEmpty(mWeek)) {
					mWeek = "null";
				}

				date += "{" + jsonD + ":" + mDaily + "," // d
						+ jsonW + ":" + mWeek + "," // w,
						+ jsonData + ":[" + mOpen.get(i).getData() + "]" + "}"
						+ ",";
			}
			date = date.substring(0, date.length() - 1); // 去掉最后的逗号
			return "[" + date + "]"; // 返回字符串
		} else { // 为空
			return "";
		}
	}

	private void setSaveData() {

		// Restores the draft written by the save button; a null entry leaves the form blank.
		ReleaseCourseSavaEntry mEntry = SharedPreferencesUtil
				.LoadCourse(ReleaseCourseActivity.this);

		if (mEntry != null) {
			// 课程名称
			mStringName = mEntry.getCourseName();
			mTextViewName.setText(mStringName);
			mStringYouHuiNumber = mEntry.getCourseYouHuiNumber();
			mStringYouHuiZheKou = mEntry.getCourseYouHuiZheKou();
			if (!TextUtils.isEmpty(mStringYouHuiNumber)
					&& !TextUtils.isEmpty(mStringYouHuiZheKou)) {
				mTextViewYouHui.setText("购买:" + mStringYouHuiNumber + "份/打"
						+ mStringYouHuiZheKou + "折");
			} else {
				mStringYouHuiZheKou = "";
				mStringYouHuiNumber = "";
				mTextViewYouHui.setText("无优惠");
			}

			// 课程对象
			mStringFangShiType = mEntry.getCourseDuiXiang();
			mTextViewFaShi.setText(mStringFangShiType);
			// 上课地点
			mStringVenueDetail = mEntry.getCourseAddress();
			mTextViewAddress.setText(mStringVenueDetail);
			// 课程时间段
			mStringDate = mEntry.getCourseStartDate();
			mTextViewDate.setText(mStringDate);
			// 课节时长
			String time = mEntry.getCourseTime();
			// The stored time is split on '-' and only the part before the first dash is kept as
			// mStringStart. The time label is written only when the stored time is empty.
			if (!TextUtils.isEmpty(time)) {
				String[] strs = time.split("-");
				mStringStart = strs[0].toString();
			} else {
				mTextViewTime.setText(mEntry.getCourseTime());
			}
			// 课程费用
			mStringMoney = mEntry.getCourseMoney();

			// 详细信息
			mStringDtails = mEntry.getCourseContent();
			mTextViewDetails.setText(mStringDtails);
			// 课程类别ID
			mStringType = mEntry.getCourseTypeName();
			mStringTypeId = mEntry.getCourseTypeid();

			mTextViewType.setText(mStringType);
			// 课程结束日期
			mStringEndDate = mEntry.getCourseEndDate();
			mTextViewEndDate.setText(mStringEndDate);
			// 课程
			mStringKeShi = mEntry.getCourseKeShi();
			// 课程设施
			CourseSheShi = mEntry.getCourseSheShi();
			CourseFangshi = mEntry.getCourseFangShi();
			// 课程图片
			List<String> mList = mEntry.getCoursePhoto();
			if (mList != null && mList.size() > 0) { // 有课程图片
				selectedPicture.clear();
				selectedPicture.addAll(mList);
				ImageLoader.getInstance().displayImage(
						"file://" + selectedPicture.get(0), mImageViewPhoto);
			}

			mEditTextMoney.setText(mStringMoney);
			mEditTextNumber.setText(mStringKeShi);

			setCheckSheShi();// 设置课程设施
		}
	}

	/**
	 * 设置课程设施
	 */
	private void setCheckSheShi() {
		// Decodes CourseSheShi with wifi as 1 and shower as 2, e.g. 2 turns shower on and wifi
		// off. A value outside 0 to 3 matches no case and leaves the toggles as they are. The
		// flags are set directly as well as the boxes, because setChecked fires a listener only
		// when the state changes, and none may be attached yet.
		switch (CourseSheShi) {
		case 0:
			mCheckBoxShower.setChecked(false);
			mCheckBoxWifi.setChecked(false);
			mIsShower = 0;
			mIsWifi = 0;
			mImageViewShower.setBackgroundResource(R.drawable.icon_course_shower_off);
			mImageViewWifi.setBackgroundResource(R.drawable.icon_course_wifi_off);

			break;
		case 1:
			mCheckBoxShower.setChecked(false);
			mCheckBoxWifi.setChecked(true);
			mIsShower = 0;
			mIsWifi = 1;
			mImageViewShower.setBackgroundResource(R.drawable.icon_course_shower_off);
			mImageViewWifi.setBackgroundResource(R.drawable.icon_course_wifi_on);
			break;
		case 2:
			mCheckBoxShower.setChecked(true);
			mCheckBoxWifi.setChecked(false);
			mIsShower = 1;
			mIsWifi = 0;
			mImageViewShower.setBackgroundResource(R.drawable.icon_course_shower_on);
			mImageViewWifi.setBackgroundResource(R.drawable.icon_course_wifi_off);
			break;
		case 3:
			mCheckBoxShower.setChecked(true);
			mCheckBoxWifi.setChecked(true);
			mIsShower = 1;
			mIsWifi = 1;
			mImageViewShower.setBackgroundResource(R.drawable.icon_course_shower_on);
			mImageViewWifi.setBackgroundResource(R.drawable.icon_course_wifi_on);
			break;
		}

		// Decodes CourseFangshi the same way: 1 for the teacher option, 2 for the student option,
		// 3 for both. The label colors mark the chosen options.
		switch (CourseFangshi) {
		case 0: // 无
			mCheckBoxTeacher.setChecked(false);
			mCheckBoxStudent.setChecked(false);
			mIsTeacher = 0;
			mIsStudent = 0;
			mTextViewTeacher.setTextColor(getResources().getColor(R.color.black));
			mTextViewStudent.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1: // 教练到馆
			mCheckBoxTeacher.setChecked(true);
			mCheckBoxStudent.setChecked(false);
			mIsTeacher = 1; // 教练到馆
			mIsStudent = 0; // 学员到馆
			mTextViewTeacher.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mTextViewStudent.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2: // 学员到馆
			mCheckBoxTeacher.setChecked(false);
			mCheckBoxStudent.setChecked(true);
			mIsTeacher = 0; // 教练到馆
			mIsStudent = 1; // 学员到馆
			mTextViewTeacher.setTextColor(getResources().getColor(R.color.black));
			mTextViewStudent.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			break;
		case 3: // 都选中
			mCheckBoxTeacher.setChecked(true);
			mCheckBoxStudent.setChecked(true);
			mIsTeacher = 1; // 教练到馆
			mIsStudent = 1; // 学员到馆
			mTextViewTeacher.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mTextViewStudent.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			break;
		}

	}

	/**
	 * Binds each view once. Every later method uses these fields without a null check.
	 */
	private void InitView() {
		mRelativeLayoutName = (RelativeLayout) findViewById(R.id.activity_release_course_name_rl); // 课程名称
		mRelativeLayoutFaShi = (RelativeLayout) findViewById(R.id.activity_release_course_fangshi_rl); // 課程對象
		mRelativeLayoutMoney = (RelativeLayout) findViewById(R.id.activity_release_course_money_rl); // 课程费用
		mRelativeLayoutYouHui = (RelativeLayout) findViewById(R.id.activity_release_course_youhui_rl); // 课程优惠
		mRelativeLayoutAddress = (RelativeLayout) findViewById(R.id.activity_release_course_venue_address_rl); // 上课地点
		mRelativeLayoutDate = (RelativeLayout) findViewById(R.id.activity_release_course_date_rl); // 上课时间
		mRelativeLayoutTime = (RelativeLayout) findViewById(R.id.activity_release_course_time_rl); // 课程时长
		mRelativeLayoutDetails = (RelativeLayout) findViewById(R.id.activity_release_course_details_rl); // 课程详情
		mRelativeLayoutPhoto = (RelativeLayout) findViewById(R.id.activity_release_course_photo_rl); // 课程图片
		mRelativeLayoutStopSetting = (RelativeLayout) findViewById(R.id.activity_release_course_stop); // 停课设置
		
		mTextViewName = (TextView) findViewById(R.id.activity_release_course_name_tv); // 课程名称
		mTextViewFaShi = (TextView) findViewById(R.id.activity_release_course_fangshi_tv); // 课程对象
		mTextViewYouHui = (TextView) findViewById(R.id.activity_release_course_youhui_tv); // 课程优惠
		mTextViewAddress = (TextView) findViewById(R.id.activity_release_course_venue_address_tv); // 上课地点
		mTextViewDate = (TextView) findViewById(R.id.activity_release_course_date_tv); // 上课时间
		mTextViewTime = (TextView) findViewById(R.id.activity_release_course_time_tv); // 课程时长
		mTextViewDetails = (TextView) findViewById(R.id.activity_release_course_details_tv); // 课程详情

		mImageViewPhoto = (ImageView) findViewById(R.id.activity_release_course_photo_img); // 课程图片

		mCheckBoxShower = (CheckBox) findViewById(R.id.activity_release_course_check_shower);
		mImageViewShower = (ImageView) findViewById(R.id.activity_release_course_shower_img);
		mLinearLayoutShower = (LinearLayout) findViewById(R.id.activity_release_course_check_shower_lin);

		mCheckBoxWifi = (CheckBox) findViewById(R.id.activity_release_course_check_wifi);
		mImageViewWifi = (ImageView) findViewById(R.id.activity_release_course_wifi_img);

		mLinearLayoutWifi = (LinearLayout) findViewById(R.id.activity_release_course_check_wifi_lin);
		mButtonSubmit = (Button) findViewById(R.id.activity_release_course_submit);
		mImageViewBack = (ImageView) findViewById(R.id.activity_release_course_back);

		mRelativeLayoutType = (RelativeLayout) findViewById(R.id.activity_release_course_type_rl); // 类型
		mTextViewType = (TextView) findViewById(R.id.activity_release_course_type_tv);

		mCheckBoxTeacher = (CheckBox) findViewById(R.id.activity_release_course_check_teacher);
		mTextViewTeacher = (TextView) findViewById(R.id.activity_release_course_teacher_tv);// 教练
		mLinearLayoutTeacher = (LinearLayout) findViewById(R.id.activity_release_course_check_teacher_lin);
		mCheckBoxStudent = (CheckBox) findViewById(R.id.activity_release_course_check_student);
		mTextViewStudent = (TextView) findViewById(R.id.activity_release_course_student_tv);// 学员
		mLinearLayoutStudent = (LinearLayout) findViewById(R.id.activity_release_course_check_student_lin);

		mRelativeLayoutEndDate = (RelativeLayout) findViewById(R.id.activity_release_course_end_date_rl);
		mTextViewEndDate = (TextView) findViewById(R.id.activity_release_course_end_date_tv);

		mButtonSave = (Button) findViewById(R.id.activity_release_course_save_submit);

		// 课程费用
		mEditTextMoney = (EditText) findViewById(R.id.activity_release_course_money_edit);
		// 课程课节数量
		mEditTextNumber = (EditText) findViewById(R.id.activity_release_course_class_number_edit);

		mRelativeLayoutArea = (RelativeLayout) findViewById(R.id.activity_release_course_area_rl);
		mTextViewArea = (TextView) findViewById(R.id.activity_release_course_area_tv);

		mRelativeLayoutCircle = (RelativeLayout) findViewById(R.id.activity_release_course_region_rl);
		mTextViewCircle = (TextView) findViewById(R.id.activity_release_course_region_tv);

		mTextViewStopDate = (TextView) findViewById(R.id.activity_release_course_stop_tv);// 停课设置
	}

	/**
	 * A single handler, onClick, serves every row and button and dispatches on the view id.
	 */
	private void RegisterLisenter() {
		mRelativeLayoutName.setOnClickListener(this);
		mRelativeLayoutFaShi.setOnClickListener(this);
		mRelativeLayoutMoney.setOnClickListener(this);
		mRelativeLayoutYouHui.setOnClickListener(this);
		mRelativeLayoutAddress.setOnClickListener(this);
		mRelativeLayoutDate.setOnClickListener(this);
		mRelativeLayoutTime.setOnClickListener(this);
		mRelativeLayoutDetails.setOnClickListener(this);
		mRelativeLayoutPhoto.setOnClickListener(this);

		mLinearLayoutWifi.setOnClickListener(this);
		mLinearLayoutShower.setOnClickListener(this);

		mButtonSubmit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);

		mRelativeLayoutType.setOnClickListener(this);

		mLinearLayoutTeacher.setOnClickListener(this);
		mLinearLayoutStudent.setOnClickListener(this);

		mRelativeLayoutEndDate.setOnClickListener(this);
		mRelativeLayoutStopSetting.setOnClickListener(this);
		mRelativeLayoutArea.setOnClickListener(this);
		mRelativeLayoutCircle.setOnClickListener(this);

		mButtonSave.setOnClickListener(this);
		// 淋浴
		mCheckBoxShower
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The checkbox listeners are where the toggle flags follow user input. Row
						// clicks in onClick only flip the box and leave this listener to update
						// the flag and icon.
						if (isChecked) {
							mIsShower = 1;
							mImageViewShower
									.setBackgroundResource(R.drawable.icon_course_shower_on);
						} else {
							mIsShower = 0;
							mImageViewShower
									.setBackgroundResource(R.drawable.icon_course_shower_off);
						}
					}
				});
		// wifi
		mCheckBoxWifi
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mIsWifi = 1;
							mImageViewWifi
									.setBackgroundResource(R.drawable.icon_course_wifi_on);
						} else {
							mIsWifi = 0;
							mImageViewWifi
									.setBackgroundResource(R.drawable.icon_course_wifi_off);
						}
					}
				});

		mCheckBoxTeacher
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mIsTeacher = 1;
							mTextViewTeacher.setTextColor(getResources()
									.getColor(R.color.coach_details_pressed));
						} else {
							mIsTeacher = 0;
							mTextViewTeacher.setTextColor(getResources()
									.getColor(R.color.black));
						}

					}
				});

		mCheckBoxStudent
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mIsStudent = 1;
							mTextViewStudent.setTextColor(getResources()
									.getColor(R.color.coach_details_pressed));
						} else {
							mIsStudent = 0;
							mTextViewStudent.setTextColor(getResources()
									.getColor(R.color.black));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Rows that need input open a picker with startActivityForResult. The request code here
		// must match the case in onActivityResult, e.g. 1 for name, 3 for schedule, 6 for
		// duration, 14 for type.
		switch (v.getId()) {
		case R.id.activity_release_course_back: // 返回上一级
			this.finish();
			break;
		case R.id.activity_release_course_name_rl: // 课程名称
			Intent mIntentName = new Intent(ReleaseCourseActivity.this,
					CourseNameActivity.class);
			// The current name is passed so the name screen can prefill it, as an empty string
			// rather than null when unset.
			if (TextUtils.isEmpty(mStringName)) {
				mIntentName.putExtra("course_name", "");
			} else {
				mIntentName.putExtra("course_name", mStringName);
			}
			startActivityForResult(mIntentName, 1);
			break;
		case R.id.activity_release_course_type_rl: // 课程类型
			startActivityForResult(new Intent(ReleaseCourseActivity.this,
					CourseTypeActivity.class), 14);
			break;
		case R.id.activity_release_course_details_rl: // 课程详细介绍
			Intent mIntentDetail = new Intent(ReleaseCourseActivity.this,
					CourseDetailsActivity.class);
			if (TextUtils.isEmpty(mStringDtails)) {
				mIntentDetail.putExtra("course_detail", "");
			} else {
				mIntentDetail.putExtra("course_detail", mStringDtails);
			}

			startActivityForResult(mIntentDetail, 4);
			break;
		case R.id.activity_release_course_photo_rl: // 课程图片
			startActivityForResult(new Intent(ReleaseCourseActivity.this,
					SelectPictureActivity.class), 7);
			break;
		case R.id.activity_release_course_fangshi_rl:
			Intent mIntentFangSHi = new Intent(ReleaseCourseActivity.this,
					ClassFangShiActivity.class);
			startActivityForResult(mIntentFangSHi, 9);
			break;
		case R.id.activity_release_course_check_teacher_lin: // 教练到馆
			// Flips the checkbox, whose listener then updates mIsTeacher and the label color.
			if (1 == mIsTeacher) {
				mCheckBoxTeacher.setChecked(false); // 设为不选中
			} else {
				mCheckBoxTeacher.setChecked(true); // 设为选中
			}
			break;
		case R.id.activity_release_course_check_student_lin: // 学员到馆
			if (1 == mIsStudent) {
				mCheckBoxStudent.setChecked(false); // 设为不选中
			} else {
				mCheckBoxStudent.setChecked(true); // 设为选中
			}
			break;
		case R.id.activity_release_course_venue_address_rl: // 上课地点
			Intent mIntentAddress = new Intent(ReleaseCourseActivity.this,
					CourseAddressActivity.class);
			if (!TextUtils.isEmpty(mStringVenueDetail)) { // 不为空
				mIntentAddress.putExtra("venue_detail", mStringVenueDetail);
			} else {
				mIntentAddress.putExtra("venue_detail", "");
			}
			startActivityForResult(mIntentAddress, 8);
			break;
		case R.id.activity_release_course_area_rl: // 区域
			startActivityForResult(new Intent(ReleaseCourseActivity.this,
					CourseArea.class), 15);
			break;
		case R.id.activity_release_course_region_rl: // 商圈
			startActivityForResult(new Intent(ReleaseCourseActivity.this,
					CourseCircleActivity.class), 16);
			break;
		case R.id.activity_release_course_check_shower_lin: // 1为淋浴有，0为无
			if (1 == mIsShower) {
				mCheckBoxShower.setChecked(false);
			} else {
				mCheckBoxShower.setChecked(true);
			}
			break;
		case R.id.activity_release_course_check_wifi_lin: // 1为wifi有，0为无
			if (1 == mIsWifi) {
				mCheckBoxWifi.setChecked(false);
			} else {
				mCheckBoxWifi.setChecked(true);
			}
			break;
		case R.id.activity_release_course_date_rl: // 课程时间
			// The current schedule list is passed, cast to Serializable for the extra.
			startActivityForResult(new Intent(ReleaseCourseActivity.this,
					CourseDateActivity.class).putExtra("list",
					(Serializable) mListOpen), 3);
			break;
		case R.id.activity_release_course_end_date_rl: // 结束日期
			startActivityForResult(new Intent(ReleaseCourseActivity.this,
					CourseEndDateActivity.class), 11);
			break;
		case R.id.activity_release_course_time_rl: // 课程时长
			Intent mIntentTime = new Intent(ReleaseCourseActivity.this,
					CourseTimeActivity.class);
			// When a duration is set, only start_time is sent. end_time is added only in the empty
			// case.
			if (!TextUtils.isEmpty(mStringStart)) {
				mIntentTime.putExtra("start_time", mStringStart);
			} else {
				mIntentTime.putExtra("start_time", "");
				mIntentTime.putExtra("end_time", "");
			}
			startActivityForResult(mIntentTime, 6);
			break;
		case R.id.activity_release_course_youhui_rl: // 课程优惠
			Intent mIntentYouHui = new Intent(ReleaseCourseActivity.this,
					CourseYouHuiActivity.class);
			startActivityForResult(mIntentYouHui, 10);
			break;
		case R.id.activity_release_course_stop: // 停课日期
			// The course id and the current pause list go to the stop-setting screen; the id may
			// be empty for a new course.
			startActivityForResult(
					new Intent(ReleaseCourseActivity.this,
							CourseStopSetting.class)
							.putExtra("course_id", CourseId).putExtra("list",
									(Serializable) mListPause),
					12);
			break;
		case R.id.activity_release_course_save_submit:// 保存
			ReleaseCourseSavaEntry mEntry = new ReleaseCourseSavaEntry();
			// Typed price and count are read first so the draft holds what is on screen. GetSheShi
			// then folds the toggles into their codes.
			mStringMoney = mEditTextMoney.getText().toString();
			mStringKeShi = mEditTextNumber.getText().toString();
			mEntry.setCourseName(mStringName);
			mEntry.setCourseTypeName(mStringType);
			mEntry.setCourseTypeid(mStringTypeId);
			mEntry.setCourseContent(mStringDtails);
			mEntry.setCoursePhoto(selectedPicture);
			mEntry.setCourseDuiXiang(mStringFangShiType);
			GetSheShi();
			mEntry.setCourseFangShi(CourseFangshi);
			mEntry.setCourseAddress(mStringVenueDetail);
			mEntry.setCourseSheShi(CourseSheShi);
			mEntry.setCourseStartDate(mStringDate);
			mEntry.setCourseEndDate(mStringEndDate);
			mEntry.setCourseTime(mStringStart);
			mEntry.setCourseMoney(mStringMoney);
			mEntry.setCourseKeShi(mStringKeShi);
			mEntry.setCourseYouHuiNumber(mStringYouHuiNumber);
			mEntry.setCourseYouHuiZheKou(mStringYouHuiZheKou);
			// 保存
			SharedPreferencesUtil.SaveCourse(mEntry, ReleaseCourseActivity.this);
			// Setting the status flag to true is what lets InitData restore this draft next time,
			// and a successful publish sets it back to false.
			SharedPreferencesUtil
					.SaveStatus(ReleaseCourseActivity.this, true);
			MyToast.ShowToast(ReleaseCourseActivity.this, "保存成功");
			break;
		case R.id.activity_release_course_submit: // 发布课程，提交所有信息
			// Nothing happens when no user is stored. Fields are checked in order and only the
			// first missing one is reported. End date, discount, coordinates and pause are not
			// required.
			if (mUserEntry != null) {
				mStringMoney = mEditTextMoney.getText().toString();
				mStringKeShi = mEditTextNumber.getText().toString();
				if (TextUtils.isEmpty(mStringName)) { // 课程名称为空
					MyToast.ShowToast(ReleaseCourseActivity.this, "请输入课程名称!");
				} else if (TextUtils.isEmpty(mStringDtails)) { // 课程详情为空
					MyToast.ShowToast(ReleaseCourseActivity.this, "请输入课程文字介绍!");
				} else if (TextUtils.isEmpty(mStringMoney)) { // 课程价格
					MyToast.ShowToast(ReleaseCourseActivity.this, "请输入课程价格!");
				} else if (TextUtils.isEmpty(mStringStart)) { // 课节时长
					MyToast.ShowToast(ReleaseCourseActivity.this, "请选择单节课时长!");
				} else if (TextUtils.isEmpty(mStringKeShi)) { // 课节数量
					MyToast.ShowToast(ReleaseCourseActivity.this, "请输入课节数量!");
				} else if (TextUtils.isEmpty(mStringVenueDetail)) { // 授课地址
					MyToast.ShowToast(ReleaseCourseActivity.this, "请输入授课地点!");
				} else if (TextUtils.isEmpty(mStringDate)) { // 授课时间
					MyToast.ShowToast(ReleaseCourseActivity.this, "请选择上课时间!");
				} else if (TextUtils.isEmpty(mStringTypeId)) { // 授课类型
					MyToast.ShowToast(ReleaseCourseActivity.this, "请选择課程类型!");
				} else if (TextUtils.isEmpty(mStringAreaId)) { // 所在区域
					MyToast.ShowToast(ReleaseCourseActivity.this, "请选择所在区域!");
				} else if (TextUtils.isEmpty(mStringCircleId)) { // 商圈
					MyToast.ShowToast(ReleaseCourseActivity.this, "请选择所属商圈!");
				} else {
					// Codes are recomputed from the toggles right before the request is built.
					GetSheShi();
					SubmitData();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Inverse of setCheckSheShi: shower counts 2 and wifi 1, so shower on with wifi off gives 2.
	 * For CourseFangshi, teacher counts 1 and student 2.
	 */
	private void GetSheShi() {
		if (1 == mIsShower && 1 == mIsWifi) { // 3：都有
			CourseSheShi = 3;
		} else if (0 == mIsShower && 1 == mIsWifi) { // 1：有WI-FI无淋浴
			CourseSheShi = 1;
		} else if (1 == mIsShower && 0 == mIsWifi) { // 2：有淋浴无WI-FI
			CourseSheShi = 2;
		} else { // 0：都没有
			CourseSheShi = 0;
		}

		if (1 == mIsTeacher && 1 == mIsStudent) {
			CourseFangshi = 3;
		} else if (0 == mIsTeacher && 1 == mIsStudent) {
			CourseFangshi = 2;
		} else if (1 == mIsTeacher && 0 == mIsStudent) {
			CourseFangshi = 1;
		} else {
			CourseFangshi = 0;
		}
	}

	/**
	 * 提交图片
	 * 
	 */
	private void SubmitImages(String mCourseId) {
		// Runs on the UI thread from the reply handler. Each path is shrunk, saved as a file named
		// Course plus its index, and queued for upload, and only the first carries token 1. E.g.
		// three pictures give Course0, Course1 and Course2 with tokens 1, 0, 0.
		for (int i = 0; i < selectedPicture.size(); i++) {
			Bitmap mBitmap = FileUtil.lessenUriImage(selectedPicture.get(i));
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			try {
				File mFile = FileUtil.saveMyBitmap("Course" + i, mBitmap);
				if (i == 0) {
					mHashMap.put("course_id", mCourseId);
					mHashMap.put("token", "1");
				} else {
					mHashMap.put("course_id", mCourseId);
					mHashMap.put("token", "0");
				}
				RequestCertificates(mHashMap, mFile);
			} catch (IOException e) {
				e.printStackTrace();
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(ReleaseCourseActivity.this, "课程发布失败!");
				return;
			}
		}
		// The uploads are only queued, so the success toast, flag reset and dialog appear without
		// waiting for them. With no pictures the loop is skipped and success is shown at once.
		myLoadingDialog.DismissLoading();
		MyToast.ShowToast(ReleaseCourseActivity.this, "发布成功");
		// Clearing the status flag stops InitData from restoring the old draft.
		SharedPreferencesUtil.SaveStatus(ReleaseCourseActivity.this, false);

		AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseCourseActivity.this);
		builder.setTitle("课程发布成功");
		builder.setMessage("是否继续编辑？");

		// Continue only dismisses the dialog and keeps the form as filled; Exit finishes the
		// activity.
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 提交课程数据
	 */
	private void SubmitData() {
		// The loading dialog stays up until a reply handler or failFilter dismisses it.
		myLoadingDialog.ShowLoading();
		// No CourseId means create. Otherwise the same fields plus course_id are sent as an
		// update.
		if (TextUtils.isEmpty(CourseId)) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			mHashMap.put("course_name", mStringName);
			mHashMap.put("description", mStringDtails);
			mHashMap.put("price", mStringMoney);
			mHashMap.put("teach_time", mStringStart);
			mHashMap.put("class_number", mStringKeShi);
			mHashMap.put("sports_categories_id", mStringTypeId);
			mHashMap.put("stocks", mStringFangShiType);
			// Int codes are sent as decimal strings, e.g. 3 becomes "3".
			mHashMap.put("facility", CourseSheShi + "");
			mHashMap.put("place", mStringVenueDetail);
			// open and pause_time carry the hand-built JSON array text, and optional fields that
			// were never set go out as they are.
			mHashMap.put("open", mStringDate);
			mHashMap.put("end_day", mStringEndDate);
			mHashMap.put("teaching_methods", CourseFangshi + "");
			mHashMap.put("area", mStringAreaId);
			mHashMap.put("circle", mStringCircleId);
			mHashMap.put("platform", "3");
			mHashMap.put("lat", mStringLatitude);
			mHashMap.put("lng", mStringLongitude);
			mHashMap.put("pause_time", mStringStopDate);
			mHashMap.put("discount_value", mStringYouHuiZheKou);
			mHashMap.put("discount_threshold", mStringYouHuiNumber);
			PostCourseData(mHashMap);
		} else {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("course_id", CourseId);
			mHashMap.put("api_key", mUserEntry.getApi_key());
			mHashMap.put("course_name", mStringName);
			mHashMap.put("description", mStringDtails);
			mHashMap.put("price", mStringMoney);
			mHashMap.put("teach_time", mStringStart);
			mHashMap.put("class_number", mStringKeShi);
			mHashMap.put("sports_categories_id", mStringTypeId);
			mHashMap.put("stocks", mStringFangShiType);
			mHashMap.put("facility", CourseSheShi + "");
			mHashMap.put("place", mStringVenueDetail);
			mHashMap.put("open", mStringDate);
			mHashMap.put("platform", "3");
			mHashMap.put("end_day", mStringEndDate);
			mHashMap.put("teaching_methods", CourseFangshi + "");
			mHashMap.put("area", mStringAreaId);
			mHashMap.put("circle", mStringCircleId);
			mHashMap.put("lat", mStringLatitude);
			mHashMap.put("lng", mStringLongitude);
			mHashMap.put("pause_time", mStringStopDate);
			mHashMap.put("discount_value", mStringYouHuiZheKou);
			mHashMap.put("discount_threshold", mStringYouHuiNumber);
			PostCourseData(mHashMap);
		}
	}

	/**
	 * 发送教练课程信息
	 * 
	 * @param mHashMap
	 */
	private void PostCourseData(final HashMap<String, String> mHashMap) {
		// The reply goes to successData on the UI thread, and a WeltelorException goes to
		// failFilter.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(getApplicationContext())
							.RequestCourseCurriculum(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 图片上传Task
	 * 
	 * @param mHashMap
	 * @param mFile
	 */
	private void RequestCertificates(final HashMap<String, String> mHashMap,
			final File mFile) {
		// Upload failures caused by an IOException are only logged. Only a WeltelorException
		// reaches failFilter and shows a toast.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successIamges(Weltelor.getInstance(getApplicationContext())
							.UpdateCourseImages(mHashMap, mFile));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void successIamges(final String updateCourseImages) {
		ui(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	private void successData(final String requestCoachData) {
		ui(new Runnable() {
			@Override
			public void run() {
				// An empty reply is ignored. With code 200, data is a nested JSON string whose
				// courses_id names the course the pictures are attached to. Any other code
				// dismisses the loading dialog and shows the failure toast.
				if (!TextUtils.isEmpty(requestCoachData)) {
					try {
						JSONObject mJsonObject = new JSONObject(
								requestCoachData);
						com.weltelor.utils.Log.d("weltelor",
								"mJsonObject:" + mJsonObject.toString());
						if (mJsonObject.getInt("code") == 200) {
							JSONObject mJsonObjectData = new JSONObject(
									mJsonObject.getString("data"));
							SubmitImages(mJsonObjectData
									.getString("courses_id"));
						} else {
							myLoadingDialog.DismissLoading();
							MyToast.ShowToast(ReleaseCourseActivity.this,
									"课程发布失败,请重新发布!");
						}
					} catch (JSONException e) {
						// Malformed JSON is only printed, and no toast is shown here.
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void failFilter(final Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				// The Result is not read, so every failure hides the loading dialog and shows the
				// same generic message.
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(ReleaseCourseActivity.this, "课程发布失败,请重新发布!");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In every case a null Intent, as from a cancelled pick, leaves the field unchanged.
		switch (requestCode) {
		case 1: // 课程名称
			if (data != null) {
				mStringName = data.getStringExtra("course_name");
				mTextViewName.setText(mStringName);
			}
			break;
		case 6: // 课节时长
			if (data != null) {
				mCheckStatus = data.getIntExtra("timestatus", 0);
				mStringStart = data.getStringExtra("start_time");
				// Appends the unit to the chosen number: codes 0 to 2 give minutes, 3 hours and 4
				// days, e.g. 45 with code 3 gives 45小时. Any other code keeps the bare number and
				// leaves the label untouched.
				switch (mCheckStatus) {
				case 0: // 分钟
					mStringStart = mStringStart + "分钟";
					mTextViewTime.setText(mStringStart);
					break;
				case 1: // 分钟
					mStringStart = mStringStart + "分钟";
					mTextViewTime.setText(mStringStart);
					break;
				case 2: // 分钟
					mStringStart = mStringStart + "分钟";
					mTextViewTime.setText(mStringStart);
					break;
				case 3: // 时
					mStringStart = mStringStart + "小时";
					mTextViewTime.setText(mStringStart);
					break;
				case 4: // 天
					mStringStart = mStringStart + "天";
					mTextViewTime.setText(mStringStart);
					break;
				}
			}
			break;
		case 7: // 课程图片
			if (data != null) {
				// The returned list replaces selectedPicture, so earlier picks are dropped.
				selectedPicture = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");
				if (selectedPicture != null && selectedPicture.size() > 0) {
					ImageLoader.getInstance().displayImage(
							"file://" + selectedPicture.get(0), mImageViewPhoto);
				}
			}
			break;
		case 8: // 上课地点
			if (data != null) {
				mStringVenueDetail = data.getStringExtra("venue_detail");
				// The coordinates are kept for the lat and lng fields sent on submit.
				mStringLatitude = data.getStringExtra("latitude");
				mStringLongitude = data.getStringExtra("longitude");
				mTextViewAddress.setText(mStringVenueDetail);
			}
			break;
		case 3: // 课程时间
			if (data != null) {
				// The date screen returns both the JSON text to submit and, under save, the list
				// that is passed back to it the next time it opens.
				mStringDate = data.getStringExtra("course_date");
				mTextViewDate.setText("已设置");
				mListOpen = (List<ReleaseCourseDataOpenEntry>) data
						.getSerializableExtra("save");
			}
			break;
		case 9: // 课程对象
			if (data != null) {
				mStringFangShiType = data.getStringExtra("fangshi_type");
				mTextViewFaShi.setText(mStringFangShiType);
			}
			break;
		case 4: // 课程详情
			if (data != null) {
				mStringDtails = data.getStringExtra("course_detail");
				mTextViewDetails.setText(mStringDtails);
			}
			break;
		case 14: // 课程类型
			if (data != null) {
				mStringType = data.getStringExtra("coach_type");
				mStringTypeId = data.getStringExtra("course_type_id");

				mTextViewType.setText(mStringType);
			}
			break;
		case 11: // 结束时间
			if (data != null) {
				mStringEndDate = data.getStringExtra("course_date");
				mTextViewEndDate.setText(mStringEndDate);
			}
			break;
		case 10: // 课程优惠
			if (data != null) {
				mStringYouHuiNumber = data.getStringExtra("youhui_number");
				mStringYouHuiZheKou = data.getStringExtra("youhui_zhekou");
				if (!TextUtils.isEmpty(mStringYouHuiNumber)
						&& !TextUtils.isEmpty(mStringYouHuiZheKou)) {
					mTextViewYouHui.setText("购买:" + mStringYouHuiNumber + "份/打"
							+ mStringYouHuiZheKou + "折");
				} else {
					mStringYouHuiZheKou = "";
					mStringYouHuiNumber = "";
					mTextViewYouHui.setText("无优惠");
				}
			}
			break;
		case 12: // 停课设置
			if (data != null) {
				// The stop screen returns the text directly, so mListPause is not updated here.
				mStringStopDate = data.getStringExtra("stopdate");
				mTextViewStopDate.setText("已设置");
			}
			break;
		case 15: // 区域
			if (data != null) {
				mStringArea = data.getStringExtra("area_name");
				mStringAreaId = data.getStringExtra("area_id");
				mTextViewArea.setText(mStringArea);
			}
			break;
		case 16: // 商圈
			if (data != null) {
				// The circle screen returns the same area_name and area_id keys as the area
				// screen, so only the request code tells the two apart.
				mStringCircle = data.getStringExtra("area_name");
				mStringCircleId = data.getStringExtra("area_id");
				mTextViewCircle.setText(mStringCircle);
			}
			break;
		}
	}

	@Override
	public void contentView() {

	}

}
