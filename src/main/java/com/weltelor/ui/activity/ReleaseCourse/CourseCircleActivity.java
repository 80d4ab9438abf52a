/*
 * Lets the user tick any number of training-circle types from a server list and returns them to
 * the caller. onCreate binds the views, requests the list in the background and wires the
 * listeners. successFilterType swaps in the fetched list and builds a MyTypeAdapter, while
 * failFilter shows the error as a toast. Row taps toggle per-position flags in the adapter.
 * Confirm turns the ticked rows into pipe-joined name and id strings, returned with result code
 * 14.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CoachType;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseCircleActivity  extends BaseActivity implements View.OnClickListener{
	/**
	 * Starts as an empty list so the confirm check can call size() before any data arrives.
	 * successFilterType replaces it with the fetched list.
	 */
	private List<CoachType> listType=new ArrayList<CoachType>();
	/**
	 * Both strings start empty, gain each ticked entry plus "|", then lose the last "|". The
	 * screen finishes right after, so they are built once.
	 */
	private String mStringType="";
	private String mStringTypeId="";
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private ListView mListView;
	private MyTypeAdapter myTypeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_circle);
		ValidityUtils.initSystemBar(this);
		initView();
		initData();
		registerLinstener();
		
		
		
	}
	
	
	private void registerLinstener() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows exist only after successFilterType has created myTypeAdapter, so the
				// adapter is set when a tap arrives.
				myTypeAdapter.SetCheckItem(position);
			}
			
		});
		
	}
	private void initData() {
		
		RequestTypeData();
	}
	
	private void initView() {
		mImageViewBack=(ImageView) findViewById(R.id.activity_course_circle_back);
		mLinearLayoutSubmit=(LinearLayout) findViewById(R.id.activity_course_circle_queren);
		mListView=(ListView) findViewById(R.id.activity_course_circle_listview);
	}
	@Override
	public void contentView() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_circle_back:
			finish();
			break;
		case R.id.activity_course_circle_queren:
			
			// listType becomes non-empty only in the same step that creates myTypeAdapter, so
			// GetHashMap is reached only when an adapter exists.
			if(listType.size()>0){
				HashMap<Integer, Boolean> mHashMap = myTypeAdapter.GetHashMap();
				// Keys 0 to size-1 were seeded by the adapter, so get(i) is never null and i
				// indexes listType. Example: names X, Y and ids 5, 6 with only 1 ticked give "Y|"
				// and "6|".
				for (int i = 0; i < mHashMap.size(); i++) {
					if(mHashMap.get(i)){
						mStringType+=listType.get(i).getName()+"|";
						mStringTypeId+=listType.get(i).getId()+"|";
					}
					
				}
				// The guard is needed because with nothing ticked the string is empty and
				// substring(0, -1) would throw. The example above trims to "Y" and "6".
				if(!TextUtils.isEmpty(mStringType)){
					mStringType=mStringType.substring(0, mStringType.length()-1);
				}
				if(!TextUtils.isEmpty(mStringTypeId)){
					mStringTypeId=mStringTypeId.substring(0, mStringTypeId.length()-1);
				}
				
				Intent mIntent=new Intent();
				// These extras reuse the area_name and area_id keys, so the caller tells this
				// result apart by code 14, not by key.
				mIntent.putExtra("area_name", mStringType);
				mIntent.putExtra("area_id", mStringTypeId);
				setResult(14,mIntent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	
	//请求训练圈数据
	  private void RequestTypeData(){
	    	
	    	executeRequest(new BackgroundExecutor.Task("", 0, "") {
				@Override
				public void execute() {
					try {
						// A WeltelorException from the server call goes to failFilter instead, and
						// the list stays empty.
						successFilterType(Weltelor.getInstance(
								getApplicationContext())
								.RequestCourseCircleList());
						
					} catch (WeltelorException e) {
						failFilter(e.getResult());
					}
				}
			});
	    }
	   
    private void failFilter(final Result result) {
 		ui(new Runnable() {
 			@Override
 			public void run() {
 				MyToast.ShowToast(CourseCircleActivity.this, result.getMsg(CourseCircleActivity.this).toString());
 			}
 		});
 	}
     private void successFilterType(final RequestTypeEntry result) {
 		ui(new Runnable() {
 			@Override
 			public void run() {
 				// Only a non-null list replaces listType, so a null result leaves the previous
 				// entries in place. clear() empties the old list object before the reference is
 				// swapped.
 				if (result.getData() != null) {
 					listType.clear();
 					listType =result.getData();
 					// An empty result leaves the list view without an adapter, and confirm then
 					// just closes the screen.
 					if (listType != null
 							&& listType.size() > 0) {
 						myTypeAdapter=new MyTypeAdapter(CourseCircleActivity.this, listType);
 						mListView.setAdapter(myTypeAdapter);
 						
 					}			
 				} 
 			}
 		});
 	}
	//adapter
	private class  MyTypeAdapter extends BaseAdapter{
		private List<CoachType> mList;
		private Context mContext;
		/**
		 * Position-to-ticked map. GetHashMap returns this same object, so the activity reads the
		 * live flags.
		 */
		private HashMap<Integer, Boolean> mHashMap;
		private int Current=0;
		public MyTypeAdapter(Context context,List<CoachType> list){
			mContext=context;
			mList=list;
			mHashMap=new HashMap<Integer, Boolean>();
			// Every position is seeded false so later unboxing in SetCheckItem, getView and the
			// confirm loop never meets a null.
			for (int i = 0; i < list.size(); i++) {
				mHashMap.put(i, false);
			}
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
		    return mList.get(position);
		}
		
		/**
		 * Flips the flag for the tapped position. notifyDataSetChanged makes getView redraw the
		 * check boxes from the map.
		 */
		public void  SetCheckItem(int chcekitem){
			if(mHashMap.get(chcekitem)){
				
				Current--;
				mHashMap.put(chcekitem, false);
			}else{
				
				mHashMap.put(chcekitem, true);
			}
            notifyDataSetChanged();
		}
		
       public HashMap<Integer, Boolean> GetHashMap() {
		    return mHashMap;
	    }

	   @Override
	   public long getItemId(int position) {
		  return position;
	   }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	Hodel mHodel;
	    	// Views are looked up only when a row is inflated. Recycled rows reuse the Hodel
	    	// stored in their tag.
	    	if(convertView==null){
	    		mHodel=new Hodel();
	    		convertView=LayoutInflater.from(mContext).inflate(R.layout.choose_type_item, null);
	    		mHodel.mTextView=(TextView) convertView.findViewById(R.id.item_choose_type_tv);
	    		mHodel.mCheckBox=(CheckBox) convertView.findViewById(R.id.item_choose_type_cb);
	    		convertView.setTag(mHodel);
	    	}else{
	    		mHodel=(Hodel) convertView.getTag();
	    	}
	    	mHodel.mTextView.setText(mList.get(position).getName());
	    	// Both states are set explicitly because a recycled row may still show another
	    	// position's check.
	    	if(mHashMap.get(position)){
	    		mHodel.mCheckBox.setChecked(true);
	    	}else{
	    		mHodel.mCheckBox.setChecked(false);
	    	}
	    	return convertView;
	    }
	    
	    
	    private class Hodel{
	    	TextView mTextView;
	    	CheckBox mCheckBox;
	    }
		
	}
}
