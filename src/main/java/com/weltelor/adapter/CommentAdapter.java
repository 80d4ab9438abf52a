/*
 * Shows course comments, one row per comment with the commenter's name, text, a star rating parsed
 * from the score string, and an avatar. Rows are inflated once and recycled through a holder kept
 * as the view tag, and all fields are rebound from the list on every call.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CourseCommentEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * This is the caller's list, not a copy, so changes appear after the adapter is notified.
	 */
	private List<CourseCommentEntry> mCommentList;
	private Context mContext;

	public CommentAdapter(List<CourseCommentEntry> list, Context context) {
		mCommentList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id follows a slot rather than a particular comment.
		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup arg2) {
		Hodel mHodel;
		if (mView == null) {
			mHodel = new Hodel();
			// Inflating with a null parent skips resolving the root layout parameters against the
			// list.
			mView = LayoutInflater.from(mContext).inflate(R.layout.comment_item,
					null);
			mHodel.mImageView = (ImageView) mView
					.findViewById(R.id.comment_item_photo);
			mHodel.mTextViewName = (TextView) mView
					.findViewById(R.id.comment_item_name);
			mHodel.mTextViewContent = (TextView) mView
					.findViewById(R.id.comment_item_description);
			mHodel.mRatingBar = (RatingBar) mView
					.findViewById(R.id.comment_item_ratingbar);
			mView.setTag(mHodel);
		} else {
			mHodel = (Hodel) mView.getTag();
		}
		mHodel.mTextViewName.setText(mCommentList.get(position).getUsername());
		mHodel.mTextViewContent
				.setText(mCommentList.get(position).getContent());
		// A null or non-numeric score shows as zero.
		float rating = 0;
		// Catching RuntimeException covers both the NullPointerException that parseFloat throws on
		// null and the NumberFormatException thrown on other text; for example, "4.5" yields four
		// and a half stars.
		try {
			rating = Float.parseFloat(mCommentList.get(position)
					.getScore());
		} catch (RuntimeException e) {
			rating = 0;
		}
		mHodel.mRatingBar.setRating(rating);
		ImageLoader.getInstance().displayImage(
				mCommentList.get(position).getAvatar_url(), mHodel.mImageView,
				ImageManager.OPTIONS);
		return mView;
	}

	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	private class Hodel {
		TextView mTextViewName, mTextViewContent;
		RatingBar mRatingBar;
		ImageView mImageView;
	}
}
