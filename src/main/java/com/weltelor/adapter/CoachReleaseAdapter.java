/*
 * Shows the courses a coach has published, one row per course with its image, name, price, score,
 * start day and lesson count, plus controls chosen by the course's status. Rows are recycled
 * through a holder stored as the view tag. A status of "0" shows the delist control, and any other
 * status shows the delisted marker. Both controls pass the row position to the SetClickXiaJia
 * listener and leave what follows to whoever set it. The edit button starts ReleaseCourseActivity
 * with the course's id.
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
import com.weltelor.entry.MyReleaseDataEntry;
import com.weltelor.ui.activity.ReleaseCourse.ReleaseCourseActivity;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoachReleaseAdapter extends BaseAdapter{
	private List<MyReleaseDataEntry> mList;
	private Context mContext;
	/**
	 * Receives taps on either status control. It must be set through SetOnClickXiaJiaItem before
	 * the user can tap, because the handlers call it directly.
	 */
	private SetClickXiaJia mSetClickXiaJia;
	public void SetOnClickXiaJiaItem(SetClickXiaJia setClickXiaJia){
		mSetClickXiaJia=setClickXiaJia;
	}
	/**
	 * The list is held by reference; the listener's owner is expected to index into this same
	 * list.
	 */
	public CoachReleaseAdapter(List<MyReleaseDataEntry> list,Context context) {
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
		Hodel mHodel;
		if (mView == null) {
			mHodel=new Hodel();
			// A null parent means the row's root layout parameters are not resolved against the
			// list.
			mView=LayoutInflater.from(mContext).inflate(R.layout.item_coach_release_course, null);
			mHodel.mImageView=(ImageView) mView.findViewById(R.id.item_coach_release_img);
			mHodel.mTextViewName=(TextView) mView.findViewById(R.id.item_coach_release_name);
			mHodel.mTextViewMoney=(TextView) mView.findViewById(R.id.tem_coach_release_price);
			mHodel.mTextViewscore=(TextView) mView.findViewById(R.id.tem_coach_release_score);
			mHodel.mTextViewTime=(TextView) mView.findViewById(R.id.tem_coach_release_start_time);
			mHodel.mTextViewKeshi=(TextView) mView.findViewById(R.id.tem_coach_release_keshi);
			mHodel.mLinearLayoutXiaJia=(LinearLayout) mView.findViewById(R.id.tem_coach_release_xiajia);
			mHodel.mLinearLayoutYiXiajia=(LinearLayout) mView.findViewById(R.id.tem_coach_release_yi_xiajia);
			mHodel.mLinearLayoutEdit=(LinearLayout) mView.findViewById(R.id.tem_coach_release_course_edit_btn);
			mView.setTag(mHodel);
		}else {
			mHodel=(Hodel) mView.getTag();
		}
		mHodel.mTextViewName.setText(mList.get(position).getCourse_name());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		mHodel.mTextViewscore.setText(mList.get(position).getScore());
		mHodel.mTextViewTime.setText(mList.get(position).getStart_day());
		// A fixed prefix is placed before the lesson count, and concatenation makes the value
		// text.
		mHodel.mTextViewKeshi.setText("共含"+mList.get(position).getClass_number());
		// The listener receives only the position, so it must look up the course in the same list
		// it passed to this adapter.
		mHodel.mLinearLayoutXiaJia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSetClickXiaJia.setClickItem(position);
			}
		});
		// The delisted marker lists the course again: MyReleaseCourseActivity's handler sends status
		// 0 for a course that is not "0".
		mHodel.mLinearLayoutYiXiajia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSetClickXiaJia.setClickItem(position);
			}
		});
		ImageLoader.getInstance().displayImage(mList.get(position).getCourses_img(), mHodel.mImageView, ImageManager.OPTIONS);
		// Both visibilities are set on every bind because a recycled row keeps the state of the
		// entry it last showed. A null status or any value other than "0" counts as delisted; for
		// example, "1" shows the marker.
		final String mStatus=mList.get(position).getStatus();
		if ("0".equals(mStatus)) {
			mHodel.mLinearLayoutYiXiajia.setVisibility(View.GONE);
			mHodel.mLinearLayoutXiaJia.setVisibility(View.VISIBLE);
		}else{
			mHodel.mLinearLayoutYiXiajia.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutXiaJia.setVisibility(View.GONE);
		}
		// Like the status handlers, this listener is rebuilt per bind so that it reads the entry
		// at the row's current position.
		mHodel.mLinearLayoutEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntentEdit=new Intent(mContext,ReleaseCourseActivity.class);
				// The extra carries getCourses_id rather than the position, under the key
				// course_id.
				mIntentEdit.putExtra("course_id",mList.get(position).getCourses_id());
				mContext.startActivity(mIntentEdit);
			}
		});
		return mView;
	}

	/**
	 * Callback shared by the delist control and the delisted marker. It receives the position the
	 * row was bound at.
	 */
	public interface SetClickXiaJia{
		public void setClickItem(int position);
	}
	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	private class Hodel{
		ImageView mImageView;
		LinearLayout mLinearLayoutXiaJia,mLinearLayoutYiXiajia,mLinearLayoutEdit;
		TextView mTextViewName,mTextViewMoney,mTextViewscore,mTextViewTime,mTextViewKeshi;
	}
}
