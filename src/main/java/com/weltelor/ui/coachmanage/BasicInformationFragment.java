/*
 * Shows a coach's profile form and sends edits to the server: name, gender, teaching hours, type,
 * district, venue and an optional new photo. onCreateView binds the views and fills the gender
 * spinner. It copies the existing coach fields from the host activity, then requests the type,
 * district and venue lists; successRequest fills those spinners on the UI thread. Spinner
 * listeners keep the chosen values in fields that SubmitData reads, and a successful submit may be
 * followed by a photo upload of the file saved in onActivityResult. Network calls run through the
 * activity's executeRequest, and results return through its ui method, with failFilter showing
 * errors.
 */
package com.weltelor.ui.coachmanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachManageEntry;
import com.weltelor.entry.CousesDistEntry;
import com.weltelor.entry.CousesTypeEntry;
import com.weltelor.entry.CousesVenueEntry;
import com.weltelor.entry.RequestCosesEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.weltelor.views.PhotoExitView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInformationFragment extends BaseFragment implements
		OnClickListener {
	private View mView;
	private Spinner mSpinnerType, mSpinnerDist, mSpinnerVenue, mSpinnerSex;
	private Button mButtonSubmit;
	private CircularImage mCircularImage;
	private TextView mTextViewNumber, mTextViewPhone;
	private EditText mEditTextName;
	private EditText mEditTextStartTime;
	private EditText meEditTextEndTime;
	/**
	 * Screen width in pixels; the loading dialog is built as a square a third of it, so a
	 * 1080-pixel-wide screen gives a 360x360 dialog.
	 */
	private int mItemWidth;
	/**
	 * Coach data taken from the host activity; when it is null the form starts blank, but the
	 * lists are still requested.
	 */
	private CoachManageEntry entries;
	private CoachManageMain mActivity;
	private UserEntry mUserEntry;
	/**
	 * Set only by successRequest and null until then; spinner positions index these lists
	 * directly, because each adapter is built in list order.
	 */
	private List<CousesTypeEntry> mListType;
	private List<CousesDistEntry> mListDist;
	private List<CousesVenueEntry> mListVenue;
	/**
	 * Values sent by SubmitData; CoachId comes from entries and is later sent as "cid" with the
	 * photo upload.
	 */
	private String mStringVenueId, mStringTypeId, mStringDistId, mStringName,
			mStringSex, CoachId;
	private Uri mUri;
	/**
	 * Set as a side effect of saveMyBitmap; successSubmit uses a non-null value to decide whether
	 * a photo upload follows the form submit.
	 */
	private File f;
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell an album pick
	 * from a camera shot.
	 */
	private final static int ObtainAlbuml = 1;
	private final static int ObtainPhotograph = 2;
	private MyLoadingDialog myLoadingDialog;
	private PhotoExitView exitView;
	/**
	 * Last image returned by the camera or album, kept so a later result without an image still
	 * saves the earlier one.
	 */
	private Bitmap mBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host activity to be CoachManageMain, which also supplies entries,
		// executeRequest and ui.
		mActivity = (CoachManageMain) getActivity();
		mView = inflater.inflate(R.layout.basic_information, null);
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
				mItemWidth / 3);

		// Stored user; when null, InitData skips both the prefill and the list request, and
		// SubmitData never sends.
		mUserEntry = UserManager.get(getActivity()).query();

		// Views must be bound before InitData and RegisterListener, which both use them.
		InitView();

		mActivity.SetBackState(true);

		InitData();

		RegisterListener();
		return mView;
	}

	private void InitView() {
		mSpinnerType = (Spinner) mView
				.findViewById(R.id.basic_information_type_spinner);// 教练类型
		mSpinnerDist = (Spinner) mView
				.findViewById(R.id.basic_information_venue_location_spinner);// 场馆区域
		mSpinnerVenue = (Spinner) mView
				.findViewById(R.id.basic_information_venue_name_spinner);// 场馆名称
		mButtonSubmit = (Button) mView
				.findViewById(R.id.basic_information_submit_btn);
		mEditTextStartTime = (EditText) mView
				.findViewById(R.id.basic_information_start_time_ed);// 开始上课时间
		meEditTextEndTime = (EditText) mView
				.findViewById(R.id.basic_information_start_end_ed);// 结束上课时间
		mCircularImage = (CircularImage) mView
				.findViewById(R.id.basic_information_photo);
		mTextViewNumber = (TextView) mView
				.findViewById(R.id.basic_information_number);
		mEditTextName = (EditText) mView
				.findViewById(R.id.basic_information_name_ed);// 教练名称
		mTextViewPhone = (TextView) mView
				.findViewById(R.id.basic_information_phone);
		mSpinnerSex = (Spinner) mView
				.findViewById(R.id.basic_information_sex_spinner);// 性别选择
	}

	private void RegisterListener() {
		mButtonSubmit.setOnClickListener(this);
		mCircularImage.setOnClickListener(this);

		mSpinnerType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the adapter position, and SetTypeData adds names in mListType order, so
				// the same index gives the matching entry's id.
				mStringTypeId = mListType.get(arg2).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mSpinnerDist.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mStringDistId = mListDist.get(arg2).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mSpinnerVenue.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Keeps the venue's name, not an id, and SubmitData sends it as the "venue"
				// parameter.
				mStringVenueId = mListVenue.get(arg2).getVenue_name();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mSpinnerSex.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Positions match Sexs because SetSexData fills the adapter from that array in
				// order.
				mStringSex = Sexs[arg2].toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void InitData() {

		// The adapter must be set before setSelection below, or the gender position has nothing to
		// select.
		SetSexData();

		if (mUserEntry != null) {

			entries = mActivity.getEntries();

			if (entries != null) {
				ImageLoader.getInstance().displayImage(entries.getPicture(),
						mCircularImage, ImageManager.OPTIONS);
				mTextViewNumber.setText(entries.getScore());
				mStringName = entries.getCoaches_name();
				mEditTextName.setText(mStringName);
				mStringSex = entries.getGender();
				mTextViewPhone.setText(mUserEntry.getPhone());
				CoachId = entries.getId();
				// Matches the first Sexs entry to position 0; any other gender text selects
				// position 1.
				if (entries.getGender().equals("男")) {
					mSpinnerSex.setSelection(0);
				} else {
					mSpinnerSex.setSelection(1);
				}

			}

			// The list request needs only the api_key.
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());

			RequestInitData(mHashMap);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_information_photo:
			// Popup with camera, album and cancel buttons, all handled by clickListener.
			exitView = new PhotoExitView(getActivity(), clickListener);
			exitView.showAtLocation(
					getActivity().findViewById(R.id.basic_information_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.basic_information_submit_btn:

			SubmitData();

			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches read the bitmap from the "data" extra; when none comes back, the previous
		// mBitmap is left in place.
		if (requestCode == ObtainPhotograph) {
			if (data != null) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null) {
					mCircularImage.setImageBitmap(bitmap);
					mBitmap = bitmap;
				}
			} else {
				mBitmap = mBitmap;
			}
		} else if (ObtainAlbuml == requestCode) {
			if (data != null) {
				Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
				if (bmap != null) {
					mCircularImage.setImageBitmap(bmap);
					mBitmap = bmap;
				}
			}
		}
		// Runs after every result, including cancelled ones; saveMyBitmap ignores a null bitmap,
		// so f stays unset until an image has arrived.
		try {
			saveMyBitmap("CoachPhoto", mBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photograph:

				// A capture intent with no output location returns a small bitmap in the "data"
				// extra, which onActivityResult reads.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, ObtainPhotograph);
				exitView.dismiss();
				break;

			case R.id.photo_album:
				if (mUri == null) {

					Intent intentAlbuml = new Intent(
							Intent.ACTION_GET_CONTENT, null);
					intentAlbuml.setType("image/*");
					// The crop extras ask the picker for a square 1:1 crop scaled to 300x300
					// pixels.
					intentAlbuml.putExtra("crop", "true");
					intentAlbuml.putExtra("aspectX", 1);
					intentAlbuml.putExtra("aspectY", 1);
					intentAlbuml.putExtra("outputX", 300);
					intentAlbuml.putExtra("outputY", 300);
					intentAlbuml.putExtra("scale", true);
					// return-data asks for the cropped bitmap in the "data" extra of the returned
					// Intent, which is where onActivityResult reads it from.
					intentAlbuml.putExtra("return-data", true);
					intentAlbuml.putExtra("output", mUri);
					intentAlbuml.putExtra("outputFormat",
							CompressFormat.JPEG.toString());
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

	/**
	 * Writes the bitmap as PNG to the external storage root under bitName plus ".png", so
	 * "CoachPhoto" becomes CoachPhoto.png there. It also stores the file in f for successSubmit.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap)
			throws IOException {
		if (mBitmap != null) {
			String fileName = Environment.getExternalStorageDirectory()
					+ File.separator;
			f = new File(fileName + bitName + ".png");
			f.createNewFile();
			// The existing file is removed here and then recreated by the FileOutputStream below.
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				mBitmap.compress(CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Checks start time, end time and name in that order; only the first empty field shakes and
	 * shows a toast, and nothing is sent.
	 */
	private void SubmitData() {

		String mStringStart = mEditTextStartTime.getText().toString();
		String mStringEnd = meEditTextEndTime.getText().toString();
		mStringName = mEditTextName.getText().toString();

		if (TextUtils.isEmpty(mStringStart)) {
			StartShakeAanim(mEditTextStartTime);
			MyToast.ShowToast(getActivity(), "不能为空!");
		} else if (TextUtils.isEmpty(mStringEnd)) {
			StartShakeAanim(meEditTextEndTime);
			MyToast.ShowToast(getActivity(), "不能为空!");
		} else if (TextUtils.isEmpty(mStringName)) {
			StartShakeAanim(mEditTextName);
			MyToast.ShowToast(getActivity(), "不能为空!");
		} else {

			// For start "9" and end "18" this yields the hours string "9点-18点".
			String mStringTime = mStringStart + "点-" + mStringEnd + "点";

			// When one selection id is still empty it is filled from the first list entry and the
			// request is not sent on this click, so each pass fills at most one id and a later
			// click submits. When the matching list is missing or empty, a toast is shown instead.
			if (TextUtils.isEmpty(mStringTypeId)) {
				if (mListType == null || mListType.isEmpty()) {
					MyToast.ShowToast(getActivity(), "不能为空!");
				} else {
					mStringTypeId = mListType.get(0).getId();
				}
			} else if (TextUtils.isEmpty(mStringDistId)) {
				if (mListDist == null || mListDist.isEmpty()) {
					MyToast.ShowToast(getActivity(), "不能为空!");
				} else {
					mStringDistId = mListDist.get(0).getId();
				}
			} else if (TextUtils.isEmpty(mStringVenueId)) {
				if (mListVenue == null || mListVenue.isEmpty()) {
					MyToast.ShowToast(getActivity(), "不能为空!");
				} else {
					mStringVenueId = mListVenue.get(0).getVenue_name();
				}
			} else {

				// When no user is stored, nothing is sent.
				if (mUserEntry != null) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("typeId", mStringTypeId);
					mHashMap.put("hours", mStringTime);
					mHashMap.put("district", mStringDistId);
					mHashMap.put("venue", mStringVenueId);
					// mStringSex holds either the coach's stored gender or the last sex spinner
					// choice.
					mHashMap.put("gender", mStringSex);
					mHashMap.put("coaches_name", mStringName);

					RequestSubmit(mHashMap);
				}

			}

		}
	}

	/**
	 * Uploads the saved photo with cid and api_key on the background executor and passes the
	 * server reply to SuccessAccent. Server errors go to failFilter; an IOException is only
	 * printed.
	 */
	private void RequestPhoto(final HashMap<String, String> mHashMap,
			final File file) {
		myLoadingDialog.ShowLoading();
		((CoachManageMain) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							String result = Weltelor.getInstance(getActivity())
									.UpdateCoachPhotoS(mHashMap, file);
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
	 * Parses the upload reply on the UI thread; code 200 shows a success toast and returns to the
	 * coach view through SetBackCoachShow, and any other code shows a failure toast.
	 */
	private void SuccessAccent(final String result) {
		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				// An empty reply shows nothing.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						Log.i("weltelor", "result:" + result);
						if (200 == jsonObject.getInt("code")) {
							MyToast.ShowToast(getActivity(), "上传成功");
							mActivity.SetBackCoachShow();
						} else {
							MyToast.ShowToast(getActivity(), "上传失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Sends the form map on the background executor; the reply goes to successSubmit, and server
	 * errors go to failFilter.
	 */
	private void RequestSubmit(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();

		((CoachManageMain) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							String requestEditCoach = Weltelor.getInstance(
									getActivity().getApplicationContext())
									.RequestModifyCoachData(mHashMap);
							successSubmit(requestEditCoach);
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});

	}

	/**
	 * On code 200, a saved photo in f triggers RequestPhoto; without a photo it shows success and
	 * returns to the coach view. Other codes show the server's "message" text.
	 */
	private void successSubmit(final String requestEditCoach) {
		((CoachManageMain) getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(requestEditCoach)) {
					try {
						JSONObject jsonObject = new JSONObject(requestEditCoach);
						if (jsonObject.getInt("code") == 200) {

							if (f != null) {
								HashMap<String, String> mHashMap = new HashMap<String, String>();
								mHashMap.put("cid", CoachId);
								mHashMap.put("api_key", mUserEntry.getApi_key());

								RequestPhoto(mHashMap, f);
							} else {
								MyToast.ShowToast(getActivity(), "上传成功");
								mActivity.SetBackCoachShow();
							}
						} else {
							MyToast.ShowToast(getActivity(),
									jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs whether the reply was empty, rejected or unparsable.
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * Fetches the type, district and venue lists with the api_key and hands them to
	 * successRequest.
	 */
	private void RequestInitData(final HashMap<String, String> mHashMap) {

		myLoadingDialog.ShowLoading();
		((CoachManageMain) getActivity())
				.executeRequest(new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						try {
							RequestCosesEntry mResult = Weltelor
									.getInstance(
											getActivity().getApplicationContext())
									.RequestGetCoses(mHashMap);
							successRequest(mResult);
						} catch (WeltelorException e) {
							failFilter(e.getResult());
						}
					}
				});

	}

	/**
	 * Shared error path for all three requests: on the UI thread it hides the loading dialog and
	 * shows the message the Result provides for this activity.
	 */
	private void failFilter(final Result result) {
		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getActivity(), result.getMsg(getActivity())
						.toString());
			}
		});
	}

	/**
	 * Installs each spinner adapter only for a non-empty list; a missing or empty list leaves that
	 * spinner without items, and SubmitData then shows a toast for that selection.
	 */
	private void successRequest(final RequestCosesEntry mResult) {
		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {
				if (mResult.getData() != null) {

					mListType = mResult.getData().getType();
					mListDist = mResult.getData().getDist();
					mListVenue = mResult.getData().getVenue();

					if (mListType != null && mListType.size() > 0) {
						SetTypeData(mListType);
					}

					if (mListDist != null && mListDist.size() > 0) {
						SetDistData(mListDist);
					}

					if (mListVenue != null && mListVenue.size() > 0) {
						SetVenueData(mListVenue);
					}

				}
				// Dismissed even when the reply carried no data.
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * Order matters: InitData selects position 0 for a gender equal to the first entry and
	 * position 1 otherwise.
	 */
	private String[] Sexs = { "男", "女" };

	private void SetSexData() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item);
		for (int i = 0; i < Sexs.length; i++) {
			adapter.add(Sexs[i]);
		}
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		mSpinnerSex.setAdapter(adapter);
	}

	/**
	 * SetTypeData, SetDistData and SetVenueData each show one field per entry and keep list order,
	 * which the spinner listeners rely on to map positions back to entries.
	 */
	private void SetTypeData(List<CousesTypeEntry> mListType) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item);
		for (int i = 0; i < mListType.size(); i++) {
			adapter.add(mListType.get(i).getName());
		}
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		mSpinnerType.setAdapter(adapter);
	}

	private void SetDistData(List<CousesDistEntry> mListType) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item);
		for (int i = 0; i < mListType.size(); i++) {
			adapter.add(mListType.get(i).getName());
		}
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		mSpinnerDist.setAdapter(adapter);
	}

	private void SetVenueData(List<CousesVenueEntry> mListType) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item);
		for (int i = 0; i < mListType.size(); i++) {
			adapter.add(mListType.get(i).getVenue_name());
		}
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		mSpinnerVenue.setAdapter(adapter);
	}

	/**
	 * Plays the shake animation on the given view to point at an empty field; the parameter hides
	 * the mView field.
	 */
	public void StartShakeAanim(View mView) {
		Animation shake = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);
		mView.startAnimation(shake);
	}

}
