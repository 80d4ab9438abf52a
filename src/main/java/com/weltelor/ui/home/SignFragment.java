/*
 * Lists the signed-in user's orders in two lists, chosen by order status. With an api key from the
 * locally stored user, it requests the orders on the activity's background executor and maps the
 * JSON with Gson. On the UI thread, orders with status "1" become ConSumption rows and all others
 * become NonConSumption rows, and each list shows a no-data panel when it is empty. Tapping a
 * non-consumed row opens QRCodeActivity with the order's trade number, and tapping a consumed row
 * whose ismShowNumber() is false opens CommentActivity. Both use request code 0, so returning from
 * either reloads the orders, and tapping a no-data panel reloads them too.
 */
package com.weltelor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.activity.CommentActivity;
import com.weltelor.adapter.ConSumptionAdapter;
import com.weltelor.adapter.NonConSumptionAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.ConSumption;
import com.weltelor.entry.NonConSumption;
import com.weltelor.entry.RequestUserOrderEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderCommentInfoEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.entry.UserOrderEntry;
import com.weltelor.ui.activity.QRCodeActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.NoScrollView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignFragment extends BaseFragment implements View.OnClickListener
{
	private View mView;
	private NoScrollView mNonConsumptionListV, mConsumptionListV;
	private List<NonConSumption> mListNonConSumptions = new ArrayList<NonConSumption>();
	private List<ConSumption> mListConSumptions = new ArrayList<ConSumption>();
	/**
	 * Scratch holders reused for each order built in setOderChoose.
	 */
	private NonConSumption mNonConSumption;
	private ConSumption mConSumption;
	private NonConSumptionAdapter mNonConSumptionAdapter;
	private ConSumptionAdapter mConSumptionAdapter;
	private LinearLayout mNonConsumptionNoData, mConsumptionNoData;
	// 接口返回的Entry
	private List<UserOrderEntry> mListOrderEntries;
	/**
	 * Reused parameter map. Only api_key is ever put into it.
	 */
	private HashMap<String, String> mHashMapOrder = new HashMap<String, String>();
	private UserEntry mEntry;
	/**
	 * Stays null when no user is stored. In that case InitData sends no request.
	 */
	private String apiKey;
	private int mItemWidth;
	/**
	 * Scratch field, reassigned for each status "1" order in setOderChoose.
	 */
	private List<UserOrderCommentInfoEntry> get_comment_info;
	private MyLoadingDialog myLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.home_sign_fragment, null);
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The user is read only when the view is created, so a later sign-in is not seen until
		// onCreateView runs again.
		mEntry = UserManager.get(getActivity()).query();
		if (mEntry != null)
		{
			apiKey = mEntry.getApi_key();
		}
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		InitView();
		RegisterListener();
		// The adapters wrap the lists created with the fields, and setOderChoose refills those
		// same lists.
		mNonConSumptionAdapter = new NonConSumptionAdapter(mListNonConSumptions, getActivity());
		mNonConsumptionListV.setAdapter(mNonConSumptionAdapter);
		mConSumptionAdapter = new ConSumptionAdapter(getActivity(), mListConSumptions);
		mConsumptionListV.setAdapter(mConSumptionAdapter);
		// InitData runs last, after the adapters exist, because its result notifies them.
		InitData();
		return mView;
	}

	private void RegisterListener()
	{
		mNonConsumptionNoData.setOnClickListener(this);
		mConsumptionNoData.setOnClickListener(this);
		mNonConsumptionListV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getActivity(), QRCodeActivity.class);
				Bundle bundle = new Bundle();
				// ui.activity.QRCodeActivity reads the order's out_trade_no from "comment"
				UserOrderDaiCourseEntry order = new UserOrderDaiCourseEntry();
				// Only the trade number is set. arg2 indexes mListNonConSumptions, the adapter's
				// backing list.
				order.setOut_trade_no(mListNonConSumptions.get(arg2).getSerialNumber());
				bundle.putSerializable("comment", order);
				intent.putExtras(bundle);
				// Request code 0 makes onActivityResult reload the orders when this screen
				// returns.
				startActivityForResult(intent, 0);
			}
		});
		mConsumptionListV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Rows with ismShowNumber() true do nothing when tapped.
				if (!mListConSumptions.get(arg2).ismShowNumber())
				{
					Intent intent = new Intent(getActivity(), CommentActivity.class);
					Bundle bundle = new Bundle();
					// The cast needs ConSumption to be Serializable; otherwise it throws
					// ClassCastException.
					bundle.putSerializable("user", (Serializable) mListConSumptions.get(arg2));
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so any result, including a cancel, triggers a reload.
		switch(requestCode){
		case 0:
			InitData();
        break;
		}
	}
	// 访问接口，返回首页展示
	private void InitData()
	{
		// Without an api key no request is made and the loading dialog is never shown.
		if (apiKey != null)
		{
			// put replaces the same key each time, so repeated reloads still send a single
			// parameter.
			mHashMapOrder.put("api_key", apiKey);
			RequestOrder(mHashMapOrder);
		}
	}

	// 访问接口
	private void RequestOrder(final HashMap<String, String> mHashMap)
	{
		// Shown on the calling thread before the task is queued. It is dismissed in
		// successRequestOrder or in failFilter.
		myLoadingDialog.ShowLoading();
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "")
		{
			@Override
			public void execute()
			{
				try
				{
					// Gson maps the raw response onto RequestUserOrderEntry. A WeltelorException
					// goes to failFilter with its Result instead.
					successRequestOrder(new Gson().fromJson(Weltelor.getInstance(getActivity().getApplicationContext()).RequestUserOrder(mHashMap), RequestUserOrderEntry.class));
				} catch (WeltelorException e)
				{
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successRequestOrder(final RequestUserOrderEntry mResult)
	{
		((HomeFragmentActivity) getActivity()).ui(new Runnable()
		{
			@Override
			public void run()
			{
				// Null data or an empty order list leaves both lists and both panels as they were,
				// but the dialog is still dismissed.
				if (mResult.getData() != null)
				{
					mListOrderEntries = mResult.getData();
					if (mListOrderEntries != null && mListOrderEntries.size() > 0)
					{
						setOderChoose(mListOrderEntries);
					}
				}

				myLoadingDialog.DismissLoading();
			}
		});

	}

	private void setOderChoose(List<UserOrderEntry> mListOrderEntries)
	{
		// Both lists are cleared before they are refilled, so a reload does not duplicate rows.
		mListConSumptions.clear();
		mListNonConSumptions.clear();
		for (int i = 0; i < mListOrderEntries.size(); i++)
		{
			// Status "1" goes to the consumed list and any other value to the non-consumed list.
			// getStatus() must not be null here.
			if (mListOrderEntries.get(i).getStatus().equals("1"))
			{
				get_comment_info = mListOrderEntries.get(i).getGet_comment_info();
				if (get_comment_info != null && get_comment_info.size() > 0)
				{
					// Only the first comment is used. Its score is cut to at most the first three
					// characters, for example "4.50" becomes "4.5"; a shorter score is kept whole.
					mConSumption = new ConSumption(mListOrderEntries.get(i).getGet_coaches_info().getId(), mListOrderEntries.get(i).getMembers_id(),
							mListOrderEntries.get(i).getId(), mListOrderEntries.get(i).getName(), mListOrderEntries.get(i).getPrice(), mListOrderEntries
									.get(i).getOut_trade_no(), mListOrderEntries.get(i).getTrial_count() + "/" + mListOrderEntries.get(i).getClass_hour(),
							get_comment_info.get(0).getContent(), get_comment_info.get(0).getScore().substring(0, Math.min(3, get_comment_info.get(0).getScore().length())), true, mListOrderEntries
									.get(i).getGet_coaches_info().getCoaches_name());
				} else
				{
					// With no comment info, the content and score are empty and the flag is false.
					mConSumption = new ConSumption(mListOrderEntries.get(i).getGet_coaches_info().getId(), mListOrderEntries.get(i).getMembers_id(),
							mListOrderEntries.get(i).getId(), mListOrderEntries.get(i).getName(), mListOrderEntries.get(i).getPrice(), mListOrderEntries
									.get(i).getOut_trade_no(), mListOrderEntries.get(i).getTrial_count() + "/" + mListOrderEntries.get(i).getClass_hour(),
							"", "", false, mListOrderEntries.get(i).getGet_coaches_info().getCoaches_name());
				}
				mListConSumptions.add(mConSumption);
			} else
			{
				// The progress text joins trial count and class hours, so 2 and 10 give "2/10".
				mNonConSumption = new NonConSumption(mListOrderEntries.get(i).getGet_coaches_info().getId(), mListOrderEntries.get(i).getName(),
						mListOrderEntries.get(i).getPrice(), mListOrderEntries.get(i).getOut_trade_no(), mListOrderEntries.get(i).getTrial_count() + "/"
								+ mListOrderEntries.get(i).getClass_hour(), mListOrderEntries.get(i).getGet_coaches_info().getCoaches_name());
				mListNonConSumptions.add(mNonConSumption);
			}
		}

		// 各列表为空时显示对应的无数据提示
		mNonConsumptionNoData.setVisibility(mListNonConSumptions.size() < 1 ? View.VISIBLE : View.GONE);
		mConsumptionNoData.setVisibility(mListConSumptions.size() < 1 ? View.VISIBLE : View.GONE);

		// Both adapters are notified because both lists were rebuilt.
		mConSumptionAdapter.notifyDataSetChanged();
		mNonConSumptionAdapter.notifyDataSetChanged();
	}

	/**
	 * The Result is not read here. Both panels are shown so the user can tap to retry, and the
	 * lists are not cleared, so rows from an earlier load stay visible.
	 */
	private void failFilter(Result result)
	{
		((HomeFragmentActivity) getActivity()).ui(new Runnable()
		{
			@Override
			public void run()
			{
				myLoadingDialog.DismissLoading();
				mNonConsumptionNoData.setVisibility(View.VISIBLE);
				mConsumptionNoData.setVisibility(View.VISIBLE);
			}
		});
	}

	private void InitView()
	{
		mNonConsumptionListV = (NoScrollView) mView.findViewById(R.id.home_sign_non_consumption_listview);
		mConsumptionListV = (NoScrollView) mView.findViewById(R.id.home_sign_consumption_listview);
		mNonConsumptionNoData = (LinearLayout) mView.findViewById(R.id.home_sign_non_consumption_nodata);
		mConsumptionNoData = (LinearLayout) mView.findViewById(R.id.home_sign_consumption_nodata);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Either panel reloads all orders, not just its own list.
			case R.id.home_sign_non_consumption_nodata:
				InitData();
				break;
			case R.id.home_sign_consumption_nodata:
				InitData();
				break;
		}
	}
}
