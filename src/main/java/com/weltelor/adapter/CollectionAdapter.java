/*
 * Shows a list that mixes coach rows and course rows, each laid out from its own layout and filled
 * from a CoachEntry or a Course in mList. The row type for each position comes from the caller's
 * hashMap. The expanded flag for each position is kept in mHashMap. getView reuses row views
 * through a holder stored in the view tag, binds the data, then has Coach or Course attach the
 * click listeners. Tapping the round image expands a row: animated copies slide in and the plain
 * fields hide, and setNormal marks that row as the only expanded one. A second tap slides the
 * copies out through dismissView or CoursedismissView and brings the plain fields back, while the
 * detail button opens CoachInformation with the item's id.
 */
package com.weltelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.weltelor.entry.Course;
import com.weltelor.ui.home.coachinformation.CoachInformation;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 教练与课程列表适配器
 */
public class CollectionAdapter extends BaseAdapter {
	/* 类型标记 */
	public static final int VALUE_COACH = 0, VALUE_COURSE = 1;
	/**
	 * Holds both CoachEntry and Course objects. The position index is the shared key into this
	 * list, hashMap and mHashMap, so all three must line up.
	 */
	private List<Object> mList;
	/* 上下文 */
	private Context mContext;
	/* hashMap标记数据类型 */
	private HashMap<Integer, Integer> hashMap;
	/* 点击事件标记 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> mHashMap = new HashMap<Integer, Boolean>();
	/* 缩小动画 */
	private ScaleAnimation small;
	/* 教练 */
	private CoachEntry mCoachEntry;
	/* 课程 */
	private Course mCourse;
	/**
	 * @param hashMap
	 *            数据标记类型
	 * @param mList
	 *            数据源
	 * @param mContext
	 *            上下文
	 */
	public CollectionAdapter(HashMap<Integer, Integer> hashMap,
			List<Object> mList, Context mContext) {
		// The map is stored as given, not copied, and must hold a VALUE_COACH or VALUE_COURSE
		// entry for every position that getView will ask for.
		this.hashMap = hashMap;
		this.mList = mList;
		this.mContext = mContext;
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				// Every row starts collapsed. For a list of 3 items mHashMap becomes {0:false,
				// 1:false, 2:false}, and that false is what the first tap on a row tests before
				// taking the expand path.
				this.mHashMap.put(i, false);
			}
		}
	}
	/**
	 * 适配器改变
	 * 
	 * @param list
	 */
	public void notifyData(List<String> list) {
		// Only the size of the given list is used: indices 0 to size-1 are reset to collapsed.
		// mList is left untouched, and flags at higher indices keep their old values.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				this.mHashMap.put(i, false);
			}
		}
	}
	@Override
	public int getCount() {
		// The count comes from mList alone, so hashMap and mHashMap have to cover the same
		// positions.
		return this.mList.size();
	}
	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// The Integer from hashMap is unboxed to an int, so a position without an entry cannot be
		// turned into a view type.
		int type = this.hashMap.get(position);
		return type;
	}
	@Override
	public int getViewTypeCount() {
		// Two view types, matching VALUE_COACH and VALUE_COURSE, let ListView hand back only a
		// recycled row of the same type. The holder lookup in getView relies on that when it casts
		// the tag.
		return 2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// At most one of these holders is set during a call, chosen by the row type. The other
		// stays null.
		CoachHodel mCoachHodel = null;
		CourseHodel mCourseHodel = null;
		final int type = this.getItemViewType(position);
		if (convertView != null) {
			// Debug trace of the requested type and the holder already on a recycled row.
			Log.d("weltelor  zb+", type + ";" + convertView.getTag());
		}
		// Holder pattern: a new row is inflated and its child views are looked up once, then
		// cached in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			switch (type) {
			case VALUE_COACH:
				mCoachHodel = new CoachHodel();
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.coach_list_item, null);
				/* 性别 */
				mCoachHodel.mTextViewSex = (TextView) convertView
						.findViewById(R.id.coach_list_item_tv_sex);
				/* 数字 */
				mCoachHodel.mTextViewNumber = (TextView) convertView
						.findViewById(R.id.coach_list_item_tv_number);
				/* 动画品牌 */
				mCoachHodel.mTextViewBrandAnim = (TextView) convertView
						.findViewById(R.id.coach_list_item_cach_brand_anim);
				/* 动画数字 */
				mCoachHodel.mTextViewAnimaNumber = (TextView) convertView
						.findViewById(R.id.coach_list_item_tv_anim_number);
				/* 教练类型 */
				mCoachHodel.mLinearLayoutType = (LinearLayout) convertView
						.findViewById(R.id.coach_list_item_type_lin);
				/* 用户头像 */
				mCoachHodel.circularImage = (CircularImage) convertView
						.findViewById(R.id.coach_list_item_user_photo);
				/* 详情按钮 */
				mCoachHodel.button = (ImageButton) convertView
						.findViewById(R.id.coach_list_item_btn_in);
				/* 课时 */
				mCoachHodel.mLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.coach_list_item_time_lin);
				/* 上课时间 */
				mCoachHodel.mTextViewEndTime = (TextView) convertView
						.findViewById(R.id.coach_list_item_end_time);
				/* 品牌 */
				mCoachHodel.mTextViewBrand = (TextView) convertView
						.findViewById(R.id.coach_list_item_cach_brand);
				/* 教练名称 */
				mCoachHodel.mTextViewCoachName = (TextView) convertView
						.findViewById(R.id.coach_list_item_coach_name);
				// The tag is the only place the holder lives, and later calls read it back for
				// this recycled view.
				convertView.setTag(mCoachHodel);
				break;
			case VALUE_COURSE:
				mCourseHodel = new CourseHodel();
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.course_list_item, null);
				/* 性别 */
				mCourseHodel.mTextViewSex = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_sex);
				/* 数字 */
				mCourseHodel.mTextViewNumber = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_number);
				/* 动画数字 */
				mCourseHodel.mTextViewAnimNumber = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_anim_number);
				/* 课程类型 */
				mCourseHodel.mTextViewtype = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_type);
				/* 用户头像 */
				mCourseHodel.circularImage = (CircularImage) convertView
						.findViewById(R.id.course_list_item_user_photo);
				/* 详情按钮 */
				mCourseHodel.button = (ImageButton) convertView
						.findViewById(R.id.coach_list_item_btn_in);
				/* 教练名称 */
				mCourseHodel.mTextViewCoachName = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_cocah_name);
				/* 动画教练名称 */
				mCourseHodel.mTextViewAnimCoachName = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_anim_cocah_name);
				/* 课程名称 */
				mCourseHodel.mTextViewCourseName = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_course_name);
				// Animated copy of the course name. It is filled with the same text as the plain
				// one and shown only while the row is expanded.
				mCourseHodel.mTextViewAnimCourseName = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_anim_course_name);
				/* 课程时间 */
				mCourseHodel.mTextViewCourseTime = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_time);
				/* 动画课程时间 */
				mCourseHodel.mTextViewAnimCourseTime = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_anim_time);
				/* 课程价格 */
				mCourseHodel.mTextViewCourseMoney = (TextView) convertView
						.findViewById(R.id.course_list_item_tv_soure_money);
				/* 品牌 */
				mCourseHodel.mTextViewBrand = (TextView) convertView
						.findViewById(R.id.course_list_item_brand);
				/* 健身房名字 */
				mCourseHodel.mTextViewVenueName = (TextView) convertView
						.findViewById(R.id.course_list_item_venue_name);
				/* 动画健身房名字 */
				mCourseHodel.mteTextViewAnimBrand = (TextView) convertView
						.findViewById(R.id.course_list_item_brand_anim);
				// Course rows cache a CourseHodel, which is what the instanceof test on recycled
				// rows looks for.
				convertView.setTag(mCourseHodel);
				break;
			default:
				break;
			}
		} else {
			if (convertView != null) {
				// The tag's class picks the holder. Any tag that is not a CourseHodel is treated
				// as a CoachHodel.
				if (convertView.getTag() instanceof CourseHodel) {
					mCourseHodel = (CourseHodel) convertView.getTag();
				} else {
					mCoachHodel = (CoachHodel) convertView.getTag();
				}
			}
		}
		// The item is read after the holder is resolved. A null item is only logged, and because
		// instanceof is false for null, no text is bound for it.
		Object object = this.mList.get(position);
		if (object == null) {
			Log.e("weltelor", "object ==null");
		}
		switch (type) {
		case VALUE_COACH:
			// When the item does not match the row type, the row keeps whatever text it showed
			// before, but Coach still attaches listeners for this position.
			if (object instanceof CoachEntry) {
				// mCoachEntry is shared adapter state, overwritten on every bind, so it always
				// refers to the coach bound most recently, not necessarily the one in this row.
				this.mCoachEntry = (CoachEntry) object;
				/* 动画数字 */
				mCoachHodel.mTextViewAnimaNumber.setText(mCoachEntry
						.getCoachNumber());
				/* 动画品牌 */
				mCoachHodel.mTextViewBrandAnim.setText(mCoachEntry.getBrand());
				/* 性别 */
				mCoachHodel.mTextViewSex.setText(mCoachEntry.getCoachSex());
				/* 数字 */
				mCoachHodel.mTextViewNumber.setText(mCoachEntry
						.getCoachNumber());
				/* 类型 */
				final List<CoashType> ListType = mCoachEntry
						.getCoachTypeList();
				// Fills the type chips inside mLinearLayoutType. Only the last outer pass decides
				// the final state, so the first min(types, children) chips get type names and the
				// rest are hidden. For example, 2 types and 3 chips: in the final pass i=1, chips
				// 0 and 1 show names and chip 2 is gone.
				if (ListType != null && ListType.size() > 0) {
					for (int i = 0; i < ListType.size(); i++) {
						for (int j = 0; j < mCoachHodel.mLinearLayoutType
								.getChildCount(); j++) {
							TextView mTextView = (TextView) mCoachHodel.mLinearLayoutType
									.getChildAt(j);
							// j <= i means chip j has a type to show in this pass. Chips past the
							// current pass count are hidden until a later pass reveals them.
							if (i >= j) {
								mTextView.setText(ListType.get(j).getName());
								mTextView.setVisibility(View.VISIBLE);
							} else {
								mTextView.setVisibility(View.GONE);
							}
						}
					}
				} else {
					// With no types, every chip is hidden so a recycled row does not show an
					// earlier coach's types.
					for (int j = 0; j < mCoachHodel.mLinearLayoutType
							.getChildCount(); j++) {
						mCoachHodel.mLinearLayoutType.getChildAt(j)
								.setVisibility(View.GONE);
					}
				}
				/* 用户头像 */
				ImageLoader.getInstance().displayImage(
						mCoachEntry.getmStringPhoto(),
						mCoachHodel.circularImage, ImageManager.OPTIONS);
				/* 上课时间 */
				mCoachHodel.mTextViewEndTime.setText(mCoachEntry
						.getStartTime());
				/* 品牌 */
				mCoachHodel.mTextViewBrand.setText(mCoachEntry.getBrand());
				/* 名称 */
				mCoachHodel.mTextViewCoachName.setText(mCoachEntry
						.getCoachName());
			}
			// Listeners are reattached on every bind, so they capture this call's position and
			// holder. A recycled view therefore never keeps acting for its old position.
			Coach(position, mCoachHodel);
			break;
		case VALUE_COURSE:
			if (object instanceof Course) {
				// mCourse is shared state like mCoachEntry. The animated time gets a class-hours
				// suffix, so "12" becomes "12课时", while the plain time shows "12". The venue name
				// fills both the brand view and the animated brand view.
				this.mCourse = (Course) object;
				/* 性别 */
				mCourseHodel.mTextViewSex.setText(mCourse.getGender());
				/* 类型 */
				mCourseHodel.mTextViewtype.setText(mCourse.getName());
				/* 数字 */
				mCourseHodel.mTextViewNumber.setText(mCourse.getScore());
				/* 教练名称 */
				mCourseHodel.mTextViewCoachName.setText(mCourse
						.getCoaches_name());
				/* 课程名称 */
				mCourseHodel.mTextViewCourseName.setText(mCourse
						.getCourse_name());
				/* 课程时间 */
				mCourseHodel.mTextViewCourseTime.setText(mCourse
						.getClass_hour());
				/* 动画教练名称 */
				mCourseHodel.mTextViewAnimCoachName.setText(mCourse
						.getCoaches_name());
				/* 动画课程名称 */
				mCourseHodel.mTextViewAnimCourseName
						.setText(mCourse.getCourse_name());
				/* 动画数字 */
				mCourseHodel.mTextViewAnimNumber.setText(mCourse.getScore());
				/* 动画课程时间 */
				mCourseHodel.mTextViewAnimCourseTime.setText(mCourse
						.getClass_hour() + "课时");
				/* 动画 健身房名字 */
				mCourseHodel.mteTextViewAnimBrand.setText(mCourse
						.getVenue_name());
				/* 价格 */
				mCourseHodel.mTextViewCourseMoney.setText(mCourse.getPrice());
				// The course picture is loaded into the round image with the shared ImageManager
				// options.
				ImageLoader.getInstance().displayImage(
						mCourse.getCourses_picture_url(),
						mCourseHodel.circularImage, ImageManager.OPTIONS);
				/* 品牌 */
				mCourseHodel.mTextViewBrand.setText(mCourse.getVenue_name());
			}
			// Same rebinding of listeners as for coach rows, using the course holder.
			Course(position, mCourseHodel);
			break;
		default:
			break;
		}
		// The row is returned with its visibility states unchanged by binding, so an expanded look
		// stays on whatever row view it was applied to.
		return convertView;
	}
	/**
	 * @param position
	 *            标记为展开的位置，其余位置全部收起
	 */
	private void setNormal(int position) {
		// Leaves only the given position expanded. For position 2 of 4 rows the flags become
		// {0:false, 1:false, 2:true, 3:false}.
		for (int i = 0; i < getCount(); i++) {
			if (i != position) {
				this.mHashMap.put(i, false);
			} else {
				this.mHashMap.put(position, true);
			}
		}
		// Makes ListView call getView again for visible rows, which rebinds text and reattaches
		// listeners. Other rows' flags are cleared here, but their views are not animated back.
		notifyDataSetChanged();
	}
	/**
	 * 课程
	 * 
	 * @param position
	 *            传入当前点击的数据
	 */
	private void Course(final int position, final CourseHodel mCourseHodel) {
		// A null holder, from a row whose type did not match its tag, gets no listeners.
		if (mCourseHodel != null) {
			mCourseHodel.circularImage
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A true flag means this row is currently expanded, so the tap
							// collapses it. Otherwise the tap expands it.
							if (CollectionAdapter.this.mHashMap.get(position)) {
								// The flag is cleared before the animations start, so a quick
								// second tap already takes the expand path.
								CollectionAdapter.this.mHashMap.put(position,
										false);
								/* 健身房名字 */
								mCourseHodel.mTextViewVenueName
										.setVisibility(View.GONE);
								/* 类型 */
								CoursedismissView(mCourseHodel.mTextViewtype,
										0, -50, 0, 90,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);
								/* 性别 */
								CoursedismissView(mCourseHodel.mTextViewSex, 0,
										-20, 0, -180,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);

								/* 按钮 */
								CoursedismissView(mCourseHodel.button, 0, -130,
										0, -130,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);

								/* 动画数字 */
								CoursedismissView(
										mCourseHodel.mTextViewAnimNumber, 0,
										30, 0, 30, mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);

								/* 动画名称 */
								CoursedismissView(
										mCourseHodel.mTextViewAnimCoachName, 0,
										20, 0, -70,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);

								/* 动画课程名称 */
								CoursedismissView(
										mCourseHodel.mTextViewAnimCourseName,
										0, -50, 0, 30,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);
								/* 动画课程时间 */
								CoursedismissView(
										mCourseHodel.mTextViewAnimCourseTime,
										0, -200, 0, -70,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);
								/* 动画 健身房 */
								CoursedismissView(
										mCourseHodel.mteTextViewAnimBrand, 0,
										-80, 0, 0,
										mCourseHodel.mTextViewNumber,
										mCourseHodel.mTextViewCourseName,
										mCourseHodel.mTextViewCourseTime,
										mCourseHodel.mTextViewCoachName,
										mCourseHodel.mTextViewBrand);
							} else {
								// Expand step one: show the animated copies and hide the plain
								// fields, so the slide-in animations start from a consistent
								// state.
								mCourseHodel.button.setVisibility(View.VISIBLE);
								mCourseHodel.mTextViewtype
										.setVisibility(View.VISIBLE);
								mCourseHodel.mTextViewSex
										.setVisibility(View.VISIBLE);
								mCourseHodel.mTextViewAnimNumber
										.setVisibility(View.VISIBLE);
								mCourseHodel.mTextViewAnimCoachName
										.setVisibility(View.VISIBLE);
								mCourseHodel.mTextViewAnimCourseName
										.setVisibility(View.VISIBLE);
								mCourseHodel.mTextViewAnimCourseTime
										.setVisibility(View.VISIBLE);
								/* 隐藏普通信息 */
								mCourseHodel.mTextViewNumber
										.setVisibility(View.GONE);
								mCourseHodel.mTextViewCourseName
										.setVisibility(View.GONE);
								mCourseHodel.mTextViewCourseTime
										.setVisibility(View.GONE);
								mCourseHodel.mTextViewCoachName
										.setVisibility(View.GONE);
								mCourseHodel.mTextViewBrand
										.setVisibility(View.GONE);
								/* 动画 健身房名字 */
								mCourseHodel.mteTextViewAnimBrand
										.setVisibility(View.VISIBLE);
								/* 动画数字 */
								slideview(mCourseHodel.mTextViewAnimNumber, 30,
										0, 30, 0,
										mCourseHodel.mTextViewVenueName);
								/* 动画名称 */
								slideview(mCourseHodel.mTextViewAnimCoachName,
										20, 0, -70, 0,
										mCourseHodel.mTextViewVenueName);
								/* 动画课程名称 */
								slideview(mCourseHodel.mTextViewAnimCourseName,
										-50, 0, 30, 0,
										mCourseHodel.mTextViewVenueName);
								/* 动画课程时间 */
								slideview(mCourseHodel.mTextViewAnimCourseTime,
										-200, 0, -70, 0,
										mCourseHodel.mTextViewVenueName);

								/* 类型 */
								slideview(mCourseHodel.mTextViewtype, -50, 0,
										90, 0, mCourseHodel.mTextViewVenueName);
								/* 性别 */
								slideview(mCourseHodel.mTextViewSex, -20, 0,
										-180, 0, mCourseHodel.mTextViewVenueName);
								/* 按钮 */
								slideview(mCourseHodel.button, -130, 0, -130,
										0, mCourseHodel.mTextViewVenueName);
								// Each slide here is the reverse of its collapse counterpart. The
								// animated brand moves from (-80,0) back to (0,0), while
								// collapsing moves it from (0,0) to (-80,0).
								slideview(mCourseHodel.mteTextViewAnimBrand,
										-80, 0, 0, 0,
										mCourseHodel.mTextViewVenueName);
								// Runs last, after the animations start, and marks this row as the
								// only expanded one.
								setNormal(position);
							}
						}
					});
			/* 查看详情 */
			mCourseHodel.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Course rows also open CoachInformation, passing the course's getId as "id".
					Intent intent = new Intent(mContext,
							CoachInformation.class);
					// The cast needs the item at this position to be a Course, which holds for
					// rows typed VALUE_COURSE that hold Course items.
					intent.putExtra("id", ((Course) mList.get(position))
							.getId());
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 课程
	 * 
	 * @param View1
	 *            平移的控件
	 * @param fx
	 *            x 的起点
	 * @param tx
	 *            x 的终点
	 * @param fy
	 *            y 的起点
	 * @param ty
	 *            y 的终点
	 * @param VenueName
	 *            健身房名字控件
	 */
	public void slideview(final View View1, float fx, float tx, float fy,
			float ty, final View VenueName) {
		// The offsets are pixel deltas from the view's layout position, in the constructor's
		// order: fromX, toX, fromY, toY.
		TranslateAnimation animation = new TranslateAnimation(fx, tx, fy, ty);
		animation.setDuration(200);
		// With fillAfter off, the view ends at its layout position. That is why each slide-in ends
		// at (0,0).
		animation.setFillAfter(false);
		View1.startAnimation(animation);
		// small is an adapter field. The end listener reads the field when the slide finishes, so
		// it starts whichever ScaleAnimation was assigned last. Within one expand every call
		// builds the same 1.1-to-1.0 scale lasting 500 ms.
		small = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 0.5f, 0.5f);
		small.setDuration(500);
		small.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// After the slide, the view settles from 110% to normal size and the venue name
				// appears. Each slideview in an expand sets the same view visible again.
				View1.startAnimation(small);
				VenueName.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 教练
	 * 
	 * @param position
	 *            传入当前点击的数据
	 */
	private void Coach(final int position, final CoachHodel mCoachHodel) {
		// Same null-holder guard as for course rows.
		if (mCoachHodel != null) {
			mCoachHodel.circularImage
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap on an expanded coach row collapses it.
							if (CollectionAdapter.this.mHashMap.get(position)) {
								// Cleared first so the next tap expands again.
								CollectionAdapter.this.mHashMap.put(position,
										false);
								/* 上课时间 */
								mCoachHodel.mLinearLayout
										.setVisibility(View.GONE);
								/* 动画数字 */
								dismissView(mCoachHodel.mTextViewAnimaNumber,
										0, -150, 0, 30,
										mCoachHodel.mTextViewNumber,
										mCoachHodel.mTextViewBrand);
								/* 教练类型 */
								dismissView(mCoachHodel.mLinearLayoutType, 0,
										0, 0, -120, mCoachHodel.mTextViewNumber,
										mCoachHodel.mTextViewBrand);
								/* 动画性别 */
								dismissView(mCoachHodel.mTextViewSex, 0, -120,
										0, -40, mCoachHodel.mTextViewNumber,
										mCoachHodel.mTextViewBrand);
								/* 动画按钮 */
								dismissView(mCoachHodel.button, 0, -170, 0,
										-150, mCoachHodel.mTextViewNumber,
										mCoachHodel.mTextViewBrand);
								/* 动画品牌 */
								dismissView(mCoachHodel.mTextViewBrandAnim, 0,
										-160, 0, -80,
										mCoachHodel.mTextViewNumber,
										mCoachHodel.mTextViewBrand);
							} else {
								/* 教练类型 */
								mCoachHodel.mLinearLayoutType
										.setVisibility(View.VISIBLE);
								/* 性别 */
								mCoachHodel.mTextViewSex
										.setVisibility(View.VISIBLE);
								// Expand: the animated chips, sex, button, number and brand become
								// visible before they slide in.
								mCoachHodel.button.setVisibility(View.VISIBLE);
								mCoachHodel.mTextViewAnimaNumber
										.setVisibility(View.VISIBLE);
								/* 动画品牌 */
								mCoachHodel.mTextViewBrandAnim
										.setVisibility(View.VISIBLE);
								// The plain brand and number hide while their animated copies are
								// shown. dismissView restores them on collapse.
								mCoachHodel.mTextViewBrand
										.setVisibility(View.GONE);
								mCoachHodel.mTextViewNumber
										.setVisibility(View.GONE);

								/* 动画数字 */
								startView(mCoachHodel.mTextViewAnimaNumber,
										-150, 0, 30, 0, mCoachHodel.mLinearLayout,
										mCoachHodel.mTextViewBrand);
								/* 教练类型 */
								startView(mCoachHodel.mLinearLayoutType, 0, 0,
										-120, 0, mCoachHodel.mLinearLayout,
										mCoachHodel.mTextViewBrand);
								/* 性别 */
								startView(mCoachHodel.mTextViewSex, -120, 0,
										-40, 0, mCoachHodel.mLinearLayout,
										mCoachHodel.mTextViewBrand);
								/* 按钮 */
								startView(mCoachHodel.button, -170, 0, -150, 0,
										mCoachHodel.mLinearLayout,
										mCoachHodel.mTextViewBrand);
								/* 品牌 */
								startView(mCoachHodel.mTextViewBrandAnim, -160,
										0, -80, 0, mCoachHodel.mLinearLayout,
										mCoachHodel.mTextViewBrand);
								// Marks this coach row as the only expanded one and refreshes the
								// list.
								setNormal(position);
							}
						}
					});
			/* 查看详情 */
			mCoachHodel.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail button opens CoachInformation with the coach's getCoachId as the
					// "id" extra.
					Intent intent = new Intent(mContext,
							CoachInformation.class);
					// The cast needs a CoachEntry at this position.
					intent.putExtra("id", ((CoachEntry) mList.get(position))
							.getCoachId());
					mContext.startActivity(intent);
				}
			});
		}
	}
	/**
	 * 滑入view
	 * 
	 * @param LinView
	 *            动画结束后显示的view
	 */
	public void startView(final View View1, float fx, float tx, float fy,
			float ty, final View LinView, final View brand) {
		// Slide-in for coach views, using the same pixel delta order as slideview.
		TranslateAnimation animation = new TranslateAnimation(fx, tx, fy, ty);
		animation.setDuration(200);
		animation.setFillAfter(false);
		View1.startAnimation(animation);
		// Same shared small field as slideview, but with a 200 ms settle.
		small = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 0.5f, 0.5f);
		small.setDuration(200);
		small.setFillAfter(false);
		// The scale listener does nothing, so only the slide's end triggers follow-up work.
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
				// The class-time layout is revealed only once the slide ends. On collapse it is
				// hidden at once instead.
				LinView.setVisibility(View.VISIBLE);
				View1.startAnimation(small);
			}
		});
	}
	/**
	 * 教练：滑出并隐藏view
	 * 
	 * @param mView
	 *            控件
	 */
	private void dismissView(final View mView, float fx, float tx, float fy,
			float ty, final View NumberView, final View BrandView) {
		// The slide-out starts from the resting (0,0). For the animated number that is (0,0) to
		// (-150,30), the reverse of its slide-in from (-150,30).
		TranslateAnimation animation = new TranslateAnimation(fx, tx, fy, ty);
		animation.setDuration(200);
		animation.setFillAfter(false);
		mView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				/* 显示数字 */
				NumberView.setVisibility(View.VISIBLE);
				// The view is hidden only at the end so it stays visible during the slide. Because
				// fillAfter is off, it would otherwise snap back into place.
				mView.setVisibility(View.GONE);
				/* 显示品牌 */
				BrandView.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 课程：滑出并隐藏view
	 * 
	 * @param mView
	 *            控件
	 */
	private void CoursedismissView(final View mView, float fx, float tx,
			float fy, float ty, final View NumberView, final View CourseName,
			final View CourseTime, final View CoachName, final View BrandView) {
		// Course version of the slide-out. It brings back five plain fields instead of two.
		TranslateAnimation animation = new TranslateAnimation(fx, tx, fy, ty);
		animation.setDuration(200);
		animation.setFillAfter(false);
		mView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The plain number, course name, time, coach name and brand reappear when each
				// animated copy finishes sliding. Every one of the eight calls sets them visible
				// again.
				NumberView.setVisibility(View.VISIBLE);
				CourseName.setVisibility(View.VISIBLE);
				CourseTime.setVisibility(View.VISIBLE);
				CoachName.setVisibility(View.VISIBLE);
				BrandView.setVisibility(View.VISIBLE);
				/* 隐藏动画控件 */
				mView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 教练类
	 */
	private class CoachHodel {
		/* 性别 */
		TextView mTextViewSex;
		/* 数字 */
		TextView mTextViewNumber;
		/* 品牌 */
		TextView mTextViewBrand;
		/* 动画品牌 */
		TextView mTextViewBrandAnim;
		/* 动画数字 */
		TextView mTextViewAnimaNumber;
		/* 类型布局 */
		LinearLayout mLinearLayoutType;
		/* 用户头像 */
		CircularImage circularImage;
		/* 按钮 */
		ImageButton button;
		/* 上课时间布局 */
		LinearLayout mLinearLayout;
		/* 时间 */
		TextView mTextViewEndTime;
		/* 教练名字 */
		TextView mTextViewCoachName;
	}

	/**
	 * 课程类
	 */
	private class CourseHodel {
		/* 性别 */
		TextView mTextViewSex;
		/* 教练 名称 */
		TextView mTextViewCoachName;
		/* 课程 名称 */
		TextView mTextViewCourseName;
		/* 课程 时间 */
		TextView mTextViewCourseTime;
		/* 课程 价格 */
		TextView mTextViewCourseMoney;
		/* 品牌 */
		TextView mTextViewBrand;
		/* 数字 */
		TextView mTextViewNumber;
		/* 动画教练名称 */
		TextView mTextViewAnimCoachName;
		/* 动画课程名称 */
		TextView mTextViewAnimCourseName;
		/* 动画课程时间 */
		TextView mTextViewAnimCourseTime;
		/* 动画数字 */
		TextView mTextViewAnimNumber;
		/* 类型 */
		TextView mTextViewtype;
		/* 用户头像 */
		CircularImage circularImage;
		/* 按钮 */
		ImageButton button;
		/* 健身房名字 */
		TextView mTextViewVenueName;
		/* 动画 品牌 */
		TextView mteTextViewAnimBrand;
	}
}
