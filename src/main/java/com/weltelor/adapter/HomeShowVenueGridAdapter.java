package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.entry.HomeHotVenueEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页 场馆 GridView
 */
public class HomeShowVenueGridAdapter extends BaseAdapter {
	private List<HomeHotVenueEntry> mList;
	private Context mContext;
	/**
	 * The margin is applied on all four sides, so the two side margins make up for the 12 taken
	 * off the width.
	 */
	private int margin=6;
	private int mItemWidth;
	/**
	 * itemWidth is in pixels and is divided in half with integer division for each cell.
	 */
	public HomeShowVenueGridAdapter(List<HomeHotVenueEntry> mList,
			Context mContext,int itemWidth) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.mItemWidth=itemWidth;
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
		
		// With itemWidth 720, each image gets width 720/2-12 = 348 and height 360. Adding the 6
		// margin on each side gives 360 across, which is half of the total.
		LinearLayout.LayoutParams layoutParams=new  LinearLayout.LayoutParams(mItemWidth/2-12,mItemWidth/2);
		layoutParams.setMargins(margin,margin,margin,margin);
		mHodle.mImageView.setLayoutParams(layoutParams);
		
		// The picture comes from getPic(), loaded through the shared ImageLoader with
		// ImageManager.OPTIONS.
		ImageLoader.getInstance().displayImage(mList.get(position).getPic(), mHodle.mImageView, ImageManager.OPTIONS);
		return convertView;
	}
	
	private class Hodle{
		ImageView mImageView;
	}
}
