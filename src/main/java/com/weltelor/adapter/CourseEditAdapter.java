/*
 * Feeds a list of courses into list rows that switch between a collapsed layout and an expanded
 * one, with at most one row expanded at a time. mHashMap holds an expanded flag per position.
 * getView applies that flag to reused rows, and a tap on a row's round image flips it. Expanding
 * slides the extra views in through slideview and then calls notifyDataSetChanged so the other
 * rows redraw collapsed. Collapsing runs dismissView, whose end listeners bring back the collapsed
 * views, and the row's button opens CourseFound for that course with request code 7.
 */
package com.weltelor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.Course;
import com.weltelor.ui.coachmanage.coursesetting.CourseFound;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class CourseEditAdapter extends BaseAdapter {

	/**
	 * Positions index both this list and mHashMap, so every index below list.size() needs a flag
	 * entry.
	 */
	private List<Course> list;
	/**
	 * Held as an Activity rather than a plain Context because the button handler calls
	 * startActivityForResult on it.
	 */
	private Activity mContext;
	/**
	 * Expanded flag per position. getView and the image click unbox get(position) straight to
	 * boolean, so a position with no key throws NullPointerException.
	 */
	private HashMap<Integer, Boolean> mHashMap;

	/**
	 * Starts every row collapsed by putting false for each index from 0 to size - 1; the
	 * annotation silences the lint hint to use a SparseArray for Integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	public CourseEditAdapter(List<Course> list, Activity context) {
		this.list = list;
		mContext = context;
		mHashMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mHashMap.put(i, false);
		}
	}

	/**
	 * Only resets flags to false for indexes 0 to size - 1 of the given list; it does not store
	 * that list or request a redraw, and an empty list changes nothing. Keys at or past the given
	 * size keep their old values.
	 */
	public void notifyData(List<Course> list) {
		if (list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				mHashMap.put(i, false);
			}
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

	/**
	 * Caches a row's child views through setTag so a reused row skips findViewById. Fields with
	 * Anim in the name repeat number, coach name, course name, time and brand for the expanded
	 * layout. Type, sex, button and venue name show only when expanded, and the money view is
	 * never toggled.
	 */
	private class Hodler {
		TextView mTextViewSex;// 性别
		TextView mTextViewNumber;// 评分
		TextView mTextViewCoachName;// 教练名字
		CircularImage circularImage;
		ImageButton button;
		TextView mTextViewCourseName;
		TextView mTextViewCourseTime;
		TextView mTextViewCourseMoney;
		TextView mTextViewBrand;
		TextView mTextViewtype;
		TextView mTextViewVenueName;

		TextView mTextViewAnimNumber;// 评分
		TextView mTextViewAnimCoachName;// 教练名字
		TextView mTextViewAnimCourseName;
		TextView mTextViewAnimCourseTime;
		TextView mteTextViewAnimBrand;

	}

	/**
	 * One field shared by every slideview call and replaced by each call, so an end listener
	 * starts whichever ScaleAnimation was built last.
	 */
	private ScaleAnimation small;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Hodler hodler;
		// A freshly inflated row skips the visibility block below and keeps the visibilities
		// declared in course_list_item; the mHashMap state is applied only to reused rows.
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.course_list_item, null);
			hodler.mTextViewSex = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_sex);
			hodler.mTextViewNumber = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_number);
			hodler.mTextViewAnimNumber = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_anim_number);
			hodler.mTextViewtype = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_type);
			hodler.circularImage = (CircularImage) convertView
					.findViewById(R.id.course_list_item_user_photo);
			hodler.button = (ImageButton) convertView
					.findViewById(R.id.coach_list_item_btn_in);
			hodler.mTextViewCoachName = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_cocah_name);
			hodler.mTextViewAnimCoachName = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_anim_cocah_name);
			hodler.mTextViewCourseName = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_course_name);
			hodler.mTextViewAnimCourseName = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_anim_course_name);
			hodler.mTextViewCourseTime = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_time);
			hodler.mTextViewAnimCourseTime = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_anim_time);
			hodler.mTextViewCourseMoney = (TextView) convertView
					.findViewById(R.id.course_list_item_tv_soure_money);
			hodler.mTextViewBrand = (TextView) convertView
					.findViewById(R.id.course_list_item_brand);
			hodler.mteTextViewAnimBrand = (TextView) convertView
					.findViewById(R.id.course_list_item_brand_anim);
			hodler.mTextViewVenueName = (TextView) convertView
					.findViewById(R.id.course_list_item_venue_name);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
			// Expanded shows button, type, sex, venue name and the Anim copies, and hides the
			// collapsed number, brand, course name, time and coach name; the else branch is the
			// exact mirror.
			if (mHashMap.get(position)) {

				hodler.button.setVisibility(View.VISIBLE);
				hodler.mTextViewtype.setVisibility(View.VISIBLE);
				hodler.mTextViewSex.setVisibility(View.VISIBLE);
				hodler.mTextViewAnimNumber.setVisibility(View.VISIBLE);
				hodler.mTextViewAnimCoachName.setVisibility(View.VISIBLE);
				hodler.mTextViewAnimCourseName.setVisibility(View.VISIBLE);
				hodler.mTextViewAnimCourseTime.setVisibility(View.VISIBLE);
				hodler.mteTextViewAnimBrand.setVisibility(View.VISIBLE);
				hodler.mTextViewVenueName.setVisibility(View.VISIBLE);
				hodler.mTextViewNumber.setVisibility(View.GONE);
				hodler.mTextViewBrand.setVisibility(View.GONE);
				hodler.mTextViewCourseName.setVisibility(View.GONE);
				hodler.mTextViewCourseTime.setVisibility(View.GONE);
				hodler.mTextViewCoachName.setVisibility(View.GONE);
			} else {
				hodler.button.setVisibility(View.GONE);
				hodler.mTextViewtype.setVisibility(View.GONE);
				hodler.mTextViewSex.setVisibility(View.GONE);
				hodler.mTextViewAnimNumber.setVisibility(View.GONE);
				hodler.mTextViewAnimCoachName.setVisibility(View.GONE);
				hodler.mTextViewAnimCourseName.setVisibility(View.GONE);
				hodler.mTextViewAnimCourseTime.setVisibility(View.GONE);
				hodler.mTextViewVenueName.setVisibility(View.GONE);
				hodler.mteTextViewAnimBrand.setVisibility(View.GONE);
				hodler.mTextViewBrand.setVisibility(View.VISIBLE);
				hodler.mTextViewNumber.setVisibility(View.VISIBLE);
				hodler.mTextViewCourseName.setVisibility(View.VISIBLE);
				hodler.mTextViewCourseTime.setVisibility(View.VISIBLE);
				hodler.mTextViewCoachName.setVisibility(View.VISIBLE);
			}
		}
		final Hodler hodler1 = hodler;
		// The listener is replaced on every getView, so it captures this call's position rather
		// than the one a reused view showed before.
		hodler.circularImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanding path; unlike the reused-row branch it does not show mTextViewVenueName
				// at once, because each slideview end listener does that after its 200 ms slide.
				if (!mHashMap.get(position)) {
					mHashMap.put(position, true);
					hodler1.button.setVisibility(View.VISIBLE);
					hodler1.mTextViewtype.setVisibility(View.VISIBLE);
					hodler1.mTextViewSex.setVisibility(View.VISIBLE);
					hodler1.mTextViewAnimNumber.setVisibility(View.VISIBLE);
					hodler1.mTextViewAnimCoachName.setVisibility(View.VISIBLE);
					hodler1.mTextViewAnimCourseName.setVisibility(View.VISIBLE);
					hodler1.mTextViewAnimCourseTime.setVisibility(View.VISIBLE);
					hodler1.mTextViewNumber.setVisibility(View.GONE);
					hodler1.mTextViewCourseName.setVisibility(View.GONE);
					hodler1.mTextViewCourseTime.setVisibility(View.GONE);
					hodler1.mTextViewCoachName.setVisibility(View.GONE);
					hodler1.mteTextViewAnimBrand.setVisibility(View.VISIBLE);
					hodler1.mTextViewBrand.setVisibility(View.GONE);
					// Each slideview starts the view offset by (fx, fy) pixels and moves it to its
					// laid-out spot. For example, the Anim number begins 30 px right and 30 px
					// down, reaches (0, 0) after 200 ms, and then plays the 1.1-to-1.0 scale.
					slideview(hodler1.mTextViewAnimNumber, 30, 0, 30, 0,
							hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewAnimCoachName, 20, 0, -70, 0,
							hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewAnimCourseName, -50, 0, 30, 0,
							hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewAnimCourseTime, -200, 0, -70, 0,
							hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewtype, -50, 0, 90, 0,
							hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewSex, -20, 0, -180, 0,
							hodler1.mTextViewVenueName);
					//按钮
					slideview(hodler1.button, -130, 0, -130, 0,
							hodler1.mTextViewVenueName);
					slideview(hodler1.mteTextViewAnimBrand, -80, 0, 0, 0,
							hodler1.mTextViewVenueName);

					// Clears every other row's flag and sets this one, so only the tapped row
					// stays expanded; notifyDataSetChanged then rebinds the visible rows, and
					// reused rows take their collapsed visibilities from the block above.
					for (int i = 0; i < getCount(); i++) {
						if (i != position) {
							mHashMap.put(i, false);
						} else {
							mHashMap.put(position, true);
						}
					}
					notifyDataSetChanged();
				} else {
					// Collapsing path: the venue name hides at once. Each dismissView slides its
					// view toward the offset its matching slideview started from (type goes to
					// -50, 90), and when it ends it shows the five collapsed views and hides the
					// moved view.
					mHashMap.put(position, false);
					hodler1.mTextViewVenueName.setVisibility(View.GONE);
					dismissView(hodler1.mTextViewtype, 0, -50, 0, 90,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.mTextViewSex, 0, -20, 0, -180,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.button, 0, -130, 0, -130,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.mTextViewAnimNumber, 0, 30, 0, 30,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.mTextViewAnimCoachName, 0, 20, 0, -70,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.mTextViewAnimCourseName, 0, -50, 0, 30,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.mTextViewAnimCourseTime, 0, -200, 0, -70,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
					dismissView(hodler1.mteTextViewAnimBrand, 0, -80, 0, 0,
							hodler1.mTextViewNumber, hodler1.mTextViewCourseName,
							hodler1.mTextViewCourseTime, hodler1.mTextViewCoachName,
							hodler1.mTextViewBrand);
				}
			}
		});

		// The button shows only when expanded; it passes this course's id under courses_id, and
		// the result returns to the hosting Activity's onActivityResult with request code 7.
		hodler.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CourseFound.class);
				intent.putExtra("courses_id", list.get(position).getId());
				mContext.startActivityForResult(intent, 7);
			}
		});

		// Texts are bound on every call, after the visibility work, so a reused row shows the
		// current course in both its collapsed and its Anim views.
		hodler.mTextViewSex.setText(list.get(position).getGender());
		hodler.mTextViewtype.setText(list.get(position).getName());
		hodler.mTextViewNumber.setText(list.get(position).getScore());
		hodler.mTextViewCoachName.setText(list.get(position).getCoaches_name());
		hodler.mTextViewCourseName.setText(list.get(position).getCourse_name());
		// Class hours get a line break and the 课时 suffix, so a value of 10 becomes "10\n课时".
		hodler.mTextViewCourseTime.setText(list.get(position).getClass_hour()
				+ "\n课时");
		hodler.mTextViewAnimCoachName.setText(list.get(position)
				.getCoaches_name());
		hodler.mTextViewAnimCourseName.setText(list.get(position)
				.getCourse_name());
		hodler.mTextViewAnimNumber.setText(list.get(position).getScore());
		hodler.mTextViewAnimCourseTime.setText(list.get(position)
				.getClass_hour() + "\n课时");
		hodler.mteTextViewAnimBrand.setText(list.get(position).getBrand());
		hodler.mTextViewCourseMoney.setText(list.get(position).getPrice());
		hodler.mTextViewBrand.setText(list.get(position).getBrand());
		hodler.mTextViewVenueName.setText(list.get(position).getVenue_name());
		ImageLoader.getInstance().displayImage(
				list.get(position).getCourses_picture_url(),
				hodler.circularImage, ImageManager.OPTIONS);
		return convertView;
	}

	/**
	 * Plays a 200 ms TranslateAnimation from pixel delta (fx, fy) to (tx, ty). On its end it
	 * starts the shared small scale from 110% down to 100% and makes VenueName visible.
	 */
	public void slideview(View view, float fx, float tx, float fy, float ty,
			final View VenueName) {
		TranslateAnimation animation = new TranslateAnimation(fx, tx, fy, ty);
		animation.setDuration(200);
		// roconnts用于设置动画完成后是否保持在动画完成是的位置
		animation.setFillAfter(false);
		// 动画开始
		view.startAnimation(animation);
		// In this constructor the last two arguments are absolute pixel pivot coordinates, so 0.5f
		// puts the pivot half a pixel from the view's top-left corner rather than at its center.
		small = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 0.5f, 0.5f);
		small.setDuration(200);
		// roconnts用于设置动画完成后是否保持在动画完成是的位置
		small.setFillAfter(false);
		// 给第一个动画设置监听
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 当第一个动画执行完成后在执行第二个动画
				view.startAnimation(small);
				VenueName.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Reverse of slideview: moves mView from its place to delta (tx, ty) over 200 ms. At the end
	 * it shows the five collapsed views and sets mView GONE, so the collapsed layout appears as
	 * soon as the first of the eight calls finishes.
	 */
	private void dismissView(View mView, float fx, float tx, float fy,
			float ty, final View NumberView, final View CourseName,
			final View CourseTime, final View CoachName, final View BrandView) {
		TranslateAnimation animation = new TranslateAnimation(fx, tx, fy, ty);
		animation.setDuration(200);
		// roconnts用于设置动画完成后是否保持在动画完成是的位置
		animation.setFillAfter(false);
		// 动画开始
		mView.startAnimation(animation);
		// 添加动画监听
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
				CourseName.setVisibility(View.VISIBLE);
				CourseTime.setVisibility(View.VISIBLE);
				CoachName.setVisibility(View.VISIBLE);
				BrandView.setVisibility(View.VISIBLE);
				// Hiding only after the slide keeps the view on screen while it moves; with
				// fill-after off it snaps back to its layout spot and is then gone.
				mView.setVisibility(View.GONE);
			}
		});
	}
}
