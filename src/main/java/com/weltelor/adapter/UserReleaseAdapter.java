/*
 * Binds released booking entries to list rows and chooses each row's status label and visible
 * action areas from two entry values, the status and the coach id. getView fills title, coach
 * name, date, time, phone, address and avatar, then applies one of four visibility branches.
 * Tapped areas either report the row position to one of four caller-registered listener interfaces
 * or start an activity directly: coach details with the coach id, or ExperienceClassQRCodeActivity
 * with the serialized entry. Row views are cached in a holder stored in each row's tag, and every
 * listener is reattached on each bind.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.UserReleaseDataEntry;
import com.weltelor.ui.activity.ExperienceClassQRCodeActivity;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class UserReleaseAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference; it is read on every bind and inside click handlers at
	 * tap time.
	 */
	private List<UserReleaseDataEntry> mList;
	private Context mContext;
	/**
	 * Overwritten on every getView, so they hold only the values of the row bound most recently
	 * and are meaningful only within that call.
	 */
	private int Status, CoachId;
	private OnClickGoOn mClickGoOn;
	private OnClickCleanYuYue mClickCleanYuYue;
	private OnClickOk mClickOk;
	private OnClickCleanFaBu mCleanFaBu;

	
	/**
	 * Each of these four setters must be called before its area can be tapped, since every click
	 * handler calls its stored listener directly.
	 */
	public void SetOnClickCleanFaBu(OnClickCleanFaBu listener) {
		this.mCleanFaBu=listener;
	}

	public void SetOnClickYuYue(OnClickCleanYuYue listener) {
		this.mClickCleanYuYue=listener;
	}

	public void SetOnClickGoOn(OnClickGoOn listener) {
		this.mClickGoOn = listener;
	}

	public void SetOnClickOk(OnClickOk listener) {
		this.mClickOk = listener;
	}

	public UserReleaseAdapter(List<UserReleaseDataEntry> mList, Context mContext) {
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
	 * Position serves as the id, so ids shift when entries are added or removed earlier in the
	 * list.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		// With no recycled row, inflate a new one and cache every child view in a holder kept in
		// the tag; a reused row just reads that holder back.
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_release, null);
			mHodel.mTextViewTitle = (TextView) convertView
					.findViewById(R.id.item_user_release_title);
			mHodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_user_release_name);
			mHodel.mTextViewDate = (TextView) convertView
					.findViewById(R.id.item_user_release_date);
			mHodel.mTextViewTime = (TextView) convertView
					.findViewById(R.id.item_user_release_time);
			mHodel.mTextViewType = (TextView) convertView
					.findViewById(R.id.item_user_release_type_tv);
			mHodel.mTextViewjg = (TextView) convertView
					.findViewById(R.id.item_user_release_jinggao);
			mHodel.mLinearLayoutReset = (LinearLayout) convertView
					.findViewById(R.id.item_user_release_reset);
			mHodel.mLinearLayoutBuy = (LinearLayout) convertView
					.findViewById(R.id.item_user_release_buy_lin);
			mHodel.mLinearLayoutQueRen = (LinearLayout) convertView
					.findViewById(R.id.item_user_release_queren_lin);
			mHodel.mLinearLayoutClean = (LinearLayout) convertView
					.findViewById(R.id.item_user_release_clear_lin);
			mHodel.mLinearLayoutQianDao = (LinearLayout) convertView
					.findViewById(R.id.item_user_release_qiandao_lin);
			mHodel.mLinearLayoutCleanfabu = (LinearLayout) convertView
					.findViewById(R.id.item_user_release_clear_fabu_lin);
			mHodel.mImageView = (ImageView) convertView
					.findViewById(R.id.item_user_release_photo);
			mHodel.mTextViewPhone = (TextView) convertView
					.findViewById(R.id.item_user_release_phone);
			mHodel.mTextViewAdress = (TextView) convertView
					.findViewById(R.id.item_user_release_address);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}

		// Name and free text are joined without a separator, so a name "A" with free text "B"
		// shows "AB".
		mHodel.mTextViewTitle.setText(mList.get(position).getName() + mList.get(position).getFree());
		// 获取教练的名称，如果为null或是为空，就则隐藏掉控件
		String mStringCoachName = mList.get(position).getCoaches_name();
		
		// Hiding with INVISIBLE rather than GONE keeps the view's space, so the rows below it do
		// not shift up.
		if (!TextUtils.isEmpty(mStringCoachName)) {
			mHodel.mTextViewName.setText("教练:" + mStringCoachName);
		} else {
			mHodel.mTextViewName.setText(" ");
			mHodel.mTextViewName.setVisibility(View.INVISIBLE);
		}
		mHodel.mTextViewDate.setText("日期:"
				+ mList.get(position).getDate_time());
		mHodel.mTextViewTime.setText("时间:"
				+ mList.get(position).getStart_time());
		mHodel.mTextViewPhone.setText("联系方式:"
				+ mList.get(position).getCoach_mobile());
		mHodel.mTextViewAdress.setText("地址:"
				+ mList.get(position).getCoaches_address());
		ImageLoader.getInstance().displayImage(
				mList.get(position).getAvatar_url(), mHodel.mImageView,
				ImageManager.OPTIONS);
		// Status and coach id together select one of four row states; combinations outside these
		// four change no visibility or label, for example status 1 with coach id 0.
		Status = mList.get(position).getStatus();
		CoachId = mList.get(position).getCoaches_id();
		// For status 0 and coach id 0, for example, the name is hidden whatever it holds, only the
		// area handled by OnClickCleanFaBu is shown among the actions, and the reset area stays
		// INVISIBLE so it keeps its space.
		if (Status == 0 && CoachId == 0) {
			mHodel.mTextViewName.setVisibility(View.INVISIBLE);
			mHodel.mTextViewName.setText(" ");
			mHodel.mTextViewType.setText("已发布");
			mHodel.mLinearLayoutClean.setVisibility(View.GONE);
			mHodel.mTextViewjg.setVisibility(View.GONE);
			mHodel.mLinearLayoutQianDao.setVisibility(View.GONE);
			mHodel.mLinearLayoutBuy.setVisibility(View.GONE);
			mHodel.mLinearLayoutQueRen.setVisibility(View.GONE);
			mHodel.mTextViewAdress.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutCleanfabu.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutReset.setVisibility(View.INVISIBLE);
			mHodel.mTextViewPhone.setVisibility(View.GONE);
			// Replaces the address text set above with the entry's district under a different
			// prefix, since this state has no coach address.
			mHodel.mTextViewAdress.setText("意向地址:"
					+ mList.get(position).getDistrict());

		} else if (Status == 0 && CoachId != 0) {
			mHodel.mTextViewType.setText("已接单");
			mHodel.mTextViewName.setVisibility(View.VISIBLE);
			mHodel.mTextViewName.setText("教练:" + mStringCoachName);
			mHodel.mLinearLayoutCleanfabu.setVisibility(View.GONE);
			mHodel.mLinearLayoutQueRen.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutReset.setVisibility(View.VISIBLE);
			mHodel.mTextViewPhone.setVisibility(View.GONE);
			mHodel.mTextViewAdress.setVisibility(View.GONE);
		} else if (Status == 1 && CoachId != 0) {
			mHodel.mTextViewType.setText("已预约");
			mHodel.mLinearLayoutCleanfabu.setVisibility(View.GONE);
			mHodel.mLinearLayoutQueRen.setVisibility(View.GONE);
			mHodel.mLinearLayoutReset.setVisibility(View.INVISIBLE);
			mHodel.mLinearLayoutBuy.setVisibility(View.GONE);
			mHodel.mTextViewName.setVisibility(View.VISIBLE);
			mHodel.mTextViewName.setText("教练:" + mStringCoachName);
			mHodel.mLinearLayoutClean.setVisibility(View.VISIBLE);
			mHodel.mTextViewjg.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutQianDao.setVisibility(View.VISIBLE);
			mHodel.mTextViewPhone.setVisibility(View.VISIBLE);
			mHodel.mTextViewAdress.setVisibility(View.VISIBLE);

		} else if (Status == 2 && CoachId != 0) {
			mHodel.mTextViewType.setText("已完成");
			mHodel.mLinearLayoutClean.setVisibility(View.GONE);
			mHodel.mTextViewjg.setVisibility(View.GONE);
			mHodel.mLinearLayoutQueRen.setVisibility(View.GONE);
			mHodel.mLinearLayoutCleanfabu.setVisibility(View.GONE);
			mHodel.mTextViewName.setVisibility(View.VISIBLE);
			mHodel.mTextViewName.setText("教练:" + mStringCoachName);
			mHodel.mLinearLayoutBuy.setVisibility(View.VISIBLE);
			mHodel.mLinearLayoutReset.setVisibility(View.INVISIBLE);
			mHodel.mLinearLayoutQianDao.setVisibility(View.GONE);
			mHodel.mTextViewPhone.setVisibility(View.VISIBLE);
			mHodel.mTextViewAdress.setVisibility(View.VISIBLE);
		}

		// All click listeners are set on every bind so the captured final position tracks the
		// entry the row currently shows.
		mHodel.mLinearLayoutReset
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mClickGoOn.SetOnClickGoOn(position);
					}
				});

		mHodel.mLinearLayoutBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntentBuy = new Intent(mContext,
						CoachDetailsActivity.class);
				// The id is sent as a String, so coach id 12 becomes "12"; CoachDetailsActivity
				// must read "coach_id" as a string extra.
				mIntentBuy.putExtra("coach_id", mList.get(position)
						.getCoaches_id()+"");
				mContext.startActivity(mIntentBuy);
			}
		});

		mHodel.mLinearLayoutQueRen
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mClickOk.SetOnClickOk(position);
					}
				});

		mHodel.mLinearLayoutClean
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mClickCleanYuYue.SetOnClickCleanYuYue(position);

					}
				});

		mHodel.mLinearLayoutQianDao
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntentComment = new Intent(mContext,
								ExperienceClassQRCodeActivity.class);
						Bundle bundle = new Bundle();
						// The entry must implement Serializable, otherwise this cast throws
						// ClassCastException on tap; the receiving activity reads it under
						// "qrcode".
						bundle.putSerializable("qrcode", (Serializable) mList.get(position));
						mIntentComment.putExtras(bundle);
						mContext.startActivity(mIntentComment);
					}
				});
		
		mHodel.mLinearLayoutCleanfabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanFaBu.SetOnClickItem(position);
			}
		});
		

		return convertView;
	}

	/**
	 * Caches the row's child views so each bind after the first needs no lookups.
	 */
	private class Hodel {
		private TextView mTextViewTitle, mTextViewName, mTextViewDate,
				mTextViewTime, mTextViewType, mTextViewjg, mTextViewPhone,
				mTextViewAdress;
		private ImageView mImageView;
		private LinearLayout mLinearLayoutReset, mLinearLayoutBuy,
				mLinearLayoutQueRen, mLinearLayoutClean, mLinearLayoutQianDao,mLinearLayoutCleanfabu;

	}

	/**
	 * Each of the four interfaces below receives the tapped row's position, which the receiver can
	 * pass to getItem to fetch that entry.
	 */
	public interface OnClickGoOn {
		void SetOnClickGoOn(int postion);
	}

	public interface OnClickCleanYuYue {
		void SetOnClickCleanYuYue(int postion);
	}
	public interface OnClickOk {
		void SetOnClickOk(int postion);
	}
	public interface OnClickCleanFaBu {
		void SetOnClickItem(int postion);
	}

}
