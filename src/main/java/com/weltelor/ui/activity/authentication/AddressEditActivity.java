/*
 * Lets the user edit an address. The text arrives in the "address_edit" extra and fills the field,
 * and the back icon leaves without a result. The confirm button returns the edited text under the
 * same key with result code 3, unless the text is empty.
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

public class AddressEditActivity extends Activity {
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditText;
	private String mStringAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
    	ValidityUtils.initSystemBar(this);
		InitView();
		mStringAddress = getIntent().getStringExtra("address_edit");
		mEditText.setText(mStringAddress);
		RegisterLisenter();
	}
	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_address_edit_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_address_edit_back_queren);
		mEditText = (EditText) findViewById(R.id.activity_address_edit_edit);
	}
	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives the platform default RESULT_CANCELED.
				finish();
			}
		});
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStringAddress = mEditText.getText().toString();
				// TextUtils.isEmpty is true only for null or zero length, so text made only of
				// spaces passes and is returned.
				if(TextUtils.isEmpty(mStringAddress)){
					MyToast.ShowToast(AddressEditActivity.this, "地址不能为空!");
				}else{
					Intent mIntent = new Intent();
					mIntent.putExtra("address_edit", mStringAddress);
					setResult(3, mIntent);
					finish();
				}
			}
		});
	}

}
