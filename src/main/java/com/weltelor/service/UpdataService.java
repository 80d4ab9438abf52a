/*
 * Downloads a file from a URL to a fixed APK path, then asks the system to install it. A bound
 * client stores the URL in the binder and calls start, which runs the download on a new thread.
 * The service stops itself after a success or an IOException.
 */
package com.weltelor.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.weltelor.utils.FileUtil;
import com.weltelor.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新: HomeFragment starts and binds it, gives the APK address through
 * {@link DownloadBinder#SetUrl} and calls {@link DownloadBinder#start}; the APK is downloaded on a
 * background thread to FileUtil.SDPATH and then handed to the package installer.
 */
public class UpdataService extends Service {
	public static final String TAG = "UpdataService";

	/**
	 * There is one binder per service, so every bound client shares the same stored URL.
	 */
	private DownloadBinder binder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		private String mStringUrl;

		public void SetUrl(String url) {
			mStringUrl = url;
		}

		/**
		 * The thread reads mStringUrl when it runs, so SetUrl must come before start. Each call to
		 * start begins another download into the same file.
		 */
		public void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DownLoad(mStringUrl);
				}
			}).start();
		}
	}

	private void DownLoad(String url) {
		try {
			FileUtil.createSDDir("");
			File mFile = new File(FileUtil.SDPATH + "weltelor.apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(mFile);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			// 安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
			// NEW_TASK is needed because the intent is started from a Service, which has no task
			// of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (IOException e) {
			// On an IOException the installer is not launched and the error is only logged.
			Log.e(TAG, e.getMessage(), e);
		}
		stopSelf();
	}
}
