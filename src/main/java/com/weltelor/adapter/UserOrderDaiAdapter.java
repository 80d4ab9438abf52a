/*
 * Binds pending-payment orders, one UserOrderDaiCourseEntry per row, showing course details and an
 * image with two actions. Delete hands the row position to the callback registered through
 * SetOnClickDelete, and pay opens BuyDetailActivity with the course id. Unlike the all-orders
 * adapter there is no status switch, and the code never changes button visibility. The delete
 * callback must be registered before a delete button is tapped.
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
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.ui.coursedetails.BuyDetailActivity;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *      个人中心-订单-待付款 Adapter
 */
public class UserOrderDaiAdapter extends BaseAdapter {

	private SetOnClickDelete mDelete;
	private List<UserOrderDaiCourseEntry> mList;
	private Context mContext;

	public interface SetOnClickDelete {
		void SetOnClickDelete(int position);
	}

	/**
	 * Registers the delete callback. The position it receives indexes the list given to the
	 * constructor.
	 */
	public void SetOnClickDelete(SetOnClickDelete mDelete) {
		this.mDelete = mDelete;
	}

	/**
	 * The list is held by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public UserOrderDaiAdapter(List<UserOrderDaiCourseEntry> mList,
			Context mContext) {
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

	/**
	 * Views of one row, stored in its tag so that recycled rows reuse them.
	 */
	private class Hodel {
		private TextView mTextViewName;
		private TextView mTextViewDate;
		private TextView mTextViewtime;
		private TextView mTextViewAddress;
		private TextView mTextViewGongJi;
		private TextView mTextViewMoney;
		private LinearLayout mLinearLayoutDelete;
		private LinearLayout mLinearLayoutZhiFu;
		private ImageView mImageView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		if (convertView == null) {
			mHodel = new Hodel();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_order_dai, null);
			mHodel.mImageView = (ImageView) convertView
					.findViewById(R.id.item_user_order_dai_img);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_user_order_dai_name);
			mHodel.mTextViewDate = (TextView) convertView
					.findViewById(R.id.item_user_order_dai_date);
			mHodel.mTextViewtime = (TextView) convertView
					.findViewById(R.id.item_user_order_dai_time);
			mHodel.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.item_user_order_dai_address);
			mHodel.mTextViewGongJi = (TextView) convertView
					.findViewById(R.id.item_user_order_dai_allkeshi_tv);
			mHodel.mTextViewMoney = (TextView) convertView
					.findViewById(R.id.item_user_order_dai_money);
			mHodel.mLinearLayoutDelete = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_dai_delete_lin);
			mHodel.mLinearLayoutZhiFu = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_dai_zhifu_lin);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
		// All fields are rewritten on every bind because the row may be recycled from another
		// order.
		mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
		mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodel.mTextViewtime.setText(mList.get(position).getTeach_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
		mHodel.mTextViewGongJi.setText(mList.get(position).getClass_number());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		
		ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(),
				mHodel.mImageView, ImageManager.OPTIONS);
		//删除订单按钮
		mHodel.mLinearLayoutDelete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The position is the one captured when this row was bound. A new listener
						// replaces the old one on each bind, so a recycled row reports its current
						// position.
						mDelete.SetOnClickDelete(position);

					}
				});
		//支付订单按钮
		mHodel.mLinearLayoutZhiFu
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// mContext must be able to start activities, as no new-task flag is set.
						Intent mIntent = new Intent(mContext,
								BuyDetailActivity.class);
						// Concatenation turns the id into a String extra. For example, an id of 7
						// is sent as "7".
						mIntent.putExtra("course_id", mList.get(position).getCourse_id()+"");
						mContext.startActivity(mIntent);

					}
				});
		return convertView;
	}

}
