/*
 * Lets the user pick a course time, either one of three fixed presets or a custom hour or day
 * count, and returns the choice to the caller. The three checkboxes and two number fields are kept
 * mutually exclusive. Checking a box zeroes both fields, and a positive entry in one field clears
 * every box and zeroes the other field. Each handler records the active option in checkStatus. The
 * submit click maps that option to a "timestatus" code and a "start_time" string, then finishes
 * with result code 6.
 */
package com.weltelor.ui.activity.ReleaseCourse;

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

public class CourseTimeActivity extends Activity implements View.OnClickListener {

	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private LinearLayout mLinearLayoutFour, mLinearLayoutSix, mLinearLayoutNine;

	private CheckBox mCheckBoxFour, mCheckBoxSix, mCheckBoxNine;

	private EditText mEditTextHour, mEditTextDay;

	/**
	 * Selection codes held in checkStatus; each one equals the "timestatus" number that submit
	 * sends for it.
	 */
	private final static int FOURCHECK = 0;
	private final static int SIXCHECK = 1;
	private final static int NINECHECK = 2;
	private final static int EDITHOUR = 3;
	private final static int DAYCHECK = 4;

	/**
	 * Starts at 0, which is FOURCHECK and matches the box that InitData checks. Only a check
	 * (never an uncheck) or a positive field entry changes it.
	 */
	private int checkStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_time);
		ValidityUtils.initSystemBar(this);
		InitView();
		InitData();
		RegisterLinsener();
	}

	private void InitData() {
		// InitData runs before RegisterLinsener, so this check fires no listener and leaves the
		// fields alone. The default checkStatus already agrees with it.
		mCheckBoxFour.setChecked(true);
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_time_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_time_queren);
		mLinearLayoutFour = (LinearLayout) findViewById(R.id.activity_course_time_four_lin);
		mLinearLayoutSix = (LinearLayout) findViewById(R.id.activity_course_time_six_lin);
		mLinearLayoutNine = (LinearLayout) findViewById(R.id.activity_course_time_nine_lin);
		mCheckBoxFour = (CheckBox) findViewById(R.id.activity_course_time_four_check);
		mCheckBoxSix = (CheckBox) findViewById(R.id.activity_course_time_six_check);
		mCheckBoxNine = (CheckBox) findViewById(R.id.activity_course_time_nine_check);
		mEditTextHour = (EditText) findViewById(R.id.activity_course_time_edittext_hour);
		mEditTextDay = (EditText) findViewById(R.id.activity_course_time_edittext_day);
	}

	private void RegisterLinsener() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
		mLinearLayoutFour.setOnClickListener(this);
		mLinearLayoutSix.setOnClickListener(this);
		mLinearLayoutNine.setOnClickListener(this);

		mCheckBoxFour
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only a check reacts here. Unchecking a box directly leaves checkStatus
						// on its last value.
						if (isChecked) {
							mCheckBoxSix.setChecked(false);
							mCheckBoxNine.setChecked(false);
							// Setting the fields to "0" fires their TextWatchers, but those act
							// only on values above zero, so nothing flows back into the
							// checkboxes.
							mEditTextHour.setText("0");
							mEditTextDay.setText("0");
							checkStatus = FOURCHECK;
						}
					}
				});

		mCheckBoxSix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mCheckBoxFour.setChecked(false);
					mCheckBoxNine.setChecked(false);
					mEditTextHour.setText("0");
					mEditTextDay.setText("0");
					checkStatus = SIXCHECK;
				}
			}
		});

		mCheckBoxNine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mCheckBoxFour.setChecked(false);
					mCheckBoxSix.setChecked(false);
					mEditTextHour.setText("0");
					mEditTextDay.setText("0");
					checkStatus = NINECHECK;
				}
			}
		});

		mEditTextHour.addTextChangedListener(new EditChangedHourListener());
		mEditTextDay.addTextChangedListener(new EditChangedDayListener());
	}

	private class EditChangedHourListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is skipped, so clearing the field keeps the current selection. Otherwise
			// parseInt needs a plain decimal integer within int range, or it throws
			// NumberFormatException.
			if (!TextUtils.isEmpty(s)) {
				int editNumber = Integer.parseInt(s.toString());
				if (editNumber > 0) {
					mCheckBoxFour.setChecked(false);
					mCheckBoxSix.setChecked(false);
					mCheckBoxNine.setChecked(false);
					// Zeroing the day field fires EditChangedDayListener, which ignores 0, so
					// checkStatus stays EDITHOUR. For example, typing "3" here sets EDITHOUR and
					// day "0", and submit then sends timestatus 3 with start_time "3".
					mEditTextDay.setText("0");
					checkStatus = EDITHOUR;
				}
			}
		}
	}

	/**
	 * Mirrors the hour watcher for the day field: a positive value sets DAYCHECK and zeroes the
	 * hour field.
	 */
	private class EditChangedDayListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				int editNumber = Integer.parseInt(s.toString());
				if (editNumber > 0) {
					mCheckBoxFour.setChecked(false);
					mCheckBoxSix.setChecked(false);
					mCheckBoxNine.setChecked(false);
					mEditTextHour.setText("0");
					checkStatus = DAYCHECK;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_time_back:
			finish();
			break;
		case R.id.activity_course_time_queren:
			Intent mIntent = new Intent();
			// Presets send a fixed string, while the custom options send the raw field text. For
			// example, SIXCHECK gives timestatus 1 and start_time "60".
			switch (checkStatus) {
			case FOURCHECK:
				mIntent.putExtra("timestatus", 0);
				String mStringFour = "45";
				mIntent.putExtra("start_time", mStringFour);
				break;
			case SIXCHECK:
				mIntent.putExtra("timestatus", 1);
				String mStringSix = "60";
				mIntent.putExtra("start_time", mStringSix);
				break;
			case NINECHECK:
				mIntent.putExtra("timestatus", 2);
				String mStringNine = "90";
				mIntent.putExtra("start_time", mStringNine);
				break;
			case EDITHOUR:
				mIntent.putExtra("timestatus", 3);
				String mStringStart = mEditTextHour.getText().toString();
				mIntent.putExtra("start_time", mStringStart);
				break;
			case DAYCHECK:
				mIntent.putExtra("timestatus", 4);
				String mStringDay = mEditTextDay.getText().toString();
				mIntent.putExtra("start_time", mStringDay);
				break;
			}
			// Every submit sets result code 6, whereas the back button finishes without setting
			// any result.
			setResult(6, mIntent);
			finish();
			break;
		// Row taps set all three boxes explicitly, and the newly checked box's listener updates
		// checkStatus. The direct setText calls still matter when the box was already checked,
		// because setChecked(true) notifies listeners only on a state change.
		case R.id.activity_course_time_four_lin:
			mCheckBoxFour.setChecked(true);
			mCheckBoxSix.setChecked(false);
			mCheckBoxNine.setChecked(false);
			mEditTextHour.setText("0");
			mEditTextDay.setText("0");
			break;
		case R.id.activity_course_time_six_lin:
			mCheckBoxFour.setChecked(false);
			mCheckBoxSix.setChecked(true);
			mCheckBoxNine.setChecked(false);
			mEditTextHour.setText("0");
			mEditTextDay.setText("0");
			break;
		case R.id.activity_course_time_nine_lin:
			mCheckBoxFour.setChecked(false);
			mCheckBoxSix.setChecked(false);
			mCheckBoxNine.setChecked(true);
			mEditTextHour.setText("0");
			mEditTextDay.setText("0");
			break;
		}
	}

}
