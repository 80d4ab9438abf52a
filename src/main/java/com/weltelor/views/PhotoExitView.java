package com.weltelor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weltelor.R;

/**
 * 选择照片来源: bottom popup with 拍照 / 从相册选择 / 取消 (R.id.photograph, photo_album,
 * photo_cancel), all handled by the caller's listener, which also dismisses the popup. It holds
 * its PopupWindow instead of extending it, so showAtLocation(findViewById(..), ..) has one match.
 */
public class PhotoExitView {
	private PopupWindow mPopupWindow;

	public PhotoExitView(Activity activity, View.OnClickListener onClickListener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_photo_exit, null);
		view.findViewById(R.id.photograph).setOnClickListener(onClickListener);
		view.findViewById(R.id.photo_album).setOnClickListener(onClickListener);
		view.findViewById(R.id.photo_cancel).setOnClickListener(onClickListener);

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets outside touches and back dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
