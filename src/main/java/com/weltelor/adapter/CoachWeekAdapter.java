/*
 * Renders one cell per day name in the given array. Days that the map marks true get white text on
 * a violet background, and all others get black text in a gray frame. The array fixes the order
 * and number of cells, while the map, keyed by the same strings, supplies each day's state. The
 * map needs an entry for every name, because its Boolean is unboxed directly.
 */
package com.weltelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;

import java.util.HashMap;

public class CoachWeekAdapter extends BaseAdapter{

	private HashMap<String, Boolean> mHashMap;
	private Context mContext;
	private String[] WEEK;
	public CoachWeekAdapter(HashMap<String, Boolean> week,Context context,String[] WEE) {
		mHashMap=week;
		mContext=context;
		WEEK=WEE;
	}
	@Override
	public int getCount() {
		return WEEK.length;
	}

	@Override
	public Object getItem(int position) {
		return WEEK[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The annotation covers View.setBackground, which only exists from API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		Hodel mHeHodel;
		if (mView==null) {
			mHeHodel=new Hodel();
			mView=LayoutInflater.from(mContext).inflate(R.layout.fragment_coach_detail_week_item,null);
			mHeHodel.mLinearLayout=(LinearLayout) mView.findViewById(R.id.fragment_coach_detail_week_item_lin);
			mHeHodel.mTextView=(TextView) mView.findViewById(R.id.fragment_coach_detail_week_item_tv);
			mView.setTag(mHeHodel);
		}else {
			mHeHodel=(Hodel) mView.getTag();
		}
		mHeHodel.mTextView.setText(WEEK[position]);
		// Both branches set the colour and the background so that a recycled cell drops the
		// previous day's highlight.
		if (mHashMap.get(WEEK[position])) {
			mHeHodel.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
			mHeHodel.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_linearlayout_all_violet));
		}else {
			mHeHodel.mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			mHeHodel.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_linearlayout_gray_frame));
		}
		return mView;
	}
	private class Hodel{
		LinearLayout mLinearLayout;
		TextView mTextView;
	}
}
