/*
 * Lets a signed-in coach view, edit and submit a profile description and picture. At start, the
 * stored user's api_key drives a detail request, and its reply fills the description text and the
 * first server image. Tapping a row opens the description editor (request 10) or the picture
 * picker (request 12). Their results overwrite mStringJianJie and selectedCoachPicture, which
 * submit later reads. Submit starts one description request and then one upload per selected
 * picture. Every reply goes through successData or failFilter, and a reply with code 200 closes
 * the screen.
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

public class CoachFieldDataActivity extends BaseActivity implements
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
	 * Local file paths returned by the picker. The list starts empty, so a submit without picking
	 * sends only the description. It is replaced wholesale, possibly by null, each time the picker
	 * returns.
	 */
	private ArrayList<String> selectedCoachPicture = new ArrayList<String>();

	/**
	 * Description written by the server load and by the editor result, then read at submit. Submit
	 * sends whatever it holds at that moment, including null if nothing was loaded or entered.
	 */
	private String mStringJianJie;

	/**
	 * Read once in InitData. If it stays null, the screen neither loads nor submits anything.
	 */
	private UserEntry mUserEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_field_data);
		ValidityUtils.initSystemBar(this);
		// Views are looked up first because both the reply handler and the listener registration
		// below use these fields.
		InitView();
		InitData();
		RegisterListener();
	}

	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		// With no stored user, no request is sent and the screen keeps its empty layout.
		if (mUserEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitData(mHashMap);
		}
	}

	private void RequestInitData(final HashMap<String, String> mHashMap) {
		// The detail call is wrapped in a task passed to executeRequest. A reply goes to
		// successInitData, and a WeltelorException goes to failFilter.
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
				// A reply without data leaves the screen unchanged. If the reply holds three
				// images, only the first one's URL is loaded into the picture view.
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
					mTextViewJianJie.setText(mStringJianJie);
				}
			}
		});
	}

	private void RegisterListener() {
		mRelativeLayoutJianJie.setOnClickListener(this);
		mRelativeLayoutPhoto.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
	}

	private void InitView() {
		mRelativeLayoutJianJie = (RelativeLayout) findViewById(R.id.activity_coach_field_jianjie_rl);
		mRelativeLayoutPhoto = (RelativeLayout) findViewById(R.id.activity_coach_field_photo_rl);
		mTextViewJianJie = (TextView) findViewById(R.id.activity_coach_field_jianjie_tv);
		mImageViewPhoto = (ImageView) findViewById(R.id.activity_coach_field_photo_img);
		mButtonSubmit = (Button) findViewById(R.id.activity_coach_field_submit);
		mImageViewBack = (ImageView) findViewById(R.id.activity_coach_field_number_back);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_coach_field_number_back:
			finish();
			break;
		case R.id.activity_coach_field_jianjie_rl:
			Intent mIntentJianJie = new Intent(this, CoachJianjieActivity.class);
			// Both branches start the same request. The check only turns a null or empty
			// description into "", so the editor always gets a non-null extra.
			if (TextUtils.isEmpty(mStringJianJie)) {
				mIntentJianJie.putExtra("cocah_jianjie", "");
				startActivityForResult(mIntentJianJie, 10);
			} else {
				mIntentJianJie.putExtra("cocah_jianjie", mStringJianJie);
				startActivityForResult(mIntentJianJie, 10);
			}
			break;
		case R.id.activity_coach_field_photo_rl:
			Intent mIntentPhoto = new Intent(this, SelectPictureActivity.class);
			// Request code 12 tells onActivityResult to treat the returned Intent as a picture
			// selection.
			startActivityForResult(mIntentPhoto, 12);
			break;
		case R.id.activity_coach_field_submit:
			PostCoachData();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the description first, then one upload per selected picture. Each request runs as its
	 * own background task, so their completion order is not fixed. The success toast shows only
	 * once a reply succeeds.
	 */
	private void PostCoachData() {
		// Without a stored user, nothing is sent at all.
		if (mUserEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			mHashMap.put("coach_desc", mStringJianJie);
			// The description request starts before any picture is processed, so it goes out even
			// if every picture fails to save.
			RequestCoachData(mHashMap);
			if (selectedCoachPicture != null && selectedCoachPicture.size() > 0) {
				for (int i = 0; i < selectedCoachPicture.size(); i++) {
					// Each path is shrunk and saved under "textCoach" plus its index, so two
					// pictures become textCoach0 and textCoach1.
					Bitmap mBitmap = FileUtil
							.lessenUriImage(selectedCoachPicture.get(i));
					HashMap<String, String> mHashMapPhoto = new HashMap<String, String>();
					try {
						File mFile = FileUtil.saveMyBitmap("textCoach" + i,
								mBitmap);
						// Only index 0 carries token "1". For three pictures the uploads send "1",
						// "0", "0", all with the same member_id.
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
	 * Sends the api_key and description in a task of its own. The raw reply string goes to
	 * successData, and errors go to failFilter.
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
					requestCoachData = Weltelor
							.getInstance(getApplicationContext())
							.UpdateCoachPhotoS(mHashMap, file);
					// Each upload's reply is judged on its own, so any single 200 reply can close
					// the screen.
					successData(requestCoachData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				} catch (IOException e) {
					// An IOException from the upload is only printed, so the user sees no message
					// for that picture.
					e.printStackTrace();
				}
			}
		};
		executeRequest(task);
	}

	private void successData(final String requestCoachData) {
		ui(new Runnable() {
			@Override
			public void run() {
				try {
					// A reply whose code is not 200, or that is not valid JSON, falls through to
					// the retry message below.
					if (200 == new JSONObject(requestCoachData).getInt("code")) {
						MyToast.ShowToast(CoachFieldDataActivity.this, "修改成功");
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MyToast.ShowToast(CoachFieldDataActivity.this, "请求失败，请重试");
			}
		});
	}

	/**
	 * Failures are posted to the UI thread and a short message is shown; nothing is retried, so
	 * the screen simply stays open.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				MyToast.ShowToast(CoachFieldDataActivity.this, "请求失败，请重试");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode is not checked, so any returned Intent is used. If the Intent lacks the
		// extra, the description becomes null.
		case 10:
			if (data != null) {
				mStringJianJie = data.getStringExtra("cocah_jianjie");
				mTextViewJianJie.setText(mStringJianJie);
			}
			break;
		case 12:
			if (data != null) {
				// A returned Intent without this extra sets the list to null, which PostCoachData
				// treats the same as no pictures.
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
	 * The layout is set directly in onCreate, so this override does nothing.
	 */
	@Override
	public void contentView() {

	}

}
