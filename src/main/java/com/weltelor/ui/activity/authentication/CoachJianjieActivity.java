/*
 * Lets the user edit a text of up to 300 characters and hand it back to the calling activity.
 * onCreate reads the starting text from the "cocah_jianjie" extra, attaches MaxLengthWatcher, and
 * then sets the text so that both the limit and the remaining-count label apply to it. The submit
 * button returns the edited text under the same key with result code 10. The back button finishes
 * without result data.
 */
package com.weltelor.ui.activity.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

public class CoachJianjieActivity extends Activity {

	private ImageView mImageViewback;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditText;
	private TextView mTextViewShowNumber;
	private String mStringContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_jianjie);
		ValidityUtils.initSystemBar(this);

		InitView();

		mStringContent = getIntent().getStringExtra("cocah_jianjie");
		// The watcher must be attached before the setText below. Its constructor installs the
		// length filter and its onTextChanged fills the counter, so a preloaded text of 350
		// characters is cut to 300 and the label shows 0.
		mEditText.addTextChangedListener(new MaxLengthWatcher(mEditText, mTextViewShowNumber, this));
		mEditText.setText(mStringContent);

		RegisterListener();
	}

	private void RegisterListener() {
		mImageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the current field rather than the preloaded value. An emptied field is
				// rejected with a toast and the activity stays open.
				mStringContent = mEditText.getText().toString();
				if (TextUtils.isEmpty(mStringContent)) {
					MyToast.ShowToast(CoachJianjieActivity.this, "请输入简介!");
				}else {
					Intent mIntent =new Intent();
					mIntent.putExtra("cocah_jianjie", mStringContent);
					setResult(10, mIntent);
					finish();
				}
			}
		});
	}

	private void InitView() {
		mImageViewback = (ImageView) findViewById(R.id.activity_coach_detail_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_coach_detail_queren);
		mEditText = (EditText) findViewById(R.id.activity_coach_detail_edit);
		mTextViewShowNumber = (TextView) findViewById(R.id.activity_coach_detail_number_tv);
	}
	
	/*
	 * 输入控制类
	 */
	private class MaxLengthWatcher implements TextWatcher {
		/**
		 * Hard cap, enforced by the LengthFilter and also used for the remaining-count label.
		 */
		private static final int MAXNUMBER = 300;
		private EditText editText = null;
		private TextView mTextViewNumber;
		private Context mContext;

		public MaxLengthWatcher(EditText editText, TextView textView, Context context) {
			this.editText = editText;
			this.mTextViewNumber = textView;
			this.mContext = context;
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAXNUMBER) });
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {  //有文字输入时调用
			Editable editable = editText.getText();
			int len = editable.length();
			// Shows how many characters are left: with 120 typed, 300 - 120 gives "180".
			mTextViewNumber.setText(MAXNUMBER - len +"");
			// The filter stops growth at 300, so this fires on any change that leaves the length
			// at the cap, such as replacing one character in a full field.
			if (len == MAXNUMBER) {
				MyToast.ShowToast(mContext, "输入已满"+MAXNUMBER+"个字");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {    //输入内容前调用
			
		}

		@Override
		public void afterTextChanged(Editable s) {  //文本内容已经被改变
			
		}
	}
}
