// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api, old 2.x API): there is no push
// service on the host, so it only records the alias and whether push is stopped.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

/**
 * setAlias records the alias and answers 0 (success) to its callback at once; stopPush and
 * resumePush set the flag isPushStopped reads.
 */
public class JPushInterface {
	private static String sAlias;
	private static boolean sPushStopped;

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void stopPush(Context context) {
		sPushStopped = true;
	}

	public static void resumePush(Context context) {
		sPushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return sPushStopped;
	}

	/**
	 * Calls back before returning, unlike the real SDK, which answers later.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		sAlias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	/** Test hook: the alias last set. */
	public static String getAlias() {
		return sAlias;
	}
}
