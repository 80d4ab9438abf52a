/*
 * Shows a list of RequestVenueListDataEntry items as venue rows from
 * R.layout.fragment_sport_venue_item. Each row has a name, the circles text, coach and course
 * counts, a formatted distance and an image. getView inflates a row only when no recycled view is
 * offered and caches its five child views in a Hodel stored as the view tag. It then fills the
 * fields from the item at that position. Distances below 1000 are shown in metres and larger ones
 * in kilometres with two decimals.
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
import com.weltelor.entry.RequestVenueListDataEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Title : HomeVenueAdapter
 * Package : com.weltelor.adapter
 */
public class HomeVenueAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read directly by every adapter method; kept by reference rather than copied.
	 */
	private List<RequestVenueListDataEntry> mList;
	
	public HomeVenueAdapter(Context context, List<RequestVenueListDataEntry> list){
		this.mContext = context;
		this.mList = list;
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
		// The position doubles as the id, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel hodel;
		if(convertView == null){
			hodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_sport_venue_item, null);
			hodel.mImageView = (ImageView) convertView.findViewById(R.id.fragment_sport_venue_item_imageview);
			hodel.mTextViewName = (TextView) convertView.findViewById(R.id.fragment_sport_venue_item_venue_name);
			hodel.mTextViewLocation = (TextView) convertView.findViewById(R.id.fragment_sport_venue_item_venue_circle);
			hodel.mTextViewNumber = (TextView) convertView.findViewById(R.id.fragment_sport_venue_item_coach_number);
			hodel.mTextViewDistance = (TextView) convertView.findViewById(R.id.fragment_sport_venue_item_distance);
			convertView.setTag(hodel);
		}else{
			hodel = (Hodel) convertView.getTag();
		}
		hodel.mTextViewName.setText(mList.get(position).getVenue_name());
		hodel.mTextViewLocation.setText(mList.get(position).getCircles());
		// Joins two labelled counts into one line, for example 3 coaches and 5 courses give
		// "教练3/课程5".
		hodel.mTextViewNumber.setText("教练" + mList.get(position).getCoachesCount() + "/课程" + mList.get(position).getCourseCount());
		// The distance goes through its text form before parsing, so text that is not a number
		// throws NumberFormatException here.
		double mNumber = Double.parseDouble(mList.get(position).getDistance()+"");
		if(mNumber<1000){
			// Double's default text is used here, so 350 shows as "350.0m".
			hodel.mTextViewDistance.setText(mNumber+"m");
		}else{
			// Converts to kilometres; for example 2500 becomes 2.5 and is then formatted by the
			// pattern below.
			mNumber = mNumber / 1000;
			// "#.00" always prints two decimals, so 2.5 gives "2.50km" and exactly 1000 gives
			// "1.00km".
			DecimalFormat df = new DecimalFormat("#.00");
			String s = df.format(mNumber);
			hodel.mTextViewDistance.setText(s+"km");
		}
		ImageLoader.getInstance().displayImage(mList.get(position).getVenues_img(), hodel.mImageView, ImageManager.OPTIONS);
		return convertView;
	}

	private class Hodel{
		ImageView mImageView;
		TextView mTextViewName;
		TextView mTextViewLocation;
		TextView mTextViewNumber;
		TextView mTextViewDistance;
	}
}
