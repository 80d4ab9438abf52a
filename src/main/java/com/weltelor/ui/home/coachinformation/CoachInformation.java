/*
 * Shows one coach's detail screen. The coach id from the launching intent drives a background
 * detail request, and its result fills the header views and then opens the course tab. A second
 * request, sent only when a stored user exists, marks the collect button if that id is among the
 * user's collected coaches. Three tab buttons switch among lazily created fragments in one
 * container. Collecting needs a login, and returning from the login screen reruns both requests.
 * Every network call runs through executeRequest and posts its outcome back with ui.
 */
package com.weltelor.ui.home.coachinformation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachDetailsCourseEntry;
import com.weltelor.entry.CoachDetailsEntry;
import com.weltelor.entry.CoachDetailsPhotoEntry;
import com.weltelor.entry.CoachDetailsTypeEntry;
import com.weltelor.entry.RequestCoachDetailsEntry;
import com.weltelor.entry.UserEntry;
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
 * 教练详情界面
 */
public class CoachInformation extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView mTextViewCourse, mTextViewOneself, mTextViewComment;
	/**
	 * Tab indices shared by ChooseClick and setChioceItem, so one value picks both the highlighted
	 * button and the fragment that is shown.
	 */
	private static final int CHOOSE_COURSE = 0, CHOOSE_ONESELF = 1,
			CHOOSE_COMMENT = 2;
	private CircularImage mCircularImage;
	private LinearLayout mLinearLayoutBack, mLintype;
	private ImageView mCollection, mShared;// 收藏和分享按钮
	private TextView mTextViewTitle, mTextViewCoachName, mTextViewBrand,
			mTextViewCoachSex, mTextViewStartTime, mTextViewEndTime,
			mTextViewCoachNumber;
	private FragmentManager fragmentManager;
	private CoachInformationCourse mCoachInformationCourse;// 教练课程
	private CoachInformationOneself mCoachInformationOneself;// 自荐信
	private CoachInformationComment mInformationComment;// 教练评论
	/**
	 * Name, brand and gender are filled from the detail response on the UI thread; mCoachId
	 * instead comes from the intent extra "id" and is sent in every detail and collect request.
	 */
	private String mCoachName, mBrandName, mCoachGender, mCoachId;
	private String mDescription;
	/**
	 * Screen width in pixels, used only to size the loading dialog.
	 */
	private int mItemWidth;

	public String getDescription() {
		return mDescription;
	}

	private List<CoachDetailsCourseEntry> mCourses;
	private List<CoachDetailsTypeEntry> mDetailsTypeEntries;// 运动类型

	private List<CoachDetailsPhotoEntry> mCoachDetailsPhoto;

	public List<CoachDetailsPhotoEntry> getCoachDetailsPhoto() {
		return mCoachDetailsPhoto;
	}

	public String getmCoachGender() {
		return mCoachGender;
	}

	/**
	 * Holds the most recent detail payload and is replaced on each successful response.
	 */
	private CoachDetailsEntry mCoachDetailsEntry;

	/**
	 * The request maps are fields, so a repeated request reuses them and put overwrites the same
	 * keys instead of adding duplicates.
	 */
	private HashMap<String, String> mRequestCoach = new HashMap<String, String>();
	private HashMap<String, String> mRequestCollect = new HashMap<String, String>();// 收藏

	private MyLoadingDialog myLoadingDialog;// 进度动画
	private UserEntry mEntry;// 用户信息
	private HashMap<String, String> mRequestId = new HashMap<String, String>();// 获取收藏教练id列表
	private boolean CollectClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_information);
		InitView();
		fragmentManager = getSupportFragmentManager();
		// For example, a width of 1080 px gives a 360 by 360 px loading dialog.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);

		mCoachId = getIntent().getStringExtra("id");

		
		RegisterListener();// 注册监听

		// With a null or empty id no request is made, so no tab is shown until the user taps one.
		if (!TextUtils.isEmpty(mCoachId)) {

			Request();
		}

	}

	public String GetCoachId() {
		return mCoachId;
	}

	/*
	 * 请求服务器数据
	 */
	private void Request() {
		myLoadingDialog.ShowLoading();// 显示动画
		// The page parameter is fixed at "1"; this screen never asks for a later page.
		mRequestCoach.put("coaches_id", mCoachId);
		mRequestCoach.put("page", "1");

		// The collected-id request needs the stored api_key, so it is skipped for anonymous users,
		// while the detail request is sent either way. The loading dialog is dismissed by the
		// detail callback or failFilter, never by the collected-id callback.
		mEntry = UserManager.get(getApplicationContext()).query();
		if (mEntry != null) {
			mRequestId.put("api_key", mEntry.getApi_key());
			InitRequesCollcetId(mRequestId);
		}
		InitRequest(mRequestCoach);
	}

	/*
	 * 获取收藏教练列表
	 */
	private void InitRequesCollcetId(final HashMap<String, String> mHashMap) {

		executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {

							// The network call runs inside the task's execute, and its raw string
							// is handed to SuccessCollcetId, which switches to the UI thread
							// before touching views.
							SuccessCollcetId(Weltelor.getInstance(
									CoachInformation.this).RequestCollectId(
									mHashMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}

				});

	}

	/**
	 * 
	 * 获取收藏列表 成功 回调函数
	 * 
	 * @param mResult
	 */
	private void SuccessCollcetId(final String mResult) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Expects code plus data.coaches_id as an array of objects with an id, and
				// compares id strings exactly, so "12" matches only "12". A match only ever sets
				// the button selected, and a miss leaves its state unchanged. A non-200 code shows
				// the server message, and malformed JSON is only printed.
				if (!TextUtils.isEmpty(mResult)) {
					JSONObject mJsonObject = null;
					try {
						mJsonObject = new JSONObject(mResult);
						int code = mJsonObject.getInt("code");
						if (code == 200) {
							JSONArray mCoachArray = mJsonObject
									.getJSONObject("data").getJSONArray(
											"coaches_id");
							if (mCoachArray != null && mCoachArray.length() > 0) {
								for (int i = 0; i < mCoachArray.length(); i++) {
									JSONObject object = (JSONObject) mCoachArray
											.get(i);
									String id = object.getString("id");
									if (mCoachId.equals(id)) {
										mCollection.setSelected(true);// 填充
									}

								}

							}

						} else {
							MyToast.ShowToast(getApplicationContext(),
									mJsonObject.getString("message").toString());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	private void InitRequest(final HashMap<String, String> mHashMap) {

		executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {

							SuccessCoachDetails(Weltelor.getInstance(
									CoachInformation.this)
									.RequestCoachDetail(mHashMap));
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}

				});
	}

	/*
	 * 错误调用方法
	 */
	private void failFilter(final Result result) {

		// Posts to the UI thread because it touches the dialog and shows a toast. All three
		// requests share it, so any failure also ends a loading animation started by a collect
		// click.
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getApplicationContext(),
						result.getMsg(getApplicationContext()).toString());
			}
		});
	}

	/**
	 * 
	 * 教练详情请求 成功 回调函数
	 * 
	 * @param mResult
	 */
	private void SuccessCoachDetails(final RequestCoachDetailsEntry mResult) {
		ui(new Runnable() {

			@Override
			public void run() {

				// A null result or null data skips all view filling, but the dialog is still
				// dismissed and the course tab still opened.
				if (mResult != null) {
					mCoachDetailsEntry = mResult.getData();// 获取完整数据
					if (mCoachDetailsEntry != null) {
						// 教练姓名
						mCoachName = mCoachDetailsEntry.getCoaches_name()
								.toString();
						mTextViewCoachName.setText(mCoachDetailsEntry
								.getCoaches_name().toString());
						// 运动类型
						mDetailsTypeEntries = mCoachDetailsEntry
								.getGet_sport_type();
						if (mDetailsTypeEntries != null
								&& mDetailsTypeEntries.size() > 0) {
							// Each outer pass rewrites every child, so only the last pass decides
							// the outcome. For example, with 2 types and 4 children, the last pass
							// (i = 1) shows children 0 and 1 with type names 0 and 1 and hides
							// children 2 and 3.
							for (int i = 0; i < mDetailsTypeEntries.size(); i++) {
								for (int j = 0; j < mLintype.getChildCount(); j++) {
									TextView mTextView = (TextView) mLintype
											.getChildAt(j);

									if (i >= j) {
										mTextView.setText(mDetailsTypeEntries
												.get(j).getName());
										mTextView.setVisibility(View.VISIBLE);
									} else {
										mTextView.setVisibility(View.GONE);
									}

								}

							}

						}
						// 品牌
						mBrandName = mCoachDetailsEntry.getBrand().toString();
						mTextViewBrand.setText(mBrandName);

						// 教练性别
						mCoachGender = mCoachDetailsEntry.getGender()
								.toString();

						// Gender values other than these two leave the sex view's text and colour
						// untouched.
						if (mCoachGender.equals("男")) {
							mTextViewCoachSex.setText(mCoachGender);
							mTextViewCoachSex
									.setTextColor(getResources()
											.getColor(
													R.color.gentleman_color));
						} else if (mCoachGender.equals("女")) {
							mTextViewCoachSex.setText(mCoachGender);
							mTextViewCoachSex
									.setTextColor(getResources()
											.getColor(R.color.madam_color));
						}

						// 等级
						mTextViewCoachNumber.setText(mCoachDetailsEntry
								.getScore().toString());

						// 教练时间段
						String[] times = mCoachDetailsEntry.getHours()
								.toString().split("-");
						mTextViewStartTime.setText(times[0].toString());
						mTextViewEndTime.setText(times[1].toString());

						// Universal Image Loader fetches the picture asynchronously into the
						// circular view using the shared ImageManager options.
						ImageLoader.getInstance().displayImage(
								mCoachDetailsEntry.getPicture(),
								mCircularImage, ImageManager.OPTIONS);

						// 课程信息
						mCourses = mCoachDetailsEntry.getGet_courses_info();
						// 详情描述
						mDescription = mCoachDetailsEntry.getDescription()
								.toString();

						// 写真
						mCoachDetailsPhoto = mCoachDetailsEntry
								.getGet_coaches_photo();

					}

				}
				myLoadingDialog.DismissLoading();
				// Runs after the fields above are set, so the course tab is highlighted and shown
				// once loading ends, whether or not data arrived.
				ChooseClick(CHOOSE_COURSE);
			}

		});
	}

	/**
	 * 
	 * 注册监听器
	 */
	private void RegisterListener() {
		// Every registered view reports to onClick, which dispatches by view id.
		mTextViewCourse.setOnClickListener(this);
		mTextViewOneself.setOnClickListener(this);
		mTextViewComment.setOnClickListener(this);
		mLinearLayoutBack.setOnClickListener(this);
		mCollection.setOnClickListener(this);
		mShared.setOnClickListener(this);

	}

	// 初始化控件
	private void InitView() {
		mTextViewCourse = (TextView) findViewById(R.id.coach_information_course);
		mTextViewOneself = (TextView) findViewById(R.id.coach_information_oneself);
		mTextViewComment = (TextView) findViewById(R.id.coach_information_comment);
		mTextViewTitle = (TextView) findViewById(R.id.user_title_text);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.user_title_back_lin);
		mCircularImage = (CircularImage) findViewById(R.id.coach_information_photo);
		mTextViewCoachName = (TextView) findViewById(R.id.coach_information_coach_name);
		mTextViewBrand = (TextView) findViewById(R.id.coach_information_brand);
		mTextViewCoachSex = (TextView) findViewById(R.id.coach_information_tv_sex);
		mTextViewStartTime = (TextView) findViewById(R.id.coach_information_start_time);
		mTextViewEndTime = (TextView) findViewById(R.id.coach_information_end_time);
		mCollection = (ImageView) findViewById(R.id.coach_information_collection);
		mShared = (ImageView) findViewById(R.id.coach_information_shared);
		mTextViewCoachNumber = (TextView) findViewById(R.id.coach_information_tv_number);
		mLintype = (LinearLayout) findViewById(R.id.coach_information_type_lin);

	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_information_collection:// 收藏
			// When logged in but no stored user is found, the click does nothing. When not logged
			// in, the login screen is started instead of sending a request.
			if (SharedPreferencesUtil.LoadLoginState(this)) {// 如果登录了
				mEntry = UserManager.get(getApplicationContext()).query();
				if (mEntry != null) {
					mRequestCollect.put("api_key", mEntry.getApi_key());
					mRequestCollect.put("coaches_id", mCoachId);
					RequestCoachCollet(mRequestCollect);
				}

			} else {
				Intent intent = new Intent(getApplicationContext(),
						VerificationSecondloginActivity.class);
				// Request code 0 is the case onActivityResult handles by reloading the screen.
				startActivityForResult(intent, 0);// 跳转到登录界面
			}
			break;

		case R.id.coach_information_shared:
			showShare();
			break;

		case R.id.coach_information_course:// 教练课程
			ChooseClick(CHOOSE_COURSE);
			break;

		case R.id.coach_information_oneself:// 自荐信
			ChooseClick(CHOOSE_ONESELF);
			break;

		case R.id.coach_information_comment:// 教练评论
			ChooseClick(CHOOSE_COMMENT);
			break;
		case R.id.user_title_back_lin:// 返回
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 收藏请求
	 */
	private void RequestCoachCollet(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();// 显示动画

		// Shows the loading dialog before dispatching; SuccessCoachCollect or failFilter dismisses
		// it.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {

							SuccessCoachCollect(Weltelor
									.getInstance(CoachInformation.this)
									.RequestCollectCoach(mHashMap));
						} catch (WeltelorException e) {

							failFilter(e.getResult());
						}
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 0, Request runs whatever the resultCode is, so backing out of login
		// also reloads the details. mEntry is refilled only when still null, though Request
		// queries the user again anyway.
		switch (requestCode) {
		case 0:
			if (mEntry == null) {
				mEntry = UserManager.get(this).query();
			}

			Request();

			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 收藏 成功 回调函数
	 * 
	 * @param requestCollectCoach
	 */
	private void SuccessCoachCollect(final String requestCollectCoach) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty response only dismisses the dialog and leaves the button state as it
				// was.
				if (!TextUtils.isEmpty(requestCollectCoach)) {
					JSONObject mJsonObject = null;
					try {
						mJsonObject = new JSONObject(requestCollectCoach);
						int code = mJsonObject.getInt("code");
						// Code 200 selects the button; any other code deselects it and shows the
						// cancel toast, so every non-200 reply is read as not collected. The
						// dialog is dismissed whether or not the JSON parses.
						if (code == 200) {
							mCollection.setSelected(true);
							MyToast.ShowToast(getApplicationContext(), "收藏成功!");
						} else {
							mCollection.setSelected(false);
							MyToast.ShowToast(getApplicationContext(), "取消收藏!");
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
	 * 
	 * 点击选择
	 */
	private void ChooseClick(int choose) {

		// All three backgrounds are reset first, so exactly one tab button is blue after a valid
		// choice; an unknown index leaves all three reset.
		CancelClick();// 背景归位
		switch (choose) {
		case CHOOSE_COURSE:// 教练课程
			mTextViewCourse.setBackgroundResource(R.drawable.bg_round_blue);
			mTextViewTitle.setText("教练课程");
			setChioceItem(CHOOSE_COURSE);
			break;

		case CHOOSE_ONESELF:// 自荐信
			mTextViewOneself.setBackgroundResource(R.drawable.bg_round_blue);
			mTextViewTitle.setText("教练自荐");
			setChioceItem(CHOOSE_ONESELF);
			break;

		case CHOOSE_COMMENT:// 教练评论
			mTextViewComment.setBackgroundResource(R.drawable.bg_round_blue);
			mTextViewTitle.setText("教练评论");
			setChioceItem(CHOOSE_COMMENT);
			break;

		default:
			break;
		}
	}

	public void setChioceItem(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Every existing fragment is hidden in the same transaction before the chosen one is added
		// or shown, so only one is visible in the container.
		hideFragments(fragmentTransaction);
		switch (index) {
		case CHOOSE_COURSE:// 教练课程
						// 如果Fragment为空，则创建一个并添加到界面上
			if (mCoachInformationCourse == null) {
				mCoachInformationCourse = new CoachInformationCourse();
				fragmentTransaction.add(R.id.coach_information_framelayout,
						mCoachInformationCourse);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				fragmentTransaction.show(mCoachInformationCourse);
			}
			break;

		case CHOOSE_ONESELF:// 自荐信

			if (mCoachInformationOneself == null) {
				mCoachInformationOneself = new CoachInformationOneself();
				fragmentTransaction.add(R.id.coach_information_framelayout,
						mCoachInformationOneself);
			} else {
				fragmentTransaction.show(mCoachInformationOneself);
			}

			break;

		case CHOOSE_COMMENT:// 教练评论
			if (mInformationComment == null) {
				mInformationComment = new CoachInformationComment();
				fragmentTransaction.add(R.id.coach_information_framelayout,
						mInformationComment);
			} else {
				fragmentTransaction.show(mInformationComment);
			}
			break;

		default:
			break;

		}
		// This commit is allowed even after the activity has saved its state, which can happen
		// when a network callback arrives late and where commit would throw IllegalStateException.
		// The cost is that the transaction can be lost if the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (mCoachInformationCourse != null) {
			fragmentTransaction.hide(mCoachInformationCourse);
		}
		if (mCoachInformationOneself != null) {
			fragmentTransaction.hide(mCoachInformationOneself);
		}

		if (mInformationComment != null) {
			fragmentTransaction.hide(mInformationComment);
		}

	}

	/**
	 * 
	 * 背景归位
	 */
	private void CancelClick() {

		mTextViewCourse
				.setBackgroundResource(R.drawable.bg_round_black);
		mTextViewOneself
				.setBackgroundResource(R.drawable.bg_round_black);
		mTextViewComment
				.setBackgroundResource(R.drawable.bg_round_black);
	}

	private void showShare() {

		// Initialises ShareSDK on every share tap, then builds a OnekeyShare with fixed text and
		// link and shows its share menu.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// text是分享文本
		oks.setText("私教小伙伴都爱用的运动app，任性发礼包啦！\n www.coachshare.example");

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tuicool.com/articles/IbMJNf");// 设置超链接

		// 启动分享GUI
		oks.show(this);
	}
}
