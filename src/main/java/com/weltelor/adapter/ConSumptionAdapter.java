/*
 * Binds consumption records to rows showing course name, amount, serial number, time and coach
 * name. Each record's ismShowNumber flag picks what else the row shows: either the given comment
 * and its number, or an underlined placeholder. Tapping the underlined coach name opens
 * CoachInformation with that record's coach id. Rows reuse their views through a Hodler tag.
 */
package com.weltelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.ConSumption;
import com.weltelor.ui.home.coachinformation.CoachInformation;

import java.util.List;

/**
 * 消费记录的适配器
 */
public class ConSumptionAdapter extends BaseAdapter {
	private List<ConSumption> mList;
	private Context mContext;

	/**
	 * Takes the context first and the list second, the reverse order of the coach adapters.
	 */
	public ConSumptionAdapter(Context mContext, List<ConSumption> mList) {
		this.mContext = mContext;
		this.mList = mList;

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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler hodler;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.consumption_item, null);
			// 课程名字
			hodler.mCourseName = (TextView) convertView
					.findViewById(R.id.consumption_item_course_name);
			// 花费金额
			hodler.mMoney = (TextView) convertView
					.findViewById(R.id.consumption_item_money);
			// 流水号
			hodler.mSerialNumber = (TextView) convertView
					.findViewById(R.id.consumption_item_serial_number);
			// 时间
			hodler.mTime = (TextView) convertView
					.findViewById(R.id.consumption_item_time);
			// 点评
			hodler.mComment = (TextView) convertView
					.findViewById(R.id.consumption_item_comment);
			// 点评评论
			hodler.mCommentNumber = (TextView) convertView
					.findViewById(R.id.consumption_item_comment_number);
			// 未点评
			hodler.mNonComment = (TextView) convertView
					.findViewById(R.id.consumption_item_non_comment);
			// 教练名字
			hodler.mCoachName = (TextView) convertView
					.findViewById(R.id.consumption_item_coach_name);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		hodler.mCourseName.setText(mList.get(position).getCourseName());
		hodler.mMoney.setText(mList.get(position).getCourseMoney());
		hodler.mSerialNumber.setText(mList.get(position).getSerialNumber());
		hodler.mTime.setText(mList.get(position).getTime());
		// True shows the comment text and number and hides the placeholder; false shows only the
		// underlined placeholder, and the hidden comment views keep whatever text they had.
		if (mList.get(position).ismShowNumber()) {
			hodler.mComment.setText(mList.get(position).getCommentText());
			hodler.mCommentNumber.setText(mList.get(position).getCommentNumber());
			hodler.mComment.setVisibility(View.VISIBLE);
			hodler.mCommentNumber.setVisibility(View.VISIBLE);
			hodler.mNonComment.setVisibility(View.GONE);
		} else {
			hodler.mNonComment.setText(Html.fromHtml("<u>未点评</u>"));
			hodler.mComment.setVisibility(View.GONE);
			hodler.mCommentNumber.setVisibility(View.GONE);
			hodler.mNonComment.setVisibility(View.VISIBLE);
		}
		// Html.fromHtml wraps the name in an underline tag, so it renders underlined.
		hodler.mCoachName.setText(Html.fromHtml("<u>"
				+ mList.get(position).getCoachName() + "</u>"));
		// The listener is replaced on each bind, so it uses this call's position rather than the
		// one the recycled row showed last.
		hodler.mCoachName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 把id传到教练主页
				Intent intent = new Intent(mContext, CoachInformation.class);
				intent.putExtra("id", mList.get(position).getCoach_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Views of one inflated record row, stored as the row's tag.
	 */
	private class Hodler {
		// 课程名字
		private TextView mCourseName;
		// 花费金额
		private TextView mMoney;
		// 流水号
		private TextView mSerialNumber;
		// 添加时间
		private TextView mTime;
		// 点评
		private TextView mComment;
		// 点评评论
		private TextView mCommentNumber;
		// 未点评
		private TextView mNonComment;
		// 教练名字
		private TextView mCoachName;

	}
}
