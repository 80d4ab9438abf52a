/*
 * Shows a bottom popup of five icon choices for ordering, with at most one shown as selected. Each
 * click clears all five, marks the tapped icon and reports a fixed code to the ChooseItem
 * listener. SetOnChooseItem must be called before any click, since onClick calls the listener
 * without a null check.
 */
package com.weltelor.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.weltelor.R;

public class CommentPopupWindow extends PopupWindow implements View.OnClickListener {

	private View mRootView;
	private ChooseItem mChooseItem;

	public void SetOnChooseItem(ChooseItem ChooseItem) {
		this.mChooseItem = ChooseItem;
	}

	private Context mContext;
	private ImageView mImageViewCommentUp;
	private ImageView mImageViewPriceDown;
	private ImageView mImageViewPriceUp;
	private ImageView mImageViewClassHourUp;
	private ImageView mImageViewClassHourDown;

	public CommentPopupWindow(Context context) {
		mContext = context;
		// Views are found and listeners attached here, so the popup is ready as soon as it is
		// constructed.
		InitView();
	}

	private void InitView() {
		mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.comment_popupwindow, null);

		mImageViewCommentUp = (ImageView) mRootView
				.findViewById(R.id.comment_popup_comment_up);

		mImageViewPriceUp = (ImageView) mRootView
				.findViewById(R.id.comment_popup_price_up);

		mImageViewPriceDown = (ImageView) mRootView
				.findViewById(R.id.comment_popup_price_down);

		mImageViewClassHourUp = (ImageView) mRootView
				.findViewById(R.id.comment_popup_class_hour_up);

		mImageViewClassHourDown = (ImageView) mRootView
				.findViewById(R.id.comment_popup_class_hour_down);

		this.setContentView(mRootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 400 pixels until setPopuHeight replaces it with half a given height.
		this.setHeight(400);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setAnimationStyle(R.style.PopupAnimation);
		update();
		// All five icons share this object's onClick, which tells them apart by view id.
		mImageViewCommentUp.setOnClickListener(this);
		mImageViewPriceUp.setOnClickListener(this);
		mImageViewPriceDown.setOnClickListener(this);
		mImageViewClassHourUp.setOnClickListener(this);
		mImageViewClassHourDown.setOnClickListener(this);
	}

	public void show(View view) {
		this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight());
	}

	public void setPopuHeight(int screenHeight) {
		double popuHeight = screenHeight * 0.5;
		this.setHeight((int) popuHeight);
	}

	public interface ChooseItem {
		public void SetOnChooseItem(int item);
	}

	@Override
	public void onClick(View v) {
		// Codes by id: comment up 1, price down 2, price up 3, class hour down 4, class hour up 5.
		// For example, tapping price down clears all icons, selects mImageViewPriceDown and sends
		// 2.
		switch (v.getId()) {
		case R.id.comment_popup_comment_up:
			CeanlClick();
			mImageViewCommentUp.setSelected(true);
			mChooseItem.SetOnChooseItem(1);
			break;
		case R.id.comment_popup_price_up:
			CeanlClick();
			mImageViewPriceUp.setSelected(true);
			mChooseItem.SetOnChooseItem(3);
			break;
		case R.id.comment_popup_price_down:
			CeanlClick();
			mImageViewPriceDown.setSelected(true);
			mChooseItem.SetOnChooseItem(2);
			break;
		case R.id.comment_popup_class_hour_up:
			CeanlClick();
			mImageViewClassHourUp.setSelected(true);
			mChooseItem.SetOnChooseItem(5);
			break;
		case R.id.comment_popup_class_hour_down:
			CeanlClick();
			mImageViewClassHourDown.setSelected(true);
			mChooseItem.SetOnChooseItem(4);
			break;

		// Ids other than the five icons change nothing and send no code.
		default:
			break;
		}

	}

	/**
	 * Resets all five icons, so only the one selected right after stays highlighted.
	 */
	private void CeanlClick() {
		mImageViewCommentUp.setSelected(false);
		mImageViewPriceUp.setSelected(false);
		mImageViewPriceDown.setSelected(false);
		mImageViewClassHourUp.setSelected(false);
		mImageViewClassHourDown.setSelected(false);

	}

}
