/*
 * Binds received-order entries into display-only rows: sport name, type, date, start time,
 * district, avatar and the member's mobile number. Rows are recycled through a Hodel view holder.
 * The adapter has no click handling, and it reads from the list it was given, so changes to that
 * list show only after a refresh.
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
import com.weltelor.entry.CoachOrderGrabSingleEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HasReceviedAdapter  extends BaseAdapter{
	private List<CoachOrderGrabSingleEntry> mList;
	private Context mContext;
	public HasReceviedAdapter(List<CoachOrderGrabSingleEntry> mList,
			Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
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
	 * position is not final because no listener captures it. Each field is set again on every
	 * call, so a recycled row shows no values from its earlier position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel mHodel=null;
		// On first use the row is inflated and its seven views are found once. They are cached in
		// a Hodel stored with setTag.
		if (convertView==null) {
			mHodel=new Hodel();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_has_recevied, null);
			mHodel.mImageView=(ImageView)convertView.findViewById(R.id.item_has_recevied_img);
			mHodel.mTextViewName=(TextView)convertView.findViewById(R.id.item_has_recevied_name);
			mHodel.mTextViewType=(TextView)convertView.findViewById(R.id.item_has_recevied_type);
			mHodel.mTextViewDate=(TextView)convertView.findViewById(R.id.item_has_recevied_date);
			mHodel.mTextViewTime=(TextView)convertView.findViewById(R.id.item_has_recevied_time);
			mHodel.mTextViewAddress=(TextView)convertView.findViewById(R.id.item_has_recevied_address_tv);
			mHodel.mTextViewPhone=(TextView)convertView.findViewById(R.id.item_has_recevied_phone);
			
			
			convertView.setTag(mHodel);
		}else {
			mHodel=(Hodel)convertView.getTag();
		}
        
		mHodel.mTextViewName.setText(mList.get(position).getSport_name());
		 mHodel.mTextViewType.setText(mList.get(position).getFree());
		 mHodel.mTextViewDate.setText(mList.get(position).getDate_time());
		 mHodel.mTextViewTime.setText(mList.get(position).getStart_time());
		 mHodel.mTextViewAddress.setText(mList.get(position).getDistrict());
		 // The avatar loads asynchronously through the shared ImageLoader, using the same
		 // ImageManager.OPTIONS as the grab-order list.
		 ImageLoader.getInstance().displayImage(mList.get(position).getAvatar_url(), mHodel.mImageView, ImageManager.OPTIONS);
		 mHodel.mTextViewPhone.setText(mList.get(position).getMember_mobile());
		 
		return convertView;
	}
	
	/**
	 * Holds the views of one inflated item_has_recevied row.
	 */
	private class Hodel{
		ImageView mImageView;
		TextView mTextViewName;
		TextView mTextViewType;
		TextView mTextViewDate;
		TextView mTextViewTime;
		TextView mTextViewAddress;
		TextView mTextViewPhone;
	}

}
