/*
 * Lets the user change a password. The phone number, title and avatar arrive as intent extras. On
 * submit, each field is checked for emptiness in turn, and the first empty one gets a toast and a
 * shake. ModifyPassWordAsy then calls ModifyPassword off the UI thread with the phone, old and new
 * passwords, and onPostExecute toasts the returned text. On WeltelorException the error is toasted
 * via runOnUiThread and the result stays null, so onPostExecute shows nothing further.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserModifyPassWord extends Activity implements View.OnClickListener {
	private LinearLayout mBackLinaLayout;
	private Bitmap mBitmap;
	private CircularImage mCircularImage;
	private TextView mTitle;
	private TextView mShowPhone;
	private WeltelorEditText mEditTextOldPassWord;
	private WeltelorEditText mEditTextNewPassWord;
	private Button mSubmitBtn;
	private String PhotoUrl;
	/**
	 * Set in onClick just before the task starts; the task reads these fields rather than
	 * parameters, so it always sends the latest submitted values.
	 */
	private String mOldPassWord;
	private String mNewPassWord;
	private String mPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modify_password);
		initView();
		InitData();
		RegisterListener();
	}

	private void RegisterListener() {
		mBackLinaLayout.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.user_title_text);
		mCircularImage = (CircularImage) findViewById(R.id.right_top_user_photo);
		mShowPhone = (TextView) findViewById(R.id.user_modify_password_phone_text);
		mBackLinaLayout = (LinearLayout) findViewById(R.id.user_title_back_lin);
		mEditTextOldPassWord = (WeltelorEditText) findViewById(R.id.user_modify_password_old);
		mEditTextNewPassWord = (WeltelorEditText) findViewById(R.id.user_modify_password_new);
		mSubmitBtn = (Button) findViewById(R.id.user_modify_password_btn_submit);
	}

	private void InitData() {
		Intent mIntent = getIntent();
		String titleString = mIntent.getStringExtra("title");
		if (!TextUtils.isEmpty(titleString)) {
			mTitle.setText(titleString);
		}
		mPhoneNumber = mIntent.getStringExtra("phone");
		if (!TextUtils.isEmpty(mPhoneNumber)) {
			mShowPhone.setText(mPhoneNumber);
		}
		// Avatar priority: the passed bitmap, then the "photourl" loaded through ImageLoader, then
		// the default drawable.
		mBitmap = getIntent().getParcelableExtra("bitmap");
		PhotoUrl =mIntent.getStringExtra("photourl");
		if (null == mBitmap) {
			if (!TextUtils.isEmpty(PhotoUrl)) {
				ImageLoader.getInstance().displayImage(PhotoUrl, mCircularImage, ImageManager.OPTIONS);
			}else{
				mCircularImage.setImageResource(R.drawable.user_photo);
			}
		} else {
			mCircularImage.setImageBitmap(mBitmap);
		}
	}

	/**
	 * Plays R.anim.shake on the given view to flag an invalid field.
	 */
	public void StartShakeAanim(View mView) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		mView.startAnimation(shake);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_title_back_lin:
			finish();
			break;
		case R.id.user_modify_password_btn_submit:
			mOldPassWord = mEditTextOldPassWord.getText().toString();
			mNewPassWord = mEditTextNewPassWord.getText().toString();
			// The old password is checked first, so only one field shakes per tap; break leaves
			// the switch before any request.
			if (TextUtils.isEmpty(mOldPassWord)) {
				MyToast.ShowToast(UserModifyPassWord.this, "旧密码不能为空!");
				StartShakeAanim(mEditTextOldPassWord);
				break;
			}
			if (TextUtils.isEmpty(mNewPassWord)) {
				MyToast.ShowToast(UserModifyPassWord.this, "新密码不能为空!");
				StartShakeAanim(mEditTextNewPassWord);
				break;
			}
			// An AsyncTask instance can run only once, so each submit creates a new one.
			ModifyPassWordAsy mModifyPassWordAsy = new ModifyPassWordAsy();
			mModifyPassWordAsy.execute();
			break;
		default:
			break;
		}
	}

	private class ModifyPassWordAsy extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when the call throws, which onPostExecute treats as already reported.
			String mJSONObject = null;
			try {
				mJSONObject = Weltelor
						.getInstance(UserModifyPassWord.this)
						.ModifyPassword(
								new UserParamSet.ModifyPassWordParam(mPhoneNumber, mOldPassWord, mNewPassWord));
			} catch (WeltelorException e) {
				// doInBackground is off the UI thread, so loginFail posts its toast through
				// runOnUiThread.
				loginFail(e.getResult());
			}
			return mJSONObject;
		}

		private void loginFail(final Result result) {
			UserModifyPassWord.this.runOnUiThread(new Runnable() {
				public void run() {
					MyToast.ShowToast(UserModifyPassWord.this, result.getMsg(UserModifyPassWord.this));
				}
			});
		}

		@Override
		protected void onPostExecute(final String result) {
			if (null != result) {
				if (result.equals("修改成功")) {
					MyToast.ShowToast(UserModifyPassWord.this, result);
				} else {
					MyToast.ShowToast(UserModifyPassWord.this, result);
				}
			}
		}
	}
}
