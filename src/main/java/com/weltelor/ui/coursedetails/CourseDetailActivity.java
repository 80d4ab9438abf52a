/*
 * Shows one course's details and lets the user book it or add it to a sport pack. onCreate binds
 * the views, reads the course id from the launching Intent and starts a background request. The
 * response is handed to the UI thread, which fills the text fields, facility icons, comments and
 * sport-type tags, then builds an image pager with dot indicators. Clicks open other screens or
 * send an add-to-sport request. The appointment time chosen in AppointmentTimeActivity comes back
 * through onActivityResult and is required before the buy screen opens.
 */
package com.weltelor.ui.coursedetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.Mypager;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachCommentManageReplayEntry;
import com.weltelor.entry.CourseDetailCommentEntry;
import com.weltelor.entry.CourseDetailImgsEntry;
import com.weltelor.entry.RequestCourseDetailEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.map.LocationDemo;
import com.weltelor.ui.activity.CommentActivity;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.Util;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every view registered in RegisterListener, telling them apart by view
 * id.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

	private MyLoadingDialog myLoadingDialog;

	/**
	 * Filled from the display metrics in onCreate.
	 */
	int screenHeight;
	int screenWidth;

	// Viewpager
	private List<CourseDetailImgsEntry> photoUri = null;
	private Mypager adapter;
	private ViewPager mViewPager;
	private LinearLayout mLinearLayout;
	private ImageLoader loader;
	private ProgressBar mProgressBar;
	/**
	 * Pager pages, one ImageView per course image. init appends to this list and then hands it to
	 * the adapter.
	 */
	private ArrayList<View> view = new ArrayList<View>();
	/**
	 * One dot per course image, indexed like the pager pages. It stays null until initIndicator
	 * runs after the detail response arrives.
	 */
	private ImageView[] indicator_imgs;
	/**
	 * Holds the most recently cropped pager image. Each image-load callback overwrites it.
	 */
	private Bitmap mBitmap;
	private Matrix matrix;

	private LinearLayout mLinearLayoutBuy;
	private LinearLayout mLinearLayoutAddSport;
	private TextView mTextViewName;
	private TextView mTextViewAddress;
	private TextView mTextViewKeShi;
	private TextView mTextViewTishi;
	private ImageView mImageViewCoach;
	private TextView mTextViewCoachDescription;
	private TextView mTextViewCourseDescription;
	private TextView mTextViewCommentNumber;
	private ImageView mImageViewWifi;
	private ImageView mImageViewShower;
	private LinearLayout mLinearLayoutComment;
	private RelativeLayout mRelativeLayoutComment;
	private TextView mTextViewFangShi;
	private TextView mTextViewPrice;
	private LinearLayout mLinearLayoutDiscount;
	private RelativeLayout mRelativeLayoutMap;
	private ImageView mImageViewShare;
	private TextView mTextViewCoachName;
	private LinearLayout mLinearLayoutViewType;
	private TextView mTextViewDuiXiang;
	private RelativeLayout mRelativeLayoutSeeTime;
	private TextView mTextViewTimeStatus;

	/**
	 * Coach id from the detail response, sent to CoachDetailsActivity. It is null until the
	 * response has been handled.
	 */
	private String CoachId;
	private String mCourseId;
	private String mStringAddress;
	/**
	 * Facility code from the server. setCheckSheShi reads 1 as wifi, 2 as shower and 3 as both.
	 */
	private int CourseSheShi = 0;
	/**
	 * Teaching-method code from the server, turned into text by setCheckSheShi.
	 */
	private int CourseFangshi = 0;
	/**
	 * Screen width in pixels. The loading dialog is a third of it on each side, so a
	 * 1080-pixel-wide screen gives a 360×360 dialog.
	 */
	private int mItemWidth;
	private String[] WEEK;
	/**
	 * Server comment count. onClick opens the full comment list only when it is above 2.
	 */
	private int mNumber;
	private int Stocks;
	/**
	 * Locally stored user. It is null when no user is saved and is queried again after the login
	 * screen returns with request code 1.
	 */
	private UserEntry mUserEntry;
	private HashMap<String, Boolean> mHashMap;
	/**
	 * Day and hour picked in AppointmentTimeActivity. The buy button requires mGoTime to be
	 * non-empty.
	 */
	private String mGoTime;
	private String mHours;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		ValidityUtils.initSystemBar(this);
		// Views must be looked up before InitData, because the detail response writes into them.
		InitView();

		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// This must come after the dialog is created, since InitRequestDetail calls ShowLoading on
		// it.
		InitData();
		matrix = new Matrix();
		matrix.postScale(screenWidth, screenHeight);
		RegisterListener();

	}

	/**
	 * Looks up every view field used later. Any code that touches these fields depends on this
	 * having run first.
	 */
	private void InitView() {
		mViewPager = (ViewPager) findViewById(R.id.activity_course_details_viewpager);
		mLinearLayout = (LinearLayout) findViewById(R.id.activity_course_details_indicator_lin);
		mProgressBar = (ProgressBar) findViewById(R.id.activity_course_details_indicator_progressBar);
		mLinearLayoutBuy = (LinearLayout) findViewById(R.id.activity_course_details_buttom_buy);
		mTextViewName = (TextView) findViewById(R.id.activity_course_detail_name);
		mTextViewAddress = (TextView) findViewById(R.id.activity_course_detail_address);
		mTextViewKeShi = (TextView) findViewById(R.id.activity_course_detail_keshi);
		mTextViewTishi = (TextView) findViewById(R.id.activity_course_detail_prompt_message);
		mImageViewCoach = (ImageView) findViewById(R.id.activity_course_detail_cocah_img);
		mTextViewCoachDescription = (TextView) findViewById(R.id.activity_course_detail_cocah_description);
		mTextViewCourseDescription = (TextView) findViewById(R.id.activity_course_detail_course_description);
		mTextViewCommentNumber = (TextView) findViewById(R.id.activity_course_detail_comment_number);
		mImageViewWifi = (ImageView) findViewById(R.id.activity_course_detail_wifi_img);
		mImageViewShower = (ImageView) findViewById(R.id.activity_course_detail_shower_img);
		mLinearLayoutComment = (LinearLayout) findViewById(R.id.activity_course_detail_course_comment);
		mTextViewFangShi = (TextView) findViewById(R.id.activity_course_detail_course_fangshi);
		mTextViewPrice = (TextView) findViewById(R.id.activity_course_detail_money);
		mLinearLayoutAddSport = (LinearLayout) findViewById(R.id.activity_course_details_buttom_bug);
		mRelativeLayoutComment = (RelativeLayout) findViewById(R.id.activity_course_detail_course_comment_next);
		mLinearLayoutDiscount = (LinearLayout) findViewById(R.id.activity_course_detail_course_youhui);
		mRelativeLayoutMap = (RelativeLayout) findViewById(R.id.activity_course_detail_address_rl);
		mImageViewShare = (ImageView) findViewById(R.id.activity_course_detail_shared_image);
		mTextViewCoachName = (TextView) findViewById(R.id.activity_course_detail_cocah_name);
		mLinearLayoutViewType = (LinearLayout) findViewById(R.id.activity_course_detail_course_type);
		mTextViewDuiXiang = (TextView) findViewById(R.id.activity_course_detail_course_duixiang);
		mRelativeLayoutSeeTime = (RelativeLayout) findViewById(R.id.activity_course_detail_see_time_rl);
		mTextViewTimeStatus = (TextView) findViewById(R.id.activity_course_detail_see_time_status);
	}

	/**
	 * Left empty; the layout is set in onCreate through setContentView.
	 */
	@Override
	public void contentView() {

	}

	private void RegisterListener() {
		mLinearLayoutBuy.setOnClickListener(this);
		mLinearLayoutAddSport.setOnClickListener(this);
		mRelativeLayoutComment.setOnClickListener(this);
		mRelativeLayoutMap.setOnClickListener(this);
		mImageViewShare.setOnClickListener(this);
		mImageViewCoach.setOnClickListener(this);
		mRelativeLayoutSeeTime.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets every dot, then marks the selected one. Positions stay in range because
				// init builds exactly one page per dot.
				for (int i = 0; i < indicator_imgs.length; i++) {
					indicator_imgs[i]
							.setBackgroundResource(R.drawable.point_normal);
				}
				indicator_imgs[position]
						.setBackgroundResource(R.drawable.point_select);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void InitData() {
		WEEK = getResources().getStringArray(R.array.coach_details_week);
		// A missing "course_id" extra leaves this null, and null is then passed to the request.
		mCourseId = getIntent().getStringExtra("course_id");
		mUserEntry = UserManager.get(this).query();
		InitRequestDetail(mCourseId);
		loader = ImageLoader.getInstance();
	}

	/**
	 * Shows the loading dialog and runs the request on a BackgroundExecutor task. Success goes to
	 * successData; a WeltelorException goes to failFilter, which only dismisses the dialog. On
	 * success, the dialog is dismissed at the end of init.
	 */
	private void InitRequestDetail(final String id) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {

				try {
					successData(Weltelor.getInstance(
							getApplicationContext()).RequestCourseDetail(
							id));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		});
	}

	/**
	 * Moves onto the UI thread through ui(). photoUri is assigned first because initIndicator and
	 * init both iterate over it. initIndicator runs before init so the dots exist before any page
	 * can be selected.
	 */
	private void successData(final RequestCourseDetailEntry requestCoachData) {
		ui(new Runnable() {

			@Override
			public void run() {
				photoUri = requestCoachData.getData().getGet_courses_img();
				successCourseData(requestCoachData);
				initIndicator();
				init();
			}
		});
	}

	private void successCourseData(RequestCourseDetailEntry requestCoachData) {
		if (requestCoachData != null) {
			// 课程名字
			mTextViewName
					.setText(requestCoachData.getData().getCourse_name());
			// 地址
			mStringAddress = requestCoachData.getData().getPlace();
			mTextViewAddress.setText(mStringAddress);
			// 课时
			mTextViewKeShi.setText(requestCoachData.getData()
					.getClass_number());
			mTextViewTishi.setText(requestCoachData.getData().getPrompt_message());
			// 教练
			ImageLoader.getInstance().displayImage(
							requestCoachData.getData().getPicture(),
							mImageViewCoach, ImageManager.OPTIONS);
			// 教练描述
			mTextViewCoachDescription.setText(requestCoachData.getData()
					.getCoaches_description());
			// 课程描述
			mTextViewCourseDescription.setText(requestCoachData.getData()
					.getCourses_description());
			// 评论数量
			mNumber = requestCoachData.getData().getComment_count();
			// The same count is kept in mNumber for the comment-list click.
			mTextViewCommentNumber.setText(String.valueOf(requestCoachData
					.getData().getComment_count()));
			// 价格
			mTextViewPrice.setText(String.valueOf(requestCoachData.getData()
					.getPrice())
					+ "元/份");
			// 节数
			mTextViewKeShi.setText("共含"
					+ requestCoachData.getData().getClass_number() + "节课");
			// 上课方式
			CourseFangshi = requestCoachData.getData().getTeaching_methods();
			// 设施
			CourseSheShi = requestCoachData.getData().getFacility();
			// Both CourseFangshi and CourseSheShi are read here, so both must be assigned above.
			setCheckSheShi();
			// Integer.parseInt throws NumberFormatException when stocks is null or non-numeric.
			Stocks = Integer.parseInt(requestCoachData.getData()
					.getStocks());
			// 教练名字
			mTextViewCoachName.setText("名称:"
					+ requestCoachData.getData().getCoaches_name());
			// 教练ID
			CoachId = requestCoachData.getData().getCoaches_id();
			// 优惠信息
			String mDiscountNumber = requestCoachData.getData().getDiscount()
					.getDiscount_threshold();
			String mValueNumber = requestCoachData.getData().getDiscount()
					.getDiscount_value();
			// The discount row is hidden only when both the threshold and the value are empty or
			// null. Either one being present shows it.
			if (TextUtils.isEmpty(mDiscountNumber)
					&& TextUtils.isEmpty(mValueNumber)) {
				mLinearLayoutDiscount.setVisibility(View.GONE);
			} else {
				mLinearLayoutDiscount.setVisibility(View.VISIBLE);
			}
			// 教学对象
			mTextViewDuiXiang.setText(requestCoachData.getData()
					.getTeaching_object());
			// 评论
			List<CourseDetailCommentEntry> mCommentEntries = requestCoachData
					.getData().getComment();
			// Adds the comment rows to the layout without removing rows already there.
			setComment(mLinearLayoutComment, mCommentEntries);
			// 运动包类型
			setType(mLinearLayoutViewType, requestCoachData.getData()
					.getSport_name().split("\\|"));
		}
	}

	/**
	 * 添加运动类型
	 * 
	 * @param mView
	 * @param index
	 */
	private void setType(LinearLayout mView, String[] index) {
		// Clears the previous tags, so calling this again replaces them instead of stacking new
		// ones.
		mView.removeAllViews();
		// The caller splits sport_name on a literal '|'; the pipe is escaped because String.split
		// takes a regex.
		if (index != null && index.length > 0) {
			for (int i = 0; i < index.length; i++) {
				// 只显示3条信息
				if (i < 3) {
					View view = LayoutInflater.from(this).inflate(
							R.layout.include_type_pressed, null);
					TextView mTextView = (TextView) view
							.findViewById(R.id.iclude_type_pressed_context_tv);
					mTextView.setTextColor(getResources().getColor(
							R.color.white));
					mTextView.setText(index[i]);
					mView.addView(view);
				}

			}
		} else {
			TextView mTextView = new TextView(this);
			mTextView.setText("");
			mView.addView(mTextView);
		}
	}

	private void setCheckSheShi() {

		// Treats the code as two flags: 1 turns wifi on, 2 turns the shower on, 3 turns both on
		// and 0 turns both off. Any other value leaves the icons unchanged.
		switch (CourseSheShi) {
		case 0:
			mImageViewShower
					.setBackgroundResource(R.drawable.icon_course_shower_off);
			mImageViewWifi
					.setBackgroundResource(R.drawable.icon_course_wifi_off);
			break;
		case 1:
			mImageViewShower
					.setBackgroundResource(R.drawable.icon_course_shower_off);
			mImageViewWifi
					.setBackgroundResource(R.drawable.icon_course_wifi_on);
			break;
		case 2:
			mImageViewShower
					.setBackgroundResource(R.drawable.icon_course_shower_on);
			mImageViewWifi
					.setBackgroundResource(R.drawable.icon_course_wifi_off);
			break;
		case 3:
			mImageViewShower
					.setBackgroundResource(R.drawable.icon_course_shower_on);
			mImageViewWifi
					.setBackgroundResource(R.drawable.icon_course_wifi_on);
			break;
		}

		// 1 means the teacher goes to the student and 2 means the student goes to the teacher; 3
		// shows both and 0 shows blank. Other values leave the text unchanged.
		switch (CourseFangshi) {
		case 0:
			mTextViewFangShi.setText("");
			break;
		case 1:
			mTextViewFangShi.setText("老师上门");
			break;
		case 2:
			mTextViewFangShi.setText("学生上门");
			break;
		case 3:
			mTextViewFangShi.setText("老师上门/学生上门");
			break;
		}

	}

	/**
	 * Inflates one comment_item row per entry and fills in the user name, text, rating, avatar and
	 * coach reply. Null or empty lists add nothing.
	 */
	private void setComment(LinearLayout mView,
			List<CourseDetailCommentEntry> mEntries) {
		// 如果评论里有数据
		if (mEntries != null && mEntries.size() > 0) {
			for (int i = 0; i < mEntries.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.comment_item, null);
				TextView mTextViewName = (TextView) view
						.findViewById(R.id.comment_item_name);
				RatingBar mRatingBar = (RatingBar) view
						.findViewById(R.id.comment_item_ratingbar);
				TextView mTextViewDescription = (TextView) view
						.findViewById(R.id.comment_item_description);
				ImageView mImageViewPhoto = (ImageView) view
						.findViewById(R.id.comment_item_photo);

				LinearLayout mLinearLayoutContent = (LinearLayout) view
						.findViewById(R.id.comment_item_comment_content_lin);
				TextView mTextViewCoachName = (TextView) view
						.findViewById(R.id.comment_item_coach_name);
				TextView mTextViewContent = (TextView) view
						.findViewById(R.id.comment_item_comment_content);
				List<CoachCommentManageReplayEntry> mCommentSingleEntry = mEntries
						.get(i).getReplay();
				// 如果教练有回复
				if (mCommentSingleEntry != null && mCommentSingleEntry.size() > 0) {
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					mTextViewCoachName.setText(mCommentSingleEntry.get(0)
							.getCoaches_name());
					mTextViewContent.setText(mCommentSingleEntry.get(0)
							.getContent());
				} else {
					mLinearLayoutContent.setVisibility(View.GONE);
				}
				// 名字
				mTextViewName.setText(mEntries.get(i).getUsername());
				// 内容
				mTextViewDescription.setText(mEntries.get(i).getContent());
				// 评分; a missing or non-numeric score shows as zero
				float rating = 0;
				// Catching RuntimeException covers both the NullPointerException from a null score
				// and the NumberFormatException from text.
				try {
					rating = Float.parseFloat(mEntries.get(i)
							.getMember_score());
				} catch (RuntimeException e) {
					rating = 0;
				}
				mRatingBar.setRating(rating);
				// 头像
				ImageLoader.getInstance().displayImage(
								mEntries.get(i).getAvatar_url(),
								mImageViewPhoto, ImageManager.OPTIONS);
				mView.addView(view);
			}
		}

	}

	/**
	 * The Result is not used; this only dismisses the loading dialog on the UI thread. Both the
	 * detail request and the add-to-sport request end here on failure, and no message is shown to
	 * the user.
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the map with the address text, which is null if the details have not loaded yet.
		case R.id.activity_course_detail_address_rl:
			Intent mIntent = new Intent(CourseDetailActivity.this,
					LocationDemo.class);
			mIntent.putExtra("address", mStringAddress);
			startActivity(mIntent);
			break;
		case R.id.activity_course_detail_see_time_rl:
			Intent mIntentCourseTime = new Intent(CourseDetailActivity.this,
					AppointmentTimeActivity.class);
			mIntentCourseTime.putExtra("course_id", mCourseId);
			// The chosen time comes back in onActivityResult under CHOOSE_TIME.
			startActivityForResult(mIntentCourseTime, CHOOSE_TIME);
			break;
		case R.id.activity_course_detail_shared_image:
			Util.showShare(CourseDetailActivity.this);
			break;
		case R.id.activity_course_detail_cocah_img:
			Intent mIntent1 = new Intent(CourseDetailActivity.this,
					CoachDetailsActivity.class);
			mIntent1.putExtra("coach_id", CoachId);
			startActivity(mIntent1);
			break;
		case R.id.activity_course_detail_course_comment_next:
			// 如果评论大于两条
			if (mNumber > 2) {
				Intent mIntentComment = new Intent(CourseDetailActivity.this,
						CommentActivity.class);
				mIntentComment.putExtra("course_id", mCourseId);
				startActivity(mIntentComment);
			}
			break;
		case R.id.activity_course_details_buttom_buy:
			// 订阅课程
			// 判断登陆状态
			if (SharedPreferencesUtil
					.LoadLoginState(CourseDetailActivity.this)) {
				if (mUserEntry == null) {
					Intent mIntentLog = new Intent(CourseDetailActivity.this,
							LoginActivity.class);
					// Request code 1 makes onActivityResult query the stored user again.
					startActivityForResult(mIntentLog, 1);
					return;
				}
				// 判断是否是教练
				if ("0".equals(mUserEntry.getIs_Coach())) {
					if(!TextUtils.isEmpty(mGoTime)){
						// Passes the course and the chosen day and hour, the values set by
						// onActivityResult.
						Intent mIntent11 = new Intent(CourseDetailActivity.this,
							BuyDetailActivity.class);
						mIntent11.putExtra("course_id", mCourseId);
						mIntent11.putExtra("which_day", mGoTime);
						mIntent11.putExtra("hour", mHours);
						startActivity(mIntent11);
					}else{
						MyToast.ShowToast(CourseDetailActivity.this, "请选择预约时间!");
					}
				} else {
					MyToast.ShowToast(CourseDetailActivity.this, "教练不能购买课程!");
				}
			} else {
				Intent mIntentLog = new Intent(CourseDetailActivity.this,
						LoginActivity.class);
				startActivityForResult(mIntentLog, 1);
			}
			break;
		case R.id.activity_course_details_buttom_bug:
			// Unlike the buy button, this checks only for a stored user, not the login flag.
			if (mUserEntry == null) {
				Intent mIntentLog = new Intent(CourseDetailActivity.this,
						LoginActivity.class);
				startActivityForResult(mIntentLog, 1);
				return;
			}
			// Adds one unit of the course, identified by the user's api_key.
			if ("0".equals(mUserEntry.getIs_Coach())) {
				final HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("courses_id", mCourseId);
				mHashMap.put("number", "1");
				AddSport(mHashMap);
			} else {
				MyToast.ShowToast(CourseDetailActivity.this, "教练不能加入运动包!");
			}
			break;
		}
	}

	/**
	 * Sends the add-to-sport request off the UI thread. The raw response string goes to
	 * successAddSport; a WeltelorException goes to failFilter.
	 */
	private void AddSport(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successAddSport(Weltelor.getInstance(
							getApplicationContext())
							.RequestAddSport(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * Request code for the time picker. It is kept distinct from the 1 used for login results.
	 */
	private static final int CHOOSE_TIME = 3;

	private void successAddSport(final String requestCoachData) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty response shows nothing. A body that is not JSON, or that lacks "code",
				// throws a JSONException that is only printed, so no toast appears.
				if (!TextUtils.isEmpty(requestCoachData)) {
					JSONObject mJsonObject;
					try {
						mJsonObject = new JSONObject(requestCoachData);
						// Only code 200 counts as success; any other code shows the failure toast.
						if (mJsonObject.getInt("code") == 200) {
							MyToast.ShowToast(CourseDetailActivity.this,
									"加入成功!");

						} else {
							MyToast.ShowToast(CourseDetailActivity.this,
									"加入失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Adds one 10×10 pixel dot with 7/10 margins per image, with the first marked as selected to
	 * match page 0. An empty image list adds no dots.
	 */
	private void initIndicator() {
		indicator_imgs = new ImageView[photoUri.size()];
		for (int i = 0; i < photoUri.size(); i++) {
			ImageView imgView = new ImageView(CourseDetailActivity.this);
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			if (i == 0) {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
			}

			mLinearLayout.addView(indicator_imgs[i]);
		}
	}

	private void init() {
		// The adapter is attached before the pages exist. changData supplies the page list after
		// the loop.
		adapter = new Mypager();
		mViewPager.setAdapter(adapter);
		for (int i = 0; i < photoUri.size(); i++) {
			ImageView im = new ImageView(CourseDetailActivity.this);
			im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Each page starts centered, unscaled, until its image finishes loading.
			im.setScaleType(ImageView.ScaleType.CENTER);
			view.add(im);
			loader.displayImage(photoUri.get(i).getImg_url(), im,
					ImageManager.OPTIONS, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							mProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							mProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ImageView mImageView = (ImageView) view;
							mProgressBar.setVisibility(View.GONE);
							int width = loadedImage.getWidth();
							int heigth = loadedImage.getHeight();
							// Landscape images are cropped to a centered square whose side is the
							// height: 800×600 starts at x=100 and becomes 600×600.
							if (width > heigth) {
								mBitmap = Bitmap.createBitmap(loadedImage,
										(width - heigth) / 2, 0, heigth,
										heigth);
							} else {
								if (heigth < ((width / 3) * 2)) {
									mBitmap = Bitmap.createBitmap(loadedImage,
											0, 0, width, heigth);
								} else {
									// Otherwise the top of the image is kept, with its height
									// capped at two thirds of the width (integer division first):
									// 600×900 becomes 600×400, and so does 600×600.
									mBitmap = Bitmap.createBitmap(loadedImage,
											0, 0, width, (width / 3) * 2);
								}
							}
							// FIT_XY stretches the cropped bitmap to fill the page.
							mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
							mImageView.setImageBitmap(mBitmap);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							mProgressBar.setVisibility(View.GONE);
						}
					});
		}
		// Page 0 is selected to match the dot marked in initIndicator. Dismissing here ends the
		// loading started in InitRequestDetail.
		adapter.changData(view);
		mViewPager.setCurrentItem(0);
		myLoadingDialog.DismissLoading();
	}

	/**
	 * Scales a bitmap to exactly w×h, using separate factors for each axis. A 200×100 bitmap
	 * resized to 100×100 scales by 0.5 horizontally and 1.0 vertically, with filtering on.
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
		// load the origial Bitmap
		Bitmap BitmapOrg = bitmap;

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		// calculate the scale - in case you want to reduce the size
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the Bitmap
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);

		// make a Drawable from Bitmap to allow to set the BitMap
		// to the ImageView, ImageButton or what ever
		return new BitmapDrawable(resizedBitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The stored user is queried again whatever the result code, so a login that ends without
		// saving a user leaves mUserEntry null.
		if (requestCode == 1) {
			mUserEntry = UserManager.get(this).query();
		}else if(requestCode == CHOOSE_TIME && data!=null){
			mGoTime = data.getStringExtra("time");
			mHours = data.getStringExtra("hours");
			if(!TextUtils.isEmpty(mGoTime)){
				mTextViewTimeStatus.setText("已选择");
			}else{
				mTextViewTimeStatus.setText("未选择");
			}
		}
	}
}
