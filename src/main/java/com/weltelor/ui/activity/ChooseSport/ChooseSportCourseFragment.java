/*
 * Shows a paged list of sport courses with two drop-down filters in an ExpandTabView: sport type
 * on the left, and nearby distance, business circle or area in the middle. On creation it starts
 * three background requests for filter options and one for the first page of unfiltered courses.
 * Each response is handed back through mActivity.ui to fill a filter view or the list. Choosing a
 * filter resets to page 1 and switches to the filtered request built by postChoose. Refresh,
 * load-more and the no-data retry each pick the unfiltered or filtered request from whether
 * PostData and mStringType are empty, while mPagerNumber and ListViewState tell HandleData whether
 * to replace or append.
 */
package com.weltelor.ui.activity.ChooseSport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeCourseAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.AllSportEntry;
import com.weltelor.entry.ChooseSportTypeEntry;
import com.weltelor.entry.CoachType;
import com.weltelor.entry.CourseListEntry;
import com.weltelor.entry.RequestAllSport;
import com.weltelor.entry.RequestCoursesListEntry;
import com.weltelor.entry.RequestShDataEntry;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.entry.ShDataEntry;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.ExpandTabView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.weltelor.views.ViewLeft;
import com.weltelor.views.ViewMiddle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The keys 0, 1 and 2 of children match the indexes of mGroupNames, so ViewMiddle can pair each
 * group with its child list. mHashMapCourse is reused for both the unfiltered and the filtered
 * request.
 */
public class ChooseSportCourseFragment extends BaseFragment implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/** 视图view **/
	private View mView;
	/** 主页的Activity **/
	private ChooseSportActivity mActivity;
	/** ExpandTabView控件 **/
	private ExpandTabView expandTabView;
	/** 左分类 **/
	private ViewLeft viewLeft;
	/** 中间分类 **/
	private ViewMiddle viewMiddle;
	/** 用于二级联动 **/
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/** 获取活动类别 **/
	private List<AllSportEntry> mChooseSportTypeEntries = new ArrayList<AllSportEntry>();
	/** 获取商圈类别 **/
	private List<CoachType> mListCircle = new ArrayList<CoachType>();
	/** 获取区域类别 **/
	private List<ShDataEntry> mListArea = new ArrayList<ShDataEntry>();
	/** 附近总分组 **/
	private List<ChooseSportTypeEntry> mChooseSportGroup = new ArrayList<ChooseSportTypeEntry>();
	/** 与mChooseSportGroup对应的子类 **/
	private SparseArray<LinkedList<ChooseSportTypeEntry>> children = new SparseArray<LinkedList<ChooseSportTypeEntry>>();
	/** 当前页码 **/
	private int mPagerNumber = 1;
	/** 课程列表 **/
	private AutoListView mAutoListView;
	/** 获取的课程列表 **/
	private List<CourseListEntry> mListCourse = new ArrayList<CourseListEntry>();
	/** 请求的课程列表 **/
	private List<CourseListEntry> mRequsetListCourse = new ArrayList<CourseListEntry>();
	/** 屏幕宽度 **/
	private int mItemWidth;
	/** 自定义Dialog **/
	private MyLoadingDialog myLoadingDialog;
	/** post data **/
	private HashMap<String, String> mHashMapCourse = new HashMap<String, String>();
	/** Course适配器 **/
	private HomeCourseAdapter mCourseAdapter;
	/** Listview 的状态 (0 为刷新 1为加载更多) **/
	private int ListViewState;
	/** 没有数据时显示 **/
	private LinearLayout mLinearLayoutNoData;
	/** 分组名称 **/
	private String[] mGroupNames = { "附近", "商圈", "区域" };
	/** 距离 **/
	private String[] mNumbers = { "500", "1000", "2000", "5000" };
	/** Post String **/
	private String PostData = "";
	/** 定位返回的地址 **/
	private String mPostAddress;
	/** 点击子项返回的id **/
	private String mPostId;
	/** 选择运动时传的sport_type **/
	private String mStringType;

	/**
	 * The order matters: initView must run before InitData because postInitData already touches
	 * mAutoListView and mLinearLayoutNoData. InitData must run before initVaule because initVaule
	 * adds the viewLeft and viewMiddle that InitData creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_choose_sport_course, null);
		mActivity = (ChooseSportActivity) getActivity();
		initView();
		// The loading dialog is a square one third of the screen width, e.g. 1080 px wide gives
		// 360 by 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		initVaule();
		// The adapter wraps mListCourse itself, so HandleData changes that list in place and then
		// calls notifyDataSetChanged.
		mCourseAdapter = new HomeCourseAdapter(mListCourse, getActivity());
		mAutoListView.setAdapter(mCourseAdapter);
		initListener();
		return mView;
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// An empty map means the request for all sport types carries no parameters.
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		/** 获取分类活动类型 **/
		RequestType(mHashMap);
		/** 获取网络请求商圈数据 **/
		RequestCircle();
		/** 获取网络区域数据 **/
		RequestArea();
		/** 区分分类 **/
		for (int g = 0; g < mGroupNames.length; g++) {
			// Group entries use the group name for all three constructor values.
			ChooseSportTypeEntry mEntry = new ChooseSportTypeEntry(
					mGroupNames[g], mGroupNames[g], mGroupNames[g]);
			mChooseSportGroup.add(mEntry);
		}
		/** 区分距离子类 **/
		LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
		for (int i = 0; i < mNumbers.length; i++) {
			// Each distance child shows a label such as "500米" and keeps the bare number, e.g.
			// "500", as its value.
			ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(
					mNumbers[i] + "米", mNumbers[i] + "米", mNumbers[i]);
			tItem.add(mChooseSportTypeEntry);
		}
		// Only key 0 (nearby) is filled here; keys 1 and 2 are put later by successCircle and
		// successArea when their requests return.
		children.put(0, tItem);
		// The left view starts with the still-empty type list and is refreshed by successType
		// through updateList.
		viewLeft = new ViewLeft(getActivity(), mChooseSportTypeEntries);
		viewMiddle = new ViewMiddle(getActivity(), mChooseSportGroup, children);
		postInitData();
	}

	/**
	 * 判断是否请求全部课程
	 */
	private void postInitData() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mHashMapCourse = new HashMap<String, String>();
			// A new map is built here, so no filter keys from earlier are sent; at creation
			// mPagerNumber is 1, giving page "1".
			mHashMapCourse.put("page", new StringBuilder(String.valueOf(mPagerNumber)).toString());
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutNoData.setVisibility(View.GONE);
			InitCourse(mHashMapCourse);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	/**
	 * 请求所有活动类型
	 */
	private void RequestType(final HashMap<String, String> mHashMaps) {
		((ChooseSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Runs off the UI thread; a WeltelorException from any request, including the
					// filter option requests, goes to failFilter and shows the no-data panel.
					successType(Weltelor.getInstance(mActivity.getApplicationContext()).RequestAllSport(mHashMaps));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successType(final RequestAllSport requestAllSport) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// The field is replaced by the server list; when it is null or empty the left view
				// is left as it was.
				mChooseSportTypeEntries = requestAllSport.getData();
				if (mChooseSportTypeEntries != null && mChooseSportTypeEntries.size() > 0) {
					viewLeft.updateList(mActivity, mChooseSportTypeEntries);
				}
			}
		});
	}

	/**
	 * 请求商圈
	 */
	private void RequestCircle() {
		((ChooseSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCircle(Weltelor.getInstance(mActivity.getApplicationContext()).RequestCourseCircleList());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successCircle(final RequestTypeEntry requestCircleEntry) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				mListCircle = requestCircleEntry.getData();
				if (mListCircle != null && mListCircle.size() > 0) {
					/** 区分分类 **/
					LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
					for (int i = 0; i < mListCircle.size(); i++) {
						// The circle name is both the label and the shown text, and its numeric id
						// is turned into the string value.
						ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(
								mListCircle.get(i).getName(), mListCircle.get(i).getName(), String.valueOf(mListCircle.get(i).getId()));
						tItem.add(mChooseSportTypeEntry);
					}
					// put replaces any earlier list under key 1 before the middle view is given
					// the whole array again.
					children.put(1, tItem);
					viewMiddle.updateChild(children);
				}
			}
		});
	}

	/**
	 * 请求区域
	 */
	private void RequestArea() {
		((ChooseSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successArea(Weltelor.getInstance(mActivity.getApplicationContext()).RequestShData());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successArea(final RequestShDataEntry requestShDataEntry) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				mListArea = requestShDataEntry.getData();
				if (mListArea != null && mListArea.size() > 0) {
					/** 区分分类 **/
					LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
					for (int i = 0; i < mListArea.size(); i++) {
						ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(mListArea.get(i).getAreaname(),
								mListArea.get(i).getAreaname(), String.valueOf(mListArea.get(i).getArea_id()));
						tItem.add(mChooseSportTypeEntry);
					}
					children.put(2, tItem);
					viewMiddle.updateChild(children);
					// Only the area handler calls clearData after updating the children.
					viewMiddle.clearData();
				}
			}
		});
	}

	/**
	 * 访问服务器数据
	 */
	private void InitCourse(final HashMap<String, String> mHashMap) {
		// The loading dialog shown here is dismissed by whichever path ends the request:
		// HandleData, the null-data branch in successCourse, or failFilter.
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		((ChooseSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(mActivity.getApplicationContext()).RequestCourseList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successCourse(final RequestCoursesListEntry getCourses) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				// A null data list goes straight to the no-data panel; an empty but non-null list
				// still goes through HandleData.
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/***
	 * 处理请求返回后的数据
	 * 
	 * @param getCourses
	 */
	private void HandleData(RequestCoursesListEntry getCourses) {
		// The previous response list is emptied before the field is pointed at the new one;
		// mListCourse only holds copies added with addAll, so what is displayed is not lost.
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();
		if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) {
			// State 0 replaces the shown courses with this page, state 1 appends this page after
			// them.
			switch (ListViewState) {
			case 0:// 刷新
				mAutoListView.onRefreshComplete();
				mListCourse.clear();
				mListCourse.addAll(mRequsetListCourse);
				break;
			case 1:// 加载更多
				mAutoListView.onLoadComplete();
				mListCourse.addAll(mRequsetListCourse);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else if (ListViewState == 1 && mListCourse.size() > 0) {
			mAutoListView.onLoadComplete();
		} else {
			// Any other empty result, such as an empty refresh, ends whichever indicator is
			// running and swaps the list for the no-data panel.
			if (ListViewState == 1) {
				mAutoListView.onLoadComplete();
			} else {
				mAutoListView.onRefreshComplete();
			}
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		mAutoListView.setResultSize(mRequsetListCourse.size());
		/** 判断listview的数量 **/
		if (mListCourse != null && mListCourse.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mCourseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	/**
	 * The Result is not read; every failure ends loading and shows the no-data panel.
	 */
	private void failFilter(final Result result) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	private void initView() {
		expandTabView = (ExpandTabView) mView.findViewById(R.id.choose_sport_course_expandtab_view);
		mAutoListView = (AutoListView) mView.findViewById(R.id.fragment_choose_sport_course_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}

	/**
	 * The order of mViewArray sets the tab positions, 0 for viewLeft and 1 for viewMiddle, which
	 * getPositon later looks up. The two labels are overwritten right away by each view's own
	 * shown text.
	 */
	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
	}

	private void initListener() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {              
			@Override
			public void getValue(int distance, String showText) {
				// The distance argument is used as the sport type id: it becomes both mPostId and
				// mStringType. A value of 0 only updates the title and sends no request.
				int position = getPositon(viewLeft);
				if (distance != 0) {
					expandTabView.onPressBack();
					mPostId = new StringBuilder(String.valueOf(distance)).toString();
					ListViewState = 0;
					mPagerNumber = 1;
					mStringType = new StringBuilder(String.valueOf(mPostId)).toString();
					// The chosen sport type is sent together with whatever middle filter PostData
					// already holds, starting again from page "1".
					postChoose(PostData, "1");
				}
				// The tab title is set only when it differs from the selected text.
				if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
					expandTabView.setTitle(showText, position);
				}
			}
		});
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText, int groupid, String mChildId) {
				int position = getPositon(viewMiddle);
				// A group id of -1 sends no request. Otherwise ChangePostData rebuilds PostData
				// before page 1 is requested.
				if (-1 != groupid) {
					expandTabView.onPressBack();
					ChangePostData(groupid, mChildId);
					ListViewState = 0;
					mPagerNumber = 1;
					postChoose(PostData, "1");
				}
				if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
					expandTabView.setTitle(showText, position);
				}
			}
		});
		/** 设置单个课程的item **/
				mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent mIntent = new Intent(getActivity(),CourseDetailActivity.class);
						// The click position is offset by one from the index in mListCourse, so
						// position 1 opens the first course. Its id is passed as a string extra.
						mIntent.putExtra("course_id", new StringBuilder(String.valueOf(mListCourse.get(position-1).getId())).toString());
						startActivity(mIntent);
					}
				});
	}
	
	/**
	 * 改变post参数
	 */
	private void ChangePostData(int groupid,String mChildId) {
		// The child id is inserted as a bare JSON value: group 0 with child "1000" gives
		// {"nearby":1000}. Any other group id leaves PostData unchanged.
		switch (groupid) {
		case 0:// 附近
			PostData = "{\"nearby\":" + mChildId + "}";
			break;
		case 1:// 商圈
			PostData = "{\"circle\":" + mChildId + "}";
			break;
		case 2:// 区域
			PostData = "{\"area\":" + mChildId + "}";
			break;
		default:
			break;
		}
	}
	/**
	 * 关闭弹出的选择栏
	 */
	public void setClosePopup(){
		// Public so that the host activity can close an open drop-down.
		expandTabView.onPressBack();
	}
	/**
	 * 包装条件
	 */
	private void postChoose(String data, String mPage) {
		// When the activity has no address, nothing is sent: no loading dialog is shown and
		// mHashMapCourse is not changed.
		mPostAddress = mActivity.getAddress();
		if (!TextUtils.isEmpty(mPostAddress)) {
			// These keys are put into the same shared map that InitCourse sends, so they stay in
			// it after this request.
			mHashMapCourse.put("type", "2");
			mHashMapCourse.put("filtrate", data);
			mHashMapCourse.put("page", mPage);
			mHashMapCourse.put("sport_type", mStringType);
			mHashMapCourse.put("coord", mPostAddress);
			postChooseData(mHashMapCourse);
		}
	}
	/**
	 * 选择条件后请求数据
	 */
	private void postChooseData(final HashMap<String, String> mHashMap) {
		// Same flow as InitCourse but on the filtered course endpoint; the response goes through
		// the same successCourse and HandleData path.
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		((ChooseSportActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(mActivity.getApplicationContext()).RequestCourseSportList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	/**
	 * 获取位置
	 */
	private int getPositon(View tView) {
		// Views are compared by identity. The method returns -1 for a view that is not in
		// mViewArray.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Class implementation of listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 没有数据时点击重新加载 **/
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				// An empty PostData and no sport type mean no filter has been chosen, so the unfiltered
				// course list is reloaded. Otherwise the filtered list is reloaded.
				if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
					ListViewState = 0;
					mPagerNumber = 1;
					mHashMapCourse.put("page", String.valueOf(mPagerNumber));
					InitCourse(mHashMapCourse);
				} else {
					ListViewState = 0;
					mPagerNumber = 1;
					postChoose(PostData, String.valueOf(mPagerNumber));
				}
			} else {
				// Without a network the list stays hidden and the user is asked to connect.
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh uses the same choice as the no-data retry and always restarts from page
		// 1 in replace mode.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
				ListViewState = 0;
				mPagerNumber = 1;
				mHashMapCourse.put("page", String.valueOf(mPagerNumber));
				InitCourse(mHashMapCourse);
			} else {
				ListViewState = 0;
				mPagerNumber = 1;
				postChoose(PostData,  String.valueOf(mPagerNumber));
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
				ListViewState = 1;
				// The page number goes up before the request is sent, e.g. from 1 to 2 sends page
				// "2". In state 1 the result is appended to the shown courses.
				mPagerNumber++;
				mHashMapCourse.put("page", String.valueOf(mPagerNumber));
				InitCourse(mHashMapCourse);
			} else {
				ListViewState = 1;
				mPagerNumber++;
				postChoose(PostData,  String.valueOf(mPagerNumber));
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
