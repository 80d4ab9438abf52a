/*
 * Shows the order summary for one course, lets the user change the quantity and pick a coupon,
 * then starts an Alipay payment. InitData reads the intent extras and fetches the course details
 * in the background; successData applies them on the UI thread. Each quantity click recomputes the
 * total from unit price, quantity, bulk discount and coupon. mSaveMoney holds the total before the
 * coupon and mMoneyAll the total after it. Submit sends the order in the background and passes the
 * returned order string to AlipayUtil.
 */
package com.weltelor.ui.coursedetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CouponDataEntry;
import com.weltelor.entry.RequestBuyDetailEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.pay.AlipayUtil;
import com.weltelor.ui.activity.UserYouHuiActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买课程的详细信息
 */
public class BuyDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTextViewName;
	private TextView mTextViewAddress;
	private TextView mTextViewTime;
	private TextView mTextViewNumber;
	private TextView mTextViewYouHui;
	private TextView mTextViewMoney;
	private TextView mTextViewAllMoney;
	private LinearLayout mLinearLayoutSubmit;
	private ImageView mImageViewBack;
	private ImageView mImageViewAdd;
	private ImageView mImageViewReduction;
	private TextView mTextViewDate;
	private String mCourseId;
	private String mGoTime;
	private String mHours;
	private RelativeLayout mRelativeLayoutCoupon;
	private TextView mTextViewCoupon;
	private TextView mTextViewGotime;

	private UserEntry mUserEntry;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	/**
	 * Unit price parsed from the server's price string; it stays 0 until the detail request
	 * succeeds.
	 */
	private float mMoney;
	/**
	 * Quantity being ordered; it starts at 1 and the minus button never takes it below 1.
	 */
	private int mCurrentNumber = 1;
	/**
	 * Total after the bulk discount and the coupon; this is the figure shown to the user.
	 */
	private float mMoneyAll;
	/**
	 * True only when the server sent both a discount threshold and a discount value.
	 */
	private boolean mIsYouHui = false;
	private int mMaxNumber;
	// 优惠满足的数量,优惠的钱，或者是打折的多少
	private int mDiscountBuyNumber;
	/**
	 * Price factor in tenths, so the discounted total is price times quantity times mDiscountValue
	 * / 10; for example 8 gives 80 percent.
	 */
	private float mDiscountValue; // == 10则不打折
	/**
	 * Total after the bulk discount but before the coupon, kept so the coupon can be re-applied
	 * from the right base.
	 */
	private float mSaveMoney;
	// 优惠码满足的钱的数量
	private int mCouponThreshold;
	/**
	 * Query parameters for the detail request; only the user's api_key is put in.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	// 优惠券的钱，用来减少总值
	private float mCouponMoney = 0;
	// 当前优惠券的id
	private int mCouponId = 0;
	/**
	 * Coupon last returned by the coupon picker.
	 */
	private CouponDataEntry mCouponDataEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_detail);
		ValidityUtils.initSystemBar(this);
		InitView();
		// 请求loadind等
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(BuyDetailActivity.this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(BuyDetailActivity.this, "", mItemWidth / 3, mItemWidth / 3);
		// InitData shows the loading dialog through RequestData, so myLoadingDialog must already
		// exist when it runs.
		InitData();
		RegisterLisenter();
	}

	@Override
	public void contentView() {

	}

	/**
	 * 初始化所有布局变量
	 */
	private void InitView() {
		mTextViewName = (TextView) findViewById(R.id.activity_buy_detail_name);
		mTextViewAddress = (TextView) findViewById(R.id.activity_buy_detail_address);
		mTextViewTime = (TextView) findViewById(R.id.activity_buy_detail_time);
		mTextViewNumber = (TextView) findViewById(R.id.activity_buy_detail_number);
		mTextViewYouHui = (TextView) findViewById(R.id.activity_buy_detail_youhui_text);
		mTextViewMoney = (TextView) findViewById(R.id.activity_buy_detail_money_price);
		mTextViewAllMoney = (TextView) findViewById(R.id.activity_buy_detail_all_money);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_buy_details_submit);
		mImageViewBack = (ImageView) findViewById(R.id.activity_buy_detail_back);
		mImageViewAdd = (ImageView) findViewById(R.id.activity_buy_detail_add_img);
		mImageViewReduction = (ImageView) findViewById(R.id.activity_buy_detail_reduction_img);
		mTextViewDate = (TextView) findViewById(R.id.activity_buy_detail_date);
		mRelativeLayoutCoupon = (RelativeLayout)findViewById(R.id.activity_buy_detail_youhui_conpon_rl);
		mTextViewCoupon = (TextView)findViewById(R.id.activity_buy_detail_youhui_conpon_tv);
		mTextViewGotime = (TextView)findViewById(R.id.activity_buy_detail_stock_gotime);
	}

	/**
	 * 模块的实体数据初始化
	 */
	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		mCourseId = getIntent().getStringExtra("course_id");
		mGoTime = getIntent().getStringExtra("which_day");
		mHours = getIntent().getStringExtra("hour");
		// Details are fetched only when both a course id and a logged-in user exist; otherwise the
		// price fields stay at 0.
		if (!TextUtils.isEmpty(mCourseId) && mUserEntry != null) {
			mHashMap.put("api_key", mUserEntry.getApi_key());
			RequestData(mHashMap);
		}
		// which_day is a JSON object with y, m and d keys; it is joined with the hour, e.g.
		// {"y":"2020","m":"5","d":"1"} and "10:00" become "2020-5-1   10:00".
		if (!TextUtils.isEmpty(mGoTime)) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(mGoTime);
				String ShowTime = mJsonObject.getString("y") + "-" + mJsonObject.getString("m") + "-" + mJsonObject.getString("d") + "   " + mHours;
				mTextViewGotime.setText(ShowTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			mTextViewGotime.setText("未设置");
		}
	}

	/**
	 * 请求网络数据
	 */
	private void RequestData(final HashMap<String, String> mMap) {
		myLoadingDialog.ShowLoading();
		// The network call runs off the UI thread; both outcomes post back to the UI thread
		// through ui().
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			public void execute() {
				try {
					RequestBuyDetailEntry requestBuyDetail = Weltelor.getInstance(getApplicationContext()).RequestBuyDetail(
							mCourseId, mMap);
					successData(requestBuyDetail);
				} catch (WeltelorException e) {
					Result result = e.getResult();
					// On failure only the loading dialog is dismissed; no message is shown to the
					// user.
					failFilter(result);
				}
			}
		});
	}

	private void successData(final RequestBuyDetailEntry requestBuyDetail) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Without data the screen keeps its defaults, but the dialog is still dismissed
				// below.
				if (requestBuyDetail.getData() != null) {
					mTextViewName.setText(requestBuyDetail.getData().getCourse_name());
					mTextViewAddress.setText(requestBuyDetail.getData().getPlace());
					mMoney = Float.parseFloat(requestBuyDetail.getData().getPrice());
					mTextViewMoney.setText(mMoney + "");
					mTextViewDate.setText(requestBuyDetail.getData().getStart_day());
					mTextViewTime.setText(requestBuyDetail.getData().getTeach_time());
					mMaxNumber = requestBuyDetail.getData().getStocks();
					String mStringDiscountNumber = requestBuyDetail.getData().getDiscount().getDiscount_threshold();
					String mValueNumber = requestBuyDetail.getData().getDiscount().getDiscount_value();
					// 数量默认是1
					mSaveMoney = mMoney * mCurrentNumber;
					// The first total ignores the discount and the coupon, because the quantity is
					// 1 and no coupon has been chosen yet.
					mTextViewAllMoney.setText(mMoney * mCurrentNumber + "");
					// The discount counts as absent when either string is empty.
					if (TextUtils.isEmpty(mStringDiscountNumber) || TextUtils.isEmpty(mValueNumber)) {
						mTextViewYouHui.setText("无优惠");
						mIsYouHui = false;
					} else {
						mIsYouHui = true;
						// Both discount strings are parsed as numbers, so a non-numeric value
						// throws here on the UI thread.
						mDiscountValue = Float.parseFloat(mValueNumber);
						mDiscountBuyNumber = Integer.parseInt(mStringDiscountNumber);
						mTextViewYouHui.setText("买" + mStringDiscountNumber + "份/打" + mValueNumber + "折");
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});

	}

	/**
	 * Shared by the detail request and the pay request; it only dismisses the loading dialog on
	 * the UI thread.
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
			}
		});
	}

	/**
	 * 注册接听器
	 */
	private void RegisterLisenter() {
		mLinearLayoutSubmit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		mImageViewAdd.setOnClickListener(this);
		mImageViewReduction.setOnClickListener(this);
		mRelativeLayoutCoupon.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Every quantity branch follows the same steps: compute the base total, store it in
		// mSaveMoney, then subtract the coupon only while that total is still above the coupon
		// threshold.
		switch (arg0.getId()) {
		// 返回
		case R.id.activity_buy_detail_back:
			finish();
			break;
		// 加法
		case R.id.activity_buy_detail_add_img:
			mCurrentNumber = mCurrentNumber + 1;
			if (mIsYouHui) {
				// 如果当前值比优惠队值大
				if (mCurrentNumber > mDiscountBuyNumber - 1) {
					mTextViewNumber.setText(mCurrentNumber + "");
					mMoneyAll = mMoney * mCurrentNumber * mDiscountValue / 10;
					// 优惠券
					mSaveMoney = mMoneyAll;
					// A coupon with threshold 100 and cash 20 turns 120 into 100. At exactly 100
					// or less the coupon is dropped, because the comparison is strictly greater.
					if (mMoneyAll > mCouponThreshold) {
						mMoneyAll = mMoneyAll - mCouponMoney;
					} else {
						// Clearing the id as well as the amount keeps the dropped coupon out of
						// the submitted order.
						mCouponId = 0;
						mCouponMoney = 0;
						mTextViewCoupon.setText("");
					}
					mTextViewAllMoney.setText(mMoneyAll + "");
				} else {
					mTextViewNumber.setText(mCurrentNumber + "");
					mMoneyAll = mMoney * mCurrentNumber;
					mSaveMoney = mMoneyAll;
					// 优惠券
					if (mMoneyAll > mCouponThreshold) {
						mMoneyAll = mMoneyAll - mCouponMoney;
					} else {
						mCouponId = 0;
						mCouponMoney = 0;
						mTextViewCoupon.setText("");
					}
					mTextViewAllMoney.setText(mMoneyAll + "");
				}

			} else {
				mTextViewNumber.setText(mCurrentNumber + "");
				mMoneyAll = mMoney * mCurrentNumber;
				mSaveMoney = mMoneyAll;
				// 优惠券
				if (mMoneyAll > mCouponThreshold) {
					mMoneyAll = mMoneyAll - mCouponMoney;
				} else {
					mCouponId = 0;
					mCouponMoney = 0;
					mTextViewCoupon.setText("");
				}
				mTextViewAllMoney.setText(mMoneyAll + "");
			}
			break;
		// 减法
		case R.id.activity_buy_detail_reduction_img:
			// At quantity 1 the minus button leaves the count at 1 but still recomputes the total,
			// which can drop a coupon whose threshold is no longer met.
			if (mCurrentNumber < 2) {
				mCurrentNumber = 1;
				mTextViewNumber.setText(mCurrentNumber + "");
				mMoneyAll = mMoney * mCurrentNumber;
				mSaveMoney = mMoneyAll;
				// 优惠券
				if (mMoneyAll > mCouponThreshold) {
					mMoneyAll = mMoneyAll - mCouponMoney;
				} else {
					mCouponId = 0;
					mCouponMoney = 0;
					mTextViewCoupon.setText("");
				}
				mTextViewAllMoney.setText(mMoneyAll + "");
			} else {
				// The decrement happens before the discount check, so dropping from 3 to 2 with
				// threshold 3 returns to full price.
				mCurrentNumber = mCurrentNumber - 1;
				if (mIsYouHui) {
					if (mCurrentNumber > mDiscountBuyNumber - 1) {
						mTextViewNumber.setText(mCurrentNumber + "");
						mMoneyAll = mMoney * mCurrentNumber * mDiscountValue / 10;
						// 优惠券
						mSaveMoney = mMoneyAll;
						if (mMoneyAll > mCouponThreshold) {
							mMoneyAll = mMoneyAll - mCouponMoney;
						} else {
							mCouponId = 0;
							mCouponMoney = 0;
							mTextViewCoupon.setText("");
						}
						mTextViewAllMoney.setText(mMoneyAll + "");
					} else {
						mTextViewNumber.setText(mCurrentNumber + "");
						mMoneyAll = mMoney * mCurrentNumber;
						mSaveMoney = mMoneyAll;
						// 优惠券
						if (mMoneyAll > mCouponThreshold) {
							mMoneyAll = mMoneyAll - mCouponMoney;
						} else {
							mCouponId = 0;
							mCouponMoney = 0;
							mTextViewCoupon.setText("");
						}
						mTextViewAllMoney.setText(mMoneyAll + "");
					}
				} else {
					mTextViewNumber.setText(mCurrentNumber + "");
					mMoneyAll = mMoney * mCurrentNumber;
					mSaveMoney = mMoneyAll;
					// 优惠券
					if (mMoneyAll > mCouponThreshold) {
						mMoneyAll = mMoneyAll - mCouponMoney;
					} else {
						mCouponId = 0;
						mCouponMoney = 0;
						mTextViewCoupon.setText("");
					}
					mTextViewAllMoney.setText(mMoneyAll + "");
				}
			}
			break;
		// 优惠券
		case R.id.activity_buy_detail_youhui_conpon_rl:
			// The total is reset to the pre-coupon value before opening the picker, so a coupon
			// already applied is not subtracted twice when the new one comes back.
			mMoneyAll = mSaveMoney;
			Intent mIntentCoupon = new Intent(this, UserYouHuiActivity.class);
			mIntentCoupon.putExtra("couponshowcheck", true);
			mIntentCoupon.putExtra("allmoney", mMoneyAll);
			// The picker's answer arrives in onActivityResult; only the result code is checked
			// there, not this request code.
			startActivityForResult(mIntentCoupon,1);
			break;
		// 提交
		case R.id.activity_buy_details_submit:
			if (mUserEntry != null) {
				final HashMap<String, String> mHashMapPay = new HashMap<String, String>();
				mHashMapPay.put("api_key", mUserEntry.getApi_key());
				// The server receives only the quantity, course, day and coupon id; the total
				// shown on screen is not sent.
				mHashMapPay.put("number", mCurrentNumber + "");
				mHashMapPay.put("course_id", mCourseId);
				mHashMapPay.put("which_day", mGoTime);
				// An empty coupon_id means no coupon; 0 is used internally for that case.
				if (mCouponId == 0) {
					mHashMapPay.put("coupon_id", "");
				} else {
					mHashMapPay.put("coupon_id", mCouponId + "");
				}
				RequestPay(mHashMapPay);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求支付接口数据
	 */
	private void RequestPay(final HashMap<String, String> mHashMapPay) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The server returns the order string that the Alipay call consumes.
					String requestPayOrder = Weltelor.getInstance(getApplicationContext()).RequestPayOrder(mHashMapPay);
					successPay(requestPayOrder);
				} catch (WeltelorException e) {
					Result result = e.getResult();
					failFilter(result);
				}
			}
		});
	}

	/**
	 * 获得支付信息
	 */
	private void successPay(final String requestPayOrder) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Payment starts only when the server returned a non-empty order string; an empty
				// string ends the flow silently.
				if (!TextUtils.isEmpty(requestPayOrder)) {
					AlipayUtil.get(BuyDetailActivity.this).StartPayAsync(BuyDetailActivity.this, requestPayOrder);
				}
			}
		});

	}
	
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The coupon picker signals a chosen coupon with result code 1 and a serializable "coupon"
		// extra.
		if (resultCode == 1) {
			mCouponDataEntry = (CouponDataEntry) data.getSerializableExtra("coupon");
			if (mCouponDataEntry != null) {
				mCouponId = mCouponDataEntry.getCoupons_id();
				mCouponMoney = Float.parseFloat(mCouponDataEntry.getCash());
				mCouponThreshold = mCouponDataEntry.getCoupons_threshold();
				// This check starts from mMoneyAll, which the coupon click reset to mSaveMoney.
				// For example, 120 with a threshold of 100 and cash of 20 shows 100.
				if (mMoneyAll > mCouponThreshold) {
					mMoneyAll = mMoneyAll - mCouponMoney;
					mTextViewCoupon.setText("使用" + mCouponMoney + "优惠劵");
				} else {
					mCouponId = 0;
					mCouponMoney = 0;
					mTextViewCoupon.setText("");
				}
				mTextViewAllMoney.setText(mMoneyAll + "");
			} else {
				mTextViewCoupon.setText("");
				MyToast.ShowToast(BuyDetailActivity.this, "优惠劵使用失败!");
			}
		}
	}
}
