/*
 * Loads the signed-in user's payout account from the server, which is either a bank card or an
 * Alipay account, shows it in one of two form panels, and submits edits that need an SMS
 * verification code. onCreate binds the views, then InitData starts a background fetch whose reply
 * successData applies on the UI thread. The Stute field is set by that reply or by the two tab
 * layouts. It decides which panel is validated on submit and which values go into the request map.
 * The obtain button starts a 60-second countdown driven by the handler and launches a
 * CaptchaAsyncTask for the stored phone number. SubmitBank posts in the background, and
 * successPostData reads the JSON reply, closing the screen on success.
 */
package com.weltelor.ui.coachdetails;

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
import com.weltelor.entry.BankInitEntry;
import com.weltelor.entry.RequestBankInitEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyToast;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankNumberActivity extends BaseActivity {

	private ImageView mImageViewBack = null;// 返回箭头
	private LinearLayout mLinearLayoutSubmit = null;// 确认
	private EditText mEditTextBankName = null;// 银行卡名称
	private EditText mEditTextName = null;// 户名
	private EditText mEditTextBankNumber = null;// 银行账号
	private WeltelorEditText mEditTextVerification = null;// 验证码
	private Button mButtonObtain = null;// 获取验证码
	private LinearLayout mLinearLayoutAlipay = null;// 支付宝点击
	private LinearLayout mLinearLayoutBank = null;// 银行点击
	private LinearLayout mLinearLayoutBankShow = null;// 银行
	private LinearLayout mLinearLayoutAlipayShow = null;// 支付宝
	private EditText mEditTextAlipayName = null;// 支付宝名称
	private EditText mEditTextAlipayNumber = null;// 支付宝账号
	private TextView mTextViewClickBank = null;// 银行文字
	private TextView mTextViewClickAlipay = null;// 支付宝文字

	private UserEntry mUserEntry = null;// 用户
	private String mStringPhone = null;// 电话号码
	private String mStringBankName = null;// 银行名称
	private String mStringName = null;// 户名
	private String mStringBankNumber = null;// 银行账号
	private String mStringVerifyNumber = null;// 验证码
	private String mStringAlipayName = null;// 支付宝名称
	private String mStringalipaynumber = null;// 支付宝账号
	/**
	 * This is the card_name sent when an Alipay account is submitted. It keeps this default unless
	 * the loaded account was an Alipay one, in which case it is replaced by that account's card
	 * name.
	 */
	private String mStringAlipayTitle = "支付宝";// 支付宝账户
	/**
	 * Counts ticks of the countdown. It is 0 when idle, rises to 60 while the button is locked,
	 * and is reset to 0 when the countdown ends.
	 */
	private int Time = 0;// 倒计时已过秒数
	private String mStringNewPhone = null;// 新手机号码
	/**
	 * Starts at 1, so the bank panel is the active one until the server reply or a tab click
	 * changes it. The submit handler only acts on the values 1 and 0.
	 */
	private int Stute = 1;// 1银行账户，0支付宝账户
	/**
	 * Message code that the handler below answers. Each message it handles is one second of the
	 * countdown.
	 */
	private static final int SENDVERIFY = 0;// 更新按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitView calls findViewById. InitView must in turn run
		// before RegisterLisenter attaches listeners to those fields, or the listener calls would
		// hit null views.
		setContentView(R.layout.activity_bank_number);
		ValidityUtils.initSystemBar(this);

		// 初始化view
		InitView();
		// 初始化数据
		InitData();
		// 注册监听器
		RegisterLisenter();
	}

	/**
	 * 初始化view
	 */
	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_bank_number_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_bank_number_queren);
		mEditTextBankName = (EditText) findViewById(R.id.activity_bank_number_bank_name);
		mEditTextName = (EditText) findViewById(R.id.activity_bank_number_name);
		mEditTextBankNumber = (EditText) findViewById(R.id.activity_bank_number_bank_number);
		mEditTextVerification = (WeltelorEditText) findViewById(R.id.uactivity_bank_number_edt_verify);
		mButtonObtain = (Button) findViewById(R.id.activity_bank_number_btn_obtain);
		mLinearLayoutAlipay = (LinearLayout) findViewById(R.id.activity_bank_number_alipay_click);
		mLinearLayoutBank = (LinearLayout) findViewById(R.id.activity_bank_number_bank_click);
		mLinearLayoutBankShow = (LinearLayout) findViewById(R.id.activity_bank_banknumber_lin);
		mLinearLayoutAlipayShow = (LinearLayout) findViewById(R.id.activity_bank_alipay_lin);
		mEditTextAlipayName = (EditText) findViewById(R.id.activity_bank_alipay_name);
		mEditTextAlipayNumber = (EditText) findViewById(R.id.activity_bank_alipay_number);
		mTextViewClickBank = (TextView) findViewById(R.id.activity_bank_number_bank_click_tv);
		mTextViewClickAlipay = (TextView) findViewById(R.id.activity_bank_number_alipay_click_tv);
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// If no local user is stored, no fetch is made. The form then stays empty on the bank
		// panel, and submit later stops at its null check.
		mUserEntry = UserManager.get(BankNumberActivity.this).query();
		if (mUserEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitBank(mHashMap);
		}
	}

	/**
	 * 初始化银行账户信息
	 * 
	 * @param mHashMap
	 */
	private void RequestInitBank(final HashMap<String, String> mHashMap) {
		// The network call runs through executeRequest rather than on the main thread. Results are
		// handed back through successData or failFilter, which each post to the UI thread.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// A WeltelorException here skips successData, so the fields are only filled
					// when the fetch succeeds.
					RequestBankInitEntry requestData = Weltelor.getInstance(
							getApplicationContext()).RequestInitBank(mHashMap);
					successData(requestData);

				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 请求成功
	 * 
	 * @param requestCoachData
	 */

	private void successData(RequestBankInitEntry requestCoachData) {
		// Copied into a final local so the anonymous Runnable can capture it.
		final RequestBankInitEntry mRequestCoachDataEntry = requestCoachData;

		// Views may only be changed on the UI thread, so the whole update is posted through ui().
		ui(new Runnable() {
			public void run() {
				List<BankInitEntry> data = mRequestCoachDataEntry.getData();
				// A null or empty list leaves every field blank and keeps the default bank panel.
				if (data != null && data.size() > 0) {
					// 1银行账户，否则支付宝账户
					if (1 == data.get(0).getAccount_type()) {
						mStringBankName = data.get(0).getCard_name();
						mStringName = data.get(0).getCardholder_name();
						mStringBankNumber = data.get(0).getBank_account();
						mEditTextBankName.setText(mStringBankName);
						mEditTextName.setText(mStringName);
						mEditTextBankNumber.setText(mStringBankNumber);
						Stute = 1;
						mLinearLayoutBankShow.setVisibility(View.VISIBLE);
						mLinearLayoutAlipayShow.setVisibility(View.GONE);
						mLinearLayoutBank
								.setBackgroundResource(R.drawable.bg_button_violet);
						mLinearLayoutAlipay
								.setBackgroundResource(R.drawable.bg_linearlayout_bian_violet);
						mTextViewClickBank.setTextColor(getResources().getColor(R.color.white));
						mTextViewClickAlipay.setTextColor(getResources().getColor(R.color.coach_details_pressed));
					} else {
						// Keeps the server's card name so that a later Alipay submit sends it back
						// unchanged instead of the default title.
						mStringAlipayTitle = data.get(0).getCard_name();
						mStringAlipayName = data.get(0).getCardholder_name();
						mStringalipaynumber = data.get(0).getBank_account();
						mEditTextAlipayName.setText(mStringAlipayName);
						mEditTextAlipayNumber.setText(mStringalipaynumber);
						Stute = 0;
						mLinearLayoutAlipayShow.setVisibility(View.VISIBLE);
						mLinearLayoutBankShow.setVisibility(View.GONE);
						mLinearLayoutBank
								.setBackgroundResource(R.drawable.bg_linearlayout_bian_violet);
						mLinearLayoutAlipay
								.setBackgroundResource(R.drawable.bg_button_violet);
						mTextViewClickBank.setTextColor(getResources().getColor(R.color.coach_details_pressed));
						mTextViewClickAlipay.setTextColor(getResources().getColor(R.color.white));

					}
				}
			}
		});
	}

	/**
	 * 请求失败筛选
	 * 
	 * @param result
	 */
	private void failFilter(Result result) {

		// The posted task has an empty body, so a failed fetch or submit leaves the screen as it
		// was and shows no message.
		ui(new Runnable() {

			public void run() {

			}
		});
	}

	/**
	 * 注册监听器
	 */
	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes the screen without saving anything typed.
				BankNumberActivity.this.finish();
			}
		});
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both panels' fields are read on every tap. Only the ones for the active Stute
				// are checked and sent, so text typed in the hidden panel is ignored.
				mStringBankName = mEditTextBankName.getText().toString();
				mStringName = mEditTextName.getText().toString();
				mStringBankNumber = mEditTextBankNumber.getText().toString();
				mStringVerifyNumber = mEditTextVerification.getText()
						.toString();
				mStringAlipayName = mEditTextAlipayName.getText().toString();
				mStringalipaynumber = mEditTextAlipayNumber.getText()
						.toString();
				// Checks stop at the first empty field, in the order name, holder, account, code.
				// For example, with the holder and code both blank, only the holder field shakes
				// and its message shows.
				if (1 == Stute) {
					if (TextUtils.isEmpty(mStringBankName)) {
						MyToast.ShowToast(BankNumberActivity.this, "银行卡名称不能为空!");
						StartShakeAanim(mEditTextBankName);
					} else if (TextUtils.isEmpty(mStringName)) {
						StartShakeAanim(mEditTextName);
						MyToast.ShowToast(BankNumberActivity.this, "户名不能为空!");
					} else if (TextUtils.isEmpty(mStringBankNumber)) {
						MyToast.ShowToast(BankNumberActivity.this, "银行账号不能为空!");
						StartShakeAanim(mEditTextBankNumber);
					} else if (TextUtils.isEmpty(mStringVerifyNumber)) {
						StartShakeAanim(mEditTextVerification);
						MyToast.ShowToast(BankNumberActivity.this, "验证码不能为空!");
					} else {
						// mUserEntry is only set when a local user exists; with no user logged in,
						// the submit stops here with a message.
						if (mUserEntry == null) {
							MyToast.ShowToast(BankNumberActivity.this, "修改失败！");
							return;
						}
						// The keys api_key, card_name, bank_account, cardholder_name, captcha and
						// account_type are sent for both account kinds. Only the source of each
						// value differs.
						HashMap<String, String> mHashMap = new HashMap<String, String>();
						mHashMap.put("api_key", mUserEntry.getApi_key());
						mHashMap.put("card_name", mStringBankName);
						mHashMap.put("bank_account", mStringBankNumber);
						mHashMap.put("cardholder_name", mStringName);
						mHashMap.put("captcha", mStringVerifyNumber);
						// Sends the numeric state as text, so the bank panel sends "1" and the
						// Alipay panel sends "0".
						mHashMap.put("account_type", Stute + "");
						SubmitBank(mHashMap);
					}
				} else if (Stute == 0) {
					if (TextUtils.isEmpty(mStringAlipayName)) {
						MyToast.ShowToast(BankNumberActivity.this, "支付宝用户名不能为空!");
						StartShakeAanim(mEditTextAlipayName);
					} else if (TextUtils.isEmpty(mStringalipaynumber)) {
						StartShakeAanim(mEditTextAlipayNumber);
						MyToast.ShowToast(BankNumberActivity.this, "支付宝账号不能为空!");
					} else if (TextUtils.isEmpty(mStringVerifyNumber)) {
						StartShakeAanim(mEditTextVerification);
						MyToast.ShowToast(BankNumberActivity.this, "验证码不能为空!");
					} else {
						if (mUserEntry == null) {
							MyToast.ShowToast(BankNumberActivity.this, "修改失败！");
							return;
						}
						HashMap<String, String> mHashMap = new HashMap<String, String>();
						mHashMap.put("api_key", mUserEntry.getApi_key());
						// For Alipay, card_name is taken from mStringAlipayTitle, not from an
						// input field.
						mHashMap.put("card_name", mStringAlipayTitle);
						mHashMap.put("bank_account", mStringalipaynumber);
						mHashMap.put("cardholder_name", mStringAlipayName);
						mHashMap.put("captcha", mStringVerifyNumber);
						mHashMap.put("account_type", Stute + "");
						SubmitBank(mHashMap);
					}
				}
			}

		});

		mButtonObtain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The code goes to the phone stored with the local user, not to any number typed
				// on this screen. A missing user is treated like an empty phone.
				mStringPhone = mUserEntry == null ? null : mUserEntry.getPhone();
				if (TextUtils.isEmpty(mStringPhone)) {
					MyToast.ShowToast(BankNumberActivity.this, "手机号不能为空!");
				} else if (NetWorkUtils
						.checkNetworkConnection(BankNumberActivity.this)) {
					// The countdown starts as soon as a network is present, whatever the outcome
					// of the code request started next.
					handler.sendEmptyMessage(SENDVERIFY);
					CaptchaAsyncTask captchaAsyncTask = new CaptchaAsyncTask(
							mStringPhone, BankNumberActivity.this);
					captchaAsyncTask.execute();
				} else {
					MyToast.ShowToast(BankNumberActivity.this, "请打开网络！");
				}
			}
		});
		// Switching panels changes only Stute and the styling. Values already typed in either
		// panel are kept.
		mLinearLayoutBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Stute = 1;
				mLinearLayoutBankShow.setVisibility(View.VISIBLE);
				mLinearLayoutAlipayShow.setVisibility(View.GONE);
				mLinearLayoutBank
						.setBackgroundResource(R.drawable.bg_button_violet);
				mLinearLayoutAlipay
						.setBackgroundResource(R.drawable.bg_linearlayout_bian_violet);
				mTextViewClickBank.setTextColor(getResources().getColor(R.color.white));
				mTextViewClickAlipay.setTextColor(getResources().getColor(R.color.coach_details_pressed));
				

			}
		});
		mLinearLayoutAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Stute = 0;
				mLinearLayoutAlipayShow.setVisibility(View.VISIBLE);
				mLinearLayoutBankShow.setVisibility(View.GONE);
				mLinearLayoutBank
						.setBackgroundResource(R.drawable.bg_linearlayout_bian_violet);
				mLinearLayoutAlipay
						.setBackgroundResource(R.drawable.bg_button_violet);
				mTextViewClickBank.setTextColor(getResources().getColor(R.color.coach_details_pressed));
				mTextViewClickAlipay.setTextColor(getResources().getColor(R.color.white));
			}
		});
	}

	/**
	 * 提交银行账户
	 * 
	 * @param mHashMap
	 */
	private void SubmitBank(HashMap<String, String> mHashMap) {
		// Copied into a final local for capture by the anonymous Task.
		final HashMap<String, String> mHashMaps = mHashMap;
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The reply comes back as a raw JSON string, which successPostData parses on
					// the UI thread.
					String requestData = Weltelor.getInstance(
							getApplicationContext()).RequestPostBankData(
							mHashMaps);
					successPostData(requestData);

				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successPostData(String requestPostBankData) {
		final String requestPostBankData1 = requestPostBankData;
		ui(new Runnable() {
			public void run() {
				try {
					// Expects a top-level "code" and a "data" member holding a "status". The data
					// is read as a string and parsed again, which works whether the server sends
					// it as an object or as quoted JSON text.
					JSONObject mJsonObject = new JSONObject(requestPostBankData1);
					if (200 == mJsonObject.getInt("code")) {
						String data = mJsonObject.getString("data");
						JSONObject mJsonObjectData = new JSONObject(data);
						// Status 1 closes the screen and status 2 reports a wrong code. Any other
						// status under code 200 gives no feedback.
						if (1 == mJsonObjectData.getInt("status")) {
							BankNumberActivity.this.finish();
						} else if (2 == mJsonObjectData.getInt("status")) {
							MyToast.ShowToast(BankNumberActivity.this, "验证码不正确");
						}
					} else {
						// Any top-level code other than 200 is reported as a failed change.
						MyToast.ShowToast(BankNumberActivity.this, "修改失败！");
					}
				} catch (JSONException e) {
					// A malformed or incomplete reply, such as one missing "status", ends up here
					// and is only logged. The user sees nothing.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 抖动动画
	 * 
	 * @param view
	 */
	public void StartShakeAanim(View view) {
		// The shake animation is loaded again on each call and plays on whichever view failed
		// validation.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		view.startAnimation(shake);
	}

	@Override
	public void contentView() {

	}

	// 验证码按钮60秒倒计时
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each SENDVERIFY message is one tick. For example, the first tick raises Time from 0
			// to 1 and shows a remaining count of 59.
			switch (msg.what) {
			 case SENDVERIFY:
				// With Time at 60 the next message re-enables the button. In total the button is
				// locked for 60 ticks, about one minute.
				if (Time < 60) {
					Time++;
					// Each tick queues the next one a second later. The chain only stops when the
					// else branch runs, because it queues nothing.
					sendEmptyMessageDelayed(SENDVERIFY, 1000);
					// While disabled, the button cannot be tapped again, so a second countdown
					// chain cannot start during the lock.
					mButtonObtain.setEnabled(false);
					mButtonObtain.setText("重新获取(" + (60 - Time) + ")");
					mButtonObtain
							.setBackgroundResource(R.drawable.bg_button_grey);
				} else {
					// Resetting Time lets the next tap run a full 60-second countdown again.
					Time = 0;
					mButtonObtain.setEnabled(true);
					mButtonObtain.setText("重新获取");
					mButtonObtain.setBackgroundResource(R.drawable.bg_button_violet);
				}
				break;
			default:
				break;
			}
		}
	};
}
