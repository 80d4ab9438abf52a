/*
 * Fills a home-page grid with coach pictures and sizes each ImageView in code, from the width
 * passed to the constructor. Each cell is set to a third of that width, and its height is also a
 * third of that width. Rows are recycled through Hodle, and only the picture URL changes from bind
 * to bind.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.entry.HomeDataCoachEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页 教练 GridView
 */
public class HomeShowCoachGridAdapter extends BaseAdapter {
	private List<HomeDataCoachEntry> mList;
	private Context mContext;
	/**
	 * The margin is applied on all four sides, so the two side margins add 12 back to the width,
	 * which has had 12 taken off.
	 */
	private int margin=6;
	//条目的宽度
	private int mItemWidth;
	/**
	 * width is in pixels, because LayoutParams take pixel sizes. Integer division is done on it in
	 * getView.
	 */
	public HomeShowCoachGridAdapter(List<HomeDataCoachEntry> mList,
			Context mContext,int width) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.mItemWidth=width;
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
		Hodle mHodle=null;
		if (convertView==null) {
			mHodle=new Hodle();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_home_three_grid_item, null);
			mHodle.mImageView=(ImageView)convertView.findViewById(R.id.item_home_three_grid_item_img);
			convertView.setTag(mHodle);
		}else {
			mHodle=(Hodle)convertView.getTag();
		}
		// With width 720, each image gets width 720/3-12 = 228 and height 240. Adding the 6 margin
		// on each side gives 240 across, which is one third of the total.
		LinearLayout.LayoutParams layoutParams=new  LinearLayout.LayoutParams(mItemWidth/3-12,mItemWidth/3);
		layoutParams.setMargins(margin,margin,margin,margin);
		mHodle.mImageView.setLayoutParams(layoutParams);
	
		ImageLoader.getInstance().displayImage(mList.get(position).getPicture(), mHodle.mImageView, ImageManager.OPTIONS);
		return convertView;
	}
	
	private class Hodle{
		ImageView mImageView;
	}
}
