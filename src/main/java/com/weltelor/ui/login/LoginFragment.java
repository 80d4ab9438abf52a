/*
 * Shows a phone-and-password sign-in form plus a WeChat sign-in button inside a LoginActivity.
 * onCreateView inflates the layout, looks up the views and makes this fragment their click
 * listener. A submit click checks the fields and, when a network is available, Login queues a
 * background task that calls Weltelor login. That task hands its outcome to successLogin or
 * loginFail, which each pass a Runnable to mActivity.ui to close the loading dialog and either
 * toast an error or store the user and finish the activity. mPhone and mPassWord are written in
 * onClick and read later by the background task.
 */
package com.weltelor.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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
import com.weltelor.ui.activity.ForgetPasswordActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private View mView;
	private Button mButtonWeiXin;// 微信登录
	private LoginActivity mActivity;

	private WeltelorEditText mEditTextPhone;
	private WeltelorEditText mEditTextPassWord;
	private Button mButtonSubmit;
	private LinearLayout mTextViewFindPassword;

	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	private String mPhone;
	private String mPassWord;

	// 微信登录参数
	private IWXAPI mWeixinAPI;// 微信登录操作的控制器
	/**
	 * The scope and state strings are copied unchanged onto every SendAuth request built in
	 * loginWithWeixin.
	 */
	private String WEIXIN_SCOPE = "snsapi_userinfo";
	private String WEIXIN_STATE = "wechat_sdk_demo_test";
	private String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout_ attributes on the layout's root element are
		// not applied against container.
		mView = inflater.inflate(R.layout.login_fragment, null);
		// The host must be a LoginActivity, or this cast throws ClassCastException; the reference
		// is later used for shake animations, ui, getType, setResult and finish.
		mActivity = (LoginActivity) getActivity();
		// Must run before RegisterListener, which dereferences the views found here.
		InitView();
		// 屏幕的宽度
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// 提交登陆用的Dialog
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
				mItemWidth / 3);
		RegisterListener();
		return mView;
	}

	private void InitView() {
		mTextViewFindPassword = (LinearLayout) mView
				.findViewById(R.id.goto_find_password_tv);
		mButtonSubmit = (Button) mView.findViewById(R.id.user_login_btn_submit);
		mEditTextPhone = (WeltelorEditText) mView
				.findViewById(R.id.user_login_phone_edit);
		mEditTextPassWord = (WeltelorEditText) mView
				.findViewById(R.id.user_login_password_edit);

		mButtonWeiXin = (Button) mView.findViewById(R.id.fragment_login_weixin);

	}

	private void RegisterListener() {
		mButtonSubmit.setOnClickListener(this);
		mTextViewFindPassword.setOnClickListener(this);
		mButtonWeiXin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the first empty field is reported and shaken: the phone is checked before the
		// password, and the network only once both are filled.
		case R.id.user_login_btn_submit:
			mPhone = mEditTextPhone.getText().toString();
			mPassWord = mEditTextPassWord.getText().toString();

			if (TextUtils.isEmpty(mPhone)) {
				MyToast.ShowToast(getActivity(), "账号不能为空!");
				mActivity.StartShakeAanim(mEditTextPhone);
			} else if (TextUtils.isEmpty(mPassWord)) {
				MyToast.ShowToast(getActivity(), "密码不能为空!");
				mActivity.StartShakeAanim(mEditTextPassWord);
			} else if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mPassWord)) {
				// 账号或者密码为空
			} else if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				Login();
			} else {
				// Without a connection, NetWorkUtils.setNetworkMethod is called instead of logging
				// in.
				NetWorkUtils.setNetworkMethod(getActivity());
			}
			break;
		case R.id.goto_find_password_tv:
			startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
			break;
		case R.id.fragment_login_weixin:// 微信登录
			loginWithWeixin();
			break;
		}
	}

	/**
	 * 微信登录
	 */
	private void loginWithWeixin() {
		// The WeChat API object is created on the first tap and reused by later taps.
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(getActivity(), WEIXIN_APP_ID,
					false);
		}
		// When WeChat is not installed the tap does nothing and shows no message.
		if (mWeixinAPI.isWXAppInstalled()) {
			// 注册appid
			mWeixinAPI.registerApp(WEIXIN_APP_ID);

			SendAuth.Req req = new SendAuth.Req();
			req.scope = WEIXIN_SCOPE;
			req.state = WEIXIN_STATE;
			mWeixinAPI.sendReq(req);

		}
	}

	/**
	 * 登陆
	 */
	private void Login() {
		// The connection is checked again here; if it was lost since onClick, no dialog is shown
		// and no request is queued.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((LoginActivity) getActivity())
					.executeRequest(new BackgroundExecutor.Task("", 0, "") {
						@Override
						public void execute() {
							// Any WeltelorException from login is routed to loginFail; a normal
							// return, even a non-200 one, goes to successLogin.
							try {
								UserParamSet.LoginParam mp = new UserParamSet.LoginParam(
										mPhone, mPassWord);
								successLogin(Weltelor.getInstance(mActivity)
										.login(mp));
							} catch (WeltelorException e) {
								loginFail(e.getResult());
							}
						}
					});
		}
	}

	private void successLogin(final DetailResult<User> result) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					// Only rescode "200" stores the user and closes the screen; any other code
					// toasts the server message and keeps the form open.
					if (result.getRescode().equals("200")) {
						SharedPreferencesUtil.Save(mActivity, result.getData()
								.getMobile(), true);
						// At most one local user row is kept: with none, a row with id 1 is saved;
						// otherwise the existing row's id is reused and updated, so repeated
						// logins overwrite it. The password slot is stored as null.
						UserEntry mEntry = UserManager.get(mActivity).query();
						if (mEntry == null) {
							UserEntry mUserEntry = new UserEntry(1L,
									result.getData().getMobile(), null, result
											.getData().getId(), result.getData()
											.getUsername(), result.getData()
											.getGender(),
									result.getData().getAvatar_url(), result
											.getData().getIs_coach(), result
											.getData().getApi_key());
							UserManager.get(mActivity).save(mUserEntry);
						} else {
							long id = mEntry.getId();
							UserEntry mUserEntry = new UserEntry(id, result
									.getData().getMobile(), null, result
									.getData().getId(), result.getData()
									.getUsername(), result.getData()
									.getGender(), result.getData()
									.getAvatar_url(), result.getData()
									.getIs_coach(), result.getData()
									.getApi_key());
							UserManager.get(mActivity).update(mUserEntry);
						}
						// The activity result is 1 when getType() is 1 and 10 for any other type.
						if (mActivity.getType() == 1) {
							mActivity.setResult(1);
						} else {
							mActivity.setResult(10);
						}
						myLoadingDialog.DismissLoading();
						mActivity.finish();
					} else {
						MyToast.ShowToast(mActivity, result.getMessage());
						myLoadingDialog.DismissLoading();
					}
				}
			}
		});
	}

	private void loginFail(final Result result) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// The toast text comes from Result.getMsg, resolved against the activity.
				MyToast.ShowToast(mActivity, result.getMsg(mActivity));
				myLoadingDialog.DismissLoading();
			}
		});
	}

}
