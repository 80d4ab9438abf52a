// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): shows no share panel, it records the
// last share request for a test to read.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** Test hook: the request last shown, or null. */
	public static OnekeyShare lastShown;

	private String mText;
	private String mTitle;
	private String mImageUrl;
	private String mUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void show(Context context) {
		lastShown = this;
	}

	public String getText() {
		return mText;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getUrl() {
		return mUrl;
	}
}
