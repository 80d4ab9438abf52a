/*
 * Shows a sports-circle screen with a list of circles and an auto-advancing banner of ad images,
 * both filled by background requests. onCreateView inflates the layout, sizes a loading dialog to
 * a third of the screen width, and adds a placeholder child fragment on first creation. It then
 * starts both requests and wires the listeners. Each request runs on the host activity's executor
 * and returns to the UI thread through the activity's ui method, and both share one failure path
 * that shows a toast and dismisses the dialog. The counter num is shared by the timed carousel
 * runnable and the page-change listener, which keeps the auto-advance and the indicator dots in
 * step.
 */
package com.weltelor.ui.AllSport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weltelor.ui.activity.SportTopic.HotTopicDetalsActivity;
import com.weltelor.ui.activity.mycircle.MyCircleActivity;
import com.weltelor.ui.activity.mytopic.MyTopicActivity;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.home.PlaceholderFragment;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.ChooseSportPopup;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by AllSportActivity, because every request and every UI hop casts getActivity()
 * to it; any other host throws ClassCastException.
 */
public class FragmentSportCircle extends BaseFragment implements View.OnClickListener,
    AllSportActivity.OnSearhTextChange {

  private View mView;
  private ListView mListViewCircle;
  private ViewPager mViewPager;
  private LinearLayout mLinearLayoutIndicator;
  private ProgressBar mProgressBar;
  /**
   * Replaced wholesale by the circle response, and item clicks index straight into it, so it must
   * stay the same list the adapter was built from.
   */
  private List<CircleListEntry> mListCircle = new ArrayList<CircleListEntry>();
  private HomeSportCircleCircleAdapter mCircleAdapter;
  private PlaceholderFragment mPlaceholderFragment;
  private ImageLoader loader;
  /**
   * Drives the pager pages, the indicator dots and the carousel wrap point, all by its size.
   */
  private List<HomeDataAdEntry> mListAd = new ArrayList<HomeDataAdEntry>();

  private HomePagerAdapter adapter;
  /**
   * Holds one ImageView per ad, in ad order, so a pager position equals an ad index.
   */
  private ArrayList<View> view = new ArrayList<View>();

  /**
   * Screen width in pixels; for example, 1080 gives a 360 by 360 loading dialog.
   */
  private int mItemWidth;

  private ChooseSportPopup mChooseSportPopup;
  private MyLoadingDialog myLoadingDialog;
  private LinearLayout mLinearLayoutAllCircle;

  private ImageView mImageViewIcon;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.fragment_sport_quan, null);
    InitView();
    mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
    myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
        mItemWidth / 3);
    // Only a fresh creation builds the placeholder. After recreation the child manager restores
    // it, but mPlaceholderFragment stays null, so successData then skips SetList.
    if (savedInstanceState == null) {
      mPlaceholderFragment = new PlaceholderFragment();
      getChildFragmentManager().beginTransaction()
          .add(R.id.fragment_soprt_quan_framelayout, mPlaceholderFragment).commit();

    }
    // Must run after InitView and after the dialog exists, because RequestInitData shows the
    // dialog at once and the callbacks touch the views.
    InitData();
    RegisterListener();
    return mView;
  }

  private void RegisterListener() {
    mLinearLayoutAllCircle.setOnClickListener(this);
    mImageViewIcon.setOnClickListener(this);
    mListViewCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position,
          long id) {
        Intent mIntent = new Intent(getActivity(),
            HotCircleContentDetailsActivity.class);
        // The circle's group id goes under the "course_id" key, which is the same key the ad
        // banner uses for circle details.
        mIntent.putExtra("course_id", mListCircle.get(position).getGroup_id());
        startActivity(mIntent);
      }
    });
    mViewPager.setOnPageChangeListener(new MyListener());
  }

  private void InitView() {
    mListViewCircle = (ListView) mView
        .findViewById(R.id.fragment_soprt_quan_circle_listview);
    mViewPager = (ViewPager) mView.findViewById(R.id.fragment_soprt_quan_viewPager);
    mLinearLayoutIndicator = (LinearLayout) mView
        .findViewById(R.id.fragment_soprt_quan_indicator_lin);
    mProgressBar = (ProgressBar) mView.findViewById(R.id.fragment_soprt_quan_indicator_progressBar);
    mLinearLayoutAllCircle = (LinearLayout) mView.findViewById(R.id.fragment_soprt_quan_indicator_all_circle);
    mImageViewIcon = (ImageView) mView.findViewById(R.id.fragment_soprt_quan_icon);
  }

  private void InitData() {
    loader = ImageLoader.getInstance();
    RequestInitData();
    InitRequestADData();
  }

  private void InitRequestADData() {
    ((AllSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        // The background task may run after the fragment has detached, and it then returns without
        // reporting anything.
        if (getActivity() == null) {
          return;
        }
        try {
          successAD(Weltelor.getInstance(getActivity().getApplicationContext())
              .RequestCircleADList());
        } catch (WeltelorException e) {
          failFilter(e.getResult());
        }
      }
    });
  }

  private void successAD(final RequestHomeADEntry requestHomeList) {
    if (getActivity() == null) {
      return;
    }
    ((AllSportActivity) getActivity()).ui(new Runnable() {
      @Override
      public void run() {
        if (getActivity() == null) {
          return;
        }
        // Null data only shows a toast, so no dots or pages are built and the carousel never
        // starts.
        if (requestHomeList.getData() != null) {
          mListAd = requestHomeList.getData();
          initIndicator();
          init();
          // The first advance comes after 2 seconds, and from then on mRunnable schedules itself.
          mHandler.postDelayed(mRunnable, 2000);
        } else {
          MyToast.ShowToast(getActivity(), "获取数据失败!");
        }

      }
    });
  }

  private void initIndicator() {
    // Adds one 10 by 10 pixel dot per ad with 7 pixel side margins and 10 pixel top and bottom
    // margins, and only the first dot starts selected.
    indicator_imgs = new ImageView[mListAd.size()];
    // 循环加入点点图片组
    for (int i = 0; i < mListAd.size(); i++) {
      ImageView imgView = new ImageView(getActivity());
      LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10,
          10);
      params_linear.setMargins(7, 10, 7, 10);
      imgView.setLayoutParams(params_linear);
      indicator_imgs[i] = imgView;
      if (i == 0) {
        indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
      } else {
        indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
      }

      mLinearLayoutIndicator.addView(indicator_imgs[i]);
    }
  }

  private void init() {
    // The adapter is attached while still empty, and changData fills it after the loop has built
    // every page.
    adapter = new HomePagerAdapter();
    mViewPager.setAdapter(adapter);
    for (int i = 0; i < mListAd.size(); i++) {
      ImageView im = new ImageView(getActivity());
      im.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      im.setScaleType(ImageView.ScaleType.FIT_XY);
      view.add(im);
      // A final copy of the loop index, so each click listener reads its own ad.
      final int index=i;
      im.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The target type is parsed as an integer: 1 opens a venue, 2 a coach, 3 a course, 4
          // circle details and 5 a topic, and any other value does nothing. A non-numeric type
          // makes parseInt throw.
          switch (Integer.parseInt(mListAd.get(index).getTarget_type())) {
          case 1:
            Intent mIntentVenue=new Intent(getActivity(),VenueDetailsActivity.class);
            mIntentVenue.putExtra("venue_id", mListAd.get(index).getTarget_id());
            startActivity(mIntentVenue);
            break;
          case 2:
            Intent mIntent=new Intent(getActivity(),CoachDetailsActivity.class);
            mIntent.putExtra("coach_id", mListAd.get(index).getTarget_id()+"");
            startActivity(mIntent);
            break;
          case 3:
            Intent mIntentCourse=new Intent(getActivity(),CourseDetailActivity.class);
            mIntentCourse.putExtra("course_id", mListAd.get(index).getTarget_id()+"");
            startActivity(mIntentCourse);
            break;
          case 4:
            Intent mIntentCircle=new Intent(getActivity(),HotCircleContentDetailsActivity.class);
            // Circle details receive the target id parsed to an int, while the coach, course and
            // topic screens get it as a string.
            mIntentCircle.putExtra("course_id", Integer.parseInt(mListAd.get(index).getTarget_id()));
            startActivity(mIntentCircle);
            break;
          case 5:
            Intent mIntentTopic=new Intent(getActivity(),HotTopicDetalsActivity.class);
            mIntentTopic.putExtra("item_id", mListAd.get(index).getTarget_id()+"");
            startActivity(mIntentTopic);
            break;
          default:
            break;
          }
          
          
        }
      });
      
      // Every image load toggles the one shared progress bar, so with several ads the last
      // callback to fire decides whether it shows.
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
            public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
              mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
              mProgressBar.setVisibility(View.GONE);
            }
          });
    }
    adapter.changData(view);
  }

  private void RequestInitData() {
    // The dialog opens before the request, and only successData or failFilter closes it.
    myLoadingDialog.ShowLoading();
    ((AllSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          successData(Weltelor.getInstance(getActivity().getApplicationContext())
              .RequestHotSportList());
        } catch (WeltelorException e) {
          failFilter(e.getResult());
        }
      }
    });
  }

  private void successData(final RequestHotSportListEntry requestUpdataAppCode) {
    ((AllSportActivity) getActivity()).ui(new Runnable() {
      @Override
      public void run() {
        // The group list feeds this fragment's ListView, and group_item feeds the placeholder
        // child fragment.
        mListCircle = requestUpdataAppCode.getData().getGroup();
        if (mPlaceholderFragment != null) {
          mPlaceholderFragment
              .SetList(requestUpdataAppCode.getData().getGroup_item());
        }
        // A null or empty group list keeps whatever adapter the ListView already had, which may be
        // none.
        if (mListCircle != null && mListCircle.size() > 0) {
          mCircleAdapter = new HomeSportCircleCircleAdapter(mListCircle, getActivity());
          mListViewCircle.setAdapter(mCircleAdapter);
        }
        // Dismissed whether or not the list had items.
        myLoadingDialog.DismissLoading();
      }
    });
  }

  /**
   * 接口调用失败的方法,提示错误信息并关闭加载框
   * 
   * @param result
   *          error信息包装类
   */
  private void failFilter(final Result result) {
    // Both requests share this path, so a failed ad request also closes the loading dialog opened
    // for the circle list.
    if (getActivity() == null) {
      return;
    }
    ((AllSportActivity) getActivity()).ui(new Runnable() {
      @Override
      public void run() {
        if (getActivity() == null) {
          return;
        }
        MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());
        myLoadingDialog.DismissLoading();
      }
    });
  }

  private ImageView[] indicator_imgs;
  private int num = 0;
  private Handler mHandler = new Handler();

  // 让图片循环轮播，数字限定了等待时间
  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      // This re-posts itself before doing any work, so the carousel keeps advancing every 3
      // seconds after the first 2-second delay. The callback is removed in onDestroyView.
      mHandler.postDelayed(mRunnable, 3000);
      // With 3 ads, num goes 1, then 2, then hits 3 and resets to 0, so the pager wraps back to
      // the first image.
      num++;
      if (num == mListAd.size()) {
        num = 0;
      }
      // The page index travels as the message's what, and viewHandler applies it to the pager.
      viewHandler.sendEmptyMessage(num);
    }
  };

  // 这段代码决定了执行UI操作
  private final Handler viewHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      mViewPager.setCurrentItem(msg.what);
      super.handleMessage(msg);
    }
  };

  // 图片切换事件监听
  class MyListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
      // Syncing num here means that after a manual swipe, the auto-advance continues from the page
      // the user chose.
      num = arg0;
      // Maps the position into the dot range. Pages match ads one to one, so with 3 ads, position
      // 2 gives 2 % 3 = 2.
      int i = arg0 % mListAd.size(); // 获得索引

      // 循环设置图片组，这样点点样式就能根据你图片的切换而改变，及时响应
      for (int j = 0; j < indicator_imgs.length; j++) {
        indicator_imgs[j].setBackgroundResource(R.drawable.point_normal);
      }
      indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
    }
  }

  /**
   * Search text changes from the host activity are ignored by this fragment.
   */
  @Override
  public void onTextChanged(int status, String mContent) {

  }

  @Override
  public void onDestroyView() {
    // Drops the pending carousel step and any queued page messages, so neither reaches the pager
    // after its view is gone.
    mHandler.removeCallbacks(mRunnable);
    viewHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  /**
   * Handles taps inside the choose-sport popup: each known item opens its screen and then
   * dismisses the popup.
   */
  private View.OnClickListener ChooseClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.popupwindow_choose_sport_cirle:
        startActivity(new Intent(getActivity(), MyCircleActivity.class));
        mChooseSportPopup.dismiss();
        break;
      case R.id.popupwindow_choose_sport_topic:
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
    case R.id.fragment_soprt_quan_indicator_all_circle:
      startActivity(new Intent(getActivity(), HotCircleContentListActivity.class));
      break;
    case R.id.fragment_soprt_quan_icon:
      // A new popup is built on each tap, anchored below the icon, and ChooseClick handles its
      // item clicks.
      mChooseSportPopup = new ChooseSportPopup(getActivity(), ChooseClick);
      mChooseSportPopup.showAsDropDown(mImageViewIcon);
    default:
      break;
    }

  }
}
