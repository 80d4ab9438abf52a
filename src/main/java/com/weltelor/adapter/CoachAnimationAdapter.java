/*
 * Binds a list of CoachEntry items to rows that each switch between a collapsed look (plate number
 * and brand) and an expanded look (animated number and brand, sex, type tags, a time row and a
 * details button). mHashMap holds one expanded flag per position. Tapping a row's photo flips that
 * row, clears the other flags and calls notifyDataSetChanged so recycled rows rebind to match.
 * startView and dismissView run the slide-in and slide-out animations and switch visibilities when
 * they end. The details button opens CoachInformation with the row's coach id.
 */
package com.weltelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CoachEntry;
import com.weltelor.entry.CoashType;
import com.weltelor.ui.home.coachinformation.CoachInformation;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class CoachAnimationAdapter extends BaseAdapter {
	/**
	 * Expanded flag per list position, seeded false for indices 0 to size-1 by the constructor and
	 * by notifyData; a photo tap sets its own position true and every other position below
	 * getCount false.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> mHashMap = new HashMap<Integer, Boolean>();
	private List<CoachEntry> list;
	private Context mContext;
	/**
	 * Scale animation shared by all startView calls; each call replaces it, and the slide-in end
	 * callbacks read the field only when they fire.
	 */
	private ScaleAnimation small;

	/**
	 * Keeps the caller's list reference and marks every current position collapsed; getView
	 * unboxes the flag for its position, so each position shown needs a key here or through
	 * notifyData.
	 */
	public CoachAnimationAdapter(List<CoachEntry> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		for (int i = 0; i < list.size(); i++) {
			mHashMap.put(i, false);
		}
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

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Hodler hodler;
		// A newly inflated row keeps the layout's own visibilities; only recycled rows are set
		// from mHashMap below.
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coach_list_item, null);
			// 性别
			hodler.mTextViewSex = (TextView) convertView
					.findViewById(R.id.coach_list_item_tv_sex);
			// 车牌号
			hodler.mTextViewNumber = (TextView) convertView
					.findViewById(R.id.coach_list_item_tv_number);
			// 车牌号动画
			hodler.mTextViewAnimaNumber = (TextView) convertView
					.findViewById(R.id.coach_list_item_tv_anim_number);
			hodler.mTextViewBrandAnim = (TextView) convertView
					.findViewById(R.id.coach_list_item_cach_brand_anim);
			// 头像
			hodler.circularImage = (CircularImage) convertView
					.findViewById(R.id.coach_list_item_user_photo);
			hodler.button = (ImageButton) convertView
					.findViewById(R.id.coach_list_item_btn_in);
			// 时间的布局
			hodler.mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.coach_list_item_time_lin);
			hodler.mTextViewEndTime = (TextView) convertView
					.findViewById(R.id.coach_list_item_end_time);

			// 品牌
			hodler.mTextViewBrand = (TextView) convertView
					.findViewById(R.id.coach_list_item_cach_brand);
			// 教练名
			hodler.mTextViewCoachName = (TextView) convertView
					.findViewById(R.id.coach_list_item_coach_name);
			hodler.mLayoutType = (LinearLayout) convertView
					.findViewById(R.id.coach_list_item_type_lin);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
			// A recycled row may have been expanded for another position, so every toggled view is
			// set explicitly from this position's flag.
			if (mHashMap.get(position)) {
				hodler.mTextViewSex.setVisibility(View.VISIBLE);
				hodler.button.setVisibility(View.VISIBLE);
				hodler.mTextViewAnimaNumber.setVisibility(View.VISIBLE);
				hodler.mLinearLayout.setVisibility(View.VISIBLE);
				hodler.mTextViewBrandAnim.setVisibility(View.VISIBLE);
				hodler.mTextViewBrand.setVisibility(View.GONE);
				hodler.mTextViewNumber.setVisibility(View.GONE);
				hodler.mLayoutType.setVisibility(View.VISIBLE);
			} else {
				hodler.mLayoutType.setVisibility(View.GONE);
				hodler.mTextViewSex.setVisibility(View.GONE);
				hodler.button.setVisibility(View.GONE);
				hodler.mTextViewAnimaNumber.setVisibility(View.GONE);
				hodler.mLinearLayout.setVisibility(View.GONE);
				hodler.mTextViewBrandAnim.setVisibility(View.GONE);
				hodler.mTextViewBrand.setVisibility(View.VISIBLE);
				hodler.mTextViewNumber.setVisibility(View.VISIBLE);
			}
		}
		final Hodler viewHolder = hodler;
		hodler.circularImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsed row: show the expanded views at once, slide them in from their
				// offsets, then make this the only expanded position.
				if (!mHashMap.get(position)) {
					viewHolder.mLayoutType.setVisibility(View.VISIBLE);
					viewHolder.mTextViewSex.setVisibility(View.VISIBLE);
					viewHolder.button.setVisibility(View.VISIBLE);
					viewHolder.mTextViewBrandAnim.setVisibility(View.VISIBLE);
					viewHolder.mTextViewAnimaNumber.setVisibility(View.VISIBLE);
					viewHolder.mTextViewNumber.setVisibility(View.GONE);
					viewHolder.mTextViewBrand.setVisibility(View.GONE);

					// Example: the animated number starts 150 px left of and 30 px below its
					// laid-out spot and slides there over 100 ms; the other views use their own
					// start offsets.
					startView(viewHolder.mTextViewAnimaNumber, -150, 0, 30, 0,
							viewHolder.mLinearLayout, viewHolder.mTextViewBrand);
					startView(viewHolder.mLayoutType, 0, 0, -120, 0,
							viewHolder.mLinearLayout, viewHolder.mTextViewBrand);
					startView(viewHolder.mTextViewSex, -120, 0, -40, 0,
							viewHolder.mLinearLayout, viewHolder.mTextViewBrand);
					startView(viewHolder.button, -170, 0, -150, 0,
							viewHolder.mLinearLayout, viewHolder.mTextViewBrand);
					startView(viewHolder.mTextViewBrandAnim, -160, 0, -80, 0,
							viewHolder.mLinearLayout, viewHolder.mTextViewBrand);

					// Flags the tapped position true and all others false, so notifyDataSetChanged
					// rebinds the visible recycled rows to the collapsed look.
					for (int i = 0; i < getCount(); i++) {
						if (i != position) {
							mHashMap.put(i, false);
						} else {
							mHashMap.put(position, true);
						}
					}
					notifyDataSetChanged();
				} else {
					// Expanded row: clear the flag and hide the time row now; each dismissView
					// slides its view back out to the offset startView used and hides it at the
					// end.
					mHashMap.put(position, false);
					viewHolder.mLinearLayout.setVisibility(View.GONE);
					dismissView(viewHolder.mTextViewAnimaNumber, 0, -150, 0,
							30, viewHolder.mTextViewNumber,
							viewHolder.mTextViewBrand);
					dismissView(viewHolder.mLayoutType, 0, 0, 0, -120,
							viewHolder.mTextViewNumber, viewHolder.mTextViewBrand);
					dismissView(viewHolder.mTextViewSex, 0, -120, 0, -40,
							viewHolder.mTextViewNumber, viewHolder.mTextViewBrand);
					dismissView(viewHolder.button, 0, -170, 0, -150,
							viewHolder.mTextViewNumber, viewHolder.mTextViewBrand);
					dismissView(viewHolder.mTextViewBrandAnim, 0, -160, 0, -80,
							viewHolder.mTextViewNumber, viewHolder.mTextViewBrand);
				}
			}
		});
		hodler.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the coach details screen with this row's coach id under the "id" extra.
				Intent intent = new Intent(mContext, CoachInformation.class);
				intent.putExtra("id", list.get(position).getCoachId());
				mContext.startActivity(intent);
			}
		});
		hodler.mTextViewAnimaNumber.setText(list.get(position).getCoachNumber());
		hodler.mTextViewBrandAnim.setText(list.get(position).getBrand());
		hodler.mTextViewSex.setText(list.get(position).getCoachSex());
		hodler.mTextViewNumber.setText(list.get(position).getCoachNumber());
		List<CoashType> ListType = list.get(position).getCoachTypeList();
		if (ListType != null && ListType.size() > 0) {
			// The outer loop repeats the whole inner pass, and the last pass (i = size-1) decides
			// the result: child j shows type j when j < size and is hidden otherwise. Example: 2
			// types and 3 tag views leave views 0 and 1 showing names and view 2 gone.
			for (int i = 0; i < ListType.size(); i++) {
				for (int j = 0; j < hodler.mLayoutType.getChildCount(); j++) {
					TextView mTextView = (TextView) hodler.mLayoutType.getChildAt(j);
					if (i >= j) {
						mTextView.setText(ListType.get(j).getName());
						mTextView.setVisibility(View.VISIBLE);
					} else {
						mTextView.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// With no types the tag row is hidden, overriding the visibility set from the flag
			// above.
			hodler.mLayoutType.setVisibility(View.GONE);
		}
		hodler.mTextViewBrand.setText(list.get(position).getBrand());
		hodler.mTextViewCoachName.setText(list.get(position).getCoachName());
		hodler.mTextViewEndTime.setText(list.get(position).getStartTime());
		// Loads the entry's photo URL into the circular image with the shared ImageManager display
		// options.
		ImageLoader.getInstance().displayImage(list.get(position).getmStringPhoto(),
				hodler.circularImage, ImageManager.OPTIONS);
		return convertView;
	}

	/**
	 * Sets the flag to false for each index of the given list so those rows start collapsed; the
	 * adapter's own list reference stays as it was, no change notification is sent, and an empty
	 * list changes nothing.
	 */
	public void notifyData(List<CoachEntry> list) {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				mHashMap.put(i, false);
			}
		} else {
			return;
		}
	}

	/**
	 * Slides targetView from (fx, fy) to (tx, ty) over 100 ms. The offsets are pixels relative to
	 * the view's laid-out position. When the slide ends, it shows linView and plays the shared
	 * scale animation.
	 */
	public void startView(final View targetView, float fx, float tx, float fy,
			float ty, final View linView, final View brandView) {
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, fx, TranslateAnimation.ABSOLUTE, tx,
				TranslateAnimation.ABSOLUTE, fy, TranslateAnimation.ABSOLUTE, ty);
		animation.setDuration(100);
		// Without fill-after the view snaps back to its laid-out place when the animation ends,
		// which is also where this slide finishes.
		animation.setFillAfter(false);
		targetView.startAnimation(animation);

		// Shrinks from 110% to 100% over 200 ms; this constructor takes the pivot in absolute
		// pixels, so the scale is centred on a point near the view's top-left corner.
		small = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 0.5f, 0.5f);
		small.setDuration(200);
		small.setFillAfter(false);
		small.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linView.setVisibility(View.VISIBLE);
				// The field is read when the slide ends, after all five startView calls of the
				// click have run, so every view plays the ScaleAnimation created last.
				targetView.startAnimation(small);
			}
		});
	}

	/**
	 * Slides mView from (fx, fy) to (tx, ty) over 100 ms, then hides it and shows the collapsed
	 * number and brand views; callers pass startView's offsets with start and end swapped.
	 */
	private void dismissView(View mView, float fx, float tx, float fy,
			float ty, final View NumberView, final View BrandView) {
		final View v = mView;
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, fx, TranslateAnimation.ABSOLUTE, tx,
				TranslateAnimation.ABSOLUTE, fy, TranslateAnimation.ABSOLUTE, ty);
		animation.setDuration(100);
		animation.setFillAfter(false);
		v.startAnimation(animation);
		// The listener is attached after startAnimation but in the same call, before the animation
		// can reach its end.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				NumberView.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
				BrandView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Views of one inflated row, stored as the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	private class Hodler {
		// 车牌号加动画
		TextView mTextViewAnimaNumber;
		// 性别
		TextView mTextViewSex;
		// 车牌号
		TextView mTextViewNumber;
		// 头像
		CircularImage circularImage;
		ImageButton button;
		// 品牌 加动画
		TextView mTextViewBrandAnim;
		LinearLayout mLinearLayout;
		TextView mTextViewEndTime;
		// 品牌
		TextView mTextViewBrand;
		// 教练名
		TextView mTextViewCoachName;
		LinearLayout mLayoutType;
	}

}
