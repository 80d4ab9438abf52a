/*
 * Runs the coach-management screen by swapping four fragments inside one frame layout: the home
 * information fragment, settlement, scramble clients and basic information. Taps on other entries
 * open separate activities. setChioceItem is the single switch point: it hides every fragment
 * already created, then adds the chosen one on first use or shows it again later, all in one
 * transaction. The isBack flag decides whether the back key and the top-left back view return to
 * the home fragment or finish the activity. Each switch sets isBack, and fragments can also set it
 * through SetBackState. CoachShowInformationFragment passes the loaded profile to setEntries, and
 * getEntries returns it.
 */
package com.weltelor.ui.coachmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.entry.CoachManageEntry;
import com.weltelor.ui.coachmanage.courseManage.CourseManeage;
import com.weltelor.ui.coachmanage.coursesetting.CourseSetting;

/**
 * 
 * 教练管理主界面
 *
 */
public class CoachManageMain extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout mCourseSettingLin;//课程设置Lin
	private LinearLayout mCourseManageLin;//课程管理Lin
	private LinearLayout mScrambleClienteleLin;//抢客Lin
	private TextView mScrambleClienteleTv;//抢客TV
	private LinearLayout mMessageLin;//消息Lin
	private FragmentManager fragmentManager;
	private LinearLayout mLinearLayoutBack;//返回
	private TextView mMessageTv;//消息TV
	private CoachShowInformationFragment mCoachMain = null; // 首页focused
	private ScrambleClienteleFragment mScrambleClienteleFragment=null;//抢客
	private SettlementAccountFragment mSettlementAccountFragment=null; // 结算对账
	private BasicInformationFragment mBasicInformationFragment=null; // 基本信息
	/**
	 * True while a non-home fragment is showing, so back returns to index 0. False on the home
	 * fragment, so back closes the activity.
	 */
	private boolean isBack;
	private TextView mTitleTv;
	/**
	 * Stays null until the home fragment's profile request succeeds with non-null data.
	 */
	private CoachManageEntry entries;
	
	public CoachManageEntry getEntries() {
		return entries;
	}
	
	public void setEntries(CoachManageEntry entries) {
		this.entries = entries;
	}


	/**
	 * Left empty because the layout is set in onCreate instead.
	 */
	@Override
	public void contentView() {
		
	}
	
	/**
	 * 重新创建首页并显示
	 */
	public void SetBackCoachShow(){
		
		// Clearing the reference makes case 0 add a fresh fragment instead of showing the old one.
		// The old instance is removed first, so it does not stay in the container.
		if (mCoachMain != null) {
			fragmentManager.beginTransaction().remove(mCoachMain).commit();
		}
		mCoachMain = null;
		setChioceItem(0);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_manage_main);
		InitView();
		RegisterListener();
		// Must be assigned before setChioceItem(0), which begins a transaction on it. Calling the
		// switch any earlier would throw a NullPointerException.
		fragmentManager = getSupportFragmentManager();
		setChioceItem(0);
	}


	private void RegisterListener() {
		mCourseSettingLin.setOnClickListener(this);
		mCourseManageLin.setOnClickListener(this);
		mScrambleClienteleLin.setOnClickListener(this);
		mLinearLayoutBack.setOnClickListener(this);
		mMessageLin.setOnClickListener(this);
	}
	


	private void InitView() {
		mTitleTv=(TextView) findViewById(R.id.coach_manage_main_title_tv);
		mCourseSettingLin=(LinearLayout) findViewById(R.id.coach_manage_course_setting_lin);
		mCourseManageLin=(LinearLayout) findViewById(R.id.coach_manage_course_manage_lin);
		mScrambleClienteleLin=(LinearLayout) findViewById(R.id.coach_manage_scramble_client_lin);
		mScrambleClienteleTv=(TextView) findViewById(R.id.coach_manage_scramble_client_lin_tv);
		mLinearLayoutBack=(LinearLayout) findViewById(R.id.coach_manage_main_back_lin);
		mMessageLin=(LinearLayout) findViewById(R.id.coach_manage_main_message_lin);
		mMessageTv=(TextView) findViewById(R.id.coach_manage_main_message_tv);
		
	}
	
	/**
	 * Index 0 is home, 1 is settlement, 2 is scramble clients and 3 is basic information. Any
	 * other index only hides every fragment and commits, which leaves the container empty and
	 * isBack unchanged. Fragments are created lazily and kept in their fields, so each one keeps
	 * its state between switches.
	 */
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hides every fragment first so that only the chosen one ends up visible. The chosen one
		// is hidden and then shown again in the same transaction, so the net result is that it is
		// visible.
		hideFragments(transaction);

		switch (index) {
		case 0:
			
			// Only case 2 highlights the scramble tab. The other cases restore its normal
			// background and text color so the highlight does not stay after leaving that tab.
			mScrambleClienteleLin.setBackgroundResource(R.drawable.wb_sift_btn_bg);
			mScrambleClienteleTv.setTextColor(getResources().getColor(R.color.text_normal_color));
			isBack=false;
			if (mCoachMain == null) {
				mCoachMain = new CoachShowInformationFragment();
				transaction.add(R.id.coach_manage_main_framelayout,mCoachMain);
			} else {
				transaction.show(mCoachMain);
			}
			break;
		case 1:
			mScrambleClienteleLin.setBackgroundResource(R.drawable.wb_sift_btn_bg);
			mScrambleClienteleTv.setTextColor(getResources().getColor(R.color.text_normal_color));
			isBack=true;
			if (mSettlementAccountFragment == null) {

				mSettlementAccountFragment = new SettlementAccountFragment();
				transaction.add(R.id.coach_manage_main_framelayout,mSettlementAccountFragment);
			} else {
				transaction.show(mSettlementAccountFragment);
			}
			break;
		case 2:
			mScrambleClienteleLin.setBackgroundResource(R.drawable.abc_cab_background_top_holo_light);
			mScrambleClienteleTv.setTextColor(getResources().getColor(R.color.button_blue));
			isBack=true;
			if (mScrambleClienteleFragment == null) {

				mScrambleClienteleFragment = new ScrambleClienteleFragment();
				transaction.add(R.id.coach_manage_main_framelayout,mScrambleClienteleFragment);
			} else {
				transaction.show(mScrambleClienteleFragment);
			}
			break;
		case 3:
			mScrambleClienteleLin.setBackgroundResource(R.drawable.wb_sift_btn_bg);
			mScrambleClienteleTv.setTextColor(getResources().getColor(R.color.text_normal_color));
			isBack=true;
			if (mBasicInformationFragment == null) {

				mBasicInformationFragment = new BasicInformationFragment();
				transaction.add(R.id.coach_manage_main_framelayout,mBasicInformationFragment);
			} else {
				transaction.show(mBasicInformationFragment);
			}
			break;

		
		}
		// One commit applies the hides and the add or show together.
		transaction.commit();

	}

	/**
	 * Skips fragments that have never been created, because their fields are still null.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mCoachMain != null) {
			transaction.hide(mCoachMain);
		}
		if (mSettlementAccountFragment != null) {
			transaction.hide(mSettlementAccountFragment);
		}
		if (mScrambleClienteleFragment != null) {
			transaction.hide(mScrambleClienteleFragment);
		}
		if (mBasicInformationFragment != null) {
			transaction.hide(mBasicInformationFragment);
		}

	}
	
	/**
	 * A null or empty title is ignored, and the previous title stays on screen.
	 */
	public void SetTitle(String title){
		if(!TextUtils.isEmpty(title)){
			mTitleTv.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_manage_course_setting_lin://课程设置
			
			startActivity(new Intent(CoachManageMain.this, CourseSetting.class));
			break;
		case R.id.coach_manage_course_manage_lin://课程管理
			Intent mIntent=new Intent(CoachManageMain.this,CourseManeage.class);
			// The course-management activity is opened with an empty "message" extra here and with
			// "message" from the message tab, so the same activity can tell the two entry points
			// apart.
			mIntent.putExtra("message", "");
			startActivity(mIntent);
			break;
		case R.id.coach_manage_scramble_client_lin:
			setChioceItem(2);
			break;
		case R.id.coach_manage_main_back_lin:
			// Behaves the same way as the back key in onKeyDown.
			if(isBack){
				setChioceItem(0);
			}else{
				finish();
			}
			
			break;
		case R.id.coach_manage_main_message_lin:
			Intent intentToMessage=new Intent(CoachManageMain.this,CourseManeage.class);
			intentToMessage.putExtra("message", "message");
			startActivity(intentToMessage);
			break;
		
		}
	}
	
	/**
	 * Lets a fragment override the back behaviour; ScrambleClienteleFragment sets it to true when
	 * its view is created.
	 */
	public void SetBackState(boolean mBack){
		this.isBack=mBack;
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // The back key is consumed here; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(isBack){
        		setChioceItem(0);
        	}else{
        		finish();
        	}
        	return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
