/*
 * Edits the stored user's display name. DataView loads the user from UserManager, shows the phone
 * number, prefills the name (falling back to the phone number) and sets the avatar. Submit
 * requires a non-empty name and a stored user, then sends api_key and username through
 * RequestAccent on a background task. SuccessAccent parses the JSON reply on the UI thread. Code
 * 200 writes the name to local storage, sets result 1 and finishes; any other code toasts the
 * message, and failFilter toasts request errors.
 */
package com.weltelor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.WeltelorEditText;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPersonalAccentActivity extends BaseActivity implements View.OnClickListener {
	private Bitmap mBitmap;
	private CircularImage mCircularImage;
	private LinearLayout mLinearLayoutBack;
	private WeltelorEditText mEditTextAccent;
	private Button mButtonSubmit;
	private TextView mTitle;
	private TextView mShowPhone;
	private String PhotoString;
	private UserEntry mUserEntry;
	private String mPhoneNumber;
	private String mUserName;
	private boolean isActivityActive = true;
	@Override
	public void contentView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_personal_accent_modify);
		InitView();
		RegisterListener();
		DataView();
	}

	private void DataView() {
		String titleString = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(titleString)) {
			mTitle.setText(titleString);
		}
		// With no stored user, the phone, name and photo fields stay null, and the checks below
		// treat them as empty.
		mUserEntry = UserManager.get(this).query();
		if (null != mUserEntry) {
			mPhoneNumber = mUserEntry.getPhone();
			mUserName = mUserEntry.getUser_name();
			mBitmap = mUserEntry.getUserPhoto();
			PhotoString = mUserEntry.getUser_photo();
		}
		if (!TextUtils.isEmpty(mPhoneNumber)) {
			mShowPhone.setText(mPhoneNumber);
		}
		// Prefills the stored user name, or the phone number when the name is empty.
		if (!TextUtils.isEmpty(mUserName)) {
			mEditTextAccent.setText(mUserName);
		} else {
			mEditTextAccent.setText(mPhoneNumber);
		}
		// A photo URL wins and is loaded through ImageLoader; otherwise the stored bitmap is used,
		// else the default drawable.
		if (TextUtils.isEmpty(PhotoString)) {
			if (null == mBitmap) {
				mCircularImage.setImageResource(R.drawable.user_photo);
			} else {
				mCircularImage.setImageBitmap(mBitmap);
			}
		} else {
			ImageLoader.getInstance().displayImage(PhotoString, mCircularImage, ImageManager.OPTIONS);
		}
	}

	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
	}

	private void InitView() {
		mTitle = (TextView) findViewById(R.id.user_title_text);
		mShowPhone = (TextView) findViewById(R.id.user_personal_accent_phone_text);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.user_title_back_lin);
		mEditTextAccent = (WeltelorEditText) findViewById(R.id.user_personal_accent_edit);
		mButtonSubmit = (Button) findViewById(R.id.btn_submit);
		mCircularImage = (CircularImage) findViewById(R.id.right_top_user_photo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_title_back_lin:
			UserPersonalAccentActivity.super.finish();
			break;
		case R.id.btn_submit:
			// An empty name only shakes the field and sends no request.
			if (TextUtils.isEmpty(mEditTextAccent.getText().toString())) {
				StartShakeAanim(mEditTextAccent);
				break;
			}
			HashMap<String, String> mRequestAccent = new HashMap<String, String>();
			// A stored user is needed, since mUserEntry is set only when query()
			// returned one.
			if (null == mUserEntry) {
				break;
			}
			mRequestAccent.put("api_key", mUserEntry.getApi_key());
			mRequestAccent.put("username", mEditTextAccent.getText().toString());
			RequestAccent(mRequestAccent);
			break;
		default:
			break;
		}
	}

	public void RequestAccent(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Runs off the UI thread; the raw reply goes to SuccessAccent, which posts its
					// work through ui().
					final String result = Weltelor.getInstance(
							getApplicationContext()).RequestUserData(mHashMap);
					SuccessAccent(result);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void SuccessAccent(final String result) {
		ui(new Runnable() {
			@Override
			public void run() {
				// An empty reply shows nothing and keeps the screen open.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject mJsonObject = new JSONObject(result);
						// Only code 200 counts as success. The local record is updated before
						// setResult(1) and finish report the change to the launching activity.
						if (200 == mJsonObject.getInt("code")) {
							UserManager.get(UserPersonalAccentActivity.this).update("UserName",
									mEditTextAccent.getText().toString(), mUserEntry.getId());
							Intent intent = new Intent();
							setResult(1, intent);
							UserPersonalAccentActivity.this.finish();
						} else {
							MyToast.ShowToast(getApplicationContext(),
									mJsonObject.getString("message"));
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing "code" or "message" key is only logged; no
						// toast is shown.
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				MyToast.ShowToast(getApplicationContext(),
						result.getMsg(getApplicationContext()).toString());
			}
		});
	}

	/**
	 * Plays R.anim.shake on the given view to flag an empty field.
	 */
	public void StartShakeAanim(View mView) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		mView.startAnimation(shake);
	}
}
