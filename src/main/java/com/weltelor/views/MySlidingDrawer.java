package com.weltelor.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 抽屉: a SlidingDrawer whose handle can hold tappable views (setTouchableIds); a tap on one of them
 * goes to the ChildViewClick instead of opening or closing the drawer.
 */
public class MySlidingDrawer extends SlidingDrawer {
	private int[] mTouchableIds = new int[0];
	/** True while the current touch started on a touchable view. */
	private boolean mChildTouched;

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchableIds(int[] touchableIds) {
		this.mTouchableIds = touchableIds;
	}

	/**
	 * Set after setTouchableIds: the listener goes on those views.
	 */
	public void SetOnChildClick(final ChildViewClick childViewClick) {
		for (int id : mTouchableIds) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					childViewClick.OnViewClick();
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mChildTouched = isOnTouchableView(event);
		}
		// The drawer takes the touch for dragging unless it started on a touchable view.
		return !mChildTouched && super.onInterceptTouchEvent(event);
	}

	private boolean isOnTouchableView(MotionEvent event) {
		Rect rect = new Rect();
		for (int id : mTouchableIds) {
			View view = findViewById(id);
			if (view != null && view.isShown()) {
				view.getDrawingRect(rect);
				offsetDescendantRectToMyCoords(view, rect);
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					return true;
				}
			}
		}
		return false;
	}

	public interface ChildViewClick {
		public void OnViewClick();
	}
}
