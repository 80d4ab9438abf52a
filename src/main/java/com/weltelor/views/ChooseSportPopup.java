/*
 * Builds a wrap-content, focusable popup from a layout with two tappable rows. Both rows report to
 * the caller's click listener, which must tell them apart by view id. A touch listener on the root
 * dismisses the popup when a finger lifts above the top of the main content view.
 */
package com.weltelor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.weltelor.R;

/**
 * 选择运动
 * 
 */
public class ChooseSportPopup extends PopupWindow {

	private View view;

	public ChooseSportPopup(final Activity mActivity, View.OnClickListener onClickListener) {
		LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mLayoutInflater.inflate(R.layout.popupwidow_choose_sport, null);
		LinearLayout cirle = (LinearLayout) view.findViewById(R.id.popupwindow_choose_sport_cirle);
		LinearLayout topic = (LinearLayout) view.findViewById(R.id.popupwindow_choose_sport_topic);
		cirle.setOnClickListener(onClickListener);
		topic.setOnClickListener(onClickListener);

		setContentView(view);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 0xb0000000 is ARGB black with an alpha of 0xb0, which is 176 of 255, or about 69%
		// opaque.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 点击内容区域上方时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is relative to that view's parent while y is relative to the root, so the
				// check holds only while that view sits directly in the root.
				int height = view.findViewById(R.id.pupop_choose_type_main).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming ACTION_DOWN is what lets the later ACTION_UP reach this listener.
				return true;
			}
		});
	}
}
