/*
 * Lets the signed-in user change their password. The stored user's phone number is shown and kept,
 * and on submit the old and new passwords are read from two fields. An AsyncTask then sends all
 * three values to the Weltelor API. An empty field stops the request with a toast and a shake of
 * that field; otherwise the server's reply string, or the error carried by a WeltelorException, is
 * shown as a toast. Views must be bound in InitView before InitData and RegisterListener use them,
 * which is the order onCreate calls them in.
 */
package com.weltelor.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyToast;

public class ModifyPasswordActivity extends Activity implements
		View.OnClickListener {
	private ImageView mImageViewBack;
	private WeltelorEditText mEditTextOldPassWord;
	private WeltelorEditText mEditTextNewPassWord;
	private LinearLayout mLinearLayoutSubmit;
	private String mOldPassWord;
	private String mNewPassWord;
	private UserEntry mUserEntry;
	/**
	 * Stays null when no user is stored, in which case ModifyPassWordParam is built with a null
	 * phone.
	 */
	private String mPhoneNumber;
	private TextView mShowPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ValidityUtils.initSystemBar(this);
		// InitView must run first, because InitData writes to mShowPhone and RegisterListener
		// attaches listeners to the views it finds.
		InitView();
		InitData();
		RegisterListener();
	}

	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		if (mUserEntry != null) {
			mShowPhone.setText(mUserEntry.getPhone());
			mPhoneNumber = mUserEntry.getPhone();
		}
	}

	private void InitView() {
		mShowPhone = (TextView) findViewById(R.id.user_modify_password_phone_text);
		mImageViewBack = (ImageView) findViewById(R.id.activity_modify_password_back);
		mEditTextOldPassWord = (WeltelorEditText) findViewById(R.id.user_modify_password_old);
		mEditTextNewPassWord = (WeltelorEditText) findViewById(R.id.user_modify_password_new);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.user_modify_password_btn_submit);

	}

	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_modify_password_back:
			finish();
			break;
		case R.id.user_modify_password_btn_submit:
			// Both passwords are copied into fields on every submit click so that
			// ModifyPassWordAsy can read them from its background thread.
			mOldPassWord = mEditTextOldPassWord.getText().toString();
			mNewPassWord = mEditTextNewPassWord.getText().toString();
			// The old password is checked first, so when both fields are empty only the old field
			// shakes and only one toast is shown.
			if (TextUtils.isEmpty(mOldPassWord)) {
				MyToast.ShowToast(this, "旧密码不能为空!");
				StartShakeAanim(mEditTextOldPassWord);
			} else if (TextUtils.isEmpty(mNewPassWord)) {
				MyToast.ShowToast(this, "新密码不能为空!");
				StartShakeAanim(mEditTextNewPassWord);
			} else {
				ModifyPassWordAsy mPassWordAsy = new ModifyPassWordAsy();
				mPassWordAsy.execute();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the shake animation anew on each call and plays it on the given view as a hint that
	 * the field needs input.
	 */
	public void StartShakeAanim(View mView) {
		Animation mShakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		mView.startAnimation(mShakeAnimation);
	}

	private class ModifyPassWordAsy extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when the call throws, so onPostExecute shows nothing, because loginFail
			// has already shown the error.
			String result = null;
			try {
				result = Weltelor.getInstance(ModifyPasswordActivity.this)
						.ModifyPassword(
								new UserParamSet.ModifyPassWordParam(mPhoneNumber,
										mOldPassWord, mNewPassWord));
			} catch (WeltelorException e) {
				// doInBackground runs off the main thread, so the error toast is posted through
				// runOnUiThread instead of being shown directly.
				loginFail(e.getResult());
			}
			return result;
		}

		private void loginFail(final com.weltelor.api.Result result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyToast.ShowToast(ModifyPasswordActivity.this,
							result.getMsg(ModifyPasswordActivity.this));
				}
			});
		}

		@Override
		protected void onPostExecute(String result) {
			// Whatever non-null string the API returns is shown to the user as it stands.
			if (result != null) {
				if (result.equals("\u6dc7\ue1bd\u657c\u93b4\u612c\u59db")) {
					MyToast.ShowToast(ModifyPasswordActivity.this, result);
				} else {
					MyToast.ShowToast(ModifyPasswordActivity.this, result);
				}
			}
		}
	}
}
