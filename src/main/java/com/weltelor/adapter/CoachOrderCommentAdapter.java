/*
 * Lists a coach's courses, one row per course with its image, name, price, lesson count, start
 * day, teaching time, place and a badge for new comments. Rows are recycled through a holder
 * stored as the view tag, and every field is rebound from the list on each call. Tapping a row's
 * button starts the CoachCommentManage activity from the adapter's Context, passing the course's
 * id in the extra named course_id.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CoachCourseCommentEntry;
import com.weltelor.ui.activity.CoachCommentManage;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoachOrderCommentAdapter extends BaseAdapter{

	/**
	 * The caller's list is held by reference, so edits to it appear once the adapter is notified.
	 */
	private List<CoachCourseCommentEntry> mList;
	private Context mContext;

	public CoachOrderCommentAdapter(List<CoachCourseCommentEntry> list,Context context) {
		mList=list;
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
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup arg2) {
		Hodlde mHodlde;
		if (mView == null) {
			mHodlde=new Hodlde();
			// Inflating with a null parent skips resolving the root layout parameters against the
			// list.
			mView=LayoutInflater.from(mContext).inflate(R.layout.item_coach_order_comment,null);
			mHodlde.mImageView=(ImageView) mView.findViewById(R.id.item_coach_order_comment_img);
			mHodlde.mTextViewName=(TextView) mView.findViewById(R.id.item_coach_order_comment_name);
			mHodlde.mTextViewMoney=(TextView) mView.findViewById(R.id.item_coach_order_comment_price);
			mHodlde.mTextViewClass=(TextView) mView.findViewById(R.id.item_coach_order_comment_class);
			mHodlde.mTextViewDate=(TextView) mView.findViewById(R.id.item_coach_order_comment_date);
			mHodlde.mTextViewTime=(TextView) mView.findViewById(R.id.item_coach_order_comment_time);
			mHodlde.mTextViewAddress=(TextView) mView.findViewById(R.id.item_coach_order_comment_address);
			mHodlde.mTextViewNumber=(TextView) mView.findViewById(R.id.item_coach_order_comment_number);
			mHodlde.mLinearLayoutBtn=(LinearLayout) mView.findViewById(R.id.item_coach_order_comment_btn);
			mView.setTag(mHodlde);
		}else {
			mHodlde=(Hodlde) mView.getTag();
		}
		ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(), mHodlde.mImageView, ImageManager.OPTIONS);
		mHodlde.mTextViewName.setText(mList.get(position).getCourse_name());
		// A fixed unit suffix is appended to the price here and to the lesson count on the next
		// line. Concatenation also turns a numeric value into text, so it is never taken as a
		// resource id.
		mHodlde.mTextViewMoney.setText(mList.get(position).getPrice()+"元");
		mHodlde.mTextViewClass.setText(mList.get(position).getClass_number()+"课时");
		mHodlde.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodlde.mTextViewTime.setText(mList.get(position).getTeach_time());
		mHodlde.mTextViewAddress.setText(mList.get(position).getPlace());
		// The badge hides only for the exact string "0". A value such as "00" keeps it visible
		// with that text, "3" shows 3, and a null count makes it visible with empty text.
		if ("0".equals(mList.get(position).getNew_comments())) {
			mHodlde.mTextViewNumber.setVisibility(View.GONE);
		}else {
			mHodlde.mTextViewNumber.setVisibility(View.VISIBLE);
			mHodlde.mTextViewNumber.setText(mList.get(position).getNew_comments());
		}
		// The listener is replaced on every bind so that a recycled row opens the course now at
		// this position.
		mHodlde.mLinearLayoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(mContext,CoachCommentManage.class);
				// The extra key is course_id, and the receiving activity has to read the same key.
				mIntent.putExtra("course_id", mList.get(position).getId());
				mContext.startActivity(mIntent);
			}
		});
		return mView;
	}

	/**
	 * Caches one row's child views and is kept as that row's tag.
	 */
	private class Hodlde{
		private ImageView mImageView;
		private TextView mTextViewName,mTextViewMoney,mTextViewClass,mTextViewDate,mTextViewTime,mTextViewAddress,
		mTextViewNumber;
		private LinearLayout mLinearLayoutBtn;
	}
}
