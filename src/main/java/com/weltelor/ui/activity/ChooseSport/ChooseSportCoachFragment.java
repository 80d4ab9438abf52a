/*
 * Shows a paged list of coaches around the coordinate held by the host ChooseSportActivity, with
 * two dropdown filters: a sport-type list and a grouped menu of distance, business circle and
 * area. onCreateView builds the views. It starts three background requests for filter options and
 * the first coach request. Each result is handed back through the activity's ui() callback.
 * Picking a filter stores it in PostData or mStringType, and every later refresh, load or retry
 * then goes through postChoose instead of the plain coordinate query. All coach responses end in
 * HandleData, where ListViewState decides whether the page replaces or extends mListCoach;
 * failures end in failFilter.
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
import com.weltelor.adapter.HomeCoachShowAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.AllSportEntry;
import com.weltelor.entry.ChooseSportTypeEntry;
import com.weltelor.entry.CoachListEntry;
import com.weltelor.entry.CoachType;
import com.weltelor.entry.RequestAllSport;
import com.weltelor.entry.RequestCoachListEntry;
import com.weltelor.entry.RequestShDataEntry;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.entry.ShDataEntry;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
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

public class ChooseSportCoachFragment extends BaseFragment implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener  {
	private View mView;
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData; 
	//筛选条件
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;  
	private ViewMiddle viewMiddle;  
	/**
	 * Order matters: the index of a view here is its tab position, used by getPositon and the
	 * setTitle calls.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>(); 
	private ChooseSportActivity mActivity;
	/**
	 * Screen width in pixels; the loading dialog is a square of a third of it, e.g. 1080 gives 360
	 * by 360.
	 */
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	//运动项目
	private List<AllSportEntry> mChooseSportTypeEntries = new ArrayList<AllSportEntry>();
	//筛选列表
	private List<ChooseSportTypeEntry> mChooseSportGroup = new ArrayList<ChooseSportTypeEntry>();  //筛选group
	/**
	 * Keyed by group index: 0 distance (filled in InitData), 1 circle (filled by successCircle), 2
	 * area (filled by successArea).
	 */
	private SparseArray<LinkedList<ChooseSportTypeEntry>> children = new SparseArray<LinkedList<ChooseSportTypeEntry>>();  //筛选child
	//保存的post得地址坐标
	private String mPostAddress;
	/**
	 * Page sent to the server, starting at 1; refresh and retry reset it, onLoad increments it.
	 */
	private int mPagerNumber = 1;
	private List<CoachListEntry> mListCoach = new ArrayList<CoachListEntry>();
	/**
	 * Holds only the most recent page returned, as opposed to mListCoach, which accumulates pages
	 * for the adapter.
	 */
	private List<CoachListEntry> mRequsetListCoach = new ArrayList<CoachListEntry>();
	private HomeCoachShowAdapter mHomeCoachShowAdapter;
	//选择时的数据
	private String[] mGroupNames = {"附近", "商圈","区域"};  
	/**
	 * Distance choices in meters; each child gets the 米 suffix in its two text fields while the
	 * third argument keeps the bare number.
	 */
	private String[] mNumbers = {"500", "1000","2000","5000"}; 
	private List<CoachType> mListCircle = new ArrayList<CoachType>();
	private List<ShDataEntry> mListArea = new ArrayList<ShDataEntry>();
	/**
	 * initView must run first because InitData and postInitData touch mAutoListView and
	 * mLinearLayoutNoData, and InitData must run before initVaule because it creates viewLeft and
	 * viewMiddle.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_choosa_sport_coach,null);
		mActivity = (ChooseSportActivity) getActivity();
		initView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		initVaule();
		mHomeCoachShowAdapter = new HomeCoachShowAdapter(mListCoach, getActivity());
		mAutoListView.setAdapter(mHomeCoachShowAdapter);
		initListener();
		return mView;
	}
	/**
	 * Starts the three filter-option requests, builds the fixed groups and distance children,
	 * creates both filter views, then starts the first coach request.
	 */
	private void InitData() {
		//运动项目
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		RequestType(mHashMap);
		//商圈
		RequestCircle();
		//区域
		RequestArea();
		
		for (int g = 0; g < mGroupNames.length; g++) { 
			// Group entries use the group name for all three fields.
			ChooseSportTypeEntry mEntry = new ChooseSportTypeEntry(mGroupNames[g],mGroupNames[g],mGroupNames[g]);
			mChooseSportGroup.add(mEntry);
		}
		LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
		for (int i = 0; i < mNumbers.length; i++) {  
			ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(mNumbers[i]+"米",mNumbers[i]+"米",mNumbers[i]);
			tItem.add(mChooseSportTypeEntry);
		}  
		children.put(0, tItem); 
		// mChooseSportTypeEntries is still empty here; successType fills the view later through
		// updateList.
		viewLeft = new ViewLeft(getActivity(), mChooseSportTypeEntries);  
		viewMiddle = new ViewMiddle(getActivity(), mChooseSportGroup,children);
		postInitData();
	}
	/**
	 * Reads the coordinate from the activity on each call; if it is empty nothing happens, with no
	 * request and no panel change. The map is rebuilt with only page and coord, so keys left by
	 * postChoose are dropped.
	 */
	private void postInitData(){
		mPostAddress = mActivity.getAddress();
		if (!TextUtils.isEmpty(mPostAddress)) {
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				mHashMapCoach = new HashMap<String, String>();
				mHashMapCoach.put("page",mPagerNumber+"");
				mHashMapCoach.put("coord",mPostAddress);
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitCoach(mHashMapCoach);
			}else{
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
		}
	}
	/**
	 * Circle options load in the background; a failure goes to failFilter, which hides the coach
	 * list just like a failed coach request.
	 */
	private void RequestCircle(){
		((ChooseSportActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCircle(Weltelor.getInstance(getActivity().getApplicationContext()).RequestCourseCircleList());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	/**
	 * Each circle becomes an entry with its name as text and its id as a string value, stored
	 * under group 1; a null or empty response leaves group 1 untouched.
	 */
	private void successCircle(final RequestTypeEntry  requestCircleEntry){
		((ChooseSportActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				mListCircle = requestCircleEntry.getData();
				if (mListCircle != null && mListCircle.size() >0) {
				LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
				for (int i = 0; i < mListCircle.size(); i++) {  
					ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(mListCircle.get(i).getName(),mListCircle.get(i).getName(),mListCircle.get(i).getId()+"");
					tItem.add(mChooseSportTypeEntry);
				}  
				children.put(1, tItem); 
				viewMiddle.updateChild(children);
			}  
			}
		});
	}
	private void RequestArea(){
		((ChooseSportActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successArea(Weltelor.getInstance(getActivity().getApplicationContext()).RequestShData());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	/**
	 * Same conversion as successCircle for areas under group 2, followed by a clearData call on
	 * the middle view.
	 */
	private void successArea(final RequestShDataEntry  requestShDataEntry){
		((ChooseSportActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				mListArea = requestShDataEntry.getData();
				if (mListArea != null && mListArea.size()>0) {
					LinkedList<ChooseSportTypeEntry> tItem = new LinkedList<ChooseSportTypeEntry>();
					for (int i = 0; i < mListArea.size(); i++) {  
						ChooseSportTypeEntry mChooseSportTypeEntry = new ChooseSportTypeEntry(mListArea.get(i).getAreaname(),mListArea.get(i).getAreaname(),mListArea.get(i).getArea_id()+"");
						tItem.add(mChooseSportTypeEntry);
					}  
					children.put(2, tItem); 
					viewMiddle.updateChild(children);
					viewMiddle.clearData();
				}
			}
		});
	}
	private void initView() {
		expandTabView = (ExpandTabView) mView.findViewById(R.id.choose_sport_coach_expandtab_view);
		mAutoListView = (AutoListView) mView.findViewById(R.id.fragment_choose_sport_coach_listview);
		mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);
	}
	/**
	 * Tab 0 is viewLeft, first labelled 距离, and tab 1 is viewMiddle, first labelled 区域; both
	 * labels are then replaced by each view's current show text.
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
	/**
	 * Called with an empty map, so the sport list request carries no parameters.
	 */
	private void RequestType(final HashMap<String, String> mHashMaps){
		((ChooseSportActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successType(Weltelor.getInstance(getActivity().getApplicationContext()).RequestAllSport(mHashMaps));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	private void successType(final RequestAllSport  requestAllSport){
		((ChooseSportActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// The field is replaced by the response list even when it is null; viewLeft is
				// only updated for a non-empty list.
				mChooseSportTypeEntries = requestAllSport.getData();
				if (mChooseSportTypeEntries != null && mChooseSportTypeEntries.size() > 0) {
					viewLeft.updateList(getActivity(), mChooseSportTypeEntries);
				}
			}
		});
	}
	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(int distance, String showText) {
				// A non-zero value is taken as a sport choice: it becomes sport_type through
				// mStringType, the dropdown closes and page "1" is requested in refresh mode.
				int position = getPositon(viewLeft);
				if (distance != 0) {
					expandTabView.onPressBack();
					mPostId = distance+"";
					mStringType = mPostId;
					ListViewState = 0;
					postChoose(PostData, "1");
				}
				// The title only changes when it differs; position is -1 if the view is not in
				// mViewArray, and then no title is set.
				if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
					expandTabView.setTitle(showText, position); 
				}
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, int groupid, String mChildId) {
				int position = getPositon(viewMiddle);
				// A group id of -1 means no child was picked, so only the title check below runs.
				if (-1 != groupid) {
					expandTabView.onPressBack();
					ChangePostData(groupid,mChildId);
					ListViewState = 0;
					postChoose(PostData, "1");
				}
				if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
					expandTabView.setTitle(showText, position); 
				}
			}
		});
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent mIntent = new Intent(getActivity(), CoachDetailsActivity.class);
				// List positions are one ahead of mListCoach indexes: position 1 opens the coach
				// at index 0.
				mIntent.putExtra("coach_id", mListCoach.get(arg2 - 1).getId()+"");
				startActivity(mIntent);
			}
		});
	}
	private String PostData = "";
	private String mPostId;
	private String mStringType;
	/**
	 * Builds a one-key JSON string with the child id unquoted, e.g. group 1 and id "12" gives
	 * {"circle":12}; another group leaves PostData as it was, and each choice replaces the
	 * previous filter.
	 */
	private void ChangePostData(int groupid,String mChildId) {
		switch (groupid) {
		case 0:
			PostData = "{"+"\"nearby\":"+mChildId+"}";
			break;
		case 1:
			PostData = "{"+"\"circle\":"+mChildId+"}";
			break;
		case 2:
			PostData = "{"+"\"area\":"+mChildId+"}";
			break;
		default:
			break;
		}
	}
	/**
	 * Writes into the shared mHashMapCoach, so these keys stay in it for later postChoose calls
	 * until postInitData rebuilds the map.
	 */
	private void postChoose(String data,String mPage) {
		mHashMapCoach.put("type", "1");
		mHashMapCoach.put("filtrate",data);
		mHashMapCoach.put("page",mPage);
		mHashMapCoach.put("sport_type",mStringType);
		mHashMapCoach.put("coord",mPostAddress);
		postChooseData(mHashMapCoach);
	}
	/**
	 * Same flow as InitCoach but calls RequestCoachSportList, with the result handled by the same
	 * successCourse.
	 */
	private void postChooseData(final HashMap<String, String> mHashMap){
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		((ChooseSportActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(getActivity().getApplicationContext()).RequestCoachSportList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	/**
	 * Lets the host activity close an open filter dropdown.
	 */
	public void setClosePopup() {
		expandTabView.onPressBack(); 
	}
	/**
	 * Compares by reference, returning the tab index or -1.
	 */
	private int getPositon(View tView) {  
		for (int i = 0; i < mViewArray.size(); i++) {  
			if (mViewArray.get(i) == tView) {  
				return i;  
			}  
		}  
		return -1;  
	} 
	/**
	 * Initialised at construction so postChoose and onRefresh have a map even when postInitData
	 * skipped creating one because the address was empty.
	 */
	private HashMap<String, String> mHashMapCoach = new HashMap<String, String>();
	private void  InitCoach(final HashMap<String, String> mHashMap){
		// The loading dialog and panel change happen on the calling thread before the background
		// task is queued.
		myLoadingDialog.ShowLoading();
		mLinearLayoutNoData.setVisibility(View.GONE);
		((ChooseSportActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(getActivity().getApplicationContext()).RequestCoachList(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	private void successCourse(final RequestCoachListEntry  getCourses){
		((ChooseSportActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// A null data list shows the no-data panel; otherwise HandleData updates the list.
				if (getCourses.getData() != null) {
					HandleData(getCourses);
				}else{
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * In refresh mode (0) the page replaces mListCoach; in load mode (1) it is appended. An empty
	 * page during load keeps the existing items, and during refresh shows the no-data panel.
	 */
	private void  HandleData(RequestCoachListEntry getCourses){
		mRequsetListCoach.clear();
		mRequsetListCoach = getCourses.getData();
		if (mRequsetListCoach.size() > 0 && mRequsetListCoach != null) {
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mListCoach.clear();
				mListCoach.addAll(mRequsetListCoach);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mListCoach.addAll(mRequsetListCoach);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}else if (ListViewState == 1) {
			mAutoListView.onLoadComplete();
		}else{
			mAutoListView.onRefreshComplete();
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		// The list view gets the size of this page, and if the whole list has fewer than 10
		// entries it is marked full, e.g. a first page of 7 coaches stops further loading.
		mAutoListView.setResultSize(mRequsetListCoach.size());
		if (null != mListCoach && mListCoach.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mHomeCoachShowAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}
	//处理出错
		private void failFilter(Result result) {
			((ChooseSportActivity)getActivity()).ui(new Runnable() {
				@Override
				public void run() {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			});
		}
		//0刷新，1加载
		private int ListViewState;
	/**
	 * Both branches request page 1; once any filter or sport type is set, refreshing keeps using
	 * postChoose with those values.
	 */
	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
				ListViewState = 0;
				mPagerNumber = 1;
				mHashMapCoach.put("page",mPagerNumber+"");
				InitCoach(mHashMapCoach);
			}else{
				ListViewState = 0;
				mPagerNumber = 1;
				postChoose(PostData, mPagerNumber+"");
			}
	   }else{
		   mLinearLayoutNoData.setVisibility(View.VISIBLE);
		   mAutoListView.setVisibility(View.GONE);
		   MyToast.ShowToast(getActivity(), "请连接网络");
	   }
	}	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
					ListViewState = 0;
					mPagerNumber = 1;
					mHashMapCoach.put("page",mPagerNumber+"");
					postInitData();
				}else{
					ListViewState = 0;
					mPagerNumber = 1;
					postChoose(PostData, mPagerNumber+"");
				}
		   }else{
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
	 * The page is incremented before the request, e.g. after page 1 a load asks for page 2;
	 * mPagerNumber is not rolled back when the request fails.
	 */
	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			// Without a filter or sport type, the next page is requested through postInitData.
			// That path works only while the saved address is not empty.
			if (TextUtils.isEmpty(PostData) && TextUtils.isEmpty(mStringType)) {
				ListViewState = 1;
				mPagerNumber = mPagerNumber + 1;
				mHashMapCoach.put("page",mPagerNumber+"");
				postInitData();
			}else{
				ListViewState = 1;
				mPagerNumber = mPagerNumber + 1;
				postChoose(PostData, mPagerNumber+"");
			}
	   }else{
		   mLinearLayoutNoData.setVisibility(View.VISIBLE);
		   mAutoListView.setVisibility(View.GONE);
		   MyToast.ShowToast(getActivity(), "请连接网络");
	   }
	}
}
