/*
 * Binds a list of sport-bag course entries to list rows, one inflated row per entry, with the
 * child views cached in a holder stored as the row tag so recycled rows skip the lookups. Each row
 * shows the name, price, start day, class count, rating and image. The status chooses between a
 * buy area and an off-shelf label. Delete taps go to the registered SetDeleteItem, and buy taps
 * open BuyDetailActivity with the course id.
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
import com.weltelor.entry.RequestSportBagDataEntry;
import com.weltelor.ui.coursedetails.BuyDetailActivity;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserSportBagAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing list read on every getCount and getView call; the adapter keeps the caller's
	 * reference, so changes to that list appear after notifyDataSetChanged.
	 */
	private List<RequestSportBagDataEntry> mList;
	/**
	 * Must be set through setOnDeleteItem before any delete tap, because the click handler calls
	 * it without a null check.
	 */
	private SetDeleteItem mSetDeleteItem;

	public void setOnDeleteItem(SetDeleteItem l) {
		this.mSetDeleteItem = l;
	}

	public UserSportBagAdapter(List<RequestSportBagDataEntry> mList,
			Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The position doubles as the id, so ids follow list order rather than the entries
		// themselves.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		// A null convertView means no recycled row is available, so the row is inflated once and
		// its child views are looked up and kept in a new Hodel.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_sport_bag, null);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_user_sport_bag_name);
			mHodel.mLinearLayoutDelete = (LinearLayout) convertView
					.findViewById(R.id.item_user_sport_bag_delete);
			mHodel.mTextViewMoney = (TextView) convertView
					.findViewById(R.id.item_user_sport_bag_price);
			mHodel.mTextViewScore = (TextView) convertView
					.findViewById(R.id.item_user_sport_bag_score);
			mHodel.mTextViewStartTime = (TextView) convertView
					.findViewById(R.id.item_user_sport_bag_start_time);
			mHodel.mTextViewKeShi = (TextView) convertView
					.findViewById(R.id.item_user_sport_bag_keshi);
			mHodel.mLinearLayoutBuy = (LinearLayout) convertView
					.findViewById(R.id.item_user_sport_bag_buy);
			mHodel.mImageView = (ImageView) convertView
					.findViewById(R.id.item_user_sport_bag_img);
			mHodel.mTextViewXiaJia = (TextView) convertView
					.findViewById(R.id.item_user_sport_bag_xiajia_tv);

			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
		mHodel.mTextViewName.setText(mList.get(position).getCourse_name());
		mHodel.mTextViewMoney.setText(mList.get(position).getPrice());
		mHodel.mTextViewScore.setText(mList.get(position).getScore());
		mHodel.mTextViewStartTime.setText(mList.get(position).getStart_day());
		mHodel.mTextViewKeShi
				.setText(mList.get(position).getClass_number());
		String Status = mList.get(position).getStatus();
		ImageLoader.getInstance().displayImage(
				mList.get(position).getImg_url(), mHodel.mImageView,
				ImageManager.OPTIONS);
		// Only the exact string "0" counts as on sale; any other status, null included, hides the
		// buy area and shows the off-shelf label.
		if ("0".equals(Status)) {
			mHodel.mTextViewXiaJia.setVisibility(View.GONE);
			mHodel.mLinearLayoutBuy.setVisibility(View.VISIBLE);
		} else {
			mHodel.mTextViewXiaJia.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutBuy.setVisibility(View.GONE);
		}
		String mScore = mList.get(position).getScore();
		// Exact text match: "0.0" shows the no-rating text, while "4.5" becomes "评分4.5" and "0"
		// becomes "评分0". This replaces the raw score set above.
		if ("0.0".equals(mScore)) {
			mHodel.mTextViewScore.setText("暂无评分");
		} else {
			mHodel.mTextViewScore.setText("评分" + mList.get(position).getScore());
		}

		// Listeners are reattached on every bind so a recycled row reports its current position,
		// not the one it was built for.
		mHodel.mLinearLayoutDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View mView) {
				mSetDeleteItem.onDeleteItem(position);
			}
		});
		mHodel.mLinearLayoutBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				Intent mIntent = new Intent(mContext, BuyDetailActivity.class);
				mIntent.putExtra("course_id", mList.get(position)
						.getCourse_id());
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}

	/**
	 * Per-row cache of child views, kept as the row tag so findViewById runs only when the row is
	 * inflated.
	 */
	private class Hodel {
		private TextView mTextViewName, mTextViewMoney, mTextViewStartTime,
				mTextViewKeShi, mTextViewScore, mTextViewXiaJia;
		private LinearLayout mLinearLayoutDelete, mLinearLayoutBuy;
		private ImageView mImageView;
	}

	public interface SetDeleteItem {
		void onDeleteItem(int position);
	}
}
