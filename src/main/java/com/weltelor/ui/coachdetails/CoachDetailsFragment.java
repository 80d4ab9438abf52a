/*
 * Builds a coach's profile screen: after binding its widgets it reads the coach id from the host
 * activity and, if the network is up, fetches the coach's details on a background task run by that
 * activity. The success path posts back to the UI thread and fills in name, title, address,
 * rating, gender and service icons, up to three sport-type chips, indicator dots, the image
 * carousel and the returned comments. The failure path only hides the loading dialog. Inside the
 * success Runnable, initIndicator runs before init, so every carousel page already has a dot when
 * the page listener looks it up by position. photoUri, the view list, indicator_imgs,
 * CommentNumber and mBitmap are state shared by these steps.
 */
package com.weltelor.ui.coachdetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.Mypager;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.CoachCommentManageReplayEntry;
import com.weltelor.entry.CoachDetailDataCommentEntry;
import com.weltelor.entry.CoachDetailPhotoEntry;
import com.weltelor.entry.CoachTypeEntry;
import com.weltelor.entry.RequestCoachDetailEntry;
import com.weltelor.ui.activity.CoachComentListActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.Util;
import com.weltelor.views.MyLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a CoachDetailsActivity, because onCreateView and the request callbacks cast
 * getActivity() to it to get the coach id, run tasks and post to the UI thread.
 */
public class CoachDetailsFragment extends BaseFragment {

	/**
	 * Root inflated in onCreateView. InitView finds every widget through it; setComment and
	 * setType take a parameter with the same name that hides this field.
	 */
	private View mView;
	/** 教练评分 */
	private RatingBar mRatingBar;
	/** viewpager轮播图 */
	private ViewPager mViewPager;
	/** 轮播图片指示器容器 */
	private LinearLayout mLinearLayout;
	/** 进度条 */
	private ProgressBar mProgressBar;
	/** 运动类型容器 */
	private LinearLayout mLinearLayoutTpye;
	/** 教练头像 */
	private ImageView mImageViewPhoto;
	/** 教练性别 */
	private ImageView mImageViewSex;
	/** 教练地址 */
	private TextView mTextViewAddress;
	/** 教练介绍 */
	private TextView mTextViewDescription;
	/** 教练上门标识 */
	private ImageView mImageViewField;
	/** 教练到馆标识 */
	private ImageView mImageViewFree;
	/** 教练名字 */
	private TextView mTextViewName;
	/** 教练职称 */
	private TextView mTextViewTitle;
	/** 分享 */
	private ImageView mImageViewShared;
	/** 评论模块 */
	private LinearLayout mLinearLayoutCommentAll;
	/** 评论内容 */
	private LinearLayout mLinearLayoutContent;
	/** 查看更多评论 */
	private RelativeLayout mRelativeLayoutNext;
	/** 评论人数 */
	private TextView mTextViewCommentNumber;
	/** 进度加载对话框 */
	private MyLoadingDialog myLoadingDialog;
	/** 指示器图片 */
	private ImageView[] indicator_imgs;
	/** 轮播图 */
	private List<CoachDetailPhotoEntry> photoUri = null;
	/** pager的适配器对象 */
	private Mypager adapter;
	/** view的集合 */
	private ArrayList<View> view = new ArrayList<View>();
	/** 图片加载控制 */
	private ImageLoader loader;
	/** 教练Id */
	private String mCoachId;
	/** 屏幕宽度 */
	private int mItemWidth;
	/** 裁剪图片适配屏幕 */
	private Bitmap mBitmap;
	/** 宿主Activity */
	private CoachDetailsActivity mActivity;
	/** 评论人数 */
	private int CommentNumber;

	/**
	 * InitView runs first so the widgets exist before the response fills them. The screen width is
	 * read before the dialog is built because the dialog is sized from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A host of any other type throws ClassCastException here.
		mActivity= (CoachDetailsActivity)getActivity();
		// Inflated with a null parent, so the fragment framework attaches the returned root to the
		// container.
		mView = inflater.inflate(R.layout.fragment_coach_details, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The dialog is a square a third of the screen wide: on a 1080 px wide display it is 360
		// by 360 px.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		// The listeners are set on the UI thread before the async response can fill the pager.
		viewpagerListener();
		return mView;
	}

	/**
	 * Only looks views up. It must run before InitData, whose callbacks write to these fields.
	 */
	private void InitView() {
		mRatingBar = (RatingBar) mView.findViewById(R.id.fragment_coach_details_ratingbar);
		mViewPager = (ViewPager) mView.findViewById(R.id.fragment_coach_details_viewpager);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.fragment_coach_details_indicator_lin);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.fragment_coach_details_indicator_progressBar);
		mLinearLayoutTpye = (LinearLayout) mView.findViewById(R.id.fragment_coach_details_type_lin);
		mImageViewPhoto = (ImageView) mView.findViewById(R.id.fragment_coach_detail_photo);
		mImageViewSex = (ImageView) mView.findViewById(R.id.fragment_coach_detail_sex_img);
		mTextViewAddress = (TextView) mView.findViewById(R.id.fragment_coach_detail_address);
		mTextViewDescription = (TextView) mView.findViewById(R.id.fragment_coach_detail_description);
		mImageViewField = (ImageView) mView.findViewById(R.id.fragment_coach_detail_field_img);
		mImageViewFree = (ImageView) mView.findViewById(R.id.fragment_coach_detail_free_img);
		mTextViewName = (TextView) mView.findViewById(R.id.fragment_coach_detail_name);
		mTextViewTitle = (TextView) mView.findViewById(R.id.fragment_coach_detail_title);
		mImageViewShared = (ImageView) mView.findViewById(R.id.fragment_coach_detail_shared);
		mLinearLayoutCommentAll = (LinearLayout) mView.findViewById(R.id.fragment_coach_detail_comment_all_lin);
		mRelativeLayoutNext = (RelativeLayout) mView.findViewById(R.id.activity_coach_detail_coach_comment_next);
		mTextViewCommentNumber = (TextView) mView.findViewById(R.id.activity_coach_detail_comment_user_number);
		mLinearLayoutContent = (LinearLayout) mView.findViewById(R.id.activity_coach_detail_course_comment);
	}

	/**
	 * Without a connection, no request is sent and the dialog is never shown, so the screen keeps
	 * its layout defaults.
	 */
	private void InitData() {
		// 0,初始化教练id
		mCoachId = mActivity.GetCoachId();
		// 1,图片加载控制
		loader = ImageLoader.getInstance();
		// 2,请求教练详情信息
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			// Uses the id read just above, so InitData must keep this order.
			InitRequestDetail(mCoachId);
		}
	}

	private void InitRequestDetail(final String id) {
		// The dialog stays up until either init() runs on success or failFilter() runs on a
		// WeltelorException.
		myLoadingDialog.ShowLoading();
		((CoachDetailsActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0,"") {
			
			@Override
			public void execute() {
				// Only WeltelorException is handed to failFilter; any other exception is not
				// caught in this block.
				try {
					successData(Weltelor.getInstance(
							getActivity().getApplicationContext())
							.RequestCoachDetail(id));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/** 成功回调 */
	private void successData(final RequestCoachDetailEntry requestCoachData) {
		((CoachDetailsActivity) getActivity()).ui(new Runnable() {

			// Runs on the UI thread, where views may be touched. A non-numeric score makes
			// Float.parseFloat throw here, unlike comment scores, which setComment catches.
			@Override
			public void run() {
				// 1,轮播图请求数据
				photoUri = requestCoachData.getData().getGet_coach_img();
				// 2,教练地址
				mTextViewAddress.setText(requestCoachData.getData().getGet_venue_info());
				// 3,教练星级的控制
				mRatingBar.setRating(Float.parseFloat(requestCoachData.getData().getScore()));
				// 4,教练详情；
				mTextViewDescription.setText(requestCoachData.getData().getCoaches_description());
				// 5,教练性别
				String Sex = requestCoachData.getData().getGender();
				// 6,设置教练姓名
				mTextViewName.setText(requestCoachData.getData().getCoaches_name());
				// 7,设置教练性别
				if (Sex.equals("男")) {
					// The gender is matched against one literal; any other non-null value, empty
					// included, gets the female icon.
					mImageViewSex.setImageResource(R.drawable.icon_man);
				} else {
					mImageViewSex.setImageResource(R.drawable.icon_weman);
				}
				// 8,上门/到馆标识
				String IsCoach=requestCoachData.getData().getIs_coach();
				// "2" highlights the field icon and dims the free one, "3" does the reverse, and
				// any other value leaves the icons from the layout.
				if (IsCoach.equals("2")) {
					mImageViewField.setImageResource(R.drawable.img_field_pressed);
					mImageViewFree.setImageResource(R.drawable.img_free_normal);
				} else if (IsCoach.equals("3")) {
					mImageViewField.setImageResource(R.drawable.img_field_normal);
					mImageViewFree.setImageResource(R.drawable.img_free_pressed);
				}
				// 9,设置教练职称
				mTextViewTitle.setText(requestCoachData.getData().getTitle_name());
				// 10,教练地址
				mTextViewAddress.setText(requestCoachData.getData().getGet_venue_info());
				// 11,教练头像获取
				ImageLoader.getInstance().displayImage(requestCoachData.getData().getPicture(), mImageViewPhoto, ImageManager.OPTIONS);
				// 12,获取运动类型
				List<CoachTypeEntry> type = requestCoachData.getData().getSport_type();
				// setType shows at most three entries, however many the server sends.
				if (type != null && type.size() > 0) {
					setType(mLinearLayoutTpye, type);
				}
				// 13,导航条logo
				initIndicator();
				// 14,轮播图
				init();
				// 15,教练评论
				List<CoachDetailDataCommentEntry> mCommentEntries = requestCoachData.getData().getComment();
				// The count comes from the server, not from the size of the returned comment list.
				// The next-page click reads it later.
				CommentNumber=requestCoachData.getData().getComment_count();
				mTextViewCommentNumber.setText(CommentNumber + "");
				// With no embedded comments the whole block is hidden, whatever the count says.
				if (mCommentEntries != null && mCommentEntries.size() > 0) {
					mLinearLayoutCommentAll.setVisibility(View.VISIBLE);
					setComment(mLinearLayoutContent, mCommentEntries);
				} else {
					mLinearLayoutCommentAll.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 设置评论内容
	 * */
	private void setComment(LinearLayout mView,
			List<CoachDetailDataCommentEntry> mEntries) {
		// One comment_item is inflated and appended per entry. The container is not cleared first,
		// so a second call would add the rows again.
		if (mEntries != null && mEntries.size() > 0) {
			for (int i = 0; i < mEntries.size(); i++) {
				//评论模块
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_item, null);
				// 用户姓名
				TextView mTextViewName = (TextView) view.findViewById(R.id.comment_item_name);
				// 评论评分
				RatingBar mRatingBar = (RatingBar) view.findViewById(R.id.comment_item_ratingbar);
				// 评论内容
				TextView mTextViewDescription = (TextView) view.findViewById(R.id.comment_item_description);
				// 用户头像
				ImageView mImageViewPhoto = (ImageView) view.findViewById(R.id.comment_item_photo);
				// 教练回复载体
				LinearLayout mLinearLayoutContent = (LinearLayout) view.findViewById(R.id.comment_item_comment_content_lin);
				
				TextView mTextViewCoachName = (TextView) view.findViewById(R.id.comment_item_coach_name);
				
				TextView mTextViewContent = (TextView) view.findViewById(R.id.comment_item_comment_content);
				List<CoachCommentManageReplayEntry> CoachComment = mEntries.get(i).getReplay();
				// Only the first reply is shown, even when the list holds several.
				if (CoachComment != null && CoachComment.size() > 0) {
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					mTextViewCoachName.setText(CoachComment.get(0).getCoaches_name());
					mTextViewContent.setText(CoachComment.get(0).getContent());
				}else {
					mLinearLayoutContent.setVisibility(View.GONE);
				}
				
				mTextViewName.setText(mEntries.get(i).getUsername());
				mTextViewDescription.setText(mEntries.get(i).getContent());
				// A missing or non-numeric comment score shows as zero.
				float rating = 0;
				// RuntimeException covers both a null score (NullPointerException) and text such
				// as "abc" (NumberFormatException).
				try {
					rating = Float.parseFloat(mEntries.get(i).getScore());
				} catch (RuntimeException e) {
					rating = 0;
				}
				mRatingBar.setRating(rating);
				ImageLoader.getInstance().displayImage(mEntries.get(i).getAvatar_url(), mImageViewPhoto, ImageManager.OPTIONS);
				// Appends to the container passed in, not to the fragment's root field of the same
				// name.
				mView.addView(view);
			}
		}
	}

	/** 失败回调 */
	private void failFilter(Result result) {
		((CoachDetailsActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// Posted to the UI thread because failFilter is called from the background task.
				// The Result is not read.
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * type 运动类型 mView 运动类型载体
	 * */
	private void setType(LinearLayout mView, List<CoachTypeEntry> mtype) {
		// Chips are appended to the container and never removed.
		if (mtype != null && mtype.size() > 0) {
			for (int i = 0; i < mtype.size(); i++) {
				// Caps the chips at three: for five sports, indices 0 to 2 are added and 3 and 4
				// are skipped.
				if (i < 3) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_type_pressed, null);
					TextView mTextView = (TextView) view.findViewById(R.id.iclude_type_pressed_context_tv);
					mTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
					mTextView.setText(mtype.get(i).getName());
					mView.addView(view);
				}
			}
		}
	}

	/** viewpager监听事件 */
	private void viewpagerListener() {
		// Each selection resets every dot, then highlights the one at the page index. This relies
		// on indicator_imgs holding one dot per carousel page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < indicator_imgs.length; i++) {
					indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
				}
				indicator_imgs[position].setBackgroundResource(R.drawable.point_select);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		// 分享
		mImageViewShared.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Util.showShare gets the host activity as its context.
				Util.showShare(getActivity());
			}
		});
		//评论列表
		mRelativeLayoutNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the full list only when the server count is above two: a count of 2 makes
				// the tap do nothing. Before a response arrives, CommentNumber is 0.
				if (CommentNumber > 2) {
					Intent mIntentComment = new Intent(getActivity(), CoachComentListActivity.class);
					// The target activity gets the coach id under the "coach_id" key.
					mIntentComment.putExtra("coach_id", mCoachId);
					startActivity(mIntentComment);		
				}
			}
		});
	}

	/**
	 * Creates one ImageView per photo, starts each async load, then gives the whole list to the
	 * adapter. It also selects page 0 and dismisses the dialog at once, without waiting for the
	 * images. The view list is never cleared, so calling this again would duplicate pages.
	 */
	private void init() {
		adapter = new Mypager();
		mViewPager.setAdapter(adapter);
		for (int i = 0; i < photoUri.size(); i++) {
			ImageView im = new ImageView(getActivity());
			im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			view.add(im);

			// All loads share one progress bar. Each callback sets its visibility, so it follows
			// the latest event rather than all loads together.
			loader.displayImage(photoUri.get(i).getImg_url(), im, ImageManager.OPTIONS, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View imageView) {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View imageView,
						FailReason failReason) {
					mProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View imageView,
						Bitmap loadedImage) {
					mProgressBar.setVisibility(View.GONE);
					ImageView mImageView = (ImageView) imageView;
					int width = loadedImage.getWidth();
					int heigth = loadedImage.getHeight();
					// A landscape image is cropped to a centred square. Otherwise the top of the
					// image is kept at two thirds of its width.
					if (width > heigth) {
						// Example: 800x600 gives an x offset of (800-600)/2 = 100 and a 600x600
						// crop.
						mBitmap = Bitmap.createBitmap(loadedImage, (width - heigth) / 2, 0, heigth, heigth);
					} else if (heigth < width / 3 * 2) {
						mBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, heigth);
					} else {
						// Example: 600x900 keeps the top 600x400. Integer division means a width
						// of 601 also gives a height of 601/3*2 = 400.
						mBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, (width / 3) * 2);
					}
					// 控件设置图片
					mImageView.setImageBitmap(mBitmap);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View imageView) {
					mProgressBar.setVisibility(View.GONE);
				}
			});
		}
		adapter.changData(view);
		mViewPager.setCurrentItem(0);
		myLoadingDialog.DismissLoading();
	}

	/**
	 * Scales the bitmap to exactly w by h with a matrix, so the aspect ratio may change. Example:
	 * 200x100 to 100x100 uses scale factors of 0.5 and 1.0.
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return new BitmapDrawable(resizedBitmap);
	}

	/** 初始化声明指示器图片 */
	private void initIndicator() {
		// One dot per photo. This must run before any page is selected, because the page listener
		// indexes this array.
		indicator_imgs = new ImageView[photoUri.size()];
		for (int i = 0; i < photoUri.size(); i++) {
			ImageView imgView = new ImageView(getActivity());
			// 设置图片的间距，大小
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					10, 10);
			// The dot is 10 by 10 with margins of 7 on the sides and 10 above and below, all in
			// raw pixels, not dp.
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			// The first dot starts selected to match setCurrentItem(0) in init.
			if (i == 0) {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
			}
			// Dots are appended to the container, so a second call would add a second row of dots.
			mLinearLayout.addView(indicator_imgs[i]);
		}
	}

}
