/*
 * Builds the home screen: a banner carousel, six news tiles, five course tiles, grids of venues
 * and coaches, and an app update check. onCreateView binds the views, sizes the tiles from the
 * screen width, and, when a network is present, queues six background requests through the host
 * activity's executeRequest. Each success method hops to the UI thread through ui() to fill its
 * section, and all but the news request report failures through failFilter as a toast. The
 * downloaded lists stay in fields so onClick and the grid listeners can map a tapped tile to a
 * detail screen. The carousel advances from a self-reposting runnable and a message handler that
 * share the page index num with the page listener.
 */
package com.weltelor.ui.home;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomePagerAdapter;
import com.weltelor.adapter.HomeShowCoachGridAdapter;
import com.weltelor.adapter.HomeShowVenueGridAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.HomeDataAdEntry;
import com.weltelor.entry.HomeDataCoachEntry;
import com.weltelor.entry.HomeDataCourseEntry;
import com.weltelor.entry.HomeHotDoingEntry;
import com.weltelor.entry.HomeHotVenueEntry;
import com.weltelor.entry.RequestHomeADEntry;
import com.weltelor.entry.RequestHomeCoachEntry;
import com.weltelor.entry.RequestHomeCourseEntry;
import com.weltelor.entry.RequestHomeHotDoingEntry;
import com.weltelor.entry.RequestHomeHotVenueEntry;
import com.weltelor.entry.RequestUpdataApp;
import com.weltelor.entry.UpdataCodeEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.service.UpdataService;
import com.weltelor.ui.AllSport.AllSportActivity;
import com.weltelor.ui.activity.ChooseSport.ChooseSportActivity;
import com.weltelor.ui.activity.HomeWebActivity;
import com.weltelor.ui.activity.RegisterMovementActivity;
import com.weltelor.ui.activity.SearchActivity;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.MyToast;
import com.weltelor.views.NoScrollGridView;
import com.weltelor.views.UpDataAppPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Works only inside HomeFragmentActivity: onCreateView and every request and UI hop cast
 * getActivity() to it and call its executeRequest and ui methods, so attaching this fragment to
 * another activity fails with a ClassCastException.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    /**
     * Cached host activity, handed to the venue and coach grid adapters when they are built.
     */
    private HomeFragmentActivity mActivity;
    private ViewPager viewPager;
    /**
     * One dot per ad, built in initIndicator; onPageSelected resets every dot to point_normal and
     * then marks the current one point_select.
     */
    private ImageView[] indicator_imgs;
    private HomePagerAdapter adapter;
    /**
     * Current carousel page. onPageSelected writes it on a swipe and mRunnable writes it on each
     * automatic step, so the timer carries on from whatever page the user left showing.
     */
    private int num = 0;
    /**
     * Pages handed to HomePagerAdapter through changData; init appends one ImageView per ad.
     */
    private ArrayList<View> view = new ArrayList<View>();
    /**
     * 元素位置布局
     */
    private int mItemWidth;

    private NoScrollGridView mGridViewCoach;
    private NoScrollGridView mGridViewVenue;
    private ImageView mCourseItemFirst;
    private ImageView mCourseItemSecond;
    private ImageView mCourseItemThree;
    private ImageView mCourseItemFour;
    private ImageView mCourseItemFive;
    /**
     * Replaced as a whole by successCoach; the coach grid click listener indexes into it by
     * position, so it must stay the list the current adapter was built from.
     */
    private List<HomeDataCoachEntry> mListCoach = new ArrayList<HomeDataCoachEntry>();
    /**
     * Ads from the banner request; its size sets the number of pages and dots and the point where
     * the automatic step wraps back to 0.
     */
    private List<HomeDataAdEntry> mListAd = new ArrayList<HomeDataAdEntry>();
    /**
     * Kept even when the response holds fewer than five entries, so each course case in onClick
     * checks the index against the size first.
     */
    private List<HomeDataCourseEntry> mListCoursedata = new ArrayList<HomeDataCourseEntry>();
    /**
     * Replaced as a whole by successVenue and read by position in the venue grid click listener.
     */
    private List<HomeHotVenueEntry> mListVenueEntries = new ArrayList<HomeHotVenueEntry>();
    private HomeShowCoachGridAdapter fourGridAdapter;
    private HomeShowVenueGridAdapter mHomeShowVenueGridAdapter;
    /**
     * News tile data; onClick reads type and cid from it for each of the six tiles.
     */
    private List<HomeHotDoingEntry> mHomeHotDoingEntryList = new ArrayList<HomeHotDoingEntry>();

    /**
     * Tile size unit: one fortieth of the screen width, rounded down by integer division. On a
     * screen 1080 pixels wide it is 27, so kuai * 23 gives 621 pixels.
     */
    private int kuai;
    /**
     * Gap in pixels around tiles; margin / 2 is 3 and margin / 2 + 1 is 4, used on the inner edges
     * between neighbouring tiles.
     */
    private int margin = 6;
    private LinearLayout mLinearLayout;
    /**
     * Shown while a banner image loads and hidden when any load finishes, fails or is cancelled.
     */
    private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayoutSearch;

    /**
     * 找教练item
     **/
    private LinearLayout mLinearLayoutItemCourse;
    /**
     * 全部运动的item
     **/
    private LinearLayout mLinearLayoutAllSport;
    /**
     * 运动圈item
     **/
    private LinearLayout mLinearLayoutSportCircle;
    /**
     * 免费体验的item
     **/
    private LinearLayout mLinearLayoutFreeExperience;
    /**
     * 更多 动态的
     **/
    private LinearLayout mLinearLayoutDoingMore;
    /**
     * 更多 课程的
     **/
    private LinearLayout mLinearLayoutCourseMore;
    /**
     * 更多 场馆的
     **/
    private LinearLayout mLinearLayoutVenueMore;
    /**
     * 更多 教练的
     **/
    private LinearLayout mLinearLayoutCoachMore;

    /**
     * 快讯
     **/
    private ImageView childImgFirst;
    private ImageView childImgSecond;
    private ImageView childImgThree;
    private ImageView childImgFour;
    private ImageView childImgFive;
    private ImageView childImgSix;
    /**
     * Image loader singleton kept for the banner images in init; the other sections call
     * ImageLoader.getInstance() directly.
     */
    private ImageLoader loader;
    private UpDataAppPopupWindow mDataAppPopupWindow;
    /**
     * APK address from the latest update response. It is stored before the version comparison and
     * read in onServiceConnected, so it must be set before the update service binds.
     */
    private String mStringUrl;
    /**
     * Stored user record; re-queried whenever login may have changed it.
     */
    private UserEntry mUserEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_show_fragment, null);
        mActivity = (HomeFragmentActivity) getActivity();
        // Width is read before kuai is derived, and kuai must be set before InitData, because the
        // tile layout methods there read it.
        mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
        kuai = mItemWidth / 40;
        // Initview has to run first: InitData and registerListener both dereference the view
        // fields it assigns.
        Initview();
        InitData();
        registerListener();
        return mView;
    }

    /**
     * All tiles, shortcut items and more-links share this fragment's onClick, which dispatches on
     * view id; the pager and the two grids get their own listeners.
     */
    private void registerListener() {
        mRelativeLayoutSearch.setOnClickListener(this);
        mLinearLayoutItemCourse.setOnClickListener(this);
        mLinearLayoutAllSport.setOnClickListener(this);
        mLinearLayoutSportCircle.setOnClickListener(this);
        mLinearLayoutFreeExperience.setOnClickListener(this);
        mCourseItemFirst.setOnClickListener(this);
        mCourseItemSecond.setOnClickListener(this);
        mCourseItemThree.setOnClickListener(this);
        mCourseItemFour.setOnClickListener(this);
        mCourseItemFive.setOnClickListener(this);
        mLinearLayoutDoingMore.setOnClickListener(this);
        mLinearLayoutCourseMore.setOnClickListener(this);
        mLinearLayoutVenueMore.setOnClickListener(this);
        mLinearLayoutCoachMore.setOnClickListener(this);
        childImgFirst.setOnClickListener(this);
        childImgSecond.setOnClickListener(this);
        childImgThree.setOnClickListener(this);
        childImgFour.setOnClickListener(this);
        childImgFive.setOnClickListener(this);
        childImgSix.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new MyListener());
        mGridViewVenue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntentVenue = new Intent(getActivity(), VenueDetailsActivity.class);
                // Position i indexes mListVenueEntries, the list the venue adapter was built from
                // in successVenue; the id is converted to a String and sent under venue_id.
                mIntentVenue.putExtra("venue_id", new StringBuilder().append(mListVenueEntries.get(i).getId()).toString());
                startActivity(mIntentVenue);
            }
        });
        mGridViewCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent = new Intent(getActivity(), CoachDetailsActivity.class);
                // Same pattern as the venue grid: position i picks the coach from mListCoach, and
                // its id goes out as a String under coach_id.
                mIntent.putExtra("coach_id", new StringBuilder().append(mListCoach.get(i).getId()).toString());
                startActivity(mIntent);
            }
        });
    }

    /**
     * 初始化View
     */
    private void Initview() {
        viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mRelativeLayoutSearch = (RelativeLayout) mView.findViewById(R.id.home_show_search_rl);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.home_show_indicator_lin);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.home_show_indicator_progressBar);
        childImgFirst = (ImageView) mView.findViewById(R.id.item_home_list_content_first);
        childImgSecond = (ImageView) mView.findViewById(R.id.item_home_list_content_second);
        childImgThree = (ImageView) mView.findViewById(R.id.item_home_list_content_three);
        childImgFour = (ImageView) mView.findViewById(R.id.item_home_list_content_four);
        childImgFive = (ImageView) mView.findViewById(R.id.item_home_list_content_five);
        childImgSix = (ImageView) mView.findViewById(R.id.item_home_list_content_six);
        mCourseItemFirst = (ImageView) mView.findViewById(R.id.home_show_content_course_item_first);
        mCourseItemSecond = (ImageView) mView.findViewById(R.id.home_show_content_course_item_second);
        mCourseItemThree = (ImageView) mView.findViewById(R.id.home_show_content_course_item_three);
        mCourseItemFour = (ImageView) mView.findViewById(R.id.home_show_content_course_item_four);
        mCourseItemFive = (ImageView) mView.findViewById(R.id.home_show_content_course_item_five);
        mGridViewVenue = (NoScrollGridView) mView.findViewById(R.id.home_show_venue_item_grid);
        // Both grids are filled later by the coach and venue success methods; until then they have
        // no adapter.
        mGridViewCoach = (NoScrollGridView) mView.findViewById(R.id.home_show_coach_item_grid);
        /**图标点击**/
        mLinearLayoutItemCourse = (LinearLayout) mView.findViewById(R.id.home_show_item_course_lin);
        mLinearLayoutAllSport = (LinearLayout) mView.findViewById(R.id.home_show_item_all_sport_lin);
        mLinearLayoutSportCircle = (LinearLayout) mView.findViewById(R.id.home_show_item_sport_circle_lin);
        mLinearLayoutFreeExperience = (LinearLayout) mView.findViewById(R.id.home_show_item_sport_free_experience_lin);
        /**更多**/
        mLinearLayoutDoingMore = (LinearLayout) mView.findViewById(R.id.home_show_doing_more);
        mLinearLayoutCourseMore = (LinearLayout) mView.findViewById(R.id.home_show_course_more);
        mLinearLayoutVenueMore = (LinearLayout) mView.findViewById(R.id.home_show_venue_more);
        mLinearLayoutCoachMore = (LinearLayout) mView.findViewById(R.id.home_show_coach_more);
    }

    /**
     * 加载数据
     */
    private void InitData() {
        // Only the banner images use this cached loader.
        loader = ImageLoader.getInstance();
        // Read once here; the free-experience click and onActivityResult query the user again,
        // since a login can change it.
        mUserEntry = UserManager.get(getActivity()).query();
        // Without a connection no request is queued and only a toast is shown; nothing in this
        // class retries, so the sections stay empty.
        if (!NetWorkUtils.checkNetworkConnection(getActivity())) {
            MyToast.ShowToast(getActivity(), "请连接网络");
        } else {
            // Each call only queues a background task; every result is applied on its own through
            // a success method on the UI thread, so no section depends on another having loaded.
            RequestNewCode();
            InitRequestADData();
            initRequestNewDoing();
            InitRequestCoachsData();
            initRequestVenueData();
            InitRequestCourseData();
        }
        // Tile sizes are set whether or not the requests ran, so the empty tiles still keep their
        // grid shape.
        setLineFirstContent();
        SetLineSecondContent();
    }

    /**
     * 运动快讯新接口
     */
    private void initRequestNewDoing() {
        ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // A failure here only prints the stack trace; no toast is shown, unlike the
                    // other five requests.
                    successDoing(Weltelor.getInstance(getActivity().getApplicationContext()).RequestHomeDoingList());
                } catch (WeltelorException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void successDoing(final RequestHomeHotDoingEntry requestHomeHotDoingEntry) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                // Stored before the size check, so a list of one to five items still lets onClick
                // open those tiles even though no images are shown.
                mHomeHotDoingEntryList = requestHomeHotDoingEntry.getData();
                // Needs at least six entries, one per tile; null data or five or fewer items only
                // shows a toast. With six items, indexes 0 to 5 fill childImgFirst through
                // childImgSix.
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 5) {
                    ImageLoader.getInstance().displayImage(mHomeHotDoingEntryList.get(0).getImg_url(), childImgFirst, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mHomeHotDoingEntryList.get(1).getImg_url(), childImgSecond, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mHomeHotDoingEntryList.get(2).getImg_url(), childImgThree, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mHomeHotDoingEntryList.get(3).getImg_url(), childImgFour, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mHomeHotDoingEntryList.get(4).getImg_url(), childImgFive, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mHomeHotDoingEntryList.get(5).getImg_url(), childImgSix, ImageManager.OPTIONS);

                } else {
                    MyToast.ShowToast(getActivity(), "获取数据失败!");
                }
            }
        });
    }

    /**
     * 初始化热门场馆数据
     */
    private void initRequestVenueData() {
        ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs on the background task; the result goes to successVenue, and a
                    // WeltelorException goes to failFilter with its Result.
                    successVenue(Weltelor.getInstance(getActivity().getApplicationContext()).RequestHomeVenueList());
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    /**
     * 成功场馆
     */
    private void successVenue(final RequestHomeHotVenueEntry requestHomeHotVenueEntry) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                // Null data keeps the previous list and adapter; otherwise a new adapter is built
                // on the fresh list and the screen width.
                if (requestHomeHotVenueEntry.getData() != null) {
                    mListVenueEntries = requestHomeHotVenueEntry.getData();
                    mHomeShowVenueGridAdapter = new HomeShowVenueGridAdapter(mListVenueEntries, mActivity, mItemWidth);
                    mGridViewVenue.setAdapter(mHomeShowVenueGridAdapter);
                } else {
                    MyToast.ShowToast(getActivity(), "获取数据失败!");
                }
            }
        });
    }

    /**
     * 设置首页第一行网格
     */
    private void setLineFirstContent() {
        // With kuai 27 the large tile is 437 by 707 pixels with margins 6, 6, 4, 6; its width plus
        // margins is 447, which leaves 633 of a 1080 width for the column beside it.
        childImgFirst.setLayoutParams(GetLayoutParams(kuai * 16 + 5, kuai * 26 + 5, margin, margin, margin / 2 + 1, margin));
        // Second and third tiles are 621 by 351 pixels each. Stacked with their top and bottom
        // margins (6 and 3, then 3 and 6) they take 720 pixels, close to the 719 taken by the
        // large tile and its margins.
        childImgSecond.setLayoutParams(GetLayoutParams(kuai * 23, kuai * 13, margin / 2, margin, margin, margin / 2));
        childImgThree.setLayoutParams(GetLayoutParams(kuai * 23, kuai * 13, margin / 2, margin / 2, margin, margin));
        // Bottom row of three tiles, each 351 by 432 pixels with kuai 27; margins 6+3, 3+3 and 3+6
        // bring the row to 1077 pixels, within the 1080 width. The last tile is 2 pixels shorter.
        childImgFour.setLayoutParams(GetLayoutParams(kuai * 13, kuai * 16, margin, 0, margin / 2, margin));
        childImgFive.setLayoutParams(GetLayoutParams(kuai * 13, kuai * 16, margin / 2, 0, margin / 2, margin));
        childImgSix.setLayoutParams(GetLayoutParams(kuai * 13, kuai * 16 - 2, margin / 2, 0, margin, margin));
    }

    /**
     * 设置首页第2行网格
     */
    private void SetLineSecondContent() {
        // First course tile uses the same size and margins as childImgFirst, 437 by 707 pixels at
        // kuai 27.
        mCourseItemFirst.setLayoutParams(GetLayoutParams(kuai * 16 + 5, kuai * 26 + 5, margin, margin, margin / 2 + 1, margin));
        // Second course tile is as wide as the second news tile, 621 pixels, but spans the full
        // height of the large tile, 707 pixels, in place of two stacked tiles.
        mCourseItemSecond.setLayoutParams(GetLayoutParams(kuai * 23, kuai * 26 + 5, margin / 2, margin, margin, margin));
        // The bottom three course tiles repeat the sizes and margins of the bottom news row.
        mCourseItemThree.setLayoutParams(GetLayoutParams(kuai * 13, kuai * 16, margin, 0, margin / 2, margin));
        mCourseItemFour.setLayoutParams(GetLayoutParams(kuai * 13, kuai * 16, margin / 2, 0, margin / 2, margin));
        mCourseItemFive.setLayoutParams(GetLayoutParams(kuai * 13, kuai * 16 - 2, margin / 2, 0, margin, margin));
    }

    /**
     * 规定格式
     *
     * @param witdh
     * @param height
     * @param marginLeft
     * @param marginTop
     * @param marginRight
     * @param marginBottom
     * @return
     */
    private LinearLayout.LayoutParams GetLayoutParams(int witdh, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Width and height are in pixels, and setMargins takes left, top, right and bottom in that
        // order.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(witdh, height);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return layoutParams;
    }

    private void RequestNewCode() {
        ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Fetches the latest version information; successUpData decides whether to
                    // prompt.
                    successUpData(Weltelor.getInstance(getActivity().getApplicationContext()).RequestUpdataAppCode());
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    private void successUpData(final RequestUpdataApp requestUpdataAppCode) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                UpdataCodeEntry data = requestUpdataAppCode.getData();
                if (data != null) {
                    // Saved even when no update is offered, so onNewIntent also has an address to
                    // pass to the service.
                    mStringUrl = data.getApk_url();
                    // Only a server version strictly greater than the installed version code
                    // triggers a prompt; an equal or lower version does nothing.
                    if (data.getVersion() > ConfigUntil.getCode(getActivity().getApplicationContext())) {
                        // upgrade equal to 1 shows the popup with the release notes on any network
                        // type; its OK button is handled by clickListenerUpdata.
                        if (1 == data.getUpgrade()) {
                            mDataAppPopupWindow = new UpDataAppPopupWindow(getActivity(), clickListenerUpdata, data.getUp_detail());
                            // The popup is anchored to the activity's home_show_main view at the
                            // bottom centre, so that view must exist in the host layout.
                            mDataAppPopupWindow.showAtLocation(getActivity().findViewById(R.id.home_show_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if (SharedPreferencesUtil.LoadWifiState(getActivity())) {
                            if (NetWorkUtils.checkNetworkWifi(getActivity())) {
                                showUpdateDialog();
                            }
                        }
                    }
                } else {
                    MyToast.ShowToast(getActivity(), "获取更新数据失败!");
                }
            }
        });
    }

    /**
     * Only the updata_app_ok view acts; any other id in the popup is ignored.
     */
    private View.OnClickListener clickListenerUpdata = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.updata_app_ok:
                    // startService keeps the download service running apart from the binding, and
                    // bindService with BIND_AUTO_CREATE delivers the binder to conn, which passes
                    // mStringUrl and starts the download.
                    Intent it = new Intent(getActivity(), UpdataService.class);
                    getActivity().startService(it);
                    getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载轮播的图片
     */
    private void InitRequestADData() {
        ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The ad list feeds the pager, the dots and the auto-advance timer through
                    // successAD.
                    successAD(Weltelor.getInstance(getActivity().getApplicationContext()).RequestHomeADList());
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    private void successAD(final RequestHomeADEntry requestHomeList) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                if (requestHomeList.getData() != null) {
                    mListAd = requestHomeList.getData();
                    // Dots are built before the pages and before the timer starts, so
                    // indicator_imgs already holds one entry per ad when onPageSelected first
                    // runs.
                    initIndicator();
                    init();
                    // Removing any pending runnable first stops a repeated ad response from
                    // running two advance loops at once; the first step comes after 2 seconds,
                    // later ones every 3 seconds.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 2000);
                } else {
                    MyToast.ShowToast(getActivity(), "获取数据失败!");
                }
            }
        });
    }

    /**
     * 获取推荐教练数据
     */
    private void InitRequestCoachsData() {
        ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Result goes to successCoach; failures go to failFilter.
                    successCoach(Weltelor.getInstance(getActivity().getApplicationContext()).RequestHomeCoachList());
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    private void successCoach(final RequestHomeCoachEntry getCaoch) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {

                // Null data keeps the old coach list and adapter; otherwise a new adapter replaces
                // the grid contents.
                if (getCaoch.getData() != null) {
                    mListCoach = getCaoch.getData();
                    fourGridAdapter = new HomeShowCoachGridAdapter(mListCoach, mActivity, mItemWidth);
                    mGridViewCoach.setAdapter(fourGridAdapter);
                } else {
                    MyToast.ShowToast(getActivity(), "获取数据失败!");
                }
            }
        });
    }

    /**
     * 推荐的课程
     */
    private void InitRequestCourseData() {
        ((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Result goes to successCourse; failures go to failFilter.
                    successCourse(Weltelor.getInstance(getActivity().getApplicationContext()).RequestHomeCourseList());
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    private void successCourse(final RequestHomeCourseEntry getCourses) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                mListCoursedata = getCourses.getData();
                // Needs at least five entries, one per course tile; null data or four or fewer
                // only shows a toast, but the list is already stored for onClick.
                if (mListCoursedata != null && mListCoursedata.size() > 4) {
                    ImageLoader.getInstance().displayImage(mListCoursedata.get(0).getImg_url(), mCourseItemFirst, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mListCoursedata.get(1).getImg_url(), mCourseItemSecond, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mListCoursedata.get(2).getImg_url(), mCourseItemThree, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mListCoursedata.get(3).getImg_url(), mCourseItemFour, ImageManager.OPTIONS);
                    ImageLoader.getInstance().displayImage(mListCoursedata.get(4).getImg_url(), mCourseItemFive, ImageManager.OPTIONS);
                } else {
                    MyToast.ShowToast(getActivity(), "获取数据失败!");
                }
            }
        });
    }

    /**
     * Called from background tasks, so the toast is posted to the UI thread; the message text
     * comes from the Result resolved against the activity.
     */
    private void failFilter(final Result result) {
        ((HomeFragmentActivity) getActivity()).ui(new Runnable() {
            @Override
            public void run() {
                MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.home_show_search_rl:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.home_show_item_course_lin:
                startActivity(new Intent(getActivity(), ChooseSportActivity.class));
                break;
            case R.id.home_show_item_all_sport_lin:
                Intent mIntent = new Intent(getActivity(), AllSportActivity.class);
                // chooseItem 0 is also sent by the doing-more and course-more links; the
                // sport-circle item sends 3, venue-more 1 and coach-more 2.
                mIntent.putExtra("chooseItem", 0);
                startActivity(mIntent);
                break;
            case R.id.home_show_item_sport_circle_lin:
                //运动圈
                Intent mIntentCircle = new Intent(getActivity(), AllSportActivity.class);
                mIntentCircle.putExtra("chooseItem", 3);
                startActivity(mIntentCircle);
                break;
            case R.id.home_show_item_sport_free_experience_lin:
                // Queried again because the user may have logged in or out since the view was
                // created.
                mUserEntry = UserManager.get(getActivity()).query();
                // Both the saved login flag and a stored user record are needed to reach the
                // registration screen; if either is missing, LoginActivity opens with request code
                // 1, which onActivityResult uses to reload the user.
                if (SharedPreferencesUtil.LoadLoginState(getActivity())) {
                    if (mUserEntry == null) {
                        Intent mIntentLog = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(mIntentLog, 1);
                    } else {
                        Intent mIntent1 = new Intent(getActivity(), RegisterMovementActivity.class);
                        startActivity(mIntent1);
                    }
                } else {
                    Intent mIntentLog = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(mIntentLog, 1);
                }
                break;
            case R.id.home_show_doing_more:
                Intent mIntentDoingMore = new Intent(getActivity(), AllSportActivity.class);
                mIntentDoingMore.putExtra("chooseItem", 0);
                startActivity(mIntentDoingMore);
                break;
            case R.id.item_home_list_content_first:
                // The size check lets a tap before the data arrives, or on a short list, do
                // nothing.
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 0) {
                    // TextUtils.equals accepts a null type; type "1" opens the course detail with
                    // cid, and any other value, null included, opens the coach detail with the
                    // same cid.
                    if (TextUtils.equals("1", mHomeHotDoingEntryList.get(0).getType())) {
                        startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                                putExtra("course_id", mHomeHotDoingEntryList.get(0).getCid()));
                    } else {
                        startActivity(new Intent(getActivity(), CoachDetailsActivity.class).
                                putExtra("coach_id", mHomeHotDoingEntryList.get(0).getCid()));
                    }
                }
                break;
            case R.id.item_home_list_content_second:
                // Same rule as the first tile, for index 1; the remaining cases repeat it for
                // indexes 2 to 5.
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 1) {
                    if (TextUtils.equals("1", mHomeHotDoingEntryList.get(1).getType())) {
                        startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                                putExtra("course_id", mHomeHotDoingEntryList.get(1).getCid()));
                    } else {
                        startActivity(new Intent(getActivity(), CoachDetailsActivity.class).
                                putExtra("coach_id", mHomeHotDoingEntryList.get(1).getCid()));
                    }
                }
                break;
            case R.id.item_home_list_content_three:
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 2) {
                    if (TextUtils.equals("1", mHomeHotDoingEntryList.get(2).getType())) {
                        startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                                putExtra("course_id", mHomeHotDoingEntryList.get(2).getCid()));
                    } else {
                        startActivity(new Intent(getActivity(), CoachDetailsActivity.class).
                                putExtra("coach_id", mHomeHotDoingEntryList.get(2).getCid()));
                    }
                }
                break;
            case R.id.item_home_list_content_four:
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 3) {
                    if (TextUtils.equals("1", mHomeHotDoingEntryList.get(3).getType())) {
                        startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                                putExtra("course_id", mHomeHotDoingEntryList.get(3).getCid()));
                    } else {
                        startActivity(new Intent(getActivity(), CoachDetailsActivity.class).
                                putExtra("coach_id", mHomeHotDoingEntryList.get(3).getCid()));
                    }
                }
                break;
            case R.id.item_home_list_content_five:
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 4) {
                    if (TextUtils.equals("1", mHomeHotDoingEntryList.get(4).getType())) {
                        startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                                putExtra("course_id", mHomeHotDoingEntryList.get(4).getCid()));
                    } else {
                        startActivity(new Intent(getActivity(), CoachDetailsActivity.class).
                                putExtra("coach_id", mHomeHotDoingEntryList.get(4).getCid()));
                    }
                }
                break;
            case R.id.item_home_list_content_six:
                // The sixth tile needs at least six entries before index 5 is read.
                if (mHomeHotDoingEntryList != null && mHomeHotDoingEntryList.size() > 5) {
                    if (TextUtils.equals("1", mHomeHotDoingEntryList.get(5).getType())) {
                        startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                                putExtra("course_id", mHomeHotDoingEntryList.get(5).getCid()));
                    } else {
                        startActivity(new Intent(getActivity(), CoachDetailsActivity.class).
                                putExtra("coach_id", mHomeHotDoingEntryList.get(5).getCid()));
                    }
                }
                break;
            case R.id.home_show_course_more:
                Intent mIntentCourseMore = new Intent(getActivity(), AllSportActivity.class);
                mIntentCourseMore.putExtra("chooseItem", 0);
                startActivity(mIntentCourseMore);
                break;
            case R.id.home_show_content_course_item_first:
                // Course tiles always open CourseDetailActivity with getCourses_id; each case
                // checks that the list holds that index.
                if (mListCoursedata != null && mListCoursedata.size() > 0) {
                    startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                            putExtra("course_id", mListCoursedata.get(0).getCourses_id()));
                }
                break;
            case R.id.home_show_content_course_item_second:
                if (mListCoursedata != null && mListCoursedata.size() > 1) {
                    startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                            putExtra("course_id", mListCoursedata.get(1).getCourses_id()));
                }
                break;
            case R.id.home_show_content_course_item_three:
                if (mListCoursedata != null && mListCoursedata.size() > 2) {
                    startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                            putExtra("course_id", mListCoursedata.get(2).getCourses_id()));
                }
                break;
            case R.id.home_show_content_course_item_four:
                if (mListCoursedata != null && mListCoursedata.size() > 3) {
                    startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                            putExtra("course_id", mListCoursedata.get(3).getCourses_id()));
                }
                break;
            case R.id.home_show_content_course_item_five:
                if (mListCoursedata != null && mListCoursedata.size() > 4) {
                    startActivity(new Intent(getActivity(), CourseDetailActivity.class).
                            putExtra("course_id", mListCoursedata.get(4).getCourses_id()));
                }
                break;
            case R.id.home_show_venue_more:
                Intent mIntentVenueMore = new Intent(getActivity(), AllSportActivity.class);
                // chooseItem 1 for the venue list.
                mIntentVenueMore.putExtra("chooseItem", 1);
                startActivity(mIntentVenueMore);
                break;
            case R.id.home_show_coach_more:
                Intent mIntentCoachMore = new Intent(getActivity(), AllSportActivity.class);
                // chooseItem 2 for the coach list.
                mIntentCoachMore.putExtra("chooseItem", 2);
                startActivity(mIntentCoachMore);
                break;
        }
    }

    /**
     * 准备指示器
     */
    private void initIndicator() {
        // Allocates one dot per ad; each is a 10-by-10-pixel ImageView with 7-pixel side and
        // 10-pixel vertical margins, and the first starts selected to match page 0.
        indicator_imgs = new ImageView[mListAd.size()];
        for (int i = 0; i < mListAd.size(); i++) {
            ImageView imgView = new ImageView(getActivity());
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
            params_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params_linear);
            indicator_imgs[i] = imgView;
            if (i == 0) {
                indicator_imgs[i].setBackgroundResource(R.drawable.point_select);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.point_normal);
            }
            // Dots are appended to mLinearLayout in ad order, so dot k matches page k.
            mLinearLayout.addView(indicator_imgs[i]);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // A fresh adapter is set before the pages exist; changData then hands it the complete page
        // list once the loop ends.
        adapter = new HomePagerAdapter();
        viewPager.setAdapter(adapter);
        for (int i = 0; i < mListAd.size(); i++) {
            final ImageView im = new ImageView(getActivity());
            im.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // FIT_XY stretches each banner to fill the page, whatever the image's aspect ratio.
            im.setScaleType(ImageView.ScaleType.FIT_XY);
            view.add(im);
            // A final copy of i is needed by the anonymous listener, so each page opens the URL of
            // its own ad in HomeWebActivity under web_url.
            final int index = i;
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntentWeb = new Intent(getActivity(), HomeWebActivity.class);
                    mIntentWeb.putExtra("web_url", mListAd.get(index).getUrl());
                    startActivity(mIntentWeb);
                }
            });
            // All pages share one progress bar, so with several ads it shows whichever load
            // callback arrived last.
            loader.displayImage(mListAd.get(i).getImg_url(), im, ImageManager.OPTIONS,
                    new ImageLoadingListener() {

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
        // Pages are handed over in the same order as mListAd, keeping page index, dot index and ad
        // index aligned.
        adapter.changData(view);
    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Syncing num with a swipe makes the next timer step continue from the selected page.
            num = arg0;
            // With three ads, page 4 maps to dot 1. Every dot is reset before the current one is
            // marked, so exactly one stays selected.
            int pageIndex = arg0 % mListAd.size();
            for (int k = 0; k < indicator_imgs.length; k++) {
                indicator_imgs[k].setBackgroundResource(R.drawable.point_normal);
            }
            indicator_imgs[pageIndex].setBackgroundResource(R.drawable.point_select);
        }
    }

    private Handler mHandler = new Handler();
    /**
     * Reposts itself before doing anything else, so the loop keeps running every 3000 ms until
     * successAD or onDestroyView removes it. Example with three ads: num 2 becomes 3, equals the
     * size, wraps to 0, and page 0 is requested.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRunnable, 3000);
            num++;
            if (num == mListAd.size()) {
                num = 0;
            }
            // The page change goes through viewHandler as a message whose what field is the target
            // page index.
            viewHandler.sendEmptyMessage(num);
        }
    };

    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves the pager to the index carried in what, which then fires onPageSelected and
            // updates the dots.
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * 弹出框更新Dialog
     */
    private void showUpdateDialog() {
        // Wi-Fi update prompt. Confirming starts and binds the update service the same way as the
        // popup's OK button; cancelling closes the dialog and records nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("检测到新版本");
        builder.setMessage("是否下载更新?");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(getActivity(), UpdataService.class);
                getActivity().startService(it);
                getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Set when the update service connects; stays null until then.
     */
    private UpdataService.DownloadBinder binder;
    /**
     * Shared by the popup, the dialog and onNewIntent, so every start path ends in the same URL
     * handoff and download start.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取服务的操作对象
            binder = (UpdataService.DownloadBinder) service;
            // The URL is handed over before start is called, using the address stored by
            // successUpData.
            binder.SetUrl(mStringUrl);
            binder.start();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts and binds the update service for every new intent delivered here, through the
        // same conn and the stored mStringUrl.
        Intent it = new Intent(getActivity(), UpdataService.class);
        getActivity().startService(it);
        getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        // Stops the auto-advance loop, which otherwise keeps reposting itself after the view is
        // gone.
        mHandler.removeCallbacks(mRunnable);
        // A null token clears every queued page-change message, so none reaches viewPager after
        // the view is destroyed.
        viewHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from both login launches in the free-experience click; the user is
        // reloaded whatever resultCode was returned.
        switch (requestCode) {
            case 1:
                mUserEntry = UserManager.get(getActivity()).query();
                break;
        }
    }
}
