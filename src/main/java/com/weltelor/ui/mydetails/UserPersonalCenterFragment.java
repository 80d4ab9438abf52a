package com.weltelor.ui.mydetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestUserPersonalEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserPersonalEntry;
import com.weltelor.ui.activity.Setting.SettingActivity;
import com.weltelor.ui.activity.Setting.UserDetailActivity;
import com.weltelor.ui.activity.UserReleaseCourseActivty;
import com.weltelor.ui.activity.UserYouHuiActivity;
import com.weltelor.ui.activity.UserYunDongActivity;
import com.weltelor.ui.activity.mycircle.MyCircleActivity;
import com.weltelor.ui.activity.mytopic.MyTopicActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.ui.userOrder.UserOrderActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.weltelor.views.PhotoExitView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal center tab. It loads the profile and the unread count, lets the user change the avatar,
 * and sends the user to login whenever a profile or photo request fails.
 */
public class UserPersonalCenterFragment extends BaseFragment implements OnClickListener {

	private View mView;
	private ImageView mImageViewPhoto,mImageViewSetting;
	private TextView mTextViewPhone,mTextViewNumber;
	private RelativeLayout mRelativeLayoutMyDetail,mRelativeLayoutMyRelease,mRelativeLayoutMyOeder;
	private RelativeLayout mRelativeLayoutMyYouHui,mRelativeLayoutMySport,mRelativeLayoutMyCircle,mRelativeLayoutMyTopic;
	private HomeFragmentActivity mActivity;
	private UserEntry mUserEntry;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	private Bitmap mBitmap;
	/**
	 * These request codes share onActivityResult with the literal 9 (screens that may change the
	 * profile) and with login's 10. Keep them distinct.
	 */
	private static final int ObtainAlbuml = 11,ObtainPhotograph = 12;
	private PhotoExitView exitView;
	private LinearLayout mLinearLayoutNumber;
	private Uri mUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_user_details_fragment, null);
		// The cast requires this fragment to live in HomeFragmentActivity, because background work
		// and UI posting go through that activity.
		mActivity = (HomeFragmentActivity) getActivity();
		InitView();
		DisplayMetrics display = ConfigUntil.getDeviceDisplayMetrics(getActivity());
		mItemWidth = display.widthPixels;
		// The loading dialog is a square one third of the screen width. For example, a 1080 px
		// wide screen gives a 360 x 360 dialog.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		// InitData must run before the alias is set, because it fills mUserEntry. With no network
		// mUserEntry stays null and no alias is registered.
		InitData();
		if(mUserEntry != null){
			JPushInterface.setAlias(mActivity, mUserEntry.getUser_id(), new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			});
		}
		RegisterListener();
		return mView;
	}
	private void InitData() {
		// When offline the stored user is not even read, so mUserEntry keeps its previous value,
		// or stays null on first load.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mUserEntry = UserManager.get(this.getActivity()).query();
			if (mUserEntry != null) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				RequestInitData(mHashMap);
				HashMap<String, String> mHashMapNumber = new HashMap<String, String>();
				mHashMapNumber.put("api_key", mUserEntry.getApi_key());
				postNumber(mHashMapNumber);
			}
		} else {
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
	/**
	 * Failures are swallowed here, so the badge simply keeps its last state and no login prompt is
	 * shown.
	 */
	private void postNumber(final HashMap<String, String> mHashMapNumber){
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			private String s;
			@Override
			public void execute() {
				try {
					s = Weltelor.getInstance(getActivity()).RequestNewsNumber(mHashMapNumber);
					SuccessNumberData(s);
				} catch (WeltelorException e) {
				}
			}
		});
	}
	private void SuccessNumberData(final String s){
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(s)){
					try {
						JSONObject mJsonObject = new JSONObject(s);
						// A count of 0 hides the badge. Any other value, including a negative one,
						// is shown as text.
						if(200 == mJsonObject.getInt("code")){
							int Number = new JSONObject(mJsonObject.getString("data")).getInt("nid");
							if(Number == 0){
								mLinearLayoutNumber.setVisibility(View.GONE);
							}else{
								mTextViewNumber.setText(Number+"");
								mLinearLayoutNumber.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	private void RequestInitData(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			private RequestUserPersonalEntry requestUserPersonalCenter;

			@Override
			public void execute() {
				try {
					requestUserPersonalCenter = Weltelor.getInstance(getActivity()).RequestUserPersonalCenter(mHashMap);
					SuccessInitData(requestUserPersonalCenter);
				} catch (WeltelorException e) {
					// Any request failure clears the user and opens login with code 10. Its result
					// arrives here as resultCode 10 and reloads the data.
					failFilter(e.getResult());
				}
			}
		});
	}

	private void SuccessInitData(final RequestUserPersonalEntry requestUserPersonalCenter) {
		((HomeFragmentActivity) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// The dialog is dismissed even when data is null. A null response object itself
				// would throw before reaching the dismiss.
				UserPersonalEntry data = requestUserPersonalCenter.getData();
				if (data != null) {
					mTextViewPhone.setText(data.getUsername());
					ImageLoader.getInstance().displayImage(data.getAvatar_url(), mImageViewPhoto, ImageManager.OPTIONS);
				}
				myLoadingDialog.DismissLoading();
			}
		});

	}

	private void RegisterListener() {
		mImageViewPhoto.setOnClickListener(this);
		mImageViewSetting.setOnClickListener(this);
		mRelativeLayoutMyDetail.setOnClickListener(this);
		mRelativeLayoutMyRelease.setOnClickListener(this);
		mRelativeLayoutMyOeder.setOnClickListener(this);
		mRelativeLayoutMySport.setOnClickListener(this);
		mRelativeLayoutMyYouHui.setOnClickListener(this);
		mRelativeLayoutMyCircle.setOnClickListener(this);
		mRelativeLayoutMyTopic.setOnClickListener(this);
	}

	private void InitView() {
		mImageViewPhoto = (ImageView) mView.findViewById(R.id.user_details_photo);
		mImageViewSetting = (ImageView) mView.findViewById(R.id.user_details_setting);
		mTextViewPhone = (TextView) mView.findViewById(R.id.user_details_phone_show);
		mRelativeLayoutMyDetail = (RelativeLayout) mView.findViewById(R.id.user_details_my_detail_rl);
		mRelativeLayoutMyRelease = (RelativeLayout) mView.findViewById(R.id.user_details_release_course_rl);
		mRelativeLayoutMyOeder = (RelativeLayout) mView.findViewById(R.id.user_details_my_order_rl);
		mRelativeLayoutMySport = (RelativeLayout) mView.findViewById(R.id.user_details_my_sport_rl);
		mRelativeLayoutMyYouHui = (RelativeLayout) mView.findViewById(R.id.user_details_my_huiyou_rl);
		mRelativeLayoutMyCircle = (RelativeLayout) mView.findViewById(R.id.user_details_my_sport_circle);
		mRelativeLayoutMyTopic = (RelativeLayout) mView.findViewById(R.id.user_details_my_topic);
		mTextViewNumber = (TextView) mView.findViewById(R.id.user_details_release_course_number);
		mLinearLayoutNumber = (LinearLayout) mView.findViewById(R.id.user_details_release_course_number_lin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_details_setting:
			Intent intent = new Intent(mActivity, SettingActivity.class);
			// Code 9 means only "refresh on return". Every screen started with it triggers
			// InitData, whatever its result.
			startActivityForResult(intent,9);
			break;
		case R.id.user_details_photo:
			exitView = new PhotoExitView(this.getActivity(),this.clickListener);
			// The popup is anchored to a view looked up in the host activity's layout, not in
			// mView.
			exitView.showAtLocation(getActivity().findViewById(R.id.home_user_details_fragment),
	                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			break;
		case R.id.user_details_my_detail_rl:
			Intent mIntentDetail = new Intent(getActivity(), UserDetailActivity.class);
			startActivityForResult(mIntentDetail,9);
			break;
		case R.id.user_details_release_course_rl:
			Intent mIntentCourse = new Intent(getActivity(), UserReleaseCourseActivty.class);
			startActivityForResult(mIntentCourse,9);
			break;
		case R.id.user_details_my_order_rl:
			Intent mIntentOeder = new Intent(getActivity(), UserOrderActivity.class);
			startActivity(mIntentOeder);
			break;
		case R.id.user_details_my_sport_rl:
			Intent mIntentSport = new Intent(getActivity(), UserYunDongActivity.class);
			startActivity(mIntentSport);
			break;
		case R.id.user_details_my_huiyou_rl:
			Intent mIntentCoupon = new Intent(getActivity(), UserYouHuiActivity.class);
			mIntentCoupon.putExtra("couponshowcheck",false);
			startActivity(mIntentCoupon);
			break;
		case R.id.user_details_my_sport_circle:
			Intent mIntentCircle = new Intent(getActivity(), MyCircleActivity.class);
			startActivity(mIntentCircle);
			break;
		case R.id.user_details_my_topic:
			Intent mIntentMyTopic = new Intent(getActivity(), MyTopicActivity.class);
			startActivity(mIntentMyTopic);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera returns only a thumbnail in the "data" extra. A null extra keeps the previous
		// bitmap.
		if (requestCode == ObtainPhotograph) {
			if(data != null) {
				Bitmap mBitmap2 = data.getParcelableExtra("data");
				if(mBitmap2 != null){
					mImageViewPhoto.setImageBitmap(mBitmap2);
					mBitmap = mBitmap2;
				}
			}else{
				// This self-assignment has no effect. It only documents that a cancelled capture
				// reuses the last bitmap.
				mBitmap = mBitmap;
			}
		}else if (ObtainAlbuml == requestCode) {
			if(data != null){
				Bitmap bmap = data.getParcelableExtra("data");
				if (bmap != null) {
					mImageViewPhoto.setImageBitmap(bmap);
					mBitmap = bmap;
				}
			}
		}else if(requestCode == 9){
			InitData();
			return;
		}else if(resultCode == 10){
			InitData();
			return;
		}
		try {
			// This overwrites the same "CoachPhoto" file on every upload. A null file means
			// nothing was saved and no request is sent.
			File mFile = FileUtil.saveMyBitmap("CoachPhoto", mBitmap);
			if (mFile != null) {
				if (mUserEntry != null) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					RequestPhoto(mHashMap, mFile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	private void RequestPhoto(final HashMap<String, String> mHashMap, final File file) {
		myLoadingDialog.ShowLoading();
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			private String result;

			@Override
			public void execute() {
				try {
					result = Weltelor.getInstance(getActivity()).UpdateUserPhoto(mHashMap, file);
					// An IOException is only logged, so the loading dialog shown above stays open
					// in that case.
					SuccessAccent(result);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * A non-200 code shows the failure toast. An empty or unparsable body shows no toast, but the
	 * dialog is still dismissed.
	 */
	private void SuccessAccent(final String result){
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						if( 200 == jsonObject.getInt("code")){
							MyToast.ShowToast(getActivity(), "修改成功");
						}else{
							MyToast.ShowToast(getActivity(), "修改失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	private void failFilter(Result result) {
		((HomeFragmentActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				// Clearing the user stops the photo upload until login returns and InitData
				// reloads mUserEntry.
				mUserEntry = null;
				startActivityForResult(new Intent(getActivity(), LoginActivity.class),10);
			}
		});
	}
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photograph:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, ObtainPhotograph);
				exitView.dismiss();
				break;
			case R.id.photo_album:
				// The album picker starts only while mUri is null, which means EXTRA_OUTPUT is
				// always passed as null. It crops a 1:1 square of 300x300 px.
				if(mUri == null){
					Intent intentAlbuml = new Intent(
							Intent.ACTION_GET_CONTENT, null);
					intentAlbuml.setType("image/*");
					intentAlbuml.putExtra("crop", "true");
					intentAlbuml.putExtra("aspectX", 1);
					intentAlbuml.putExtra("aspectY", 1);
					intentAlbuml.putExtra("outputX", 300);
					intentAlbuml.putExtra("outputY", 300);
					intentAlbuml.putExtra("scale", true);
					intentAlbuml.putExtra("return-data", true);
					intentAlbuml.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					intentAlbuml.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intentAlbuml.putExtra("noFaceDetection", true);

					startActivityForResult(intentAlbuml, ObtainAlbuml);
				}
				exitView.dismiss();
				break;
			case R.id.photo_cancel:
				exitView.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
