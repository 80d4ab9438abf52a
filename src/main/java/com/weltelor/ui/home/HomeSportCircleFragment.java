/*
 * Shows the sport-circle home tab: an ad banner in a ViewPager that advances on a timer, a row of
 * dot indicators, a list of hot circles, and a child PlaceholderFragment that receives the hot
 * topics. Two requests run as background tasks through the host HomeFragmentActivity's
 * executeRequest. Each success or failure is posted back through its ui method before any view is
 * touched. The ad reply builds the dots and pages and starts a timer that posts mRunnable, which
 * steps num and sends it to viewHandler to turn the pager. Page changes write num back, so swipes
 * and the timer share one position, and onDestroyView removes the pending work of both handlers.
 */
package com.weltelor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.weltelor.R;
import com.weltelor.adapter.HomePagerAdapter;
import com.weltelor.adapter.HomeSportCircleCircleAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.CircleListEntry;
import com.weltelor.entry.HomeDataAdEntry;
import com.weltelor.entry.RequestHomeADEntry;
import com.weltelor.entry.RequestHotSportListEntry;
import com.weltelor.ui.activity.SportCircle.HotCircleContentDetailsActivity;
import com.weltelor.ui.activity.SportCircle.HotCircleContentListActivity;
import com.weltelor.ui.activity.mycircle.MyCircleActivity;
import com.weltelor.ui.activity.mytopic.MyTopicActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.ChooseSportPopup;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HomeSportCircleFragment extends BaseFragment implements
		OnClickListener {

	private ListView mListViewCircle;
	private ViewPager mViewPager;
	private LinearLayout mLinearLayoutIndicator;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayoutAllCircle;// 全部热门圈子
	private ChooseSportPopup mChooseSportPopup;
	private ImageView mImageViewIcon;

	/**
	 * Set only when the fragment is first created; after a state restore it stays null, and
	 * successData then skips passing topics to it.
	 */
	private PlaceholderFragment mPlaceholderFragment;

	private View mView;
	private ImageLoader loader;
	/**
	 * Replaced by the reply's group list in successData; ListView item clicks index into it by
	 * position.
	 */
	private List<CircleListEntry> mListCircle = new ArrayList<CircleListEntry>();
	/**
	 * Replaced by the ad reply; its size sets the number of dots and pages and the point where num
	 * wraps.
	 */
	private List<HomeDataAdEntry> mListAd = new ArrayList<HomeDataAdEntry>();

	/**
	 * One dot per ad, in the same order as mListAd.
	 */
	private ImageView[] indicator_imgs; // 底部小点图片
	private HomeSportCircleCircleAdapter mCircleAdapter;
	private HomePagerAdapter adapter;
	/**
	 * Pages built in init, one ImageView per ad, handed to the pager adapter.
	 */
	private ArrayList<View> view = new ArrayList<View>();
	/**
	 * Current banner page, shared by the timer and the page listener; the timer keeps it in the
	 * range 0 to mListAd.size() - 1.
	 */
	private int num = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_sport_quan, null);
		InitView();
		// The child fragment manager brings PlaceholderFragment back by itself after a state
		// restore, so it is added only on a fresh start, which keeps a second copy out of the
		// frame layout.
		if (savedInstanceState == null) {
			mPlaceholderFragment = new PlaceholderFragment();
			getChildFragmentManager().beginTransaction()
					.add(R.id.fragment_soprt_quan_framelayout,
							mPlaceholderFragment).commit();
		}
		// InitView must run first, because RegisterListener and the request callbacks use the
		// views it looks up.
		InitData();
		RegisterListener();
		return mView;
	}

	private void RegisterListener() {
		mLinearLayoutAllCircle.setOnClickListener(this);
		mImageViewIcon.setOnClickListener(this);
		mListViewCircle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent mIntent = new Intent(getActivity(),
						HotCircleContentDetailsActivity.class);
				// The circle's group id is sent under the extra key course_id.
				mIntent.putExtra("course_id",
						mListCircle.get(position).getGroup_id());
				startActivity(mIntent);
			}
		});
		mViewPager.setOnPageChangeListener(new MyListener());
	}

	//自定义监听器
		class MyListener implements OnPageChangeListener {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {


				// Store the real page so the timer's next step starts from the page the user
				// swiped to.
				num=arg0;

				// Map the page to a dot: with 3 ads, page 4 gives 4 % 3 = 1, the second dot.
				arg0 = arg0 % mListAd.size();

				// Clear every dot, then mark only the selected one.
				for (int i = 0; i < indicator_imgs.length; i++) {
					indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
				}
				indicator_imgs[arg0]
						.setBackgroundResource(R.drawable.point_select);

			}
		}

	
	/**
	 * Carries the timer; the runnable reposts itself here.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposting first keeps the 3-second cycle going until onDestroyView removes it.
			mHandler.postDelayed(this, 3000);
			num++;
			// Wrap back to the first page: with 3 ads, num runs 1, 2, 0, 1.
			if (num == mListAd.size()) {
				num = 0;
			}
			// The page index travels as the message's what field, and viewHandler turns the pager
			// to it on the main thread.
			viewHandler.sendEmptyMessage(num);
		}
	};
	private final Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroyView() {
		// Stop the cycle and drop any queued page message, so neither touches mViewPager after the
		// view is gone.
		mHandler.removeCallbacks(mRunnable);
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	private void InitView() {
		mListViewCircle = (ListView) mView
				.findViewById(R.id.fragment_soprt_quan_circle_listview);
		mViewPager = (ViewPager) mView
				.findViewById(R.id.fragment_soprt_quan_viewPager);
		mLinearLayoutIndicator = (LinearLayout) mView
				.findViewById(R.id.fragment_soprt_quan_indicator_lin);
		mProgressBar = (ProgressBar) mView
				.findViewById(R.id.fragment_soprt_quan_indicator_progressBar);
		mLinearLayoutAllCircle = (LinearLayout) mView
				.findViewById(R.id.fragment_soprt_quan_indicator_all_circle);
		mImageViewIcon = (ImageView) mView
				.findViewById(R.id.fragment_soprt_quan_icon);
	}

	private void InitData() {
		loader = ImageLoader.getInstance();
		RequestInitData();
		InitRequestADData();

	}

	private void InitRequestADData() {
		// The application context is taken on the calling thread, before the task runs.
		final Context appContext = getActivity().getApplicationContext();
		((HomeFragmentActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {

							RequestHomeADEntry requestHomeList = Weltelor
									.getInstance(appContext)
									.RequestHomeADList();
							// Runs on the background thread; successAD posts its own UI work.
							successAD(requestHomeList);
						} catch (final WeltelorException e) {

							// Any WeltelorException becomes a toast showing the Result's message.
							failFilter(e.getResult());
						}
					}
				});

	}

	// 初始化广告栏
	private void successAD(final RequestHomeADEntry requestHomeList) {
		((HomeFragmentActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// A reply with no data list shows a failure toast; the banner stays empty and no
				// timer starts.
				if (requestHomeList.getData() != null) {
					mListAd = requestHomeList.getData();
					initIndicator();
					init();
					// The first step comes after 2 seconds, then every 3 seconds from mRunnable
					// itself.
					mHandler.postDelayed(mRunnable, 2000);
				} else {
					MyToast.ShowToast(getActivity(), "获取数据失败!");
				}
			}
		});

	}

	// 初始化指示器
	private void initIndicator() {
		indicator_imgs = new ImageView[mListAd.size()];

		for (int i = 0; i < mListAd.size(); i++) {
			ImageView imgView = new ImageView(getActivity());
			// Sizes are in pixels: a 10 by 10 dot with 7 px left and right and 10 px top and
			// bottom.
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			if (i == 0) {
				// 默认选中第一张图片
				indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
			}
			mLinearLayoutIndicator.addView(indicator_imgs[i]);
		}
	}

	private void init() {
		adapter = new HomePagerAdapter();
		mViewPager.setAdapter(adapter);

		for (int i = 0; i < mListAd.size(); i++) {
			ImageView im = new ImageView(getActivity());
			im.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			im.setScaleType(ScaleType.FIT_XY);
			// Added in mListAd order, so page i shows ad i and matches dot i.
			view.add(im);

			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// All images share one progress bar: any load start shows it, and any end (success,
			// failure or cancel) hides it.
			loader.displayImage(mListAd.get(i).getImg_url(), im,
					ImageManager.OPTIONS, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							mProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							mProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							mProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							mProgressBar.setVisibility(View.GONE);
						}
					});
		}
		// The adapter was set on the pager before the loop; the finished page list is passed to it
		// only here, once every page is built.
		adapter.changData(view);
	}

	// 初始化热门数据
	private void RequestInitData() {
		((HomeFragmentActivity) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {

							RequestHotSportListEntry requestUpdataAppCode = Weltelor
									.getInstance(
											getActivity()
													.getApplicationContext())
									.RequestHotSportList();
							// The reply goes to successData, which switches to the UI thread.
							successData(requestUpdataAppCode);
						} catch (final WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});
	}

	private void successData(final RequestHotSportListEntry requestUpdataAppCode) {
		((HomeFragmentActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {

				// The group list feeds the circle ListView, and the group_item list feeds the
				// drawer's topic list.
				mListCircle = requestUpdataAppCode.getData().getGroup();

				if (mPlaceholderFragment != null)
					mPlaceholderFragment.SetList(requestUpdataAppCode.getData()
							.getGroup_item());

				// A null or empty group list leaves the earlier adapter in place.
				if (mListCircle != null && mListCircle.size() > 0) {
					mCircleAdapter = new HomeSportCircleCircleAdapter(
							mListCircle, getActivity());
					mListViewCircle.setAdapter(mCircleAdapter);
				}
			}
		});
	}

	private void failFilter(final Result result) {
		((HomeFragmentActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity())
						.toString());
			}
		});
	}

	/**
	 * Handles taps inside the choose-sport popup; each known item opens its activity and then
	 * closes the popup.
	 */
	private OnClickListener ChooseClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.popupwindow_choose_sport_cirle:// 动动圈
				startActivity(new Intent(getActivity(), MyCircleActivity.class));
				mChooseSportPopup.dismiss();
				break;
			case R.id.popupwindow_choose_sport_topic:// 动动话题
				startActivity(new Intent(getActivity(), MyTopicActivity.class));
				mChooseSportPopup.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_soprt_quan_icon:
			// A new popup is built on every icon tap and shown anchored below the icon.
			mChooseSportPopup = new ChooseSportPopup(getActivity(),
					ChooseClick);
			mChooseSportPopup.showAsDropDown(mImageViewIcon);
			break;
		case R.id.fragment_soprt_quan_indicator_all_circle:// 全部热门圈子列表
			startActivity(new Intent(getActivity(),
					HotCircleContentListActivity.class));
			break;

		default:
			break;
		}
	}

}
