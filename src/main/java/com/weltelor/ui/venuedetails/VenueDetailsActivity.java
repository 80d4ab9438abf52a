/*
 * Shows the detail page of one venue whose id arrives in the launching Intent under "venue_id".
 * onCreate binds the views, builds a loading dialog sized from the screen width, starts the
 * request and registers listeners. The request runs in a background task, and success or failure
 * is handed to methods that wrap their UI work in ui(...). On success the text fields, facility
 * icons, coach and course rows, page-indicator dots and photo pager are filled in that order;
 * photoUri is set first because the dot and pager builders both read it. Clicks are routed to
 * sharing, a map screen, a call dialog, and the full coach or course lists, which open only when
 * the venue has more than two of them.
 */
package com.weltelor.ui.venuedetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.Mypager;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CoachTypeEntry;
import com.weltelor.entry.CourseListEntry;
import com.weltelor.entry.RequestVenueDetailEntry;
import com.weltelor.entry.VenueDetailCoachEntry;
import com.weltelor.entry.VenueDetailImgEntry;
import com.weltelor.map.LocationDemo;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.Util;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the share icon, map row, phone row and both "more"
 * rows; onClick tells them apart by view id.
 */
public class VenueDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Left empty; the layout is set directly in onCreate instead.
	 */
	@Override
	public void contentView() {

	}

	private MyLoadingDialog myLoadingDialog;
	private String mVenueId;
	private ImageLoader loader;
	/**
	 * Stays null until a successful response arrives; initIndicator and init both size their loops
	 * from it.
	 */
	private List<VenueDetailImgEntry> photoUri = null;
	// 图片适配器
	private Mypager adapter;
	// 图片集合
	private ArrayList<View> view = new ArrayList<View>();
	/**
	 * Holds one dot per photo, built by initIndicator; the page-change listener indexes it by
	 * pager position.
	 */
	private ImageView[] indicator_imgs;
	/**
	 * Overwritten by every finished photo load with the cropped copy of that image.
	 */
	private Bitmap mBitmap;

	private ViewPager mPager;
	private LinearLayout mLinearLayout;
	private ProgressBar mProgressBar;
	private TextView mTextViewName; // 场馆名称
	private ImageView mImageViewShared; // 分享
	private TextView mTextViewAddress; // 地址
	private TextView mTextViewPhone; // 电话
	private TextView mTextViewData; // 简介
	private ImageView mImageViewWifi; // wifi
	private ImageView mImageViewShower; // 淋浴
	private RelativeLayout mRelativeLayoutMore; // 查看全部教练
	private TextView mTextViewNumber; // 教练数量
	private LinearLayout mLinearLayoutCoach; // 教练布局
	private RelativeLayout mRelativeLayoutMap; // 地图
	private LinearLayout mLinearLayoutCourse; // 课程布局

	private TextView mTextViewCourseNumber; // 课程
	private RelativeLayout mRelativeLayoutCourseMore; // 更多
	private LinearLayout mLinearLayoutPhone;//电话地址
	
	/**
	 * Kept so each coach row can show the venue name and the map screen can receive the address.
	 */
	private String mStringVenueName;//场馆名称
	private String mStringAddress;
	/**
	 * Counts from the response; onClick uses them to decide whether the "more" rows open a full
	 * list.
	 */
	private int mCoachNumber;
	private int mCourseNumber;
	
	/**
	 * Screen width in pixels, used only to size the loading dialog.
	 */
	private int mItemWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_details);

		ValidityUtils.initSystemBar(VenueDetailsActivity.this);

		// The views must be bound before the request starts, because its callbacks write into
		// them.
		InitView();
		
		mItemWidth=ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The dialog is a square one third of the screen width on each side; for example, a width
		// of 1080 px gives 360 x 360.
		myLoadingDialog = new MyLoadingDialog(VenueDetailsActivity.this, "",
				mItemWidth / 3, mItemWidth / 3);
		
		// Must come after the dialog is created, because RequestInitVenue shows it straight away.
		InitData();
		RegisterListener();
	}

	private void InitView() {
		mPager=(ViewPager)findViewById(R.id.activity_venue_details_viewpager);
		mLinearLayout=(LinearLayout)findViewById(R.id.activity_venue_details_indicator_lin);
		mProgressBar=(ProgressBar)findViewById(R.id.activity_venue_details_indicator_progressBar);
		mTextViewName=(TextView)findViewById(R.id.activity_venue_details_name);
		mImageViewShared=(ImageView)findViewById(R.id.activity_venue_details_shared);
		mTextViewAddress=(TextView)findViewById(R.id.activity_venue_details_address);
		mTextViewPhone=(TextView)findViewById(R.id.activity_venue_details_phone);
		mTextViewData=(TextView)findViewById(R.id.activity_venue_details_xinxi);
		mImageViewWifi=(ImageView)findViewById(R.id.activity_venue_details_wifi);
		mImageViewShower=(ImageView)findViewById(R.id.activity_venue_details_shower);
		mRelativeLayoutMore=(RelativeLayout)findViewById(R.id.activity_venue_details_coach_more);
		mTextViewNumber=(TextView)findViewById(R.id.activity_venue_details_coach_number);
		mLinearLayoutCoach=(LinearLayout)findViewById(R.id.activity_venue_details_coach);
		mRelativeLayoutMap=(RelativeLayout)findViewById(R.id.activity_venue_details_map);
		mLinearLayoutCourse=(LinearLayout)findViewById(R.id.activity_venue_details_course);
		mTextViewCourseNumber=(TextView)findViewById(R.id.activity_venue_details_course_number);
		mRelativeLayoutCourseMore=(RelativeLayout)findViewById(R.id.activity_venue_details_course_more);
		mLinearLayoutPhone=(LinearLayout)findViewById(R.id.activity_venue_details_phone_lin);
	}

	private void InitData() {
		//获取场馆的ID
		mVenueId=getIntent().getStringExtra("venue_id");

		loader = ImageLoader.getInstance();

		RequestInitVenue(mVenueId);

	}

	private void RegisterListener() {

		// Resets every dot to the normal drawable, then marks the selected one. This relies on the
		// dot array having one entry per pager page, and both are built from photoUri.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < indicator_imgs.length; i++) {
					indicator_imgs[i]
							.setBackgroundResource(R.drawable.point_normal);
				}
				indicator_imgs[position]
						.setBackgroundResource(R.drawable.point_select);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mImageViewShared.setOnClickListener(this);
		mRelativeLayoutMore.setOnClickListener(this);
		mRelativeLayoutMap.setOnClickListener(this);
		mRelativeLayoutCourseMore.setOnClickListener(this);
		mLinearLayoutPhone.setOnClickListener(this);

	}

	// 请求网络数据
	private void RequestInitVenue(final String mRequestVenueId) {
		// The dialog is dismissed either at the end of init() or in failFilter.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The blocking request runs inside the task; a WeltelorException carries a
					// Result that is passed on to failFilter.
					successData(Weltelor.getInstance(getApplicationContext())
							.RequestVenueDetail(mRequestVenueId));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	// 加载网络数据
	private void successData(final RequestVenueDetailEntry requestCoachData) {
		ui(new Runnable() {
			@Override
			public void run() {
				// Assigned before initIndicator and init run, because both loop over this list.
				photoUri = requestCoachData.getData().getVenue_img();// 图片集合
				successVenueData(requestCoachData);
				initIndicator();
				init();
			}
		});
	}

	private void successVenueData(RequestVenueDetailEntry requestCoachData) {
		// The check covers only the entry itself; getData() is called on it repeatedly below.
		if (requestCoachData != null) {
			mStringVenueName=requestCoachData.getData().getVenue_name();
			mTextViewName.setText(mStringVenueName);
			mStringAddress=requestCoachData.getData().getAddress();
			mTextViewAddress.setText(mStringAddress);
			mTextViewPhone.setText(requestCoachData.getData().getPhone());
			mTextViewData.setText(requestCoachData.getData().getVenues_description());

			String mWifiStatus = requestCoachData.getData().getIs_wifi();
			String mShowerStatus = requestCoachData.getData().getIs_bath();
			// The flags arrive as strings. Only the exact value "1" shows the "on" icon, and any
			// other value, such as "0", shows the "off" one.
			if (mWifiStatus.equals("1")) {
				mImageViewWifi.setImageResource(R.drawable.icon_course_wifi_on);
			} else {
				mImageViewWifi
						.setImageResource(R.drawable.icon_course_wifi_off);
			}
			if (mShowerStatus.equals("1")) {
				mImageViewShower
						.setImageResource(R.drawable.icon_course_shower_on);
			} else {
				mImageViewShower
						.setImageResource(R.drawable.icon_course_shower_off);
			}

			// 获取教练的数量
			mCoachNumber = requestCoachData.getData().getCoachesCount();
			// Appending "" turns the int into text; passing a bare int to setText would make it
			// look the number up as a string resource id.
			mTextViewNumber.setText(mCoachNumber + "");
			// 获取课程的数量
			mCourseNumber = requestCoachData.getData().getCourseCount();
			mTextViewCourseNumber.setText(mCourseNumber + "");
			// 获取教练列表和课程列表
			setCoach(mLinearLayoutCoach, requestCoachData.getData()
					.getCoaches());
			setCourse(mLinearLayoutCourse, requestCoachData.getData()
					.getCourses());
		}
	}

	// 添加课程数据
	private void setCourse(LinearLayout mView, final List<CourseListEntry> courses) {
		// A null or empty list leaves the course layout exactly as inflated.
		if (courses == null || courses.size() <= 0) {
			return;
		}
		for (int i = 0; i < courses.size(); i++) {
			// The loop variable cannot be captured by the anonymous listener, so it is copied into
			// a final local.
			final int index = i;
			final View view = LayoutInflater.from(this).inflate(
					R.layout.home_course_show_item, null);

			ImageView mImageView = (ImageView) view
					.findViewById(R.id.home_course_show_item_img);
			TextView mTextViewName = (TextView) view
					.findViewById(R.id.home_course_show_item_name);
			TextView mTextViewPrice = (TextView) view
					.findViewById(R.id.home_course_show_item_price);
			TextView mTextViewClassNumber = (TextView) view
					.findViewById(R.id.home_course_show_item_keshi);
			LinearLayout mLinearLayoutType = (LinearLayout) view
					.findViewById(R.id.home_course_show_item_type_lin);
			TextView mTextViewClassStartTime = (TextView) view
					.findViewById(R.id.home_course_show_item_start_time);
			TextView mTextViewClassScore = (TextView) view
					.findViewById(R.id.home_course_show_item_score);

			ImageLoader.getInstance().displayImage(
					courses.get(i).getCourses_img(), mImageView,
					ImageManager.OPTIONS);
			mTextViewName.setText(courses.get(i).getCourse_name());
			mTextViewPrice.setText(courses.get(i).getPrice());
			mTextViewClassNumber.setText(courses.get(i).getClass_number());
			mTextViewClassStartTime.setText(courses.get(i).getTeach_time());
			String mScore=courses.get(i).getScore();
			// Only the exact string "0.0" shows the no-rating text. Any other value, including
			// "0", is shown after the score label.
			if("0.0".equals(mScore)){
				mTextViewClassScore.setText("暂无评分");
			}else{
				mTextViewClassScore.setText("评分" + courses.get(i).getScore());
			}
			

			// When a course has no sport types, the type row gets a single empty TextView.
			if (courses.get(i).getSport_type() != null
					&& courses.get(i).getSport_type().size() > 0) {
				setCourseType(mLinearLayoutType, courses.get(i).getSport_type());
			} else {
				mLinearLayoutType.removeAllViews();
				TextView mTextView = new TextView(this);
				mTextView.setText("");
				mLinearLayoutType.addView(mTextView);
			}
			// Rows are appended in list order, and existing children are not cleared first.
			mView.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(VenueDetailsActivity.this,
							CourseDetailActivity.class);
					// The id is turned into a string and sent under the extra key "course_id".
					mIntent.putExtra("course_id", courses.get(index).getId() + "");
					startActivity(mIntent);
				}
			});
		}
	}

	// 添加课程类型
	private void setCourseType(LinearLayout mView, List<CoachTypeEntry> types) {
		// Clearing first means a repeated call replaces the tags instead of adding to them.
		mView.removeAllViews();
		if (types == null || types.size() <= 0) {
			TextView mTextView = new TextView(this);
			mTextView.setText("");
			mView.addView(mTextView);
		} else {
			for (int i = 0; i < types.size(); i++) {
				// At most three tags are shown. With five types, only the first three get views,
				// and the loop just passes over the rest.
				if (i < 3) {
					View view = LayoutInflater.from(this).inflate(
							R.layout.include_type_pressed, null);

					TextView mTextView = (TextView) view
							.findViewById(R.id.iclude_type_pressed_context_tv);
					mTextView.setTextColor(getResources().getColor(
							R.color.white));
					mTextView.setText(types.get(i).getName());
					mView.addView(view);
				}
			}
		}
	}

	// 添加教练数据
	private void setCoach(LinearLayout mView, final List<VenueDetailCoachEntry> coaches) {
		// A null or empty list leaves the coach layout untouched.
		if (coaches == null || coaches.size() <= 0) {
			return;
		}
		for (int i = 0; i < coaches.size(); i++) {
			final int index = i;

			View view = LayoutInflater.from(this).inflate(
					R.layout.home_coach_show_item, null);
			ImageView mImageViewPhoto = (ImageView) view
					.findViewById(R.id.home_coach_show_item_photo_img);
			ImageView mImageViewSex = (ImageView) view
					.findViewById(R.id.home_coach_show_item_sex_img);
			TextView mTextViewName = (TextView) view
					.findViewById(R.id.home_coach_show_item_name_tv);
			TextView mTextViewYear = (TextView) view
					.findViewById(R.id.home_coach_show_item_day_tv);
			TextView mTextViewScore = (TextView) view
					.findViewById(R.id.home_coach_show_item_score);
			TextView mTextViewVenue = (TextView) view
					.findViewById(R.id.home_coach_show_item_venue_tv);
			LinearLayout mLinearLayoutType = (LinearLayout) view
					.findViewById(R.id.home_coach_show_item_type_lin);

			mTextViewName.setText(coaches.get(i).getCoaches_name());
			mTextViewYear.setText(coaches.get(i).getWork_age());
			mTextViewScore.setText(coaches.get(i).getScore());
			// Every coach row shows this venue's name, which successVenueData stores before it
			// calls setCoach.
			mTextViewVenue.setText(mStringVenueName);
			ImageLoader.getInstance().displayImage(coaches.get(i).getPicture(),
					mImageViewPhoto, ImageManager.OPTIONS);

			// Gender is compared with the literal "男", and any other value gets the other icon.
			if (coaches.get(i).getGender().equals("男")) {
				mImageViewSex.setImageResource(R.drawable.icon_man);
			} else {
				mImageViewSex.setImageResource(R.drawable.icon_weman);
			}
			// Sport types come as one pipe-separated string. split takes a regex, so the pipe is
			// escaped; "a|b|c" becomes three tags. Unlike courses, there is no three-tag limit
			// here.
			String type = coaches.get(i).getSport_type();
			if (!TextUtils.isEmpty(type)) {
				String[] strs = type.split("\\|");
				setType(mLinearLayoutType, strs);
			}
			mView.addView(view);
			// 跳转到教练详情页面
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(VenueDetailsActivity.this,
							CoachDetailsActivity.class);
					mIntent.putExtra("coach_id", coaches.get(index).getId() + "");
					startActivity(mIntent);
				}
			});
		}
	}

	// 添加教练类型

	private void setType(LinearLayout mView, String[] strs) {
		// The guard matters because a string made only of separators, such as "|", splits into an
		// empty array, which then adds no tags.
		if (strs.length > 0) {
			for (int i = 0; i < strs.length; i++) {

				View view = LayoutInflater.from(this).inflate(
						R.layout.include_type_pressed, null);

				TextView mTextView = (TextView) view
						.findViewById(R.id.iclude_type_pressed_context_tv);
				mTextView.setTextColor(getResources().getColor(R.color.white));
				mTextView.setText(strs[i].toString());
				mView.addView(view);
			}
		}
	}

	// 数据加载失败
	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				VenueDetailsActivity.this.myLoadingDialog.DismissLoading();
			}
		});
	}

	private void initIndicator() {
		// Builds one dot per photo, each 10 by 10 px with margins of 7 px at the sides and 10 px
		// above and below. Only the first dot starts out selected, which matches the pager's
		// starting page.
		indicator_imgs = new ImageView[photoUri.size()];
		for (int i = 0; i < photoUri.size(); i++) {
			ImageView imgView = new ImageView(this);
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			if (i == 0) {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
			}
			// Dots are appended to the indicator row, so it is expected to start out empty.
			mLinearLayout.addView(indicator_imgs[i]);
		}
	}

	private void init() {
		// The adapter is attached before it has pages; changData supplies them once the loop below
		// has filled the list.
		adapter = new Mypager();
		mPager.setAdapter(adapter);

		for (int i = 0; i < photoUri.size(); i++) {
			ImageView im = new ImageView(this);
			im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			// Pages are added in photo order, so page i shows photo i and matches dot i.
			view.add(im);
			// Loading is asynchronous, and every photo's callbacks toggle the same progress bar,
			// so with several photos its visibility follows whichever callback fired last.
			loader.displayImage(photoUri.get(i).getImg_url(), im,
					ImageManager.OPTIONS, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View viewLoading) {
							mProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View viewLoading, FailReason failReason) {
							mProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View viewLoading, Bitmap loadedImage) {
							mProgressBar.setVisibility(View.GONE);
							
							// viewLoading is the ImageView passed to displayImage, so the cropped
							// bitmap goes back onto its own page.
							ImageView mImageView=(ImageView)viewLoading;
							
							// 裁剪图片：宽图取中间正方形，其余最高取宽度的2/3
							int width=loadedImage.getWidth();
							int heigth=loadedImage.getHeight();
							if (width>heigth) {
								mBitmap=Bitmap.createBitmap(loadedImage, (width-heigth)/2, 0, heigth, heigth);
							}else {
								if (heigth<(width/3*2)) {
									mBitmap=Bitmap.createBitmap(loadedImage, 0, 0, width, heigth);
								}else {
									mBitmap=Bitmap.createBitmap(loadedImage, 0, 0, width, width/3*2);
								}
							}
							
							mImageView.setImageBitmap(mBitmap);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View viewLoading) {
							mProgressBar.setVisibility(View.GONE);
						}
					});
		}
		// Hands the filled page list to the adapter so the pager can show the images.
		adapter.changData(view);
		mPager.setCurrentItem(0);
		// Dismissed once the pager is set up, even though the photos may still be loading.
		myLoadingDialog.DismissLoading();
	}

	@Override
	public void onClick(View v) {
		// The ids match the five views registered in RegisterListener.
		switch (v.getId()) {
		// 分享
		case R.id.activity_venue_details_shared:
			Util.showShare(this);
			break;
		// 地址
		case R.id.activity_venue_details_map:
			Intent mIntent = new Intent(this, LocationDemo.class);
			// The map screen receives the address text, not coordinates.
			mIntent.putExtra("address", mStringAddress);
			startActivity(mIntent);
			break;
		// 点击电话号码
		case R.id.activity_venue_details_phone_lin:
			AlertDialog.Builder builder=new AlertDialog.Builder(VenueDetailsActivity.this);
			builder.setTitle("提示");
			// The message and the number dialled on confirm are the same fixed number, not the
			// venue's phone from the response.
			builder.setMessage("是否拨打客服电话\n400-000-0000");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Util.telService("400-000-0000",VenueDetailsActivity.this);
				}
			});
			// The negative button does nothing itself; AlertDialog buttons dismiss the dialog on
			// their own.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.create().show();
			break;
		// 查看全部教练
		case R.id.activity_venue_details_coach_more:
			// The full coach list opens only when the count is above two; with two or fewer, the
			// click does nothing.
			if(mCoachNumber>2){
				
			Intent mIntentCoach=new Intent(this,VenueCoachActivity.class);
			mIntentCoach.putExtra("venue_id", mVenueId);
			startActivity(mIntentCoach);
			}
			break;
		// 查看全部课程
		case R.id.activity_venue_details_course_more:
			// The same rule as for coaches: only a course count above two opens the full list,
			// keyed by the venue id.
			if(mCourseNumber>2){
				
			Intent mIntentCourse=new Intent(this,VenueCourseActivity.class);
			mIntentCourse.putExtra("venue_id", mVenueId);
			startActivity(mIntentCourse);
			}
			break;
		}
	}

}
