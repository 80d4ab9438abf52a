/*
 * Fills the three hooks of BaseCreateActivity for circles. putData collects and checks the two
 * texts, and post and postPhoto pass the map to Weltelor's circle requests. The base class calls
 * them in order on its background task.
 */
package com.weltelor.ui.activity.SportCircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.ui.activity.BaseCreateActivity;
import com.weltelor.utils.ValidityUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 创建圈子: name, introduction and one picture. The name and introduction are posted first
 * (group/createGroup); the picture is then uploaded with the returned group_id, and the screen
 * closes with RESULT_OK.
 */
public class CreateNewCircleActivity extends BaseCreateActivity {

	private EditText mEditTextName;
	private EditText mEditTextDesc;

	public CreateNewCircleActivity() {
		// group_id is the key read from the answer's data for the picture upload, and CreateCircle
		// names the saved picture file. true means only the first picked picture is sent, and the
		// upload is skipped when none was picked.
		super("group_id", "CreateCircle", true, "创建成功", "创建失败!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_circle);
		ValidityUtils.initSystemBar(this);
		mEditTextName = (EditText) findViewById(R.id.activity_create_new_circle_name_edit);
		mEditTextDesc = (EditText) findViewById(R.id.activity_create_new_circle_desc_edit);
		// initViews must follow setContentView, since it looks up the back, photo and submit views
		// by id.
		initViews(R.id.activity_create_new_circle_back, R.id.activity_create_new_circle_photo_img,
				R.id.activity_create_new_circle_submit);
	}

	@Override
	protected String putData(HashMap<String, String> mHashMap) {
		mHashMap.put("group_name", mEditTextName.getText().toString());
		mHashMap.put("group_desc", mEditTextDesc.getText().toString());
		// The name is checked before the introduction, so with both empty only 圈子名称不能为空! is shown.
		// Text made only of spaces passes.
		return TextUtils.isEmpty(mHashMap.get("group_name")) ? "圈子名称不能为空!"
				: TextUtils.isEmpty(mHashMap.get("group_desc")) ? "圈子介绍不能为空!" : null;
	}

	@Override
	protected String post(Weltelor mWeltelor, HashMap<String, String> mHashMap) throws WeltelorException {
		// The base class parses the returned String as JSON and reads code, message and data from
		// it.
		return mWeltelor.RequestPostCircleData(mHashMap);
	}

	@Override
	protected void postPhoto(Weltelor mWeltelor, HashMap<String, String> mHashMap, File pImage)
			throws WeltelorException, IOException {
		mWeltelor.RequestPostCircleDataPhoto(mHashMap, pImage);
	}
}
