// Stand-in for the AigeStudio DatePicker view (cn.aigestudio.datepicker.views, early 1.x API): shows the
// framework's date picker; the day picked there is the picked date.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Locale;

import cn.aigestudio.datepicker.interfaces.OnDateSelected;

public class DatePicker extends FrameLayout {
	private OnDateSelected mOnDateSelected;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		android.widget.DatePicker calendar = new android.widget.DatePicker(context);
		// Reports the tapped day (month 0 to 11 here) as "yyyy-MM-dd" to the OnDateSelected.
		calendar.setOnDateChangedListener(new android.widget.DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(android.widget.DatePicker view, int year, int month, int day) {
				if (mOnDateSelected != null) {
					mOnDateSelected.selected(Collections.singletonList(
							String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)));
				}
			}
		});
		addView(calendar);
	}

	public void setOnDateSelected(OnDateSelected onDateSelected) {
		mOnDateSelected = onDateSelected;
	}
}
