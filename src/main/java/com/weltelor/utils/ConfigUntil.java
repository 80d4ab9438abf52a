package com.weltelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

/**
 * 设备与应用信息工具类: screen size, the installed version code, and a check for Chinese text.
 */
public class ConfigUntil {
	private static final String TAG = "ConfigUntil";
	/**
	 * Covers the ideographs U+4E00 to U+9FA5. Chinese punctuation and ideographs outside that
	 * range do not count.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/**
	 * 屏幕尺寸 (callers read widthPixels).
	 */
	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 当前安装的版本号 (versionCode); 0 when the package lookup fails.
	 */
	public static int getCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * True when the text holds at least one Chinese character.
	 */
	public static boolean containChineseCharacter(String text) {
		// find rather than matches, so one character anywhere is enough; for example, "abc中" gives
		// true. A null text throws.
		return CHINESE.matcher(text).find();
	}
}
