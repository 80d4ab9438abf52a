/*
 * Binds a list of ScrambleClientEntry items to list rows and lets the user send a grab request for
 * one row's member. getView fills each row's text and avatar and adds a click listener that puts
 * the user's api_key and the row member's id into a shared map, then calls RequestCilck.
 * RequestCilck shows the loading dialog and runs the network call as a background task on the
 * hosting activity. successRequest or failFilter then posts back to the UI thread to show a toast
 * and dismiss the dialog. The casts assume the context passed in is a BaseFragmentActivity.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.entry.ScrambleClientEntry;
import com.weltelor.entry.ScrambleClientVenue;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.coachmanage.CoachManageMain;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单adapter
 */
public class ScrambleAdapter extends BaseAdapter {

	/**
	 * Set through SetListRefresh; successRequest calls it after every parsed reply, so it has to
	 * be set before any grab button is pressed.
	 */
	private ListRefresh listRefresh;
	private List<ScrambleClientEntry> mList;
	private Context mContext;
	/**
	 * Holds the full screen width in pixels, not a row width; on a 1080-pixel screen the loading
	 * dialog is 360 by 360.
	 */
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	private UserEntry mUserEntry;
	/**
	 * One map is reused for every click; each click overwrites api_key and members_id before the
	 * request is sent.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();

	public ScrambleAdapter(List<ScrambleClientEntry> list,
			CoachManageMain context, UserEntry userEntry) {
		this.mList = list;
		this.mContext = context;
		this.mItemWidth = ConfigUntil.getDeviceDisplayMetrics(mContext).widthPixels;
		this.myLoadingDialog = new MyLoadingDialog(context, "", mItemWidth / 3,
				mItemWidth / 3);
		this.mUserEntry = userEntry;
	}

	public void SetListRefresh(ListRefresh refresh) {

		this.listRefresh = refresh;

	}

	/**
	 * Implemented by the host to reload its data after a grab attempt gets a parsed reply.
	 */
	public interface ListRefresh {

		public void onRefresh();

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
		// Ids are the row positions, so the same id can name a different item after the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Hodler hodler;
		// A row is inflated only when no recycled view is offered; the Hodler kept in the tag
		// avoids repeated findViewById calls.
		if (convertView == null) {

			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.scramble_clientele_item, null);
			hodler.mTextViewType = (TextView) convertView
					.findViewById(R.id.scramble_clientele_type);
			hodler.mCircularImage = (CircularImage) convertView
					.findViewById(R.id.scramble_clientele_photo);
			hodler.mTextViewCourseName = (TextView) convertView
					.findViewById(R.id.scramble_clientele_course_name);
			hodler.mTextViewLocation = (TextView) convertView
					.findViewById(R.id.scramble_clientele_location);
			hodler.mTextViewVenueName = (TextView) convertView
					.findViewById(R.id.scramble_clientele_venue_name);
			hodler.mTextViewScambleButton = (TextView) convertView
					.findViewById(R.id.scramble_clientele_btn);
			convertView.setTag(hodler);

		} else {
			hodler = (Hodler) convertView.getTag();
		}

		//添加数据
		hodler.mTextViewType.setText(mList.get(position).getGet_sport_type().getName());
		// The course-name view shows the member's username.
		hodler.mTextViewCourseName.setText(mList.get(position).getGet_member_info().getUsername());
		hodler.mTextViewLocation.setText(mList.get(position).getGet_district_type().getName());
		// The venue is optional; when it is null the venue text is cleared.
		ScrambleClientVenue mScrambleClientVenue = mList.get(position).getGet_venue_info();
		if (mScrambleClientVenue != null) {
			hodler.mTextViewVenueName.setText(mScrambleClientVenue.getVenue_name());
		} else {
			hodler.mTextViewVenueName.setText("");
		}
		
		// The avatar is loaded asynchronously by Universal Image Loader with the shared
		// ImageManager.OPTIONS.
		ImageLoader.getInstance().displayImage(mList.get(position).getGet_member_info().getAvatar_url(), hodler.mCircularImage, ImageManager.OPTIONS);

	
		//抢单监听
		hodler.mTextViewScambleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When mUserEntry is null the click does nothing and no dialog is shown.
				if (mUserEntry != null) {
					
					mHashMap.put("api_key",mUserEntry.getApi_key());
					// position is final and captured here, so the id comes from the item this row
					// was last bound to.
					mHashMap.put("members_id",mList.get(position).getGet_member_info().getId());
					RequestCilck(mHashMap);

				}
				
			}
		});
		
		
		return convertView;

	}

	/**
	 * 抢单请求
	 * 
	 * @param map
	 */
	private void RequestCilck(final HashMap<String, String> map) {

		// The dialog is shown on the UI thread before the task starts; successRequest or
		// failFilter dismisses it.
		myLoadingDialog.ShowLoading();
		((BaseFragmentActivity) mContext).executeRequest(new BackgroundExecutor.Task("",
				0, "") {
			@Override
			public void execute() {

				try {

					// Runs on the background thread; the reply string goes to successRequest and a
					// WeltelorException goes to failFilter, so exactly one of them handles the
					// dialog.
					successRequest(Weltelor.getInstance(
							mContext.getApplicationContext()).RequestCoachGrab("", map));

				} catch (WeltelorException e) {

					failFilter(e.getResult());
				}

			}
		});

	}

	// 成功解析
	private void successRequest(final String mResult) {

		((BaseFragmentActivity) mContext).ui(new Runnable() {

			@Override
			public void run() {
				//抢单请求
				if (!TextUtils.isEmpty(mResult)) {
					
					
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						// Code 200 shows the success toast; any other code, for example 400, shows
						// the server's message. The list is refreshed in both cases.
						if (200==jsonObject.getInt("code")) {
							
							MyToast.ShowToast(mContext, "抢单成功!");
							//刷新数据页面
							listRefresh.onRefresh();
						} else {
							
							MyToast.ShowToast(mContext, jsonObject.getString("message"));
							listRefresh.onRefresh();
						}
					} catch (JSONException e) {
						
						// On malformed JSON no toast is shown and no refresh happens, but the
						// dialog is still dismissed below.
						e.printStackTrace();
					}
					
				}
				
				// Placed after the if so it also runs for an empty reply or a JSON error.
				myLoadingDialog.DismissLoading();
			}
		});

	}

	// 失败解析
	private void failFilter(final Result result) {

		((BaseFragmentActivity) mContext).ui(new Runnable() {

			@Override
			public void run() {

				myLoadingDialog.DismissLoading();
				// The toast text comes from Result.getMsg, resolved against the adapter's context.
				MyToast.ShowToast(mContext, result.getMsg(mContext).toString());

			}
		});

	}

	/**
	 * Caches the six child views of one row; it lives in the row view's tag.
	 */
	private class Hodler {

		TextView mTextViewType;
		CircularImage mCircularImage;
		TextView mTextViewCourseName;
		TextView mTextViewLocation;
		TextView mTextViewVenueName;
		TextView mTextViewScambleButton;

	}

}
