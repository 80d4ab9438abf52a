/*
 * Holds two static helpers: telService starts a call to the given number through an ACTION_CALL
 * intent, and showShare initializes ShareSDK and opens its one-key share dialog with fixed text,
 * title, image and link.
 */
package com.weltelor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi", "NewApi", "NewApi" })
public class Util {
	public static void telService(String telString, Context context) {
		Uri uri = Uri.parse("tel:" + telString);
		Intent intent = new Intent();
		// ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(uri);
		context.startActivity(intent);

	}

	public static void showShare(Context context) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// text是分享文本
		oks.setText("更多运动都在常动动   www.share-site.example");

		oks.setTitle("常动动");
		oks.setImageUrl("http://api.share-site.example/upload/resources/chat.png");
		oks.setUrl("http://www.share-site.example");
		// 启动分享GUI
		oks.show(context);
	}

}
