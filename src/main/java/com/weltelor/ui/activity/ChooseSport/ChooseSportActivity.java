/*
 * Shows a three-tab screen (course, venue, coach) that swaps one fragment at a time into a single
 * container, and tracks the device position with the Baidu location client. ChooseItem restyles
 * the tab headers and then calls setChioceItem, which hides every fragment created so far and adds
 * or re-shows the chosen one in one transaction. onCreate finds the views, selects the course tab
 * and starts the location client with a one-second scan span. The listener turns each fix into a
 * small JSON string that getAddress returns, and onDestroy unregisters the listener and stops the
 * client.
 */
package com.weltelor.ui.activity.ChooseSport;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.ValidityUtils;

/**
 * 找运动
 * 
 */
public class ChooseSportActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The three tab fragments are created lazily on their first selection and then reused; a null
	 * field means that tab has never been shown.
	 */
	private ChooseSportCourseFragment mChooseSportCourseFragment;// 运动Fragment
	private ChooseSportVenueFragment mChooseSportVenueFragment;// 场馆Fragment
	private ChooseSportCoachFragment mChooseSportCoachFragment;// 教练Fragment

	private FragmentManager fragmentManager;

	private TextView mTextViewCourse;
	private TextView mTextViewVenue;
	private TextView mTextViewCoach;

	private LinearLayout mLinearLayoutCourse;
	private LinearLayout mLinearLayoutVenue;
	private LinearLayout mLinearLayoutCoach;

	private ImageView mImageViewBack;
	/**
	 * These index values are shared by ChooseItem and setChioceItem, so ChooseItem(0) in onCreate
	 * selects COURSE.
	 */
	private final int COURSE = 0;
	private final int VENUE = 1;
	private final int COACH = 2;
	private LocationClient mLocClient;
	/**
	 * 纬度
	 */
	private String mStringLatitude;
	/**
	 * 经度
	 */
	private String mStringLongitude;
	/**
	 * The listener is kept in a field so the same instance registered in onCreate can be
	 * unregistered in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays null until the listener receives a non-null location.
	 */
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ValidityUtils.initSystemBar(this);
		setContentView(R.layout.activity_choose_sport);
		InitView();
		fragmentManager = getSupportFragmentManager();
		// This call must run after InitView, because it restyles those views, and after
		// fragmentManager is set, because setChioceItem begins a transaction on it.
		ChooseItem(0);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a 1000 ms scan span the client reports repeatedly, so the listener may be called
		// many times while the activity lives.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		RegisterListener();
	}
	
	
	
	
	/**
	 * Returns the coordinate string built by the listener, for example {"lng":116.4,"lat":39.9},
	 * or null before the first location arrives.
	 */
	public String getAddress() {
		return address;
	}




	private void RegisterListener() {
		mLinearLayoutCourse.setOnClickListener(this);
		mLinearLayoutVenue.setOnClickListener(this);
		mLinearLayoutCoach.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	private void InitView() {
		mLinearLayoutCourse = (LinearLayout) findViewById(R.id.activity_choose_sport_course_lin);
		mTextViewCourse = (TextView) findViewById(R.id.activity_choose_sport_course_tv);

		mLinearLayoutVenue = (LinearLayout) findViewById(R.id.activity_choose_sport_venue_lin);
		mTextViewVenue = (TextView) findViewById(R.id.activity_choose_sport_venue_tv);

		mLinearLayoutCoach = (LinearLayout) findViewById(R.id.activity_choose_sport_coach_lin);
		mTextViewCoach = (TextView) findViewById(R.id.activity_choose_sport_coach_tv);

		mImageViewBack = (ImageView) findViewById(R.id.activity_choose_sport_back);
	}

	/**
	 * 清除颜色
	 */
	private void clearBackgroud() {
		// Resets all three tabs to the unselected gray style, so ChooseItem only has to highlight
		// the chosen tab afterwards.
		mLinearLayoutCourse.setBackgroundResource(R.drawable.bg_left_bian_gray);
		mLinearLayoutVenue
				.setBackgroundResource(R.drawable.bg_zero_round_bian_gray);
		mLinearLayoutCoach.setBackgroundResource(R.drawable.bg_right_bian_gray);

		mTextViewCourse
				.setTextColor(getResources().getColor(R.color.coach_details_pressed));
		mTextViewVenue
				.setTextColor(getResources().getColor(R.color.coach_details_pressed));
		mTextViewCoach.setTextColor(getResources().getColor(R.color.coach_details_pressed));
	}

	/**
	 * Every existing fragment is hidden first, then the chosen one is added on first use or shown.
	 * All steps share one transaction, so only the chosen fragment is visible after the commit; an
	 * index other than 0–2 hides everything and shows nothing.
	 */
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case COURSE:
			if (mChooseSportCourseFragment == null) {// 如果CourseFragment为空，则创建一个并添加到界面上
				mChooseSportCourseFragment = new ChooseSportCourseFragment();
				// 注意 俩个fragment切换时，视图容器的id一定要一致
				transaction.add(R.id.activity_choose_sport_fragment,
						mChooseSportCourseFragment);
			} else {// 如果CourseFragment不为空，则直接将它显示出来
				transaction.show(mChooseSportCourseFragment);
			}
			break;
		case VENUE:
			if (mChooseSportVenueFragment == null) {
				mChooseSportVenueFragment = new ChooseSportVenueFragment();
				transaction.add(R.id.activity_choose_sport_fragment,
						mChooseSportVenueFragment);
			} else {
				transaction.show(mChooseSportVenueFragment);
			}
			break;
		case COACH:
			if (mChooseSportCoachFragment == null) {
				mChooseSportCoachFragment = new ChooseSportCoachFragment();
				transaction.add(R.id.activity_choose_sport_fragment,
						mChooseSportCoachFragment);
			} else {
				transaction.show(mChooseSportCoachFragment);
			}
			break;
		}
		transaction.commit();// 提交事物
	}

	/**
	 * 隐藏选择以外的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mChooseSportCoachFragment != null) {
			transaction.hide(mChooseSportCoachFragment);
			// Each fragment is told to close its popup as it is hidden.
			mChooseSportCoachFragment.setClosePopup();
		}
		if (mChooseSportCourseFragment != null) {
			transaction.hide(mChooseSportCourseFragment);
			mChooseSportCourseFragment.setClosePopup();
		}
		if (mChooseSportVenueFragment != null) {
			transaction.hide(mChooseSportVenueFragment);
			mChooseSportVenueFragment.setClosePopup();
		}
	}

	/**
	 * Applies both the header style and the content switch. For example, ChooseItem(2) turns all
	 * tabs gray, gives the coach tab the right-rounded drawable and white text, then shows the
	 * coach fragment. The venue tab uses a solid color rather than a drawable because it sits
	 * between the two rounded ends.
	 */
	public void ChooseItem(int item) {
		clearBackgroud();
		switch (item) {
		case COURSE:
			mLinearLayoutCourse
					.setBackgroundResource(R.drawable.bg_left_round_button);
			mTextViewCourse.setTextColor(getResources().getColor(R.color.white));
			setChioceItem(COURSE);
			break;
		case VENUE:
			mLinearLayoutVenue.setBackgroundColor(getResources().getColor(
					R.color.button_violet));
			mTextViewVenue.setTextColor(getResources().getColor(R.color.white));
			setChioceItem(VENUE);
			break;

		case COACH:
			mLinearLayoutCoach
					.setBackgroundResource(R.drawable.bg_right_round_button);
			mTextViewCoach.setTextColor(getResources().getColor(R.color.white));
			setChioceItem(COACH);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tabs are reset before the switch even for the back button; the tab cases reset them
		// again inside ChooseItem.
		clearBackgroud();
		switch (v.getId()) {
		case R.id.activity_choose_sport_back:
			finish();
			break;
		case R.id.activity_choose_sport_course_lin:
			ChooseItem(COURSE);
			break;
		case R.id.activity_choose_sport_venue_lin:
			ChooseItem(VENUE);
			break;
		case R.id.activity_choose_sport_coach_lin:
			ChooseItem(COACH);
			break;
		}
	}

	@Override
	public void contentView() {

	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before the client is stopped, so no callback reaches this
		// activity while it is being destroyed.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Read by the listener. Nothing in this class sets it to false, so every non-null fix passes
	 * the check.
	 */
	boolean isFirstLoc = true;

	/**
	 * 
	 * @ClassName: MyLocationListenner
	 * @Description: 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Each accepted fix overwrites both coordinates and rebuilds address.
				if (isFirstLoc) {
					mStringLatitude = String.valueOf(location.getLatitude());
					mStringLongitude = String.valueOf(location.getLongitude());
					if (!TextUtils.isEmpty(mStringLatitude)
							&& !TextUtils.isEmpty(mStringLongitude)) {
						// The numbers are written without quotes, for example latitude 39.9 and
						// longitude 116.4 give {"lng":116.4,"lat":39.9}.
						address = "{\"lng\":" + mStringLongitude + ",\"lat\":"
								+ mStringLatitude + "}";
					}
				}
			}
		}
	}
}
