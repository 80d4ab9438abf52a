/*
 * Edits a name, prefilled from the "name" extra, and returns it under the same key with result
 * code 1 when it is non-empty. The back button finishes with no result data.
 */
package com.weltelor.ui.activity.authentication;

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

public class RealNameActivity extends Activity {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditText;
	private String mStringName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name);
		ValidityUtils.initSystemBar(this);

		InitView();
		
		// A missing extra yields null, which leaves the field empty.
		mStringName=getIntent().getStringExtra("name");
		mEditText.setText(mStringName);
		RegisterLisenter();
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_real_name_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_real_name_back_queren);
		mEditText = (EditText) findViewById(R.id.activity_real_name_edit);
	}

	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mStringName is overwritten with the current text, so the prefilled value is only
				// a starting point. An empty field shows a toast and nothing is returned.
				mStringName=mEditText.getText().toString();
				if (TextUtils.isEmpty(mStringName)) {
					MyToast.ShowToast(RealNameActivity.this, "名字不能为空!");
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("name", mStringName);
					setResult(1, mIntent);
					finish();
				}
			}
		});
	}

}
