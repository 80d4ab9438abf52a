/*
 * Lets the user pick an end date on a DatePicker and returns it to the caller with result code 11
 * under course_date. The picker's callback joins the selected date strings into mShowDate and
 * shows them. Confirm refuses to finish until a date has been picked, and back closes the screen
 * without setting a result.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.interfaces.OnDateSelected;
import cn.aigestudio.datepicker.views.DatePicker;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseEndDateActivity extends Activity {
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private DatePicker mDatePicker;
	private TextView mTextViewShow;
	/**
	 * Null until the picker reports a selection. That null is what makes confirm show the toast
	 * instead of returning.
	 */
	private String mShowDate;
	private String[] WEEK;
	public static final int WEEKDAYS = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_end_date);
		ValidityUtils.initSystemBar(this);
		InitView();
		// DateToWeek indexes this array by Calendar's day number minus one, so it needs seven
		// entries in that order, Sunday first.
		WEEK=getResources().getStringArray(R.array.array_week);
		RegisterLinstener();

	}

	private void RegisterLinstener() {
		mDatePicker.setOnDateSelected(new OnDateSelected() {
			@Override
			public void selected(List<String> date) {
				StringBuilder sb = new StringBuilder();
				for (String string : date) {
					// append("") adds nothing, so the parts are joined with no separator; parts
					// "x" and "y" give "xy".
					sb.append(string).append("");
				}
				try {
					mShowDate = sb.toString();
					if (!TextUtils.isEmpty(mShowDate)) {
						mTextViewShow.setText(mShowDate);
						
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		});

		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mShowDate)) {
					Intent mIntent = new Intent();
					mIntent.putExtra("course_date", mShowDate);
					setResult(11, mIntent);
					finish();
				} else {
					MyToast.ShowToast(CourseEndDateActivity.this, "请选择日期");
				}

			}
		});

		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private String DateToWeek(Date datetime) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(datetime);

		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Monday gives 2 and reads
		// WEEK[1]. Any value outside that range returns null.
		int dayIndex = cal.get(Calendar.DAY_OF_WEEK);
		if ((dayIndex >= 1) && (dayIndex <= WEEKDAYS)) {
			return WEEK[dayIndex - 1];
		}
		return null;
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_date_end_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_date_end_queren);
		mDatePicker = (DatePicker) findViewById(R.id.activity_course_end_datepicker);
		mTextViewShow = (TextView) findViewById(R.id.activity_course_date_end_show_tv);
	}
}
