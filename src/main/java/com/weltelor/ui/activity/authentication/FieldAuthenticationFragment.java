/*
 * Collects a coach's verification details (name, ID number, gender, address, venue, sport type,
 * years of work, the ID card's front and back photos, and one or more certificate pictures) and
 * submits them with type value "2". Each row opens a child screen or picker under its own request
 * code. onActivityResult copies the returned value into a mString* field and its TextView. The
 * same fields can be filled from server data through SetData or from a locally saved draft through
 * SaveCoach, and the save button writes them back as a draft. On submit, after local checks and a
 * confirmation dialog, PostCertificates uploads the certificate pictures, then the two ID photos,
 * then the text fields, each request going through the host AuthenticationActivity's
 * executeRequest.
 */
package com.weltelor.ui.activity.authentication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachProveDataEntry;
import com.weltelor.entry.CoachProveImageEntry;
import com.weltelor.entry.CoachRZTypeDataEntry;
import com.weltelor.entry.CoachRZVenueEntry;
import com.weltelor.entry.SaveCoachAuthenticationEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.ChooseTypeActivity;
import com.weltelor.ui.activity.CoachAgreementActivity;
import com.weltelor.ui.activity.SelectPictureActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.views.CoachYearPopup;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.weltelor.views.PhotoExitView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clicks on every form row and button arrive in onClick with this fragment as the shared listener,
 * while the two photo pop-ups use clickListenerZheng and clickListenerFan.
 */
public class FieldAuthenticationFragment extends BaseFragment implements View.OnClickListener {

	private View mView;
	/**
	 * Local file paths of the certificate pictures, filled by picker result 7, by SaveCoach, or by
	 * the download threads started in SetData, and read by the save button and PostCertificates;
	 * submit requires at least one entry.
	 */
	private ArrayList<String> selectedZiliPicture = new ArrayList<String>();
	/**
	 * mStringGender starts as the value the man box sets, so it is non-null before any box
	 * changes; mStringVenueId and mStringTypeId are what PostData sends, while mStringVenue and
	 * mStringType are shown and stored in the draft.
	 */
	private String mStringName, mStringGender = "男", mStringAddress, mStringVenue, mStringVenueId, mStringNumber, mStringType, mStringTypeId, mStringYser;
	private CoachYearPopup mCoachYearPopup;
	/**
	 * Choices for the work-years picker, "0" through "30", 31 entries built in InitData.
	 */
	private ArrayList<String> mListYear = new ArrayList<String>();
	/**
	 * Form fields for the final data request; kept as a field and refilled by each PostData call,
	 * so the same keys are overwritten.
	 */
	private HashMap<String, String> mHashMapData = new HashMap<String, String>();
	/**
	 * Venue and sport lists from SetData, used only to build the "|"-joined display strings.
	 */
	private List<CoachRZVenueEntry> mListVenue = new ArrayList<CoachRZVenueEntry>();
	private List<CoachRZTypeDataEntry> mListType = new ArrayList<CoachRZTypeDataEntry>();
	private CheckBox mCheckBoxAgreement, mCheckBoxMan, mCheckBoxWoman;
	private TextView mTextViewAgreement, mTextViewName, mTextViewNumber, mTextViewAddress, mTextViewVenue, mTextViewYear, mTextViewType;
	private LinearLayout mLinearLayoutCheckMan, mLinearLayoutCheckWoman;
	private Button mButtonSave, mButtonSubmit;
	/**
	 * Mirrors the agreement checkbox through its listener; submit refuses while it is false, and
	 * the save button stores it in the draft.
	 */
	private boolean CheckAgreement;

	private PhotoExitView exitViewZheng, exitViewFan;

	private ImageView mImageViewZheng, mImageViewFan, mImageViewZili;

	/**
	 * Files written from the current front and back ID pictures; submit requires both, and
	 * PostCertificates uploads them with types 0 and 1.
	 */
	private File mFileZheng, mFileFan;
	private AuthenticationActivity mActivity;

	/**
	 * Screen width in pixels; a third of it sizes the loading dialog, so a width of 1080 gives a
	 * 360 by 360 dialog.
	 */
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	/**
	 * Signed-in user read once in InitData; PostCertificates does nothing while it is null, and
	 * its id and api key go into every request.
	 */
	private UserEntry mUserEntry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_authen_field, null);
		// Views must be looked up before listeners are registered, and InitData must run before
		// RegisterLisenter, because the latter sets a listener on the mCoachYearPopup that
		// InitData creates.
		InitView();
		mActivity = (AuthenticationActivity) getActivity();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		RegisterLisenter();
		return mView;
	}

	private void InitData() {
		mCoachYearPopup = new CoachYearPopup(getActivity());
		// The picker index maps straight to the string, so index 5 reads "5".
		for (int i = 0; i < 31; i++) {
			mListYear.add(i + "");
		}

		mUserEntry = UserManager.get(getActivity()).query();

	}

	private void InitView() {

		// The row layouts used here are declared further down with the other RelativeLayout
		// fields.
		mRelativeLayoutName = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_name_rl);
		mRelativeLayoutNumber = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_number_rl);
		mRelativeLayoutAddress = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_address_rl);
		mRelativeLayoutVenue = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_venue_rl);
		mRelativeLayoutZheng = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_zheng_rl);
		mRelativeLayoutFan = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_fan_rl);
		mRelativeLayoutZili = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_zili_rl);
		mRelativeLayoutType = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_type_rl);
		mRelativeLayoutYear = (RelativeLayout) mView.findViewById(R.id.fragment_authen_field_year_rl);

		mTextViewName = (TextView) mView.findViewById(R.id.fragment_authen_field_name_tv);
		mTextViewNumber = (TextView) mView.findViewById(R.id.fragment_authen_field_number_tv);
		mTextViewAddress = (TextView) mView.findViewById(R.id.fragment_authen_field_adderss_tv);
		mTextViewVenue = (TextView) mView.findViewById(R.id.fragment_authen_field_venue_tv);
		mTextViewType = (TextView) mView.findViewById(R.id.fragment_authen_field_type_tv);
		mTextViewYear = (TextView) mView.findViewById(R.id.fragment_authen_field_year_tv);
		mImageViewZheng = (ImageView) mView.findViewById(R.id.fragment_authen_field_zheng_img);
		mImageViewFan = (ImageView) mView.findViewById(R.id.fragment_authen_field_fan_img);
		mImageViewZili = (ImageView) mView.findViewById(R.id.fragment_authen_field_zili_img);
		mCheckBoxMan = (CheckBox) mView.findViewById(R.id.fragment_authen_field_check_man);
		mCheckBoxWoman = (CheckBox) mView.findViewById(R.id.fragment_authen_field_check_woman);
		mLinearLayoutCheckMan = (LinearLayout) mView.findViewById(R.id.fragment_authen_field_check_man_lin);
		mLinearLayoutCheckWoman = (LinearLayout) mView.findViewById(R.id.fragment_authen_field_check_woman_lin);
		mButtonSubmit = (Button) mView.findViewById(R.id.fragment_authen_field_submit);
		mCheckBoxAgreement = (CheckBox) mView.findViewById(R.id.fragment_authen_field_checkbox);
		mTextViewAgreement = (TextView) mView.findViewById(R.id.fragment_authen_field_agreement);
		mButtonSave = (Button) mView.findViewById(R.id.fragment_authen_field_save);
	}

	private void RegisterLisenter() {
		mRelativeLayoutName.setOnClickListener(this);
		mRelativeLayoutNumber.setOnClickListener(this);
		mRelativeLayoutAddress.setOnClickListener(this);
		mRelativeLayoutVenue.setOnClickListener(this);
		mRelativeLayoutZheng.setOnClickListener(this);
		mRelativeLayoutFan.setOnClickListener(this);
		mRelativeLayoutZili.setOnClickListener(this);
		mRelativeLayoutType.setOnClickListener(this);
		mRelativeLayoutYear.setOnClickListener(this);
		mLinearLayoutCheckMan.setOnClickListener(this);
		mLinearLayoutCheckWoman.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mTextViewAgreement.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);

		// The two gender boxes drive each other so that, once either is checked, one of them stays
		// checked. Tapping a checked man box unchecks it, and this listener then checks the woman
		// box. The woman box's listener sets the woman value and unchecks the man box, which is
		// already unchecked, so no further event fires.
		mCheckBoxMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mCheckBoxWoman.setChecked(false);
					// Gender changes only in the branch where a box turns checked; the else branch
					// relies on the other box's listener to set it.
					mStringGender = "男";
				} else {
					mCheckBoxWoman.setChecked(true);
				}
			}
		});

		mCheckBoxWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mStringGender = "女";
					mCheckBoxMan.setChecked(false);
				} else {
					mCheckBoxMan.setChecked(true);
				}
			}
		});

		mCoachYearPopup.setOnoptionsSelectListener(new CoachYearPopup.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The chosen index is read from the second option argument; the row gets the year
				// suffix while mStringYser keeps the bare number, e.g. index 3 shows "3年" and
				// stores "3".
				mStringYser = mListYear.get(option2);
				mTextViewYear.setText(mStringYser + "年");
			}
		});

		mCheckBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckAgreement = isChecked;
			}
		});

	}

	/**
	 * Shared with the download threads started from SetData. saveZiliPicture touches them only
	 * inside synchronized(this), so each saved file gets its own index: the first download to
	 * enter the lock becomes "savephoto1", the next "savephoto2".
	 */
	private Bitmap bitmapSave;
	private int index = 0;

	/**
	 * Fills the form from server data only when mData is non-null and type is "2"; anything else
	 * leaves the form untouched.
	 */
	public void SetData(CoachProveDataEntry mData, String type) {

		if (mData != null && "2".equals(type)) {

			// Cleared first because the download threads started below append to it.
			selectedZiliPicture.clear();

			mStringName = mData.getCoaches_name();
			mTextViewName.setText(mStringName);
			mStringNumber = mData.getId_card();
			mTextViewNumber.setText(mStringNumber);
			mStringAddress = mData.getAddress();
			mTextViewAddress.setText(mStringAddress);
			mStringYser = mData.getWork_age();
			// Work age is shown as returned, without the year suffix the picker adds.
			mTextViewYear.setText(mStringYser);
			mListVenue = mData.getVenues();
			if (mListVenue != null && mListVenue.size() > 0) {
				// Venue names are joined with "|" and the trailing bar is cut off, so venues "A"
				// and "B" build "A|B|" and then "A|B"; a null or empty list leaves the previous
				// text.
				mStringVenue = "";
				for (int i = 0; i < mListVenue.size(); i++) {
					mStringVenue += mListVenue.get(i).getVenue_name() + "|";
				}
				mStringVenue = mStringVenue.substring(0, mStringVenue.length() - 1);
				mTextViewVenue.setText(mStringVenue);
			}
			// The id string comes separately from the server data, not from the venue list.
			mStringVenueId = mData.getVenues_id();
			mListType = mData.getSports();
			if (mListType != null && mListType.size() > 0) {
				mStringType = "";
				for (int i = 0; i < mListType.size(); i++) {
					mStringType += mListType.get(i).getName() + "|";
				}
				mStringType = mStringType.substring(0, mStringType.length() - 1);
				mTextViewType.setText(mStringType);
			}
			mStringTypeId = mData.getSports_categories_id();

			mStringGender = mData.getGender();
			if ("男".equals(mStringGender)) {
				mCheckBoxMan.setChecked(true);
			} else {
				mCheckBoxWoman.setChecked(true);
			}

			// Name, ID number, gender and both ID photo rows are locked for data that was already
			// submitted; address, venue, type, years and certificates can still be changed.
			mRelativeLayoutName.setEnabled(false);
			mRelativeLayoutNumber.setEnabled(false);
			mLinearLayoutCheckMan.setEnabled(false);
			mLinearLayoutCheckWoman.setEnabled(false);
			mCheckBoxMan.setEnabled(false);
			mCheckBoxWoman.setEnabled(false);

			mRelativeLayoutZheng.setEnabled(false);
			mRelativeLayoutFan.setEnabled(false);

			// Each image entry is routed by its type: "0" to the front photo, "1" to the back
			// photo, and any other non-empty URL to the certificate pictures.
			List<CoachProveImageEntry> CoachImg = mData.getProve_url();

			if (CoachImg != null && CoachImg.size() > 0) {

				for (int i = 0; i < CoachImg.size(); i++) {

					if ("0".equals(CoachImg.get(i).getType())) {
						ImageLoader.getInstance().displayImage(CoachImg.get(i).getProve_url(), mImageViewZheng,
								ImageManager.OPTIONS, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

										// The front file is set only when loading completes, so
										// until then mFileZheng keeps its earlier value, and
										// submit reports the front photo as missing if that is
										// null.
										mBitmapZheng = loadedImage;

										try {
											mFileZheng = FileUtil.saveMyBitmap("zheng", mBitmapZheng);
										} catch (IOException e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});

					} else if ("1".equals(CoachImg.get(i).getType())) {
						ImageLoader.getInstance().displayImage(CoachImg.get(i).getProve_url(), mImageViewFan,
								ImageManager.OPTIONS, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										mBitmapFan = loadedImage;

										try {
											mFileFan = FileUtil.saveMyBitmap("fan", mBitmapFan);
										} catch (IOException e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
					} else {
						// Each certificate URL gets its own thread because saveZiliPicture opens a
						// blocking HTTP connection; every displayImage call here targets the same
						// ImageView.
						if (!TextUtils.isEmpty((CoachImg.get(i).getProve_url()))) {
							ImageLoader.getInstance().displayImage(CoachImg.get(i).getProve_url(), mImageViewZili, ImageManager.OPTIONS);
							final String ziliUrl = CoachImg.get(i).getProve_url();
							Thread t = new Thread(new Runnable() {
								@Override
								public void run() {
									saveZiliPicture(ziliUrl);
								}
							});
							t.start();
						}
					}
				}

			}

		}
	}

	/**
	 * Downloads the picture at pathUrl, saves it as "savephoto" plus an increasing index and appends
	 * the saved path to selectedZiliPicture. SetData passes each URL to its own thread.
	 */
	private void saveZiliPicture(String pathUrl) {

			try {
				URL url = new URL(pathUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Five-second connect timeout; no read timeout is set.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");

				// Any status other than 200, or a stream that does not decode, adds nothing to the
				// list; errors are only printed.
				if (conn.getResponseCode() == 200) {
					InputStream inputStream = conn.getInputStream();
					Bitmap decoded = BitmapFactory.decodeStream(inputStream);
					// The lock covers bitmapSave, index and the list, which several download
					// threads share.
					synchronized (this) {
						bitmapSave = decoded;
						index = index + 1;
						if (bitmapSave != null) {
							String path = FileUtil.saveBitmapToPath("savephoto" + index, bitmapSave);
							selectedZiliPicture.add(path);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * Reads a full-size bitmap for a picked URI; returns null when the resolver throws
	 * IOException, and the callers then keep the previous picture.
	 */
	private Bitmap loadPickedBitmap(Uri uri) {
		try {
			return MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Restores the form from a draft written by the save button; null leaves everything as is.
	 * Unlike SetData it locks no rows and also restores the agreement box.
	 */
	public void SaveCoach(SaveCoachAuthenticationEntry mEntry) {

		if (mEntry != null) {

			mStringName = mEntry.getCoachName();
			mTextViewName.setText(mStringName);
			mStringNumber = mEntry.getCoachNumber();
			mTextViewNumber.setText(mStringNumber);
			mStringAddress = mEntry.getCoachAddress();
			mTextViewAddress.setText(mStringAddress);
			mStringYser = mEntry.getCoachYear();
			mTextViewYear.setText(mStringYser);
			mStringVenue = mEntry.getCoachVenue();
			mTextViewVenue.setText(mStringVenue);
			mStringVenueId = mEntry.getCoachVenueId();
			mStringType = mEntry.getCoachType();
			mStringTypeId = mEntry.getCoachTypeId();
			mTextViewType.setText(mStringType);
			mStringGender = mEntry.getCoachSex();
			if ("男".equals(mStringGender)) {
				mCheckBoxMan.setChecked(true);
			} else {
				mCheckBoxWoman.setChecked(true);
			}

			// Setting the checkbox fires its listener, which copies the value into CheckAgreement.
			mCheckStatus = mEntry.isCheckStatus();

			mCheckBoxAgreement.setChecked(mCheckStatus);
			// These locals shadow the bitmap fields of the same name, which stay unchanged here;
			// the paths are the ones the save button stored.
			Bitmap mBitmapZheng = FileUtil.lessenUriImage(mEntry.getCoachZhengPhoto());
			Bitmap mBitmapFan = FileUtil.lessenUriImage(mEntry.getCoachFanPhoto());
			Bitmap mBitmapZiLi = null;
			if (mEntry.getCoachPhotoZili() != null && mEntry.getCoachPhotoZili().size() > 0) {
				mBitmapZiLi = FileUtil.lessenUriImage(mEntry.getCoachPhotoZili().get(0));
			}
			// New files are written from the decoded drafts, so mFileZheng and mFileFan point at
			// fresh copies; a null bitmap leaves the older file in place.
			if (mBitmapZheng != null) {
				mImageViewZheng.setImageBitmap(mBitmapZheng);
				try {
					mFileZheng = FileUtil.saveMyBitmap("zheng", mBitmapZheng);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mBitmapFan != null) {
				mImageViewFan.setImageBitmap(mBitmapFan);
				try {
					mFileFan = FileUtil.saveMyBitmap("fan", mBitmapFan);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Only the first certificate picture is shown, but every saved path is copied into the
			// list, and only when that first one decodes.
			if (mBitmapZiLi != null) {
				mImageViewZili.setImageBitmap(mBitmapZiLi);

				selectedZiliPicture.clear();
				for (int i = 0; i < mEntry.getCoachPhotoZili().size(); i++) {
					selectedZiliPicture.add(mEntry.getCoachPhotoZili().get(i));
				}
			}
		}

	}

	private RelativeLayout mRelativeLayoutName, mRelativeLayoutNumber, mRelativeLayoutAddress, mRelativeLayoutVenue, mRelativeLayoutZheng,
			mRelativeLayoutFan, mRelativeLayoutZili, mRelativeLayoutType, mRelativeLayoutYear;

	/**
	 * Dispatches by view id, and each child screen uses a request code that onActivityResult
	 * matches: 1 name, 2 ID number, 3 address, 4 venue, 5 and 6 ID front and back, 7 certificates,
	 * 14 sport type.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_authen_field_name_rl:

				Intent mIntentName = new Intent(getActivity(), RealNameActivity.class);
				mIntentName.putExtra("name", mStringName);
				startActivityForResult(mIntentName, 1);
				break;
			case R.id.fragment_authen_field_check_man_lin:

				mCheckBoxMan.setChecked(true);
				break;
			case R.id.fragment_authen_field_check_woman_lin:
				mCheckBoxWoman.setChecked(true);
				break;
			case R.id.fragment_authen_field_address_rl:
				Intent mIntentAddress = new Intent(getActivity(), AddressEditActivity.class);
				mIntentAddress.putExtra("address_edit", mStringAddress);
				startActivityForResult(mIntentAddress, 3);
				break;
			case R.id.fragment_authen_field_venue_rl:
				Intent mIntentVenue = new Intent(getActivity(), VenueEditActivity.class);
				startActivityForResult(mIntentVenue, 4);
				break;
			case R.id.fragment_authen_field_number_rl:
				// Unlike the name and address screens, this one is not given the current value.
				Intent mIntentNumber = new Intent(getActivity(), IDNumberActicity.class);
				startActivityForResult(mIntentNumber, 2);
				break;
			case R.id.fragment_authen_field_zheng_rl:
				exitViewZheng = new PhotoExitView(getActivity(), clickListenerZheng);
				// The pop-up's buttons go to clickListenerZheng, which starts request 5.
				exitViewZheng.showAtLocation(getActivity().findViewById(R.id.fragment_authen_field_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;

			case R.id.fragment_authen_field_fan_rl:
				exitViewFan = new PhotoExitView(getActivity(), clickListenerFan);
				exitViewFan.showAtLocation(getActivity().findViewById(R.id.fragment_authen_field_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;

			case R.id.fragment_authen_field_zili_rl:

				Intent mIntent = new Intent(getActivity(), SelectPictureActivity.class);
				startActivityForResult(mIntent, 7);
				break;

			case R.id.fragment_authen_field_type_rl:

				Intent mIntentType = new Intent(getActivity(), ChooseTypeActivity.class);
				startActivityForResult(mIntentType, 14);
				break;

			case R.id.fragment_authen_field_year_rl:
				// The picker is reconfigured on each open and starts at index 0, whatever was
				// chosen before.
				mCoachYearPopup.setPicker(mListYear);
				mCoachYearPopup.setSelectOptions(0);
				mCoachYearPopup.setCyclic(true);
				mCoachYearPopup.setLabels("年");
				mCoachYearPopup.showAtLocation(getActivity().findViewById(R.id.fragment_authen_free_year_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;

			case R.id.fragment_authen_field_agreement:

				startActivity(new Intent(getActivity(), CoachAgreementActivity.class));

				break;
			case R.id.fragment_authen_field_save:

				// Missing photos are stored as empty paths so the draft can still be written.
				if (mFileZheng != null) {
					fileZhengPath = mFileZheng.getPath();
				} else {
					fileZhengPath = "";
				}
				if (mFileFan != null) {
					fileFanPath = mFileFan.getPath();
				} else {
					fileFanPath = "";
				}
				// The draft records type "2" and the current agreement state.
				// SaveCoachStatus(true) marks a draft as present, and a submit sets it back to
				// false.
				SaveCoachAuthenticationEntry mSaveCoach = new SaveCoachAuthenticationEntry(mStringName, mStringGender, mStringAddress, mStringVenue,
						mStringVenueId, mStringNumber, fileZhengPath, fileFanPath, selectedZiliPicture, mStringType, mStringTypeId, mStringYser,
						CheckAgreement, "2");
				SharedPreferencesUtil.SaveCaoch(mSaveCoach, getActivity());
				SharedPreferencesUtil.SaveCoachStatus(getActivity(), true);
				MyToast.ShowToast(getActivity(), "保存成功");

				break;
			case R.id.fragment_authen_field_submit:

				// The text views are read back instead of trusting the fields, so the check
				// applies to what the form shows.
				mStringName = mTextViewName.getText().toString();
				mStringNumber = mTextViewNumber.getText().toString();
				mStringAddress = mTextViewAddress.getText().toString();
				// Checks run in this order and stop at the first failure with a toast; sport type
				// and work years are not checked.
				if (TextUtils.isEmpty(mStringName)) {
					MyToast.ShowToast(getActivity(), "真实姓名不能为空");
					return;
				}
				if (TextUtils.isEmpty(mStringNumber)) {
					MyToast.ShowToast(getActivity(), "身份证号码不能为空");
					return;
				}
				if (TextUtils.isEmpty(mStringAddress)) {
					MyToast.ShowToast(getActivity(), "联系地址不能为空");
					return;
				}

				if (TextUtils.isEmpty(mStringVenueId)) {
					MyToast.ShowToast(getActivity(), "所属场馆不能为空");
					return;
				}
				if (mFileZheng == null) {
					MyToast.ShowToast(getActivity(), "身份证正面不能为空");
					return;
				}
				if (mFileFan == null) {
					MyToast.ShowToast(getActivity(), "身份证反面不能为空");
					return;
				}
				if (selectedZiliPicture.size() < 1) {
					MyToast.ShowToast(getActivity(), "资质证书照不能为空");
					return;
				}
				if (!CheckAgreement) {
					MyToast.ShowToast(getActivity(), "请阅读协议!");
					return;
				}

				// Upload starts only from the positive button; the negative button just closes the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("商家教练身份认证");
				builder.setMessage(
						"凡以任何方式登陆本网络服务平台或直接、间接使用本网络服务平台的以商家教练名义完成教练认证的资料者，即受所属场馆（商家）与常动动公司所签订的网络平台服务合同及相关条款的约束，应自觉遵守合同及相关条款的规定。");

				builder.setPositiveButton("我同意", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						PostCertificates();

					}
				});
				builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();

				break;
			default:
				break;
		}
	}

	/**
	 * Runs only with a signed-in user. Each certificate path is decoded, rewritten as a "text"
	 * plus index file and queued with type "2". The first picture carries token "1" and the rest
	 * "0", so three pictures go out with tokens "1", "0", "0". The two ID photos follow, then the
	 * text fields.
	 */
	private void PostCertificates() {
		if (mUserEntry != null) {
			myLoadingDialog.ShowLoading();

			for (int i = 0; i < selectedZiliPicture.size(); i++) {
				Bitmap mBitmap = FileUtil.lessenUriImage(selectedZiliPicture.get(i));
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				try {
					// A certificate that fails to write is skipped with only a printed trace, and
					// the loop still queues the others.
					File mFile = FileUtil.saveMyBitmap("text" + i, mBitmap);
					if (i == 0) {
						mHashMap.put("member_id", mUserEntry.getUser_id());
						mHashMap.put("type", "2");
						mHashMap.put("token", "1");
					} else {
						mHashMap.put("member_id", mUserEntry.getUser_id());
						mHashMap.put("type", "2");
						mHashMap.put("token", "0");
					}
					RequestCertificates(mHashMap, mFile);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// ID photos and text data are sent only when both ID files exist, which submit has
			// already checked.
			if (mFileZheng != null && mFileFan != null) {
				PostNumber(mFileZheng, 0);
				PostNumber(mFileFan, 1);
				PostData();
			}

			// The requests were only handed to executeRequest, and within this same call the
			// dialog is dismissed, the draft flag cleared, the toast shown and the activity
			// finished with result 10.
			myLoadingDialog.DismissLoading();

			SharedPreferencesUtil.SaveCoachStatus(getActivity(), false);

			MyToast.ShowToast(getActivity(), "认证信息已上传");

			mActivity.setResult(10);
			mActivity.finish();
		}
	}

	/**
	 * Uploads one ID photo with its side as the type, 0 for front and 1 for back, and an empty
	 * token.
	 */
	private void PostNumber(File mFile, int type) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("member_id", mUserEntry.getUser_id());
		mHashMap.put("token", "");
		mHashMap.put("type", type + "");

		RequestCertificates(mHashMap, mFile);
	}

	/**
	 * Sends the typed fields, with venue and sport as their ids and api_key taken from the user.
	 */
	private void PostData() {

		if (mUserEntry != null) {

			mHashMapData.put("api_key", mUserEntry.getApi_key());

			mHashMapData.put("is_coach", "2");
			mHashMapData.put("coaches_name", mStringName);
			mHashMapData.put("gender", mStringGender);
			mHashMapData.put("id_card", mStringNumber);
			mHashMapData.put("address", mStringAddress);
			mHashMapData.put("venues_id", mStringVenueId);
			mHashMapData.put("sport_type", mStringTypeId);
			mHashMapData.put("work_age", mStringYser);
			RequestData(mHashMapData);

		}

	}

	/**
	 * The task runs through the host activity's executeRequest; a WeltelorException goes to
	 * failFilter, which dismisses the loading dialog.
	 */
	private void RequestData(final HashMap<String, String> mHashMap) {

		((AuthenticationActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(mActivity.getApplicationContext()).RequestAuthenticationData(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * Same pattern as RequestData for a file upload; an IOException is only printed and does not
	 * reach failFilter.
	 */
	private void RequestCertificates(final HashMap<String, String> mHashMap, final File file) {

		((AuthenticationActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(mActivity.getApplicationContext()).UpdateAuthenticationCertificates(mHashMap, file));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void successData(final String requestCoachData) {

		mActivity.ui(new Runnable() {

			@Override
			public void run() {

			}
		});

	}

	private void failFilter(Result result) {
		// The dismissal goes through mActivity.ui so the dialog is touched from the UI thread,
		// since the task code runs inside executeRequest.
		mActivity.ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * Paths the save button takes from mFileZheng and mFileFan, empty when a file is missing.
	 */
	private String fileZhengPath;
	private String fileFanPath;
	private Bitmap mBitmapZheng, mBitmapFan;
	/**
	 * The album branches below start the picker only while mUri is null, and it is also passed as
	 * the picker's output target.
	 */
	private Uri mUri;
	private boolean mCheckStatus;

	/**
	 * Handles the front-photo pop-up; camera and album both return under request 5.
	 */
	private View.OnClickListener clickListenerZheng = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.photograph:

					// No EXTRA_OUTPUT is given to the camera, so its result comes back as the
					// small bitmap in the "data" extra that onActivityResult reads.
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(intent, 5);

					exitViewZheng.dismiss();
					break;

				case R.id.photo_album:

					if (mUri == null) {
						Intent intental = new Intent(Intent.ACTION_GET_CONTENT, null);
						intental.setType("image/*");
						// Asks the picker to crop to a 1:1 square scaled to 300 by 300 and to
						// write JPEG.
						intental.putExtra("crop", "true");
						intental.putExtra("aspectX", 1);
						intental.putExtra("aspectY", 1);
						intental.putExtra("outputX", 300);
						intental.putExtra("outputY", 300);
						intental.putExtra("scale", true);
						// With return-data false, the picker may not include the "data" bitmap
						// that request 5 and request 6 read, in which case the returned URI is
						// read instead.
						intental.putExtra("return-data", false);
						intental.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
						intental.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intental.putExtra("noFaceDetection", true);
						startActivityForResult(intental, 5);
					}

					exitViewZheng.dismiss();
					break;

				case R.id.photo_cancel:

					exitViewZheng.dismiss();
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Same as the front listener, but for the back photo under request 6.
	 */
	private View.OnClickListener clickListenerFan = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.photograph:
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(intent, 6);
					exitViewFan.dismiss();
					break;

				case R.id.photo_album:

					if (mUri == null) {
						Intent intental = new Intent(Intent.ACTION_GET_CONTENT, null);
						intental.setType("image/*");
						intental.putExtra("crop", "true");
						intental.putExtra("aspectX", 1);
						intental.putExtra("aspectY", 1);
						intental.putExtra("outputX", 300);
						intental.putExtra("outputY", 300);
						intental.putExtra("scale", true);
						intental.putExtra("return-data", false);
						intental.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
						intental.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intental.putExtra("noFaceDetection", true);
						startActivityForResult(intental, 6);
					}

					exitViewFan.dismiss();
					break;

				case R.id.photo_cancel:

					exitViewFan.dismiss();
					break;

				default:
					break;
			}

		}
	};

	/**
	 * resultCode is not checked; each case acts only when data is non-null, so a screen that
	 * returns no Intent leaves the form unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1:
				if (data != null) {

					mStringName = data.getStringExtra("name");
					mTextViewName.setText(mStringName);
				}
				break;
			case 2:
				if (data != null) {

					mStringNumber = data.getStringExtra("id_number");
					mTextViewNumber.setText(mStringNumber);
				}
				break;
			case 3:
				if (data != null) {

					mStringAddress = data.getStringExtra("address_edit");
					mTextViewAddress.setText(mStringAddress);
				}
				break;
			case 4:
				if (data != null) {

					// The venue editor returns both the id sent on submit and the name shown in
					// the row.
					mStringVenueId = data.getStringExtra("venue_edit");
					mStringVenue = data.getStringExtra("venue_name");
					mTextViewVenue.setText(mStringVenue);
				}
				break;
			case 5:
				if (data != null) {

					// Both the camera and the gallery return here. The bitmap in the "data"
					// extra is used, or else the returned URI, and a null result leaves the
					// previous picture and file in place.
					mBitmapZheng = (Bitmap) data.getParcelableExtra("data");
					if (mBitmapZheng == null && data.getData() != null) {
						mBitmapZheng = loadPickedBitmap(data.getData());
					}
					if (mBitmapZheng != null) {
						mImageViewZheng.setImageBitmap(mBitmapZheng);

						try {
							mFileZheng = FileUtil.saveMyBitmap("zheng", mBitmapZheng);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 6:
				if (data != null) {
					// Same handling as request 5, for the back photo.
					mBitmapFan = (Bitmap) data.getParcelableExtra("data");
					if (mBitmapFan == null && data.getData() != null) {
						mBitmapFan = loadPickedBitmap(data.getData());
					}
					if (mBitmapFan != null) {
						mImageViewFan.setImageBitmap(mBitmapFan);
						try {
							mFileFan = FileUtil.saveMyBitmap("fan", mBitmapFan);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;

			case 7:
				if (data != null) {
					selectedZiliPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
					if (selectedZiliPicture != null && selectedZiliPicture.size() > 0) {

						ImageLoader.getInstance().displayImage("file://" + selectedZiliPicture.get(0), mImageViewZili);
					}
				}
				break;
			case 14:
				if (data != null) {
					// Stores the id sent as sport_type and the name shown in the row.
					mStringTypeId = data.getStringExtra("typeid");
					mStringType = data.getStringExtra("coach_type");
					mTextViewType.setText(mStringType);
				}
				break;
		}
	}


}
