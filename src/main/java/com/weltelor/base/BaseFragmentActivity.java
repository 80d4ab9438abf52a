/*
 * Gives fragment-hosting screens (support FragmentActivity) a common base. onCreate hands layout
 * setup to contentView. isActivityActive, cleared in onDestroy, gates ui() so late UI work is
 * dropped. Helpers cover network state, BackgroundExecutor tasks, the stored login state, screen
 * size, version name, keyboard, navigation, and a static check of whether the app's process is in
 * the foreground. getLoading hands out the mDialog field as it is.
 */
package com.weltelor.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.Log;
import com.weltelor.utils.SharedPreferencesUtil;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {
	public static final String TAG = "BaseFragmentActivity";

	/**
	 * Returned as-is by getLoading.
	 */
	private Dialog mDialog;

	/**
	 * Called from onCreate right after super.onCreate; subclasses set their layout here.
	 */
	public abstract void contentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so ui() stops posting work during teardown.
		isActivityActive = false;
		super.onDestroy();
	}

	/**
	 * Besides onDestroy, the only writer of the flag, and it can turn ui() back on.
	 */
	public void setActivityActive(boolean isActivityActive) {
		this.isActivityActive = isActivityActive;
	}

	/**
	 * Unchecked cast: a wrong type parameter fails with ClassCastException at the use site.
	 */
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	public void showWebPage(String url, String name) {

	}


	/**
	 * Uses the given context's ConnectivityManager and returns false when there is no active
	 * network.
	 */
	public boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void animToUp() {
	}

	public void animToDown() {
	}

	public void success(String msg) {
	}

	public Dialog getLoading() {
		return mDialog;
	}

	public void fail(int resId) {
	}

	public void fail(String msg) {
	}

	public void executeRequest(BackgroundExecutor.Task task) {
		BackgroundExecutor.execute(task);
	}

	/**
	 * Cancels every BackgroundExecutor task registered under this name.
	 */
	public void cancelTask(String name) {
		BackgroundExecutor.cancelAll(name, true);
	}

	/**
	 * True from construction until onDestroy.
	 */
	private boolean isActivityActive = true;

	/**
	 * Outside onDestroy, tasks run on the UI thread, at once if already there. After it, they are
	 * silently discarded.
	 */
	public void ui(Runnable task) {
		if (isActivityActive) {
			runOnUiThread(task);
		}
	}

	/**
	 * Read anew on every call; nothing is cached in the activity.
	 */
	public boolean isLoggedIn() {
		// The stored login state, as the screens read it.
		return SharedPreferencesUtil.LoadLoginState(this);
	}

	public String getDeviceResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Formats pixel size as width*height, e.g. "720*1280".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public String getVersionName() {
		// Returned empty when the package lookup throws.
		String versionName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return versionName;
	}

	public void hideSoftInput(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public String string(int resId) {
		return getString(resId);
	}

	public void intent(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	public void intent(Class<?> clazz, Bundle bundle) {
		Intent it = new Intent(this, clazz);
		it.putExtras(bundle);
		startActivity(it);
	}

	public void intentForResult(Class<?> clazz, int requestCode) {
		startActivityForResult(new Intent(this, clazz), requestCode);
	}

	public void intentForResult(Class<?> clazz, int requestCode, Bundle bundle) {
		Intent it = new Intent(this, clazz);
		it.putExtras(bundle);
		startActivityForResult(it, requestCode);
	}

	/**
	 * Static, so it needs only a Context. It looks through the running processes for one whose
	 * name equals the package name and whose importance is IMPORTANCE_FOREGROUND.
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null. It is treated as not in the foreground.
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name must match exactly, so a separate process named "package:suffix" never
			// counts.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void overridePendingTransition() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
