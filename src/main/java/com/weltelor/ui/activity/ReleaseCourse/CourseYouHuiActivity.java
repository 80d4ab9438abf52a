/*
 * Lets the user set a discount, as a portion count and a rate chosen from two CoachYearPopup
 * pickers, or choose no discount; the result goes back under code 10. InitData creates both option
 * lists and the popups, which RegisterLinsener then wires, so InitData must run first. Each pick
 * stores a display string and a bare value. The no-discount row blanks both values and sets
 * mIsYouHui, which lets submit return empty extras instead of demanding both picks.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.CoachYearPopup;
import com.weltelor.views.MyToast;

import java.util.ArrayList;

public class CourseYouHuiActivity extends Activity implements View.OnClickListener {
	private ImageView mImageViewBack;
	private LinearLayout mLinearLayoutSubmit;
	private RelativeLayout mRelativeLayoutNumber, mRelativeLayoutZhekou;

	private TextView mTextViewShow;
	private TextView mTextViewNumber;
	private TextView mTextViewZheKou;

	private CoachYearPopup mPopupNumber, mPopupZheKou;

	private ArrayList<String> mListNumber = new ArrayList<String>();
	private ArrayList<String> mListZheKou = new ArrayList<String>();

	/**
	 * Values sent in the result. They stay null until a pick is made and are set to "" by the
	 * no-discount row.
	 */
	private String mStringNumber;
	private String mStringZheKou;

	/**
	 * Display forms used in the summary text; the portion form keeps its unit suffix.
	 */
	private String mStringNumberShow = "";
	private String mStringZheKouShow = "";

	private RelativeLayout mRelativeLayoutNo;

	/**
	 * True only between a no-discount tap and the next pick, since each pick clears it.
	 */
	private boolean mIsYouHui = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_course_youhui);
		ValidityUtils.initSystemBar(this);
		InitView();
		InitData();
		RegisterLinsener();
	}

	private void RegisterLinsener() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
		mRelativeLayoutNumber.setOnClickListener(this);
		mRelativeLayoutZhekou.setOnClickListener(this);

		mPopupNumber
				.setOnoptionsSelectListener(new CoachYearPopup.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// option2 indexes mListNumber, and dropping the last character removes the
						// unit suffix, so "12份" gives "12".
						mStringNumberShow = mListNumber.get(option2);
						mStringNumber = mStringNumberShow.substring(0, mStringNumberShow.length()-1);
						mTextViewShow.setText("课时数:" + mStringNumberShow + " 折扣数:"
								+ mStringZheKouShow);
						mTextViewNumber.setText(mStringNumberShow);
						mIsYouHui = false;
					}
				});

		mPopupZheKou
				.setOnoptionsSelectListener(new CoachYearPopup.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						mStringZheKouShow = mListZheKou.get(option2);
						// The rate is sent exactly as shown, for example "1.5".
						mStringZheKou = mStringZheKouShow;
						mTextViewShow.setText("课时数:" + mStringNumberShow + " 折扣数:"
								+ mStringZheKouShow+"折");
						mTextViewZheKou.setText(mStringZheKouShow);
						mIsYouHui= false;
					}
				});

		mRelativeLayoutNo.setOnClickListener(this);
	}

	private void InitData() {
		mPopupNumber = new CoachYearPopup(this);
		mPopupZheKou = new CoachYearPopup(this);
		// Fills 50 entries, "1份" through "50份".
		for (int i = 0; i < 50; i++) {
			mListNumber.add((i + 1) + "份");
		}
		// i runs from 1 to 19, giving rates 0.5 to 9.5 in steps of 0.5. Concatenating a double
		// yields forms like "1.0" rather than "1"; for example, i = 2 gives "1.0".
		for (int i = 1; i < 20; i++) {
			mListZheKou.add((0 + i * 0.5) + "");
		}
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_youhui_back);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_youhui_queren);
		mRelativeLayoutNumber = (RelativeLayout) findViewById(R.id.activity_course_youhui_number);
		mRelativeLayoutZhekou = (RelativeLayout) findViewById(R.id.activity_course_youhui_zhekou);
		mTextViewShow = (TextView) findViewById(R.id.activity_course_youhui_show);
		mTextViewNumber = (TextView) findViewById(R.id.activity_course_youhui_number_show);
		mTextViewZheKou = (TextView) findViewById(R.id.activity_course_youhui_zhekou_show);
		mRelativeLayoutNo = (RelativeLayout) findViewById(R.id.activity_course_no_youhui);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_youhui_back:
			finish();
			break;
		case R.id.activity_course_youhui_queren:
			// A no-discount choice submits empty strings and bypasses the check below.
			if(mIsYouHui){
				Intent mIntent = new Intent();
				mIntent.putExtra("youhui_number", mStringNumber);
				mIntent.putExtra("youhui_zhekou", mStringZheKou);
				setResult(10, mIntent);
				finish();
				return;
			}
			// Both values must be picked. After a no-discount tap followed by a single pick, the
			// other value is still "", so submit shows the toast.
			if (TextUtils.isEmpty(mStringZheKou)||TextUtils.isEmpty(mStringNumber)) {
				MyToast.ShowToast(this, "请选择优惠数量和折扣！");
			} else {
				Intent mIntent = new Intent();
				mIntent.putExtra("youhui_number", mStringNumber);
				mIntent.putExtra("youhui_zhekou", mStringZheKou);
				setResult(10, mIntent);
				finish();
			}
            break;
		case R.id.activity_course_youhui_number:
			// The picker is configured again on every tap and then shown at the bottom of the main
			// layout.
			mPopupNumber.setPicker(mListNumber);
			mPopupNumber.setSelectOptions(0);
			mPopupNumber.setCyclic(true);
			mPopupNumber.showAtLocation(
					findViewById(R.id.activity_course_youhui_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.activity_course_youhui_zhekou:
			mPopupZheKou.setPicker(mListZheKou);
			mPopupZheKou.setSelectOptions(0);
			mPopupZheKou.setLabels("折");
			mPopupZheKou.setCyclic(false);
			mPopupZheKou.showAtLocation(
					findViewById(R.id.activity_course_youhui_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.activity_course_no_youhui:
			// Only the summary text changes here; the two picker text views keep their last
			// values.
			mTextViewShow.setText("无优惠");
			mStringNumber = "";
			mStringZheKou = "";
			mIsYouHui = true;
			break;
		}

	}

}
