/*
 * Shows a list of TopicListEntry items as rows from R.layout.item_home_sport_topic, with a title,
 * a member count, a reply count and a round image. The list given to the constructor is read
 * directly by getCount, getItem and getView. getView inflates a row only when no recycled view is
 * offered, keeps its four child views in a Hodle set as the view tag, and reuses that holder for
 * recycled rows. The image comes from the shared ImageLoader with the options in
 * ImageManager.OPTIONS.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.TopicListEntry;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Title : HomeSportCircleTopicAdapter
 * Package : com.weltelor.adapter
 */
public class HomeSportCircleTopicAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so the caller's later edits show once the adapter is refreshed.
	 */
	private List<TopicListEntry> mList;
	private Context mContext;
	
	public HomeSportCircleTopicAdapter(List<TopicListEntry> list,Context context){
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
		// The position serves as the id, so ids are not stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodle mHodle;
		if(convertView == null){
			mHodle = new Hodle();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_sport_topic, null);
			// The cast assumes the view with this id in the row layout is a CircularImage; any
			// other type fails with ClassCastException.
			mHodle.mImageView = (CircularImage) convertView.findViewById(R.id.item_home_sport_topic_img);
			mHodle.mTextViewName = (TextView) convertView.findViewById(R.id.item_home_sport_topic_name_tv);
			mHodle.mTextViewNumber = (TextView) convertView.findViewById(R.id.item_home_sport_topic_number);
			mHodle.mTextViewHotNumber = (TextView) convertView.findViewById(R.id.item_home_sport_topic_hot_number);
			convertView.setTag(mHodle);
		}else{
			// A recycled row still carries the Hodle set when it was first inflated.
			mHodle = (Hodle) convertView.getTag();
		}
		mHodle.mTextViewName.setText(mList.get(position).getItem_title());
		// The "" concatenation builds text from the member count; an int alone would select the
		// resource-id overload of setText.
		mHodle.mTextViewNumber.setText(mList.get(position).getCount_member()+"");
		mHodle.mTextViewHotNumber.setText(mList.get(position).getItem_replies_count()+"");
		// Each bind starts a new async load into the same image view, which replaces the earlier
		// request for a recycled row.
		ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
		return convertView;
	}
	private class Hodle{
		CircularImage mImageView;
		TextView mTextViewName,mTextViewNumber,mTextViewHotNumber;
	}
}
