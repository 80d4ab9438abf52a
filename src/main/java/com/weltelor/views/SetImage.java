package com.weltelor.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置头像: the round picture the user picks for the account on the login screen.
 */
public class SetImage extends CircularImage {

	public SetImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
