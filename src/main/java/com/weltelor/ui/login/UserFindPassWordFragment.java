/*
 * Drives the password-reset screen: it checks the phone, code and two password fields, asks for a
 * verification code, and submits the reset to the Weltelor API. Clicks arrive in onClick. The code
 * button starts a once-a-second countdown on the handler while CaptchaAsyncTask sends the phone
 * number. The submit button runs nested empty and match checks before FindPassword queues a
 * background task. That task passes the outcome to successLogin or loginFail, which both close the
 * loading dialog through the activity's ui method, while the Time field holds the countdown state
 * that every handler message reads and changes.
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
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

public class UserFindPassWordFragment extends BaseFragment implements View.OnClickListener {
    // 倒计时已过去的秒数
    private int Time = 0;
    /**
     * The only message code the handler acts on; the first tick and every later tick of the resend
     * countdown are sent with it.
     */
    private final static int SENDVERIFY = 0;
    private HomeFragmentActivity mActivity;
    private View mView;
    private WeltelorEditText mEditTextPhone;
    private WeltelorEditText mEditTextVerify;
    private WeltelorEditText mEditTextPassword;
    private WeltelorEditText mEditTextAgainPassword;
    private Button mSubmitButton;
    private Button VerifyBtn;
    /**
     * Filled from the edit fields on each click and read again later by the background request
     * built in FindPassword.
     */
    private String mPhone;
    private String mVerify;
    private String mPassWord;
    private String mAginPassWord;
    private MyLoadingDialog myLoadingDialog;
    /**
     * Screen width in pixels, set in onCreateView; the loading dialog is made a third of it on
     * each side, so a 1080 px wide screen gives a 360 by 360 dialog.
     */
    private int mItemWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.user_find_password, null);
        InitVIew();
        // mActivity is assigned before the listeners are attached, so onClick can always call its
        // shake and page methods.
        mActivity = (HomeFragmentActivity) getActivity();
        mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
        myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
        // Listeners go on last, once the views, mActivity and the dialog exist, because onClick
        // and the request methods use all of them.
        RegisterListener();
        return mView;
    }

    private void RegisterListener() {
        mSubmitButton.setOnClickListener(this);
        VerifyBtn.setOnClickListener(this);
    }

    private void InitVIew() {
        mEditTextPhone = (WeltelorEditText) mView.findViewById(R.id.user_find_password_phone_edit);
        mEditTextVerify = (WeltelorEditText) mView.findViewById(R.id.user_find_password_accent_edt_verify);
        mEditTextPassword = (WeltelorEditText) mView.findViewById(R.id.user_find_password_edit_password);
        mEditTextAgainPassword = (WeltelorEditText) mView.findViewById(R.id.user_find_password_again_password);
        mSubmitButton = (Button) mView.findViewById(R.id.user_find_password_btn_submit);
        VerifyBtn = (Button) mView.findViewById(R.id.user_find_password_accent_btn_obtain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_find_password_accent_btn_obtain:
                mPhone = mEditTextPhone.getText().toString();
                // An empty phone number shakes the field and shows a toast; no code request is
                // sent and the countdown does not start.
                if (TextUtils.isEmpty(mPhone)) {
                    mActivity.StartShakeAanim(mEditTextPhone);
                    MyToast.ShowToast(getActivity(), "手机号码不能为空!");
                } else {
                    if (NetWorkUtils.checkNetworkConnection(getActivity())) {
                        // The countdown starts as soon as the code is requested, whatever the
                        // captcha task later returns; the first message disables the button at
                        // once, so repeated taps cannot start a second countdown.
                        handler.sendEmptyMessage(SENDVERIFY);
                        CaptchaAsyncTask captchaAsyncTask = new CaptchaAsyncTask(mPhone, getActivity());
                        captchaAsyncTask.execute();
                    } else {
                        MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
                    }
                }
                break;
            case R.id.user_find_password_btn_submit:
                mPhone = mEditTextPhone.getText().toString();
                mVerify = mEditTextVerify.getText().toString();
                mPassWord = mEditTextPassword.getText().toString();
                mAginPassWord = mEditTextAgainPassword.getText().toString();
                // The checks run in field order and stop at the first empty field, so each click
                // shows at most one toast.
                if (TextUtils.isEmpty(mPhone)) {
                    MyToast.ShowToast(getActivity(), "手机号码不能为空!");
                    mActivity.StartShakeAanim(mEditTextPhone);
                } else {
                    if (TextUtils.isEmpty(mVerify)) {
                        MyToast.ShowToast(getActivity(), "验证码不能为空!");
                        mActivity.StartShakeAanim(mEditTextVerify);
                    } else {
                        if (TextUtils.isEmpty(mPassWord)) {
                            MyToast.ShowToast(getActivity(), "密码不能为空!");
                            mActivity.StartShakeAanim(mEditTextPassword);
                        } else {
                            if (TextUtils.isEmpty(mAginPassWord)) {
                                MyToast.ShowToast(getActivity(), "确认密码不能为空!");
                                mActivity.StartShakeAanim(mEditTextAgainPassword);
                            } else {
                                // Both fields are non-empty by this point; a mismatch shakes both
                                // password fields and nothing is sent.
                                if (!mPassWord.equals(mAginPassWord)) {
                                    MyToast.ShowToast(getActivity(), "密码不相同，请重新输入!");
                                    mActivity.StartShakeAanim(mEditTextPassword);
                                    mActivity.StartShakeAanim(mEditTextAgainPassword);
                                } else {
                                    if (NetWorkUtils.checkNetworkConnection(getActivity())) {
                                        FindPassword();
                                    } else {
                                        MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 找回密码
     */
    private void FindPassword() {
        // Connectivity is checked again here; if it has dropped since onClick, only the toast is
        // shown and no dialog opens.
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            myLoadingDialog.ShowLoading();
            ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
                public void execute() {
                    String result = null;
                    try {
                        // Sends the confirmation password, which equals mPassWord after the match
                        // check in onClick, together with the phone number and code.
                        result = Weltelor.getInstance(getActivity()).ResetPassword(new UserParamSet.ResetPassWordParam(mPhone, mAginPassWord, mVerify));
                        successLogin(result);
                    } catch (WeltelorException e) {
                        // A WeltelorException skips successLogin, so exactly one of the two
                        // handlers runs for each request.
                        loginFail(e.getResult());
                    }
                }
            });
        } else {
            MyToast.ShowToast(getActivity(), "没有网络可用!请链接网络");
        }
    }

    /**
     * 找回密码请求返回后更改UI
     */
    private void successLogin(final String result) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {

            @Override
            public void run() {
                myLoadingDialog.DismissLoading();
                // A null result only closes the dialog; any other text is shown as a toast, and
                // only the exact text 找回成功 also switches the activity to item 5.
                if (result != null) {
                    if (result.equals("找回成功")) {
                        MyToast.ShowToast(getActivity(), result);
                        mActivity.ChooseItem(5);// 回到登陆界面
                    } else {
                        MyToast.ShowToast(getActivity(), result);
                    }
                }

            }
        });
    }

    /**
     * 找回密码失败时调用
     */
    private void loginFail(final Result result) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                myLoadingDialog.DismissLoading();
                // The message comes from the exception's Result, resolved against the activity.
                MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));

            }
        });
    }

    Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDVERIFY:
                    // Counts 60 ticks one second apart: the first tick moves Time from 0 to 1 and
                    // shows 59, the sixtieth shows 0, and the next tick, about 60 seconds after
                    // the click, finds Time at 60, resets it to 0 and re-enables the button.
                    if (Time < 60) {
                        Time++;
                        // The next tick is queued before the button is updated, which keeps the
                        // countdown running until Time reaches 60.
                        handler.sendEmptyMessageDelayed(SENDVERIFY, 1000);
                        VerifyBtn.setEnabled(false);
                        VerifyBtn.setText("重新发送(" + (60 - Time) + ")");
                        VerifyBtn.setBackgroundResource(R.drawable.bg_button_grey);
                    } else {
                        Time = 0;
                        VerifyBtn.setEnabled(true);
                        VerifyBtn.setText("重新发送");
                        VerifyBtn.setBackgroundResource(R.drawable.bg_button_blue);
                    }
                    break;
            }
        }
    };
}
