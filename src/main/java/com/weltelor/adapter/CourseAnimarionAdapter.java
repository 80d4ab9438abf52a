/*
 * Binds a list of Course entries to list rows that each have a collapsed summary and an expanded
 * detail state, tracked per position in mHashMap. Tapping a row's round image toggles that flag.
 * Expanding slides the detail views in, clears every other position's flag, and calls
 * notifyDataSetChanged so that rows getView rebinds from recycled views pick up the new flags.
 * Collapsing slides each detail view to an offset and restores the summary views when its
 * animation ends. The button shown in the expanded state opens CourseInformation with the course
 * id.
 */
package com.weltelor.adapter;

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
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.Course;
import com.weltelor.ui.home.courseinformation.CourseInformation;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 *	课程列表适配器 
 */
public class CourseAnimarionAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows and to start the detail activity from the button's click listener.
	 */
	private Context mContext;
	
	/**
	 * Held by reference and read by position in getCount, getItem, getView and both click
	 * listeners, so changes made to this list show up on the next rebind.
	 */
	private List<Course> list;

	/**
	 * Expanded flag per row position. getView and the image click listener unbox get(position)
	 * directly, so every position that can be shown needs an entry; a missing key would throw a
	 * NullPointerException on unboxing.
	 */
	private HashMap<Integer, Boolean> mHashMap;
	
	/**
	 * Seeds false for indexes 0 to size-1, so every row starts collapsed; the list must be
	 * non-null because size() is called on it.
	 */
	public CourseAnimarionAdapter(List<Course> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
				
		mHashMap = new HashMap<Integer, Boolean>();
		for(int i=0; i< list.size(); i++){	//全部初始化为false
			mHashMap.put(i, false);
		}
	}
	
	/**
	 * Only resets flags and leaves the adapter's own list field as it is. Entries beyond the new
	 * size stay unchanged: with 5 old rows and 3 new ones, keys 0 to 2 become false and keys 3 and
	 * 4 keep their previous values.
	 */
	public void notifyData(List<Course> list){
		if(list.size()>0){
			for(int i=0; i< list.size(); i++){	//全部初始化为false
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
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler hodler ;
		// Fresh row: every child view is looked up once and cached in the holder stored as the
		// tag. Visibility is not set on this path, so a new row shows whatever the layout
		// declares.
		if(convertView == null){
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, null);
			hodler.mTextViewSex = (TextView)convertView.findViewById(R.id.course_list_item_tv_sex);
			hodler.mTextViewNumber = (TextView)convertView.findViewById(R.id.course_list_item_tv_number);
			hodler.mTextViewAnimNumber = (TextView)convertView.findViewById(R.id.course_list_item_tv_anim_number);
			hodler.mTextViewtype = (TextView)convertView.findViewById(R.id.course_list_item_tv_type);
			hodler.circularImage = (CircularImage)convertView.findViewById(R.id.course_list_item_user_photo);
			hodler.button = (ImageButton)convertView.findViewById(R.id.coach_list_item_btn_in);
			hodler.mTextViewCoachName = (TextView)convertView.findViewById(R.id.course_list_item_tv_cocah_name);
			hodler.mTextViewAnimCoachName = (TextView)convertView.findViewById(R.id.course_list_item_tv_anim_cocah_name);
			hodler.mTextViewCourseName = (TextView)convertView.findViewById(R.id.course_list_item_tv_course_name);
			hodler.mTextViewAnimCourseName= (TextView)convertView.findViewById(R.id.course_list_item_tv_anim_course_name);
			hodler.mTextViewCourseTime = (TextView)convertView.findViewById(R.id.course_list_item_tv_time);
			hodler.mTextViewAnimCourseTime = (TextView)convertView.findViewById(R.id.course_list_item_tv_anim_time);
			hodler.mTextViewCourseMoney = (TextView)convertView.findViewById(R.id.course_list_item_tv_soure_money);
			hodler.mTextViewBrand = (TextView)convertView.findViewById(R.id.course_list_item_brand);
			hodler.mteTextViewAnimBrand = (TextView)convertView.findViewById(R.id.course_list_item_brand_anim); 
			hodler.mTextViewVenueName = (TextView)convertView.findViewById(R.id.course_list_item_venue_name);
			convertView.setTag(hodler);
		}else{
			// A recycled row may carry the visibility state of another position, so it is reset
			// here from this position's flag before any text is bound.
			hodler = (Hodler)convertView.getTag();
			// Expanded layout: detail views and venue name shown, summary views hidden.
			if(mHashMap.get(position)){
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
				
			}else{
				// Collapsed layout: the reverse of the branch above, with the brand summary shown
				// and its animated twin hidden.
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
		// Final copy so that the anonymous listener can capture the holder of this bind.
		final Hodler hodler1 = hodler;
		// Replaced on every bind, so the listener always captures the position the recycled view
		// currently shows.
		hodler.circularImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Collapsed, so expand: set the flag, swap visibilities at once, then animate each
				// detail view in.
				if(!mHashMap.get(position)){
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
					
					// Each call slides a view from an offset back to its layout place. Here the
					// number starts 30 px right and 30 px down and moves to (0, 0) over 100 ms,
					// then a scale pulse runs.
					slideview(hodler1.mTextViewAnimNumber,30,0,30,0,hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewAnimCoachName,20,0,-70,0,hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewAnimCourseName, -50, 0, 30, 0,hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewAnimCourseTime, -200, 0, -70, 0,hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewtype, -50, 0, 90, 0,hodler1.mTextViewVenueName);
					slideview(hodler1.mTextViewSex, -20, 0, -180, 0,hodler1.mTextViewVenueName);
					slideview(hodler1.button, -130, 0, -130, 0, hodler1.mTextViewVenueName);
					slideview(hodler1.mteTextViewAnimBrand, -80, 0, 0, 0, hodler1.mTextViewVenueName);
					
					// Leaves only this position true. The notifyDataSetChanged call then rebinds
					// the visible rows, and any other row that was expanded takes the recycled
					// path and collapses without animation.
					for (int i = 0; i < getCount(); i++) {
			            if (i != position) {
			                mHashMap.put(i, false);
			            }else {
			            	mHashMap.put(position, true);
						}
			        }
					notifyDataSetChanged();
				}else{
					
					// Expanded, so collapse: the flag is cleared first and the venue name is
					// hidden immediately, while each dismissView call hides its own view only when
					// its animation ends.
					mHashMap.put(position, false);//已展开,关闭动画
					hodler1.mTextViewVenueName.setVisibility(View.GONE);
					// The type view moves from (0, 0) to (-50, 90); the offsets mirror those used
					// when expanding, played in reverse.
					dismissView(hodler1.mTextViewtype, 0, -50, 0, 90,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.mTextViewSex, 0, -20, 0, -180,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.button, 0, -130, 0, -130,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.mTextViewAnimNumber, 0, 30, 0, 30,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.mTextViewAnimCoachName, 0, 20, 0, -70,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.mTextViewAnimCourseName, 0, -50, 0, 30,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.mTextViewAnimCourseTime, 0, -200, 0, -70,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
					dismissView(hodler1.mteTextViewAnimBrand, 0, -80, 0, 0,hodler1.mTextViewNumber,hodler1.mTextViewCourseName,hodler1.mTextViewCourseTime,hodler1.mTextViewCoachName,hodler1.mTextViewBrand);
					
				}
			}
		});
		// Reads list.get(position) at click time, so the id is taken from whatever sits at that
		// index when tapped.
		hodler.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(mContext,CourseInformation.class);
				// The detail activity receives the course id under the extra key "id".
				intent.putExtra("id", list.get(position).getId());
				
				mContext.startActivity(intent);
			}
		});
		// Text is rebound on every call because recycled rows still hold the previous position's
		// text. The summary views and their animated twins get the same values.
		hodler.mTextViewSex.setText(list.get(position).getGender());
		hodler.mTextViewtype.setText(list.get(position).getName());
		hodler.mTextViewNumber.setText(list.get(position).getScore());
		hodler.mTextViewCoachName.setText(list.get(position).getCoaches_name());
		hodler.mTextViewCourseName.setText(list.get(position).getCourse_name());
		// Class hours are followed by a line break and the 课时 label, so the value and the label
		// sit on two lines.
		hodler.mTextViewCourseTime.setText(list.get(position).getClass_hour()+"\n课时");
		hodler.mTextViewAnimCoachName.setText(list.get(position).getCoaches_name());
		hodler.mTextViewAnimCourseName.setText(list.get(position).getCourse_name());
		hodler.mTextViewAnimNumber.setText(list.get(position).getScore());
		hodler.mTextViewAnimCourseTime.setText(list.get(position).getClass_hour()+"\n课时");
		hodler.mteTextViewAnimBrand.setText(list.get(position).getBrand());
		hodler.mTextViewCourseMoney.setText("￥"+list.get(position).getPrice());
		hodler.mTextViewBrand.setText(list.get(position).getBrand());
		hodler.mTextViewVenueName.setText(list.get(position).getVenue_name());
		// Universal Image Loader loads the picture into the round image with the shared display
		// options from ImageManager.
		ImageLoader.getInstance().displayImage(list.get(position).getCourses_picture_url(), hodler.circularImage, ImageManager.OPTIONS);		
		return convertView;
	}
	/**
	 * Overwritten by each slideview call. The end callbacks read it when they fire, so after the
	 * eight calls of one expand they all start the last ScaleAnimation created.
	 */
	private ScaleAnimation small; 
	/**
	 * Slides the view from offset (fx, fy) to (tx, ty) in pixels over 100 ms. Because fillAfter is
	 * false, the view returns to its layout position. On end it plays a 200 ms scale from 1.1 down
	 * to 1.0 around a pivot of (0.5, 0.5) pixels and shows venueName.
	 */
	public void slideview(final View view, float fx, float tx, float fy, float ty, final View venueName) {
		
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(fx, tx, (float) fy,
				(float) ty);
		localTranslateAnimation.setDuration(100L);
		localTranslateAnimation.setFillAfter(false);
		view.startAnimation(localTranslateAnimation);
		
		small = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 0.5f, 0.5f);
		small.setDuration(200);
		small.setFillAfter(false);
		localTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(small);
				// Every animated view reveals the same venue view, so it appears once the first
				// translation ends.
				venueName.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	/**
	 * Caches the row's child views so a recycled row needs no new findViewById lookups.
	 */
	private class Hodler{
		TextView mTextViewSex;
		TextView mTextViewNumber;
		TextView mTextViewAnimNumber;
		TextView mTextViewtype;
		CircularImage circularImage;
		ImageButton button;
		TextView mTextViewCoachName;
		TextView mTextViewCourseName;
		TextView mTextViewCourseTime;
		TextView mTextViewBrand;
		TextView mteTextViewAnimBrand;
		TextView mTextViewCourseMoney;
		TextView mTextViewVenueName;
		TextView mTextViewAnimCoachName;
		TextView mTextViewAnimCourseName;
		TextView mTextViewAnimCourseTime;
	}

	/**
	 * Slides mView from (fx, fy) to (tx, ty) over 100 ms. On end it shows the five summary views
	 * and hides mView. During a collapse it is called once per detail view, so the summary views
	 * are made visible repeatedly, and the first animation to finish shows them.
	 */
	private void dismissView(View mView, float fx, float tx, float fy, float ty,View NumberView,View CourseName,View CourseTime,View CoachName,View BrandView) {
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(fx, tx, fy, ty);
		localTranslateAnimation.setDuration(100L);
		localTranslateAnimation.setFillAfter(false);
		mView.startAnimation(localTranslateAnimation);
		localTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
				// Needed because fillAfter is false: without GONE, the detail view would snap back
				// into its layout place and stay visible after the slide.
				mView.setVisibility(View.GONE);
			}
		});
	}
}
