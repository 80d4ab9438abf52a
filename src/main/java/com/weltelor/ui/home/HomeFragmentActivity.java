/*
 * Hosts the main screen: a four-tab bottom bar over one FrameLayout that swaps between home,
 * venue, coach and personal-centre fragments. A tab click or the intent "type" extra goes to
 * ChooseItem, which resets every tab's look, asks setChioceItem to hide each created fragment and
 * add or show the chosen one in a single transaction, then highlights the chosen tab. The fragment
 * fields double as a cache: a null field means the next visit creates and adds a new fragment
 * under a fixed tag. The personal-centre tab depends on the stored login state and the user's
 * Is_Coach value, and a result code from a launched activity picks the centre afterwards. It also
 * starts JPush, tracks foreground state and registers a receiver for pushed messages.
 */
package com.weltelor.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.ui.mydetails.CoachPersonalCenterFragment;
import com.weltelor.ui.mydetails.UserPersonalCenterFragment;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.DialogUitl;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;

public class HomeFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Indices shared by ChooseItem, setChioceItem and the incoming "type" extra; LOGIN also serves
	 * as the request code for the login screen.
	 */
	public static final int HOME = 0;
	public static final int COCAH = 1;
	public static final int COURSE = 2;
	public static final int VENUE = 3;
	public static final int USERDETAILES = 4;
	public static final int LOGIN = 5;
	public static final int FINDPASSWORD= 6;
	public static final int REGISTER = 7;
	public static final int COACHDETAILES = 8;
	private ImageView mImageViewHome;
	private ImageView mImageViewVenue;
	private ImageView mImageViewCoach;
	private ImageView mImageViewMy;
	private TextView mTextViewHome;
	private TextView mTextViewVenue;
	private TextView mTextViewCoach;
	private TextView mTextVieMy;
	private LinearLayout mLinearLayoutHome;
	private LinearLayout mLinearLayoutVenue;
	private LinearLayout mLinearLayoutCoach;
	private LinearLayout mLinearLayoutMy;
	private FragmentManager fragmentManager;
	private HomeFragment mHomeFragment;
	private VenueFragment mVenueFragment;
	private CoachFragment mCoachFragment;
	private CourseFragment mSourceFragment;
	private UserPersonalCenterFragment mMyDetailsFragment;
	private CoachPersonalCenterFragment mCoachDetailsFragment;
	private FrameLayout mFrameLayout;
	private int mType;
	/**
	 * Set to -1 by a coach-tab click, or to the home screen's pick by HomeChooseType; read back
	 * through getHomeChooseType.
	 */
	private int homeChooseType;
	/**
	 * Static, so every instance shares it; it is true between onResume and onPause.
	 */
	public static boolean isForeground = false;

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	/**
	 * Gate for ui(): while false, posted runnables are dropped.
	 */
	private boolean isActivityActive = true;
	private MessageReceiver mMessageReceiver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		ValidityUtils.initSystemBar(this);
		setContentView(R.layout.home_main);

		InitView();
		fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager has already restored the fragments, so reattaching
		// them by the same tags setChioceItem uses keeps it from adding a second copy of each. If
		// a tag did not match, the field would stay null, hideFragments would skip the restored
		// fragment, and it would remain visible under the newly added one.
		if (arg0 != null) {
			mHomeFragment = (HomeFragment) fragmentManager.findFragmentByTag("HomeFragment");
			mCoachFragment = (CoachFragment) fragmentManager.findFragmentByTag("CoachFragment");
			mSourceFragment = (CourseFragment) fragmentManager.findFragmentByTag("CourseFragment");
			mVenueFragment = (VenueFragment) fragmentManager.findFragmentByTag("VenueFragment");
			mMyDetailsFragment = (UserPersonalCenterFragment) fragmentManager.findFragmentByTag("UserPersonalCenterFragment");
			mCoachDetailsFragment = (CoachPersonalCenterFragment) fragmentManager.findFragmentByTag("CoachPersonalCenterFragment");
		}
		RegistrerListener();
		init();
		if (!NetWorkUtils.checkNetworkConnection(this)) {
			NetWorkUtils.setNetworkMethod(this);
		}
		// The receiver registered here is unregistered in onDestroy.
		registerMessageReceiver();
		// A missing extra yields -1 and falls back to the home tab; for example, type 4 opens the
		// user centre directly.
		mType = getIntent().getIntExtra("type", -1);
		if (mType == -1) {
			ChooseItem(HOME);
		} else {
			ChooseItem(mType);
		}

	}

	/**
	 * Only the four tab containers get the click listener; onClick tells them apart by view id.
	 */
	private void RegistrerListener() {
		mLinearLayoutHome.setOnClickListener(this);
		mLinearLayoutCoach.setOnClickListener(this);
		mLinearLayoutMy.setOnClickListener(this);
		mLinearLayoutVenue.setOnClickListener(this);

	}

	private void InitView() {
		mLinearLayoutHome = (LinearLayout) findViewById(R.id.show_home_lin);
		mLinearLayoutVenue = (LinearLayout) findViewById(R.id.show_home_venue_lin);
		mLinearLayoutCoach = (LinearLayout) findViewById(R.id.show_home_coach_lin);
		mLinearLayoutMy = (LinearLayout) findViewById(R.id.show_home_sgin_lin);
		mImageViewHome = (ImageView) findViewById(R.id.show_home_lin_img);
		mImageViewVenue = (ImageView) findViewById(R.id.show_home_venue_lin_img);
		mImageViewCoach = (ImageView) findViewById(R.id.show_home_coach_lin_img);
		mImageViewMy = (ImageView) findViewById(R.id.show_home_sgin_lin_img);
		mTextViewHome = (TextView) findViewById(R.id.show_home_lin_tv);
		mTextViewVenue = (TextView) findViewById(R.id.show_home_venue_lin_tv);
		mTextViewCoach = (TextView) findViewById(R.id.show_home_coach_lin_tv);
		mTextVieMy = (TextView) findViewById(R.id.show_home_sgin_lin_tv);
		mFrameLayout = (FrameLayout) findViewById(R.id.home_show_framelayout);

	}

	/**
	 * 选择不同的fragment
	 * 
	 * @param index
	 *            传过来的值为跳转到相应的fragment
	 */
	public void setChioceItem(int index) {

		// The hides and the add-or-show are committed as one transaction, so only the chosen
		// fragment is visible afterwards. Fragments are added once and from then on only hidden or
		// shown, so each keeps its state between visits.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有的Fragment
		hideFragments(transaction);

		switch (index) {
		case HOME:
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
				transaction
						.add(R.id.home_show_framelayout,
								mHomeFragment, "HomeFragment");
			} else {
				transaction.show(mHomeFragment);
			}
			break;
		case COCAH:
			if (mCoachFragment == null) {
				mCoachFragment = new CoachFragment();
				transaction.add(R.id.home_show_framelayout, mCoachFragment, "CoachFragment");
			} else {
				transaction.show(mCoachFragment);
			}
			break;
		case COURSE:

			if (mSourceFragment == null) {
				mSourceFragment = new CourseFragment();
				transaction
						.add(R.id.home_show_framelayout,
								mSourceFragment, "CourseFragment");
			} else {
				transaction.show(mSourceFragment);
			}
			break;
		case VENUE:

			if (mVenueFragment == null) {
				mVenueFragment = new VenueFragment();
				transaction
						.add(R.id.home_show_framelayout,
								mVenueFragment, "VenueFragment");
			} else {
				transaction.show(mVenueFragment);
			}
			break;

		case USERDETAILES:

			if (mMyDetailsFragment == null) {
				mMyDetailsFragment = new UserPersonalCenterFragment();
				transaction.add(R.id.home_show_framelayout, mMyDetailsFragment, "UserPersonalCenterFragment");
			} else {
				transaction.show(mMyDetailsFragment);
			}

			break;
		case COACHDETAILES:
			if (mCoachDetailsFragment == null) {
				mCoachDetailsFragment = new CoachPersonalCenterFragment();
				transaction.add(R.id.home_show_framelayout,
						mCoachDetailsFragment, "CoachPersonalCenterFragment");
			} else {
				transaction.show(mCoachDetailsFragment);
			}

			break;
		// Any other index commits only the hides, which leaves the container showing nothing.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Detaches the current user centre in its own committed transaction; callers then null the
	 * field so the next setChioceItem adds a fresh one.
	 */
	private void removeMyDetails() {
		if (mMyDetailsFragment != null) {
			fragmentManager.beginTransaction().remove(mMyDetailsFragment).commit();
		}
	}

	/**
	 * 隐藏所有的fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mHomeFragment != null) {
			transaction.hide(mHomeFragment);
		}
		if (mCoachFragment != null) {
			transaction.hide(mCoachFragment);
		}
		if (mSourceFragment != null) {
			transaction.hide(mSourceFragment);
		}
		if (mMyDetailsFragment != null) {
			transaction.hide(mMyDetailsFragment);
		}
		if (mCoachDetailsFragment != null) {
			transaction.hide(mCoachDetailsFragment);
		}
		if (mVenueFragment != null) {
			transaction.hide(mVenueFragment);
		}
	}

	/**
	 * 重置其他的按钮为普通图片色
	 */
	private void CanclClick() {
		// Puts all four tabs in their unselected look; ChooseItem calls this first and then
		// restyles only the chosen tab.
		mImageViewHome
				.setBackgroundResource(R.drawable.icon_home_selector_normal);
		mImageViewVenue
				.setBackgroundResource(R.drawable.icon_venue_selector_normal);
		mImageViewCoach
				.setBackgroundResource(R.drawable.icon_coach_seletor_normal);
		mImageViewMy
				.setBackgroundResource(R.drawable.icon_sign_selector_normal);
		mTextViewHome.setTextColor(getResources().getColor(R.color.white));
		mTextViewVenue.setTextColor(getResources().getColor(R.color.white));
		mTextViewCoach.setTextColor(getResources().getColor(R.color.white));
		mTextVieMy.setTextColor(getResources().getColor(R.color.white));

	}

	/**
	 * 从首页点击教练跳转过来
	 * 
	 * @param item
	 *            首页选择的类型
	 */
	public void HomeChooseType(int item) {
		homeChooseType = item;
		// Clearing the field makes setChioceItem add a new CoachFragment instead of showing the
		// previous one.
		mCoachFragment = null;
		ChooseItem(1);
	}

	public int getHomeChooseType() {
		return homeChooseType;
	}

	/**
	 * 单前的界面
	 * 
	 * @param item
	 */
	public void ChooseItem(int item) {
		CanclClick();
		// The fragment index passed on equals the tab constant, for example VENUE 3 leads to
		// setChioceItem(3).
		switch (item) {
		case HOME:
			setChioceItem(0);
			mTextViewHome.setTextColor(getResources()
					.getColor(R.color.icon_green));
			mImageViewHome
					.setBackgroundResource(R.drawable.icon_home_selector_pressed);
			break;

		case COCAH:
			setChioceItem(1);
			mTextViewCoach.setTextColor(getResources().getColor(
					R.color.icon_green));
			mImageViewCoach
					.setBackgroundResource(R.drawable.icon_coach_seletor_pressed);
			break;
		case VENUE:
			setChioceItem(3);
			mTextViewVenue.setTextColor(getResources().getColor(
					R.color.icon_green));
			mImageViewVenue
					.setBackgroundResource(R.drawable.icon_venue_selector_pressed);
			break;
		case USERDETAILES:
			setChioceItem(4);
			mTextVieMy.setTextColor(getResources()
					.getColor(R.color.icon_green));
			mImageViewMy
					.setBackgroundResource(R.drawable.icon_sign_selector_pressed);
			break;
		case COACHDETAILES:
			// Shows the coach centre but highlights the same "my" tab as the user centre.
			setChioceItem(8);
			mTextVieMy.setTextColor(getResources()
					.getColor(R.color.icon_green));
			mImageViewMy
					.setBackgroundResource(R.drawable.icon_sign_selector_pressed);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_home_lin:
			ChooseItem(HOME);

			break;

		case R.id.show_home_venue_lin:
			ChooseItem(VENUE);
			break;

		case R.id.show_home_coach_lin:
			// -1 records that the coach tab was opened from the bar rather than from a home-screen
			// pick.
			homeChooseType = -1;
			ChooseItem(COCAH);
			break;

		case R.id.show_home_sgin_lin:
			// When no login state is stored, the login screen opens instead, and its result comes
			// back through onActivityResult.
			if (SharedPreferencesUtil.LoadLoginState(HomeFragmentActivity.this)) {

				UserEntry mUserEntry = UserManager.get(
						HomeFragmentActivity.this).query();
				// A null user, or an Is_Coach value other than "0" or "1", leaves the current
				// screen unchanged.
				if (mUserEntry != null) {
					if (mUserEntry.getIs_Coach().equals("0")) {
						// The user centre is rebuilt on every visit so that it shows fresh data.
						// The coach centre is reused. 旧的先移除，免得留在新的下面仍然显示
						removeMyDetails();
						mMyDetailsFragment = null;
						ChooseItem(USERDETAILES);
					} else if (mUserEntry.getIs_Coach().equals("1")) {
						ChooseItem(COACHDETAILES);
					}
				}
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.putExtra("type", 0);
				startActivityForResult(intent, LOGIN);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Dispatches on the result code, not the request code, so any launched activity returning
		// 1, 2 or 9 reaches these branches. For example, a login that returns 1 for a user whose
		// Is_Coach is "1" opens the coach centre.
		switch (arg1) {
		case 1:

			UserEntry mUserEntry = UserManager.get(
					HomeFragmentActivity.this).query();
			if (mUserEntry != null) {
				if (mUserEntry.getIs_Coach().equals("0")) {
					ChooseItem(USERDETAILES);
				} else if (mUserEntry.getIs_Coach().equals("1")) {
					ChooseItem(COACHDETAILES);
				}
			}
			break;
		case 2:
			ChooseItem(HOME);
			// Both centre fields are cleared after switching home, so the next "my" tap creates
			// new centre fragments.
			mMyDetailsFragment = null;
			mCoachDetailsFragment = null;
			break;
		
		case 9:
			// This is the same rebuild as a user-centre tab click: remove the old fragment, clear
			// the field, then add a new one.
			removeMyDetails();
			mMyDetailsFragment = null;
			ChooseItem(USERDETAILES);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void executeRequest(BackgroundExecutor.Task task) {
		// Hands the task to BackgroundExecutor so it does not run inline on the caller's thread.
		BackgroundExecutor.execute(task);
	}

	@Override
	public void ui(Runnable runnable) {
		// Runnables posted after setActivityActive(false) are dropped instead of being run on the
		// UI thread.
		if (isActivityActive)
			this.runOnUiThread(runnable);
	}

	@Override
	public void setActivityActive(boolean isActivityActive) {
		this.isActivityActive = isActivityActive;
	}

	/**
	 * 设置晃动的动画效果
	 */
	public void StartShakeAanim(View mView) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake); // 加载动画资源文件
		mView.startAnimation(shake); // 给组件播放动画效果
	}

	/**
	 * 点击退出监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit confirmation instead of finishing straight away; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			DialogUitl.dialog(HomeFragmentActivity.this,
					"你确定退出？", "确定", "取消");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		// 初始化激光推送服务，启动推送
		JPushInterface.init(getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}



	/**
	 * Nothing happens here; the layout is set in onCreate.
	 */
	@Override
	public void contentView() {

	}

	@Override
	protected void onResume() {
		isForeground = true;
		// JPush receives onResume and onPause calls that mirror the static isForeground flag.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// This pairs with registerMessageReceiver in onCreate, so the receiver lives only as long
		// as the activity.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in registerMessageReceiver is handled, and the text comes
			// from the KEY_MESSAGE and KEY_EXTRAS extras.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
			}
		}
	}

	/**
	 * Builds a filter for the single MESSAGE_RECEIVED_ACTION and keeps the receiver in a field so
	 * onDestroy can unregister the same instance.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY); // 设置接收的优先级
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

}
