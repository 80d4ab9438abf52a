/*
 * Binds course order entries to rows inflated from item_user_order_yi, mirroring
 * UserOrderJinXingAdapter: the same entry fields go into the same kinds of views, looked up by
 * this layout's own ids. A holder cached in each row's tag saves repeated view lookups when the
 * list recycles rows. The refund area forwards to the listener set through
 * AdapterSetOnClickRefund, and the other area starts QRCodeActivity with the row's entry as a
 * serialized extra.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.ui.activity.QRCodeActivity;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class UserOrderYiAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy; after changing it the caller must call
	 * notifyDataSetChanged for rows to refresh.
	 */
	private List<UserOrderDaiCourseEntry> mList;
	private Context mContext;
	private SetOnClickRefund mOnClickRefund;

	/**
	 * Register this before rows become tappable; the refund click calls the stored listener
	 * directly.
	 */
	public void AdapterSetOnClickRefund(SetOnClickRefund listener) {
		this.mOnClickRefund=listener;
	}

	public UserOrderYiAdapter(List<UserOrderDaiCourseEntry> mList,
			Context mContext) {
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

	/**
	 * Returns the position as the id, so ids are only valid until the list's order changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		// When the list has no recycled row, inflate one and record every child view in a new
		// holder; later binds for that row only read the holder back from the tag.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_order_yi, null);
			mHodel.mImageView = (ImageView) convertView
					.findViewById(R.id.item_user_order_yi_img);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_name);
			mHodel.mTextViewDate = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_date);
			mHodel.mTextViewtime = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_time);
			mHodel.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_address);
			mHodel.mTextViewCurrentKeShi = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_start_keshi);
			mHodel.mTextViewAllKeShi = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_end_keshi);
			mHodel.mTextViewMoney = (TextView) convertView
					.findViewById(R.id.item_user_order_yi_money);
			mHodel.mLinearLayoutTuiKuan = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_yi_tuikuan_lin);
			mHodel.mLinearLayoutQianDao = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_yi_qiandao_lin);
			mHodel.mLinearLayoutKeShi = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_yi_keshi_lin);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
		// Values are set unconditionally on each bind so nothing from an earlier entry survives in
		// a reused row.
		mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
		mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodel.mTextViewtime.setText(mList.get(position).getTeach_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
		mHodel.mTextViewCurrentKeShi
				.setText(mList.get(position).getHas_teach());
		mHodel.mTextViewAllKeShi.setText(mList.get(position)
				.getClass_number());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		// The shared ImageLoader fetches the entry's image URL asynchronously using the display
		// options in ImageManager.OPTIONS.
		ImageLoader.getInstance().displayImage(
				mList.get(position).getImg_url(), mHodel.mImageView,
				ImageManager.OPTIONS);
		// Listeners are replaced on every bind; each closes over the current position, so a tap
		// always refers to the entry shown, not the one the row was first built for.
		mHodel.mLinearLayoutTuiKuan
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnClickRefund.SetOnClickRefund();
					}
				});
		mHodel.mLinearLayoutQianDao
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntentQC = new Intent(mContext,
								QRCodeActivity.class);
						Bundle bundleQc = new Bundle();
						// Passes the whole entry under the key "comment"; the cast fails at tap
						// time with ClassCastException unless the entry class is Serializable.
						bundleQc.putSerializable("comment", (Serializable) mList.get(position));
						mIntentQC.putExtras(bundleQc);
						mContext.startActivity(mIntentQC);
					}
				});

		return convertView;
	}

	/**
	 * Holds the row's child views so binding needs no lookups after the row is first built.
	 */
	private class Hodel {
		private ImageView mImageView;
		private TextView mTextViewName, mTextViewDate, mTextViewtime,
				mTextViewAddress, mTextViewCurrentKeShi, mTextViewAllKeShi,
				mTextViewMoney;
		private LinearLayout mLinearLayoutTuiKuan, mLinearLayoutQianDao,
				mLinearLayoutKeShi;
	}

	/**
	 * Takes no arguments, so the listener is not told which row raised the refund.
	 */
	public interface SetOnClickRefund {
		void SetOnClickRefund();
	}

}
