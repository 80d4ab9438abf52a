/*
 * Edits a course description of up to 300 characters and returns it to the caller. Text passed in
 * under course_detail is loaded into the field. A MaxLengthWatcher caps its length and keeps a
 * remaining-character counter current. Confirm returns the non-empty text under the same key with
 * result code 4, and back closes the screen without setting a result.
 */
package com.weltelor.ui.activity.ReleaseCourse;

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

public class CourseDetailsActivity extends Activity {
	private ImageView mImageViewback;
	private LinearLayout mLinearLayoutSubmit;
	private EditText mEditText;
	private String mStringContent;
	private TextView mTextViewShowNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_course_detail);
		ValidityUtils.initSystemBar(this);
		InitView();
		mStringContent = getIntent().getStringExtra("course_detail");
		// The watcher is attached before setText so loading the passed-in text already updates the
		// counter and passes through the length filter.
		mEditText.addTextChangedListener(new MaxLengthWatcher(mEditText,
				mTextViewShowNumber, this));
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
				mStringContent = mEditText.getText().toString();
				// Empty input is refused with a toast and the screen stays open.
				if (TextUtils.isEmpty(mStringContent)) {
					MyToast.ShowToast(CourseDetailsActivity.this, "请输入详情!");
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("course_detail", mStringContent);
					setResult(4, mIntent);
					finish();
				}

			}
		});

	}

	private void InitView() {
		mImageViewback = (ImageView) findViewById(R.id.activity_release_course_detail_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_release_course_detail_queren);
		mEditText = (EditText) findViewById(R.id.activity_release_course_detail_edit);
		mTextViewShowNumber = (TextView) findViewById(R.id.activity_release_course_detail_number_tv);
	}

	private class MaxLengthWatcher implements TextWatcher {
		private static final int MAXNUMBER = 300;
		private EditText editText = null;
		private Context mContext;
		private TextView mTextViewNumber;

		public MaxLengthWatcher(EditText editText, TextView mTextViewNumber,
				Context mContext) {
			this.editText = editText;
			this.mTextViewNumber = mTextViewNumber;
			this.mContext = mContext;
			// setFilters replaces any filters already on the field, leaving only this
			// 300-character limit.
			this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					MAXNUMBER) });
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the whole field rather than the changed range. The counter shows what is left,
			// so 120 characters typed gives "180".
			final Editable editable = this.editText.getText();
			final int len = editable.length();

			mTextViewNumber.setText(MAXNUMBER - len + "");
			// The toast appears whenever a change leaves the text at exactly 300 characters. The
			// filter blocks anything longer, so the counter never goes below 0.
			if (len == MAXNUMBER) {
				MyToast.ShowToast(mContext, "输入已满" + MAXNUMBER + "个字");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
