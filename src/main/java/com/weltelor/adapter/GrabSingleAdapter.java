/*
 * Binds order entries into grab-order rows and loads each avatar through the shared ImageLoader
 * with ImageManager.OPTIONS. Each row's button sends its position to the registered OnClickGrab.
 * SetOnClickGrab has to be called before the user can tap, because onClick calls the listener
 * directly.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CoachOrderGrabSingleEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GrabSingleAdapter extends BaseAdapter {
	private List<CoachOrderGrabSingleEntry> mList;
	private Context mContext;
	/**
	 * Stays null until SetOnClickGrab is called. It holds only one listener at a time, and a later
	 * call replaces the earlier one.
	 */
	private OnClickGrab mClickGrab;
	
	public void SetOnClickGrab(OnClickGrab l){
		this.mClickGrab=l;
	}
	public GrabSingleAdapter(List<CoachOrderGrabSingleEntry> mList,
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel = null;
		// If convertView is null, a new row is inflated and its views are cached in a Hodel.
		// Otherwise the cached Hodel is reused, and every field below is rebound for the new
		// position.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_grab_single, null);
		    mHodel.mImageView=(ImageView) convertView.findViewById(R.id.item_grab_single_img);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_grab_single_name);
			mHodel.mTextViewType = (TextView) convertView
					.findViewById(R.id.item_grab_single_type);
			mHodel.mTextViewDate = (TextView) convertView
					.findViewById(R.id.item_grab_single_date);
			mHodel.mTextViewTime = (TextView) convertView
					.findViewById(R.id.item_grab_single_time);
			mHodel.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.item_grab_single_address_tv);
			mHodel.mButton = (ImageButton) convertView
					.findViewById(R.id.item_grab_single_button);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
		
		mHodel.mTextViewName.setText(mList.get(position).getSport_name());
		mHodel.mTextViewType.setText(mList.get(position).getFree());
		mHodel.mTextViewDate.setText(mList.get(position).getDate_time());
		mHodel.mTextViewTime.setText(mList.get(position).getStart_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getDistrict());
		// Calling displayImage on a reused ImageView gives it the new URL, so the row shows this
		// entry's avatar and not the one from before.
		ImageLoader.getInstance().displayImage(mList.get(position).getAvatar_url(), mHodel.mImageView, ImageManager.OPTIONS);

		//添加点击事件
		mHodel.mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			     // The position is captured when the row is bound. The listener can look up the
			     // entry itself, for example through getItem(position).
			     mClickGrab.setOnClickGrab(position);		
			}
		});
		
		return convertView;
	}

	private class Hodel {		
		TextView mTextViewName;
		TextView mTextViewType;
		TextView mTextViewDate;
		TextView mTextViewTime;
		TextView mTextViewAddress;
		ImageButton mButton;
		ImageView mImageView;
	}
	
	/**
	 * Callback that takes the adapter position of the row whose button was tapped.
	 */
	public interface OnClickGrab{
		void setOnClickGrab(int position);
	}
}
