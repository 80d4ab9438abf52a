package com.weltelor.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: lets the activity draw under a translucent status bar.
 */
public class ValidityUtils {

	/**
	 * Called before setContentView.
	 */
	public static void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Keeps the content below the translucent status bar.
			activity.findViewById(android.R.id.content).setFitsSystemWindows(true);
		}
	}
}
