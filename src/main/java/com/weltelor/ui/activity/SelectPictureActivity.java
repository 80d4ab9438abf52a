/*
 * Lets the user pick several device pictures and returns their paths to the caller. InitData fills
 * mListPicture once from the MediaStore. The adapter draws each path with its checkbox state taken
 * from selectedPicture, and a tap on the grid toggles that path in selectedPicture and redraws.
 * Submit returns selectedPicture in tap order, and back finishes with no result data.
 */
package com.weltelor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择图片: shows the pictures on the device (MediaStore, newest first) in a grid; a tap checks or
 * unchecks one, and 确定 returns the checked paths as ArrayList&lt;String&gt; in the extra
 * "intent_selected_picture".
 */
public class SelectPictureActivity extends Activity implements View.OnClickListener {

	private ImageView mImageViewBack;
	private GridView mGridView;
	private Button mButtonSubmit;

	private ArrayList<String> mListPicture = new ArrayList<String>();
	/**
	 * Paths are kept in the order they were checked. BaseCreateActivity shows the first one as the
	 * preview, and on a single-picture screen it is the only one uploaded.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private PictureAdapter mPictureAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		ValidityUtils.initSystemBar(this);
		mImageViewBack = (ImageView) findViewById(R.id.activity_select_picture_back);
		mGridView = (GridView) findViewById(R.id.activity_select_picture_grid);
		mButtonSubmit = (Button) findViewById(R.id.activity_select_picture_submit);
		InitData();
		mPictureAdapter = new PictureAdapter();
		mGridView.setAdapter(mPictureAdapter);
		mImageViewBack.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String mPath = mListPicture.get(position);
				// remove returns true when the path was already checked, so a second tap on a
				// picture unchecks it instead of adding a duplicate.
				if (!selectedPicture.remove(mPath)) {
					selectedPicture.add(mPath);
				}
				// For example, after three pictures are checked and one is unchecked, the button
				// reads 确定(2).
				mButtonSubmit.setText("确定(" + selectedPicture.size() + ")");
				// Redraws the grid so every checkbox follows the new selection.
				mPictureAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 读取手机里的图片
	 */
	private void InitData() {
		// The projection holds only the DATA column, so column 0 of each row is the picture's file
		// path, and DATE_ADDED DESC puts the newest first.
		Cursor mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query answers null when there is no media provider.
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				mListPicture.add(mCursor.getString(0));
			}
			mCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_select_picture_back:
			// Back finishes without setResult, so the caller gets RESULT_CANCELED and null data,
			// which BaseCreateActivity ignores.
			finish();
			break;
		case R.id.activity_select_picture_submit:
			Intent mIntent = new Intent();
			// An empty selection is still returned, as an empty list, and BaseCreateActivity then
			// keeps no pictures.
			mIntent.putExtra("intent_selected_picture", selectedPicture);
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListPicture.size();
		}

		@Override
		public Object getItem(int position) {
			return mListPicture.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the image and the checkbox are set on every call, not only
			// when a row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPictureActivity.this).inflate(
						R.layout.item_select_picture, null);
			}
			ImageView mImageView = (ImageView) convertView.findViewById(R.id.item_select_picture_img);
			CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.item_select_picture_check);
			ImageLoader.getInstance().displayImage("file://" + mListPicture.get(position), mImageView);
			mCheckBox.setChecked(selectedPicture.contains(mListPicture.get(position)));
			return convertView;
		}
	}
}
