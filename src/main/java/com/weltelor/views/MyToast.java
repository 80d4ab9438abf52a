/*
 * Shows a message as a short toast from the given context, in one static call.
 */
package com.weltelor.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息: a short toast.
 */
public class MyToast {

	public static void ShowToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
