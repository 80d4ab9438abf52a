/*
 * Lists a coach's photos followed by the coach's description, without any network request. Both
 * come from getters on the parent CoachInformation activity when the view is created, and
 * OneselfAdapter receives the list together with the screen width.
 */
package com.weltelor.ui.home.coachinformation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weltelor.R;
import com.weltelor.adapter.OneselfAdapter;
import com.weltelor.entry.CoachDetailsPhotoEntry;
import com.weltelor.entry.OneselfEntry;
import com.weltelor.utils.ConfigUntil;

import java.util.ArrayList;
import java.util.List;

public class CoachInformationOneself extends Fragment {

	private View mView;
	private CoachInformation mActivity;
	private ListView mListView;
	private OneselfAdapter oneselfAdapter;
	private OneselfEntry mOneselfEntry;
	private List<OneselfEntry> mList = new ArrayList<OneselfEntry>();
	private Bitmap mBitmap;
	/** 教练详情简介 **/
	private String mDescription;
	private List<CoachDetailsPhotoEntry> CoachDetailsPhoto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.coach_information_oneself, null);
		mActivity = (CoachInformation) getActivity();
		IniView();
		InitData();
		int width = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		oneselfAdapter = new OneselfAdapter(mList, getActivity(), width);
		mListView.setAdapter(oneselfAdapter);
		return mView;
	}

	// 照片在前，简介放在最后一项
	private void InitData() {
		mDescription = mActivity.getDescription();
		CoachDetailsPhoto = mActivity.getCoachDetailsPhoto();
		// The list is cleared first, so calling InitData again does not duplicate rows.
		mList.clear();
		if (CoachDetailsPhoto != null && CoachDetailsPhoto.size() > 0) {
			for (int i = 0; i < CoachDetailsPhoto.size(); i++) {
				// Each photo becomes a row flagged true that holds its URL, so 3 photos and the
				// description give 4 rows.
				mOneselfEntry = new OneselfEntry(true, CoachDetailsPhoto.get(i).getUrl().toString());
				mList.add(mOneselfEntry);
			}
		}
		// The description row, flagged false, is added last in every case, even with no photos or
		// a null description, so the list always has at least one row.
		mOneselfEntry = new OneselfEntry(false, mDescription);
		mList.add(mOneselfEntry);
	}

	// 初始化UI
	private void IniView() {
		mListView = (ListView) mView.findViewById(R.id.coach_information_oneself_listview);
	}
}
