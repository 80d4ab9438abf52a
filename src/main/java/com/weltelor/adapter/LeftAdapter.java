/*
 * Shows a list of AllSportEntry names as selectable rows, each with an image, and tracks one
 * selected row. The selection is kept as both a position and the selected row's text. getView
 * marks every row whose text equals selectedText with the selected drawable and the app_violet
 * colour; the other rows get the normal drawable and black. Clicking a row's LinearLayout first
 * calls setSelectedPosition, which updates both fields and redraws. The click is then passed to
 * the optional OnItemClickListener. The selection methods check the list first and fall back to
 * the string array when the list is null.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.AllSportEntry;
import com.weltelor.entry.ChooseSportTypeEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeftAdapter extends BaseAdapter {
	private List<AllSportEntry> mListData;
	private String[] mArrayData;
	private List<ChooseSportTypeEntry> mChooseSportTypeEntries;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPos = -1;
	/**
	 * Highlighting compares against this text, not the position, so every row whose name equals it
	 * is drawn as selected.
	 */
	private String selectedText = "";
	/**
	 * Stays 0 until setTextSize is called, and getView applies it in sp on every bind.
	 */
	private float textSize;
	private Drawable selectedDrawble;
	private int normalDrawbleId;
	
	private View.OnClickListener onClickListener;
	private Context mContext;
	
	public LeftAdapter(Context context,List<AllSportEntry> list,final int sId,int nId){
		this.mContext =context;
		this.mListData = list;
		// The selected drawable is resolved once and shared by all highlighted rows, while the
		// normal one is resolved from its id on each bind.
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;
		init();
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void init(){
		onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		};
	}
	
	/**
	 * The index is checked only against the upper bound; a negative pos passes the list check and
	 * makes get throw. An out-of-range pos leaves the selection unchanged.
	 */
	public void setSelectedPosition(int pos){
		if(mListData != null && pos < mListData.size()){
			selectedPos = pos;
			selectedText = mListData.get(selectedPos).getName();
			notifyDataSetChanged();
		}else if(mArrayData != null && pos < mArrayData.length){
			selectedPos = pos;
			selectedText = mArrayData[selectedPos];
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Stores pos even when it is out of range, keeping the old text; it does not notify, so the
	 * caller must refresh the list itself.
	 */
	public void setSelectedPositionNoNotify(int pos){
		selectedPos = pos;
		if(mListData != null && pos < mListData.size()){
			selectedText = mListData.get(selectedPos).getName();
		}else if(mArrayData != null && pos < mArrayData.length){
			selectedText = mArrayData[selectedPos];
		}
	}
	
	public int getSelectedPosition(){
		// Returns -1 when the stored position fits neither source; for example, with 5 items and a
		// stored 7 the result is -1.
		if(mArrayData != null && selectedPos < mArrayData.length){
			return selectedPos;
		}else if(mListData != null && selectedPos < mListData.size()){
			return selectedPos;
		}else{
			return -1;
		}
	}
	
	public void setTextSize(float tSize){
		textSize = tSize;
	}
	
	/**
	 * Only the text is cleared, so no row is highlighted, but getSelectedPosition still reports
	 * the old index.
	 */
	public void clearSelectItem(){
		selectedText = "";
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		if(convertView == null){
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item_left, null);
			mHodel.mTextView = (TextView) convertView.findViewById(R.id.choose_item_left_tv);
			mHodel.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.choose_item_left_lin);
			mHodel.mImageView = (ImageView) convertView.findViewById(R.id.choose_item_left_img);
			convertView.setTag(mHodel);
		}else{
			mHodel = (Hodel) convertView.getTag();
		}
		// Defaults to "", so a position with no matching item shows empty text.
		String mString = "";
		if(mListData != null){
			if(position < mListData.size()){
				mString = mListData.get(position).getName();
			}
		}else if(mArrayData != null){
			if(position < mArrayData.length){
				mString = mArrayData[position];
			}
		}
		mHodel.mTextView.setText(mString);
		mHodel.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		
		if(selectedText != null && selectedText.equals(mString)){
			mHodel.mLinearLayout.setBackgroundDrawable(selectedDrawble);
			mHodel.mTextView.setTextColor(mContext.getResources().getColor(R.color.app_violet));
		}else{
			mHodel.mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			mHodel.mLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
		ImageLoader.getInstance().displayImage(mListData.get(position).getImg2_url(), mHodel.mImageView, ImageManager.OPTIONS);
		// A new listener is set on each bind and captures this call's final position, so a
		// recycled row reports the position it was last bound to.
		mHodel.mLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection is updated before the callback, so the listener already sees the new
				// getSelectedPosition.
				setSelectedPosition(position);
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Optional; when null, a click only changes the highlighted row.
	 */
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener l){
		mOnItemClickListener = l;
	}
	public interface OnItemClickListener{
		void onItemClick(View view, int position);
	}
	
	private class Hodel{
		TextView mTextView;
		LinearLayout mLinearLayout;
		ImageView mImageView;
	}
}
