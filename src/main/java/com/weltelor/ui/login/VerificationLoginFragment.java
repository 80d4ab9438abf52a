/*
 * Collects an account and password, checks them on the UI, then signs in through the Weltelor API
 * on a background task supplied by the hosting VerificationSecondloginActivity. The click handler
 * fills mUserName and mPassword before Login runs, and the background task reads those fields.
 * Results come back through the activity's ui method, which runs successLogin or loginFail on the
 * UI thread; both dismiss the loading dialog first. On a rescode of "200" the member data is
 * written to shared preferences and to the local user record, and the host activity finishes. The
 * fragment depends on being attached to VerificationSecondloginActivity, since getActivity() is
 * cast to it.
 */
package com.weltelor.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.DetailResult;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.User;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

/**
 * 带有验证登录的Fragment
 * 
 */
public class VerificationLoginFragment extends BaseFragment implements
		View.OnClickListener {
	/** 忘记密码文本 **/
	private TextView mFindPasswordTv;
	/** 提交按钮 **/
	private Button mButton;
	/** 注册文本 **/
	private TextView mRegisterTv;
	/** 帐号 **/
	private String mUserName;
	/** 密码 **/
	private String mPassword;
	/**
	 * Account and password inputs; their text is copied into mUserName and mPassword on each
	 * submit click.
	 */
	private WeltelorEditText mWeltelorEditTextAccount, mWeltelorEditTextPassword;
	/**
	 * Host activity, cast once in onCreateView; used for the shake animation, page switching and
	 * finishing after login.
	 */
	private VerificationSecondloginActivity mActivity;
	private View mView;
	private int mItemWidth;// 屏幕宽度
	private MyLoadingDialog myLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.user_login_fragment, null);
		mActivity = (VerificationSecondloginActivity) getActivity();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The loading dialog is a third of the screen width in both dimensions, e.g. a 1080 px
		// wide screen gives a 360 x 360 dialog.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "",
				mItemWidth / 3, mItemWidth / 3);
		InitView();
		RegisterListener();
		return mView;
	}

	/**
	 * 注册监听器
	 */
	private void RegisterListener() {
		mFindPasswordTv.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void InitView() {
		mFindPasswordTv = (TextView) mView
				.findViewById(R.id.user_login_find_password_tv);
		mWeltelorEditTextAccount = (WeltelorEditText) mView
				.findViewById(R.id.user_login_phone_edit);
		mWeltelorEditTextPassword = (WeltelorEditText) mView
				.findViewById(R.id.user_login_password_edit);
		mButton = (Button) mView.findViewById(R.id.user_login_btn_submit);
		mRegisterTv = (TextView) mView.findViewById(R.id.user_login_register_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_login_btn_submit:
			// Fields are read only on submit; the checks below run in order, so an empty account
			// is reported even when the password is also empty.
			mUserName = mWeltelorEditTextAccount.getText().toString();
			mPassword = mWeltelorEditTextPassword.getText().toString();
			if (TextUtils.isEmpty(mUserName)) {
				MyToast.ShowToast(getActivity(), "输入帐号不能为空!");
				mActivity.StartShakeAanim(mWeltelorEditTextAccount);
			} else if (TextUtils.isEmpty(mPassword)) {
				MyToast.ShowToast(getActivity(), "输入密码不能为空!");
				mActivity.StartShakeAanim(mWeltelorEditTextPassword);
			} else if (!TextUtils.isEmpty(mUserName)
					&& !TextUtils.isEmpty(mPassword)) {
				// Without a connection no request is made and only a toast is shown.
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					Login();
				} else {
					MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
				}
			}
			break;
		case R.id.user_login_find_password_tv:
			// Index 1 switches the host to the find-password page; index 2 below switches to the
			// register page.
			mActivity.setChioceItem(1);
			break;
		case R.id.user_login_register_tv:
			mActivity.setChioceItem(2);
			break;
		}
	}

	/**
	 * 登录
	 */
	private void Login() {
		// The network is checked again here before the loading dialog is shown.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((VerificationSecondloginActivity) getActivity())
					.executeRequest(new BackgroundExecutor.Task("", 0, "") {
						@Override
						public void execute() {
							try {
								successLogin(Weltelor.getInstance(getActivity())
										.login(new UserParamSet.LoginParam(mUserName,
												mPassword)));
							} catch (WeltelorException ex) {
								// Only WeltelorException is caught; any other exception leaves the
								// loading dialog showing.
								loginFail(ex.getResult());
							}
						}
					});
		} else {
			MyToast.ShowToast(getActivity(), "没有网络可用!请链接网络");

		}
	}

	/**
	 * 成功登陆的返回数据
	 * 
	 * @param result
	 */
	private void successLogin(final DetailResult<User> result) {
		((VerificationSecondloginActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// Dismissed before the result is checked, so a null result closes the dialog with
				// no message.
				myLoadingDialog.DismissLoading();
				if (result != null) {

					// Only the string "200" counts as success; any other code shows the server
					// message and leaves the page open.
					if (result.getRescode().equals("200")) {
						SharedPreferencesUtil
								.Save(mActivity, result.getData().getMember()
										.getMobile(), true);
						// With no stored user a new record is built with id 1 and saved; otherwise
						// the stored id is kept and the row updated with the new member fields,
						// with the password slot left null.
						UserEntry userEntry = UserManager.get(mActivity)
								.query();
						if (userEntry == null) {
							userEntry = new UserEntry(1L, result.getData()
									.getMember().getMobile(), null, result
									.getData().getMember().getId(), result
									.getData().getMember().getUsername(),
									result.getData().getMember().getGender(),
									result.getData().getMember()
											.getAvatar_url(), result.getData()
											.getMember().getIs_coach(), result
											.getData().getApi_key());
							UserManager.get(mActivity).save(userEntry);
						} else {
							userEntry = new UserEntry(userEntry.getId(), result.getData()
									.getMember().getMobile(), null, result
									.getData().getMember().getId(), result
									.getData().getMember().getUsername(),
									result.getData().getMember().getGender(),
									result.getData().getMember()
											.getAvatar_url(), result.getData()
											.getMember().getIs_coach(), result
											.getData().getApi_key());
							UserManager.get(mActivity).update(userEntry);
						}
						// After a successful login the host finishes with RESULT_CANCELED as its
						// result code.
						mActivity.setResult(Activity.RESULT_CANCELED);
						mActivity.finish();
					} else {
						MyToast.ShowToast(getActivity(), result.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 登陆失败的返回数据
	 * 
	 * @param result
	 */
	private void loginFail(final Result result) {
		((VerificationSecondloginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				// The toast text comes from the Result, resolved against the activity.
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));
			}
		});
	}
}
