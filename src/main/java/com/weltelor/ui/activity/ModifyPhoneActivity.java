/*
 * Lets the signed-in user replace their phone number with a new one confirmed by a verification
 * code. The obtain button requests a code for the currently stored number through CaptchaAsyncTask
 * and starts a handler-driven countdown that locks the button. The submit area checks both fields,
 * then sends the API key, the old number, the code and the new number to the Weltelor API in a
 * BackgroundExecutor task. The integer code in the JSON reply decides which toast appears; on
 * success the local user record receives the new number before the screen closes. A
 * WeltelorException produces a single generic failure toast.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.asy.CaptchaAsyncTask;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity {
	private ImageView mImageViewBack;
	/**
	 * Message id for a countdown tick; it is the only message id the handler acts on.
	 */
	private static final int SENDVERIFY = 0X000;
	private EditText mEditTextNewPhone;
	private Button mButtonObtain;
	private LinearLayout mLinearLayoutSubmit;
	private WeltelorEditText mEditTextVerification;
	private String mStringNewPhone;
	private String mStringPhone;
	private String mStringVerifyNumber;
	private TextView mTextViewOldPhone;
	/**
	 * Number of countdown seconds already elapsed, 0 when no countdown is running.
	 */
	private int Time = 0;
	private UserEntry mUserEntry;
	// Counts down 60 seconds before the code can be requested again
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDVERIFY:
				// Each tick adds one and reposts itself a second later: the first tick shows 59,
				// the sixtieth shows 0, and the sixty-first finds Time at 60, resets it and
				// re-enables the button, so the button stays locked for about 60 seconds.
				if (Time < 60) {
					Time++;
					handler.sendEmptyMessageDelayed(SENDVERIFY, 1000);
					mButtonObtain.setEnabled(false);
					mButtonObtain.setText("重新获取(" + (60 - Time) + ")");
					mButtonObtain
							.setBackgroundResource(R.drawable.bg_button_grey);
				} else {
					Time = 0;
					mButtonObtain.setEnabled(true);
					mButtonObtain.setText("重新获取");
					mButtonObtain
							.setBackgroundResource(R.drawable.bg_button_violet);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		ValidityUtils.initSystemBar(this);
		initView();
		InitData();
		RegisterLisenter();
	}

	private void RegisterLisenter() {
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStringNewPhone = mEditTextNewPhone.getText().toString();
				mStringVerifyNumber = mEditTextVerification.getText()
						.toString();
				// The new number is checked before the code, so only one field shakes even when
				// both are empty.
				if (TextUtils.isEmpty(mStringNewPhone)) {
					MyToast.ShowToast(ModifyPhoneActivity.this, "手机号不能为空!");
					StartShakeAanim(mEditTextNewPhone);
				} else if (TextUtils.isEmpty(mStringVerifyNumber)) {
					StartShakeAanim(mEditTextVerification);
					MyToast.ShowToast(ModifyPhoneActivity.this, "验证码不能为空!");
				} else {
					// The map pairs the stored user's API key and old number with the code and the
					// new number typed on screen; both stored values come from the entry loaded in
					// InitData.
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("old_mobile", mUserEntry.getPhone());
					mHashMap.put("code", mStringVerifyNumber);
					mHashMap.put("new_mobile", mStringNewPhone);
					SubmitPhone(mHashMap);
				}
			}
		});
		mButtonObtain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is requested for the number already stored, not for the new number
				// typed on screen.
				mStringPhone = mUserEntry.getPhone();
				if (TextUtils.isEmpty(mStringPhone)) {
					MyToast.ShowToast(ModifyPhoneActivity.this, "手机号不能为空!");
				} else if (NetWorkUtils.checkNetworkConnection(ModifyPhoneActivity.this)) {
					// The countdown starts before the request is sent, and the first tick disables
					// the button, so it cannot be pressed again until the count ends, whatever the
					// request's outcome.
					handler.sendEmptyMessage(SENDVERIFY);
					CaptchaAsyncTask captchaasyntask = new CaptchaAsyncTask(
							mStringPhone, ModifyPhoneActivity.this);
					captchaasyntask.execute();
				} else {
					MyToast.ShowToast(ModifyPhoneActivity.this, "请打开网络！");
				}
			}
		});

		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		if (mUserEntry != null) {
			mTextViewOldPhone.setText(mUserEntry.getPhone());
		}
	}

	public void StartShakeAanim(View mView) {
		Animation mShakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		mView.startAnimation(mShakeAnimation);
	}

	private void initView() {
		mTextViewOldPhone = (TextView) findViewById(R.id.activity_modify_phone_old_phone);
		mEditTextNewPhone = (EditText) findViewById(R.id.activity_modify_phone_new_phone_number);
		mButtonObtain = (Button) findViewById(R.id.activity_modify_phone_btn_obtain);
		mEditTextVerification = (WeltelorEditText) findViewById(R.id.uactivity_modify_phone_edt_verify);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_modify_phone_queren);
		mImageViewBack = (ImageView) findViewById(R.id.activity_modify_phone_back);
	}

	/**
	 * Left empty, since the layout is set in onCreate instead.
	 */
	@Override
	public void contentView() {

	}

	private void SubmitPhone(final HashMap<String, String> mHashMap) {
		// execute() makes the blocking API call, and both outcomes are passed through ui(...)
		// before any view is touched.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				String requestPostPhoneData;
				try {
					requestPostPhoneData = Weltelor.getInstance(
							getApplicationContext()).RequestPostPhoneData(
							mHashMap);
					successPhoneData(requestPostPhoneData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		});
	}

	private void successPhoneData(final String requestPostPhoneData) {
		ui(new Runnable() {
			@Override
			public void run() {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(requestPostPhoneData);
					// Only codes 200, 1001 and 104 produce a message; any other code leaves the
					// screen unchanged and silent.
					if (200 == mJsonObject.getInt("code")) {
						MyToast.ShowToast(ModifyPhoneActivity.this, "更换成功！");
						// The stored UserPhone column is updated for this user's id and the entry
						// is read again, all before finish() closes the screen.
						UserManager.get(ModifyPhoneActivity.this).update(
								"UserPhone", mStringNewPhone,
								mUserEntry.getId());
						mUserEntry = UserManager.get(ModifyPhoneActivity.this)
								.query();
						finish();
					} else if (1001 == mJsonObject.getInt("code")) {
						MyToast.ShowToast(ModifyPhoneActivity.this, "验证码错误！");
					} else if (104 == mJsonObject.getInt("code")) {
						MyToast.ShowToast(ModifyPhoneActivity.this,
								"验证码获取失败或已过期！");
					}
				} catch (JSONException e) {
					// A reply that is not JSON or has no integer code is only logged, and no toast
					// is shown.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The Result from the exception is not read, so every failure shows the same retry message.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				MyToast.ShowToast(ModifyPhoneActivity.this, "更换失败，请稍后重试！");
			}
		});
	}
}
