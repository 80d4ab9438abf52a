package com.weltelor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weltelor.R;

/**
 * 类型选择: drop-down with two choices (R.id.pupop_choose_type_course, pupop_choose_type_coach)
 * handled by the caller's listener, which also dismisses it.
 */
public class TypeChoosePopup extends PopupWindow {

	public TypeChoosePopup(Activity activity, View.OnClickListener onClickListener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_type_choose, null);
		view.findViewById(R.id.pupop_choose_type_course).setOnClickListener(onClickListener);
		view.findViewById(R.id.pupop_choose_type_coach).setOnClickListener(onClickListener);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
