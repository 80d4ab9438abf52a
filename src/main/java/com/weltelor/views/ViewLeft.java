package com.weltelor.views;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.weltelor.R;
import com.weltelor.adapter.LeftAdapter;
import com.weltelor.entry.AllSportEntry;

import java.util.List;

/**
 * 运动项目筛选: ExpandTabView panel listing the sports; a tap reports the sport's id and name.
 */
public class ViewLeft extends ListView {
	private List<AllSportEntry> mList;
	private String mShowText = "运动项目";
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context, List<AllSportEntry> list) {
		super(context);
		updateList(context, list);
	}

	/**
	 * Shows a new list of sports; the selection starts empty.
	 */
	public void updateList(Context context, List<AllSportEntry> list) {
		mList = list;
		LeftAdapter adapter = new LeftAdapter(context, list, R.drawable.location_pressed_bg, R.color.background_filter_menu);
		adapter.setTextSize(15);
		adapter.setOnItemClickListener(new LeftAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// mList is read when the tap happens, so position indexes the list from the latest
				// updateList call.
				AllSportEntry entry = mList.get(position);
				mShowText = entry.getName();
				if (mOnSelectListener != null) {
					// The id arrives as a string. parseInt throws on anything but a plain decimal,
					// so every entry must carry one.
					mOnSelectListener.getValue(Integer.parseInt(entry.getId()), mShowText);
				}
			}
		});
		setAdapter(adapter);
	}

	/**
	 * Name of the chosen sport, for the tab title.
	 */
	public String getShowText() {
		return mShowText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * The first argument receives the sport id parsed in updateList.
		 */
		public void getValue(int distance, String showText);
	}
}
