package com.weltelor.ui.activity.SportTopic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.SelectPictureActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建话题: title, content and pictures, in the circle given by the String extra "mGroupId" ("" from
 * the topic list). The text is posted first (group/createItem); each picture is then uploaded with
 * the returned item_id, and the screen closes with RESULT_OK.
 */
public class CreateNewTopicActivity extends BaseActivity implements View.OnClickListener {

	private static final int SELECT_PICTURE = 7;

	private ImageView mImageViewBack;
	private EditText mEditTextTitle;
	private EditText mEditTextContent;
	private ImageView mImageViewPhoto;
	private Button mButtonSubmit;
	private MyLoadingDialog myLoadingDialog;

	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_topic);
		ValidityUtils.initSystemBar(this);
		mImageViewBack = (ImageView) findViewById(R.id.activity_create_new_topic_back);
		mEditTextTitle = (EditText) findViewById(R.id.activity_create_new_topic_title_edit);
		mEditTextContent = (EditText) findViewById(R.id.activity_create_new_topic_content_edit);
		mImageViewPhoto = (ImageView) findViewById(R.id.activity_create_new_topic_photo_img);
		mButtonSubmit = (Button) findViewById(R.id.activity_create_new_topic_submit);
		int mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3, mItemWidth / 3);
		mGroupId = getIntent().getStringExtra("mGroupId");
		mImageViewBack.setOnClickListener(this);
		mImageViewPhoto.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_create_new_topic_back:
			finish();
			break;
		case R.id.activity_create_new_topic_photo_img:
			startActivityForResult(new Intent(this, SelectPictureActivity.class), SELECT_PICTURE);
			break;
		case R.id.activity_create_new_topic_submit:
			String mStringTitle = mEditTextTitle.getText().toString();
			String mStringContent = mEditTextContent.getText().toString();
			UserEntry mUserEntry = UserManager.get(this).query();
			if (TextUtils.isEmpty(mStringTitle)) {
				MyToast.ShowToast(this, "话题标题不能为空!");
			} else if (TextUtils.isEmpty(mStringContent)) {
				MyToast.ShowToast(this, "话题内容不能为空!");
			} else if (mUserEntry == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (!NetWorkUtils.checkNetworkConnection(this)) {
				MyToast.ShowToast(this, "请连接网络");
			} else {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("group_id", mGroupId);
				mHashMap.put("item_title", mStringTitle);
				mHashMap.put("item_content", mStringContent);
				myLoadingDialog.ShowLoading();
				PostTopicData(mHashMap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the topic, then its pictures with the item_id of the answer; the message of the answer
	 * (or null when the request failed) goes to successData.
	 */
	private void PostTopicData(final HashMap<String, String> mHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					JSONObject mJsonObject = new JSONObject(Weltelor.getInstance(getApplicationContext())
							.RequestPostTopicData(mHashMap));
					if (200 == mJsonObject.getInt("code")) {
						HashMap<String, String> mHashMapPhoto = new HashMap<String, String>();
						mHashMapPhoto.put("api_key", mHashMap.get("api_key"));
						mHashMapPhoto.put("item_id", mJsonObject.getJSONObject("data").getString("item_id"));
						for (int i = 0; i < selectedPicture.size(); i++) {
							Bitmap mBitmap = FileUtil.lessenUriImage(selectedPicture.get(i));
							Weltelor.getInstance(getApplicationContext()).RequestPostTopicDataPhoto(mHashMapPhoto,
									FileUtil.saveMyBitmap("CreateTopic" + i, mBitmap));
						}
					}
					successData(mJsonObject.getInt("code"), mJsonObject.getString("message"));
				} catch (WeltelorException e) {
					successData(0, null);
				} catch (JSONException e) {
					successData(0, null);
				} catch (IOException e) {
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
				MyToast.ShowToast(CreateNewTopicActivity.this, !TextUtils.isEmpty(message) ? message : (200 == code ? "创建成功" : "创建失败!"));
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
		if (SELECT_PICTURE == requestCode && data != null) {
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			if (selectedPicture != null && selectedPicture.size() > 0) {
				ImageLoader.getInstance().displayImage("file://" + selectedPicture.get(0), mImageViewPhoto);
			} else {
				selectedPicture = new ArrayList<String>();
			}
		}
	}

	@Override
	public void contentView() {

	}
}
