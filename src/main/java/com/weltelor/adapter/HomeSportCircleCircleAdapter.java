/*
 * Shows a list of CircleListEntry items as rows built from R.layout.item_home_sport_circle, each
 * with a name, an item count, a hot value and an image. getCount and getItem read the list passed
 * to the constructor directly, so rows follow that same list object. getView inflates a row only
 * when no recycled view is offered and caches its four child views in a Hodle stored as the view
 * tag. Recycled rows read that holder back and only rebind text and image.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CircleListEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Title : HomeSportCircleCircleAdapter
 * Package : com.weltelor.adapter
 */
public class HomeSportCircleCircleAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so changes the caller makes to this list appear once the adapter is told
	 * to refresh.
	 */
	private List<CircleListEntry> mList;
	private Context mContext;
	
	public HomeSportCircleCircleAdapter(List<CircleListEntry> list,Context context){
		this.mList = list;
		this.mContext = context;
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
		// The id is just the position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodle mHodle;
		if(convertView == null){
			mHodle = new Hodle();
			// Passing a null parent means the root layout_* attributes of the row XML are not
			// applied against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_sport_circle, null);
			mHodle.mImageView = (ImageView) convertView.findViewById(R.id.item_home_sport_circle_img);
			mHodle.mTextViewName = (TextView) convertView.findViewById(R.id.item_home_sport_circle_name_tv);
			mHodle.mTextViewNumber = (TextView) convertView.findViewById(R.id.item_home_sport_circle_number);
			mHodle.mTextViewHotNumber = (TextView) convertView.findViewById(R.id.item_home_sport_circle_hot_number);
			convertView.setTag(mHodle);
		}else{
			mHodle = (Hodle) convertView.getTag();
		}
		mHodle.mTextViewName.setText(mList.get(position).getGroup_name());
		// Appending "" turns the count into text; an int passed alone would pick setText(int),
		// which treats it as a resource id.
		mHodle.mTextViewNumber.setText(mList.get(position).getItem_count()+"");
		mHodle.mTextViewHotNumber.setText(mList.get(position).getGroup_hot_value()+"");
		// The image is loaded asynchronously into the holder's view, so a recycled row gets a new
		// request for its new URL.
		ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
		return convertView;
	}
	private class Hodle{
		ImageView mImageView;
		TextView mTextViewName,mTextViewNumber,mTextViewHotNumber;
	}
}
