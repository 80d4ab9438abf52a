/*
 * Shows unconsumed course records, one per nonconsumption_item row, with course name, money,
 * serial number, time and coach name. The coach name is drawn underlined and opens
 * CoachInformation for that coach when tapped. Views are cached in a Hodler tag, so reused rows
 * skip findViewById.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.NonConSumption;
import com.weltelor.ui.home.coachinformation.CoachInformation;

import java.util.List;

public class NonConSumptionAdapter extends BaseAdapter {

	private List<NonConSumption> mList;
	private Context mContext;

	public NonConSumptionAdapter(List<NonConSumption> mList, Context mContext) {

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
		Hodler hodler;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nonconsumption_item, null);
			hodler.CourseName = (TextView) convertView
					.findViewById(R.id.nonconsumption_item_course_name);
			hodler.CourseMoney = (TextView) convertView
					.findViewById(R.id.nonconsumption_item_money);
			hodler.SerialNumber = (TextView) convertView
					.findViewById(R.id.nonconsumption_item_serial_number);
			hodler.Time = (TextView) convertView
					.findViewById(R.id.nonconsumption_item_time);
			hodler.CoachName = (TextView) convertView
					.findViewById(R.id.nonconsumption_item_coach_name);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		hodler.CourseName.setText(mList.get(position).getCourseName());
		hodler.CourseMoney.setText(mList.get(position).getCourseMoney());
		hodler.SerialNumber.setText(mList.get(position).getSerialNumber());
		hodler.Time.setText(mList.get(position).getTime());
		// Html.fromHtml turns the <u> wrapper into an underline span, so the coach name reads as a
		// link.
		hodler.CoachName.setText(Html.fromHtml("<u>"+mList.get(position).getCoachName()+"</u>"));
		// Set on every bind, so the click uses the position passed to this call and sends that
		// row's coach id under the extra key "id". Because mContext is a plain Context, the
		// activity is started with startActivity and no result is returned.
		hodler.CoachName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 首页教练详情
				Intent intent = new Intent(mContext, CoachInformation.class);
				intent.putExtra("id", mList.get(position).getCoach_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Hodler {
		private TextView CourseName;
		private TextView CourseMoney;
		private TextView SerialNumber;
		private TextView Time;
		private TextView CoachName;
	}
}
