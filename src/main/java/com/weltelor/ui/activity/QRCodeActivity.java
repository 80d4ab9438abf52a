/*
 * Displays a course order's QR code and details and lets the user sign themselves in for the
 * class. InitData reads the stored user and the order passed in the "comment" extra, then requests
 * the order's QR data by trade number. successOrder fills the views and stores the QR number,
 * order id and coach id in fields that the sign-in dialog later sends. The sign-in button is shown
 * only once a non-empty QR number has arrived, so these fields are set before it can be tapped.
 * Network calls run as background tasks, and their results are posted back with ui(...).
 */
package com.weltelor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.weltelor.entry.RequestQRCodeEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;
import com.google.zxing.WriterException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity {

	private TextView mTextViewCourseName;
	private TextView mTextViewMoney;
	private TextView mTextViewOrder;
	private ImageView mImageViewBack;

	private ImageView mImageView;
	private RelativeLayout mRelativeLayout;

	/**
	 * Holds the 500 px QR image made from Number.
	 */
	private Bitmap qrCodeBitmap;

	private TextView mTextViewCoachName;

	private TextView mTextViewTime;

	private LinearLayout mLinearLayoutZiQian;

	private UserEntry mUserEntry;

	private UserOrderDaiCourseEntry mCourseEntry;

	/**
	 * Number, OrdersId and CoachId are set by successOrder and stay null until the order reply
	 * arrives.
	 */
	private String Number;// 二维码编号

	private String OrdersId;// 订单id

	private String CoachId;// 教练id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qccode_activity);

		ValidityUtils.initSystemBar(this);

		InitView();

		InitData();

	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mTextViewCourseName = (TextView) findViewById(R.id.qccode_item_course_name);
		mTextViewMoney = (TextView) findViewById(R.id.qccode_item_money);
		mImageView = (ImageView) findViewById(R.id.iv_qr_image);
		mTextViewOrder = (TextView) findViewById(R.id.qccode_item_serial_number);
		mTextViewTime = (TextView) findViewById(R.id.qccode_item_time);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.iv_qr_img_bg);
		mImageViewBack = (ImageView) findViewById(R.id.qccode_item_back);
		mTextViewCoachName = (TextView) findViewById(R.id.qccode_item_coach_name);
		mLinearLayoutZiQian = (LinearLayout) findViewById(R.id.accode_activity_qiandao_button);
		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 点击自签
		mLinearLayoutZiQian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Asks for confirmation first; only the positive button sends the sign-in, and
				// cancel just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QRCodeActivity.this);
				builder.setMessage("确认自我签到?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request is built when the user confirms, so it uses the
								// values stored by the latest order reply.
								HashMap<String, String> mHashMapQianDao = new HashMap<String, String>();// 签到请求集合
								mHashMapQianDao.put("api_key",
										mUserEntry.getApi_key());
								mHashMapQianDao.put("course_orders_id",
										OrdersId);
								mHashMapQianDao.put("confirm_coach", CoachId);
								mHashMapQianDao.put("qr_code", Number);

								RequestZiQIan(mHashMapQianDao);
							}
						});
				builder.setNegativeButton(getResources().getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}
		});

	}

	/**
	 * 自签的请求
	 * 
	 * @param mHashMapQianDao
	 */
	private void RequestZiQIan(final HashMap<String, String> mHashMapQianDao) {
		// The string reply goes to successUserCheck, and a WeltelorException goes to failFilter.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successUserCheck(Weltelor.getInstance(
							getApplicationContext()).RequestUserCheckIn(
							mHashMapQianDao));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successUserCheck(final String requestUserCheckIn) {
		ui(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(requestUserCheckIn)){
					JSONObject mJsonObject ;
					try {
						mJsonObject = new JSONObject(requestUserCheckIn);
						int code = mJsonObject.getInt("code");
						// Code 200 toasts success and closes the screen; any other code toasts
						// failure. An empty reply or bad JSON shows nothing.
						if(200 ==code){
							MyToast.ShowToast(QRCodeActivity.this, "自我签到成功!");
							QRCodeActivity.this.finish();
						}else{
							MyToast.ShowToast(QRCodeActivity.this, "自我签到失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 初始化参数
	 */
	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		// The order entry arrives as a Serializable extra under the key "comment".
		mCourseEntry = (UserOrderDaiCourseEntry) getIntent()
				.getSerializableExtra("comment");// 序列化得到

		// If the user or the order is missing, no request is made and the sign-in button is
		// hidden.
		if (mUserEntry != null && mCourseEntry != null) {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("api_key", mUserEntry.getApi_key());
			// The order is looked up by its out trade number, sent under the key "tradeNo".
			mHashMap.put("tradeNo", mCourseEntry.getOut_trade_no());

			RequestOrder(mHashMap);
		} else {
			mLinearLayoutZiQian.setVisibility(View.GONE);
		}

	}

	/**
	 * 请求数据
	 * 
	 * @param mMap
	 */
	private void RequestOrder(final HashMap<String, String> mMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successOrder(Weltelor.getInstance(getApplicationContext())
							.RequestOrderQRCode(mMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successOrder(final RequestQRCodeEntry requestOrderQRCode) {
		ui(new Runnable() {
			@Override
			public void run() {

				// Null data leaves all views and the button as they were laid out.
				if (requestOrderQRCode.getData() != null) {
					mTextViewCourseName.setText(requestOrderQRCode.getData()
							.getCourses_name());
					Number = requestOrderQRCode.getData().getQr_code();

					mTextViewMoney.setText(requestOrderQRCode.getData()
							.getPrice_per_one());
					mTextViewOrder.setText(Number);
					mTextViewCoachName.setText(requestOrderQRCode.getData()
							.getCoaches_name());
					OrdersId = requestOrderQRCode.getData()
							.getCourse_orders_id();
					CoachId = requestOrderQRCode.getData().getConfirm_coach();

					// Shows progress as has_teach/class_number, for example "3/10".
					mTextViewTime.setText(new StringBuilder(String
							.valueOf(requestOrderQRCode.getData()
									.getHas_teach())).append("/")
							.append(requestOrderQRCode.getData()
									.getClass_number()).toString());

					// The QR area and sign-in button appear only with a non-empty number. An
					// encoding error is only logged, leaving the image empty while the button
					// still shows.
					if (!TextUtils.isEmpty(Number)) {
						mRelativeLayout.setVisibility(View.VISIBLE);
						try {
							qrCodeBitmap = EncodingHandler.createQRCode(Number,
									500);
							mImageView.setImageBitmap(qrCodeBitmap);
						} catch (WriterException e) {
							e.printStackTrace();
						}
						mLinearLayoutZiQian.setVisibility(View.VISIBLE);
					} else {
						mRelativeLayout.setVisibility(View.GONE);
						mLinearLayoutZiQian.setVisibility(View.GONE);
					}

				}
			}
		});
	}

	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Both order and sign-in failures end here and toast the message carried by the
				// Result.
				MyToast.ShowToast(QRCodeActivity.this, result
						.getMsg(QRCodeActivity.this).toString());
			}
		});

	}

	@Override
	public void contentView() {

	}

}
