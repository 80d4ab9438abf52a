package com.weltelor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelor.R;

import java.util.ArrayList;

/**
 * 单列选择弹窗 (教龄、课时数、折扣): one wheel of choices with a unit label; 确定 reports the chosen
 * index and closes the popup. It holds its PopupWindow instead of extending it, so
 * showAtLocation(findViewById(..), ..) has one match.
 */
public class CoachYearPopup {
	private PopupWindow mPopupWindow;
	private WheelView mWheelView;
	private TextView mTextViewLabel;
	private OnOptionsSelectListener mOnOptionsSelectListener;

	public CoachYearPopup(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_coach_year, null);
		mWheelView = (WheelView) view.findViewById(R.id.coach_year_wheel);
		mTextViewLabel = (TextView) view.findViewById(R.id.coach_year_label);
		view.findViewById(R.id.coach_year_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Single column: the chosen row is reported as the second index, which is the
				// one every caller reads.
				mOnOptionsSelectListener.onOptionsSelect(0, mWheelView.getCurrentItem(), 0);
			}
		});

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void setPicker(ArrayList<String> items) {
		mWheelView.setItems(items);
	}

	/**
	 * Unit shown after the wheel, e.g. "年".
	 */
	public void setLabels(String label) {
		mTextViewLabel.setText(label);
	}

	public void setSelectOptions(int index) {
		mWheelView.setCurrentItem(index);
	}

	public void setCyclic(boolean cyclic) {
		mWheelView.setCyclic(cyclic);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.mOnOptionsSelectListener = listener;
	}

	public interface OnOptionsSelectListener {
		public void onOptionsSelect(int options1, int option2, int options3);
	}
}
