/*
 * Fills the BaseCreateActivity hooks for topics. putData collects the circle id, title and content
 * and checks the texts, and post and postPhoto forward to Weltelor's topic requests, which the
 * base class runs in order in the background.
 */
package com.weltelor.ui.activity.SportTopic;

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
 * 创建话题: title, content and pictures, in the circle given by the String extra "mGroupId" ("" from
 * the topic list). The text is posted first (group/createItem); each picture is then uploaded with
 * the returned item_id, and the screen closes with RESULT_OK.
 */
public class CreateNewTopicActivity extends BaseCreateActivity {

	private EditText mEditTextTitle;
	private EditText mEditTextContent;
	private String mGroupId;

	public CreateNewTopicActivity() {
		// false means every picked picture is uploaded in its own request, saved as CreateTopic0,
		// CreateTopic1 and so on. With no picture the loop runs zero times and only the text is
		// posted.
		super("item_id", "CreateTopic", false, "创建成功", "创建失败!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_topic);
		ValidityUtils.initSystemBar(this);
		mEditTextTitle = (EditText) findViewById(R.id.activity_create_new_topic_title_edit);
		mEditTextContent = (EditText) findViewById(R.id.activity_create_new_topic_content_edit);
		initViews(R.id.activity_create_new_topic_back, R.id.activity_create_new_topic_photo_img,
				R.id.activity_create_new_topic_submit);
		// The id is read here but used only on submit. Without the extra it is null and goes into
		// the map as a null value.
		mGroupId = getIntent().getStringExtra("mGroupId");
	}

	@Override
	protected String putData(HashMap<String, String> mHashMap) {
		mHashMap.put("group_id", mGroupId);
		mHashMap.put("item_title", mEditTextTitle.getText().toString());
		mHashMap.put("item_content", mEditTextContent.getText().toString());
		// The title is checked before the content, so an empty title with content filled shows
		// 话题标题不能为空!. Text made only of spaces passes.
		return TextUtils.isEmpty(mHashMap.get("item_title")) ? "话题标题不能为空!"
				: TextUtils.isEmpty(mHashMap.get("item_content")) ? "话题内容不能为空!" : null;
	}

	@Override
	protected String post(Weltelor mWeltelor, HashMap<String, String> mHashMap) throws WeltelorException {
		return mWeltelor.RequestPostTopicData(mHashMap);
	}

	@Override
	protected void postPhoto(Weltelor mWeltelor, HashMap<String, String> mHashMap, File pImage)
			throws WeltelorException, IOException {
		// This is called once per picture with the same map holding api_key and item_id. A failed
		// upload is skipped by the base class, and the remaining pictures are still sent.
		mWeltelor.RequestPostTopicDataPhoto(mHashMap, pImage);
	}
}
