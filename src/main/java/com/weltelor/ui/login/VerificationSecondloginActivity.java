/*
 * Hosts the login, find-password and register fragments in one frame and switches between them by
 * index, keeping only the chosen one visible. Each fragment is added under a fixed tag on first
 * use and afterwards only shown or hidden, so it keeps its state while hidden. The flag set on
 * each switch decides whether the back key returns to login or closes the activity. The fragments
 * call back into setChioceItem and StartShakeAanim, and use the request and UI-thread helpers
 * called on this activity.
 */
package com.weltelor.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;

public class VerificationSecondloginActivity extends BaseFragmentActivity {

	private VerificationLoginFragment loginFragment;
	private VerificationFindPassWordFragment findPassWordFragment;
	private VerificationRegisterFragment registerFragment;
	private FragmentManager fragmentManager;

	private LinearLayout mLinearLayoutBack;
	private TextView mTextViewTitle;
	/**
	 * True while find-password or register is shown; every switch sets it, so onCreate replaces
	 * this initial value.
	 */
	private boolean isGoToLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_login_main);
		fragmentManager = getSupportFragmentManager();
		// After recreation the manager has already restored the fragments; reuse them.
		loginFragment = (VerificationLoginFragment) fragmentManager.findFragmentByTag("VerificationLoginFragment");
		findPassWordFragment = (VerificationFindPassWordFragment) fragmentManager.findFragmentByTag("VerificationFindPassWordFragment");
		registerFragment = (VerificationRegisterFragment) fragmentManager.findFragmentByTag("VerificationRegisterFragment");
		InitView();
		// Runs after the lookups so that restored fragments are shown rather than added again.
		setChioceItem(0); // 默认显示登录页面

		mLinearLayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VerificationSecondloginActivity.this.finish();
			}
		});
	}

	/**
	 * 设置返回键是否回到登录页面
	 * 
	 * @param mIsLogin
	 *            是否回到登录页面
	 */
	public void SetGotoLogin(boolean mIsLogin) {
		isGoToLogin = mIsLogin;
	}

	/**
	 * View 初始化
	 */
	private void InitView() {
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.user_title_back_lin);
		mTextViewTitle = (TextView) findViewById(R.id.user_title_text);
	}

	/**
	 * 切换显示的Fragment: 0 登录, 1 忘记密码, 2 注册
	 * 
	 * @param index
	 */
	public void setChioceItem(int index) {
		// Any index outside 0 to 2 hides every fragment and commits with nothing shown.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);// 隐藏所有Fragment
		switch (index) {
		case 0:
			SetGotoLogin(false);
			if (loginFragment == null) {
				loginFragment = new VerificationLoginFragment();
				// The first visit adds the fragment with its tag; later visits only show it.
				transaction.add(R.id.verification_main_frame, loginFragment, "VerificationLoginFragment");
			} else {
				transaction.show(loginFragment);
			}
			break;
		case 1:
			SetGotoLogin(true);
			if (findPassWordFragment == null) {
				findPassWordFragment = new VerificationFindPassWordFragment();
				transaction.add(R.id.verification_main_frame,
						findPassWordFragment, "VerificationFindPassWordFragment");
			} else {
				transaction.show(findPassWordFragment);
			}
			break;
		case 2:
			SetGotoLogin(true);
			if (registerFragment == null) {
				registerFragment = new VerificationRegisterFragment();
				transaction.add(R.id.verification_main_frame, registerFragment, "VerificationRegisterFragment");
			} else {
				transaction.show(registerFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (loginFragment != null) {
			transaction.hide(loginFragment);
		}
		if (findPassWordFragment != null) {
			transaction.hide(findPassWordFragment);
		}
		if (registerFragment != null) {
			transaction.hide(registerFragment);
		}
	}

	@Override
	public void contentView() {
	}

	/**
	 * 震动动画
	 * 
	 * @param mView
	 *            需要震动的View
	 */
	public void StartShakeAanim(View mView) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		mView.startAnimation(shake);
	}

	/**
	 * 返回键: 回到登录页面或关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On find-password or register the back key returns to login; on login it closes the
			// activity; the event is consumed either way.
			if (isGoToLogin) {
				setChioceItem(0);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
