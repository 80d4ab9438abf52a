package com.weltelor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for the create screens (圈子, 话题, 发言): back, a picture picked through SelectPictureActivity
 * and submit. Submit checks the fields, the login and the network, posts the text, then uploads the
 * pictures with the id of the answer (key idKey of its data), toasts the message and closes with
 * RESULT_OK on 200.
 */
public abstract class BaseCreateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int SELECT_PICTURE = 7;

	private final String idKey;
	private final String pictureName;
	// true: only the first picture is uploaded, named pictureName, and only when one was picked.
	private final boolean onePicture;
	private final String successText;
	private final String failText;

	private ImageView mImageViewBack;
	private ImageView mImageViewPhoto;
	private View mButtonSubmit;
	private MyLoadingDialog myLoadingDialog;

	private ArrayList<String> selectedPicture = new ArrayList<String>();

	/**
	 * idKey names both the id field in the answer's data and the parameter sent with each picture.
	 */
	protected BaseCreateActivity(String idKey, String pictureName, boolean onePicture, String successText,
			String failText) {
		this.idKey = idKey;
		this.pictureName = pictureName;
		this.onePicture = onePicture;
		this.successText = successText;
		this.failText = failText;
	}

	/** Puts the screen's fields into mHashMap; answers the toast for an empty field, else null. */
	protected abstract String putData(HashMap<String, String> mHashMap);

	protected abstract String post(Weltelor mWeltelor, HashMap<String, String> mHashMap) throws WeltelorException;

	protected abstract void postPhoto(Weltelor mWeltelor, HashMap<String, String> mHashMap, File pImage)
			throws WeltelorException, IOException;

	/** Call after setContentView with the ids of the back, photo and submit views. */
	protected void initViews(int backId, int photoId, int submitId) {
		mImageViewBack = (ImageView) findViewById(backId);
		mImageViewPhoto = (ImageView) findViewById(photoId);
		mButtonSubmit = findViewById(submitId);
		int mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// Square loading dialog a third of the screen width, e.g. 360 by 360 on a screen 1080
		// pixels wide.
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3, mItemWidth / 3);
		mImageViewBack.setOnClickListener(this);
		mImageViewPhoto.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mImageViewBack) {
			finish();
		} else if (v == mImageViewPhoto) {
			startActivityForResult(new Intent(this, SelectPictureActivity.class), SELECT_PICTURE);
		} else if (v == mButtonSubmit) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			// Fields are checked first, so an incomplete form never sends the user to login.
			String mStringEmpty = putData(mHashMap);
			UserEntry mUserEntry = UserManager.get(this).query();
			if (mStringEmpty != null) {
				MyToast.ShowToast(this, mStringEmpty);
			} else if (mUserEntry == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (!NetWorkUtils.checkNetworkConnection(this)) {
				MyToast.ShowToast(this, "请连接网络");
			} else {
				// api_key goes in after putData, so any value a subclass put under that key is
				// replaced.
				mHashMap.put("api_key", mUserEntry.getApi_key());
				myLoadingDialog.ShowLoading();
				PostData(mHashMap);
			}
		}
	}

	/**
	 * Posts the text, then the pictures with the id of the answer; the message of the answer
	 * (or null when the request failed) goes to successData.
	 */
	private void PostData(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					Weltelor mWeltelor = Weltelor.getInstance(getApplicationContext());
					JSONObject mJsonObject = new JSONObject(post(mWeltelor, mHashMap));
					// Pictures go up only on code 200; a onePicture screen with no pick skips
					// them, and other screens loop zero times on an empty list.
					if (200 == mJsonObject.getInt("code") && !(onePicture && selectedPicture.isEmpty())) {
						HashMap<String, String> mHashMapPhoto = new HashMap<String, String>();
						mHashMapPhoto.put("api_key", mHashMap.get("api_key"));
						mHashMapPhoto.put(idKey, mJsonObject.getJSONObject("data").getString(idKey));
						// e.g. three picks with pictureName "img" save img0, img1 and img2;
						// onePicture saves one file named img.
						for (int i = 0; i < (onePicture ? 1 : selectedPicture.size()); i++) {
							try {
								Bitmap mBitmap = FileUtil.lessenUriImage(selectedPicture.get(i));
								postPhoto(mWeltelor, mHashMapPhoto,
										FileUtil.saveMyBitmap(onePicture ? pictureName : pictureName + i, mBitmap));
							} catch (WeltelorException e) {
								// the entry exists already; go on with the next picture
							} catch (IOException e) {
								// the entry exists already; go on with the next picture
							}
						}
					}
					// Code and message are those of the text post; picture failures never change
					// them.
					successData(mJsonObject.getInt("code"), mJsonObject.getString("message"));
				} catch (WeltelorException e) {
					successData(0, null);
				} catch (JSONException e) {
					successData(0, null);
				}
			}
		});
	}

	private void successData(final int code, final String message) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				// The server's message wins; the fixed texts show only when it is empty or
				// missing.
				MyToast.ShowToast(BaseCreateActivity.this, !TextUtils.isEmpty(message) ? message : (200 == code ? successText : failText));
				// Only 200 closes the screen; on other codes the form stays so the user can submit
				// again.
				if (200 == code) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel without data keeps the earlier pick.
		if (SELECT_PICTURE == requestCode && data != null) {
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			if (selectedPicture != null && selectedPicture.size() > 0) {
				ImageLoader.getInstance().displayImage("file://" + selectedPicture.get(0), mImageViewPhoto);
			} else {
				// Reset to an empty list so that isEmpty, size and get never meet null.
				selectedPicture = new ArrayList<String>();
			}
		}
	}

	@Override
	public void contentView() {

	}
}
