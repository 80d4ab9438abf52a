/*
 * Binds each UserOrderDaiCourseEntry to a row showing course name, date, time, place, class
 * number, price and image, and uses the entry's comment status to choose the trailing control. A
 * comment status of 0 shows the finished marker and hides the comment button, and any other value
 * does the reverse. That button opens CourseCommentActivity with the entry serialized under the
 * key comment. Every bind sets both visibilities, so a recycled row never keeps the previous row's
 * state.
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
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 *      个人中心-评论订单 Adapter
 */
public class UserOrderCommentAdapter extends BaseAdapter {

    private List<UserOrderDaiCourseEntry> mList;
    private Context mContext;
    /**
     * Scratch copy of the comment status of the row being bound. It is overwritten on each getView
     * call and read only within that call.
     */
    private int status;

    /**
     * Keeps the owner's list by reference, so edits to it show after notifyDataSetChanged.
     */
    public UserOrderCommentAdapter(List<UserOrderDaiCourseEntry> mList,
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
     * Holds the row's views in its tag, so a recycled row is bound without new findViewById
     * lookups.
     */
    private class Hodel {
        private TextView mTextViewName;
        private TextView mTextViewDate;
        private TextView mTextViewtime;
        private TextView mTextViewAddress;
        private TextView mTextViewGongJi;
        private TextView mTextViewMoney;

        private LinearLayout mLinearLayoutZaici;
        private LinearLayout mLinearLayoutComment;
        private LinearLayout mLinearLayoutWan;

        private ImageView mImageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Hodel mHodel;
        // Only a newly inflated row looks up its views. The layout is inflated with no parent.
        if (convertView == null) {
            mHodel = new Hodel();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_user_order_comment, null);
            mHodel.mImageView = (ImageView) convertView
                    .findViewById(R.id.item_user_order_comment_img);
            mHodel.mTextViewName = (TextView) convertView
                    .findViewById(R.id.item_user_order_comment_name);
            mHodel.mTextViewDate = (TextView) convertView
                    .findViewById(R.id.item_user_order_comment_date);
            mHodel.mTextViewtime = (TextView) convertView
                    .findViewById(R.id.item_user_order_comment_time);
            mHodel.mTextViewAddress = (TextView) convertView
                    .findViewById(R.id.item_user_order_comment_address);
            mHodel.mTextViewGongJi = (TextView) convertView
                    .findViewById(R.id.item_user_order_comment_allkeshi_tv);
            mHodel.mTextViewMoney = (TextView) convertView
                    .findViewById(R.id.item_user_order_comment_money);
            mHodel.mLinearLayoutZaici = (LinearLayout) convertView
                    .findViewById(R.id.item_user_order_comment_zaici_lin);
            mHodel.mLinearLayoutComment = (LinearLayout) convertView
                    .findViewById(R.id.item_user_order_comment_comment_lin);
            mHodel.mLinearLayoutWan = (LinearLayout) convertView
                    .findViewById(R.id.item_user_order_comment_wan_lin);
            convertView.setTag(mHodel);
        } else {
            mHodel = (Hodel) convertView.getTag();
        }
        // Each field is read from the entry at this position on every bind, since the row may have
        // shown another order before.
        mHodel.mTextViewName.setText(mList.get(position).getCourses_name());
        mHodel.mTextViewDate.setText(mList.get(position).getStart_day());
        mHodel.mTextViewtime.setText(mList.get(position).getTeach_time());
        mHodel.mTextViewAddress.setText(mList.get(position).getPlace());
        mHodel.mTextViewGongJi.setText(mList.get(position).getClass_number());
        mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
        ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(),
                mHodel.mImageView, ImageManager.OPTIONS);

        //评论状态为0时显示完成标记，否则显示评论按钮
        status = mList.get(position).getComment_status();
        // Example: a status of 1 or -1 is not 0, so the comment button appears and the finished
        // marker is hidden.
        if (status == 0) {
            mHodel.mLinearLayoutWan.setVisibility(View.VISIBLE);
            mHodel.mLinearLayoutComment.setVisibility(View.GONE);
        } else {
            mHodel.mLinearLayoutWan.setVisibility(View.GONE);
            mHodel.mLinearLayoutComment.setVisibility(View.VISIBLE);
        }

        //再次购课按钮
        mHodel.mLinearLayoutZaici
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        //继续评论按钮
        mHodel.mLinearLayoutComment
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be able to start activities, since no new-task flag is
                        // added to the intent.
                        Intent mIntentComment = new Intent(mContext,
                                CourseCommentActivity.class);
                        Bundle bundle=new Bundle();
                        // The entry must implement Serializable or this cast throws. The key
                        // comment matches the one used by the all-orders adapter.
                        bundle.putSerializable("comment",(Serializable) mList.get(position));
                        mIntentComment.putExtras(bundle);
                        mContext.startActivity(mIntentComment);
                    }
                });

        return convertView;
    }

}
