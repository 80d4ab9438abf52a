/*
 * Binds coupon entries into rows that can show a checkbox, and keeps one coupon selected at a time
 * in isSelected, which is keyed by list position. The constructor, and later SetSize, seed each
 * position as false. SetClickItem forces a selection from outside. A checkbox tap goes through
 * SetChickPanDuan, which allows a selection only when MoneyAll, set by SetMoney, is above the
 * coupon's threshold. Call SetMoney before the user can tap, because MoneyAll starts at 0. getHash
 * returns the live map, so the caller reads the same state the adapter changes.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CouponDataEntry;
import com.weltelor.views.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseAdapter {
	/**
	 * getView unboxes isSelected.get(position), so every position that is shown needs an entry
	 * here, or binding throws a NullPointerException.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<CouponDataEntry> mList;
	private Context mContext;
	private boolean isShowCheck=false;
	private float MoneyAll;
	public CouponAdapter(List<CouponDataEntry> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;	
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false);
		}
	}
	/**
	 * Only adds false entries for positions 0 to size-1 of the given list and leaves the list the
	 * adapter reads unchanged. Keys past the new size keep their old values.
	 */
	public void SetSize(List<CouponDataEntry> mList){
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false);
		}
		
	}
	public void setShowCheck(boolean IsShow){
		this.isShowCheck=IsShow;
	}
	
	public void SetMoney(float money){
		this.MoneyAll=money;
	}
	
	public Map<Integer, Boolean> getHash(){
		return isSelected;
	}
	
	/**
	 * Clearing every key before setting the chosen one keeps at most one true entry. The refresh
	 * then redraws all checkboxes from the map.
	 */
	public void SetClickItem(int item){
		for (Integer p : isSelected.keySet()) {
			isSelected.put(p, false);
		}
		isSelected.put(item, true);
		this.notifyDataSetChanged();
	}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel = null;
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_coupon, null);
			mHodel.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.item_coupon_checkbox);
			mHodel.mTextViewMoney = (TextView) convertView
					.findViewById(R.id.item_coupon_money);
			mHodel.mTextViewDes = (TextView) convertView
					.findViewById(R.id.item_coupon_description);
			mHodel.mTextViewTime = (TextView) convertView
					.findViewById(R.id.item_coupon_time_tv);			
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
      
      // The listener is set again on each bind so that a recycled row reports the position it
      // shows now, not the position it was built for.
      mHodel.mCheckBox.setOnClickListener(new View.OnClickListener() {				
		@Override
		public void onClick(View v) {			
			boolean getCheck= isSelected.get(position);		
			SetChickPanDuan( !getCheck, position);
		}
	});
      	if (isShowCheck) {
			mHodel.mCheckBox.setVisibility(View.VISIBLE);
		}else {
			mHodel.mCheckBox.setVisibility(View.GONE);
		}
		
		// The checked state always comes from the map, so a tap that was rejected is undone once
		// the adapter refreshes.
		mHodel.mCheckBox.setChecked(isSelected.get(position));
		
			mHodel.mTextViewMoney.setText(mList.get(position).getCash());
		mHodel.mTextViewDes.setText(mList.get(position).getDescription());
		
		// An expire time such as "a-b-c" splits on "-" into three parts and shows as "a年b月c日".
		String getTime=mList.get(position).getExpire_time();
				if (!TextUtils.isEmpty(getTime)) {
		        String[] time=getTime.split("-");
		        if (time.length>0) {
		        	mHodel.mTextViewTime.setText(time[0]+"年"+time[1]+"月"+time[2]+"日");
				}
			}
		
		return convertView;
	}
	//判断 所选优惠券  是否符合
	private void SetChickPanDuan(boolean isChecked, int position) {
		// Unchecking needs no threshold test. It clears every entry, the tapped one included.
		if (!isChecked) {
			for (Integer p : isSelected.keySet()) {
				isSelected.put(p, false);
			}
			isSelected.put(position, isChecked);
			this.notifyDataSetChanged();
		}else {
			 // The threshold test sits on the checking branch; when MoneyAll is not above
			 // getCoupons_threshold() the map is left unchanged and a toast is shown.
			 if (MoneyAll > mList.get(position).getCoupons_threshold()) {
				 for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
				 isSelected.put(position, isChecked);
				this.notifyDataSetChanged();				
			}else {
				
				MyToast.ShowToast(mContext, "选择的优惠劵价格不符!");
				// The refresh is still needed here: the CheckBox has already toggled itself, and
				// rebinding resets it from the unchanged map.
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * View holder stored with setTag, so a recycled row skips the findViewById lookups.
	 */
	private class Hodel {
		CheckBox mCheckBox;
		TextView mTextViewMoney;
		TextView mTextViewDes;
		TextView mTextViewTime;
	}
}
