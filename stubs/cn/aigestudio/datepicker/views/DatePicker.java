// Stand-in for the AigeStudio DatePicker view (cn.aigestudio.datepicker.views, early 1.x API): draws no
// calendar; pick is the tap on a day.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.Locale;

import cn.aigestudio.datepicker.interfaces.OnDateSelected;

public class DatePicker extends View {
	private OnDateSelected mOnDateSelected;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDateSelected(OnDateSelected onDateSelected) {
		mOnDateSelected = onDateSelected;
	}

	/**
	 * Picks one day (month 1 to 12) and reports it as "yyyy-MM-dd" to the OnDateSelected.
	 */
	public void pick(int year, int month, int day) {
		if (mOnDateSelected != null) {
			mOnDateSelected.selected(Collections.singletonList(
					String.format(Locale.US, "%04d-%02d-%02d", year, month, day)));
		}
	}
}
