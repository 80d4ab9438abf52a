/*
 * Shows a trial-class ticket built from the UserReleaseDataEntry passed as the "qrcode" extra:
 * course name, coach, district, serial number and coach phone, plus a QR image of the serial
 * number. onCreate binds the views first so InitData can fill them. If the entry is missing, a
 * toast is shown and the screen closes.
 */
package com.weltelor.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.QCcode.EncodingHandler;
import com.weltelor.R;
import com.weltelor.entry.UserReleaseDataEntry;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;
import com.google.zxing.WriterException;

public class ExperienceClassQRCodeActivity extends Activity {
	private ImageView mImageViewBack,mImageViewCode;
	private TextView mTextViewName,mTextViewCoach,mTextViewAddress,
	mTextViewNumber,mTextViewPhone;
	private UserReleaseDataEntry mDataEntry;
	private String mNumber;
	private Bitmap qrCodeBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_class_qrcode);
		ValidityUtils.initSystemBar(this);
		InitView();
		InitData();
	}
	
	
	private void InitView() {
		mImageViewBack=(ImageView) findViewById(R.id.experience_qccode_item_back);
		mTextViewName=(TextView) findViewById(R.id.experience_qccode_item_course_name);
		mTextViewCoach=(TextView) findViewById(R.id.experience_qccode_item_coach);
		mTextViewAddress=(TextView) findViewById(R.id.experience_qccode_item_coach_address);
		mTextViewNumber=(TextView) findViewById(R.id.experience_qccode_item_serial_number);
		mTextViewPhone=(TextView) findViewById(R.id.experience_qccode_item_phone);
		mImageViewCode=(ImageView) findViewById(R.id.experience_iv_qr_image);
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void InitData() {
		mDataEntry=(UserReleaseDataEntry) getIntent().getSerializableExtra("qrcode");
		if(mDataEntry!=null){
			// Name and the free field are joined with no separator; a null name becomes "null"
			// through String.valueOf.
			mTextViewName.setText(new StringBuilder(String.valueOf(mDataEntry.getName())).append(mDataEntry.getFree()).toString());
			mTextViewCoach.setText(mDataEntry.getCoaches_name());
			mTextViewAddress.setText(mDataEntry.getDistrict());
			mNumber=mDataEntry.getOut_trial_no();
			mTextViewNumber.setText(mNumber);
			mTextViewPhone.setText(mDataEntry.getCoach_mobile());
			try {
				// The serial number from getOut_trial_no is encoded at size 500. On a
				// WriterException the stack trace is printed and the image stays empty, while the
				// text fields remain filled.
				qrCodeBitmap=EncodingHandler.createQRCode(mNumber, 500);
				mImageViewCode.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}else {
			MyToast.ShowToast(this, "二维码生成失败!");
			finish();
		}
	}
}
