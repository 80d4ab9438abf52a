/*
 * Binds a list of course order entries to list view rows, one entry per row, and reuses each
 * inflated row through a holder of its child views kept in the row's tag. getView copies course
 * name, start day, teach time, place, taught and total class counts and price into text views, and
 * loads the entry's image URL through the shared ImageLoader. Each row has two tappable areas: one
 * calls the listener stored by AdapterSetOnClickRefund, the other opens QRCodeActivity carrying
 * that row's entry.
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

public class UserOrderJinXingAdapter extends BaseAdapter {

	/**
	 * Stored by reference, not copied, so edits the caller makes to this list show up after
	 * notifyDataSetChanged; getCount and every bind read it directly.
	 */
	private List<UserOrderDaiCourseEntry> mList;
	private Context mContext;
	private SetOnClickRefund mOnClickRefund;

	/**
	 * Must be called before any refund area is tapped, because the click handler invokes whatever
	 * listener is stored here at that moment.
	 */
	public void AdapterSetOnClickRefund(SetOnClickRefund listener) {
		this.mOnClickRefund=listener;
	}

	/**
	 * The callback carries no position, so the receiver cannot learn from the call which row was
	 * tapped.
	 */
	public interface SetOnClickRefund {
		void SetOnClickRefund();
	}

	public UserOrderJinXingAdapter(List<UserOrderDaiCourseEntry> mList,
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
	 * The position doubles as the id, so an entry's id changes when entries are inserted or
	 * removed ahead of it.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		// A null convertView means no recycled row is available: inflate a new one and look up its
		// children once, keeping them in the tag so later binds skip findViewById.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_order_jinxing, null);
			mHodel.mImageView = (ImageView) convertView
					.findViewById(R.id.item_user_order_jinxing_img);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_name);
			mHodel.mTextViewDate = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_date);
			mHodel.mTextViewtime = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_time);
			mHodel.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_address);
			mHodel.mTextViewCurrentKeShi = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_start_keshi);
			mHodel.mTextViewAllKeShi = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_end_keshi);
			mHodel.mTextViewMoney = (TextView) convertView
					.findViewById(R.id.item_user_order_jinxing_money);
			mHodel.mLinearLayoutTuiKuan = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_jinxing_tuikuan_lin);
			mHodel.mLinearLayoutQianDao = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_jinxing_qiandao_lin);
			convertView.setTag(mHodel);
		} else {
			// Recycled rows handed back by the list were created above, so the tag always holds a
			// Hodel.
			mHodel = (Hodel) convertView.getTag();
		}
		// Every field is rewritten on each bind, because a recycled row still shows the previous
		// entry's values.
		mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
		mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodel.mTextViewtime.setText(mList.get(position).getTeach_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
		mHodel.mTextViewCurrentKeShi
				.setText(mList.get(position).getHas_teach());
		mHodel.mTextViewAllKeShi.setText(mList.get(position)
				.getClass_number());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		ImageLoader.getInstance().displayImage(
				mList.get(position).getImg_url(), mHodel.mImageView,
				ImageManager.OPTIONS);
		// Listeners are attached on every bind rather than at creation, so the captured final
		// position always matches the entry this row now shows.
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
						// The entry must implement Serializable or this cast throws
						// ClassCastException on tap; QRCodeActivity has to read it under the same
						// "comment" key.
						bundleQc.putSerializable("comment", (Serializable) mList.get(position));
						mIntentQC.putExtras(bundleQc);
						mContext.startActivity(mIntentQC);
					}
				});
		return convertView;
	}

	private class Hodel {
		private ImageView mImageView;
		private TextView mTextViewName, mTextViewDate, mTextViewtime,
				mTextViewAddress, mTextViewCurrentKeShi, mTextViewAllKeShi,
				mTextViewMoney;
		private LinearLayout mLinearLayoutTuiKuan, mLinearLayoutQianDao;
	}
}
