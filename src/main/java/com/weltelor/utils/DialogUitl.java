package com.weltelor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认对话框: asks the question and closes the activity when the user confirms.
 */
public class DialogUitl {

	/**
	 * Shows message with an OK button that finishes the activity and a cancel button that only
	 * closes the dialog, e.g. ("你确定退出？", "确定", "取消") on the home screen.
	 */
	public static void dialog(final Activity activity, String message, String ok, String cancel) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the activity finishes, so its window does
						// not outlive the activity.
						dialog.dismiss();
						activity.finish();
					}
				})
				.setNegativeButton(cancel, null)
				.show();
	}
}
