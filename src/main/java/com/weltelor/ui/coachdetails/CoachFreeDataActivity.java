/*
 * Shows a coach's stored description and picture, lets both be replaced, and submits the changes.
 * onCreate binds the views and reads the stored user. That user's api_key is used to load the
 * details, which fill mStringJianJie and the picture view. Editor and picker results come back
 * through onActivityResult under request codes 10 and 12. Submit sends the description and then
 * uploads each selected picture as a separate task. A reply with code 200 closes the screen
 * without a message, and any other outcome shows the retry message.
 */
package com.weltelor.ui.coachdetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachDataEntry;
import com.weltelor.entry.CoachImagesDataEntry;
import com.weltelor.entry.RequestCoachDetailDataEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.SelectPictureActivity;
import com.weltelor.ui.activity.authentication.CoachJianjieActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachFreeDataActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mRelativeLayoutJianJie;

	private RelativeLayout mRelativeLayoutPhoto;

	private TextView mTextViewJianJie;

	private ImageView mImageViewPhoto;

	/**
	 * 提交
	 */
	private Button mButtonSubmit;

	/**
	 * 返回
	 */
	private ImageView mImageViewBack;

	/**
	 * Paths from the picker. The list starts empty, so a plain submit uploads nothing, and each
	 * picker result replaces it, possibly with null.
	 */
	private ArrayList<String> selectedCoachPicture = new ArrayList<String>();

	/**
	 * Holds the description last loaded or edited. Submit sends it as coach_desc even when it is
	 * null.
	 */
	private String mStringJianJie;

	/**
	 * Stored user read in InitData. Loading and submitting both need it to be non-null.
	 */
	private UserEntry mUserEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_free_data);
		ValidityUtils.initSystemBar(this);
		// Views must exist before listeners are attached to them and before the load reply writes
		// into them.
		InitView();
		InitData();
		RegisterLisenter();
	}

	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		// If no user is stored, the detail request is skipped.
		if (mUserEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitData(mHashMap);
		}
	}

	private void RequestInitData(final HashMap<String, String> mHashMap) {
		// The detail call runs inside a task passed to executeRequest. Success hands the parsed
		// entry to successInitData, and a WeltelorException goes to failFilter.
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				RequestCoachDetailDataEntry requestCoachDetailData;
				try {
					requestCoachDetailData = Weltelor
							.getInstance(getApplicationContext())
							.RequestCoachDetailData(mHashMap);
					successInitData(requestCoachDetailData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		};
		executeRequest(task);
	}

	private void successInitData(
			final RequestCoachDetailDataEntry requestCoachDetailData) {
		ui(new Runnable() {

			@Override
			public void run() {
				// A null data object leaves the text and picture as they were. With several
				// images, only index 0 is displayed.
				CoachDataEntry data = requestCoachDetailData.getData();
				if (data != null) {
					List<CoachImagesDataEntry> images = data
							.getGet_coach_img();
					mStringJianJie = data.getCoaches_description();
					if (images != null && images.size() > 0) {
						ImageLoader.getInstance().displayImage(
								images.get(0).getImg_url(), mImageViewPhoto,
								ImageManager.OPTIONS);
					}
					mStringJianJie = data.getCoaches_description();
					mTextViewJianJie.setText(mStringJianJie);
				}
			}
		});
	}

	private void InitView() {
		mRelativeLayoutJianJie = (RelativeLayout) findViewById(R.id.activity_coach_free_jianjie_rl);
		mRelativeLayoutPhoto = (RelativeLayout) findViewById(R.id.activity_coach_free_photo_rl);
		mTextViewJianJie = (TextView) findViewById(R.id.activity_coach_free_jianjie_tv);
		mImageViewPhoto = (ImageView) findViewById(R.id.activity_coach_free_photo_img);
		mButtonSubmit = (Button) findViewById(R.id.activity_coach_free_submit);
		mImageViewBack = (ImageView) findViewById(R.id.activity_coach_free_number_back);
	}

	private void RegisterLisenter() {
		mRelativeLayoutJianJie.setOnClickListener(this);
		mRelativeLayoutPhoto.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	/**
	 * Does nothing without a stored user. Otherwise it starts the description request first and
	 * then one upload task per picture.
	 */
	private void PostCoachData() {
		if (mUserEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			mHashMap.put("coach_desc", mStringJianJie);
			RequestCoachData(mHashMap);
			// A null or empty selection means only the description is sent.
			if (selectedCoachPicture != null && selectedCoachPicture.size() > 0) {
				for (int i = 0; i < selectedCoachPicture.size(); i++) {
					// Each path is reduced and written to a file named "textCoach" plus the loop
					// index, e.g. textCoach0 for the first.
					Bitmap mBitmap = FileUtil
							.lessenUriImage(selectedCoachPicture.get(i));
					HashMap<String, String> mHashMapPhoto = new HashMap<String, String>();
					try {
						File mFile = FileUtil.saveMyBitmap("textCoach" + i,
								mBitmap);
						// The first picture is sent with token "1" and every later one with "0".
						// Both cases carry the same member_id.
						if (i == 0) {
							mHashMapPhoto.put("member_id",
									mUserEntry.getUser_id());
							mHashMapPhoto.put("token", "1");
						} else {
							mHashMapPhoto.put("member_id",
									mUserEntry.getUser_id());
							mHashMapPhoto.put("token", "0");
						}
						RequestCoachPhoto(mHashMapPhoto, mFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Posts api_key and coach_desc, then passes the reply string to successData. A
	 * WeltelorException shows the retry message through failFilter.
	 */
	private void RequestCoachData(final HashMap<String, String> mHashMap) {
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				String requestCoachData;
				try {
					requestCoachData = Weltelor
							.getInstance(getApplicationContext())
							.RequestModifyCoachData(mHashMap);
					successData(requestCoachData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		};
		executeRequest(task);
	}

	private void RequestCoachPhoto(final HashMap<String, String> mHashMap,
			final File file) {
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				String requestCoachData;
				try {
					// The saved file and the member_id and token map go to UpdateCoachPhotoS.
					requestCoachData = Weltelor
							.getInstance(getApplicationContext())
							.UpdateCoachPhotoS(mHashMap, file);
					successData(requestCoachData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		executeRequest(task);
	}

	/**
	 * The first successful reply finishes the screen, even while other uploads are still pending;
	 * a rejected one shows a short message.
	 */
	private void successData(final String requestCoachData) {
		ui(new Runnable() {
			@Override
			public void run() {
				try {
					// A code other than 200, or unparsable JSON, reaches the retry message below.
					if (200 == new JSONObject(requestCoachData).getInt("code")) {
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MyToast.ShowToast(CoachFreeDataActivity.this, "请求失败，请重试");
			}
		});
	}

	/**
	 * Errors show a short message; the screen stays open.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				MyToast.ShowToast(CoachFreeDataActivity.this, "请求失败，请重试");
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_coach_free_number_back:
			finish();
			break;
		case R.id.activity_coach_free_jianjie_rl:
			Intent mIntentJianJie = new Intent(this, CoachJianjieActivity.class);
			// Both branches open the editor with request code 10. The check only swaps a null or
			// empty description for "" in the extra.
			if (TextUtils.isEmpty(mStringJianJie)) {
				mIntentJianJie.putExtra("cocah_jianjie", "");
				startActivityForResult(mIntentJianJie, 10);
			} else {
				mIntentJianJie.putExtra("cocah_jianjie", mStringJianJie);
				startActivityForResult(mIntentJianJie, 10);
			}
			break;
		case R.id.activity_coach_free_photo_rl:
			Intent mIntentPhoto = new Intent(this, SelectPictureActivity.class);
			startActivityForResult(mIntentPhoto, 12);
			break;
		case R.id.activity_coach_free_submit:
			PostCoachData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			if (data != null) {
				// resultCode is ignored. Any returned Intent overwrites the description, and it
				// becomes null if the extra is absent.
				mStringJianJie = data.getStringExtra("cocah_jianjie");
				mTextViewJianJie.setText(mStringJianJie);
			}
			break;
		case 12:
			if (data != null) {
				// A missing extra makes the selection null, and submit then skips picture uploads.
				selectedCoachPicture = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");
				if (selectedCoachPicture != null
						&& selectedCoachPicture.size() > 0) {
					ImageLoader.getInstance().displayImage(
							"file://" + selectedCoachPicture.get(0),
							mImageViewPhoto);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The layout is set in onCreate, so this override is left empty.
	 */
	@Override
	public void contentView() {

	}

}
