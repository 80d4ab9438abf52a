/*
 * Checks a phone number, verification code and password, registers the account through the
 * Weltelor API, and on success signs in with the same phone and password. Requesting a code starts
 * a CaptchaAsyncTask and a one-second Handler countdown that keeps the code button disabled for
 * about 60 seconds. Registration and login both run as background tasks on the host
 * VerificationSecondloginActivity, and their results return on the UI thread through its ui
 * method. Registration only proceeds once the agreement checkbox is ticked, tracked in mChecked.
 * After login the member data is stored in shared preferences and the local user table, and the
 * host activity finishes.
 */
package com.weltelor.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.ui.activity.AgreementActivity;
import com.weltelor.api.DetailResult;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.api.asy.CaptchaAsyncTask;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.Register;
import com.weltelor.entry.User;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

public class VerificationRegisterFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * mEditTextInvitationCode is the only input not checked for emptiness; its text is sent as is,
	 * possibly empty.
	 */
	private WeltelorEditText mEditTextPhone, mEditTextVerify, mEditTextPassword,
			mEditTextInvitationCode;
	private Button mRegisterButton, buttonVerify;
	private CheckBox mCheckBox;
	/**
	 * Mirrors the agreement checkbox through its listener; starts false, so submit is refused
	 * until the box is ticked.
	 */
	private boolean mChecked;
	private TextView mTextViewAgreement, mTextViewLogin;
	private View mView;
	// 验证码60秒
	private int Time = 0;
	/**
	 * Start empty and are overwritten from the inputs on each click, before any background task
	 * reads them.
	 */
	private String mPhone = "", mPassWord = "", mVerify = "", mCode = "";
	/**
	 * The only message code the countdown handler reacts to.
	 */
	private static final int SENDVERIFY = 0;
	private VerificationSecondloginActivity mActivity;
	private int mItemWidth;// 屏幕宽度
	private MyLoadingDialog myLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.user_register_fragment, null);
		InitView();
		mActivity = (VerificationSecondloginActivity) getActivity();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "",
				mItemWidth / 3, mItemWidth / 3);
		// Must come after InitView, since it attaches listeners to the views InitView looks up.
		RegisterListener();
		return mView;
	}

	/**
	 * 注册监听器
	 */
	private void RegisterListener() {
		mRegisterButton.setOnClickListener(this);
		mTextViewAgreement.setOnClickListener(this);
		mTextViewLogin.setOnClickListener(this);
		mCheckBox
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Updated on every toggle; onClick reads this flag rather than the
						// checkbox itself.
						mChecked = isChecked;
					}
				});

		buttonVerify.setOnClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void InitView() {
		// 手机号码
		mEditTextPhone = (WeltelorEditText) mView
				.findViewById(R.id.user_register_phone_edit);
		// 验证码
		mEditTextVerify = (WeltelorEditText) mView
				.findViewById(R.id.user_register_edt_verify);
		// 密码
		mEditTextPassword = (WeltelorEditText) mView
				.findViewById(R.id.user_register_edit_password);
		// 邀请码
		mEditTextInvitationCode = (WeltelorEditText) mView
				.findViewById(R.id.user_register_invitation_code);
		// 注册按钮
		mRegisterButton = (Button) mView
				.findViewById(R.id.user_register_btn_submit);
		// 同意服务
		mCheckBox = (CheckBox) mView.findViewById(R.id.user_register_checkbox);
		// 服务协议
		mTextViewAgreement = (TextView) mView
				.findViewById(R.id.user_register_agreement);
		// 登录
		mTextViewLogin = (TextView) mView.findViewById(R.id.user_register_login_tv);
		// 验证码
		buttonVerify = (Button) mView.findViewById(R.id.user_register_btn_obtain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_btn_obtain:
			mPhone = mEditTextPhone.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				mActivity.StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(getActivity(), "手机号不能为空!");
			} else {
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					// The countdown starts before the code request, so the button is disabled once
					// the first message is handled, whatever the request's outcome.
					handler.sendEmptyMessage(SENDVERIFY);
					CaptchaAsyncTask captchaAsyncTask = new CaptchaAsyncTask(
							mPhone, getActivity());
					captchaAsyncTask.execute();
				} else {
					MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
				}
			}
			break;
		case R.id.user_register_btn_submit:
			mPhone = mEditTextPhone.getText().toString();
			mPassWord = mEditTextPassword.getText().toString();
			mVerify = mEditTextVerify.getText().toString();
			mCode = mEditTextInvitationCode.getText().toString();
			// Checks run in the order phone, code, password, agreement; only the first failing one
			// is reported.
			if (TextUtils.isEmpty(mPhone)) {
				mActivity.StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(getActivity(), "手机号码不能为空!");
			} else if (TextUtils.isEmpty(mVerify)) {
				mActivity.StartShakeAanim(mEditTextVerify);
				MyToast.ShowToast(getActivity(), "验证码不能为空!");
			} else if (TextUtils.isEmpty(mPassWord)) {
				mActivity.StartShakeAanim(mEditTextPassword);
				MyToast.ShowToast(getActivity(), "密码不能为空!");
			} else if (!mChecked) {
				MyToast.ShowToast(getActivity(), "请阅读协议!");
			} else {
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					Register();
				} else {
					MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
				}
			}
			break;
		case R.id.user_register_agreement:
			startActivity(new Intent(getActivity(), AgreementActivity.class));
			break;

		case R.id.user_register_login_tv:
			// Index 0 returns the host to the login page.
			mActivity.setChioceItem(0);
			break;
		}
	}

	// 注册
	private void Register() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((VerificationSecondloginActivity) getActivity())
					.executeRequest(new BackgroundExecutor.Task("", 0, "") {
						@Override
						public void execute() {
							try {
								// Registration runs off the UI thread; a WeltelorException is
								// routed to loginFail, which serves as the failure path for both
								// registration and login.
								successRegister(Weltelor.getInstance(
										getActivity()).regist(
										new UserParamSet.RegistParam(mPhone, mPassWord,
												mVerify, mCode)));
							} catch (WeltelorException ex) {
								loginFail(ex.getResult());
							}
						}
					});
		} else {
			MyToast.ShowToast(getActivity(), "没有网络可用!请链接网络");
		}
	}

	/**
	 * 注册成功的返回数据
	 * 
	 * @param result
	 */
	private void successRegister(final DetailResult<Register> result) {
		((VerificationSecondloginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				if (result != null) {
					// Only the code "200" triggers the automatic login with the phone and password
					// just registered; the dialog dismissed above is shown again by Login.
					if (result.getRescode().equals("200")) {
						Login(mPhone, mPassWord);
					} else {
						MyToast.ShowToast(getActivity(), result.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 注册失败的返回数据
	 * 
	 * @param result
	 */
	private void loginFail(final Result result) {
		((VerificationSecondloginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));
			}
		});
	}

	/**
	 * 登录
	 */
	private void Login(final String mUserName, final String mPasswork) {
		// Same flow as the login page: recheck the network, show the dialog, log in on a
		// background task and pass the outcome to successLogin or loginFail.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((VerificationSecondloginActivity) getActivity())
					.executeRequest(new BackgroundExecutor.Task("", 0, "") {
						@Override
						public void execute() {
							try {
								successLogin(Weltelor.getInstance(getActivity())
										.login(new UserParamSet.LoginParam(mUserName,
												mPasswork)));
							} catch (WeltelorException ex) {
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
				myLoadingDialog.DismissLoading();
				if (result != null) {

					if (result.getRescode().equals("200")) {
						SharedPreferencesUtil
								.Save(mActivity, result.getData().getMember()
										.getMobile(), true);
						UserEntry userEntry = UserManager.get(mActivity)
								.query();
						// With no stored user the new record gets id 1, otherwise the stored id is
						// reused; in both cases the record goes to save, with the password slot
						// left null.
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
						}
						UserManager.get(mActivity).save(userEntry);
						// The host then finishes with RESULT_CANCELED as its result code.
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
	 * 验证码 60秒后可重新发送最新验证码
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDVERIFY:
				// Each message adds one to Time and re-posts itself after 1000 ms, so the label
				// counts down: the first tick moves Time from 0 to 1 and shows (59), the sixtieth
				// shows (0).
				if (Time < 60) {
					Time++;
					handler.sendEmptyMessageDelayed(SENDVERIFY, 1000); // 每隔1s发送一个空消息给handler
					buttonVerify.setEnabled(false); // 设置按钮不可点击，防止用户多次点击

					buttonVerify.setText("重新发送" + "(" + (60 - Time) + ")");
					buttonVerify.setBackgroundResource(R.drawable.bg_button_grey);
					
				} else {
					// The message after Time reaches 60 does not re-post, which ends the chain,
					// resets the counter and re-enables the button for another request.
					Time = 0;
					buttonVerify.setEnabled(true); // 设置按钮为可点击
					buttonVerify.setText("重新发送");
					buttonVerify.setBackgroundResource(R.drawable.bg_button_blue);
				}
				break;
			}
		}
	};
}
