package com.weltelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 评分拖动条: a SeekBar that writes its score (progress / 10, e.g. 45 gives "4.5") above the thumb.
 */
public class NumberSeekBar extends SeekBar {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Offset of the score label from the thumb centre and the top edge. */
	private int mImagePaddingLeft, mImagePaddingTop;
	/** Further offset of the text inside the label. */
	private int mTextPaddingLeft, mTextPaddingTop;

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextSize(int size) {
		mPaint.setTextSize(size);
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
	}

	/**
	 * Padding of the bar; the top also leaves room for the score text.
	 */
	public void setMyPadding(int left, int top, int right, int bottom) {
		setPadding(left, top + (int) mPaint.getTextSize(), right, bottom);
	}

	public void setImagePadding(int left, int top) {
		mImagePaddingLeft = left;
		mImagePaddingTop = top;
	}

	public void setTextPadding(int left, int top) {
		mTextPaddingLeft = left;
		mTextPaddingTop = top;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float x = getPaddingLeft() + trackWidth * getProgress() / (float) getMax() + mImagePaddingLeft + mTextPaddingLeft;
		float y = mPaint.getTextSize() + mImagePaddingTop + mTextPaddingTop;
		canvas.drawText(String.valueOf(getProgress() / 10f), x, y, mPaint);
	}
}
