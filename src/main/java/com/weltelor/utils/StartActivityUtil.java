/*
 * Static launch helpers that build an explicit Intent for a target class and attach one extra
 * under a key the caller gives. The Intent is started from a context, or from a support Fragment
 * when a result is wanted.
 */
package com.weltelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

public class StartActivityUtil {
	/**
	 * mTitle is the extra's key and Content is its string value.
	 */
	public static <T extends Activity> void StartAcitivity(Context mContext,
			java.lang.Class mClass, String mTitle, String Content) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, mClass);
		mIntent.putExtra(mTitle, Content);
		mContext.startActivity(mIntent);
	}

	public static <T extends Activity> void StartAcitivityResultMessage(
			Fragment mFragment, Context mContext, Class mClass,
			int mRequestcode, String mMessage, int mNumber) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, mClass);
		mIntent.putExtra(mMessage, mNumber);
		// The result comes back to mFragment's onActivityResult with mRequestcode.
		mFragment.startActivityForResult(mIntent, mRequestcode);
	}

	public static <T extends Activity> void StartAcitivityResultBitmap(
			Fragment mFragment, Context mContext, Class mClass,
			int mRequestcode, String mMessage, int mNumber, Bitmap mbitmap) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, mClass);
		mIntent.putExtra(mMessage, mNumber);
		// The bitmap goes under the fixed key "bitmap" next to the number extra.
		mIntent.putExtra("bitmap", mbitmap);
		mFragment.startActivityForResult(mIntent, mRequestcode);
	}

}
