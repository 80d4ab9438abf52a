/*
 * Resets a forgotten password from a phone number, a captcha and a new password entered twice. The
 * obtain button starts a captcha task and the same one-second Handler countdown used at sign-up,
 * driven by the Time counter. Submit validates the four fields and their equality, then calls
 * ResetPassword on the host's background executor. The string result or the error Result is shown
 * back on the UI thread. The host must be VerificationSecondloginActivity, since the fragment
 * casts to it for animations, requests and navigation.
 */
package com.weltelor.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.api.asy.CaptchaAsyncTask;
import com.weltelor.base.BaseFragment;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

public class VerificationFindPassWordFragment extends BaseFragment implements View.OnClickListener{
	
	private WeltelorEditText mEditTextPhone;
	private WeltelorEditText mEditTextVerify;
	private WeltelorEditText mEditTextPassword;
	private WeltelorEditText mEditTextAgainPassword;
	private Button mSubmitButton;
	private View mView;
	/**
	 * Copied from the views on each click; the background request reads them after onClick has
	 * returned.
	 */
	private String mPhone,mPassWord,mVerify,mAginPassWord;
	/**
	 * Countdown ticks shown so far; 0 while idle.
	 */
	private int Time=0;
	private static final int SENDVERIFY=0;
	private MyLoadingDialog  myLoadingDialog;
	private int mItemWidth;
	private Button VerifyBtn;
	private VerificationSecondloginActivity mActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.user_find_password, null);
		InitVIew();
		mActivity=(VerificationSecondloginActivity) getActivity();
		mItemWidth=ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// Square loading dialog one third of the screen width on each side.
		myLoadingDialog=new MyLoadingDialog(getActivity(), "", mItemWidth/3, mItemWidth/3);
		RegisterListener();
		return mView;
	}
	private void RegisterListener(){
		mSubmitButton.setOnClickListener(this);
		VerifyBtn.setOnClickListener(this);
	}
	private void InitVIew(){
		mEditTextPhone=(WeltelorEditText) mView.findViewById(R.id.user_find_password_phone_edit);
		mEditTextVerify=(WeltelorEditText) mView.findViewById(R.id.user_find_password_accent_edt_verify);
		mEditTextPassword=(WeltelorEditText) mView.findViewById(R.id.user_find_password_edit_password);
		mEditTextAgainPassword=(WeltelorEditText) mView.findViewById(R.id.user_find_password_again_password);
		mSubmitButton=(Button) mView.findViewById(R.id.user_find_password_btn_submit);
		VerifyBtn=(Button) mView.findViewById(R.id.user_find_password_accent_btn_obtain);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the phone number is required; the countdown starts before the captcha task, so the
		// button greys out immediately.
		case R.id.user_find_password_accent_btn_obtain:
			mPhone=mEditTextPhone.getText().toString();
			
			if (TextUtils.isEmpty(mPhone)) {
				mActivity.StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(getActivity(), "手机号码不能为空!");
				return;
			}
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				handler.sendEmptyMessage(SENDVERIFY);
				CaptchaAsyncTask  captchaAsyncTask=new CaptchaAsyncTask(mPhone,getActivity());
				captchaAsyncTask.execute();
			}else {
				MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
			}	
			break;
		case R.id.user_find_password_btn_submit:

			// Checks stop at the first failure, in the order phone, captcha, password,
			// confirmation, then equality.
			mPhone=mEditTextPhone.getText().toString();
			mVerify=mEditTextVerify.getText().toString();
			mPassWord=mEditTextPassword.getText().toString();
			mAginPassWord=mEditTextAgainPassword.getText().toString();
			
			if (TextUtils.isEmpty(mPhone)) {
				MyToast.ShowToast(getActivity(), "手机号码不能为空!");	
				mActivity.StartShakeAanim(mEditTextPhone);
				return;	
			}
			if (TextUtils.isEmpty(mVerify)) {
				MyToast.ShowToast(getActivity(), "验证码不能为空!");
				mActivity.StartShakeAanim(mEditTextVerify);
				return;	
			}
			if (TextUtils.isEmpty(mPassWord)) {
				MyToast.ShowToast(getActivity(), "密码不能为空!");
				mActivity.StartShakeAanim(mEditTextPassword);
				return;	
			}
			
			if (TextUtils.isEmpty(mAginPassWord)) {
				MyToast.ShowToast(getActivity(), "确认密码不能为空!");
				mActivity.StartShakeAanim(mEditTextAgainPassword);
				return;	
			}
			// String.equals is case-sensitive, so "Abc1" and "abc1" count as different and both
			// fields shake.
			if (!(mPassWord.equals(mAginPassWord))) {
				MyToast.ShowToast(getActivity(), "密码不相同，请重新输入!");
				mActivity.StartShakeAanim(mEditTextPassword);
				mActivity.StartShakeAanim(mEditTextAgainPassword);
				return;	
			}
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				FindPassword();
			}else {
				MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
			}	
			break;

		default:
			break;
		}
	}
	
	private void FindPassword(){
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((VerificationSecondloginActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") { 
				@Override
				public void execute() {				
					try {
						// mAginPassWord is sent as the new password; past the equality check it
						// holds the same text as mPassWord.
						successLogin(Weltelor.getInstance(getActivity()).ResetPassword(new UserParamSet.ResetPassWordParam(mPhone , mAginPassWord, mVerify)));
					} catch (WeltelorException e) {
						loginFail(e.getResult());
					}
				}
			});
		}else{
			MyToast.ShowToast(getActivity(), "没有网络可用!请链接网络");
		}
	}
	
	/**
	 * Handles the reset result despite its name. Any non-null string is shown, and only an exact
	 * match with the fixed success text also switches the host to item index 0. A null result only
	 * dismisses the dialog.
	 */
	private void successLogin(final String result ){
		((VerificationSecondloginActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				if (result!=null) {
					if (result.equals("找回成功")) {
						MyToast.ShowToast(getActivity(), result);
						mActivity.setChioceItem(0);
					}else {
						MyToast.ShowToast(getActivity(), result);
					}
				}			
			}
		});
	}
	
	/**
	 * Receives the Result carried by a WeltelorException; getMsg turns it into display text using
	 * the activity.
	 */
	private void loginFail( final Result result){
		((VerificationSecondloginActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));
			}
		});
	}
	
	//验证码重新发送的60秒倒计时
	Handler handler=new Handler(){
		// Same countdown as sign-up: the first message moves Time from 0 to 1 and shows 59, each
		// tick reposts itself after 1000 ms, and the sixty-first resets Time to 0 and re-enables
		// the button.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDVERIFY:
				if (Time<60) {
					++Time;
					this.sendEmptyMessageDelayed(SENDVERIFY, 1000);
					VerifyBtn.setEnabled(false);
					VerifyBtn.setText("重新发送("+(60-Time)+")");
					VerifyBtn.setBackgroundResource(R.drawable.bg_button_grey);
				}else {
					Time=0;
					VerifyBtn.setEnabled(true);
					VerifyBtn.setText("重新发送");
					VerifyBtn.setBackgroundResource(R.drawable.bg_button_blue);
				}
				break;
			default:
				break;
			}	
	};};
	
	
	
}
