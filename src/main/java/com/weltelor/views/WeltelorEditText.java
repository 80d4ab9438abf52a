package com.weltelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框: the app's text field in the login, register and account forms.
 */
public class WeltelorEditText extends EditText {

	/**
	 * Only the XML-inflation constructor exists, so it cannot be built from a Context alone.
	 */
	public WeltelorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
