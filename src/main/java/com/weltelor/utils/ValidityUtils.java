package com.weltelor.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: lets the activity draw under a translucent status bar.
 */
public class ValidityUtils {

	/**
	 * Called before setContentView.
	 */
	public static void initSystemBar(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Keeps the content below the translucent status bar.
		activity.findViewById(android.R.id.content).setOnApplyWindowInsetsListener((v, insets) -> {
			v.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
			return insets.consumeSystemWindowInsets();
		});
	}
}
