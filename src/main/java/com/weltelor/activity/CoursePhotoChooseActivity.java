/*
 * Lets the user choose a course photo from the camera or the gallery and returns it to the caller.
 * An incoming "bitmap" extra, if present, is shown as the starting image, and a "message" extra
 * fills the message count. Camera and gallery results come back in onActivityResult under request
 * codes 2 and 1, and each image that decodes replaces both the preview and mBitmap. Submit returns
 * the current mBitmap under "bitmap" with result code 5, so the value is null if no image was
 * passed in or chosen.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import com.weltelor.R;
import com.weltelor.views.CircularImage;

/**
 * 课程照片布局 从相册选择:ACTION_GET_CONTENT           从相机拍摄:ACTION_IMAGE_CAPTURE
 */
public class CoursePhotoChooseActivity extends Activity implements
		View.OnClickListener {
	private TextView mTextViewTitle; // 标题
	private LinearLayout mLinearLayoutBack; // 返回键
	private TextView mMessageNumberTv; // 消息数量
	private LinearLayout mLinearLayoutMessage;// 消息点击跳转
	private CircularImage mCircularImage; // 头像
	private LinearLayout mLinearLayoutCamera; // 拍摄头像
	private LinearLayout mLinearLayoutPhoto; // 系统相册
	private Button mButton; // 提交
	private int mMessageNumber; // 接收传递过来的消息数量
	private static final int ObtainAlbuml = 1;// 系统相册
	private static final int ObtainPhotograph = 2;// 从相机拍摄
	private Bitmap mBitmap; // 传递的图片数据
	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_found_photo_choose);
		InitView();
		RegisterListener();
		mTextViewTitle.setText(getResources().getString(
				R.string.coursefound_photo));
		mMessageNumber = getIntent().getIntExtra("message", 0);
		mBitmap = getIntent().getParcelableExtra("bitmap");
		if (mBitmap == null) {
			mCircularImage.setImageResource(R.drawable.icon_course_photo);
		} else {
			mCircularImage.setImageBitmap(mBitmap);
		}
		// A count of 0 shows empty badge text instead of "0".
		if (mMessageNumber == 0) {
			mMessageNumberTv.setText("");
		} else {
			mMessageNumberTv.setText(String.valueOf(mMessageNumber));
		}
	}

	/**
	 * 注册监听事件
	 */
	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mLinearLayoutCamera.setOnClickListener(this);
		mLinearLayoutPhoto.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mTextViewTitle = (TextView) findViewById(R.id.coach_manage_main_title_tv);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.coach_manage_main_back_lin);
		mMessageNumberTv = (TextView) findViewById(R.id.coach_manage_main_message_tv);
		mLinearLayoutMessage = (LinearLayout) findViewById(R.id.coach_manage_main_message_lin);
		mCircularImage = (CircularImage) findViewById(R.id.course_found_photo_image);
		mLinearLayoutCamera = (LinearLayout) findViewById(R.id.course_found_photo_graph_lin);
		mLinearLayoutPhoto = (LinearLayout) findViewById(R.id.course_found_photo_album_lin);
		mButton = (Button) findViewById(R.id.course_found_submit_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_found_photo_graph_lin: // 调用系统拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture intent gives no output location, so only the result's "data" extra is
			// read back.
			startActivityForResult(intent, ObtainPhotograph);
			break;
		case R.id.course_found_photo_album_lin: // 调用系统图库
			// The gallery is opened only while mUri is null.
			if (mUri == null) {
				// 从图库选择图片并请求裁剪
				Intent mintent = new Intent(Intent.ACTION_GET_CONTENT, null);
				mintent.setType("image/*");
				// Asks the picker for a square 300 by 300 crop saved as JPEG rather than returned
				// inline; onActivityResult also handles a plain content address.
				mintent.putExtra("crop", "true");
				mintent.putExtra("aspectX", 1);
				mintent.putExtra("aspectY", 1);
				mintent.putExtra("outputX", 300);
				mintent.putExtra("outputY", 300);
				mintent.putExtra("scale", true);
				mintent.putExtra("return-data", false);
				mintent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				mintent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				mintent.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(mintent, ObtainAlbuml);
			}
			break;
		case R.id.coach_manage_main_back_lin: // 标题返回键
			finish();
			break;
		case R.id.course_found_submit_btn: // 提交图片
			ResultValue(mBitmap);
			break;
		}
	}

	/**
	 * 数据回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ObtainPhotograph) {
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				// Only a successful camera result that carries extras is read.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// A result without a "data" bitmap keeps the earlier image and mBitmap.
				if (bitmap != null) {
					mCircularImage.setImageBitmap(bitmap);
					mBitmap = bitmap;
				}
			} else {
				mBitmap = mBitmap;
			}
		} else if (ObtainAlbuml == requestCode) {
			// Any non-null data is examined, whatever the result code.
			if (data != null) {
				// The gallery result is read from the data extra, or else from the content address.
				Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
				if (bmap == null && data.getData() != null) {
					try {
						// The full image is decoded from the content address on the UI thread; a
						// read failure leaves bmap null, so the old image stays.
						bmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), data.getData());
					} catch (IOException e) {
						bmap = null;
					}
				}
				if (bmap != null) {
					mCircularImage.setImageBitmap(bmap);
					mBitmap = bmap;
				}
			}
		}
	}

	/**
	 * The parameter shadows the field; the caller passes the field's current bitmap, which may be
	 * null.
	 */
	private void ResultValue(Bitmap mBitmap) {
		Intent mIntent = new Intent();
		// The bitmap travels back to the caller as a Parcelable extra.
		mIntent.putExtra("bitmap", mBitmap);
		setResult(5, mIntent);
		finish();
	}
}
