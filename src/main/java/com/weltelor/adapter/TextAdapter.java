/*
 * Shows a single-choice list of text rows built from ChooseSportTypeEntry names. The chosen row
 * gets the selected drawable and violet text, and every other row gets the normal drawable and
 * black text. Selection is kept both as an index (selectedPos) and as a name (selectedText), and
 * getView highlights by comparing names. Tapping a row calls setSelectedPosition, which redraws
 * the list, and then passes the tap to the registered OnItemClickListener, if there is one.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.ChooseSportTypeEntry;

import java.util.List;

/**
 *      单选文本列表的 Adapter
 */
public class TextAdapter extends BaseAdapter {

	public interface OnItemClickListener
	{
		void onItemClick(View view, int postion);
	}
 
	private List<ChooseSportTypeEntry> mChooseSportTypeEntries;
	private OnItemClickListener mOnItemClickListener;
	private int selectedPos = -1;
	private Context mContext;
	private int normalDrawbleId;
	private Drawable selectedDrawble;
	private String[] mArrayData;
	private float textSize;
	private String selectedText = "";
	private List<ChooseSportTypeEntry> mListData;
	private View.OnClickListener onClickListener;
	
	public TextAdapter(Context context, List<ChooseSportTypeEntry> mChooseSportTypeEntries, int selectedDrawbleId, int normalDrawbleId) {
		mContext = context;
		this.mListData = mChooseSportTypeEntries;
		selectedDrawble = mContext.getResources().getDrawable(selectedDrawbleId);
		this.normalDrawbleId = normalDrawbleId;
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

	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * An index at or past the end is ignored without a redraw. A valid index stores both the index
	 * and that entry's name, then notifyDataSetChanged repaints the highlight. Callers must pass a
	 * non-negative index, because the check lets a negative one reach List.get.
	 */
	public void setSelectedPosition(int pos) {
		if(mListData!=null && pos<mListData.size()){
			selectedPos = pos;
			selectedText = mListData.get(pos).getName();
			notifyDataSetChanged();
		} else if(mArrayData!=null && pos<mArrayData.length){
			selectedPos = pos;
			selectedText = mArrayData[pos];
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setSelectedPosition, this stores the index even when it is out of range, keeping the
	 * previous name in that case. It never redraws, so the caller must refresh the list itself.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if(mListData!=null && pos<mListData.size()){
			selectedText = mListData.get(pos).getName();
		} else if(mArrayData!=null && pos<mArrayData.length){
			selectedText = mArrayData[pos];
		}
	}

	/**
	 * Returns the stored index whenever it is below the data size, so the initial -1 comes back as
	 * -1. After clearSelectItem the old index is still returned, even though no row is
	 * highlighted.
	 */
	public int getSelectedPosition() {
		if(mArrayData!=null && selectedPos<mArrayData.length){
			return selectedPos;
		} else if(mListData!=null && selectedPos<mListData.size()){
			return selectedPos;
		} else {
			return -1;
		}
	}

	public void clearSelectItem() {
		selectedText = "";
		notifyDataSetChanged();
	}

	public void setTextSize(float tSize) {
		this.textSize = tSize;
	}

	private class Hodel {
		TextView mTextView;
		LinearLayout mLinearLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodel mHodel;
		if (convertView == null) {
			mHodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, null);
			mHodel.mTextView = (TextView) convertView.findViewById(R.id.choose_item_tv);
			mHodel.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.choose_item_lin);
			convertView.setTag(mHodel);
		} else {
			mHodel = (Hodel) convertView.getTag();
		}
		String mString = "";
		if (mListData != null) {
			if (position < mListData.size()) {
				mString = mListData.get(position).getName();
			}
		} else if (mArrayData != null) {
			if (position < mArrayData.length) {
				mString = mArrayData[position];
			}
		}
		// Any text containing 不限 is shown as exactly that word, but the selection check below
		// still compares the full text in mString.
		if (mString.contains("不限")) {
			mHodel.mTextView.setText("不限");
		} else {
			mHodel.mTextView.setText(mString);
		}
		mHodel.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Both branches set the background and the color, because a recycled row may still carry
		// the highlight of another position.
		if (selectedText != null && selectedText.equals(mString)) {
			mHodel.mLinearLayout.setBackgroundDrawable(selectedDrawble);
			mHodel.mTextView.setTextColor(mContext.getResources().getColor(R.color.app_violet));
		} else {
			mHodel.mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			mHodel.mLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
		
		// A new listener is attached on every bind because it captures this call's position.
		// Keeping the old one would report the row that the view showed before it was recycled.
		mHodel.mLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (mOnItemClickListener != null)
				{
					mOnItemClickListener.onItemClick(v , position);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}
