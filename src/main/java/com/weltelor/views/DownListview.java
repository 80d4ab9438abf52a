package com.weltelor.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的 ListView: an AutoListView without the load-more footer (one page lists).
 */
public class DownListview extends AutoListView {

	public DownListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		setOnRefreshListener(onRefreshListener);
	}
}
