/*
 * Lists search results as one padded TextView per entry, showing that entry's getContent() text.
 * The rows read straight from the list the caller passed in.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.entry.SearchEntry;

import java.util.List;

/**
 * 搜索结果: one coach or course name per row.
 */
public class SearchAdapter extends BaseAdapter {
	private List<SearchEntry> mList;
	private Context mContext;

	/**
	 * The list is kept by reference; changes show after notifyDataSetChanged().
	 */
	public SearchAdapter(List<SearchEntry> list, Context context) {
		mList = list;
		mContext = context;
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
		TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
		// Converts 12dp to pixels on all four sides, e.g. density 3.0 gives 36 px; the cast drops
		// fractions.
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		// getItem returns the whole SearchEntry, while the row shows only its content text.
		textView.setText(mList.get(position).getContent());
		return textView;
	}
}
