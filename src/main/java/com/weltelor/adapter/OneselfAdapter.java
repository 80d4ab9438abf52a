/*
 * Lays out a coach's own entries as rows that show either a photo or a text block, chosen per
 * entry by ismIsPhoto. The entry's content string serves as the image URL or as the text. Photo
 * rows are sized from the width passed to the constructor, and views are cached in a Hodel tag for
 * reuse.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.OneselfEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OneselfAdapter extends BaseAdapter {

	private List<OneselfEntry> mList;
	private Context mContext;
	/**
	 * Pixel width for photo rows; the image height is half of it.
	 */
	private int width;

	public OneselfAdapter(List<OneselfEntry> mList, Context mContext, int width) {
		this.mList = mList;
		this.mContext = mContext;
		this.width = width;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel hodel;
		if (convertView == null) {
			hodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coach_information_oneself_item, null);
			hodel.mImageView = (ImageView) convertView
					.findViewById(R.id.coach_information_oneself_item_img);
			hodel.mTextView = (TextView) convertView
					.findViewById(R.id.coach_information_oneself_item_tv);
			convertView.setTag(hodel);

		} else {
			hodel = (Hodel) convertView.getTag();
		}
		// Photo rows get width by width / 2 with integer division, so 720 gives 720x360 and 721
		// gives 721x360.
		if (mList.get(position).ismIsPhoto()) {
			// The cast selects the MarginLayoutParams copy constructor, so the result carries only
			// that width and height with zero margins.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(width, width / 2));
			hodel.mImageView.setLayoutParams(layoutParams);
			hodel.mImageView.setVisibility(View.VISIBLE);
			
			 ImageLoader.getInstance().displayImage(
			 mList.get(position).getmStringContext(), hodel.mImageView, ImageManager.OPTIONS);
			// Text is hidden for photo rows. The reverse branch cancels any pending load and hides
			// the image view, so a recycled photo row's image does not show.
			hodel.mTextView.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(hodel.mImageView);
			hodel.mImageView.setVisibility(View.GONE);
			hodel.mTextView.setVisibility(View.VISIBLE);
			hodel.mTextView.setText(mList.get(position).getmStringContext());
		}
		return convertView;
	}

	private class Hodel {
		ImageView mImageView;
		TextView mTextView;
	}
}
