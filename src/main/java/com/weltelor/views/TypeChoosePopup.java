package com.weltelor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.ui.activity.SportCircle.HotCircleContentDetailsActivity;

/**
 * 类型选择: drop-down with two choices (R.id.pupop_choose_type_course, pupop_choose_type_coach)
 * handled by the caller's listener, which also dismisses it. 课程 / 教练 for the search; the circle
 * detail uses the same two ids for 删除本圈 / 成员管理.
 */
public class TypeChoosePopup extends PopupWindow {

	public TypeChoosePopup(Activity activity, View.OnClickListener onClickListener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_type_choose, null);
		view.findViewById(R.id.pupop_choose_type_course).setOnClickListener(onClickListener);
		view.findViewById(R.id.pupop_choose_type_coach).setOnClickListener(onClickListener);
		// Only the circle detail screen relabels the rows. The ids stay the same, so that screen's
		// listener switches on these two ids as well.
		if (activity instanceof HotCircleContentDetailsActivity) {
			((TextView) view.findViewById(R.id.pupop_choose_type_course)).setText("删除本圈");
			((TextView) view.findViewById(R.id.pupop_choose_type_coach)).setText("成员管理");
		}

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets Back close the popup. With a background set, a touch outside also closes
		// it; the fully transparent colour leaves only the layout visible.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
