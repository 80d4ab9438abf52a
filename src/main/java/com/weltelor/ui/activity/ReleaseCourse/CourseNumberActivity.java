/*
 * Lets the user edit a course's release quantity: the field opens with the value from the
 * "course_number" extra. Confirming returns the entered text to the caller under the same key with
 * result code 2. The back icon closes the screen without setting a result.
 */
package com.weltelor.ui.activity.ReleaseCourse;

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

public class CourseNumberActivity extends Activity {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditTextNumber;
	private String mStringNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_number);
		
		ValidityUtils.initSystemBar(this);		
		
		InitView();
		
		// InitView must already have run so the field exists; a missing extra gives null, which
		// leaves the field empty.
		mStringNumber = getIntent().getStringExtra("course_number");
		
		mEditTextNumber.setText(mStringNumber);
		
		RegisterLisenter();
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_number_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_number_queren);
		mEditTextNumber = (EditText) findViewById(R.id.activity_course_release_number_edit);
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
				// Only emptiness is checked; the raw text is returned as typed, with no trimming
				// or number parsing.
				if (TextUtils.isEmpty(mEditTextNumber.getText().toString())) {
					MyToast.ShowToast(CourseNumberActivity.this, "发布数量不能为空!");
				}else {
					Intent mIntent = new Intent();
					mIntent.putExtra("course_number", mEditTextNumber.getText().toString());
					setResult(2, mIntent);
					finish();
				}
			}
		});
	}

}
