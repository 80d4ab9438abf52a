/*
 * Holds the hot-topic list inside a MySlidingDrawer and turns an arrow image to show whether the
 * drawer is open. The parent fragment passes topics in through SetList. Tapping a topic opens its
 * details, and the drawer's all-topics control opens the full list.
 */
package com.weltelor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerOpenListener;

import com.weltelor.R;
import com.weltelor.adapter.HomeSportCircleTopicAdapter;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.TopicListEntry;
import com.weltelor.ui.activity.SportTopic.HotTopicDetalsActivity;
import com.weltelor.ui.activity.SportTopic.HotTopicListActivity;
import com.weltelor.views.MySlidingDrawer;
import com.weltelor.views.MySlidingDrawer.ChildViewClick;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderFragment extends BaseFragment {

	private View mView;
	private ListView mListView = null;
	private ImageView mImageView;
	private MySlidingDrawer sd = null;
	private List<TopicListEntry> mListTopic = new ArrayList<TopicListEntry>();
	private HomeSportCircleTopicAdapter mTopicAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.slidingdrawer, container, false);
		InitView();
		// The arrow starts turned 180 degrees, the closed state; the drawer listeners flip it
		// between 0 and 180.
		mImageView.setRotation(180f);
		return mView;
	}

	private void InitView() {
		sd = (MySlidingDrawer) mView.findViewById(R.id.slidingdrawer);
		mListView = (ListView) mView.findViewById(R.id.fragment_soprt_quan_topic_listview);
		mImageView = (ImageView) mView.findViewById(R.id.fragment_soprt_quan_indicator_img);
	}

	/**
	 * Called by the parent once its request returns, and mListView must already be inflated; a
	 * null or empty list is ignored and the current topics stay.
	 */
	public void SetList(List<TopicListEntry> mlist) {
		if (mlist != null && mlist.size() > 0) {
			mListTopic = mlist;
			mTopicAdapter = new HomeSportCircleTopicAdapter(mListTopic,getActivity());
			mListView.setAdapter(mTopicAdapter);
		}
	}

	/**
	 * Listeners are set here, after onCreateView has looked up the views they use.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The id of the all-topics view is given to the drawer, along with a callback that opens
		// HotTopicListActivity.
		sd.setTouchableIds(new int[]{R.id.fragment_soprt_quan_indicator_all_topic});
		sd.SetOnChildClick(new ChildViewClick() {
			@Override
			public void OnViewClick() {
				startActivity(new Intent(getActivity(),HotTopicListActivity.class));
			}
		});

		// 抽屉打开监听
		sd.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				mImageView.setRotation(0f);
			}
		});

		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				mImageView.setRotation(180f);

			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				Intent mIntent=new Intent(getActivity(),HotTopicDetalsActivity.class);
				// The item id is sent as a string, converted by concatenating it with an empty
				// string.
				mIntent.putExtra("item_id", mListTopic.get(position).getItem_id()+"");
				startActivity(mIntent);
			}
		});
	}

}
