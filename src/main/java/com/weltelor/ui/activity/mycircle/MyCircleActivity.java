/*
 * Shows a screen with two tabs, joined and created circles, each backed by its own fragment in one
 * shared container. A tap on a tab calls ChooseItem, which restyles both tab headers and then
 * calls setChioceItem. setChioceItem hides whichever fragments exist and adds or shows the chosen
 * one, all in a single transaction. Fragments are created lazily on first selection and kept
 * afterwards, so switching back shows the same instance with its loaded list. fragmentManager must
 * be set and InitView run before the first ChooseItem call.
 */
package com.weltelor.ui.activity.mycircle;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.ValidityUtils;

/**
 * 我的圈子
 *
 */
public class MyCircleActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout mLinearLayoutAdd;
	private ImageView mImageViewBack;
	private TextView mTextViewAdd;
	private LinearLayout mLinearLayoutCreater;
	private TextView mTextViewCreate;

	/**
	 * Tab indices used by both ChooseItem and setChioceItem; callers pass the literals 0 and 1,
	 * which must stay equal to these.
	 */
	private final int ADD = 0;
	private final int CREATE = 1;

	private FragmentManager fragmentManager;
	private MyCircleAddedFragment myCircleAddedFragment;
	private MyCircleCreateFragment myCircleCreateFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_circle);
		ValidityUtils.initSystemBar(this);
		InitView();
		fragmentManager = getSupportFragmentManager();
		// After recreation the manager has already restored the fragments; reuse them.
		myCircleAddedFragment = (MyCircleAddedFragment) fragmentManager.findFragmentByTag("MyCircleAddedFragment");
		myCircleCreateFragment = (MyCircleCreateFragment) fragmentManager.findFragmentByTag("MyCircleCreateFragment");
		// Always starts on the joined tab. After recreation, a restored created-circle fragment
		// found above is hidden by this call, so the screen returns to the joined tab rather than
		// the last one shown.
		ChooseItem(0);
		RegisterListener();
	}

	private void RegisterListener() {
		mLinearLayoutAdd.setOnClickListener(this);
		mLinearLayoutCreater.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	private void InitView() {
		mLinearLayoutAdd = (LinearLayout) findViewById(R.id.activity_my_circle_add_lin);
		mImageViewBack = (ImageView) findViewById(R.id.activity_my_circle_back);
		mTextViewAdd = (TextView) findViewById(R.id.activity_my_circle_add_tv);

		mLinearLayoutCreater = (LinearLayout) findViewById(R.id.activity_my_circle_create_lin);
		mTextViewCreate = (TextView) findViewById(R.id.activity_my_circle_create_tv);
	}

	/**
	 * Puts both tab headers into the unselected style so that ChooseItem only has to highlight
	 * one; without it the previously chosen tab would stay highlighted.
	 */
	private void clearBackgroud() {
		mLinearLayoutAdd.setBackgroundResource(R.drawable.bg_left_bian_gray);
		mLinearLayoutCreater.setBackgroundResource(R.drawable.bg_right_bian_gray);
		mTextViewAdd.setTextColor(getResources().getColor(R.color.coach_details_pressed));
		mTextViewCreate.setTextColor(getResources().getColor(R.color.coach_details_pressed));
	}

	/**
	 * Adding with a tag lets onCreate find the fragment again after recreation; an index other
	 * than 0 or 1 just hides both fragments and commits.
	 */
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case ADD: {
			if (myCircleAddedFragment == null) {
				myCircleAddedFragment = new MyCircleAddedFragment();
				transaction.add(R.id.activity_my_circle_fragment, myCircleAddedFragment, "MyCircleAddedFragment");
			} else {
				transaction.show(myCircleAddedFragment);
			}
		}
			break;

		case CREATE: {
			if (myCircleCreateFragment == null) {
				myCircleCreateFragment = new MyCircleCreateFragment();
				transaction.add(R.id.activity_my_circle_fragment, myCircleCreateFragment, "MyCircleCreateFragment");
			} else {
				transaction.show(myCircleCreateFragment);
			}
		}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (myCircleCreateFragment != null) {
			transaction.hide(myCircleCreateFragment);
		}
		if (myCircleAddedFragment != null) {
			transaction.hide(myCircleAddedFragment);
		}
	}

	@Override
	public void contentView() {
	}

	/**
	 * Visual state and fragment state change together here; calling setChioceItem directly would
	 * switch the content without updating the tab headers.
	 */
	public void ChooseItem(int item) {
		clearBackgroud();
		switch (item) {
		case ADD: {
			mLinearLayoutAdd.setBackgroundResource(R.drawable.bg_left_round_button);
			mTextViewAdd.setTextColor(getResources().getColor(R.color.white));
			setChioceItem(0);
		}
			break;
		case CREATE: {
			mLinearLayoutCreater.setBackgroundResource(R.drawable.bg_right_round_button);
			mTextViewCreate.setTextColor(getResources().getColor(R.color.white));
			setChioceItem(1);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_my_circle_back: {
			finish();
		}
			break;
		case R.id.activity_my_circle_add_lin: {
			ChooseItem(0);
		}
			break;
		case R.id.activity_my_circle_create_lin: {
			ChooseItem(1);
		}
			break;
		}
	}
}
