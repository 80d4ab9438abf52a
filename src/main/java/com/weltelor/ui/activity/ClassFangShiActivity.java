/*
 * Lets the user pick between a single option and a multiple option with a count, then returns the
 * choice to the caller under result code 9 in the "fangshi_type" extra. The two rows set both
 * checkboxes and checkStatus. The checkbox listeners keep the boxes from both being checked, and
 * the count field's watcher switches to multiple once the number exceeds 2. On confirm, the single
 * choice returns "1" and the multiple choice returns the field's text.
 */
package com.weltelor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;

public class ClassFangShiActivity extends Activity implements View.OnClickListener {
	private ImageView mImageViewBlack;
	private LinearLayout mLinearLayoutSubmit,mLinearLayoutOne,mLinearLayoutMore;
	private EditText mEditTextNumber;
	private CheckBox mCheckBoxOne,mCheckBoxMore;
	/**
	 * Defaults to 0, which is CHECKONE. Only the row clicks and the text watcher change it;
	 * ticking a checkbox directly leaves it as it was.
	 */
	private int checkStatus;
	private static final  int CHECKONE = 0;
	private static final int CHECKMORE = 1;
	private String mNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_class_fangshi);
		ValidityUtils.initSystemBar(this);
		InitView();
		// Set before RegisterListener, so neither the checkbox listener nor the text watcher fires
		// for these initial values.
		mCheckBoxOne.setChecked(true);
		mEditTextNumber.setText("1");
		RegisterListener();
	}
	
	private void RegisterListener(){
		mImageViewBlack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
		mLinearLayoutMore.setOnClickListener(this);
		mLinearLayoutOne.setOnClickListener(this);
		mCheckBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					mCheckBoxMore.setChecked(false);
					// Checking the single box also writes "2" into the count field; the watcher
					// then sees 2, which is not above 2, so the selection stays.
					mEditTextNumber.setText("2");
				}
			}	
		});
		mCheckBoxMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					mCheckBoxOne.setChecked(false);
				}
			}
		});
		mEditTextNumber.addTextChangedListener(new EditChangedListener());
	}
	private class EditChangedListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable str) {
			if (!TextUtils.isEmpty(str)) {
				// A count above 2 switches the selection to the multiple option; text that is no
				// int count leaves the selection as it is.
				try {
					if (Integer.parseInt(str.toString())>2) {
						// Checking the multiple box also unchecks the single one through its
						// listener.
						mCheckBoxMore.setChecked(true);
						checkStatus = CHECKMORE;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	private void InitView(){
		mImageViewBlack = (ImageView) findViewById(R.id.activity_course_fangshi_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_fangshi_queren);
		mLinearLayoutOne = (LinearLayout) findViewById(R.id.activity_class_fangshi_check_one_lin);
		mLinearLayoutMore = (LinearLayout) findViewById(R.id.activity_class_fangshi_check_more_lin);
		mCheckBoxOne = (CheckBox) findViewById(R.id.activity_class_fangshi_check_one_check);
		mCheckBoxMore = (CheckBox) findViewById(R.id.activity_class_fangshi_check_more_check);
		mEditTextNumber = (EditText) findViewById(R.id.activity_class_fangshi_check_more_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_fangshi_back:
			finish();
			break;
		case R.id.activity_course_fangshi_queren:
			// The single choice always returns "1" whatever the count field holds. The multiple
			// choice returns the field's text as typed, even when it is empty.
			if (checkStatus ==CHECKONE) {
				Intent mIntent = new Intent();
				mNumber = "1";
				mIntent.putExtra("fangshi_type", mNumber);
				setResult(9,mIntent);
				finish();
			}else{
				Intent mIntent = new Intent();
				mNumber = mEditTextNumber.getText().toString();
				mIntent.putExtra("fangshi_type", mNumber);
				setResult(9,mIntent);
				finish();
			}
			break;
		case R.id.activity_class_fangshi_check_one_lin:
			// Row clicks set both boxes and checkStatus together.
			mCheckBoxOne.setChecked(true);
			mCheckBoxMore.setChecked(false);
			checkStatus =CHECKONE;
			break;
		case R.id.activity_class_fangshi_check_more_lin:
			mCheckBoxMore.setChecked(true);
			mCheckBoxOne.setChecked(false);
			checkStatus= CHECKMORE;
			break;
		default:
			break;
		}
		
	}
}
