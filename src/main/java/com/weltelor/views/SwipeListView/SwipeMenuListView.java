/*
 * Wraps the caller's adapter so each row becomes a MenuRow holding the adapter's view plus a strip
 * of buttons built from the SwipeMenuCreator, and handles sideways drags itself. On ACTION_DOWN
 * the list notes the start point, finds the row under it, closes every other row and records that
 * row's scroll. Once a move passes isSwipe it intercepts, cancels its own gesture and scrolls the
 * row with the finger; on release the row snaps open or shut. mDownX, mDownY, mTouchRow and
 * mSwiping carry one gesture from onInterceptTouchEvent to onTouchEvent.
 */
package com.weltelor.views.SwipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weltelor.views.AutoListView;

import java.util.List;

/**
 * 侧滑菜单列表: an AutoListView (pull to refresh, load more) whose rows, swiped to the left, show
 * the buttons the SwipeMenuCreator adds; a tapped button is reported with the row's position in
 * the adapter (no header offset) and the button's index.
 */
public class SwipeMenuListView extends AutoListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Minimum sideways travel in pixels before a drag counts as a swipe, read once from
	 * ViewConfiguration.
	 */
	private final int mTouchSlop;
	private float mDownX, mDownY;
	/** Row under the finger, or null. */
	private MenuRow mTouchRow;
	/**
	 * Set on the first move that passes isSwipe and cleared on up or cancel; while set, moves
	 * scroll the row instead of the list.
	 */
	private boolean mSwiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * Each row of the given adapter is shown inside a MenuRow; its changes still reach the list.
	 */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Counts, items, ids and view types come from the caller's adapter, so rows are recycled
		// by its types; observers go to the caller's adapter, so its notifyDataSetChanged
		// refreshes this list.
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is a MenuRow built here, and its mContent is the caller's
				// earlier view of the same type, handed back as convertView so the caller can
				// reuse it.
				MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
				row.bind(adapter.getView(position, row.mContent, parent), position);
				return row;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// pointToPosition counts header rows and subtracting the first visible position gives
			// a child index; a point on no row gives a negative index, for which getChildAt
			// returns null, and a header is no MenuRow, so both leave mTouchRow null.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// A touch elsewhere closes any open menu.
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof MenuRow && getChildAt(i) != mTouchRow) {
					getChildAt(i).scrollTo(0, 0);
				}
			}
			if (mTouchRow != null) {
				// Lets a drag on an already open row continue from its open offset instead of
				// jumping back to zero.
				mTouchRow.mStartScroll = mTouchRow.getScrollX();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchRow != null && isSwipe(ev)) {
			// Taken from a menu button too, so the swipe can close the menu.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * With a slop of 16, a move from (300, 50) to (280, 55) gives 20 > 16 and 20 > 5, so it counts
	 * as a swipe.
	 */
	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(mDownX - ev.getX());
		return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchRow != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!mSwiping && isSwipe(ev)) {
					mSwiping = true;
					// The list drops the tap or scroll it had started.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mSwiping) {
					// Moving left raises the scroll: closed at 0 with the finger down at x 300, a
					// move to x 220 asks for 80, which swipeTo keeps within the menu width.
					mTouchRow.swipeTo((int) (mTouchRow.mStartScroll + mDownX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// Left more than half open, the menu opens fully; otherwise it closes.
					mTouchRow.swipeTo(mTouchRow.getScrollX() * 2 > mTouchRow.mMenuView.getWidth() ? mTouchRow.mMenuView.getWidth() : 0);
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A row: the adapter's view at full width, with the menu buttons to its right, brought in by
	 * scrolling the row to the left.
	 */
	private class MenuRow extends ViewGroup {
		private View mContent;
		private LinearLayout mMenuView;
		private int mStartScroll;

		MenuRow(Context context) {
			super(context);
			mMenuView = new LinearLayout(context);
			addView(mMenuView);
		}

		void bind(View content, final int position) {
			// A recycled row may have been left open, so each bind shows it closed.
			scrollTo(0, 0);
			if (content != mContent) {
				removeView(mContent);
				mContent = content;
				addView(content, 0);
			}
			// A fresh menu per bind, so the click listeners below capture this bind's position and
			// menu, not those of the row's earlier use.
			final SwipeMenu menu = new SwipeMenu();
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			mMenuView.removeAllViews();
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				button.setText(item.getTitle());
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				button.setTextColor(item.getTitleColor());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTo(0, 0);
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		void swipeTo(int x) {
			// With a 200-pixel menu, 250 becomes 200 and -30 becomes 0.
			scrollTo(Math.max(0, Math.min(x, mMenuView.getWidth())), 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Needs bind to have run, since mContent is measured here at exactly the list's width
			// and the height its layout params ask for.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
			int height = mContent.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			mContent.layout(0, 0, r - l, b - t);
			// The menu sits just past the right edge: with a 1080-pixel row and a 200-pixel menu
			// it spans 1080 to 1280, fully shown at scroll 200.
			mMenuView.layout(r - l, 0, r - l + mMenuView.getMeasuredWidth(), b - t);
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
