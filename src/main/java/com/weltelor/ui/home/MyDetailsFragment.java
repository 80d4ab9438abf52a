/*
 * Shows the profile tab: a name view and a grid whose labels come from the my_grid_name string
 * array, each cell sized as a square a quarter of the screen width wide. Tapping a cell starts the
 * activity stored at the same position in mClass.
 */
package com.weltelor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.base.BaseFragment;
import com.weltelor.ui.activity.Setting.SettingActivity;
import com.weltelor.utils.ConfigUntil;

import java.util.ArrayList;
import java.util.List;

public class MyDetailsFragment extends BaseFragment {

	private View mView;
	private GridView mGridView;
	private TextView mTextViewName;

	private List<String> mStringList = new ArrayList<String>();
	/**
	 * Activity targets indexed by grid position, so their order must match the order of the string
	 * array.
	 */
	private List<Class> mClass = new ArrayList<Class>();
	/**
	 * Screen width in pixels, read before InitData so the adapter can size cells from it.
	 */
	private int mItemWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my_detail, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		InitData();
		RegisterLisener();
		return mView;
	}

	private void RegisterLisener() {
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Position i picks the target from mClass, so i must be within mClass's size.
				startActivity(new Intent(getActivity(), mClass.get(i)));
			}
		});
	}

	private void InitView() {
		mGridView = (GridView) mView.findViewById(R.id.fragment_my_detail_gridview);
		mTextViewName = (TextView) mView.findViewById(R.id.fragment_my_detail_name);
	}

	private void InitData() {
		// Both lists are fields that outlive the view, so clearing them keeps a rebuilt view from
		// appending duplicates.
		mClass.clear();
		mStringList.clear();
		mClass.add(SettingActivity.class);

		String[] Strs = getResources().getStringArray(R.array.my_grid_name);
		for (int i = 0; i < Strs.length; i++) 
			mStringList.add(Strs[i].toString());

		GridViewAdapter mGridViewAdapter = new GridViewAdapter(mStringList,
				getActivity());
		mGridView.setAdapter(mGridViewAdapter);
	}

	private class GridViewAdapter extends BaseAdapter {

		private List<String> mList;
		private Context mContext;

		public GridViewAdapter(List<String> mList, Context mContext) {
			this.mList = mList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// View holder pattern: the holder is stored in the row's tag on first inflation and
			// reused when the grid recycles the row, which skips the findViewById lookups.
			Hodel mHodel = null;
			if (view == null) {
				mHodel = new Hodel();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_my_detail_fragment, null);
				mHodel.mImageView = (ImageView) view
						.findViewById(R.id.item_my_detail_img);
				mHodel.mTextView = (TextView) view
						.findViewById(R.id.item_my_detail_tv);
				mHodel.mLinearLayout = (LinearLayout) view
						.findViewById(R.id.item_my_detail_lin);
				view.setTag(mHodel);
			} else {
				mHodel = (Hodel) view.getTag();
			}
			
			mHodel.mTextView.setText(mList.get(i));
			// Each cell is a square a quarter of the screen width wide; on a screen 1080 px wide
			// that is 270 by 270.
			mHodel.mLinearLayout.setLayoutParams(new LayoutParams(mItemWidth / 4,
					mItemWidth / 4));
			return view;
		}

		private class Hodel {
			ImageView mImageView;
			TextView mTextView;
			LinearLayout mLinearLayout;
		}
	}
}
