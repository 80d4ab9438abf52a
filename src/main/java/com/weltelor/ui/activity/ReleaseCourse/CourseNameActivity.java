/*
 * Edits a course name. The name passed in under course_name is shown in a text field. Back closes
 * the screen without setting a result, and confirm returns the non-empty text under the same key
 * with result code 2.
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

public class CourseNameActivity  extends Activity{	
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditText;
	private String mStringName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_name);
		ValidityUtils.initSystemBar(this);
		InitView();
		mStringName=getIntent().getStringExtra("course_name");
		mEditText.setText(mStringName);
		RegisterLisenter();
		
		
	}

	private void InitView() {
		mImageViewBack=(ImageView) findViewById(R.id.activity_course_name_back);
		mLinearLayoutSubmit=(LinearLayout) findViewById(R.id.activity_course_name_queren);
		mEditText=(EditText) findViewById(R.id.activity_course_name_edit);
		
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
				// Empty input only shows a toast and keeps the screen open. Whitespace-only text
				// passes, because TextUtils.isEmpty checks length alone.
				if(TextUtils.isEmpty(mEditText.getText().toString())){
					MyToast.ShowToast(CourseNameActivity.this, "名字不能为空!");
				}else{
					Intent mIntent=new Intent();
					mIntent.putExtra("course_name", mEditText.getText().toString());
					// The caller tells this result apart by code 2.
					setResult(2,mIntent);
					finish();
				}
			}
		});
		
		
	}
	
	

}
