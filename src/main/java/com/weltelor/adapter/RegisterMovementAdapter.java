/*
 * Backs a grid with one centred TextView per string in the list. The cell text is the string at
 * that position, and item ids are positions. Cells are padded by 10dp above and below.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.ui.activity.RegisterMovementActivity;

import java.util.List;

/**
 * 注册活动的类型 / 商圈: one name per grid cell.
 */
public class RegisterMovementAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;

	/**
	 * Only the context of the activity is kept, for creating views and reading display density.
	 */
	public RegisterMovementAdapter(List<String> list, RegisterMovementActivity activity) {
		mList = list;
		mContext = activity;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast to TextView, which holds only while this adapter creates every
		// cell view the grid hands back.
		TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
		// Converts 10dp to pixels, e.g. density 1.5 gives 15 px; the cast truncates any fraction.
		int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setText(mList.get(position));
		return textView;
	}
}
