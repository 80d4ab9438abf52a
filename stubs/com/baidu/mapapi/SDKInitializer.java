// Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi, old 3.x API): the stand-in map needs no setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
