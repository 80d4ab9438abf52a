/*
 * Shows a list of CoachSingleInEntry items as in-progress order rows from R.layout.item_single_in.
 * Each row has course name, price, lessons taught and total lessons, start day, time, place, and
 * the member's image, name and mobile. getView inflates a row only when no recycled view is
 * offered and keeps its ten child views in a Hodel stored as the view tag. Recycled rows reuse
 * that holder, and every field is written again on each bind. All adapter methods read the list
 * passed to the constructor directly.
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
import com.weltelor.entry.CoachSingleInEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Title : SingleInAdapter
 * Package : com.weltelor.adapter
 */
public class SingleInAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so rows reflect the caller's list after a refresh.
	 */
	private List<CoachSingleInEntry> mList;
	private Context mContext;
	
	public SingleInAdapter(List<CoachSingleInEntry> list,Context context){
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
		// The position is the id, so an item's id shifts when items before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		if(convertView == null){
			mHodel = new Hodel();
			// With a null parent, the row's root layout_* attributes are not applied against the
			// list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_in, null);
			mHodel.mImageView = (ImageView) convertView.findViewById(R.id.item_single_in_img);
			mHodel.mTextViewName = (TextView) convertView.findViewById(R.id.item_single_in_name);
			mHodel.mTextViewMoney = (TextView) convertView.findViewById(R.id.item_single_in_money);
			// The start_ci and end_ci views hold the taught count and the total class number,
			// filled below.
			mHodel.mTextViewCerrent = (TextView) convertView.findViewById(R.id.item_single_in_start_ci);
			mHodel.mTextViewAll = (TextView) convertView.findViewById(R.id.item_single_in_end_ci);
			mHodel.mTextViewDate = (TextView) convertView.findViewById(R.id.item_single_in_date);
			mHodel.mTextViewTime = (TextView) convertView.findViewById(R.id.item_single_in_time);
			mHodel.mTextViewAddress = (TextView) convertView.findViewById(R.id.item_single_in_address_tv);
			mHodel.mTextViewUserName = (TextView) convertView.findViewById(R.id.item_single_in_user_name);
			mHodel.mTextViewUserPhone = (TextView) convertView.findViewById(R.id.item_single_in_user_phone);
			convertView.setTag(mHodel);
		}else{
			// Reuses the holder set at inflation, avoiding ten view lookups per bind.
			mHodel = (Hodel) convertView.getTag();
		}
		mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		// Taught and total counts go to two separate views, so the layout supplies any text
		// between them.
		mHodel.mTextViewCerrent.setText(mList.get(position).getHas_teach());
		mHodel.mTextViewAll.setText(mList.get(position).getClass_number());
		mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodel.mTextViewTime.setText(mList.get(position).getTeach_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
		// Loads the member image asynchronously into this row's view; rebinding a recycled row
		// issues a new request for the new URL.
		ImageLoader.getInstance().displayImage(mList.get(position).getMember_img(), mHodel.mImageView, ImageManager.OPTIONS);
		mHodel.mTextViewUserName.setText(mList.get(position).getMember_name());
		// The phone number is shown as given, with no formatting.
		mHodel.mTextViewUserPhone.setText(mList.get(position).getMember_mobile());
		return convertView;
	}
	
	private class Hodel{
		ImageView mImageView;
		TextView mTextViewName,mTextViewMoney,mTextViewCerrent;
		TextView mTextViewAll,mTextViewDate,mTextViewTime;
		TextView mTextViewAddress,mTextViewUserName,mTextViewUserPhone;
	}
}
