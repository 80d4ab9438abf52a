/*
 * Shows the details of an order passed in the intent under "user" and draws a QR code fetched for
 * that order. onCreate fills four text views from the NonConSumption and, when a stored user
 * exists, requests the code with the api_key and the order's serial number as tradeNo. The
 * background task passes the raw reply to SuccessQRcode on the UI thread, which reads data.qr_code
 * from a code-200 reply and encodes it into the image view. Request failures are reported as a
 * toast through failFilter. No loading dialog is used.
 */
package com.weltelor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.QCcode.EncodingHandler;
import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.NonConSumption;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.views.MyToast;
import com.google.zxing.WriterException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单二维码界面
 */
public class QRCodeActivity extends BaseActivity 
{
	private TextView CourseName;					//课程名
	private TextView CourseMoney;					//课程总价
	private TextView SerialNumber;					//课程编码
	private TextView Time;                          //课程订单日期
	private NonConSumption mNonConSumption;			//数据
	private ImageView qRImageView;					
	private LinearLayout LayoutBack;				//返回
	private int index;
    private Bitmap qrCodeBitmap;					//二维码
    private TextView mTitleView;					//标题
    private RelativeLayout mRelativeLayout;			//背景
    private UserEntry mUserEntry;					//用户信息
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.qccode_activity);	
		InitView();	
		mTitleView.setText(getResources().getString(R.string.qrcode_title));
		// If the extra is missing, the screen keeps its layout defaults and no request is sent.
		mNonConSumption=(NonConSumption) getIntent().getSerializableExtra("user");
		if(mNonConSumption!=null)
		{
			// The course-name view is filled from getCoachName().
			CourseName.setText(mNonConSumption.getCoachName());
			CourseMoney.setText(mNonConSumption.getCourseMoney());
			SerialNumber.setText(mNonConSumption.getSerialNumber());
			Time.setText(mNonConSumption.getTime());
			mUserEntry = UserManager.get(this).query();
			if(mUserEntry!=null)	
			{
				HashMap<String, String>	mHashMap=new HashMap<String, String>();
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("tradeNo", mNonConSumption.getSerialNumber());
				RequestInitQRcode(mHashMap);
			}					
		}
	}

	private void RequestInitQRcode(final HashMap<String, String> mHashMap) 
	{
		BackgroundExecutor.Task mTask = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute()
			{
				try 
				{					
					SuccessQRcode(Weltelor.getInstance(getApplicationContext()).RequestQRcode(mHashMap));						
				}
				catch (WeltelorException e)
				{
					failFilter(e.getResult());
				}
			}

		};
		executeRequest(mTask);
	}	
	private void SuccessQRcode(final String requestQRcode) 
	{
		ui(new Runnable() {
			
			@Override
			public void run() 
			{
				if(!TextUtils.isEmpty(requestQRcode))
				{
					try 
					{
						JSONObject jsonObject=new JSONObject(requestQRcode);
						// Non-200 codes do nothing here: no toast, and the image area stays as it
						// was.
						if(200==jsonObject.getInt("code"))
						{
							// A missing data object or qr_code key throws JSONException, which is
							// only printed below.
							String Number=jsonObject.getJSONObject("data").getString("qr_code");
							if(!TextUtils.isEmpty(Number))
							{
									try 
									{	
										//二维码
										mRelativeLayout.setVisibility(View.VISIBLE);
										// EncodingHandler turns the qr_code string into a bitmap,
										// called with 500. A WriterException is only printed,
										// leaving the background visible with no new image.
										qrCodeBitmap = EncodingHandler.createQRCode(Number, 500);  
						                qRImageView.setImageBitmap(qrCodeBitmap);					                
									} catch (WriterException e) {
										e.printStackTrace();
									}
							}
							else
							{
								// An empty qr_code hides the image area and asks the user to open
								// the screen again.
								mRelativeLayout.setVisibility(View.GONE);
								MyToast.ShowToast(getApplicationContext(), "生成失败请重新进入！");
							}
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void failFilter(final Result result) 
	{
		ui(new Runnable()
		{
			public void run() 
			{
				// Runs on the UI thread and shows the error text from Result.
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());
			}
		});
	}
	private void InitView()
	{
		CourseName=(TextView) findViewById(R.id.qccode_item_course_name);
		CourseMoney=(TextView) findViewById(R.id.qccode_item_money);
		SerialNumber=(TextView) findViewById(R.id.qccode_item_serial_number);
		Time=(TextView) findViewById(R.id.qccode_item_time);
		qRImageView=(ImageView) findViewById(R.id.iv_qr_image);	
		LayoutBack=(LinearLayout) findViewById(R.id.user_title_back_lin);
		mTitleView=(TextView) findViewById(R.id.user_title_text);
		mRelativeLayout=(RelativeLayout) findViewById(R.id.iv_qr_img_bg);
		// The back button only finishes the screen and sets no result.
		LayoutBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	@Override
	public void contentView() {
	}
}
