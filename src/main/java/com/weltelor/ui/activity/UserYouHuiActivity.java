/*
 * Lists the signed-in user's coupons and, when the screen is opened for checkout, lets one coupon
 * be picked and returned to the caller. The caller's intent sets selection mode and the order
 * total. onCreate wires the adapter over mCouponList, then InitData reads those extras and
 * requests the coupon list with the user's api_key in a BackgroundExecutor task. Results come back
 * through ui() to HandleData, which replaces the whole list. Failures or empty data show the
 * no-data panel, which retries when tapped. In selection mode, tapping a row marks it in the
 * adapter when the total qualifies, and the confirm panel returns the marked coupon.
 */
package com.weltelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltelor.R;
import com.weltelor.adapter.CouponAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CouponDataEntry;
import com.weltelor.entry.RequestCouponEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.DownListview;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserYouHuiActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mImageViewBack;
	private DownListview mAutoListView;
	private RelativeLayout mRelativeLayoutXiangQing;
	private CouponAdapter mCouponAdapter;
	/**
	 * The adapter holds this same list object, so HandleData refills it in place rather than
	 * reassigning it.
	 */
	private List<CouponDataEntry> mCouponList = new ArrayList<CouponDataEntry>();
	private List<CouponDataEntry> mRequsetCouponList = new ArrayList<CouponDataEntry>();
	private LinearLayout mLinearLayoutNoData;
	private LinearLayout mLinearLayoutOk;
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	private boolean mIsShowCheck = false;
	/**
	 * The order total passed by the caller in the "allmoney" extra, defaulting to 0; it is checked
	 * against each coupon's threshold and against the 10 minimum.
	 */
	private float MoneyAll;
	private CouponDataEntry mCouponDataEntry;

	@Override
	public void contentView() {
	}
	private HashMap<String,String>mHashMap = new HashMap<String,String>();
	private UserEntry mUserEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_youhui);
		ValidityUtils.initSystemBar(this);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog=new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		mCouponAdapter = new CouponAdapter(mCouponList, this);
		mAutoListView.setAdapter(mCouponAdapter);
		InitData();
		RegisterLisenter();
	}

	private void RegisterLisenter() {
		mRelativeLayoutXiangQing.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutNoData.setOnClickListener(this);
		mLinearLayoutOk.setOnClickListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing outside selection mode. Position minus one indexes mCouponList.
				// A row is marked only when the total is strictly above both the coupon threshold
				// and 10: a total of 50 with threshold 30 marks it, a total of 8 with threshold 5
				// gives the under-10 toast, and a total of 30 with threshold 30 gives the mismatch
				// toast.
				if(mIsShowCheck){
				//判断符不符合条件
				if (MoneyAll > mCouponList.get(position - 1).getCoupons_threshold()) {
					if (MoneyAll > 10) {
					if (mIsShowCheck) {
						mCouponAdapter.SetClickItem(position - 1);
					}
					}else{
						MyToast.ShowToast(UserYouHuiActivity.this, "总价不能小于10元!");
					}
				} else {
					MyToast.ShowToast(UserYouHuiActivity.this, "选择优惠劵的价格不符!");
				}
				}
			}
		});
		mAutoListView.setonRefreshListener(new DownListview.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				RequstDate();
			}
		});
	}

	private void InitData() {
		// Both extras default to off and 0, so when the screen is opened without them it only
		// lists coupons, with the confirm panel hidden and no row selection.
		mIsShowCheck = getIntent().getBooleanExtra("couponshowcheck", false);
		MoneyAll = getIntent().getFloatExtra("allmoney",0);
		mUserEntry = UserManager.get(this).query();
		// The request starts before the adapter receives the selection flag and total; both are
		// set here on the UI thread before any result can be applied.
		RequstDate();
		if(mIsShowCheck){
			mLinearLayoutOk.setVisibility(View.VISIBLE);
		}else
		{
			mLinearLayoutOk.setVisibility(View.GONE);
		}
		mCouponAdapter.setShowCheck(mIsShowCheck);
		mCouponAdapter.SetMoney(MoneyAll);
	}

	private void RequstDate() {
		// With no stored user nothing is requested and no panel changes, so the screen stays as
		// laid out.
		if (mUserEntry != null) {
			if(NetWorkUtils.checkNetworkConnection(this)){
			mHashMap.put("api_key", mUserEntry.getApi_key());
			InitCoupon(mHashMap);
			}
			 else{
				 mLinearLayoutNoData.setVisibility(View.VISIBLE);
				 mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(this, "请连接网络");
			}
		}
	}

	// 获取优惠劵
	private void InitCoupon(final HashMap<String, String> mMap) {
		myLoadingDialog.ShowLoading();
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The request sends the mHashMap field, which RequstDate has just filled with
					// api_key.
					RequestCouponEntry requestCourseList = Weltelor.getInstance(
							getApplicationContext()).RequestCouponData(
							mHashMap);
					successData(requestCourseList);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		};
		executeRequest(task);
	}

	private void successData(final RequestCouponEntry requestCourseList) {
		ui(new Runnable() {

			@Override
			public void run() {
				if (requestCourseList.getData() != null) {
					HandleData(requestCourseList);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void HandleData(RequestCouponEntry getCourses) {
		if (getCourses.getData() != null) {
			// There is no paging here: each successful response replaces every shown coupon, and
			// the adapter is also given the new list through SetSize.
			mRequsetCouponList = getCourses.getData();
			if (mRequsetCouponList != null && mRequsetCouponList.size()>0) {

				mCouponList.clear();
				mCouponList.addAll(mRequsetCouponList);
				mCouponAdapter.SetSize(mCouponList);
				mCouponAdapter.notifyDataSetChanged();
				mAutoListView.onRefreshComplete();
				mLinearLayoutNoData.setVisibility(View.GONE);
				mAutoListView.setVisibility(View.VISIBLE);
			} else {
				// An empty coupon list is treated like a failure: the list is hidden behind the
				// no-data panel, which can be tapped to retry.
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
		}
		myLoadingDialog.DismissLoading();
	}

	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_user_youhui_back);
		mRelativeLayoutXiangQing = (RelativeLayout) findViewById(R.id.activity_user_youhui_guize);
		mAutoListView = (DownListview) findViewById(R.id.activity_user_youhui_list);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
		mLinearLayoutOk = (LinearLayout) findViewById(R.id.activity_user_youhui_queren);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_youhui_back:
			finish();
			break;
		case R.id.activity_user_youhui_guize:
			Intent intent = new Intent(this, ConponRuleActivity.class);
			startActivity(intent);
			break;
		case R.id.no_data_linearlayout:
			RequstDate();
			break;
		case R.id.activity_user_youhui_queren:
			// The adapter's map is read with the keys 0 to size minus one as row indexes. With
			// {0:false, 1:true, 2:false}, the coupon at index 1 is returned as the Serializable
			// extra "coupon" with result code 1. If the map has entries but none is true, no
			// result or toast is produced.
			Map<Integer, Boolean> mMap = mCouponAdapter.getHash();
			if (mMap != null && mMap.size() > 0) {
				for (int i = 0; i < mMap.size(); i++) {
					if (mMap.get(i)) {
						mCouponDataEntry = mCouponList.get(i);
						if (mCouponDataEntry != null) {
							// 返回优惠劵就可以
							Intent mIntent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("coupon", mCouponDataEntry);
							mIntent.putExtras(bundle);
							setResult(1, mIntent);
							finish();
						} else {
							MyToast.ShowToast(this, i + "");
						}
					}
				}
			} else {
				MyToast.ShowToast(this, "请选择优惠劵!");
			}
			break;
		default:
			break;
		}
	}
}
