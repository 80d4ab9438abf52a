/*
 * Shows a coach's personal center and lets the coach change their photo. On creation it reads the
 * locally stored user, sets section visibility from the stored coach flag, then fetches the
 * profile on the host activity's background executor and sets visibility again from the reply's
 * status and is_coach. Replies reach the views through the host's ui method, and any
 * WeltelorException goes to failFilter, which opens login. Fields carry state between steps:
 * mUserEntry supplies the api_key, mIsCoachType gates several clicks, and mBitmap holds the photo
 * that onActivityResult saves and uploads. onCreateView must look up views and build the loading
 * dialog before InitData runs, because both requests use them.
 */
package com.weltelor.ui.mydetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.CoachOrder.MyGrabSingleActivity;
import com.weltelor.ui.activity.CoachSignActivity;
import com.weltelor.ui.activity.Setting.SettingActivity;
import com.weltelor.ui.activity.authentication.AuthenticationActivity;
import com.weltelor.ui.activity.mycircle.MyCircleActivity;
import com.weltelor.ui.activity.mytopic.MyTopicActivity;
import com.weltelor.ui.coachdetails.BankNumberActivity;
import com.weltelor.ui.coachdetails.CoachFieldDataActivity;
import com.weltelor.ui.coachdetails.CoachFreeDataActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.Util;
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
 * Every click in the layout lands in onClick. The casts to HomeFragmentActivity assume that
 * activity hosts this fragment and would throw a ClassCastException anywhere else.
 */
public class CoachPersonalCenterFragment extends BaseFragment implements
		View.OnClickListener {

	// 照相
	private static final int ObtainPhotograph = 12;
	// 从图库获得
	private static final int ObtainAlbuml = 11;

	/**
	 * Screen width in pixels, used only to size the loading dialog to a third of the width; a 1080
	 * px screen gives a 360 by 360 dialog.
	 */
	private int mItemWidth;

	/**
	 * Both requests show this dialog. SuccessData, SuccessAccent and failFilter each dismiss it.
	 */
	private MyLoadingDialog myLoadingDialog;

	private View mView;

	private HomeFragmentActivity mActivity;

	private ImageView mImageViewPhoto, mImageViewSetting;

	/**
	 * The last photo taken or picked. It stays set between results, so a later result that reaches
	 * the upload step saves this same bitmap again.
	 */
	private Bitmap mBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so the view is not attached here; the fragment manager attaches the
		// returned view.
		mView = inflater.inflate(R.layout.home_coach_details_fragment, null);
		mActivity = (HomeFragmentActivity) getActivity();
		// Must run first, because InitData, the underline setup and RegisterListener all use the
		// view fields it fills.
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// Created before InitData because RequsetData calls ShowLoading on it straight away.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();

		mTextViewServicePhone.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		mTextViewServicePhone.getPaint().setAntiAlias(true);// 抗锯齿

		// mUserEntry is only filled when InitData found a network and a stored user. The push
		// alias is the user id, so pushes can reach this account; the callback ignores the result.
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

	/**
	 * Three different views open AuthenticationActivity with request code 10: the renzheng entry,
	 * the authentication row and the "wei" row. Their result makes onActivityResult reload the
	 * profile.
	 */
	private void RegisterListener() {
		mImageViewSetting.setOnClickListener(this); /* 系统设置 */
		mImageViewPhoto.setOnClickListener(this); /* 照片 */
		mRelativeLayoutDetails.setOnClickListener(this); /* 我的详细资料 */
		mRelativeLayoutReleaseCourse.setOnClickListener(this); /* 发布 */
		mRelativeLayoutQiangdan.setOnClickListener(this); /* 抢单 */
		mLinearLayoutRenzhen.setOnClickListener(this); /* 认证 */
		mRelativeLayoutSao.setOnClickListener(this); /* 扫 */
		mLinearLayoutAuthentiLin.setOnClickListener(this);/* 认证 */
		mRelativeLayoutAccentAnQuan.setOnClickListener(this); /* 我的账户与安全 */
		mRelativeLayoutZhiXun.setOnClickListener(this); /* 拨打电话 */
		mLinearLayoutWeiLin.setOnClickListener(this);
		mTextViewServicePhone.setOnClickListener(this);

		mRelativeLayoutMyCircle.setOnClickListener(this);
		mRelativeLayoutMyTopic.setOnClickListener(this);
	}

	/**
	 * Groups shown or hidden by InitData and SuccessData, depending on the local coach flag and
	 * the server's status and is_coach.
	 */
	private LinearLayout mLinearLayoutRenzhen, mLinearLayoutAuthentiMain,
			mLinearLayoutDai, mLinearLayoutAll, mLinearLayoutWeiMain, mLinearLayoutWeiLin,
			mLinearLayoutAuthentiLin;

	private RelativeLayout mRelativeLayoutDetails, mRelativeLayoutReleaseCourse, mRelativeLayoutQiangdan,
		mRelativeLayoutSao, mRelativeLayoutAccentAnQuan, mRelativeLayoutZhiXun, mRelativeLayoutMyCircle,
		mRelativeLayoutMyTopic;

	private TextView mTextViewPhone, mTextViewServicePhone;

	/* 初始化控件 */
	private void InitView() {

		mImageViewPhoto = (ImageView) mView.findViewById(R.id.coach_details_photo); /* 照片(圆形) */
		mImageViewSetting = (ImageView) mView.findViewById(R.id.coach_details_setting); /* 设置 */

		mTextViewPhone = (TextView) mView.findViewById(R.id.coach_details_phone_show); /* 电话号码显示 */

		mRelativeLayoutDetails = (RelativeLayout) mView.findViewById(R.id.coach_details_my_detail_rl); /* 我的详细资料 */
		mRelativeLayoutReleaseCourse = (RelativeLayout) mView.findViewById(R.id.coach_details_course_manage_rl); /* 发布课程 */
		mRelativeLayoutQiangdan = (RelativeLayout) mView.findViewById(R.id.coach_details_my_order_rl); /* 抢单 */
		mLinearLayoutRenzhen = (LinearLayout) mView.findViewById(R.id.coach_details_see_renzheng_show); /* 认证 */
		mRelativeLayoutSao = (RelativeLayout) mView.findViewById(R.id.coach_details_my_coach_sao_rl); /* 扫 */
		mLinearLayoutAll = (LinearLayout) mView.findViewById(R.id.coach_details_my_coach_choose_lin); /* 所有隐藏部分 */

		mLinearLayoutAuthentiMain = (LinearLayout) mView.findViewById(R.id.coach_details_my_authentication_main); /* 待认证 */
		mLinearLayoutAuthentiLin = (LinearLayout) mView.findViewById(R.id.coach_details_my_authentication_lin); /* 待认证 */

		mRelativeLayoutAccentAnQuan = (RelativeLayout) mView.findViewById(R.id.coach_details_my_aceent_anquan_rl); /* 安全 */
		mRelativeLayoutZhiXun = (RelativeLayout) mView.findViewById(R.id.coach_details_my_zhixun_rl); /* 拨打客服 */
		mLinearLayoutDai = (LinearLayout) mView.findViewById(R.id.coach_details_my_dai_authentication_main); /* 待认证 */

		mLinearLayoutWeiMain = (LinearLayout) mView.findViewById(R.id.coach_details_my_wei_authentication_main); /* 未认证 */
		mLinearLayoutWeiLin = (LinearLayout) mView.findViewById(R.id.coach_details_my_wei_authentication_lin);/* 认证 */
		mTextViewServicePhone = (TextView) mView.findViewById(R.id.coach_details_my_wei_authentication_phone_tv); /* 电话 */

		mRelativeLayoutMyCircle = (RelativeLayout) mView.findViewById(R.id.coach_details_my_sport_circle_rl); /* 运动圈 */
		mRelativeLayoutMyTopic = (RelativeLayout) mView.findViewById(R.id.coach_details_my_topic_rl); /* 我的话题 */

	}

	/**
	 * Null when there was no network, no stored user, or after failFilter ran. Both request
	 * builders and the photo upload need it for the api_key.
	 */
	private UserEntry mUserEntry;
	/**
	 * is_coach from the server as a string, set only in the status 2 branch. It stays null until
	 * such a reply arrives, and until then the order, details and account clicks do nothing or
	 * show a toast.
	 */
	private String mIsCoachType;

	private void InitData() {
		/* 判断网络 */
		boolean mNetWork = NetWorkUtils.checkNetworkConnection(getActivity());
		if (mNetWork) {
			/* 查询用户信息 */
			mUserEntry = UserManager.get(getActivity()).query();

			// The stored flag gives a first layout before the server answers. "1" shows the
			// authenticated section; anything else, or no user, shows the section that is hidden
			// otherwise.
			if (mUserEntry != null && mUserEntry.getIs_Coach().equals("1")) {
				/* 藏隐藏部分 */
				mLinearLayoutAll.setVisibility(View.GONE);
				/* 展示认证部分 */
				mLinearLayoutAuthentiMain.setVisibility(View.VISIBLE);
			} else {
				/* 藏认证部分 */
				mLinearLayoutAuthentiMain.setVisibility(View.GONE);
				/* 展示隐藏部分 */
				mLinearLayoutAll.setVisibility(View.VISIBLE);
			}

			// Without a stored user no request is sent and the loading dialog never appears.
			if (mUserEntry != null) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				RequsetData(mHashMap);
			}

		} else {
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	/**
	 * Shows the loading dialog, then makes the blocking profile call inside an executor task. The
	 * reply goes to SuccessData and a WeltelorException goes to failFilter, so only one of them
	 * runs per request.
	 */
	private void RequsetData(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		((HomeFragmentActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String mRequestData = Weltelor
							.getInstance(getActivity())
							.RequestCoachPersonalCenter(mHashMap);
					SuccessData(mRequestData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void SuccessData(final String requestCoachPersonalCenter) {
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// An empty reply or a code other than 200 leaves the layout as InitData set it;
				// the dialog is still dismissed below.
				if (!TextUtils.isEmpty(requestCoachPersonalCenter)) {
					try {
						JSONObject mJsonObject = new JSONObject(
								requestCoachPersonalCenter);
						if (200 == mJsonObject.getInt("code")) {
							String data = mJsonObject.getString("data");
							JSONObject mObjectData = new JSONObject(data);
							int is_coach = mObjectData.getInt("is_coach");
							int status = mObjectData.getInt("status");
							// The phone number is set before the status check, so every status
							// with a valid reply shows it.
							mTextViewPhone.setText(mObjectData.getString("mobile"));
							// With status 2, is_coach 1 shows the authenticated section with
							// avatar_url. Any other is_coach shows the hidden section and the
							// authentication entry, using the picture field. For example, status 2
							// with is_coach 3 takes the second path and sets mIsCoachType to "3".
							if (2 == status) { // 审核成功
								if (1 == is_coach) { // 真实教练
									 mLinearLayoutAll.setVisibility(View.GONE);
									 mLinearLayoutDai.setVisibility(View.GONE);
									 mLinearLayoutWeiMain.setVisibility(View.GONE);
									 mLinearLayoutAuthentiMain.setVisibility(View.VISIBLE);
									mTextViewPhone.setText(mObjectData.getString("mobile"));
									mIsCoachType = mObjectData.getString("is_coach");
									ImageLoader.getInstance().displayImage(
											mObjectData.getString("avatar_url"),
											mImageViewPhoto,
											ImageManager.OPTIONS);
									mLinearLayoutRenzhen.setVisibility(View.GONE);
								} else {  // 展示认证登陆隐藏部分
									mLinearLayoutDai.setVisibility(View.GONE);
									mLinearLayoutRenzhen.setVisibility(View.VISIBLE);
									mLinearLayoutWeiMain.setVisibility(View.GONE);
									mLinearLayoutAuthentiMain.setVisibility(View.GONE);
									mLinearLayoutAll.setVisibility(View.VISIBLE);
									mTextViewPhone.setText(mObjectData.getString("mobile"));
									mIsCoachType = mObjectData.getString("is_coach");
									ImageLoader.getInstance().displayImage(
											mObjectData.getString("picture"),
											mImageViewPhoto,
											ImageManager.OPTIONS);
									mLinearLayoutRenzhen.setVisibility(View.VISIBLE);
								}
							} else if (1 == status) {
								mLinearLayoutDai.setVisibility(View.VISIBLE);
								mLinearLayoutRenzhen.setVisibility(View.GONE);
								mLinearLayoutAuthentiMain.setVisibility(View.GONE);
								mLinearLayoutAll.setVisibility(View.GONE);
								mLinearLayoutWeiMain.setVisibility(View.GONE);
							} else if (2 == status) {
								mLinearLayoutAll.setVisibility(View.GONE);
								mLinearLayoutDai.setVisibility(View.GONE);
								mLinearLayoutRenzhen.setVisibility(View.GONE);
								mLinearLayoutWeiMain.setVisibility(View.VISIBLE);
								mLinearLayoutAuthentiMain.setVisibility(View.VISIBLE);
								mTextViewPhone.setText(mObjectData.getString("mobile"));
								mIsCoachType = mObjectData.getString("is_coach");
								ImageLoader.getInstance().displayImage(
										mObjectData.getString("avatar_url"),
										mImageViewPhoto,
										ImageManager.OPTIONS);
							} else if (0 == status) {
								mLinearLayoutDai.setVisibility(View.GONE);
								mLinearLayoutAll.setVisibility(View.GONE);
								mLinearLayoutRenzhen.setVisibility(View.GONE);
								mLinearLayoutWeiMain.setVisibility(View.GONE);
								mLinearLayoutAuthentiMain.setVisibility(View.VISIBLE);
							}

							//根据之前判定的是否是教练进行判定并设置 coach_details_my_aceent_anquan_rl
							if ("2".equals(mIsCoachType)) { // 真实教练
								mRelativeLayoutAccentAnQuan.setEnabled(false);
								mRelativeLayoutAccentAnQuan.setVisibility(View.GONE);
								mRelativeLayoutAccentAnQuan.setBackgroundColor(getResources().getColor(R.color.backgrond_hui));
							} else if ("3".equals(mIsCoachType)) { // 自由教练
								mRelativeLayoutAccentAnQuan.setEnabled(true);
								mRelativeLayoutAccentAnQuan.setVisibility(View.VISIBLE);
								mRelativeLayoutAccentAnQuan.setBackgroundColor(getResources().getColor(R.color.white));
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.coach_details_setting: /* 系统设置 */
			Intent intent = new Intent(mActivity, SettingActivity.class);
			// Request code 5 has no branch of its own in onActivityResult, so its result goes on
			// to the save-and-upload step with the current mBitmap.
			startActivityForResult(intent, 5);
			break;
		case R.id.coach_details_photo: /* 照片(圆形) */
			// A new popup is made on each tap and anchored at the bottom centre of the activity's
			// view with id home_coach_details_fragment_main. Its buttons go to clickListener.
			exitView = new PhotoExitView(getActivity(), clickListener);
			exitView.showAtLocation(getActivity().findViewById(R.id.home_coach_details_fragment_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.coach_details_see_renzheng_show: /* 认证点击事件 */
			Intent mIntentAuthentication = new Intent(new Intent(getActivity(), AuthenticationActivity.class));
			startActivityForResult(mIntentAuthentication, 10);
			break;

		case R.id.coach_details_my_coach_sao_rl: /* 运动者签到事件 */
			Intent mIntentScan = new Intent(getActivity(), CoachSignActivity.class);
			startActivity(mIntentScan);
			break;

		case R.id.coach_details_course_manage_rl: /* 课程管理 */
			startActivity(new Intent(getActivity(), CoachCourseManageActivity.class));
			break;

		case R.id.coach_details_my_order_rl: /* 抢单 */
			// Opens grab orders only when mIsCoachType is set and is neither "1" nor "0"; "3"
			// opens it, while null or "1" shows the "not yet authenticated" toast.
			if (mIsCoachType != null && !(mIsCoachType.equals("1") || mIsCoachType.equals("0"))) {
				startActivity(new Intent(getActivity(), MyGrabSingleActivity.class));
			} else {
				MyToast.ShowToast(getActivity(), "你还没认证成功,请求认证教练!");
			}

			break;
		case R.id.coach_details_my_detail_rl: /* 我的详细资料 */
			// "2" opens the field-data screen and "3" opens the free-data screen; any other value
			// ignores the tap.
			if ("2".equals(mIsCoachType)) { /* 真实教练 */
				startActivity(new Intent(getActivity(), CoachFieldDataActivity.class));
			} else if ("3".equals(mIsCoachType)) { /* 自由教练 */
				startActivity(new Intent(getActivity(), CoachFreeDataActivity.class));
			}

			break;

		case R.id.coach_details_my_aceent_anquan_rl: /* 安全 */
			// A "2" coach gets no action here. A "3" coach opens the bank screen with code 13,
			// whose result also goes to the upload step.
			if ("2".equals(mIsCoachType)) { // 真实教练
			} else if ("3".equals(mIsCoachType)) { // 自由教练
				Intent mIntentBank = new Intent(getActivity(),BankNumberActivity.class);
				startActivityForResult(mIntentBank, 13);
			}
			break;

		case R.id.coach_details_my_sport_circle_rl: /* 运动圈*/
			startActivity(new Intent(getActivity(), MyCircleActivity.class));
			break;
		case R.id.coach_details_my_topic_rl: /* 我的话题*/
			startActivity(new Intent(getActivity(), MyTopicActivity.class));
			break;


		case R.id.coach_details_my_zhixun_rl: /* 咨询客服拨打电话 */
			// Asks for confirmation first; only the positive button passes the number to
			// Util.telService, and the negative button just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("是否拨打客服电话\n400-0000-000");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Util.telService("400-0000-000", getActivity());
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			break;

		case R.id.coach_details_my_authentication_lin: /* 认证 */
			Intent mIntent = new Intent(getActivity(), AuthenticationActivity.class);
			startActivityForResult(mIntent,10);
			break;

		case R.id.coach_details_my_wei_authentication_phone_tv: /* 服务热线 */
			// Same confirm-then-call dialog as the consult row, opened from the underlined service
			// phone text.
			AlertDialog.Builder builderPhone = new AlertDialog.Builder(getActivity());
			builderPhone.setTitle("提示");
			builderPhone.setMessage("是否拨打客服电话\n400-0000-000");
			builderPhone.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Util.telService("400-0000-000",getActivity());
				}
			});
			builderPhone.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builderPhone.create().show();
			break;

		case R.id.coach_details_my_wei_authentication_lin: /* 进行认证 */
			Intent mIntentWei = new Intent(getActivity(), AuthenticationActivity.class);
			startActivityForResult(mIntentWei,10);
			break;
		default:
			break;
		}
	}


	/**
	 * Codes 12 and 11 store the returned bitmap. Code 10 reloads the profile and returns. Every
	 * other code, including camera and gallery, falls through to the save-and-upload step.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ObtainPhotograph) { /* 照相获取 */
			if (data != null) {
				// The camera intent sets no output location, so the image comes back as a small
				// bitmap in the "data" extra.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null) {
					mImageViewPhoto.setImageBitmap(bitmap);
					mBitmap = bitmap;
				}
			} else {
				mBitmap = mBitmap;
			}
		} else if (ObtainAlbuml == requestCode) { /* 从图库获得 */
			if (data != null) {
				Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
				mImageViewPhoto.setImageBitmap(bmap);
				mBitmap = bmap;
			}
		} else if (requestCode == 10) {
			// Code 10 comes back from authentication or login. Reloading picks up the new user and
			// status, and the return keeps this path from uploading.
			InitData();
			return;
		}
		try {
			// Writes mBitmap to a file named "CoachPhoto" and uploads it only when the file and
			// the user both exist; an IOException here is only printed.
			File mFile = FileUtil.saveMyBitmap("CoachPhoto", mBitmap);
			if (null != mFile && null != mUserEntry) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				RequestPhoto(mHashMap, mFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uploads the saved photo file on the background executor. The server reply goes to
	 * SuccessAccent and a WeltelorException goes to failFilter.
	 */
	private void RequestPhoto(final HashMap<String, String> mHashMap, final File file) {
		myLoadingDialog.ShowLoading();
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
				@Override
				public void execute() {
					try {
						String mRequestData = Weltelor
								.getInstance(getActivity()).UpdateUserPhoto(
										mHashMap, file);
						SuccessAccent(mRequestData);
					} catch (WeltelorException e) {
						failFilter(e.getResult());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

	}

	/**
	 * Code 200 shows the success toast and any other code the failure toast. An empty reply shows
	 * neither, but the dialog is still dismissed.
	 */
	private void SuccessAccent(final String result) {
		((HomeFragmentActivity) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject mJsonObject = new JSONObject(result);
						if (200 == mJsonObject.getInt("code")) {
							MyToast.ShowToast(getActivity(), "修改成功");
						} else {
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

	/**
	 * Any WeltelorException from either request ends up here. The cached user is dropped and login
	 * opens with request code 10. Its result goes back through onActivityResult, which reruns
	 * InitData.
	 */
	private void failFilter(Result result) {
		((HomeFragmentActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				// Clearing the user also blocks photo uploads in onActivityResult until the code
				// 10 login result makes InitData load a user again.
				mUserEntry = null;
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),10);
			}
		});

	}

	/**
	 * Set on each photo tap and dismissed by every button in clickListener.
	 */
	private PhotoExitView exitView;

	/**
	 * Camera uses request code 12. The album option asks a picker for a square 300 by 300 JPEG
	 * crop returned as data, with request code 11.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photograph: // 照相
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, ObtainPhotograph);
				exitView.dismiss();
				break;
			case R.id.photo_album: // 相册
				// The album picker opens only while mUri is null; otherwise the tap just closes
				// the popup.
				if (null == mUri) {
					Intent intentAlbuml = new Intent(Intent.ACTION_GET_CONTENT,
							null);
					intentAlbuml.setType("image/*");
					intentAlbuml.putExtra("crop", "true");
					intentAlbuml.putExtra("aspectX", 1);
					intentAlbuml.putExtra("aspectY", 1);
					intentAlbuml.putExtra("outputX", 300);
					intentAlbuml.putExtra("outputY", 300);
					intentAlbuml.putExtra("scale", true);
					intentAlbuml.putExtra("return-data", true);
					intentAlbuml.putExtra("output", mUri);
					intentAlbuml.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intentAlbuml.putExtra("noFaceDetection", true);
					startActivityForResult(intentAlbuml, ObtainAlbuml);
				}
				exitView.dismiss();
				break;
			case R.id.photo_cancel: // 取消
				exitView.dismiss();
				break;

			}
		}
	};

	/**
	 * Read only by the album branch, both as its open condition and as the "output" extra.
	 */
	private Uri mUri;
}
