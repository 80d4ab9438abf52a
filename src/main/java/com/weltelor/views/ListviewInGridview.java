package com.weltelor.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture grid inside a list row: a NoScrollGridView, so the row grows to show every picture.
 */
public class ListviewInGridview extends NoScrollGridView {

	public ListviewInGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
