/*
 * Shows a bottom popup with a grid of category names in which one cell at a time is highlighted.
 * mHashMap holds a selected flag per position. A click rewrites the map, refreshes the grid and
 * then reports the position and the name. getView reads the map to set each cell's selected state.
 * Clicks have no effect until setOnclickItem has given a listener.
 */
package com.weltelor.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.TypeEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassificationPopupWindow extends PopupWindow {
    private MyAdapter adapter;
    private GridView mGridView;
    private List<TypeEntry> list = new ArrayList<TypeEntry>();
    private View mRootView;
    private Context mContext;
    private setOnclickItem onclickItem;
    private LinearLayout GoneViLin;
    private int mItemWidth;
	private int mItemHeight;
	/**
	 * A key is needed for every list position, because getView unboxes the stored flag.
	 */
	private HashMap<Integer, Boolean> mHashMap;
	
	
    public void setOnclickItem(setOnclickItem onclickItem){
    	this.onclickItem = onclickItem;
    }
    
    /**
     * Applies a View visibility constant to the layout found by the classifictopn_gone_vi id.
     */
    public void SetLinState(int state){
    	GoneViLin.setVisibility(state);
    }
    
    /**
     * wiandh and high are stored for cell sizing, where each is divided by 8. The list is kept as
     * passed, and all positions start unselected.
     */
    public ClassificationPopupWindow(Context context, List<TypeEntry> BrandEntries, int wiandh, int high) {
		mContext = context;
    	list = BrandEntries;
        mHashMap = new HashMap<Integer, Boolean>();
    	for (int i = 0; i < list.size(); i++) {
    		mHashMap.put(i, false);
        }
    	mItemWidth = wiandh;
    	mItemHeight = high;
        initView();
    }

    private void initView() {
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
               R.layout.classification_popup_gridview, null);
        adapter = new MyAdapter();
        mGridView = (GridView) mRootView.findViewById(R.id.classification_popup_gd);
        GoneViLin = (LinearLayout) mRootView.findViewById(R.id.classifictopn_gone_vi);
        mGridView.setAdapter(adapter);
        mGridView.requestFocus();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                if (onclickItem != null) {
                	
                	// Sets only the clicked position to true: a click on 1 in a three-item list
                	// gives false, true, false.
                	for (int i = 0; i < adapter.getCount(); i++) {
                        if (i == arg2) {
                            mHashMap.put(arg2, true);
                        } else {
                        	mHashMap.put(i, false);
                        }
                    }
                	// The grid repaints before the callbacks run, so the highlight is visible when
                	// the listener reacts.
                	adapter.notifyDataSetChanged();
                    onclickItem.onGetItem(arg2);
                    onclickItem.onGetContent(list.get(arg2).getName());
                }
            }
        });
        this.setContentView(mRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 300 pixels until setPopuHeight sets half of a given height.
        this.setHeight(300);
        this.setFocusable(true);
        // With this background set, the focusable popup can be dismissed by touching outside it.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setAnimationStyle(R.style.PopupAnimation);

         update();
    }
    
	public void show(View view){
		 // Bottom of the anchor's window, offset upward by the anchor's height.
		 this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight());
	}
    
    public void setList(List<TypeEntry> BrandEntries){
    	// Ignores null or empty input and leaves the grid unchanged.
    	if (BrandEntries == null || BrandEntries.size() <= 0) {
			return;
		}
    	// A different list object causes the old one to be emptied in place first; that object is
    	// whatever list the constructor or an earlier setList stored.
    	if (list != BrandEntries) {
    		list.clear();
    	}
    	list = BrandEntries;
    	// Clears the selection for each new position; stale higher keys are never read.
    	for (int i = 0; i < list.size(); i++) {
    		mHashMap.put(i, false);
        }
    	adapter.notifyDataSetChanged();
    }
    
    public void setPopuHeight(int screenHeight){
		// For example, a screen height of 1280 gives 640.
		double popuHeight = screenHeight * 0.5;
		this.setHeight((int)popuHeight);
	}

	private class MyAdapter extends BaseAdapter {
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
			return position;
		}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	Hodel hodel = null;
            if (convertView == null) {
            	hodel = new Hodel();
            	convertView = LayoutInflater.from(mContext).inflate(R.layout.classification_popup_gridview_item, null);
            	hodel.mTextView = (TextView) convertView.findViewById(R.id.classification_popup_gridview_tv);
            	convertView.setTag(hodel);
            }else{
            	hodel = (Hodel) convertView.getTag();
            }
            
            if (mHashMap.get(position)) {
            	hodel.mTextView.setSelected(true);
			}else{
				hodel.mTextView.setSelected(false);
			}
              
        	// Each cell is an eighth of the stored width and height: 720 by 1280 gives 90 by 160.
        	final LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
    				new ViewGroup.MarginLayoutParams(mItemWidth / 8, mItemHeight / 8));
			hodel.mTextView.setLayoutParams(Params);
			
            hodel.mTextView.setText(list.get(position).getName());
            return convertView;
        }
        
        private class Hodel{
        	TextView mTextView;
        }
    }
    
    /**
     * Gets the position first, then the name at it.
     */
    public interface setOnclickItem{
    	public void onGetItem(int item);
    	
    	public void onGetContent(String Content);
    }
    
	
}
