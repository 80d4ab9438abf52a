/*
 * Drives the login screen: it checks the account and password fields, sends them to the Weltelor
 * login API on a background task and, on a 200 response, records the login and stores the member
 * locally before switching the activity's page. onClick sends the submit button to Login and the
 * two text links to other pages of HomeFragmentActivity. Login queues the request; successLogin
 * and loginFail apply the outcome through the activity's ui method, and both close the loading
 * dialog opened in Login.
 */
package com.weltelor.ui.login;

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
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

/**
 * 用户登陆界面
 */
public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
    private HomeFragmentActivity mActivity;
    private TextView mFindPasswordTv;
    private TextView mRegisterTv;
    private WeltelorEditText mWeltelorEditTextAccount;
    private WeltelorEditText mWeltelorEditTextPassword;
    private Button mButton;
    private String mUserName;
    private String mPassword;
    private View mView;
    private MyLoadingDialog myLoadingDialog;
    /**
     * Screen width in pixels; the loading dialog is a third of it on each side, for example 360 by
     * 360 on a 1080 px screen.
     */
    private int mItemWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.user_login_fragment, null);
        // Set before the listeners are attached, so onClick can use it for shaking fields and
        // switching pages.
        mActivity = (HomeFragmentActivity) getActivity();
        InitView();
        mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
        myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
        RegisterListener();
        return mView;
    }

    private void RegisterListener() {
        mFindPasswordTv.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
    }

    private void InitView() {
        mFindPasswordTv = (TextView) mView.findViewById(R.id.user_login_find_password_tv);
        mWeltelorEditTextAccount = (WeltelorEditText) mView.findViewById(R.id.user_login_phone_edit);
        mWeltelorEditTextPassword = (WeltelorEditText) mView.findViewById(R.id.user_login_password_edit);
        mButton = (Button) mView.findViewById(R.id.user_login_btn_submit);
        mRegisterTv = (TextView) mView.findViewById(R.id.user_login_register_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn_submit:
                mUserName = mWeltelorEditTextAccount.getText().toString();
                mPassword = mWeltelorEditTextPassword.getText().toString();
                // The account is checked before the password, so one click reports only the first
                // empty field.
                if (TextUtils.isEmpty(mUserName)) {
                    MyToast.ShowToast(getActivity(), "输入帐号不能为空!");
                    mActivity.StartShakeAanim(mWeltelorEditTextAccount);
                } else if (TextUtils.isEmpty(mPassword)) {
                    MyToast.ShowToast(getActivity(), "输入密码不能为空!");
                    mActivity.StartShakeAanim(mWeltelorEditTextPassword);
                } else {
                    if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                        // The request is only queued when a network connection is reported;
                        // otherwise a toast is shown and no dialog opens.
                        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
                            Login();
                        } else {
                            MyToast.ShowToast(getActivity(), "网络未链接!请链接网络!");
                        }
                    }
                }
                break;
            case R.id.user_login_find_password_tv:
                mActivity.setChioceItem(6);// 到达忘记密码界面
                break;
            case R.id.user_login_register_tv:
                mActivity.setChioceItem(7);// 到达注册界面
                break;
            default:
                break;
        }
    }

    /**
     * 登陆
     */
    private void Login() {
        // Checked again here; if connectivity has gone since onClick, the toast is shown and the
        // dialog is never opened.
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            myLoadingDialog.ShowLoading();
            ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
                public void execute() {
                    DetailResult<User> userDetailResult = null;
                    try {
                        // login throws WeltelorException for failures it reports as errors, and
                        // these go to loginFail. A returned result may still carry a non-200 code,
                        // which successLogin handles.
                        userDetailResult = Weltelor.getInstance(getActivity()).login(new UserParamSet.LoginParam(mUserName, mPassword));
                        successLogin(userDetailResult);
                    } catch (WeltelorException e) {
                        // The exception's Result carries the message, so successLogin is skipped
                        // for thrown failures.
                        loginFail(e.getResult());
                    }
                }
            });
        } else {
            MyToast.ShowToast(getActivity(), "没有网络可用!请链接网络");
        }
    }

    /**
     * 处理登陆结果，成功时保存用户信息并跳转
     */
    private void successLogin(final DetailResult<User> result) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {

            @Override
            public void run() {
                if (result != null) {
                    // The response code is compared as the string 200; on that branch the data and
                    // member objects are read without null checks.
                    if (result.getRescode().equals("200")) {
                        // 保存登陆状态
                        SharedPreferencesUtil.Save(mActivity, result.getData().getMember().getMobile(), true);
                        // 查看数据库是否有用户信息
                        UserEntry userEntry = UserManager.get(mActivity).query();
                        // The local store is treated as holding at most one user. With no row a
                        // new one is saved, otherwise the existing row is updated with the same
                        // fields. The third constructor argument, the photo, is always null: the
                        // avatar is kept as its URL.
                        if (userEntry == null) {
                            // With no stored row the entry gets id 1L, and the API key from the
                            // response is stored along with the member fields.
                            UserEntry newUserEntry = new UserEntry(1L, result.getData().getMember().getMobile(), null, result.getData().getMember().getId(), result.getData().getMember().getUsername(), result.getData().getMember().getGender(), result.getData().getMember().getAvatar_url(), result.getData().getMember().getIs_coach(), result.getData().getApi_key());
                            UserManager.get(mActivity).save(newUserEntry); // 保存用户资料
                        } else {
                            // Reusing the stored row's id makes the update overwrite that row
                            // rather than add a second one.
                            UserEntry newUserEntry = new UserEntry(userEntry.getId(), result.getData().getMember().getMobile(), null, result.getData().getMember().getId(), result.getData().getMember().getUsername(), result.getData().getMember().getGender(), result.getData().getMember().getAvatar_url(), result.getData().getMember().getIs_coach(), result.getData().getApi_key());
                            UserManager.get(mActivity).update(newUserEntry);
                        }
                        // The page switch comes only after the login flag and user row have been
                        // written.
                        mActivity.setChioceItem(4);
                    } else {
                        // For any other code the server's message is shown and nothing is saved.
                        MyToast.ShowToast(getActivity(), result.getMessage());
                    }
                }
                // Placed after the branches, so the dialog closes on success, on a non-200 code
                // and on a null result alike.
                myLoadingDialog.DismissLoading();
            }
        });
    }

    /**
     * 登陆失败时调用
     */
    private void loginFail(final Result result) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                myLoadingDialog.DismissLoading();
                // The toast text is resolved from the Result against the current activity.
                MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));

            }
        });
    }
}
