/*
 * Shows one user's order list (order_type 1) as a paged, pull-to-refresh list with a per-order
 * delete and a refund prompt that offers a customer-service call. Requests run through the host
 * UserOrderActivity's executeRequest, and results come back on the UI thread through its ui
 * helper, so the fragment only works inside that activity. The shared mHashMap carries the page
 * number tracked by mNumber, and ListViewState tells HandleData whether a response replaces mList
 * (0, refresh) or is appended to it (1, load more). Network, server or user failures swap the list
 * for a no-data view, which also works as a retry button.
 */
package com.weltelor.ui.userOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserOrderAllAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestUserOrderDaiEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.Util;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderAllFragment extends BaseFragment implements
		View.OnClickListener, AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	private View mView;
	private AutoListView mAutoListView;
	private LinearLayout mLinearLayoutNoData;

	private MyLoadingDialog myLoadingDialog;
	private UserOrderAllAdapter mOrderAllAdapter;
	/**
	 * mList is the adapter's backing list and is only changed in place; mRequestList holds the
	 * rows of the latest response.
	 */
	private List<UserOrderDaiCourseEntry> mList = new ArrayList<UserOrderDaiCourseEntry>();
	private List<UserOrderDaiCourseEntry> mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
	/**
	 * Screen width in pixels, used only to size the loading dialog.
	 */
	private int mItemWidth;
	private UserEntry mUserEntry;
	private HashMap<String, String> mHashMap;
	/**
	 * The page number of the next or latest request; it starts at 1.
	 */
	private int mNumber = 1;
	/**
	 * 0 makes the next response replace the list and 1 makes it append; the default of 0 means the
	 * first load replaces.
	 */
	private int ListViewState;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_user_order_all, null);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// The loading dialog is a square one third of the screen width, for example 360 px on a
		// screen 1080 px wide.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3,
				mItemWidth / 3);
		// The adapter must exist before RegisterLisenter, which attaches the delete and refund
		// callbacks to it.
		mOrderAllAdapter = new UserOrderAllAdapter(mList,getActivity());
		mAutoListView.setAdapter(mOrderAllAdapter);

		InitData();
		RegisterLisenter();
		return mView;
	}

	private void InitView() {
		mAutoListView = (AutoListView) mView
				.findViewById(R.id.fragment_user_order_all_listview);
		mLinearLayoutNoData = (LinearLayout) mView
				.findViewById(R.id.no_data_linearlayout);
	}

	private void RegisterLisenter() {
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(getActivity(), CourseDetailActivity.class);
				// Row positions run one ahead of mList indexes, so position 1 opens mList.get(0);
				// the course id is sent as a string extra.
				mIntent.putExtra("course_id", mList.get(position - 1).getCourse_id()+"");
				startActivity(mIntent);
			}
		});
		
		// The adapter's item value is used directly as an index into mList to look up the order
		// id.
		mOrderAllAdapter.SetOnClickDelete(new UserOrderAllAdapter.SetOnClickDelete() {
			
			@Override
			public void SetOnClickDelete(final int item) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage("确认删除该订单?");
				 builder.setPositiveButton(getResources().getString(R.string.delete_text), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                    	 	// The delete request carries the user's api_key and the row's
                    	 	// course_order_id as order_id.
                    	 	HashMap<String, String> mHashMapDelete = new HashMap<String, String>();
                    	 	mHashMapDelete.put("api_key", mUserEntry.getApi_key());
                    	 	mHashMapDelete.put("order_id",mList.get(item).getCourse_order_id());
							RequestDelete(mHashMapDelete);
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
		
		// A refund is not sent to the server; the callback only offers to dial customer service
		// through Util.telService.
		mOrderAllAdapter.AdapterSetOnClickRefund(new UserOrderAllAdapter.SetOnClickRefund() {
			
			@Override
			public void SetOnClickRefund() {
				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				 builder.setTitle("提示");
				 builder.setMessage("是否拨打客服电话\n400-0000-000");
                  builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          Util.telService("400-0000-000",getActivity());
                      }
                  });

                  builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          // Do nothing.
                      }
                  });
                  AlertDialog dialog = builder.create();
                  dialog.show();				
			}
		});
		
		mLinearLayoutNoData.setOnClickListener(this);
	}

	/**
	 * mHashMap is created only here when a user exists; later load calls reuse it, while refresh
	 * and retry call this again when it is still null.
	 */
	private void InitData() {
		// With no network or no stored user, the no-data view is shown and no request is made;
		// only the offline case shows a toast.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			mUserEntry = UserManager.get(getActivity()).query();
			if (mUserEntry != null) {
				//调用请求数据部分
				mHashMap = new HashMap<String, String>();
				mHashMap.put("page", mNumber+"");
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("order_type", "1");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequesData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	private void RequestDelete(final HashMap<String, String> mHashMapDelete) {
		// Shown while the delete request runs on the host's background executor.
		myLoadingDialog.ShowLoading();
		((UserOrderActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("",0, "") {
			@Override
            public void execute() {
                try {
                    // The raw response string goes to successDelete, which parses it on the UI
                    // thread.
                    successDelete(Weltelor.getInstance(getActivity().getApplicationContext()).RequestUserOrderDelete(mHashMapDelete));
                } catch (WeltelorException e) {
                	// When the delete call throws, the failure is shown on the UI thread through ui().
                	((UserOrderActivity)getActivity()).ui(new Runnable() {
                		@Override
                		public void run() {
                			myLoadingDialog.DismissLoading();
                			MyToast.ShowToast(getActivity(), "删除失败!");
                		}
                	});
                }
            }
        });
	}

	private void successDelete(final String requestUserOrderDelete) {
		((UserOrderActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				// An empty response is treated like a failed delete.
				if (!TextUtils.isEmpty(requestUserOrderDelete)) {
					try {
						JSONObject mJsonObject = new JSONObject(
								requestUserOrderDelete);
						// After a successful delete the list is reloaded from page 1 so positions
						// match the server again, replacing the current rows.
						if (200 == mJsonObject.getInt("code")) {
							mNumber = 1;
							ListViewState = 0;
							mHashMap.put("page", mNumber+"");
							myLoadingDialog.DismissLoading();
							InitRequesData(mHashMap);
						} else {
							myLoadingDialog.DismissLoading();
							MyToast.ShowToast(getActivity(), "删除失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					myLoadingDialog.DismissLoading();
					MyToast.ShowToast(getActivity(), "删除失败!");
				}
			}
		});
	}
	
	/**
	 * mMap is the shared mHashMap, read as it stands, so its page entry must be set before this
	 * call.
	 */
	private void InitRequesData(final HashMap<String, String> mMap) {
		((UserOrderActivity)getActivity()).executeRequest(new BackgroundExecutor.Task("",0, "") {
			@Override
            public void execute() {
                try {
                    successData(Weltelor.getInstance(getActivity().getApplicationContext()).RequestUserOrder(mMap));
                } catch (WeltelorException e) {
                	// A request error ends in the no-data view through failFilter.
                	failFilter(e.getResult());
                }
            }
        });
	}
	
	private void successData(final String requestUserOrder) {
		// If the fragment is detached when the response arrives, the result is dropped.
		if (getActivity() == null) {
			return;
		}
		((UserOrderActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				Gson mGson = new Gson();
				// Gson returns null for a null response string, which leads to the no-data branch
				// below.
				RequestUserOrderDaiEntry result = mGson.fromJson(requestUserOrder, RequestUserOrderDaiEntry.class);
				if(result != null){
					// Only code 200 fills the list; any other code hides it behind the no-data
					// view.
					if(result.getCode() == 200){
						HandleData(result);
					}else{
						mLinearLayoutNoData.setVisibility(View.VISIBLE);
						mAutoListView.setVisibility(View.GONE);
					}
				}else{
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
				}
			}
		});
	}
	

	private void HandleData(RequestUserOrderDaiEntry getCourses) {
		mRequestList.clear();
		// Takes the response's list as the new mRequestList; a missing data field becomes an empty
		// list.
		mRequestList = getCourses.getData();
		if (mRequestList == null) {
			mRequestList = new ArrayList<UserOrderDaiCourseEntry>();
		}
		if (mRequestList.size() > 0 && mRequestList != null) {
			// Refresh (0) ends the pull-to-refresh indicator and replaces the rows; load (1) ends
			// the load-more footer and appends them.
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mList.clear();
				mList.addAll(mRequestList);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mList.addAll(mRequestList);
				break;
			default:
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		} else {
			// An empty first page clears the list and shows the no-data view; an empty later page
			// keeps the existing rows.
			if (ListViewState == 0) {
				mAutoListView.onRefreshComplete();
				mList.clear();
			}
			if (!(mList.size() > 0 && mList != null)) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		}

		// The page size and the total list size drive the footer: a refresh of 7 rows gives
		// setResultSize(7) and, since 7 < 10, SetLoadFull; appending 4 rows to 20 gives 24, so
		// SetLoadFull is not called.
		mAutoListView.setResultSize(mRequestList.size());
		if (mList != null && mList.size()<10) {
			mAutoListView.SetLoadFull();
		}
		// Redraws from mList, which the adapter shares.
		mOrderAllAdapter.notifyDataSetChanged();
	}

	/**
	 * Whatever the Result holds, the no-data view replaces the list.
	 */
	private void failFilter(Result result) {
		((UserOrderActivity)getActivity()).ui(new Runnable() {
			@Override
			public void run() {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the no-data view retries from page 1 in replace mode.
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(getActivity())) {
				ListViewState = 0;
				mNumber = 1;
				if (mHashMap == null) {
					InitData();
					break;
				}
				mHashMap.put("page", mNumber+"");
				InitRequesData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				MyToast.ShowToast(getActivity(), "请连接网络");
			}
			break;

		}
	}

	@Override
	public void onRefresh() {
		// Applies the same reset as the retry tap: page 1, with the response replacing the list.
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 0;
			mNumber = 1;
			if (mHashMap == null) {
				InitData();
				return;
			}
			mHashMap.put("page", mNumber+"");
			InitRequesData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(getActivity())) {
			ListViewState = 1;
			// The page advances before the request, for example from 2 to 3, and the response is
			// appended because ListViewState is 1.
			mNumber = mNumber + 1;
			mHashMap.put("page", mNumber+"");
			InitRequesData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(getActivity(), "请连接网络");
		}
	}
}
