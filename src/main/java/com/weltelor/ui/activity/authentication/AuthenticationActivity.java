/*
 * Coach-verification screen with two tabs, field and free, each backed by a fragment in a
 * ViewPager. After the pager's first layout it looks up the locally stored user and, if there is
 * one, asks the server for that user's verification status using the user's api_key. A success
 * selects the tab matching is_coach and passes the returned data to that fragment. A failure falls
 * back to data saved in SharedPreferences, if any was stored. Tab buttons, swiping and these
 * callbacks all go through ChooseItem, which keeps the highlighted button and the pager page in
 * step.
 */
package com.weltelor.ui.activity.authentication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.MyFragmentPagerAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachProveDataEntry;
import com.weltelor.entry.RequestCoachProveEntry;
import com.weltelor.entry.SaveCoachAuthenticationEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 教练认证
 * 
 */
public class AuthenticationActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * FIELD and FREE double as pager indices: FIELD is page 0 (the field fragment) and FREE is
	 * page 1.
	 */
	public final static int FIELD = 0;
	public final static int FREE = 1;
	private LinearLayout mLinearLayoutField;
	private LinearLayout mLinearLayoutFree;
	private TextView mTextViewField;
	private TextView mTextViewFree;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private FragmentManager fragmentManager;
	private FieldAuthenticationFragment mFieldAuthenticationFragment;
	private FreeAuthenticationoFragment mFreeAuthenticationoFragment;
	private ImageView mImageViewBack;
	private CoachProveDataEntry mDataEntry;
	/**
	 * The is_coach value of the last successful response; only "2" and "3" select a tab.
	 */
	private String IsCoach;
	private UserEntry mUserEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
    	ValidityUtils.initSystemBar(this);
		InitView();
		// The pager creates both pages on its first layout; the request waits for it so that its
		// answer always finds the fragments' views.
		mPager.post(new Runnable() {
			@Override
			public void run() {
				InitData();
			}
		});
		// Must be set before InitViewPager, which hands it to the pager adapter.
		fragmentManager = getSupportFragmentManager();
		InitViewPager();
		RegisterLisenter();
	}

	/**
	 * With no stored user no request is sent, and the screen stays on the field tab chosen in
	 * InitViewPager.
	 */
	private void InitData() {
		// 当前界面查看教练认证情况
		mUserEntry = UserManager.get(this).query();
		if (mUserEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestData(mHashMap);		
		}
	}

	/**
	 * Runs RequestCoachProve in a BackgroundExecutor task; the response goes to successData, and a
	 * WeltelorException's result goes to failFilter.
	 */
	private void RequestData(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance((getApplicationContext()))
							.RequestCoachProve(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}

			}

		});
	}
	/**
	 * Null data leaves the tabs as they are, and is_coach values other than "2" and "3", null
	 * included, select nothing. ChooseItem switches to the page before its fragment gets the data.
	 * Example: is_coach "3" moves the pager to page 1 and fills the free fragment.
	 */
	private void successData(final RequestCoachProveEntry requestVenueList) {
		ui(new Runnable() {

			@Override
			public void run() {
				mDataEntry = requestVenueList.getData();
				if (mDataEntry != null) {
					IsCoach = mDataEntry.getIs_coach();
					if ("2".equals(IsCoach)) {//球场
						ChooseItem(AuthenticationActivity.FIELD);
						mFieldAuthenticationFragment.SetData(mDataEntry, IsCoach);
					} else if ("3".equals(IsCoach)) {//个人
						ChooseItem(AuthenticationActivity.FREE);
						mFreeAuthenticationoFragment.SetData(mDataEntry, IsCoach);
					}
				}
			}
		});
	}
	/**
	 * The error result is ignored. Saved data is read only when LoadCoachStatus returns true. A
	 * chooseStatus of "2" restores it into the field fragment, and any other value, null included,
	 * restores it into the free one.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {

				if (SharedPreferencesUtil
						.LoadCoachStatus(AuthenticationActivity.this)) {
					SaveCoachAuthenticationEntry mEntry = SharedPreferencesUtil.LoadCoachDate(AuthenticationActivity.this);
					if (mEntry != null) {
						String mString = mEntry.getChooseStatus();
						if("2".equals(mString)){
							ChooseItem(AuthenticationActivity.FIELD);
							mFieldAuthenticationFragment.SaveCoach(mEntry);
						}else{
							ChooseItem(AuthenticationActivity.FREE);
							mFreeAuthenticationoFragment.SaveCoach(mEntry);
						}
					}
					
				}
			}

		});
	}

	private void InitView() {
		mPager = (ViewPager) findViewById(R.id.activity_authentication_pager);
		mLinearLayoutField = (LinearLayout) findViewById(R.id.activity_authentication_field_lin);
		mLinearLayoutFree = (LinearLayout) findViewById(R.id.activity_authentication_free_lin);
		mTextViewField = (TextView) findViewById(R.id.activity_authentication_field_tv);
		mTextViewFree = (TextView) findViewById(R.id.activity_authentication_free_tv);
		mImageViewBack = (ImageView) findViewById(R.id.activity_authentication_icon_back);
	}

	/**
	 * Both fragments are added in FIELD, FREE order before the adapter is set, so list positions
	 * equal those constants. ChooseItem(FIELD) gives the initial highlight.
	 */
	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		mFieldAuthenticationFragment = new FieldAuthenticationFragment();
		mFreeAuthenticationoFragment = new FreeAuthenticationoFragment();
		fragmentsList.add(mFieldAuthenticationFragment);
		fragmentsList.add(mFreeAuthenticationoFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager,
				fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
		ChooseItem(FIELD);
	}

	private void RegisterLisenter() {
		mLinearLayoutField.setOnClickListener(this);
		mLinearLayoutFree.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	/**
	 * Keeps the tab buttons in step with swipes by mapping the selected page back to FIELD or
	 * FREE; positions other than 0 and 1 are ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				ChooseItem(FIELD);
				break;
			case 1:
				ChooseItem(FREE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Resets both buttons to the unselected look first, then highlights the chosen one and shows
	 * its page. Values other than FIELD and FREE leave both buttons unhighlighted.
	 */
	public void ChooseItem(int item) {
		clearBackgroud();
		switch (item) {
		case FIELD:
			mLinearLayoutField
					.setBackgroundResource(R.drawable.bg_button_violet);
			mTextViewField.setTextColor(getResources().getColor(R.color.white));
			mPager.setCurrentItem(0);
			break;

		case FREE:
			mLinearLayoutFree.setBackgroundResource(R.drawable.bg_button_violet);
			mTextViewFree.setTextColor(getResources().getColor(R.color.white));
			mPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private void clearBackgroud() {
		mLinearLayoutField
				.setBackgroundResource(R.drawable.bg_linearlayout_bian_violet);
		mLinearLayoutFree
				.setBackgroundResource(R.drawable.bg_linearlayout_bian_violet);
		mTextViewField.setTextColor(getResources().getColor(
				R.color.coach_details_pressed));
		mTextViewFree.setTextColor(getResources().getColor(
				R.color.coach_details_pressed));
	}

	@Override
	public void contentView() {
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_authentication_icon_back:
			finish();
			break;
		case R.id.activity_authentication_field_lin:
			ChooseItem(FIELD);
			break;
		case R.id.activity_authentication_free_lin:
			ChooseItem(FREE);
			break;
		default:
			break;
		}
	}
}
