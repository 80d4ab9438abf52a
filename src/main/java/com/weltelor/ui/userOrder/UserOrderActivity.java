/*
 * Hosts a five-page ViewPager of order-list fragments under a row of five tabs, each made of a
 * container, a label and an underline view. The constants all through SingleCompleted (0–4) serve
 * both as the tab ids passed to ChooseItem and as the pager page indexes, matching the order in
 * which fragments are added to fragmentsList. Tab clicks and page swipes both go through
 * ChooseItem, which resets every tab to the plain color, highlights the chosen one and moves the
 * pager, so the highlight and the visible page stay in step. onCreate must bind the views and
 * fetch the fragment manager before the pager is built.
 */
package com.weltelor.ui.userOrder;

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
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.ValidityUtils;

import java.util.ArrayList;

/**
 * Serves as the host the order fragments cast getActivity() to, so they can use the executeRequest
 * and ui helpers it inherits from BaseFragmentActivity.
 */
public class UserOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout mLinearLayoutAll;
	private LinearLayout mLinearLayoutMian;
	private LinearLayout mLinearLayoutDai;
	private LinearLayout mLinearLayoutJinXing;
	private LinearLayout mLinearLayoutWan;

	private TextView mTextViewAll;
	private View mViewMainAll;
	private TextView mTextViewMian;
	private View mViewMain;
	private TextView mTextViewDai;
	private View mViewDai;
	private TextView mTextViewJinXing;
	private View mViewJinXing;
	private TextView mTextViewWan;
	private View mViewWan;
	private ImageView mImageViewBack;
	private ViewPager mViewPager;

	/**
	 * These values are also the fragments' positions in fragmentsList: 1 shows
	 * UserOrderDaiFragment, 2 UserOrderYiFragment, 3 UserOrderJingXingFragment and 4
	 * UserOrderCommentFragment.
	 */
	private static final int all = 0;
	private static final int GrabSingle = 1;
	private static final int HasReceivedSingle = 2;
	private static final int SingleIn = 3;
	private static final int SingleCompleted = 4;

	private ArrayList<Fragment> fragmentsList;
	private FragmentManager fragmentManager;

	private UserOrderAllFragment mOrderAllFragment;
	private UserOrderDaiFragment mOrderDaiFragment;
	private UserOrderYiFragment mOrderYiFragment;
	private UserOrderJingXingFragment mJingXingFragment;
	private UserOrderCommentFragment mOrderCommentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order);
		ValidityUtils.initSystemBar(UserOrderActivity.this);

		// Views must be bound first, because InitViewPager uses mViewPager and ends in ChooseItem,
		// which recolors the tab views.
		InitView();
		// Must be set before InitViewPager, which hands it to the pager adapter.
		fragmentManager = getSupportFragmentManager(); // 获得Fragment管理器

		InitViewPager();
		RegisterLinsenter();
	}

	private void InitView() {
		mLinearLayoutAll = (LinearLayout) findViewById(R.id.activity_user_order_all_lin);
		mTextViewAll = (TextView) findViewById(R.id.activity_user_order_all_tv);
		mViewMainAll = (View) findViewById(R.id.activity_user_order_all_view);

		mLinearLayoutMian = (LinearLayout) findViewById(R.id.activity_user_order_mianfei_lin);
		mTextViewMian = (TextView) findViewById(R.id.activity_user_order_mianfei_tv);
		mViewMain = (View) findViewById(R.id.activity_user_order_mianfei_view);

		mLinearLayoutDai = (LinearLayout) findViewById(R.id.activity_user_order_daifu_lin);
		mTextViewDai = (TextView) findViewById(R.id.activity_user_order_daifu_tv);
		mViewDai = (View) findViewById(R.id.activity_user_order_daifu_view);

		mLinearLayoutJinXing = (LinearLayout) findViewById(R.id.activity_user_order_jinxing_lin);
		mTextViewJinXing = (TextView) findViewById(R.id.activity_user_order_jinxing_tv);
		mViewJinXing = (View) findViewById(R.id.activity_user_order_jinxing_view);

		mLinearLayoutWan = (LinearLayout) findViewById(R.id.activity_user_order_wancheng_lin);
		mTextViewWan = (TextView) findViewById(R.id.activity_user_order_wancheng_tv);
		mViewWan = (View) findViewById(R.id.activity_user_order_wancheng_view);

		mImageViewBack = (ImageView) findViewById(R.id.activity_user_order_back);
		mViewPager = (ViewPager) findViewById(R.id.activity_user_order_viewpager);
	}

	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>(); // Fragment集合
		// Fragment的建立 用FragmentManager管理
		mOrderAllFragment = new UserOrderAllFragment();
		mOrderDaiFragment = new UserOrderDaiFragment();
		mOrderYiFragment = new UserOrderYiFragment();
		mJingXingFragment = new UserOrderJingXingFragment();
		mOrderCommentFragment = new UserOrderCommentFragment();

		// The insertion order defines the page indexes and must match the constants and the tab
		// mapping used in ChooseItem and onClick.
		fragmentsList.add(mOrderAllFragment);
		fragmentsList.add(mOrderDaiFragment);
		fragmentsList.add(mOrderYiFragment);
		fragmentsList.add(mJingXingFragment);
		fragmentsList.add(mOrderCommentFragment);

		mViewPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager,
				fragmentsList));
		mViewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		// The screen opens on page 0 with its tab highlighted.
		ChooseItem(all);
	}

	/**
	 * The back image and all five tabs share this activity's onClick, which dispatches by view id.
	 */
	private void RegisterLinsenter() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutMian.setOnClickListener(this);
		mLinearLayoutDai.setOnClickListener(this);
		mLinearLayoutJinXing.setOnClickListener(this);
		mLinearLayoutWan.setOnClickListener(this);
		mLinearLayoutAll.setOnClickListener(this);
	}

	/**
	 * Resets every tab label and underline to the normal color, so ChooseItem leaves exactly one
	 * tab highlighted.
	 */
	private void CanelColor() {
		mTextViewAll.setTextColor(getResources().getColor(R.color.text_color));
		mViewMainAll.setBackgroundColor(getResources().getColor(
				R.color.text_color));
		mTextViewMian.setTextColor(getResources().getColor(R.color.text_color));
		mViewMain.setBackgroundColor(getResources()
				.getColor(R.color.text_color));
		mTextViewDai.setTextColor(getResources().getColor(R.color.text_color));
		mViewDai.setBackgroundColor(getResources().getColor(R.color.text_color));
		mTextViewJinXing.setTextColor(getResources().getColor(
				R.color.text_color));
		mViewJinXing.setBackgroundColor(getResources().getColor(
				R.color.text_color));
		mTextViewWan.setTextColor(getResources().getColor(R.color.text_color));
		mViewWan.setBackgroundColor(getResources().getColor(R.color.text_color));
	}

	/**
	 * Takes a page index from 0 to 4; any other value leaves every tab unhighlighted and the pager
	 * where it was.
	 */
	public void ChooseItem(int item) {
		CanelColor();
		switch (item) {
		case all:
			mTextViewAll.setTextColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewMainAll.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			// Moving the pager fires onPageSelected, which calls ChooseItem again with the same
			// index; that second pass repaints the same tab.
			mViewPager.setCurrentItem(0);
			break;
		case GrabSingle:
			mTextViewMian.setTextColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewMain.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewPager.setCurrentItem(1);
			break;
		case HasReceivedSingle:
			mTextViewDai.setTextColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewDai.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewPager.setCurrentItem(2);
			break;
		case SingleIn:
			mTextViewJinXing.setTextColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewJinXing.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewPager.setCurrentItem(3);
			break;
		case SingleCompleted:
			mTextViewWan.setTextColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewWan.setBackgroundColor(getResources().getColor(
					R.color.coach_details_pressed));
			mViewPager.setCurrentItem(4);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_order_back:
			// The back image closes this screen.
			this.finish();
			break;
		// Each tab container maps to its page index; for example, the wancheng tab maps to
		// SingleCompleted (4).
		case R.id.activity_user_order_all_lin:
			ChooseItem(all);
			break;
		case R.id.activity_user_order_mianfei_lin:
			ChooseItem(GrabSingle);
			break;
		case R.id.activity_user_order_daifu_lin:
			ChooseItem(HasReceivedSingle);
			break;
		case R.id.activity_user_order_jinxing_lin:
			ChooseItem(SingleIn);
			break;
		case R.id.activity_user_order_wancheng_lin:
			ChooseItem(SingleCompleted);
			break;
		}
	}

	/**
	 * Keeps the tab highlight in step with swipes by passing each selected page index to
	 * ChooseItem.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The page index equals the tab constant, so each case forwards arg0 unchanged; any
			// other index is ignored.
			switch (arg0) {
			case all:
				ChooseItem(all);
				break;
			case GrabSingle:
				ChooseItem(GrabSingle);
				break;
			case HasReceivedSingle:
				ChooseItem(HasReceivedSingle);
				break;
			case SingleIn:
				ChooseItem(SingleIn);
				break;
			case SingleCompleted:
				ChooseItem(SingleCompleted);
				break;
			}
		}
	}

	/**
	 * Base-class hook left empty; the layout is set in onCreate instead.
	 */
	@Override
	public void contentView() {

	}

}
