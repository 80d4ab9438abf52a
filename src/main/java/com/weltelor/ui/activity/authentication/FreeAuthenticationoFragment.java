/*
 * Collects a coach's certification form: name, ID number, address, gender, venues, sport type,
 * years of teaching, front and back ID photos, qualification photos and agreement consent. The
 * venue list is loaded in the background when the view is created. SetData fills the form from
 * server records, and SaveCoach fills it from a locally saved draft. Text pickers and photo
 * sources hand their values back through onActivityResult. Save stores the draft in
 * SharedPreferences. Submit validates the form, then queues every photo upload and the form
 * request, counting them in mPendingUploads so that uploadFinished can close the screen once all
 * of them have answered.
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
import com.weltelor.entry.RequestShDataEntry;
import com.weltelor.entry.SaveCoachAuthenticationEntry;
import com.weltelor.entry.ShDataEntry;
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
import com.weltelor.views.CustomMultiChoiceDialog;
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
 * 自然人教练填写认证信息
 */
public class FreeAuthenticationoFragment extends BaseFragment implements View.OnClickListener
{
/**
 * Host activity, cast and stored in onCreateView. The request callbacks use it to run work through
 * ui(), to get the application context and to set the result and finish.
 */
private AuthenticationActivity mActivity;
	
	private View mView;

	private RelativeLayout mRelativeLayoutName;//真实姓名
	
	private RelativeLayout mRelativeLayoutNumber;//身份证号码
	
	private RelativeLayout mRelativeLayoutAddress;//联系地址
	
	private RelativeLayout mRelativeLayoutZheng;//身份证正面照片
	
	private RelativeLayout mRelativeLayoutFan;//身份证反面照片
	
	private RelativeLayout mRelativeLayoutZili;//资质证照片

	private TextView mTextViewName;//真实姓名
	
	private TextView mTextViewNumber;//身份证号码
	
	private TextView mTextViewAddress;//联系地址
	
	private ImageView mImageViewZheng;//身份证正面照片
	
	private ImageView mImageViewFan;//身份证反面照片
	
	private ImageView mImageViewZili;//资质证照片
	
	private CheckBox mCheckBoxMan;//男
	
	private CheckBox mCheckBoxWoman;//女
	
	private LinearLayout mLinearLayoutCheckMan;//男
	
	private LinearLayout mLinearLayoutCheckWoman;//女
	
	private RelativeLayout mRelativeLayoutDistrict;//场地
	
	private RelativeLayout mRelativeLayoutType;//类别
	
	private RelativeLayout mRelativeLayoutYear;//教龄
	
	private TextView mTextViewType;//类别
	
	private TextView mTextViewYear;//教龄
	
	private TextView mTextViewDistrict;//场地
	
	private Button mButtonSubmit;//下一步
	
	/**
	 * Kept as a field so that PositiveClickListenerDis can read the checked state back from the
	 * same builder that showed the dialog.
	 */
	private CustomMultiChoiceDialog.Builder mDistrictsBuilder;//场地多选
	
	/**
	 * Parallel to mDistricts and mDistrictsStr by index. After each confirmed selection it holds
	 * the checked flags, so reopening the dialog shows the earlier choices.
	 */
	private boolean [] mDistrictsBools;//场地
	
	private String [] mDistrictsStr;//场地
	
	private CheckBox mCheckBoxAgreement;//协议
	
	private TextView mTextViewAgreement;//协议
	
	private Button  mButtonSave;//保存
	
	private PhotoExitView exitViewZheng;//身份证正面资源管理
	
	private PhotoExitView exitViewFan;//身份证反面资源管理
	
	private CoachYearPopup mCoachYearPopup;//教龄
	
	/**
	 * Must be non-null for submit to pass. It is set by a camera or album result, by the server
	 * image load in SetData, or by the draft in SaveCoach.
	 */
	private File mFileZheng;//身份证正面
	
	private File mFileFan;//身份证反面
	
	private String fileZhengPath;//身份证正面
	
	private String fileFanPath;//身份证反面
	
	/**
	 * Local file paths of the qualification photos. Submit needs at least one, and
	 * PostCertificates uploads each of them in list order.
	 */
	private ArrayList<String> selectedZiliPicture=new ArrayList<String>();//资质照片
	
	private int  mItemWidth;
	
	private MyLoadingDialog myLoadingDialog;
	
	private boolean[] boos = new boolean[7];
	
	/**
	 * Mirrors the agreement checkbox through its change listener. Submit refuses to continue while
	 * this is false.
	 */
	private boolean CheckAgreement;//是否选取协议
	
	/**
	 * Year choices "0" through "30". The picker's second option index selects from this list.
	 */
	private ArrayList<String> mListYear=new ArrayList<String>();
	
	private String mStringName;//真实姓名
	
	private String mStringNumber;//证件号码
	
	private String mStringAddress;//联系地址
	
	private String mStringType;//教的类别
	
	private String mStringTypeId;//教的类别参数
	
	private String mStringYser;//教的年限
	
	/**
	 * Starts as "男" so that a form whose gender boxes are never touched still sends a gender.
	 */
	private String mStringGender="男";//性别
	
	/**
	 * Selected venue names joined with "|". mStringDistrictsId holds the matching ids in the same
	 * order.
	 */
	private String mStringDistricts;//场地
	
	private String mStringDistrictsId;//场地参数
	
	private List<ShDataEntry> mDistricts=new ArrayList<ShDataEntry>();
	
	private UserEntry mUserEntry;
	
	/**
	 * Form fields for RequestData. The map is a field, so a repeated submit overwrites the same
	 * keys.
	 */
	private HashMap<String, String> mHashMapData=new HashMap<String, String>();
	
	private List<CoachRZVenueEntry> mListVenue=new ArrayList<CoachRZVenueEntry>();
	
	private List<CoachRZTypeDataEntry> mListType=new ArrayList<CoachRZTypeDataEntry>();
	
	
	/**相机拍照返回**/
	private Uri mUri;
	
	private Bitmap mBitmapZheng;//身份证正面
	
	private Bitmap mBitmapFan;//身份证反面
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// InitView must run after this, because every view lookup goes through mView.
		mView = inflater.inflate(R.layout.fragment_authen_free, null);
		InitView();
		mActivity = (AuthenticationActivity) getActivity();
		// Screen width in pixels. For example, on a 1080 px wide screen the loading dialog is 360
		// by 360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,mItemWidth / 3);
		// InitData must come before RegisterLisenter, because the listener registration calls into
		// mCoachYearPopup, which InitData creates.
		InitData();
		RegisterLisenter();
		return mView;
	}

	/**
	 *初始化数据 
	 */
	private void InitData() {
		
		// Asynchronous. The venue dialog has no entries until successShData has filled the arrays.
		RequesetSHData();
		
		mCoachYearPopup = new CoachYearPopup(getActivity());
		// Adds 31 entries, "0" to "30", used as both the picker labels and the stored value.
		for (int i = 0; i < 31; i++)
		{
			mListYear.add(i+"");
		}
		// If no user is stored, mUserEntry is null and PostCertificates does nothing when submit
		// is confirmed.
		mUserEntry=UserManager.get(getActivity()).query();
	}
	
	/**
	 * 获取场地信息 
	 */
	private void RequesetSHData()
	{
		((AuthenticationActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Runs inside the executor task. A response goes to successShData, and a
					// WeltelorException goes to failFilter, which only dismisses the loading
					// dialog.
					RequestShDataEntry requestSHData=Weltelor.getInstance(getActivity()
							.getApplicationContext()).RequestShData();
					successShData(requestSHData);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	
	/**
	 * 场地信息返回，填充场地选项
	 * @param requestShData 
	 */
	private void successShData(final RequestShDataEntry requestShData) {
		((AuthenticationActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// With a null or empty list, the previous arrays are kept. If no list has ever
				// loaded, they stay unset.
				if(requestShData.getData()!=null&&requestShData.getData().size()>0)
				{
					mDistricts.clear();
					mDistricts.addAll(requestShData.getData());
					// Both arrays are rebuilt at the new size, with every flag false. For example,
					// three areas give flags {false,false,false} and names in server order.
					mDistrictsBools= new boolean[mDistricts.size()];
					mDistrictsStr=new String[mDistricts.size()];
					for (int i = 0; i < mDistricts.size(); i++)
					{
						mDistrictsBools[i]=false;
						mDistrictsStr[i]=mDistricts.get(i).getAreaname();
					}
				}
			}
		});
	}
	
	/**
	 * 填充已有的认证资料
	 * @param mData 
	 */
	public void SetData(CoachProveDataEntry mData,String type)
	{
		// Only records of type "3" are applied. Any other type, or a null record, leaves the form
		// untouched.
		if(mData!=null&&"3".equals(type))
		{
			selectedZiliPicture.clear();
			mStringName=mData.getCoaches_name();
			mTextViewName.setText(mStringName);
			mStringNumber=mData.getId_card();
			mTextViewNumber.setText(mStringNumber);
			mStringAddress=mData.getAddress();
			mTextViewAddress.setText(mStringAddress);
			mStringYser=mData.getWork_age();
			mTextViewYear.setText(mStringYser);
			// Replaces the list with the server's venues. The names are joined only for display,
			// and the ids come ready-made from getVenues_id.
			mListVenue=mData.getVenues();
			if(mListVenue!=null&&mListVenue.size()>0)
			{
				mStringDistricts="";
				for (int i = 0; i < mListVenue.size(); i++)
				{
					mStringDistricts+=mListVenue.get(i).getVenue_name()+"|";
				}
				// Drops the trailing separator. For example, venues A and B build "A|B|", which
				// becomes "A|B".
				mStringDistricts=mStringDistricts.substring(0, mStringDistricts.length()-1);
				mTextViewDistrict.setText(mStringDistricts);
			}
			mStringDistrictsId=mData.getVenues_id();
			mListType=mData.getSports();
			if(mListType!=null&&mListType.size()>0)
			{
				mStringType="";
				for (int i = 0; i < mListType.size(); i++)
				{
					mStringType+=mListType.get(i).getName()+"|";
				}
				mStringType=mStringType.substring(0, mStringType.length()-1);
				mTextViewType.setText(mStringType);
			}
			mStringTypeId=mData.getSports_categories_id();
			// Any gender value other than "男", including null, checks the woman box. The checkbox
			// listeners then update mStringGender.
			mStringGender=mData.getGender();
			if("男".equals(mStringGender))
			{
				mCheckBoxMan.setChecked(true);
			}else
			{
				mCheckBoxWoman.setChecked(true);
			}
			// Identity fields and ID photos are locked for server-filled records, so their click
			// handlers in onClick no longer open editors.
			mRelativeLayoutName.setEnabled(false);
			mRelativeLayoutNumber.setEnabled(false);
			mLinearLayoutCheckMan.setEnabled(false);
			mLinearLayoutCheckWoman.setEnabled(false);
			mCheckBoxMan.setEnabled(false);
			mCheckBoxWoman.setEnabled(false);
			mRelativeLayoutZheng.setEnabled(false);
			mRelativeLayoutFan.setEnabled(false);
			List<CoachProveImageEntry>CoachImg=mData.getProve_url();
			if(CoachImg!=null&&CoachImg.size()>0)
			{
				for (int i = 0; i < CoachImg.size(); i++) 
				{
					// Image type "0" is the front of the ID and "1" is the back. Any other entry
					// with a non-empty URL is treated as a qualification photo.
					if("0".equals(CoachImg.get(i).getType()))
					{
						ImageLoader.getInstance().displayImage(CoachImg.get(i).getProve_url(),
								mImageViewZheng, ImageManager.OPTIONS, new ImageLoadingListener() {		
									@Override
									public void onLoadingStarted(String imageUri, View view) {}
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
									@Override
									public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
									{
										// Saving the loaded bitmap to a local file gives
										// mFileZheng a value, so submit accepts the existing photo
										// without a new capture.
										mBitmapZheng=loadedImage;
										try {
											mFileZheng=FileUtil.saveMyBitmap("zheng", mBitmapZheng);
										} catch (IOException e) {e.printStackTrace();}
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {}
								});
					}else if("1".equals(CoachImg.get(i).getType()))
					{
						ImageLoader.getInstance().displayImage(CoachImg.get(i).getProve_url(),
								mImageViewFan, ImageManager.OPTIONS, new ImageLoadingListener() {		
									@Override
									public void onLoadingStarted(String imageUri, View view) {}
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
									@Override
									public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
									{
										mBitmapFan=loadedImage;
										try {
											mFileFan=FileUtil.saveMyBitmap("fan", mBitmapFan);
										} catch (IOException e) {e.printStackTrace();}
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {}
								});
					}else if(!TextUtils.isEmpty(CoachImg.get(i).getProve_url()))
					{
						// Every qualification image is shown in the same ImageView, so the last
						// one displayed stays visible.
						ImageLoader.getInstance().displayImage(CoachImg.get(i).getProve_url(),
								mImageViewZili, ImageManager.OPTIONS);
						// Each qualification photo starts its own download thread. The thread
						// sets the mPath field to its own URL under a lock before downloading,
						// so downloads run one at a time.
						final String path=CoachImg.get(i).getProve_url();
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								synchronized (mRunnable) {
									mPath=path;
									mRunnable.run();
								}
							}
						});
						t.start();
					}
				}
			}
		}
	}
	
	
	/**
	 * URL for the next mRunnable run. It is written inside the synchronized block just before the
	 * run.
	 */
	private String mPath;
	/** 下载资质照片并保存到本地 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run()
		{
			// Downloads the image at mPath with a GET request, decodes it and stores it as a local
			// file whose path is appended to selectedZiliPicture.
			try {
				URL url = null;
				url = new URL(mPath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Connect timeout is 5000 ms. No read timeout is set here.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Any status other than 200 adds nothing to the list.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = conn.getInputStream();
					bitmapSave=BitmapFactory.decodeStream(inputStream);
					// index advances before the decode result is checked. For example, if the
					// second download fails to decode, the third is saved as "savephoto3".
					index=index+1;
					if(bitmapSave!=null)
					{
						String pathSave=FileUtil.saveBitmapToPath("savephoto"+index, bitmapSave);
						selectedZiliPicture.add(pathSave);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Bitmap bitmapSave;
	/**
	 * Counter that gives each downloaded qualification photo a distinct file name.
	 */
	private int index = 0;
	
	/**
	 * 回填本地保存的认证信息
	 * @param mEntry 
	 */
	public void SaveCoach(SaveCoachAuthenticationEntry mEntry)
	{
		// A null entry is ignored. Otherwise every field, the agreement state and the photos are
		// restored from the draft.
		if(mEntry!=null)
		{
			mStringName=mEntry.getCoachName();
			mTextViewName.setText(mStringName);
			mStringNumber=mEntry.getCoachNumber();
			mTextViewNumber.setText(mStringNumber);
			mStringAddress=mEntry.getCoachAddress();
			mTextViewAddress.setText(mStringAddress);
			mStringYser=mEntry.getCoachYear();
			mTextViewYear.setText(mStringYser);
			mStringDistricts=mEntry.getCoachVenue();
			mTextViewDistrict.setText(mStringDistricts);
			mStringDistrictsId=mEntry.getCoachVenueId();
			mStringType=mEntry.getCoachType();
			mTextViewType.setText(mStringType);
			mStringTypeId=mEntry.getCoachTypeId();
			mStringGender=mEntry.getCoachSex();
			if("男".equals(mStringGender))
			{
				mCheckBoxMan.setChecked(true);
			}else
			{
				mCheckBoxWoman.setChecked(true);
			}
			// setChecked fires the agreement listener only when the state changes, which is what
			// updates CheckAgreement.
			mCheckStatus=mEntry.isCheckStatus();
			mCheckBoxAgreement.setChecked(mCheckStatus);
			// These are local variables. The mBitmapZheng and mBitmapFan fields of the same name
			// are not changed here.
			Bitmap mBitmapZheng=FileUtil.lessenUriImage(mEntry.getCoachZhengPhoto());
			Bitmap mBitmapFan=FileUtil.lessenUriImage(mEntry.getCoachFanPhoto());
			Bitmap mBitmapZiLi=null;
			// Only the first stored qualification path is decoded, and only for the preview.
			if(mEntry.getCoachPhotoZili()!=null&&mEntry.getCoachPhotoZili().size()>0)
			{
				mBitmapZiLi=FileUtil.lessenUriImage(mEntry.getCoachPhotoZili().get(0));
			}
			if(mBitmapZheng!=null)
			{
				mImageViewZheng.setImageBitmap(mBitmapZheng);
				try {
					mFileZheng=FileUtil.saveMyBitmap("zheng", mBitmapZheng);
				} catch (IOException e) {e.printStackTrace();}
			}
			if(mBitmapFan!=null)
			{
				mImageViewFan.setImageBitmap(mBitmapFan);
				try {
					mFileFan=FileUtil.saveMyBitmap("fan", mBitmapFan);
				} catch (IOException e) {e.printStackTrace();}
			}
			// The stored path list is copied into selectedZiliPicture only when that first image
			// decodes. Otherwise the current list stays.
			if(mBitmapZiLi!=null)
			{
				mImageViewZili.setImageBitmap(mBitmapZiLi);
				selectedZiliPicture.clear();
				for (int i = 0; i < mEntry.getCoachPhotoZili().size(); i++) 
				{
					selectedZiliPicture.add(mEntry.getCoachPhotoZili().get(i));
				}
			}
		}
	}
	
	/**
	 *初始化控件 
	 */
	private void InitView() 
	{
		mRelativeLayoutName=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_name_rl);
		mRelativeLayoutNumber=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_number_rl);
		mRelativeLayoutAddress=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_address_rl);
		mRelativeLayoutZheng=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_zheng_rl);
		mRelativeLayoutFan=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_fan_rl);
		mRelativeLayoutZili=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_zili_rl);
		
		mTextViewName=(TextView)mView.findViewById(R.id.fragment_authen_free_name_tv);
		mTextViewNumber=(TextView)mView.findViewById(R.id.fragment_authen_free_number_tv);
		mTextViewAddress=(TextView)mView.findViewById(R.id.fragment_authen_free_address_tv);

		mImageViewZheng=(ImageView)mView.findViewById(R.id.fragment_authen_free_zheng_img);
		mImageViewFan=(ImageView)mView.findViewById(R.id.fragment_authen_free_fan_img);
		mImageViewZili=(ImageView)mView.findViewById(R.id.fragment_authen_free_zili_img);
		
		mCheckBoxMan=(CheckBox)mView.findViewById(R.id.fragment_authen_free_check_man);
		mCheckBoxWoman=(CheckBox)mView.findViewById(R.id.fragment_authen_free_check_woman);
		
		mLinearLayoutCheckMan=(LinearLayout)mView.findViewById(R.id.fragment_authen_free_check_man_lin);
		mLinearLayoutCheckWoman=(LinearLayout)mView.findViewById(R.id.fragment_authen_free_check_woman_lin);
		
		mRelativeLayoutDistrict=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_district_rl);
		mRelativeLayoutType=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_type_rl);
		mRelativeLayoutYear=(RelativeLayout)mView.findViewById(R.id.fragment_authen_free_year_rl);
		
		mTextViewType=(TextView)mView.findViewById(R.id.fragment_authen_free_type_tv);
		mTextViewYear=(TextView)mView.findViewById(R.id.fragment_authen_free_year_tv);
		mTextViewDistrict=(TextView)mView.findViewById(R.id.fragment_authen_free_district_tv);
		
		mButtonSubmit=(Button)mView.findViewById(R.id.fragment_authen_free_submit);
		
		mCheckBoxAgreement=(CheckBox)mView.findViewById(R.id.fragment_authen_free_checkbox);
		mTextViewAgreement=(TextView)mView.findViewById(R.id.fragment_authen_free_agreement);
		
		mButtonSave=(Button)mView.findViewById(R.id.fragment_authen_free_save);
	}
	
	/**
	 *注册监听 
	 */
	private void RegisterLisenter() 
	{
		// One shared onClick handles every clickable row and button, dispatching on the view id.
		mButtonSubmit.setOnClickListener(this);
		mRelativeLayoutName.setOnClickListener(this);
		mRelativeLayoutNumber.setOnClickListener(this);
		mRelativeLayoutAddress.setOnClickListener(this);
		mRelativeLayoutZheng.setOnClickListener(this);
		mRelativeLayoutFan.setOnClickListener(this);
		mRelativeLayoutZili.setOnClickListener(this);
		mRelativeLayoutType.setOnClickListener(this);
		mRelativeLayoutYear.setOnClickListener(this);	
		mLinearLayoutCheckMan.setOnClickListener(this);
		mLinearLayoutCheckWoman.setOnClickListener(this);
		mRelativeLayoutDistrict.setOnClickListener(this);
		mTextViewAgreement.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		
		// The gender boxes are kept opposite. Checking one clears the other, and clearing one
		// checks the other. mStringGender changes only on a check.
		mCheckBoxMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					mStringGender="男";
					mCheckBoxWoman.setChecked(false);
				}else
				{
					mCheckBoxWoman.setChecked(true);
				}
			}
		});
		mCheckBoxWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					mStringGender="女";
					mCheckBoxMan.setChecked(false);
				}else
				{
					mCheckBoxMan.setChecked(true);
				}
			}
		});
		
		// Stores the bare number, for example "5", while the label shows "5年". Only the bare
		// number is saved and sent.
		mCoachYearPopup.setOnoptionsSelectListener(new CoachYearPopup.OnOptionsSelectListener()
		{
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) 
			{
				mStringYser=mListYear.get(option2);
				mTextViewYear.setText(mStringYser+"年");
			}
		});
		
		mCheckBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				CheckAgreement=isChecked;
			}
		});
	}
	/**
	 * Agreement state read from the draft. Submit checks CheckAgreement, not this field.
	 */
	private boolean mCheckStatus;

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.fragment_authen_free_name_rl:
			// The current name is passed to the editor, and the edited value comes back under
			// REQUESET_NAME.
			Intent mIntentName=new Intent(getActivity(), RealNameActivity.class);
			mIntentName.putExtra("name", mStringName);
			startActivityForResult(mIntentName, REQUESET_NAME);
			break;
		case R.id.fragment_authen_free_check_man_lin:
			mCheckBoxMan.setChecked(true);
			break;
		case R.id.fragment_authen_free_check_woman_lin:
			mCheckBoxWoman.setChecked(true);
			break;
		case R.id.fragment_authen_free_address_rl:
			Intent mIntentAddress=new Intent(getActivity(), AddressEditActivity.class);
			mIntentAddress.putExtra("address_edit", mStringAddress);
			startActivityForResult(mIntentAddress, REQUESET_ADDRESS);
			break;
		case R.id.fragment_authen_free_district_rl:
			// A new builder is made on every open from the current names and flags. An open before
			// successShData has run has no items.
			mDistrictsBuilder=new CustomMultiChoiceDialog.Builder(getActivity());
			mDistrictsBuilder.setTitle("选择").setMultiChoiceItems(mDistrictsStr, mDistrictsBools, null, true)
			.setPositiveButton("确定", new PositiveClickListenerDis()).setNegativeButton("取消", null).create().show();
			break;
		case R.id.fragment_authen_free_number_rl:
			// Unlike name and address, the current number is not passed in.
			Intent mIntentNumber=new Intent(getActivity(), IDNumberActicity.class);
			startActivityForResult(mIntentNumber, REQUESET_NUMBER);
			break;
		case R.id.fragment_authen_free_zheng_rl:
			// A new popup is built for each tap. clickListenerZheng reads exitViewZheng to dismiss
			// it.
			exitViewZheng = new PhotoExitView(getActivity(), clickListenerZheng);
			exitViewZheng.showAtLocation(getActivity().findViewById(R.id.fragment_authen_free_main), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			break;
		case R.id.fragment_authen_free_fan_rl:
			exitViewFan = new PhotoExitView(getActivity(), clickListenerFan);
			exitViewFan.showAtLocation(getActivity().findViewById(R.id.fragment_authen_free_main), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			break;
		case R.id.fragment_authen_free_zili_rl:
			Intent intent=new Intent(getActivity(), SelectPictureActivity.class);
			startActivityForResult(intent, REQUESET_ZILI);
			break;
		case R.id.fragment_authen_free_type_rl:
			Intent mIntentType=new Intent(getActivity(), ChooseTypeActivity.class);
			startActivityForResult(mIntentType, REQUESET_TYPE);
			break;
		case R.id.fragment_authen_free_year_rl:
			// The picker is reset to the first year each time it opens, whatever was chosen
			// before.
			mCoachYearPopup.setPicker(mListYear);
			mCoachYearPopup.setSelectOptions(0);
			mCoachYearPopup.setCyclic(true);
			mCoachYearPopup.setLabels("年");
			mCoachYearPopup.showAtLocation(getActivity().findViewById(R.id.fragment_authen_free_year_rl),Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			break;
		case R.id.fragment_authen_free_agreement:
			startActivity(new Intent(getActivity(), CoachAgreementActivity.class));
			break;
		case R.id.fragment_authen_free_save:
			// A missing photo file is stored as an empty path. Any later restore decodes these
			// paths through lessenUriImage.
			if(mFileZheng!=null)
			{
				fileZhengPath=mFileZheng.getPath();
			}else
			{
				fileZhengPath="";
			}
			if(mFileFan!=null)
			{
				fileFanPath=mFileFan.getPath();
			}else
			{
				fileFanPath="";
			}

			// The last argument "3" marks the draft with the same type that SetData and PostData
			// use.
			SaveCoachAuthenticationEntry mSaveCoach=new SaveCoachAuthenticationEntry(mStringName, mStringGender, mStringAddress,
					mStringDistricts, mStringDistrictsId, mStringNumber, fileZhengPath, fileFanPath, selectedZiliPicture, 
					mStringType, mStringTypeId, mStringYser, CheckAgreement, "3");
			SharedPreferencesUtil.SaveCaoch(mSaveCoach, getActivity());
			// Marks a saved draft. uploadFinished clears this after a fully successful upload.
			SharedPreferencesUtil.SaveCoachStatus(getActivity(), true);
			MyToast.ShowToast(getActivity(), "保存成功");
			break;
		case R.id.fragment_authen_free_submit:
			// The values are read back from the text views, so whatever is displayed is what gets
			// submitted.
			mStringName=mTextViewName.getText().toString();
			mStringNumber=mTextViewNumber.getText().toString();
			mStringAddress=mTextViewAddress.getText().toString();
			// Checks run in this order, and only the first failure is shown. Venue, type and year
			// are not checked.
			if(TextUtils.isEmpty(mStringName))
			{
				MyToast.ShowToast(getActivity(), "真实姓名不能为空");
			}else if(TextUtils.isEmpty(mStringNumber))
			{
				MyToast.ShowToast(getActivity(), "身份证号码不能为空");
			}else if(TextUtils.isEmpty(mStringAddress))
			{
				MyToast.ShowToast(getActivity(), "联系地址不能为空");
			}else if(mFileZheng==null)
			{
				MyToast.ShowToast(getActivity(), "身份证正面不能为空");
			}else if(mFileFan==null)
			{
				MyToast.ShowToast(getActivity(), "身份证反面不能为空");
			}else if(selectedZiliPicture.size()<1)
			{
				MyToast.ShowToast(getActivity(), "资质证书照不能为空");
			}else if(!CheckAgreement)
			{
				MyToast.ShowToast(getActivity(), "请阅读协议!");
			}else
			{
				// The upload starts only after the positive button. The negative button just
				// closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("自然人商家教练身份认证");
				builder.setMessage("凡以任何方式登陆本网络服务平台或直接、间接使用本网络服务平台的以自然人商家名义完成教练认证的资料者，即受该自然人商家与示例公司所签订的网络平台服务合同及相关条款的约束，应自觉遵守合同及相关条款的规定.");
				builder.setPositiveButton("我同意", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						PostCertificates();
					}
				});
				builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				builder.create().show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 写入认证信息 
	 */
	private void PostCertificates()
	{
		if(mUserEntry!=null)
		{
			// The dialog stays up until uploadFinished sees the pending counter reach zero, though
			// failFilter can dismiss it earlier.
			myLoadingDialog.ShowLoading();
			// Reset on each submit so that an earlier failure does not mark a new attempt as
			// failed.
			mUploadFailed=false;
			for (int i = 0; i < selectedZiliPicture.size(); i++)
			{
				Bitmap mBitmap=FileUtil.lessenUriImage(selectedZiliPicture.get(i));
				HashMap<String, String> mHashMap=new HashMap<String, String>();
				File mFile;
				try {
					// Each photo is downscaled and saved under "text" plus its index. A photo that
					// fails to save gets no request.
					mFile = FileUtil.saveMyBitmap("text"+i, mBitmap);
					// Only the first qualification upload sends token "1", and all later ones send
					// "0". Every one of them uses type "2".
					if(i==0)
					{
						mHashMap.put("member_id", mUserEntry.getUser_id());
						mHashMap.put("type", "2");
						mHashMap.put("token", "1");
					}else
					{
						mHashMap.put("member_id", mUserEntry.getUser_id());
						mHashMap.put("type", "2");
						mHashMap.put("token", "0");
					}
					RequestCertificates(mHashMap,mFile);
				} catch (IOException e) {e.printStackTrace();}
			}
			// Always true after the submit validation. The ID uploads and the form request are
			// queued after the qualification uploads.
			if(mFileZheng!=null&&mFileFan!=null)
			{
				PostNumber(mFileZheng,0);
				PostNumber(mFileFan,1);		
				PostData();
			}
			// The requests above are only queued. The dialog is dismissed, the draft flag is
			// cleared and the activity finishes with result 10 in uploadFinished, once every
			// queued request has answered and none failed.
		}
	}
	
	/**
	 *上传身份证照片 
	 */
	private void PostNumber(File mFile,int type)
	{
		// The type sent is 0 for the front of the ID and 1 for the back, as passed in by
		// PostCertificates.
		HashMap<String, String> mHashMap=new HashMap<String, String>();
		mHashMap.put("member_id", mUserEntry.getUser_id());
		mHashMap.put("type", type+"");			
		RequestCertificates(mHashMap,mFile);
	}
	
	/**
	 *上传信息表单 
	 */
	private void PostData() {
		if(mUserEntry!=null)
		{
			// Ids are sent in their "|"-joined form, and is_coach "3" matches the record type that
			// SetData accepts.
			mHashMapData.put("api_key", mUserEntry.getApi_key());
			mHashMapData.put("is_coach", "3");
			mHashMapData.put("coaches_name", mStringName);
			mHashMapData.put("gender", mStringGender);
			mHashMapData.put("id_card", mStringNumber);
			mHashMapData.put("address", mStringAddress);
			mHashMapData.put("venues_id", mStringDistrictsId);
			mHashMapData.put("sport_type", mStringTypeId);
			mHashMapData.put("work_age", mStringYser);
			RequestData(mHashMapData);
		}
	}
	
	/**
	 * 提交认证信息表单
	 * @param mHashMap 
	 */
	private void RequestData(final HashMap<String, String> mHashMap)
	{
		// Counted before queuing, so uploadFinished cannot reach zero while requests are still
		// being added.
		mPendingUploads++;
		((AuthenticationActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// On success or failure, uploadFinished is called exactly once, which keeps
					// the counter balanced.
					String requestCoachData=Weltelor.getInstance(mActivity
							.getApplicationContext()).RequestAuthenticationData(mHashMap);
					successData(requestCoachData);
					uploadFinished(true);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
					uploadFinished(false);
				}
			}
		});
	}
	
	/**
	 * 上传认证照片
	 * @param mHashMap 
	 * @param file 
	 */
	private void RequestCertificates(final HashMap<String, String> mHashMap,final File file)
	{
		// Same counting rule as RequestData: increment before queuing, and one uploadFinished call
		// per outcome.
		mPendingUploads++;
		((AuthenticationActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String requestCoachData=Weltelor.getInstance(mActivity
							.getApplicationContext()).UpdateAuthenticationCertificates(mHashMap,file);
					successData(requestCoachData);
					uploadFinished(true);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
					uploadFinished(false);
				} catch (IOException e) {
					e.printStackTrace();
					uploadFinished(false);
				}
			}
		});
	}
	
	/**
	 * 请求成功回调
	 * @param requestCoachData 
	 */
	private void successData(final String requestCoachData) {
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 请求失败回调
	 * @param result 
	 */
	private void failFilter(Result result) {
		// Runs on every request failure, so the loading dialog can close while other uploads are
		// still pending.
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
			}
		});
	}
	
	private int mPendingUploads;//未完成的上传请求
	
	private boolean mUploadFailed;//是否有上传失败
	
	/**
	 * 上传请求结束回调
	 * @param success 
	 */
	private void uploadFinished(final boolean success) {
		// Gathers the outcomes. Any single failure marks the whole batch as failed, and the
		// outcome is acted on only when the last pending request answers.
		mActivity.ui(new Runnable() {
			@Override
			public void run() {
				if(!success)
				{
					mUploadFailed=true;
				}
				mPendingUploads--;
				// For example, two qualification photos give 2 + 2 + 1 = 5 requests, and the fifth
				// answer triggers this branch.
				if(mPendingUploads==0)
				{
					myLoadingDialog.DismissLoading();
					if(mUploadFailed)
					{
						MyToast.ShowToast(mActivity, "认证信息上传失败");
					}else
					{
						// The draft flag is cleared only on full success. The host then receives
						// result 10 and closes.
						SharedPreferencesUtil.SaveCoachStatus(mActivity, false);
						MyToast.ShowToast(mActivity, "认证信息已上传");
						mActivity.setResult(10);
						mActivity.finish();
					}
				}
			}
		});
	}
	
	/**真实姓名**/
	private static final  int REQUESET_NAME=1;
	
	/**身份证号码**/
	private static final  int REQUESET_NUMBER=2;
	
	/**联系地址**/
	private static final  int REQUESET_ADDRESS=3;
	
	/**身份证正面**/
	private static final  int REQUESET_ZHENG=5;
	
	/**身份证反面**/
	private static final  int REQUESET_FAN=6;
	
	/**资质照片**/
	private static final  int REQUESET_ZILI=7;
	
	/**类别选取**/
	private static final  int REQUESET_TYPE=14;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A null data Intent is what makes each case skip.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case REQUESET_NAME:
			if(data!=null)
			{
				mStringName=data.getStringExtra("name");
				mTextViewName.setText(mStringName);
			}
			break;
		case REQUESET_NUMBER:
			if(data!=null)
			{
				mStringNumber=data.getStringExtra("id_number");
				mTextViewNumber.setText(mStringNumber);
			}
			break;
		case REQUESET_ADDRESS:
			if(data!=null)
			{
				mStringAddress=data.getStringExtra("address_edit");
				mTextViewAddress.setText(mStringAddress);
			}
			break;
		case REQUESET_ZHENG:
			if(data != null)
			{
				// The camera is started without an output Uri, so it returns the picture as the
				// "data" Bitmap extra. An album pick returns a content Uri instead, which is read
				// through MediaStore.
				mBitmapZheng = (Bitmap) data.getParcelableExtra("data");
				if(mBitmapZheng==null&&data.getData()!=null)
				{
					try {
						mBitmapZheng=MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
					} catch (IOException e) {e.printStackTrace();}
				}
				if(mBitmapZheng!=null)
				{
					mImageViewZheng.setImageBitmap(mBitmapZheng);
					try {
						mFileZheng=FileUtil.saveMyBitmap("zheng", mBitmapZheng);
					} catch (IOException e) {e.printStackTrace();}
				}
			}
			break;
		case REQUESET_FAN:
			if(data != null)
			{
				mBitmapFan = (Bitmap) data.getParcelableExtra("data");
				if(mBitmapFan==null&&data.getData()!=null)
				{
					try {
						mBitmapFan=MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
					} catch (IOException e) {e.printStackTrace();}
				}
				if(mBitmapFan!=null)
				{
					mImageViewFan.setImageBitmap(mBitmapFan);
					try {
						mFileFan=FileUtil.saveMyBitmap("fan", mBitmapFan);
					} catch (IOException e) {e.printStackTrace();}
				}
			}
			break;
		case REQUESET_ZILI:
			if(data!=null)
			{
				// The returned list replaces selectedZiliPicture outright, so an earlier selection
				// or downloaded photos are dropped.
				selectedZiliPicture=(ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
				if(selectedZiliPicture!=null&&selectedZiliPicture.size()>0)
				{
					ImageLoader.getInstance().displayImage("file://"+selectedZiliPicture.get(0), mImageViewZili);
				}
			}
			break;
		case REQUESET_TYPE:
			if(data!=null)
			{
				// The sport id and display name arrive together from ChooseTypeActivity.
				mStringTypeId=data.getStringExtra("typeid");
				mStringType=data.getStringExtra("coach_type");
				mTextViewType.setText(mStringType);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Handles the photo source popup for the front of the ID. Every result comes back under
	 * REQUESET_ZHENG.
	 */
	private View.OnClickListener clickListenerZheng= new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.photograph:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQUESET_ZHENG);	
				exitViewZheng.dismiss();	
				break;
			case R.id.photo_cancel:
				exitViewZheng.dismiss();
				break;
			case R.id.photo_album:
				// The album request is sent only while mUri is null, asking for a 1:1 crop at 300
				// by 300 with no inline bitmap.
				if(mUri==null)
				{
					Intent intentAlbuml = new Intent(Intent.ACTION_GET_CONTENT,null);
					intentAlbuml.setType("image/*");
					intentAlbuml.putExtra("crop", "true");
					intentAlbuml.putExtra("aspectX", 1);
					intentAlbuml.putExtra("aspectY", 1);
					intentAlbuml.putExtra("outputX", 300);
					intentAlbuml.putExtra("outputY", 300);
					intentAlbuml.putExtra("scale", true);
					intentAlbuml.putExtra("return-data", false);
					intentAlbuml.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					intentAlbuml.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intentAlbuml.putExtra("noFaceDetection", true); // no face detection
					startActivityForResult(intentAlbuml, REQUESET_ZHENG);
				}
				exitViewZheng.dismiss();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Same flow as clickListenerZheng, but for the back of the ID, with results under
	 * REQUESET_FAN.
	 */
	private View.OnClickListener clickListenerFan=  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.photograph:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQUESET_FAN);	
				exitViewFan.dismiss();	
				break;
			case R.id.photo_cancel:
				exitViewFan.dismiss();
				break;
			case R.id.photo_album:
				if(mUri==null)
				{
					Intent intentAlbuml = new Intent(Intent.ACTION_GET_CONTENT,null);
					intentAlbuml.setType("image/*");
					intentAlbuml.putExtra("crop", "true");
					intentAlbuml.putExtra("aspectX", 1);
					intentAlbuml.putExtra("aspectY", 1);
					intentAlbuml.putExtra("outputX", 300);
					intentAlbuml.putExtra("outputY", 300);
					intentAlbuml.putExtra("scale", true);
					intentAlbuml.putExtra("return-data", false);
					intentAlbuml.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					intentAlbuml.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intentAlbuml.putExtra("noFaceDetection", true); // no face detection
					startActivityForResult(intentAlbuml, REQUESET_FAN);
				}
				exitViewFan.dismiss();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 选择场地 
	 */
	class PositiveClickListenerDis implements DialogInterface.OnClickListener
	{
		/**
		 * Rebuilds the venue names and ids from the checked flags, in mDistricts order.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			mStringDistricts="";
			mStringDistrictsId="";
			
			// The checked flags are read from the builder and kept, so the next dialog opens with
			// the same boxes ticked.
			mDistrictsBools=mDistrictsBuilder.getCheckedItems();
			for (int i = 0; i <mDistrictsBools.length; i++)
			{		
				if (mDistrictsBools[i]) 
				{
					mStringDistricts+=mDistricts.get(i).getAreaname()+"|";
					mStringDistrictsId+=mDistricts.get(i).getArea_id()+"|";		
				}
			}
			// If nothing is checked, both strings stay empty and the label keeps its old text. For
			// example, items 0 and 2 with ids 5 and 9 give "5|9".
			if(!TextUtils.isEmpty(mStringDistricts))
			{
				mStringDistrictsId=mStringDistrictsId.substring(0, mStringDistrictsId.length()-1);
				mStringDistricts=mStringDistricts.substring(0, mStringDistricts.length()-1);
				mTextViewDistrict.setText(mStringDistricts);
			}
		}

	}
	
}
