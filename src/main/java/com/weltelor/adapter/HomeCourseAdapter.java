/*
 * Binds course entries into home-page rows: cover image, name, price, class count, teaching time,
 * score label and up to two sport-type tags. Rows are recycled through a Hodel. The tag container
 * is rebuilt on every bind, by setType when the entry has sport types and otherwise by one blank
 * TextView. The score shows a placeholder only for the exact text "0.0".
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CoachTypeEntry;
import com.weltelor.entry.CourseListEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCourseAdapter  extends BaseAdapter{
	private List<CourseListEntry> mList;
	private Context mContext;
	public HomeCourseAdapter(List<CourseListEntry> mList, Context mContext) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel hodel=null;
		// On first use the row is inflated and its seven views are found once. After that they are
		// fetched from the tag.
		if (convertView==null) {
			hodel=new Hodel();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.home_course_show_item, null);
			hodel.mImageView=(ImageView)convertView.findViewById(R.id.home_course_show_item_img);
			hodel.mTextViewName=(TextView)convertView.findViewById(R.id.home_course_show_item_name);
			hodel.mTextViewPrice=(TextView)convertView.findViewById(R.id.home_course_show_item_price);
			hodel.mTextViewClassNumber=(TextView)convertView.findViewById(R.id.home_course_show_item_keshi);
			hodel.mTextViewClassStartTime=(TextView)convertView.findViewById(R.id.home_course_show_item_start_time);
			hodel.mTextViewClassScore=(TextView)convertView.findViewById(R.id.home_course_show_item_score);
			hodel.mLinearLayoutType=(LinearLayout)convertView.findViewById(R.id.home_course_show_item_type_lin);
			convertView.setTag(hodel);
		}else {
          hodel=(Hodel)convertView.getTag();
		}
		
		// The cover loads asynchronously, so a reused ImageView is given this row's URL before the
		// text fields are set.
		ImageLoader.getInstance().displayImage(mList.get(position).getCourses_img(), hodel.mImageView, ImageManager.OPTIONS);
		hodel.mTextViewName.setText(mList.get(position).getCourse_name());
		hodel.mTextViewPrice.setText(mList.get(position).getPrice());
		hodel.mTextViewClassNumber.setText(mList.get(position).getClass_number());
		hodel.mTextViewClassStartTime.setText(mList.get(position).getTeach_time());
		String mScore=mList.get(position).getScore();
		// The comparison is made on the string as received. "0.0" shows "暂无评分", while "0", or a
		// value with different formatting, goes to the "评分" branch. A score of "4.8" shows as
		// "评分4.8".
		if ("0.0".equals(mScore)) {
			hodel.mTextViewClassScore.setText("暂无评分");
		}else {
			hodel.mTextViewClassScore.setText("评分"+mList.get(position).getScore());
		}
		
		// With no types, the container is cleared and filled with one empty TextView. Without the
		// clear, a recycled row would keep the tags of an earlier course.
		if (mList.get(position).getSport_type()!=null&&mList.get(position).getSport_type().size()>0) {
			setType(hodel.mLinearLayoutType, mList.get(position).getSport_type());
		}else {
			hodel.mLinearLayoutType.removeAllViews();
			 TextView mTextView=new TextView(mContext);		 			 		 			 
			 mTextView.setText("");			 
			 hodel.mLinearLayoutType.addView(mTextView);
		
		}
		return convertView;
	}
	
	/**
	 * Works like the coach list's tag builder, but the limit is i < 2, so a course with three
	 * types shows only the first two.
	 */
	private void setType(LinearLayout mView, List<CoachTypeEntry> index) {
		 // removeAllViews runs first, because the LinearLayout comes from a recycled row and may
		 // still hold old tags.
		 mView.removeAllViews();
	    if (index!=null&&index.size()>0) {
			//数字过多隐藏多余的
			for (int i = 0; i < index.size(); i++) {
				if (i < 2) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.include_type_pressed, null);
					TextView mTextView=(TextView)view.findViewById(R.id.iclude_type_pressed_context_tv);
					mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
					mTextView.setText(index.get(i).getName());
					mView.addView(view);
				}
			}
		
	}else {
		 TextView mTextView=new TextView(mContext);		 			 		 			 
		 mTextView.setText("");		 
		 mView.addView(mTextView);
	}
	}


	/**
	 * Holds the views of one home_course_show_item row.
	 */
	private class Hodel{
		ImageView mImageView;
		TextView  mTextViewName;	 
		TextView mTextViewPrice;
		TextView mTextViewClassNumber;
		TextView mTextViewClassStartTime;
		TextView mTextViewClassScore;
		LinearLayout mLinearLayoutType;
	}
}
