/*
 * Binds coach comments to list rows that show the commenter's avatar, name, gender, score and
 * comment text, all read from each CoachCommentEntry and its member info. Rows are recycled
 * through a Hodel tag, so the view lookups happen once per inflated row.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CoachCommentEntry;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoachCommentAdapter extends BaseAdapter {
	private List<CoachCommentEntry> list;
	private Context mContext;

	/**
	 * Keeps the caller's list reference; getCount and getView read it each time they run.
	 */
	public CoachCommentAdapter(List<CoachCommentEntry> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Name, score and comment are cleared when empty. Gender is set only when non-empty, so a
		// recycled row keeps the previous entry's gender when the new value is empty.
		Hodel mHodel = null;
		// Inflates the row and caches its five views only when the list view has no row to
		// recycle; a recycled row brings its Hodel from the tag.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coach_information_comment_item, null);
			// 头像
			mHodel.mCircularImage = (CircularImage) convertView
					.findViewById(R.id.coach_information_comment_item_photo);
			// 名字
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.coach_information_comment_item_name);
			// 性别
			mHodel.mTextViewSex = (TextView) convertView
					.findViewById(R.id.coach_information_comment_item_sex);
			// 评论内容
			mHodel.mTextViewComment = (TextView) convertView
					.findViewById(R.id.coach_information_comment_item_comment);
			// 评论的数字
			mHodel.mTextViewNumber = (TextView) convertView
					.findViewById(R.id.coach_information_comment_item_number);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
		// 名字
		if (!TextUtils.isEmpty(list.get(position).getGet_member_info().getUsername())) {
			mHodel.mTextViewName.setText(list.get(position).getGet_member_info()
					.getUsername());
		} else {
			mHodel.mTextViewName.setText("");
		}
		// 性别
		if (!TextUtils.isEmpty(list.get(position).getGet_member_info().getGender())) {
			// Only these two exact values are handled, each with its own colour resource and shown
			// as given; any other non-empty value leaves the recycled row's text and colour
			// unchanged.
			if (list.get(position).getGet_member_info().getGender().equals("男")) {
				mHodel.mTextViewSex.setTextColor(mContext.getResources().getColor(
						R.color.gentleman_color));
				mHodel.mTextViewSex.setText(list.get(position).getGet_member_info()
						.getGender());
			} else if (list.get(position).getGet_member_info().getGender().equals("女")) {
				mHodel.mTextViewSex.setTextColor(mContext.getResources().getColor(
						R.color.madam_color));
				mHodel.mTextViewSex.setText(list.get(position).getGet_member_info()
						.getGender());
			}
		}
		// 评论的数字
		if (!TextUtils.isEmpty(list.get(position).getScore())) {
			mHodel.mTextViewNumber.setText(list.get(position).getScore());
		} else {
			mHodel.mTextViewNumber.setText("");
		}
		// 评论的内容
		if (!TextUtils.isEmpty(list.get(position).getContent())) {
			mHodel.mTextViewComment.setText(list.get(position).getContent());
		} else {
			mHodel.mTextViewComment.setText("");
		}
		// The avatar URL goes to the shared ImageLoader instance with ImageManager.OPTIONS, which
		// fills the circular image once loaded.
		ImageLoader.getInstance().displayImage(
				list.get(position).getGet_member_info().getAvatar_url(),
				mHodel.mCircularImage, ImageManager.OPTIONS);
		return convertView;
	}

	/**
	 * Views of one inflated comment row, kept as the row's tag.
	 */
	private class Hodel {
		// 头像
		CircularImage mCircularImage;
		// 名字
		TextView mTextViewName;
		// 性别
		TextView mTextViewSex;
		// 教练的评论
		TextView mTextViewComment;
		// 数字
		TextView mTextViewNumber;
	}
}
