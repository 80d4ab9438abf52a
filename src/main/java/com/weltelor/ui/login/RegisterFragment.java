/*
 * Registers a new account from a phone number, password, confirmation, SMS code, user-type choice
 * and agreement checkbox. The obtain button hides the keyboard, starts a 60-second countdown on
 * handler and runs CaptchaAsyncTask. Submit checks the fields in order, then Register queues
 * Weltelor regist on a background task; on rescode "200" Login signs in with the same credentials.
 * successLogin saves the user, and if the activity holds a photo file, RequestPhoto uploads it and
 * SuccessAccent finishes on code 200. One checked-change listener keeps CheckUser, CheckCoach,
 * CheckAgreement and isCoach in step with the checkboxes, and the mString fields set in onClick
 * are read later by the background tasks.
 */
package com.weltelor.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltelor.R;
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
import com.weltelor.ui.activity.AgreementActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private LoginActivity mActivity;
	private View mView;// 声明一个View
	private WeltelorEditText mEditTextPhone;
	private WeltelorEditText mEditTextPassWord;
	private WeltelorEditText mEditTextConfirmPassWord;
	private WeltelorEditText mEditTextVerification;
	private Button mButtonObtain;
	private Button mButtonSubmit;
	private CheckBox mCheckBoxUser;// 普通用户
	private CheckBox mCheckBoxCoach;// 教练
	private CheckBox mCheckBoxAgreement;// 协议
	private TextView mTextViewAgreement;// 协议

	private String mStringPhone;
	private String mStringPassWord;
	private String mStringConfirmPassWord;
	private String mStringVerification;

	/**
	 * These flags mirror the checkboxes and are read only at submit time.
	 */
	private boolean CheckAgreement = false;
	private boolean CheckUser = false;
	private boolean CheckCoach = false;
	/**
	 * Sent as the user type in RegistParam.
	 */
	private int isCoach = 0;// 0普通用户 1教练

	private File mFile;
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Message code that drives the countdown in handler; onClick sends its literal value 0.
	 */
	private static final int SENDVERIFY = 0;
	/**
	 * Seconds elapsed in the countdown, from 0 up to 60, then reset to 0.
	 */
	private int Time = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.user_register_fragment, null);
		mActivity = (LoginActivity) getActivity();
		InitView();
		// The loading dialog is a square one third of the screen width.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
				mItemWidth / 3);
		// This box is checked before RegisterListener attaches the listener, so the listener does
		// not fire and CheckUser has to be set by hand on the next line.
		mCheckBoxUser.setChecked(true);
		CheckUser = true;
		RegisterListener();
		return mView;
	}

	private void InitView() {
		mEditTextPhone = (WeltelorEditText) mView
				.findViewById(R.id.user_register_phone_edit);
		mEditTextPassWord = (WeltelorEditText) mView
				.findViewById(R.id.user_register_edit_password);
		mEditTextConfirmPassWord = (WeltelorEditText) mView
				.findViewById(R.id.user_register_invitation_code);
		mEditTextVerification = (WeltelorEditText) mView
				.findViewById(R.id.user_register_edt_verify);
		mButtonObtain = (Button) mView.findViewById(R.id.user_register_btn_obtain);
		mCheckBoxUser = (CheckBox) mView.findViewById(R.id.user_register_im_user);
		mCheckBoxCoach = (CheckBox) mView
				.findViewById(R.id.user_register_im_coach);
		mButtonSubmit = (Button) mView
				.findViewById(R.id.user_register_btn_submit);
		mCheckBoxAgreement = (CheckBox) mView
				.findViewById(R.id.user_register_checkbox);
		mTextViewAgreement = (TextView) mView
				.findViewById(R.id.user_register_agreement);
	}

	private void RegisterListener() {
		mButtonObtain.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mTextViewAgreement.setOnClickListener(this);

		// Checking one type box unchecks the other, which calls this listener again with isChecked
		// false and clears that box's flag. E.g. tapping coach sets CheckCoach true, isCoach 1,
		// then the user box is unchecked and CheckUser becomes false. Unchecking a box by tapping
		// it clears only its flag and leaves isCoach unchanged.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				switch (buttonView.getId()) {
				// 普通用户checkBox
				case R.id.user_register_im_user:
					CheckUser = isChecked;
					if (isChecked) {
						isCoach = 0;
						mCheckBoxCoach.setChecked(false);
					}
					break;
				// 教练用户
				case R.id.user_register_im_coach:
					CheckCoach = isChecked;
					if (isChecked) {
						isCoach = 1;
						mCheckBoxUser.setChecked(false);
					}
					break;
				case R.id.user_register_checkbox:
					CheckAgreement = isChecked;
					break;
				}
			}
		};
		mCheckBoxUser.setOnCheckedChangeListener(listener);
		mCheckBoxCoach.setOnCheckedChangeListener(listener);
		mCheckBoxAgreement.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_btn_obtain:// 获取验证码
			mStringPhone = mEditTextPhone.getText().toString();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			// isActive tells whether the input method is active; toggleSoftInput is then called
			// with HIDE_NOT_ALWAYS.
			boolean isOpen = imm.isActive();
			if(isOpen){
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 切换软键盘
			}
			
			if (!TextUtils.isEmpty(mStringPhone)) {
				if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					// 更改按钮样式
					handler.sendEmptyMessage(0);
					CaptchaAsyncTask mAsyncTask = new CaptchaAsyncTask(
							mStringPhone, getActivity());
					mAsyncTask.execute();
				} else {
					MyToast.ShowToast(getActivity(), "请打开网络！");
				}
			} else {
				mActivity.StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(getActivity(), "手机号不能为空!");
			}

			break;
		case R.id.user_register_btn_submit:// 注册
			mStringPhone = mEditTextPhone.getText().toString();
			mStringPassWord = mEditTextPassWord.getText().toString();
			mStringConfirmPassWord = mEditTextConfirmPassWord.getText()
					.toString();
			mStringVerification = mEditTextVerification.getText().toString();

			// Checks run phone, password, confirmation, code, user type, agreement, password
			// match, network; only the first failure is reported.
			if (TextUtils.isEmpty(mStringPhone)) {
				MyToast.ShowToast(getActivity(), "手机号不能为空!");
				mActivity.StartShakeAanim(mEditTextPhone);
			} else if (TextUtils.isEmpty(mStringPassWord)) {
				MyToast.ShowToast(getActivity(), "密码不能为空!");
				mActivity.StartShakeAanim(mEditTextPassWord);
			} else if (TextUtils.isEmpty(mStringConfirmPassWord)) {
				MyToast.ShowToast(getActivity(), "确认密码不能为空!");
				mActivity.StartShakeAanim(mEditTextConfirmPassWord);
			} else if (TextUtils.isEmpty(mStringVerification)) {
				MyToast.ShowToast(getActivity(), "验证码不能为空!");
				mActivity.StartShakeAanim(mEditTextVerification);
			} else if (CheckUser || CheckCoach) {

				if (!CheckAgreement) {
					MyToast.ShowToast(getActivity(), "请阅读协议!");
				} else if (!mStringPassWord.equals(mStringConfirmPassWord)) {
					MyToast.ShowToast(getActivity(), "密码不一致!");
					// A mismatch shakes both password fields.
					mActivity.StartShakeAanim(mEditTextPassWord);
					mActivity.StartShakeAanim(mEditTextConfirmPassWord);
				} else if (NetWorkUtils.checkNetworkConnection(getActivity())) {
					Register();
				} else {
					MyToast.ShowToast(getActivity(), "请连接网络!");
				}

			} else {
				MyToast.ShowToast(getActivity(), "请选择用户类型!");
			}
			break;
		case R.id.user_register_agreement:
			startActivity(new Intent(mActivity, AgreementActivity.class));
			break;
		}
	}

	/**
	 * 注册
	 */
	private void Register() {
		// Rechecks the connection; a lost connection shows an empty toast and queues nothing.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((LoginActivity) getActivity())
					.executeRequest(new BackgroundExecutor.Task("", 0, "") {
						@Override
						public void execute() {
							try {
								UserParamSet.RegistParam mp = new UserParamSet.RegistParam(
										mStringPhone, mStringPassWord,
										mStringVerification, isCoach, 1);
								successRegister(Weltelor.getInstance(
										getActivity()).regist(mp));
							} catch (WeltelorException e) {
								// Registration errors go through loginFail, the same handler used
								// for the follow-up login.
								loginFail(e.getResult());
							}
						}
					});
		} else {
			MyToast.ShowToast(getActivity(), "");
		}
	}

	private void successRegister(final DetailResult<Register> result) {
		((LoginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					if (result.getRescode().equals("200")) {
						// The loading dialog stays open across the chained login and is closed by
						// successLogin, loginFail or the photo steps.
						Login(mStringPhone, mStringPassWord);
					} else {
						myLoadingDialog.DismissLoading();
						MyToast.ShowToast(getActivity(), result.getMessage());
					}
				}
			}
		});
	}

	private void loginFail(final Result result) {
		((LoginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));
			}
		});
	}

	/**
	 * 登陆
	 * 
	 * @param mUserName
	 *            账号
	 * @param mPasswork
	 *            密码
	 */
	private void Login(final String mUserName, final String mPasswork) {
		// No ShowLoading here, since the dialog is still open from Register.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			((LoginActivity) getActivity())
					.executeRequest(new BackgroundExecutor.Task("", 0, "") {
						@Override
						public void execute() {
							try {
								UserParamSet.LoginParam mp = new UserParamSet.LoginParam(
										mUserName, mPasswork);
								successLogin(Weltelor.getInstance(getActivity())
										.login(mp));
							} catch (WeltelorException e) {
								loginFail(e.getResult());
							}
						}
					});
		} else {
			MyToast.ShowToast(getActivity(), "登录失败！");
		}
	}

	private void successLogin(final DetailResult<User> result) {
		((LoginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					if (result.getRescode().equals("200")) {
						SharedPreferencesUtil.Save(mActivity, result.getData()
								.getMobile(), true);
						UserManager.get(mActivity).query();
						// Always saved with id 1 through save, not update, unlike the login
						// screen.
						UserEntry mUserEntry = new UserEntry(1L,
								result.getData().getMobile(), null, result
										.getData().getId(), result.getData()
										.getUsername(), result.getData()
										.getGender(), result.getData()
										.getAvatar_url(), result.getData()
										.getIs_coach(), result.getData()
										.getApi_key());
						UserManager.get(mActivity).save(mUserEntry);
						// 选了头像：先上传，SuccessAccent 再关闭
						mFile = mActivity.getFile();
						if (mFile != null) {
							HashMap<String, String> mHashMap = new HashMap<String, String>();
							// The upload is authorized with the api_key just returned by login.
							mHashMap.put("api_key", result.getData().getApi_key());
							RequestPhoto(mHashMap, mFile);
							return;
						}
						mActivity.setResult(1);
						myLoadingDialog.DismissLoading();
						mActivity.finish();
					} else {
						myLoadingDialog.DismissLoading();
						MyToast.ShowToast(getActivity(), result.getMessage());
					}
				}
			}
		});
	}

	private void RequestPhoto(final HashMap<String, String> mHashMap,
			final File file) {

		((LoginActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// UpdateUserPhoto returns the raw response string, which SuccessAccent parses
					// as JSON.
					SuccessAccent(Weltelor.getInstance(getActivity())
							.UpdateUserPhoto(mHashMap, file));
				} catch (WeltelorException e) {
					// A failed upload only closes the dialog; the account is already saved and the
					// activity stays open.
					failFilter(e.getResult());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void SuccessAccent(final String result) {
		((LoginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// Finishes only when the body parses and its "code" is 200, e.g. {"code":200}; an
				// empty body, another code or bad JSON falls through to the dismiss below and
				// keeps the screen open.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (200 == obj.getInt("code")) {
							mActivity.setResult(1);
							myLoadingDialog.DismissLoading();
							mActivity.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}

	private void failFilter(final Result result) {
		((LoginActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * Each SENDVERIFY message adds one to Time and reposts itself a second later, so the label
	 * counts 59 down to 0. The message that finds Time at 60 resets it and re-enables the button,
	 * about 61 seconds after the first tap.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDVERIFY:
				if (Time < 60) {
					Time += 1;
					sendEmptyMessageDelayed(SENDVERIFY, 1000);
					// While disabled the button cannot be tapped, so a second countdown cannot
					// start alongside this one.
					mButtonObtain.setEnabled(false);
					mButtonObtain.setText("重新获取(" + (60 - Time) + ")");
					mButtonObtain.setBackgroundResource(R.drawable.bg_button_grey);
				} else {
					Time = 0;
					mButtonObtain.setEnabled(true);
					mButtonObtain.setText("重新获取");
					mButtonObtain.setBackgroundResource(R.drawable.bg_button_violet);
				}

				break;

			default:
				break;
			}
		};
	};

}
