/*
 * Collects a non-empty ID-number string and returns it to the caller under the "id_number" extra
 * with result code 2. The back button finishes without a result. Unlike the other editors in this
 * package, it starts with an empty field and reads no incoming extra.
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

public class IDNumberActicity extends Activity {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_number);
		ValidityUtils.initSystemBar(this);

		InitView();
		RegisterLisenter();
	}
	
	
	private void InitView(){
		mImageViewBack=(ImageView) findViewById(R.id.activity_id_number_back);
		mLinearLayoutSubmit=(LinearLayout) findViewById(R.id.activity_id_number_back_queren);
		mEditText=(EditText) findViewById(R.id.activity_id_number_edit);
	}
	
	private void RegisterLisenter(){
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input keeps the activity open and shows a toast. Any non-empty text,
				// including text made only of spaces, is accepted without format checks.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					MyToast.ShowToast(IDNumberActicity.this, "名字不能为空!");
				}else {
					Intent mIntent =new Intent();
					mIntent.putExtra("id_number",mEditText.getText().toString());
					setResult(2, mIntent);
					finish();
				}
			}
		});
	}

}
