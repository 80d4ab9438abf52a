package com.weltelor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelor.R;

/**
 * 版本更新提示: shows what the new version brings; R.id.updata_app_ok goes to the caller's
 * listener, which starts the download. It has no cancel button: the caller shows it for a
 * required upgrade. It holds its PopupWindow instead of extending it, so
 * showAtLocation(findViewById(..), ..) has one match.
 */
public class UpDataAppPopupWindow {
	private PopupWindow mPopupWindow;

	public UpDataAppPopupWindow(Activity activity, View.OnClickListener onClickListener, String upDetail) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_updata_app, null);
		((TextView) view.findViewById(R.id.updata_app_detail)).setText(upDetail);
		view.findViewById(R.id.updata_app_ok).setOnClickListener(onClickListener);

		// Full width, wrap height. It is not made focusable, so there is no dismissal by Back; the
		// caller's listener alone ends it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Alpha 0xb0 is 176 of 255, so black at about 69% opacity dims the screen behind the
		// prompt.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/**
	 * The parent must already be attached to a window, because its window token anchors the popup.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}
}
