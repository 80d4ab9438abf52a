package com.weltelor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 图片轮播 Adapter: one page per view (banner and detail-screen pictures); the pages are handed
 * over with changData once they are built.
 */
public class HomePagerAdapter extends PagerAdapter {
	/**
	 * Starts empty, so getCount() is 0 until changData is called.
	 */
	private ArrayList<View> mViews = new ArrayList<View>();

	/**
	 * The list is kept by reference and the pager is redrawn.
	 */
	public void changData(ArrayList<View> views) {
		// A null list makes getCount() throw.
		mViews = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is the view itself, so the key returned by instantiateItem is that view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * A new page list replaces every page.
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged() destroy and re-create every page; without it,
		// the old views stay after changData.
		return POSITION_NONE;
	}
}
