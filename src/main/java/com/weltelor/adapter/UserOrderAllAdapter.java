/*
 * Binds each UserOrderDaiCourseEntry to an order row that shows course details and an image. The
 * entry's order status picks the status label and which action buttons appear: 2 shows delete, pay
 * and total hours; 3 and 4 show refund, check-in and hours progress; 5 shows buy-again, comment
 * and total hours. Delete and refund taps go to callbacks that the owner registers through
 * SetOnClickDelete and AdapterSetOnClickRefund, while pay, check-in and comment start activities
 * directly from mContext. Both callbacks must be registered before rows can be tapped, since the
 * click handlers call them directly.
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
import com.weltelor.ui.activity.CourseCommentActivity;
import com.weltelor.ui.activity.QRCodeActivity;
import com.weltelor.ui.coursedetails.BuyDetailActivity;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 *      个人中心-订单-全部 Adapter
 */
public class UserOrderAllAdapter extends BaseAdapter {

	private SetOnClickDelete mDelete;
	private List<UserOrderDaiCourseEntry> mList;
	private Context mContext;
    private SetOnClickRefund mOnClickRefund;

	//订单删除的监听器
    public interface SetOnClickDelete {
    	void SetOnClickDelete(int position);
    }
    /**
     * Registers the delete callback. It receives the row position, which indexes the list passed
     * to the constructor.
     */
    public void SetOnClickDelete(SetOnClickDelete mDelete) {
    	this.mDelete = mDelete;
    }

    //退款操作的监听器
    public interface SetOnClickRefund {
        void SetOnClickRefund();
    }
    /**
     * Registers the refund callback. It is called with no arguments, so it is not told which row
     * was tapped.
     */
    public void AdapterSetOnClickRefund(SetOnClickRefund monClickRefund) {
        this.mOnClickRefund = monClickRefund;
    }

	/**
	 * The list is kept by reference, so the owner changes rows by editing it and calling
	 * notifyDataSetChanged.
	 */
	public UserOrderAllAdapter(List<UserOrderDaiCourseEntry> mList,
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

	private class Hodel {

		private TextView mTextViewName;
		private TextView mTextViewType;
		private TextView mTextViewDate;
		private TextView mTextViewtime;
		private TextView mTextViewAddress;
		private TextView mTextViewCurrentKeShi;
		private TextView mTextViewAllKeShi;
		private TextView mTextViewGongJi;
		private TextView mTextViewMoney;
		private LinearLayout mLinearLayoutDelete;
		private LinearLayout mLinearLayoutTuiKuan;
		private LinearLayout mLinearLayoutZaici;
		private LinearLayout mLinearLayoutZhiFu;
		private LinearLayout mLinearLayoutQianDao;
		private LinearLayout mLinearLayoutComment;
		private LinearLayout mLinearLayoutKeShi;
		private LinearLayout mLinearLayoutAllShi;
		private ImageView mImageView;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		// A recycled row already holds its views in its tag, so the lookups below run only when a
		// row is first inflated.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_order_all, null);
			mHodel.mImageView = (ImageView) convertView
					.findViewById(R.id.item_user_order_all_img);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_user_order_all_name);
			mHodel.mTextViewType = (TextView) convertView
					.findViewById(R.id.item_user_order_all_type_tv);
			mHodel.mTextViewDate = (TextView) convertView
					.findViewById(R.id.item_user_order_all_date);
			mHodel.mTextViewtime = (TextView) convertView
					.findViewById(R.id.item_user_order_all_time);
			mHodel.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.item_user_order_all_address);
			mHodel.mTextViewCurrentKeShi = (TextView) convertView
					.findViewById(R.id.item_user_order_all_start_keshi);
			mHodel.mTextViewAllKeShi = (TextView) convertView
					.findViewById(R.id.item_user_order_all_end_keshi);
			mHodel.mTextViewGongJi = (TextView) convertView
					.findViewById(R.id.item_user_order_all_allkeshi_tv);
			mHodel.mTextViewMoney = (TextView) convertView
					.findViewById(R.id.item_user_order_all_money);
			mHodel.mLinearLayoutDelete = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_delete_lin);
			mHodel.mLinearLayoutTuiKuan = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_tuikuan_lin);
			mHodel.mLinearLayoutZaici = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_zaici_lin);
			mHodel.mLinearLayoutZhiFu = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_zhifu_lin);
			mHodel.mLinearLayoutQianDao = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_qiandao_lin);
			mHodel.mLinearLayoutComment = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_comment_lin);
			mHodel.mLinearLayoutKeShi = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_keshi_lin);
			mHodel.mLinearLayoutAllShi = (LinearLayout) convertView
					.findViewById(R.id.item_user_order_all_allkeshi_lin);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}

		//课程相关信息
		       //课程名字、上课时间、具体时间、上课地点、已上课时、总上课时、总价格
		mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
		mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
		mHodel.mTextViewtime.setText(mList.get(position).getTeach_time());
		mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
		mHodel.mTextViewCurrentKeShi.setText(mList.get(position).getHas_teach());
		mHodel.mTextViewAllKeShi.setText(mList.get(position).getClass_number());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		// The total-hours field shows the same class number as the progress field above.
		mHodel.mTextViewGongJi.setText(mList.get(position).getClass_number());

		ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(),
				mHodel.mImageView, ImageManager.OPTIONS);

		//初始显示不可见的控制按钮
		mHodel.mLinearLayoutDelete.setVisibility(View.GONE);
		// Every button is hidden before the switch because a recycled row keeps the visibility set
		// for its previous order. The switch then shows only the buttons for this status.
		mHodel.mLinearLayoutZhiFu.setVisibility(View.GONE);
		mHodel.mLinearLayoutAllShi.setVisibility(View.GONE);
		mHodel.mLinearLayoutTuiKuan.setVisibility(View.GONE);
		mHodel.mLinearLayoutQianDao.setVisibility(View.GONE);
		mHodel.mLinearLayoutKeShi.setVisibility(View.GONE);
		mHodel.mLinearLayoutZaici.setVisibility(View.GONE);
		mHodel.mLinearLayoutComment.setVisibility(View.GONE);

		//课程订单的类型 2-待付款；3-已付款；4-进行中；5-已完成
		switch (mList.get(position).getOrder_status()) {
			case 2:
				//订单类型
				mHodel.mTextViewType.setText("代付款");
				//按钮
				mHodel.mLinearLayoutDelete.setVisibility(View.VISIBLE);
				mHodel.mLinearLayoutZhiFu.setVisibility(View.VISIBLE);
				mHodel.mLinearLayoutAllShi.setVisibility(View.VISIBLE);
				break;
			// Example: status 3 sets the label 已付款 and reveals refund, check-in and the
			// hours-progress row, leaving the other five hidden.
			case 3:
				//订单类型
				mHodel.mTextViewType.setText("已付款");
				//按钮
				mHodel.mLinearLayoutTuiKuan.setVisibility(View.VISIBLE);
                mHodel.mLinearLayoutQianDao.setVisibility(View.VISIBLE);
                mHodel.mLinearLayoutKeShi.setVisibility(View.VISIBLE);
				break;
			// Status 4 shows the same three buttons as status 3 and differs only in its label.
			case 4:
				//订单类型
				mHodel.mTextViewType.setText("进行中");
				//按钮
                mHodel.mLinearLayoutTuiKuan.setVisibility(View.VISIBLE);
                mHodel.mLinearLayoutQianDao.setVisibility(View.VISIBLE);
                mHodel.mLinearLayoutKeShi.setVisibility(View.VISIBLE);
				break;
			case 5:
				//订单类型
				mHodel.mTextViewType.setText("已完成");
				//按钮
				mHodel.mLinearLayoutZaici.setVisibility(View.VISIBLE);
				mHodel.mLinearLayoutComment.setVisibility(View.VISIBLE);
				mHodel.mLinearLayoutAllShi.setVisibility(View.VISIBLE); // 总共课时
				break;
			// Any other status leaves every button hidden and does not set the label text.
			default:
		}

		//删除订单的事件
		mHodel.mLinearLayoutDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the row position captured at bind time to the owner's delete callback,
				// which decides how the order is removed.
				mDelete.SetOnClickDelete(position);
			}
		});

		//退款课程的运行事件
		mHodel.mLinearLayoutTuiKuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Reaches the owner's refund callback without any row data.
                mOnClickRefund.SetOnClickRefund();
			}
		});

		//再次购买加载事件
		mHodel.mLinearLayoutZaici.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		//支付订单事件
		mHodel.mLinearLayoutZhiFu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext must be able to start activities, such as an Activity, because no
				// new-task flag is added to the intent.
				Intent mIntent = new Intent(mContext,
						BuyDetailActivity.class);
				// Concatenation turns the course id into a String, so BuyDetailActivity gets a
				// String extra. For example, an id of 42 arrives as "42".
				mIntent.putExtra("course_id", mList.get(position).getCourse_id()+"");
				mContext.startActivity(mIntent);
			}
		});

        //签到的生成二维码事件函数
        mHodel.mLinearLayoutQianDao
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntentQC = new Intent(mContext,
                                QRCodeActivity.class);
                        Bundle b=new Bundle();
                        // The entry is cast to Serializable and stored under the key comment, the
                        // same key the comment button uses. An entry that does not implement
                        // Serializable makes this cast throw.
                        b.putSerializable("comment",(Serializable) mList.get(position));
                        mIntentQC.putExtras(b);
                        mContext.startActivity(mIntentQC);
                    }
                });

		//评论课程事件
		mHodel.mLinearLayoutComment
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntentComment=new Intent(mContext, CourseCommentActivity.class);
						Bundle bundle=new Bundle();
						// Passes the whole entry under comment, so CourseCommentActivity receives
						// this order's data.
						bundle.putSerializable("comment", (Serializable) mList.get(position));
						mIntentComment.putExtras(bundle);
						mContext.startActivity(mIntentComment);
					}
				});

		return convertView;
	}

}
