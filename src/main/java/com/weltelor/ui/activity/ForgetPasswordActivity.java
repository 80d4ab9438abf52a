/*
 * Resets a password by phone number. One button asks for a verification code and starts a 60-step
 * countdown that disables it. The other button checks the phone, new password and code, then sends
 * them in a background request. The handler runs the countdown by re-posting its own message each
 * second. A JSON response whose "code" is 200 shows a success toast and closes the screen; a
 * request exception shows the message from its Result.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.api.asy.CaptchaAsyncTask;
import com.weltelor.base.BaseActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private static final int SENDVERIFY = 0;//获取验证码消息
	private WeltelorEditText mEditTextPhone,mEditTextVerify,mEditTextPassWord;
	private Button mButtonVerify,mButtonSubmit;
	private String mStringPhone,mStringPassword,mStringVerify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ValidityUtils.initSystemBar(this);
		InitView();
		Registerlisenter();
	}
	
	private void InitView() {
		mEditTextPhone=(WeltelorEditText) findViewById(R.id.activity_forget_password_phone_edit);
		mEditTextVerify=(WeltelorEditText) findViewById(R.id.activity_forget_password_edt_verify);
		mEditTextPassWord=(WeltelorEditText) findViewById(R.id.activity_forget_password_invitation_code);
		mButtonVerify=(Button) findViewById(R.id.activity_forget_password_btn_obtain);
		mButtonSubmit=(Button) findViewById(R.id.activity_forget_password_btn_submit);
	}
	private void Registerlisenter(){
		mButtonVerify.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
	}
	
	@Override
	public void contentView() {

	}

	/**
	 * Seconds counted so far in the current countdown; it is 0 while the code button is idle.
	 */
	private int Time = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDVERIFY:
				// Each message adds one and schedules the next a second later, so the first
				// message shows 59 and the sixtieth shows 0. The message after that resets Time to
				// 0 and re-enables the button with the violet background, about 61 seconds after
				// the tap.
				if (Time < 60) {
					Time++;
					this.sendEmptyMessageDelayed(SENDVERIFY, 1000);
					mButtonVerify.setEnabled(false);
					mButtonVerify.setText("重新获取("+ (60 - Time) + ")");
					mButtonVerify.setBackgroundResource(R.drawable.bg_button_grey);
				} else {
					Time = 0;
					mButtonVerify.setEnabled(true);
					mButtonVerify.setText("重新获取");
					mButtonVerify.setBackgroundResource(R.drawable.bg_button_violet);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.activity_forget_password_btn_obtain:
			mStringPhone=mEditTextPhone.getText().toString();
			if(TextUtils.isEmpty(mStringPhone)){
				StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(ForgetPasswordActivity.this, "手机号不能为空!");
			}else {
				if(NetWorkUtils.checkNetworkConnection(ForgetPasswordActivity.this)){
					// The countdown starts as soon as the code request is sent, whatever its
					// outcome. The disabled button blocks repeat requests until the countdown
					// ends.
					handler.sendEmptyMessage(SENDVERIFY);
					CaptchaAsyncTask captchaAsyncTask=new CaptchaAsyncTask(mStringPhone, ForgetPasswordActivity.this);
					captchaAsyncTask.execute();
				}else {
					MyToast.ShowToast(ForgetPasswordActivity.this, "请打开网络！");
				}
			}
			break;
		case R.id.activity_forget_password_btn_submit:
			mStringPhone=mEditTextPhone.getText().toString();
			mStringPassword=mEditTextPassWord.getText().toString();
			mStringVerify=mEditTextVerify.getText().toString();
			// Fields are checked in the order phone, password, code. Only the first empty one is
			// reported and shaken.
			if(TextUtils.isEmpty(mStringPhone)){
				MyToast.ShowToast(ForgetPasswordActivity.this, "手机号不能为空!");
				StartShakeAanim(mEditTextPhone);
			}else if(TextUtils.isEmpty(mStringPassword)){
				MyToast.ShowToast(ForgetPasswordActivity.this, "密码不能为空!");
				StartShakeAanim(mEditTextPassWord);
			}else if(TextUtils.isEmpty(mStringVerify)){
				MyToast.ShowToast(ForgetPasswordActivity.this, "验证码不能为空!");
				StartShakeAanim(mEditTextVerify);
			}else {
				if(NetWorkUtils.checkNetworkConnection(ForgetPasswordActivity.this)){
					RequestPassword();
				}else {
					MyToast.ShowToast(ForgetPasswordActivity.this, "请连接网络!");
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks the connection again, then sends the phone, new password and code as a
	 * ResetPassWordParam from a background task. These fields were set by onClick just before the
	 * call.
	 */
	private void RequestPassword() {
		if(NetWorkUtils.checkNetworkConnection(ForgetPasswordActivity.this)){
			executeRequest(new BackgroundExecutor.Task("", 0, "") {
				@Override
				public void execute() {
					try {
						successPassword(Weltelor.getInstance(ForgetPasswordActivity.this).ResetPassword(
								new UserParamSet.ResetPassWordParam(mStringPhone, mStringPassword, mStringVerify)));
					} catch (WeltelorException e) {
						loginFail(e.getResult());
					}
				}
			});
		}else {
			MyToast.ShowToast(ForgetPasswordActivity.this, "请连接网络!");
		}
	}
	
	private void successPassword(final String resetPassword) {
		ui(new Runnable() {
			@Override
			public void run() {
				// An empty body, a code other than 200, or JSON that cannot be parsed leaves the
				// screen open with no message.
				if(!TextUtils.isEmpty(resetPassword)){
					try {
						int result=new JSONObject(resetPassword).getInt("code");
						if(200==result){
							MyToast.ShowToast(ForgetPasswordActivity.this, "找回成功!");
							ForgetPasswordActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void loginFail(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				// Shows the message text that the Result produces for this context.
				MyToast.ShowToast(ForgetPasswordActivity.this, result.getMsg(ForgetPasswordActivity.this));
			}
		});
	}

	/**
	 * 震动效果
	 */
	public void StartShakeAanim(View mView) {
		// Plays the shake animation resource on the given view, to mark the field that failed the
		// check.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		mView.startAnimation(shake);
	}

}
