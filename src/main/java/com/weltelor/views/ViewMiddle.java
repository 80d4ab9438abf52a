package com.weltelor.views;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltelor.R;
import com.weltelor.adapter.TextAdapter;
import com.weltelor.entry.ChooseSportTypeEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 区域筛选: ExpandTabView panel with the groups on the left and the chosen group's items on the
 * right; a tap on an item reports its name, the group's index and the item's id.
 */
public class ViewMiddle extends LinearLayout {
	/**
	 * Keyed by group position. A position with no entry means that group has no items.
	 */
	private SparseArray<LinkedList<ChooseSportTypeEntry>> mChildren;
	/** Items of the chosen group; the right adapter shows this list. */
	private List<ChooseSportTypeEntry> mChildItems = new ArrayList<ChooseSportTypeEntry>();
	private TextAdapter mChildAdapter;
	private int mGroupPosition;
	private String mShowText = "区域";
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, List<ChooseSportTypeEntry> groups, SparseArray<LinkedList<ChooseSportTypeEntry>> children) {
		super(context);
		mChildren = children;
		final TextAdapter groupAdapter = new TextAdapter(context, groups, R.drawable.location_pressed_bg, R.color.background_filter_menu);
		groupAdapter.setTextSize(15);
		// Highlights group 0 to match mGroupPosition's initial 0, so the first showChildren fills
		// the right list with group 0.
		groupAdapter.setSelectedPositionNoNotify(0);
		groupAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				mGroupPosition = position;
				showChildren();
			}
		});
		mChildAdapter = new TextAdapter(context, mChildItems, R.drawable.location_pressed_bg, R.color.background_filter_menu);
		mChildAdapter.setTextSize(15);
		mChildAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ChooseSportTypeEntry entry = mChildItems.get(position);
				mShowText = entry.getName();
				if (mOnSelectListener != null) {
					// Reports the group's position in the left list, not a group id, together with
					// the item's id string.
					mOnSelectListener.getValue(mShowText, mGroupPosition, entry.getId());
				}
			}
		});
		addList(groupAdapter);
		addList(mChildAdapter);
		showChildren();
	}

	private void addList(TextAdapter adapter) {
		ListView listView = new ListView(getContext());
		listView.setAdapter(adapter);
		// Width 0 with weight 1 on both lists splits the row evenly.
		addView(listView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void showChildren() {
		// The list is cleared and refilled in place and the field is never reassigned, because the
		// right adapter was built on this list.
		mChildItems.clear();
		if (mChildren.get(mGroupPosition) != null) {
			mChildItems.addAll(mChildren.get(mGroupPosition));
		}
		mChildAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes the groups' items again (e.g. after the circles or areas arrived).
	 */
	public void updateChild(SparseArray<LinkedList<ChooseSportTypeEntry>> children) {
		// mGroupPosition is kept, so the new items shown are those of the group already chosen.
		mChildren = children;
		showChildren();
	}

	/**
	 * Clears the chosen item's highlight.
	 */
	public void clearData() {
		// Only the highlight goes; mShowText keeps the last chosen name.
		mChildAdapter.clearSelectItem();
	}

	/**
	 * Name of the chosen item, for the tab title.
	 */
	public String getShowText() {
		return mShowText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText, int groupid, String mChildId);
	}
}
