/*
 * Binds a list of topic entries to the rows of a list view, one row per entry, in list order. Rows
 * are inflated once and then recycled: the holder built for a new row is stored as the view's tag
 * and reused, so later binds skip the view lookups. Each bind sets the title, member, content,
 * date and support text, colours and fills the flag label, and requests two images through the
 * shared ImageLoader.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CircleDetailsInTopicEntry;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleInTopicListAdapter extends BaseAdapter{
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so changes to it appear once
	 * the adapter is notified that its data changed.
	 */
	private List<CircleDetailsInTopicEntry> mList;
	private Context mContext;
	public CircleInTopicListAdapter(List<CircleDetailsInTopicEntry> List,Context context){
		mList=List;
		mContext=context;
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
		// Ids are positions, so an id names a slot rather than an entry; after the list changes,
		// the same id can refer to a different entry.
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		Hodle mHodle;
		if (mView==null) {
			mHodle=new Hodle();
			// Inflating with a null parent means the row's root layout parameters are not resolved
			// against the list.
			mView=LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_more_topic, null);
			mHodle.mTextViewTitle=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_name);
			mHodle.mTextViewName=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_promoter_name);
			mHodle.mTextViewContent=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_topic_content_tv);
			mHodle.mTextViewDate=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_topic_content_date);
			mHodle.mCircularImage=(CircularImage) mView.findViewById(R.id.item_circle_in_more_topic_pirtrue);
			mHodle.imageView=(ImageView) mView.findViewById(R.id.item_circle_in_more_topic_topic_photo_img);
			mHodle.mTextViewNumber=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_topic_content_number);
			mHodle.mTextViewHotNumber=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_hot_tv);
			mHodle.mTextViewFlag=(TextView) mView.findViewById(R.id.item_circle_in_more_topic_promoter_status);
			// The tag lets the recycled-row branch below recover all nine child views without
			// searching the layout again.
			mView.setTag(mHodle);
		}else {
			mHodle=(Hodle) mView.getTag();
		}
		mHodle.mTextViewTitle.setText(mList.get(position).getItem_title());
		mHodle.mTextViewName.setText(mList.get(position).getItemMember());
		mHodle.mTextViewContent.setText(mList.get(position).getItem_content());
		mHodle.mTextViewDate.setText(mList.get(position).getCreated_at());
		mHodle.mTextViewNumber.setText(mList.get(position).getItem_support());
		// Colour is set in both branches because a recycled row still carries the colour of the
		// entry it showed last; TextUtils.equals also accepts a null flag, which falls to the gray
		// branch.
		if (TextUtils.equals("圈主", mList.get(position).getFlag())){
			mHodle.mTextViewFlag.setTextColor(mContext.getResources().getColor(R.color.red));
		}else {
			mHodle.mTextViewFlag.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		mHodle.mTextViewFlag.setText(mList.get(position).getFlag());
		// The avatar and the topic photo use the same display options from ImageManager.
		ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(), mHodle.mCircularImage, ImageManager.OPTIONS);
		ImageLoader.getInstance().displayImage(mList.get(position).getGroup_item_img(), mHodle.imageView, ImageManager.OPTIONS);
		// Concatenating with an empty string makes the count a String, so setText never takes a
		// number as a resource id.
		mHodle.mTextViewHotNumber.setText(mList.get(position).getItem_replies_count()+"");
		return mView;
	}
	/**
	 * Caches one inflated row's child views and lives as that row's tag.
	 */
	private class Hodle{
		TextView mTextViewTitle,mTextViewName,mTextViewContent,mTextViewDate,mTextViewNumber,
		mTextViewHotNumber,mTextViewFlag;
		CircularImage mCircularImage;
		ImageView imageView;
	}
}
