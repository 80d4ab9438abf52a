/*
 * Edits one line of text and hands it back to the caller only when it is not empty; back closes
 * without a result.
 */
package com.weltelor.ui.activity.Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

/**
 * Personality (个性签名) editor, the sibling of UserDetailNameActivity: rejects an empty text and
 * returns the text under "gexing" with result code 1 (UserDetailActivity opens it without asking
 * for a result).
 */
public class UserPersonalityActivity extends Activity{

	private ImageView mImageViewBack;
	private EditText mEditText;
	private LinearLayout mLinearLayoutSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_personality);
		ValidityUtils.initSystemBar(this);
		mImageViewBack = (ImageView) findViewById(R.id.activity_user_personality_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_user_personality_queren);
		mEditText = (EditText) findViewById(R.id.activity_user_personality_edit);
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing here sets no result, so the caller sees RESULT_CANCELED.
				finish();
			}
		});
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// TextUtils.isEmpty only rejects null or zero length, so a text made only of
				// spaces is accepted and returned.
				if (TextUtils.isEmpty(mEditText.getText().toString()))
				{
					MyToast.ShowToast(UserPersonalityActivity.this,"个性签名不能为空!");
				}else {
					Intent mIntent = new Intent();
					mIntent.putExtra("gexing",mEditText.getText().toString());
					// 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so a caller must test
					// for 1 itself to read the text.
					setResult(1,mIntent);
					finish();
				}
			}
		});
	}
}
