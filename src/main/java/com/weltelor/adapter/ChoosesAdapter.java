/*
 * Shows a grid of selectable time entries and tracks which positions are selected in a map keyed
 * by position. SetClickItem toggles one position, while setChooseAll and ClearClick set every
 * position at once. Each change calls notifyDataSetChanged so that getView repaints the cells from
 * the map. Callers can read or replace the live map with GetHash and SetUpdateHash.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.SettingTimeEntry;

import java.util.HashMap;
import java.util.List;

public class ChoosesAdapter extends BaseAdapter{
	
	/**
	 * Selection state, one entry per list position, seeded false by the constructor. getView
	 * unboxes the value for each position it draws, so every position shown needs an entry.
	 */
	private  HashMap<Integer, Boolean> mHashMapClick=new HashMap<Integer,Boolean>();
	private  HashMap<Integer, Boolean> mHashMapNoClick=new HashMap<Integer,Boolean>();
	private List<SettingTimeEntry> mList;
	private Context mContext;
	private int mItemWidth;
	public ChoosesAdapter(List<SettingTimeEntry> mList,Context mContext,int mItemWidth){
		this.mList=mList;
		this.mContext=mContext;
	    this.mItemWidth=mItemWidth;
		// Keys are filled from the list size at construction, so items added to the list later
		// have no entry.
		for (int i = 0; i < mList.size(); i++) {
			mHashMapClick.put(i, false);
			mHashMapNoClick.put(i, false);
		}
	}
	public void setChooseAll(boolean IsChoose){
		if(IsChoose){
			for (int i = 0; i < mHashMapClick.size(); i++) {
				mHashMapClick.put(i, true);
			}
		}else{
			for (int i = 0; i < mHashMapClick.size(); i++) {
				mHashMapClick.put(i, false);
			}
		}
		this.notifyDataSetChanged();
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
	/**
	 * Flips the selection of one position. The position must already be a key, since a missing
	 * value cannot be unboxed.
	 */
	public void SetClickItem(int clickItem){
	      if(mHashMapClick.get(clickItem)){
	    	  mHashMapClick.put(clickItem, false);
	      }else{
	    	  mHashMapClick.put(clickItem, true);
	      }
		this.notifyDataSetChanged();
	}
	/**
	 * Replaces the map by reference, so later toggles write into the caller's map.
	 */
	public void SetUpdateHash(HashMap<Integer, Boolean> mHashMapClick){
		this.mHashMapClick=mHashMapClick;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the live map, not a copy, so changes made through it show after the next redraw.
	 */
	public  HashMap<Integer, Boolean> GetHash(){
		return mHashMapClick;
	}
	public void ClearClick(){
		for (int i = 0; i < getCount(); i++) {
			mHashMapClick.put(i, false);
		}
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		if(convertView==null){
			mHodel=new Hodel();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.chooses_times_gridview_item, null);
			mHodel.mTextView=(TextView) convertView.findViewById(R.id.chooses_times_gridview_item_tv);
			mHodel.mLinearLayout=(LinearLayout) convertView.findViewById(R.id.chooses_times_gridview_item_lin);
			convertView.setTag(mHodel);
		}else{
			mHodel=(Hodel) convertView.getTag();
		}
		mHodel.mTextView.setText(mList.get(position).getTime_name());
		// Each cell is a square one sixth of the given width, using integer division. For example,
		// a width of 720 gives a 120 by 120 cell.
		LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(mItemWidth/6, mItemWidth/6);
		mHodel.mLinearLayout.setLayoutParams(mLayoutParams);
		if(mHashMapClick.get(position)){
			mHodel.mTextView.setTextColor(Color.parseColor("#482CA2"));
			mHodel.mLinearLayout.setBackgroundResource(R.drawable.time_choose_pre_background);
		}else{
			mHodel.mLinearLayout.setBackgroundResource(R.drawable.course_date_time_ground);
			mHodel.mTextView.setTextColor(Color.parseColor("#000000"));
		}
		
		// Applied after the selection colours, so a true entry greys the text but keeps the
		// selected or plain background.
		if(mHashMapNoClick.get(position)){
			mHodel.mTextView.setTextColor(Color.parseColor("#b3b3b3"));
		}
		return convertView;
	}
	private class Hodel{
		TextView mTextView;
		LinearLayout mLinearLayout;
	}

}
