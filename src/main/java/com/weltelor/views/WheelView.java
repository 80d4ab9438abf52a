package com.weltelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮控件: shows a list of texts on the platform's scrolling wheel (NumberPicker).
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List<String> items) {
		// The old texts are dropped first, because the range and the texts must always match.
		setDisplayedValues(null);
		setMinValue(0);
		// Three items give the range 0..2. An empty list keeps max at 0 and shows one blank text,
		// since the picker always has one value.
		setMaxValue(Math.max(items.size() - 1, 0));
		setDisplayedValues(items.isEmpty() ? new String[] { "" } : items.toArray(new String[items.size()]));
	}

	/**
	 * Whether scrolling past the last item continues at the first.
	 */
	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void setCurrentItem(int index) {
		// An index outside 0..size-1 is not rejected; NumberPicker moves it into range.
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
