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
 * 发言: text and pictures said in the topic given by the String extra "TopicId". The text is posted
 * first (group/replyItem); each picture is then uploaded with the returned comment_id, and the
 * screen closes with RESULT_OK.
 */
public class CreateSpeakActivity extends BaseCreateActivity {

	private EditText mEditTextContent;
	private String mTopicId;

	public CreateSpeakActivity() {
		// Pictures are uploaded with the "comment_id" from the reply.
		super("comment_id", "CreateSpeak", false, "发言成功", "发言失败!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_speak);
		ValidityUtils.initSystemBar(this);
		mEditTextContent = (EditText) findViewById(R.id.activity_create_speak_content_edit);
		initViews(R.id.activity_create_speak_back, R.id.activity_create_speak_photo_img,
				R.id.activity_create_speak_submit);
		// Null when the intent has no "TopicId" extra.
		mTopicId = getIntent().getStringExtra("TopicId");
	}

	@Override
	protected String putData(HashMap<String, String> mHashMap) {
		// The topic id is put in unchecked, even when it is null.
		mHashMap.put("item_id", mTopicId);
		mHashMap.put("comment_content", mEditTextContent.getText().toString());
		// Only the content is validated; the map goes on to post only when this returns null.
		return TextUtils.isEmpty(mHashMap.get("comment_content")) ? "发言内容不能为空!" : null;
	}

	@Override
	protected String post(Weltelor mWeltelor, HashMap<String, String> mHashMap) throws WeltelorException {
		return mWeltelor.RequestPostTopicSpeakData(mHashMap);
	}

	@Override
	protected void postPhoto(Weltelor mWeltelor, HashMap<String, String> mHashMap, File pImage)
			throws WeltelorException, IOException {
		// Called once for each chosen picture, after the text post.
		mWeltelor.RequestPostTopicSpeakPhoto(mHashMap, pImage);
	}
}
