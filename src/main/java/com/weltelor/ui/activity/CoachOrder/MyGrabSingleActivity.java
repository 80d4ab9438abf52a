/*
 * Hosts five order-list pages in a ViewPager under a row of five tabs, each made of a container, a
 * text label and an underline view. Tapping a tab and swiping both end in ChooseItem: a tap
 * through onClick, a swipe through MyOnPageChangeListener.onPageSelected. ChooseItem resets every
 * tab to the plain color, highlights the chosen tab and moves the pager to its page. For this to
 * work, the tab indices, the page constants and the order of fragmentsList must agree. The page
 * fragments cast their host to this class to call executeRequest and ui, so they work only inside
 * it.
 */
package com.weltelor.ui.activity.CoachOrder;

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

public class MyGrabSingleActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Page indices; they match the order in which InitViewPager adds the fragments and the cases
	 * in ChooseItem.
	 */
	private static final int GrabSingle = 0;
	private static final int HasReceivedSingle = 1;
	private static final int SingleIn = 2;
	private static final int SingleCompleted = 3;
	private static final int Comment = 4;
	//免费抢单
	private LinearLayout mLinearLayoutMian;
	private TextView mTextViewMian;
	private View mViewMain;
	//待服务
	private LinearLayout mLinearLayoutDai;
	private TextView mTextViewDai;
	private View mViewDai;
	//进行中
	private LinearLayout mLinearLayoutJinXing;
	private TextView mTextViewJinXing;
	private View mViewJinXing;
	//完成
	private LinearLayout mLinearLayoutWan;
	private TextView mTextViewWan;
	private View mViewWan;
	//评论
	private LinearLayout mLinearLayoutComment;
	private TextView mTextViewComment;
	private View mViewComment;
	//返回键
	private ImageView mImageViewBack;
	//内容展示
	private ViewPager mViewPager;
	/**
	 * A fragment's position in this list is its page index in the pager.
	 */
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Passed to MyFragmentPagerAdapter, so it must be set before InitViewPager runs.
	 */
	private FragmentManager fragmentManager;
	private GrabSingleFragment mGrabSingleFragment;
	private HasReceivedSingleFragment mHasReceivedSingleFragment;
	private SingleInFragment mSingleInFragment;
	private SingleCompletedFragment mSingleCompletedFragment;
	private CommentFragment mCommentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the views must be found before InitViewPager and RegisterLinsenter use
		// them, and fragmentManager must be set before the pager adapter is built.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_grab_single);
		ValidityUtils.initSystemBar(this);
		InitView();
		fragmentManager = getSupportFragmentManager();
		InitViewPager();
		RegisterLinsenter();

	}

	/**
	 * Looks up the container, label and underline of each tab so that CanelColor and ChooseItem
	 * can recolor them and RegisterLinsenter can attach clicks.
	 */
	private void InitView() {
		//免费抢单
		mLinearLayoutMian = (LinearLayout) findViewById(R.id.activity_my_grab_single_mianfei_lin);
		mTextViewMian = (TextView) findViewById(R.id.activity_my_grab_single_mianfei_tv);
		mViewMain = findViewById(R.id.activity_my_grab_single_mianfei_view);
		//待服务
		mLinearLayoutDai = (LinearLayout) findViewById(R.id.activity_my_grab_single_daifu_lin);
		mTextViewDai = (TextView) findViewById(R.id.activity_my_grab_single_daifu_tv);
		mViewDai = findViewById(R.id.activity_my_grab_single_daifu_view);
		//进行中
		mLinearLayoutJinXing = (LinearLayout) findViewById(R.id.activity_my_grab_single_jinxing_lin);
		mTextViewJinXing = (TextView) findViewById(R.id.activity_my_grab_single_jinxing_tv);
		mViewJinXing = findViewById(R.id.activity_my_grab_single_jinxing_view);
		//完成
		mLinearLayoutWan = (LinearLayout) findViewById(R.id.activity_my_grab_single_wancheng_lin);
		mTextViewWan = (TextView) findViewById(R.id.activity_my_grab_single_wancheng_tv);
		mViewWan = findViewById(R.id.activity_my_grab_single_wancheng_view);
		//返回键
		mImageViewBack = (ImageView) findViewById(R.id.activity_coach_grab_single_back);
		//ViewPager
		mViewPager = (ViewPager) findViewById(R.id.activity_my_grab_single_viewpager);
		//评论
		mLinearLayoutComment = (LinearLayout) findViewById(R.id.activity_my_grab_single_comment_lin);
		mTextViewComment = (TextView) findViewById(R.id.activity_my_grab_single_comment_tv);
		mViewComment = findViewById(R.id.activity_my_grab_single_comment_view);
	}
	/**
	 * Keeps the highlighted tab in step with the visible page when the user swipes; the two scroll
	 * callbacks do nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each page index maps to the tab with the same index; any other value is ignored.
			switch (arg0) {
			case GrabSingle:
				ChooseItem(0);
				break;
			case HasReceivedSingle:
				ChooseItem(1);
				break;
			case SingleIn:
				ChooseItem(2);
				break;
            case SingleCompleted:
            	ChooseItem(3);
				break;
            case Comment:
            	ChooseItem(4);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Creates one instance of each page fragment and adds them in tab order, so a fragment's list
	 * position is its page index.
	 */
	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		mGrabSingleFragment = new GrabSingleFragment();
		mHasReceivedSingleFragment = new HasReceivedSingleFragment();
		mSingleInFragment = new SingleInFragment();
		mSingleCompletedFragment = new SingleCompletedFragment();
		mCommentFragment = new CommentFragment();
		fragmentsList.add(mGrabSingleFragment);
		fragmentsList.add(mHasReceivedSingleFragment);
		fragmentsList.add(mSingleInFragment);
		fragmentsList.add(mSingleCompletedFragment);
		fragmentsList.add(mCommentFragment);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager,fragmentsList));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setCurrentItem(0);
		// Called directly so the first tab is highlighted at start-up without depending on a
		// page-change callback.
		ChooseItem(0);
	}

	private void RegisterLinsenter() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutMian.setOnClickListener(this);
		mLinearLayoutDai.setOnClickListener(this);
		mLinearLayoutJinXing.setOnClickListener(this);
		mLinearLayoutWan.setOnClickListener(this);
		mLinearLayoutComment.setOnClickListener(this);
	}

	/**
	 * Sets every label and underline back to text_color; ChooseItem calls this first, so at most
	 * one tab is highlighted at a time.
	 */
	private void CanelColor() {
		mTextViewMian.setTextColor(getResources().getColor(R.color.text_color));
		mViewMain.setBackgroundColor(getResources().getColor(R.color.text_color));
		mTextViewDai.setTextColor(getResources().getColor(R.color.text_color));
		mViewDai.setBackgroundColor(getResources().getColor(R.color.text_color));
		mTextViewJinXing.setTextColor(getResources().getColor(R.color.text_color));
		mViewJinXing.setBackgroundColor(getResources().getColor(R.color.text_color));
		mTextViewWan.setTextColor(getResources().getColor(R.color.text_color));
		mViewWan.setBackgroundColor(getResources().getColor(R.color.text_color));
		mTextViewComment.setTextColor(getResources().getColor(R.color.text_color));
		mViewComment.setBackgroundColor(getResources().getColor(R.color.text_color));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_coach_grab_single_back:
			finish();
			break;
		case R.id.activity_my_grab_single_mianfei_lin:
			ChooseItem(0);
			break;
		case R.id.activity_my_grab_single_daifu_lin:
			ChooseItem(1);
			break;
		case R.id.activity_my_grab_single_jinxing_lin:
			ChooseItem(2);
			break;
		case R.id.activity_my_grab_single_wancheng_lin:
			ChooseItem(3);
			break;
		case R.id.activity_my_grab_single_comment_lin:
			ChooseItem(4);
			break;
		default:
			break;
		}
	}
	/**
	 * Example: ChooseItem(3) resets all five tabs, colors mTextViewWan and mViewWan with
	 * coach_details_pressed and shows page 3. An item outside 0 to 4 leaves every tab plain and
	 * the page unchanged.
	 */
	public void ChooseItem(int item) {
		CanelColor();
		switch (item) {
		case 0:
			mTextViewMian.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mViewMain.setBackgroundColor(getResources().getColor(R.color.coach_details_pressed));
			mViewPager.setCurrentItem(0);
			break;
		case 1:
			mTextViewDai.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mViewDai.setBackgroundColor(getResources().getColor(R.color.coach_details_pressed));
			mViewPager.setCurrentItem(1);
			break;
		case 2:
			mTextViewJinXing.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mViewJinXing.setBackgroundColor(getResources().getColor(R.color.coach_details_pressed));
			mViewPager.setCurrentItem(2);
			break;
		case 3:
			mTextViewWan.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mViewWan.setBackgroundColor(getResources().getColor(R.color.coach_details_pressed));
			mViewPager.setCurrentItem(3);
			break;
		case 4:
			mTextViewComment.setTextColor(getResources().getColor(R.color.coach_details_pressed));
			mViewComment.setBackgroundColor(getResources().getColor(R.color.coach_details_pressed));
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty; the layout is set in onCreate with setContentView.
	 */
	@Override
	public void contentView() {
		
	}
}
