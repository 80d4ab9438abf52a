/*
 * Runs a phone-number sign-up screen. It reads the phone, captcha, password and invitation-code
 * fields, checks them locally, then sends a registration request on the host's background
 * executor. Asking for a captcha starts a one-second Handler countdown that keeps the obtain
 * button disabled while it runs. A registration answer with rescode "200" feeds the same phone and
 * password straight into a login request. A successful login stores the member's details and
 * switches the host activity's item. Background results return to the UI thread through the host's
 * ui method, and a loading dialog is shown while each request is pending.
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
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

/**
 * Must be hosted by HomeFragmentActivity, since onCreateView and the request methods cast
 * getActivity() to that type.
 */
public class UserRegisterFragment extends BaseFragment implements View.OnClickListener{
	private WeltelorEditText mEditTextPhone;
	private WeltelorEditText  mEditTextVerify;
	private WeltelorEditText mEditTextPassword;
	private WeltelorEditText  mEditTextInvitationCode;
	private Button mRegisterButton;
	private CheckBox mCheckBox;
	private TextView mTextViewAgreement;
	private TextView mTextViewLogin;
	private HomeFragmentActivity mActivity;
	private View mView;
	/**
	 * Number of countdown ticks already shown; 0 means no countdown is running, and the handler
	 * sets it back to 0 once it has reached 60.
	 */
	private int Time=0;
	private static final int SENDVERIFY=0;
	/**
	 * Mirrors the agreement checkbox through its change listener; submit is refused while this is
	 * false.
	 */
	private boolean mChecked;
	private MyLoadingDialog  myLoadingDialog;
	private int mItemWidth;
	/**
	 * These four inputs are copied from the edit texts at click time, and the background request
	 * and the follow-up login read these fields rather than the views.
	 */
	private String mPhone="";
	private String mPassWord="";
	private String mVerify="";
	private String mCode="";
	private Button buttonVerify;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// InitView looks up every widget through mView, so it must run after inflation, and
		// RegisterListener must follow InitView or the widgets it wires would still be null.
		mView=inflater.inflate(R.layout.user_register_fragment, null);
		InitView();
		mActivity=(HomeFragmentActivity) getActivity();
		mItemWidth=ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The dialog is one third of the screen width on both sides, for example 360 by 360 px on
		// a 1080 px wide display.
		myLoadingDialog=new MyLoadingDialog(getActivity(), "", mItemWidth/3, mItemWidth/3);
		RegisterListener();
		return mView;
	}
	private void RegisterListener(){
		mRegisterButton.setOnClickListener(this);
		mTextViewAgreement.setOnClickListener(this);
		mTextViewLogin.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mChecked=isChecked;
			}
		});
		buttonVerify.setOnClickListener(this);
	}
	private void InitView(){
		mEditTextPhone=(WeltelorEditText) mView.findViewById(R.id.user_register_phone_edit);
		mEditTextVerify=(WeltelorEditText) mView.findViewById(R.id.user_register_edt_verify);
		mEditTextPassword=(WeltelorEditText) mView.findViewById(R.id.user_register_edit_password);
		mEditTextInvitationCode=(WeltelorEditText) mView.findViewById(R.id.user_register_invitation_code);
		mRegisterButton=(Button) mView.findViewById(R.id.user_register_btn_submit);
		mCheckBox=(CheckBox) mView.findViewById(R.id.user_register_checkbox);
		mTextViewAgreement=(TextView) mView.findViewById(R.id.user_register_agreement);
		mTextViewLogin=(TextView) mView.findViewById(R.id.user_register_login_tv);
		buttonVerify=(Button) mView.findViewById(R.id.user_register_btn_obtain);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the phone number is needed here; no captcha is requested when it is empty or the
		// network check fails.
		case R.id.user_register_btn_obtain:	
			mPhone=mEditTextPhone.getText().toString();	
			if (TextUtils.isEmpty(mPhone)) {
				mActivity.StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(getActivity(), "手机号不能为空!");
				return;
			}
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				// The countdown message is sent before the captcha task starts, so the button
				// greys out whether or not the request later succeeds.
				handler.sendEmptyMessage(SENDVERIFY);
				CaptchaAsyncTask  captchaAsyncTask=new CaptchaAsyncTask(mPhone,getActivity());
				captchaAsyncTask.execute();
			}else {
				MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
			}	
			break;
		// Checks run in the order phone, captcha, password, agreement, and only the first failure
		// is reported; the invitation code is never checked, so an empty one is sent as it is.
		case R.id.user_register_btn_submit:		
			mPhone=mEditTextPhone.getText().toString();
			mPassWord=mEditTextPassword.getText().toString();
			mVerify=mEditTextVerify.getText().toString();
			mCode=mEditTextInvitationCode.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				mActivity.StartShakeAanim(mEditTextPhone);
				MyToast.ShowToast(getActivity(), "手机号码不能为空!");	
				return;
			}
			if (TextUtils.isEmpty(mVerify)) {
				mActivity.StartShakeAanim(mEditTextVerify);
				MyToast.ShowToast(getActivity(), "验证码不能为空!");	
				return;
			}	
			if (TextUtils.isEmpty(mPassWord)) {
				mActivity.StartShakeAanim(mEditTextPassword);
				MyToast.ShowToast(getActivity(), "密码不能为空!");	
				return;
			}		
			if (mChecked==false) {
				MyToast.ShowToast(getActivity(), "请阅读协议!");	 
				return;
			}
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				Register();
			}else {
				MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");	
			}	
			break;
		case R.id.user_register_agreement:
			Intent mIntent=new Intent(getActivity(), AgreementActivity.class);
			startActivity(mIntent);
			break;
		case R.id.user_register_login_tv:
			// Navigation is delegated to the host by item index 5 instead of starting a new
			// screen.
			mActivity.setChioceItem(5);
			break;
		default:
			break;
		}	
	}
	
		//验证码重新发送的60秒倒计时
		Handler handler=new Handler(){
			// Each SENDVERIFY message either advances the countdown and posts itself again one
			// second later, or, once Time has reached 60, resets it and re-enables the button.
			// Trace: the first message moves Time from 0 to 1 and shows 59, the sixtieth shows 0,
			// and the sixty-first, about 60 seconds after the tap, takes the else branch.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SENDVERIFY:
					if (Time<60) {
						++Time;
						this.sendEmptyMessageDelayed(SENDVERIFY, 1000);
						buttonVerify.setEnabled(false);
						buttonVerify.setText("重新发送("+(60-Time)+")");
						buttonVerify.setBackgroundResource(R.drawable.bg_button_grey);
					}else {
						Time=0;
						buttonVerify.setEnabled(true);
						buttonVerify.setText("重新发送");
						buttonVerify.setBackgroundResource(R.drawable.bg_button_blue);
					}
					
					break;

				default:
					break;
				}
	
			
		};};
	
	
	/**
	 * regist runs on the host's background executor. A returned result goes to successRegister and
	 * a WeltelorException's Result goes to loginFail, and both switch back to the UI thread before
	 * touching views.
	 */
	private void Register(){
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((HomeFragmentActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") { 
				@Override
				public void execute() {
					try {
						successRegister(Weltelor.getInstance(getActivity()).regist(new UserParamSet.RegistParam(mPhone,mPassWord,mVerify,mCode)));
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
	 * A null result is ignored. Rescode "200" chains directly into Login with the phone and
	 * password just registered; any other code shows the server's message.
	 */
	private void successRegister(final DetailResult<Register> result ){
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if (result!=null) {
					if (result.getRescode().equals("200")) {
						Login(mPhone,mPassWord);
					}else {
						MyToast.ShowToast(getActivity(), result.getMessage());
					}
					myLoadingDialog.DismissLoading();
				}
			}
		});
	}
	
	/**
	 * Shared by the registration and login requests, so a failure in either step ends up here with
	 * the dialog dismissed.
	 */
	private void loginFail( final Result result){
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));
			}
		});
	}
	
	/**
	 * Uses the same background pattern as Register, with successLogin and loginFail as the
	 * callbacks.
	 */
	private void Login(final String mUserName,final String mPasswork) {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			myLoadingDialog.ShowLoading();
			((HomeFragmentActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") { 
				@Override
				public void execute() {
					try {
						successLogin(Weltelor.getInstance(getActivity()).login(new UserParamSet.LoginParam(mUserName, mPasswork)));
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
	 * On rescode "200" it records the mobile number in shared preferences and saves a UserEntry
	 * built from the member data and api key. It then switches the host to item index 4. Other
	 * codes only show the server message.
	 */
	private void successLogin(final DetailResult<User> result ){
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				if (result!=null) {
					if (result.getRescode().equals("200")) {
						//保存登录成功数据
						SharedPreferencesUtil.Save(mActivity, result.getData().getMember().getMobile(), true);
						UserManager.get(mActivity).query();
						// The entry is always built with the id 1L and a null third argument; the
						// remaining values all come from the login response's member and its api
						// key.
						UserEntry userEntry=new UserEntry(1L, result.getData().getMember().getMobile(), null,result.getData().getMember().getId(), result.getData().getMember().getUsername(),
								result.getData().getMember().getGender(), result.getData().getMember().getAvatar_url(), result.getData().getMember().getIs_coach(), result.getData().getApi_key());
						UserManager.get(mActivity).save(userEntry);
						mActivity.setChioceItem(4);
					}else {
						MyToast.ShowToast(getActivity(), result.getMessage());
					}
				}
			
			}
		});
	}
}
