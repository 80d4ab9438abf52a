/*
 * Hosts login and registration as the two pages of a ViewPager, with two tab headers kept in step
 * with the page, and lets the user pick an avatar by camera or gallery. onCreate stores the "type"
 * extra for getType, but the pager always opens on page 0. ChooseItem is the single place that
 * recolours the tabs, moves the triangle marker and sets the page; startup, tab clicks and swipes
 * all go through it. A picked image comes back through onActivityResult as a "data" bitmap, is
 * shown in mSetImage and saved with FileUtil, and the saved file is exposed by getFile.
 */
package com.weltelor.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.MyFragmentPagerAdapter;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.PhotoExitView;
import com.weltelor.views.SetImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ViewPager mPager;
	private RelativeLayout mLinearLayoutLogin, mLinearLayoutRegister;
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Defaults to LOGIN when the starting intent has no "type" extra.
	 */
	private int type = LOGIN;
	public final static int LOGIN = 0, REGISTER = 1;
	private LoginFragment LoginFragment;
	private RegisterFragment RegisterFragment;
	private TextView mTextViewRegister, mTextViewLogin;
	private ImageView mImageViewRegister, mImageViewLogin, mImageViewBack;
	private SetImage mSetImage;
	private PhotoExitView exitView;
	/**
	 * File written from mBitmap after each activity result, or null if nothing has been saved.
	 */
	private File mFile;
	private Uri mUri;
	/**
	 * Last image picked. It is kept when a later pick returns nothing, so a cancelled pick leaves
	 * the previous avatar in place.
	 */
	private Bitmap mBitmap;
	/**
	 * Request codes that tell camera results (12) from gallery results (11) in onActivityResult.
	 */
	private static final int ObtainPhotograph = 12, ObtainAlbuml = 11;

	/**
	 * Left empty because onCreate sets the layout itself.
	 */
	@Override
	public void contentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_fragment);
		ValidityUtils.initSystemBar(this);
		// The views must be found before InitViewPager, because ChooseItem changes their colours
		// and visibility.
		InitView();
		fragmentManager = this.getSupportFragmentManager();
		// The type is only stored here; it does not choose the starting page.
		type = getIntent().getIntExtra("type", LOGIN);
		InitViewPager();
		RegisterListener();
	}

	public int getType() {
		return type;
	}

	/** 注册时选的头像文件（未选为 null），注册登录后由 RegisterFragment 上传 */
	public File getFile() {
		return mFile;
	}

	private void InitView() {
		mPager = (ViewPager) findViewById(R.id.login_pager);
		mLinearLayoutLogin = (RelativeLayout) findViewById(R.id.login_activity_login_lin);
		mLinearLayoutRegister = (RelativeLayout) findViewById(R.id.login_activity_register_lin);
		mTextViewRegister = (TextView) findViewById(R.id.login_activity_register_tv);
		mTextViewLogin = (TextView) findViewById(R.id.login_activity_login_tv);
		mImageViewRegister = (ImageView) findViewById(R.id.login_activity_register_triangle);
		mImageViewLogin = (ImageView) findViewById(R.id.login_activity_login_triangle);
		mImageViewBack = (ImageView) findViewById(R.id.login_activity_back);
		mSetImage = (SetImage) findViewById(R.id.login_activity_login_icon);
	}

	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		LoginFragment = new LoginFragment();
		RegisterFragment = new RegisterFragment();
		fragmentsList.add(LoginFragment);
		fragmentsList.add(RegisterFragment);
		// The list order fixes the page indexes: 0 is login and 1 is register.
		mPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager,
				fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
		// Makes the headers match page 0 on startup, since setting the current item alone does not
		// restyle them.
		ChooseItem(0);
	}

	private void RegisterListener() {
		mLinearLayoutLogin.setOnClickListener(this);
		mLinearLayoutRegister.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		mSetImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_activity_back:
			finish();
			break;
		case R.id.login_activity_login_lin:
			ChooseItem(0);
			break;
		case R.id.login_activity_register_lin:
			ChooseItem(1);
			break;
		case R.id.login_activity_login_icon:
			exitView = new PhotoExitView(this, clickListener);
			// The avatar icon opens the photo chooser popup at the bottom centre of the screen,
			// anchored to the pager's window.
			exitView.showAtLocation(mPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Passed to PhotoExitView to handle its three buttons by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View mView) {
			switch (mView.getId()) {
			case R.id.photograph:
				// With no EXTRA_OUTPUT, the camera app returns only a small thumbnail in the
				// "data" extra, which onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, ObtainPhotograph);
				exitView.dismiss();
				break;
			case R.id.photo_album:
				// The album request is only sent while mUri is null, and then the same null is
				// passed as EXTRA_OUTPUT; with return-data true the cropped image comes back
				// as a "data" bitmap.
				if (mUri == null) {
					Intent intentAlbuml = new Intent(Intent.ACTION_GET_CONTENT,
							null);
					intentAlbuml.setType("image/*");
					// Asks the picker for a 1:1 crop scaled to 300 by 300 pixels.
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
				// The popup is closed whether or not the gallery request was sent.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ObtainPhotograph) {
			if (data != null) {
				// A null intent, as when the user cancels, leaves mBitmap as it was.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null) {
					mSetImage.setImageBitmap(bitmap);
					mBitmap = bitmap;
				}
			} else {
				mBitmap = mBitmap;
			}
		} else if (ObtainAlbuml == requestCode) {
			if (data != null) {
				Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
				if (bmap != null) {
					mSetImage.setImageBitmap(bmap);
					mBitmap = bmap;
				}
			}
		}
		try {
			// Runs after every result, so mFile is rewritten from whatever mBitmap holds at that
			// moment. On IOException, mFile keeps its previous value.
			mFile = FileUtil.saveMyBitmap("Photo", mBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the headers in step when the user swipes. ChooseItem then sets the page the pager is
	 * already on.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				ChooseItem(0);
				break;
			case 1:
				ChooseItem(1);
				break;

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Values other than 0 and 1 are ignored.
	 */
	public void ChooseItem(int item) {
		switch (item) {
		case 0:
			mTextViewLogin.setTextColor(getResources().getColor(
					R.color.login_pressed_text));
			mTextViewRegister.setTextColor(getResources().getColor(
					R.color.login_normal_text));
			mImageViewRegister.setVisibility(View.GONE);
			mImageViewLogin.setVisibility(View.VISIBLE);
			mPager.setCurrentItem(0);
			break;
		case 1:
			mTextViewRegister.setTextColor(getResources().getColor(
					R.color.login_pressed_text));
			mTextViewLogin.setTextColor(getResources().getColor(
					R.color.login_normal_text));
			mImageViewLogin.setVisibility(View.GONE);
			mImageViewRegister.setVisibility(View.VISIBLE);
			mPager.setCurrentItem(1);
			break;

		}
	}

	/**
	 * Plays the shake animation from R.anim.shake on the view passed in.
	 */
	public void StartShakeAanim(View mView) {
		Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,
				R.anim.shake);
		mView.startAnimation(shake);
	}
}
