/*
 * Gives screens a common Activity base. onCreate hands layout setup to the subclass's contentView.
 * The isActivityActive flag gates ui(), so UI work posted after onDestroy is dropped. The other
 * methods wrap platform calls used across screens: network state, BackgroundExecutor tasks, screen
 * size, version name, soft keyboard, string lookup and starting activities.
 */
package com.weltelor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.Log;

public abstract class BaseActivity extends Activity  {
	public static final String TAG = "BaseActivity";

	/**
	 * Subclasses set their layout here. It runs right after super.onCreate, so views can be looked
	 * up once it returns.
	 */
	public abstract void contentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView();
	}

	/**
	 * The cast is unchecked, so a wrong type parameter fails with ClassCastException where the
	 * result is used.
	 */
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	public void showWebPage(String url, String data) {

	}

	public void showWebContent(String url, String data) {

	}

	/**
	 * Returns false when there is no active network, that is when getActiveNetworkInfo gives null.
	 */
	public boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void executeRequest(BackgroundExecutor.Task task) {
		BackgroundExecutor.execute(task);
	}

	/**
	 * Cancels the tasks registered under this name. The true flag goes straight through to
	 * BackgroundExecutor.
	 */
	public void cancelTask(String name) {
		BackgroundExecutor.cancelAll(name, true);
	}

	/**
	 * Starts true and is cleared in onDestroy. While it is false, ui() discards its task.
	 */
	private boolean isActivityActive = true;

	/**
	 * runOnUiThread runs the task at once when called on the UI thread, and queues it otherwise.
	 */
	public void ui(Runnable task) {
		if (isActivityActive) {
			runOnUiThread(task);
		}
	}

	/**
	 * Pixel size as width*height, e.g. "1080*1920".
	 */
	public String getDeviceResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * Stays an empty string if the package lookup throws.
	 */
	public String getVersionName() {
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
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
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
		// requestCode comes back in onActivityResult so the caller can tell results apart.
		startActivityForResult(new Intent(this, clazz), requestCode);
	}

	public void intentForResult(Class<?> clazz, int requestCode, Bundle bundle) {
		Intent it = new Intent(this, clazz);
		it.putExtras(bundle);
		startActivityForResult(it, requestCode);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so ui() calls made during teardown are already dropped.
		isActivityActive = false;
		super.onDestroy();
	}

	/**
	 * Apart from onDestroy, this is the only way to change the flag, and it can turn ui() back on.
	 */
	public void setActivityActive(boolean isActivityActive) {
		this.isActivityActive = isActivityActive;
	}

}
