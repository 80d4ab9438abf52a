/*
 * Lists the signed-in user's sport bags with pull-to-refresh, load-more paging, deletion after
 * confirmation, and opening of a course's detail page. InitData reads the stored user and requests
 * page 1. Every request runs through executeRequest off the UI thread, and its results are posted
 * back with ui(). ListViewState (0 for refresh or the first load, 1 for load-more) decides whether
 * HandleData replaces or appends to RequestList, the list the adapter displays. Request parameters
 * live in the shared mHashMap, where each call only updates "page".
 */
package com.weltelor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserSportBagAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestSportBagDataEntry;
import com.weltelor.entry.RequestSportBagEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserYunDongActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private ImageView mImageViewBack;
	private AutoListView mListView;

	/**
	 * Sent as "page". Refresh and retry reset it to 1, and load-more increments it before its
	 * request.
	 */
	private int mNumberPage = 1;
	/**
	 * Defaults to 0, so the first load in onCreate is handled like a refresh.
	 */
	private int ListViewState;

	private UserEntry mUserEntry;
	private int mItemWidth;
	/**
	 * api_key is put only in InitData; later refresh, retry and load calls change only the page
	 * entry and reuse the rest.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();

	/**
	 * This list is the adapter's backing list, so changing it and calling notifyDataSetChanged
	 * updates the rows.
	 */
	private List<RequestSportBagDataEntry> RequestList = new ArrayList<RequestSportBagDataEntry>();
	private List<RequestSportBagDataEntry> mRequsetListCourse = new ArrayList<RequestSportBagDataEntry>();

	private UserSportBagAdapter mSportBagAdapter;
	/**
	 * Index of the row awaiting deletion. It is set when the adapter reports a delete and read
	 * both when the request is built and when the row is removed after success.
	 */
	private int Listitem;
	private LinearLayout mLinearLayoutNoData;
	private MyLoadingDialog myLoadingDialog;
	private JSONObject mHashMapCourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_yundong);
		ValidityUtils.initSystemBar(this);
		InitVeiw();
		// The loading dialog is square, one third of the screen width on each side; a
		// 1080-pixel-wide screen gives 360×360.
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		// The adapter must exist before InitData and RegisterListener, since HandleData notifies
		// it and RegisterListener attaches the delete callback to it.
		mSportBagAdapter = new UserSportBagAdapter(RequestList, this);
		mListView.setAdapter(mSportBagAdapter);
		InitData();
		RegisterListener();
	}

	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);

		mSportBagAdapter.setOnDeleteItem(new UserSportBagAdapter.SetDeleteItem() {

			@Override
			public void onDeleteItem(int item) {
				Listitem = item;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserYunDongActivity.this);
				builder.setMessage("确认删除此运动包？");
				builder.setPositiveButton(getResources().getString(
						R.string.delete_text),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request sends the user's api_key and the row's course id as
								// "id". Nothing is sent when no user is stored.
								if (mUserEntry != null) {
									HashMap<String, String> mDeleteHashMap = new HashMap<String, String>();
									mDeleteHashMap.put("api_key",
											mUserEntry.getApi_key());
									mDeleteHashMap
											.put("id",
													RequestList.get(Listitem)
															.getCourse_id());
									DeleteItem(mDeleteHashMap);
								}
							}
						});
				builder.setNegativeButton(getResources().getString(
						R.string.cancel_text),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
			}
		});

		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mLinearLayoutNoData.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of RequestList indexes, so position 1 maps to index
				// 0. Only status "0" opens the detail page; any other status shows a toast
				// instead.
				if ("0".equals(RequestList.get(position - 1).getStatus())) {
					Intent mIntent = new Intent(UserYunDongActivity.this,
							CourseDetailActivity.class);
					mIntent.putExtra(
							"course_id",
							new StringBuilder(String.valueOf(RequestList.get(
									position - 1).getCourse_id())).toString());
					startActivity(mIntent);
				} else {
					MyToast.ShowToast(UserYunDongActivity.this, "课程以下架");
				}
			}
		});
	}

	private void DeleteItem(final HashMap<String, String> map) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					// The network call runs in the background task. A WeltelorException shows the
					// failure toast on the UI thread.
					successDeleteSport(Weltelor
							.getInstance(getApplicationContext())
							.RequestDeleteSport(map));
				} catch (WeltelorException e) {
					ui(new Runnable() {

						@Override
						public void run() {
							MyToast.ShowToast(UserYunDongActivity.this, "删除失败!");
						}
					});
				}
			}
		});
	}

	private void successDeleteSport(final String requestDeleteSport) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty response does nothing. Only code 200 removes the row at Listitem from
				// the local list, without reloading from the server; other codes show the failure
				// toast, and a JSON parse error is only printed.
				if (!TextUtils.isEmpty(requestDeleteSport)) {

					JSONObject mData;
					try {
						mData = new JSONObject(requestDeleteSport);
						if (mData.getInt("code") == 200) {
							MyToast.ShowToast(UserYunDongActivity.this, "删除成功!");
							RequestList.remove(Listitem);
							mSportBagAdapter.notifyDataSetChanged();
						} else {
							MyToast.ShowToast(UserYunDongActivity.this, "删除失败!");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	private void InitVeiw() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_user_soprt_bag_back);

		mListView = (AutoListView) findViewById(R.id.activity_user_soprt_bag_listview);

		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}

	private void InitData() {

		// The user is read from local storage. When it is null, no request is sent and the views
		// keep their layout state.
		mUserEntry = UserManager.get(this).query();

		if (NetWorkUtils.checkNetworkConnection(this)) {
			if (mUserEntry != null) {
				mHashMap.put("page",
						new StringBuilder(String.valueOf(mNumberPage))
								.toString());
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequestData(mHashMap);
			}

		} else {
			// The no-data view is clickable, and onClick retries the load from page 1.
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}

	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_soprt_bag_back:
			finish();
			break;
		case R.id.no_data_linearlayout:
			// A retry behaves like a refresh: state 0 and page 1, with the rest of the parameters
			// reused.
			if (NetWorkUtils.checkNetworkConnection(this)) {
				ListViewState = 0;
				mNumberPage = 1;
				mHashMap.put("page",
						new StringBuilder(String.valueOf(mNumberPage))
								.toString());
				InitRequestData(mHashMap);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				MyToast.ShowToast(this, "请连接网络");
			}
			break;
		default:
			break;
		}
	}

	private void InitRequestData(final HashMap<String, String> mMap) {
		// The dialog is shown before each request and dismissed in successSport, HandleData or
		// failFilter.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successSport(Weltelor.getInstance(getApplicationContext())
							.RequestSportBagList(mMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successSport(final RequestSportBagEntry request) {
		ui(new Runnable() {

			@Override
			public void run() {
				// A null data field dismisses the loading dialog and shows the empty view while
				// leaving RequestList unchanged.
				if (request.getData() != null) {
					HandleData(request);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * A request error ends the refresh or load state, hides the list and shows the empty view. The
	 * page number is not rolled back, so a failed load-more skips that page on the next attempt.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				if (ListViewState == 0) {
					mListView.onRefreshComplete();
				} else if (ListViewState == 1) {
					mListView.onLoadComplete();
				}
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
	}

	private void HandleData(RequestSportBagEntry getCourses) {
		// Runs on the UI thread through successSport. The response's list replaces
		// mRequsetListCourse and is then merged according to ListViewState.
		mRequsetListCourse.clear();
		mRequsetListCourse = getCourses.getData();
		// A refresh replaces the rows and a load-more appends them; for example, 10 loaded rows
		// plus a second page of 10 gives 20.
		if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) {
			switch (ListViewState) {
			case 0:
				mListView.onRefreshComplete();
				RequestList.clear();
				RequestList.addAll(mRequsetListCourse);
				break;
			case 1:
				mListView.onLoadComplete();
				RequestList.addAll(mRequsetListCourse);
				break;
			default:
				break;
			}
			mListView.setVisibility(View.VISIBLE);
		} else {
			// An empty refresh page clears the rows; an empty load-more page leaves existing rows
			// visible. The empty view shows only when nothing is loaded.
			if (ListViewState == 0) {
				mListView.onRefreshComplete();
				RequestList.clear();
			}
			if (!(RequestList.size() > 0 && RequestList != null)) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		// The list receives the size of this page. The full flag is then set only when the total
		// row count is under 10, so a refresh returning 7 rows stops further loading.
		mListView.setResultSize(mRequsetListCourse.size());
		if (RequestList != null && RequestList.size() < 10) {
			mListView.SetLoadFull();
		}
		mSportBagAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 0;
			mNumberPage = 1;
			mHashMap.put("page", String.valueOf(mNumberPage));
			InitRequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		// The state is set before the network check, so an offline load-more still leaves the
		// state at 1 while the page number stays unchanged.
		ListViewState = 1;
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 1;
			// The page advances before the request, so page 2 is requested after page 1.
			mNumberPage++;
			mHashMap.put("page",
					new StringBuilder(String.valueOf(mNumberPage)).toString());
			InitRequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}

	}
}
