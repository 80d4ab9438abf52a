/*
 * A popup that shows the device's current address from the Baidu location client and a grid of
 * sub-menu entries under three tabs (region, metro, business). setHashMap supplies one list per
 * tab and builds matching all-false selection flags. A tab click sets LocationState, swaps the
 * grid's list and highlights the tab. A grid click marks one entry selected across all tabs and
 * reports it through the setOnLocationclickItem callback. show and the refresh icon start the
 * client and a spinning icon, and logMsg shows the address, then stops both.
 */
package com.weltelor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltelor.R;
import com.weltelor.entry.FilterSubMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class MyLocationPopupWindow extends PopupWindow {

	private TextView mTVLocation;
	private View mRootView;
	private ImageView mIVLocationRefresh;
	/**
	 * These values equal LocationState and the keys of hashMap and mLocationHashMap for the same
	 * tab.
	 */
	private static final int REGION_ITEM = 0;
	private static final int METRO_ITEM = 1;
	private static final int BUSINESS_ITEM = 2;
	private LinearLayout mLinearLayoutRegion;
	private LinearLayout mLinearLayoutMetro;
	private LinearLayout mLinearLayoutBusiness;
	/**
	 * Its visibility is set only through SetLinState.
	 */
	private LinearLayout GoneViLin;
	private List<FilterSubMenu> mList;
	private Context mContext;
	/**
	 * Grid lists per tab, keyed 0 to 2; empty until setHashMap replaces it.
	 */
	private HashMap<Integer, List<FilterSubMenu>> hashMap;
	/**
	 * Selection flags: outer key is the tab index, inner key the grid position; a grid click
	 * leaves at most one flag true across all tabs.
	 */
	private HashMap<Integer, HashMap<Integer, Boolean>> mLocationHashMap;
	/**
	 * Current tab index, 0 by default; it picks both the grid list and the flag map that getView
	 * reads.
	 */
	private int LocationState;
	/**
	 * getView sizes each grid cell from these, divided by 8.
	 */
	private int mItemHeight,mItemWidth;
	private GridView mGridView;
	/** 旋转动画 */
	private RotateAnimation mRotateAnim;
	private MybaseAdapter mybaseAdapter;
	/**
	 * Called on every grid click, so it must be set before the grid is used.
	 */
	private setOnLocationclickItem onclickItem;
	private LocationClient mLocationClient;
	// 定位相关
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	public MyLocationListener mMyLocationListener;

	/**
	 * initRotateAnimation runs first because initView starts the icon spinning with mRotateAnim.
	 */
	public MyLocationPopupWindow(Context mContext, int mItemWidth,int mItemHeight) {
		this.mContext = mContext;
		this.mList = new ArrayList<FilterSubMenu>();
		this.mItemWidth = mItemWidth;
		this.mItemHeight = mItemHeight;
		initRotateAnimation();
		initView(mContext);
	}
	
	public void setOnLocationClickItem(setOnLocationclickItem onclickItem){
		this.onclickItem = onclickItem;
	}

	/**
	 * One full turn about the icon's centre every 500 ms, repeating until cancelled.
	 */
	private void initRotateAnimation() {
		mRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnim.setInterpolator(new LinearInterpolator());
		mRotateAnim.setRepeatCount(Animation.INFINITE);
		mRotateAnim.setDuration(500);
	}
	
	/**
	 * state is a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void SetLinState(int state){
		GoneViLin.setVisibility(state);
	}

	@SuppressLint("UseSparseArrays")
	private void initView(Context context) {
		mRootView = LayoutInflater.from(context).inflate(
				R.layout.my_location_popupwindow, null);
		mTVLocation = (TextView) mRootView
				.findViewById(R.id.my_loaction_tv_current_location);
		GoneViLin = (LinearLayout) mRootView.findViewById(R.id.classifictopn_gone_vi);
		mTVLocation.setText(R.string.location_loading);
		mIVLocationRefresh = (ImageView) mRootView
				.findViewById(R.id.my_loaction_iv_refresh);
		mLinearLayoutRegion = (LinearLayout) mRootView
				.findViewById(R.id.my_loaction_region_lin);
		mLinearLayoutMetro = (LinearLayout) mRootView
				.findViewById(R.id.my_loaction_metro_lin);
		mLinearLayoutBusiness = (LinearLayout) mRootView
				.findViewById(R.id.my_loaction_business_lin);
		
		mGridView = (GridView) mRootView.findViewById(R.id.my_loaction_lv_popu_subclass);
		// Until setHashMap runs, tab clicks get null lists, which setList ignores.
		hashMap = new HashMap<Integer, List<FilterSubMenu>>();
		mybaseAdapter = new MybaseAdapter();
		mGridView.setAdapter(mybaseAdapter);
		
		
        //进行定位相关的初始化操作
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationHashMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // Options are applied only after the client exists and the listener is registered.
        InitLocation();
        
        mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keys are walked by index from 0, so the flag maps must be keyed 0..size-1.
				// Example: position 2 in tab 1 sets flags[1][2] true, clears every other flag in
				// all tabs and calls onGetItem(1, 2).
				for (int i = 0; i < mLocationHashMap.size(); i++) {
					if(LocationState == i){
						for (int j = 0; j < mLocationHashMap.get(i).size(); j++) {
							if(j==position){
								mLocationHashMap.get(i).put(j, true);
								onclickItem.onGetItem(LocationState, j);
							}else{
								mLocationHashMap.get(i).put(j, false);
							}
						}
					}else{
						for (int j = 0; j < mLocationHashMap.get(i).size(); j++) {
							mLocationHashMap.get(i).put(j, false);
						}
					}
				}
				mybaseAdapter.notifyDataSetChanged();
			}
		});
		
		// Each tab listener sets LocationState before setList so getView reads the matching flag
		// map.
		mLinearLayoutRegion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationState = 0;
				setList(hashMap.get(0));
				setClickItem(REGION_ITEM);
			}
		});
		
		mLinearLayoutMetro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationState = 1;
				setList(hashMap.get(1));
				setClickItem(METRO_ITEM);
				
			}
		});
		
		mLinearLayoutBusiness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationState = 2;
				setList(hashMap.get(2));
				setClickItem(BUSINESS_ITEM);
				
			}
		});
		
		mIVLocationRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new address arrives in MyLocationListener, which calls logMsg to stop the
				// spin.
				mLocationClient.start();
				mTVLocation.setText(R.string.location_loading);
				mIVLocationRefresh.setAnimation(mRotateAnim);
				mIVLocationRefresh.startAnimation(mRotateAnim);
			}
		});

		this.setContentView(mRootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Fixed height in pixels until setPopuHeight is called.
		this.setHeight(400);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.update();
		// The icon spins from construction, though the client only starts in show or on refresh.
		mIVLocationRefresh.setAnimation(mRotateAnim);
		mIVLocationRefresh.startAnimation(mRotateAnim);
	}
	
	
	/**
	 * Builds an all-false flag map per list, e.g. lists of 3, 5 and 4 entries give flags for
	 * positions 0-2, 0-4 and 0-3. Keys must run 0..size-1 or hashMap.get(i) returns null. The grid
	 * is not refreshed and LocationState is not reset.
	 */
	public void setHashMap(HashMap<Integer, List<FilterSubMenu>> hashMap){
		this.hashMap = hashMap;
		for (int i = 0; i < hashMap.size(); ++i) {
			// 根据下标取出instances
			List<FilterSubMenu> instances = hashMap.get(i);
			// 新建存放选中状态的集合
			HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
			// 初始化集合的状态
			for (int j = 0; j < instances.size(); ++j) {
				map.put(j, false);
			}
			
			// 将该集合放入到选中状态中
			mLocationHashMap.put(i, map);
		}
	}
	
	/**
	 * This selects the region tab. If hashMap has no key 0, the grid is left unchanged; an empty
	 * list empties it.
	 */
	public void setFisrt(){
		LocationState = 0;
		setList(hashMap.get(0));
		setClickItem(REGION_ITEM);
	}
	
	@SuppressLint("ResourceAsColor") 
	private void setClickItem(int item){
		mLinearLayoutRegion.setBackgroundResource(R.color.background_filter_menu);
		mLinearLayoutBusiness.setBackgroundResource(R.color.background_filter_menu);
		mLinearLayoutMetro.setBackgroundResource(R.color.background_filter_menu);
		switch (item) {
		case REGION_ITEM:
			mLinearLayoutRegion.setBackgroundResource(R.drawable.location_pressed_bg);
			break;
			
		case METRO_ITEM:
			mLinearLayoutMetro.setBackgroundResource(R.drawable.location_pressed_bg);
			break;
			
		case BUSINESS_ITEM:
			mLinearLayoutBusiness.setBackgroundResource(R.drawable.location_pressed_bg);
			break;
		}
	}
	
	/**
	 * Cancels whichever animation is attached to the icon, not only mRotateAnim.
	 */
	public void stopLocationAnim(){
		 if (mIVLocationRefresh.getAnimation() != null) {
			    mIVLocationRefresh.getAnimation().cancel();
	            }
	}

	/**
	 * Places the popup at the bottom of the anchor's window, raised by the anchor's height.
	 */
	public void show(View view) {
		mLocationClient.start();
		mIVLocationRefresh.setAnimation(mRotateAnim);
		mIVLocationRefresh.startAnimation(mRotateAnim);
		this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight());
	}
	
	/**
	 * A null list is ignored, so the grid keeps showing the previous items; an empty one empties
	 * the grid.
	 */
	private void setList(List<FilterSubMenu> lists) {
		if (null != lists) {
			this.mList = lists;
			mybaseAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * An empty string means no address and shows the failure text; in both cases the client and
	 * spin stop, so each start shows one result despite the 1000 ms scan span.
	 */
	public  void logMsg(String str) {
		try {
			if (mTVLocation != null) {
				if(TextUtils.isEmpty(str)){
					mTVLocation.setText("定位失败");
					 stopLocationAnim();
					 mLocationClient.stop();
				}else{
					mTVLocation.setText(str);
					 mLocationClient.stop();
					 stopLocationAnim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPopuHeight(int screenHeight) {
		// Half the given height, e.g. 1920 gives 960.
		int saveMenuViewHeight = (int) (screenHeight * 0.5);
		setHeight(saveMenuViewHeight);
	}

	
	
	/**
	 * Reads mList, which setList replaces before notifying.
	 */
	private class MybaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodel hodel = null;
			if(convertView == null){
				hodel = new Hodel();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.classification_popup_gridview_item, null);
				hodel.mTextView = (TextView) convertView.findViewById(R.id.classification_popup_gridview_tv);
				convertView.setTag(hodel);
			}else{
				hodel = (Hodel) convertView.getTag();
			}
			
			
			// Selection is applied only once flags exist; then the current tab's flag map must
			// hold every grid position, or get(position) returns null.
			if(mLocationHashMap.size()>0 &&  mLocationHashMap != null){
				if(mLocationHashMap.get(LocationState).get(position)){
					hodel.mTextView.setSelected(true);
				}else{
					hodel.mTextView.setSelected(false);
				}
			}
			
			// Each cell is one eighth of the constructor sizes, e.g. 800 by 400 gives 100 by 50.
			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)
					new LinearLayout.LayoutParams(mItemWidth/8,mItemHeight/8));
			hodel.mTextView.setLayoutParams(layoutParams);
			hodel.mTextView.setText(mList.get(position).getName());
			
			return convertView;
		}
		
		private class Hodel{
			TextView mTextView;
		}
		
	}

	/**
	 * Only GPS and network fixes append an address; any other result type yields an empty string,
	 * which logMsg shows as a failure.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			StringBuffer sb = new StringBuffer(256);
			if (location.getLocType() == BDLocation.TypeGpsLocation){
				// GPS定位结果
				sb.append(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				// 网络定位结果
				sb.append(location.getAddrStr());
				
			} 
			
			logMsg(sb.toString());
		}
	}
	
	/**
	 * High accuracy mode, gcj02 coordinates, a 1000 ms scan span, and an address request so that
	 * getAddrStr has a value.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		 option.setCoorType(tempcoor);
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * locationState is the tab index boxed as an Integer; pos is the grid position within that
	 * tab.
	 */
	public interface   setOnLocationclickItem{
		public void onGetItem(Object locationState,int pos);
	}

}
