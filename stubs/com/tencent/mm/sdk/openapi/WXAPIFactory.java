// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, the old package name): there
// is no WeChat app on the host; the API it makes records requests instead of sending them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat counts as not installed unless a test says otherwise with setWXAppInstalled; sendReq
 * keeps the request for getLastReq.
 */
public class WXAPIFactory {
	private static boolean sWXAppInstalled;
	private static BaseReq sLastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here; the SDK's API uses both.
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return sWXAppInstalled;
			}

			@Override
			public boolean registerApp(String appId) {
				return sWXAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sLastReq = req;
				return sWXAppInstalled;
			}
		};
	}

	/** Test hook: whether WeChat counts as installed. */
	public static void setWXAppInstalled(boolean installed) {
		sWXAppInstalled = installed;
	}

	/** Test hook: the request last sent, or null. */
	public static BaseReq getLastReq() {
		return sLastReq;
	}
}
