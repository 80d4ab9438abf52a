package com.weltelor.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 筛选标签栏: a row of tabs; tapping a tab drops its panel (ViewLeft, ViewMiddle…) below the row,
 * tapping it again or onPressBack closes it.
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<View> mViews;
	private FrameLayout mPanel;
	private PopupWindow mPopupWindow;
	/** Tab whose panel is open, or -1. */
	private int mSelected = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mPanel = new FrameLayout(context);
		mPopupWindow = new PopupWindow(mPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSelected = -1;
			}
		});
	}

	/**
	 * One tab per title; views.get(i) is the panel of tab i.
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		mViews = views;
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(titles.get(i));
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected == position) {
						onPressBack();
					} else {
						showPanel(position);
					}
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void showPanel(int position) {
		mPopupWindow.dismiss();
		mPanel.removeAllViews();
		mPanel.addView(mViews.get(position));
		mSelected = position;
		mPopupWindow.showAsDropDown(this);
	}

	public void setTitle(String title, int position) {
		((TextView) getChildAt(position)).setText(title);
	}

	public String getTitle(int position) {
		return ((TextView) getChildAt(position)).getText().toString();
	}

	/**
	 * Closes the open panel, if any.
	 */
	public void onPressBack() {
		mPopupWindow.dismiss();
	}
}
