/*
 * Binds coach entries into home-page rows: photo, gender icon, name, years of work, venue, up to
 * three sport-type tags and a score label. Rows are recycled through a Hodel. The tag container is
 * rebuilt on every bind, by setType when the entry has sport types and by a blank TextView when it
 * has none. Gender and score both select their display by exact string comparison.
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
import com.weltelor.entry.CoachListEntry;
import com.weltelor.entry.CoachTypeEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCoachShowAdapter  extends BaseAdapter{
	private  List<CoachListEntry> mList;
	private Context mContext;	
	
	public HomeCoachShowAdapter(List<CoachListEntry> mList, Context mContext) {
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
		if (convertView==null) {
			hodel=new Hodel();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.home_coach_show_item, null);
			hodel.mImageViewPhoto=(ImageView)convertView.findViewById(R.id.home_coach_show_item_photo_img);
			hodel.mImageViewSex=(ImageView)convertView.findViewById(R.id.home_coach_show_item_sex_img);
			hodel.mTextViewName=(TextView)convertView.findViewById(R.id.home_coach_show_item_name_tv);
			hodel.mTextViewYear=(TextView)convertView.findViewById(R.id.home_coach_show_item_day_tv);
			hodel.mTextViewCommentNumber=(TextView)convertView.findViewById(R.id.home_coach_show_item_score);
			hodel.mTextViewVunue=(TextView)convertView.findViewById(R.id.home_coach_show_item_venue_tv);
			hodel.mLinearLayoutType=(LinearLayout)convertView.findViewById(R.id.home_coach_show_item_type_lin);
			convertView.setTag(hodel);
		}else {
             hodel=(Hodel)convertView.getTag();
		}

		hodel.mTextViewName.setText(mList.get(position).getCoaches_name());
		// The work age is followed by "年". An age of 5 shows as "5年".
		hodel.mTextViewYear.setText(mList.get(position).getWork_age()+"年");

		hodel.mTextViewVunue.setText(mList.get(position).getGet_venue_info());

		ImageLoader.getInstance().displayImage(mList.get(position).getPicture(), hodel.mImageViewPhoto, ImageManager.OPTIONS);
		// Only the exact string "男" selects icon_man, and every other value gets icon_weman.
		// getGender() must not return null, because equals is called on it.
		if (mList.get(position).getGender().equals("男")) {
			hodel.mImageViewSex.setImageResource(R.drawable.icon_man);
	    }else {
			hodel.mImageViewSex.setImageResource(R.drawable.icon_weman);
		}
		
		
		// A null or empty sport_type list clears the container and puts in one blank TextView, so
		// a recycled row keeps none of the earlier tags.
		if (mList.get(position).getSport_type()!=null&&mList.get(position).getSport_type().size()>0) {
			setType(hodel.mLinearLayoutType, mList.get(position).getSport_type());
		}else {
			hodel.mLinearLayoutType.removeAllViews();
			 TextView mTextView=new TextView(mContext);		 			 		 			 
			 mTextView.setText("");
			 
			 hodel.mLinearLayoutType.addView(mTextView);
			
		}
		String mScore=mList.get(position).getScore();
		// Only the exact text "0.0" shows "暂无评分". Any other value, such as "4.5", shows as
		// "评分4.5", and a null score shows as "评分null".
		if ("0.0".equals(mScore)) {
			hodel.mTextViewCommentNumber.setText("暂无评分");
		}else {
			hodel.mTextViewCommentNumber.setText("评分"+mScore);
		}
		return convertView;
	}
	
	
	
	/**
	 * The container is emptied first, because it belongs to a recycled row. Only indices 0 to 2
	 * are inflated, so a list of five types shows its first three.
	 */
	private void setType(LinearLayout mView, List<CoachTypeEntry> index) {
		 mView.removeAllViews();
	    if (index!=null&&index.size()>0) {
			//数字过多隐藏多余的
			for (int i = 0; i < index.size(); i++) {
				if (i < 3) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.include_type_pressed, null);
					TextView mTextView=(TextView)view.findViewById(R.id.iclude_type_pressed_context_tv);
					// The white text color is set in code on each tag.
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
	 * Holds the views of one home_coach_show_item row, so a reused row skips the findViewById
	 * lookups.
	 */
	private class Hodel{
		ImageView mImageViewPhoto;
		ImageView mImageViewSex;
		TextView  mTextViewName;	 
		TextView mTextViewYear;
		TextView mTextViewVunue;
		LinearLayout mLinearLayoutType;
		TextView mTextViewCommentNumber;
	}
}
