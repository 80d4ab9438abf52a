/*
 * Shows a list of CoachOrderCompleteEntry items as completed-order rows from
 * R.layout.item_single_completed. Each row shows course name, price, start day, teaching time,
 * place, the member's image, name and mobile. getView inflates a row only when no recycled view is
 * offered and caches its eight child views in a Hodel stored as the view tag. Each bind then
 * writes every field from the item at that position, so no value from a previous item stays on a
 * reused row. The list from the constructor is used directly by all adapter methods.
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
import com.weltelor.entry.CoachOrderCompleteEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Title : SingleCompletedAdapter
 * Package : com.weltelor.adapter
 */
public class SingleCompletedAdapter extends BaseAdapter {
	/**
	 * Held by reference; entries added by the caller appear after the adapter is notified.
	 */
	private List<CoachOrderCompleteEntry> mList;
	private Context mContext;
	
	public SingleCompletedAdapter(List<CoachOrderCompleteEntry> list,Context context){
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
		// Ids are positions, so they change when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		if(convertView == null){
			mHodel = new Hodel();
			// Inflating with a null parent ignores the root layout_* attributes of the row XML.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_completed, null);
			mHodel.mImageView = (ImageView) convertView.findViewById(R.id.item_single_completed_img);
			mHodel.mTextViewName = (TextView) convertView.findViewById(R.id.item_single_completed_name);
			mHodel.mTextViewMoney = (TextView) convertView.findViewById(R.id.item_single_completed_money);
			mHodel.mTextViewDate = (TextView) convertView.findViewById(R.id.item_single_completed_date);
			mHodel.mTextViewtime = (TextView) convertView.findViewById(R.id.item_single_completed_time);
			mHodel.mTextViewAddress = (TextView) convertView.findViewById(R.id.item_single_completed_address_tv);
			mHodel.mTextViewUserName = (TextView) convertView.findViewById(R.id.item_single_completed_user_name);
			mHodel.mTextViewUserPhone = (TextView) convertView.findViewById(R.id.item_single_completed_user_phone);
			convertView.setTag(mHodel);
		}else{
			// A recycled row still carries the Hodel stored when it was first inflated, so no view
			// lookups are repeated.
			mHodel = (Hodel) convertView.getTag();
		}
		// Every field is set on each bind, so a reused row cannot keep text from its previous
		// order.
		mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodel.mTextViewtime.setText(mList.get(position).getTeach_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
		// The member image loads asynchronously; a new request on a recycled row replaces the one
		// for its previous item.
		ImageLoader.getInstance().displayImage(mList.get(position).getMember_img(), mHodel.mImageView, ImageManager.OPTIONS);
		mHodel.mTextViewUserName.setText(mList.get(position).getMember_name());
		mHodel.mTextViewUserPhone.setText(mList.get(position).getMember_mobile());
		return convertView;
	}
	
	private class Hodel{
		ImageView mImageView;
		TextView mTextViewName,mTextViewMoney,mTextViewDate,mTextViewtime;
		TextView mTextViewAddress,mTextViewUserName,mTextViewUserPhone;
	}
}
