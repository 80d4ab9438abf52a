// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework, 2.x API with initSDK): the stand-in share needs no setup.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
