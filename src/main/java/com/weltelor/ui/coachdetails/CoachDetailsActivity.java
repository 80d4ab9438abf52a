/*
 * Hosts two tabs over one frame layout, coach details and the coach's full course list, each a
 * fragment that is added on first selection and afterwards hidden or shown. onCreate reads the
 * coach_id extra before selecting the details tab, and the course fragment later reads it back
 * through GetCoachId. Every tab switch goes through setChioceItem, which hides both fragments,
 * resets both tab colours, then highlights and adds or shows the chosen one in a single
 * transaction.
 */
package com.weltelor.ui.coachdetails;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.ValidityUtils;

/**
 * 教练详情的Activity容器
 */
public class CoachDetailsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final int CHOOSE_DETAILS = 0;// 选择详情
	private static final int CHOOSE_COURSE = 1;// 选择全部课程
	private LinearLayout mLinearLayoutDetails;// 教练详情的点击控件
	private LinearLayout mLinearLayoutAllCourse;// 全部课程的点击控件

	private FragmentManager fragmentManager;
	private String CoachId;// 获取到的教练id

	private CoachDetailsFragment mCoachDetailsFragment;// 教练详情的fragment
	private CoachAllCourseFragment mCoachAllCourseFragment;// 全部课程的fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_details);
		ValidityUtils.initSystemBar(this);
		fragmentManager = getSupportFragmentManager();
		// Looking fragments up by tag lets a recreated activity reuse fragments the manager
		// already holds instead of adding second copies.
		mCoachDetailsFragment = (CoachDetailsFragment) fragmentManager.findFragmentByTag("coach_details");
		mCoachAllCourseFragment = (CoachAllCourseFragment) fragmentManager.findFragmentByTag("coach_all_course");
		InitView();
		// Read before the first tab is selected, so the course fragment can fetch it through
		// GetCoachId; a missing extra leaves it null.
		CoachId = getIntent().getStringExtra("coach_id");
		setChioceItem(CHOOSE_DETAILS);// 一进来就选择教练详情
		RegisterListener();
	}

	/**
	 * 将获得的教练ID传递出去
	 * 
	 * @return String
	 */
	public String GetCoachId() {
		return CoachId;
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mLinearLayoutDetails = (LinearLayout) findViewById(R.id.activity_coach_details_buttom_coach);// 获得到教练详情的控件
		mLinearLayoutAllCourse = (LinearLayout) findViewById(R.id.activity_coach_details_buttom_course);// 获得到全部课程的控件
	}

	/**
	 * 注册监听器
	 */
	private void RegisterListener() {
		mLinearLayoutDetails.setOnClickListener(this);
		mLinearLayoutAllCourse.setOnClickListener(this);
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_coach_details_buttom_coach:
			setChioceItem(CHOOSE_DETAILS);
			break;
		case R.id.activity_coach_details_buttom_course:
			setChioceItem(CHOOSE_COURSE);
			break;
		default:
			break;
		}
	}

	/**
	 * index must be CHOOSE_DETAILS or CHOOSE_COURSE; any other value hides both fragments and
	 * highlights neither tab.
	 */
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		CleanBackgroud();
		switch (index) {
		case CHOOSE_DETAILS:
			mLinearLayoutDetails.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			// The tag given when adding is the one onCreate looks up after recreation.
			if (mCoachDetailsFragment == null) {
				mCoachDetailsFragment = new CoachDetailsFragment();
				transaction.add(R.id.activity_coach_details_framelayout,
						mCoachDetailsFragment, "coach_details");
			} else {
				transaction.show(mCoachDetailsFragment);
			}
			break;
		case CHOOSE_COURSE:
			mLinearLayoutAllCourse.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			if (mCoachAllCourseFragment == null) {
				mCoachAllCourseFragment = new CoachAllCourseFragment();
				transaction.add(R.id.activity_coach_details_framelayout,
						mCoachAllCourseFragment, "coach_all_course");
			} else {
				transaction.show(mCoachAllCourseFragment);
			}
			break;
		}
		transaction.commit();
	}

	private void CleanBackgroud() {
		mLinearLayoutDetails.setBackgroundColor(getResources().getColor(
				R.color.coach_details_normal));
		mLinearLayoutAllCourse.setBackgroundColor(getResources().getColor(
				R.color.coach_details_normal));
	}

	/**
	 * Null checks skip fragments not yet created, such as the course fragment before its tab is
	 * first chosen.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mCoachDetailsFragment != null) {
			transaction.hide(mCoachDetailsFragment);
		}
		if (mCoachAllCourseFragment != null) {
			transaction.hide(mCoachAllCourseFragment);
		}
	}
}
