/*
 * Shows a bottom popup with a grid of brand names in which one cell at a time is highlighted. The
 * selection lives in mHashMap, keyed by list position. The click listener rewrites the map, and
 * the adapter reads it in getView to set each cell's selected state. A click is reported as the
 * position and then the brand text. Until setOnBrandclickItem supplies a listener, clicks neither
 * highlight nor report.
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
import com.weltelor.entry.BrandEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandPopupWindow extends PopupWindow {
    private MyAdapter adapter;
    private GridView mGridView;
    private List<BrandEntry> list = new ArrayList<BrandEntry>();
    private View mRootView;
    private Context mContext;
    private setOnBrandclickItem onBrandclickItem;
    private int mItemHeight;
    private int mItemWidth;
    private LinearLayout GoneViLin;
    /**
     * Every position in list must have a key here, because getView unboxes the value and a missing
     * key would throw.
     */
    private HashMap<Integer, Boolean> mHashMap;
    
    
    public void setOnBrandclickItem(setOnBrandclickItem onBrandclickItem){
    	this.onBrandclickItem = onBrandclickItem;
    }
    
	
	/**
	 * Takes a View visibility constant such as View.GONE and applies it to the layout found by the
	 * brand_gone_vi id.
	 */
	public void SetLinState(int state){
		GoneViLin.setVisibility(state);
	}
    
    /**
     * The list is kept as given, not copied, and every position starts unselected. Each cell is
     * sized at an eighth of ItemWidth and ItemHeight.
     */
    public BrandPopupWindow(Context context, List<BrandEntry> BrandEntries, int ItemWidth, int ItemHeight) {
		mContext = context;
    	list = BrandEntries;
        mHashMap = new HashMap<Integer, Boolean>();
    	for (int i = 0; i < list.size(); i++) {
    		mHashMap.put(i, false);
        }
    	mItemWidth = ItemWidth;
    	mItemHeight = ItemHeight;
        initView();
    }

    private void initView() {
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
               R.layout.brand_popup_gridview, null);
        adapter = new MyAdapter();
        mGridView = (GridView) mRootView.findViewById(R.id.brand_popup_gd);
        GoneViLin = (LinearLayout) mRootView.findViewById(R.id.brand_gone_vi);
        mGridView.setAdapter(adapter);
        mGridView.requestFocus();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                if (onBrandclickItem != null) {
                	
                	// Walks every position so only the clicked one is true. For example, clicking
                	// 2 in a four-item list leaves 0, 1 and 3 false and 2 true.
                	for (int i = 0; i < adapter.getCount(); i++) {
                        if (i == arg2) {
                            mHashMap.put(arg2, true);
                        } else {
                        	mHashMap.put(i, false);
                        }
                    }
                	// Repaints the highlights before the listener hears about the click.
                	adapter.notifyDataSetChanged();
                    onBrandclickItem.onGetItem(arg2);
                    // The brand is read from list at the clicked position after the selection has
                    // been updated.
                    onBrandclickItem.onGetContent(list.get(arg2).getBrand());
                }
            }
        });
        this.setContentView(mRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        
        // Fixed height in pixels until setPopuHeight replaces it.
        this.setHeight(300);
        this.setFocusable(true);
        // A background is set so that a focusable PopupWindow can be dismissed by touches outside
        // it.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setAnimationStyle(R.style.PopupAnimation);

         update();
    }
    
	public void show(View view){
		 // Placed at the bottom of the anchor's window and raised by the anchor's own height.
		 this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight());
	}
    
    public void setPopuHeight(int screenHeight){
		// Half of the given height, truncated: 1921 gives 960.
		double popuHeight = screenHeight * 0.5;
		this.setHeight((int)popuHeight);
	}

    public void setList(List<BrandEntry> BrandEntries){
    	// A null or empty list is ignored, so the current items and selection stay.
    	if (BrandEntries == null || BrandEntries.size() <= 0) {
			return;
		}
    	// When a different list is passed, this clears the old list object in place, which is also
    	// the caller's list passed to the constructor.
    	if (list != BrandEntries) {
    		list.clear();
    	}
    	list = BrandEntries;
    	// Every position of the new list is reset to unselected. Keys left over from a longer
    	// earlier list stay in the map, but getCount keeps the grid from reading them.
    	for (int i = 0; i < list.size(); i++) {
    		mHashMap.put(i, false);
        }
    	adapter.notifyDataSetChanged();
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
        	
			// Cell size is an eighth of the constructor's width and height; 1080 by 1920 gives 135
			// by 240.
			final LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(mItemWidth / 8, mItemHeight / 8));
			
			hodel.mTextView.setLayoutParams(Params);
			
            hodel.mTextView.setText(list.get(position).getBrand().toString());
            
            return convertView;
        }
        
        private class Hodel{
        	TextView mTextView;
        }
    }
    
    /**
     * Receives the clicked position first and then the brand string at that position.
     */
    public interface setOnBrandclickItem{
    	public void onGetItem(int item);
    	
    	public void onGetContent(String Content);
    }
    
	
}
