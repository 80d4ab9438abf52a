/*
 * Hosts the coach's two course tabs, check-in and messages, in one frame. Tab taps and the launch
 * intent both go through ChooseItem, which resets both tab styles, highlights the chosen one and
 * calls setChioceItem. That method hides every existing fragment, then either adds the chosen one
 * under its tag or shows it. Fragments are created on first use and kept afterwards, so switching
 * tabs preserves their state.
 */
package com.weltelor.ui.coachmanage.courseManage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;

/**
 * 
 * 教练管理二级页面
 * 
 *
 */
public class CourseManeage extends BaseFragmentActivity implements View.OnClickListener{

	// 扫描二维码
	private LinearLayout mLinearLayoutSign; // 签到

	// 消息
	private LinearLayout mLinearLayoutMessage; // 消息

	// 返回
	private LinearLayout mLinearLayoutBack;

	/**
	 * fragment管理器
	 */
	private FragmentManager fragmentManager;

	// 教練簽到fragment
	private CoachSignFragment mSignFragment;

	// 消息
	private MessageFragment mMessageFragment;
	
	private TextView mTextViewSign ,mTextViewMessage;

	private final static int SIGN = 0; // 签到

	private final static int MESSAGE = 1; // 消息

	private String mToMessage = "";

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);

		setContentView(R.layout.course_manage);

		InitView();

		fragmentManager = getSupportFragmentManager();
		// After recreation the manager has already restored the fragments; reuse them.
		mSignFragment = (CoachSignFragment) fragmentManager.findFragmentByTag("CoachSignFragment");
		mMessageFragment = (MessageFragment) fragmentManager.findFragmentByTag("MessageFragment");

		RegisterListener();

		// Only an extra exactly equal to message opens the messages tab; a missing extra gives
		// null and falls through to check-in.
		mToMessage = getIntent().getStringExtra("message");

		if ("message".equals(mToMessage)) {

			ChooseItem(MESSAGE);

		} else {

			ChooseItem(SIGN);
		}
	}

	private void RegisterListener() {

		mLinearLayoutBack.setOnClickListener(this);
		mLinearLayoutSign.setOnClickListener(this);
		mLinearLayoutMessage.setOnClickListener(this);

	}

	private void InitView() {

		mLinearLayoutBack = (LinearLayout) findViewById(R.id.coach_manage_main_back_lin);
		mLinearLayoutSign = (LinearLayout) findViewById(R.id.course_manage_sign_lin);
		mLinearLayoutMessage = (LinearLayout) findViewById(R.id.sourse_manage_message_lin);

		mTextViewSign = (TextView) findViewById(R.id.course_manage_sign_lin_tv);
		mTextViewMessage = (TextView) findViewById(R.id.sourse_manage_message_lin_tv);
	}

	/**
	 * 设置页卡
	 * 
	 * @param choiceItem
	 */
	public void setChioceItem(int choiceItem) {

		/**
		 * 开启事务
		 */
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		/**
		 * 隐藏所有的fragment
		 */
		hideFragments(fragmentTransaction);
		// Because hideFragments ran first, exactly one fragment is visible after commit, and an
		// unknown index leaves both hidden.
		switch (choiceItem) {
		case SIGN:
			/**
			 * 签到
			 */
			if (mSignFragment == null) {

				mSignFragment = new CoachSignFragment();

				fragmentTransaction.add(R.id.course_manage_framelayout, mSignFragment, "CoachSignFragment");
			} else {
				fragmentTransaction.show(mSignFragment);

			}

			break;
		case MESSAGE:
			/**
			 * 消息
			 */
			if (mMessageFragment == null) {

				mMessageFragment = new MessageFragment();

				fragmentTransaction.add(R.id.course_manage_framelayout, mMessageFragment, "MessageFragment");

			} else {

				fragmentTransaction.show(mMessageFragment);

			}

			break;

		default:
			break;
		}
		/**
		 * 提交事务
		 */

		fragmentTransaction.commit();
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param fragmentTransaction
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (mSignFragment != null) {
			fragmentTransaction.hide(mSignFragment);
		}

		if (mMessageFragment != null) {
			fragmentTransaction.hide(mMessageFragment);
		}
	}

	private void CanclClick() {

		// Puts both tabs back to the unselected background and black text, so ChooseItem only has
		// to highlight one.
		mLinearLayoutSign.setBackgroundResource(R.drawable.wb_sift_btn_bg);
		mTextViewSign.setTextColor(getResources().getColor(R.color.black));
		
		mLinearLayoutMessage.setBackgroundResource(R.drawable.wb_sift_btn_bg);
		mTextViewMessage.setTextColor(getResources().getColor(R.color.black));
	}
	
	/**
	 * 点击事件
	 * 
	 * @param itemIndex
	 */
	private void ChooseItem(int itemIndex) {

		CanclClick();

		switch (itemIndex) {
		case SIGN:

			setChioceItem(SIGN);

			mLinearLayoutSign.setBackgroundResource(R.drawable.abc_cab_background_top_holo_light);
			mTextViewSign.setTextColor(getResources().getColor(R.color.button_blue));
			break;
		case MESSAGE:

			setChioceItem(MESSAGE);

			mLinearLayoutMessage.setBackgroundResource(R.drawable.abc_cab_background_top_holo_light);
			mTextViewMessage.setTextColor(getResources().getColor(R.color.button_blue));
			break;
		default:
			break;
		}

	}

	/**
	 * Required by BaseFragmentActivity; it does nothing here because onCreate sets the layout
	 * itself.
	 */
	@Override
	public void contentView() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 签到
		case R.id.course_manage_sign_lin:

			ChooseItem(SIGN);

			break;

		// 消息
		case R.id.sourse_manage_message_lin:

			ChooseItem(MESSAGE);

			break;
		case R.id.coach_manage_main_back_lin:

			finish();

			break;
		default:
			break;
		}
	}
}
