package com.weltelor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态工具类: reads the connection state from ConnectivityManager and leads the user to the
 * network settings.
 */
public class NetWorkUtils {

	/**
	 * True when there is an active, connected network.
	 */
	public static boolean checkNetworkConnection(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// getActiveNetworkInfo is null when no network is up, for example in airplane mode.
		return info != null && info.isConnected();
	}

	/**
	 * True when the active connected network is Wi-Fi.
	 */
	public static boolean checkNetworkWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Only TYPE_WIFI counts; Ethernet or other connected types give false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 打开网络设置: asks whether to open the wireless settings; 取消 only closes the dialog.
	 */
	public static void setNetworkMethod(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("网络设置提示")
				.setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pass an Activity: the dialog needs its window, and this intent carries
						// no FLAG_ACTIVITY_NEW_TASK.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reading this requires the ACCESS_NETWORK_STATE permission.
		return manager.getActiveNetworkInfo();
	}
}
