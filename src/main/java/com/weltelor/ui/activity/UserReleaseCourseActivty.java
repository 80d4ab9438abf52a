/*
 * Shows the signed-in user's released course entries in a paged pull-to-refresh list, and lets
 * each row be cancelled, continued or confirmed through server calls. onCreate builds the adapter
 * over mList and loads the user, then InitData requests page 1 and a status-1 count. Each request
 * runs in a BackgroundExecutor task and hands its response to ui(), where successData and
 * HandleData either replace or append rows depending on ListViewState. Row actions post to the
 * server and, on a 200 code, reload from page 1. A failed request shows the no-data panel, and
 * tapping that panel reloads page 1.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.UserReleaseAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.RequestUserReleaseEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserReleaseDataEntry;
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

public class UserReleaseCourseActivty extends BaseActivity implements
		View.OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private LinearLayout mLinearLayoutNoData;
	private ImageView mImageViewBack;
	private AutoListView mListView;
	private UserReleaseAdapter mReleaseAdapter;
	/**
	 * The adapter holds this same list object, so it is only changed in place with clear and
	 * addAll, each time followed by notifyDataSetChanged; reassigning it would leave the adapter
	 * showing the old list.
	 */
	private List<UserReleaseDataEntry> mList = new ArrayList<UserReleaseDataEntry>();
	/**
	 * Holds the rows of the most recent page response; HandleData reassigns it to the response's
	 * list before merging those rows into mList.
	 */
	private List<UserReleaseDataEntry> mRequestList = new ArrayList<UserReleaseDataEntry>();
	// 当前第几页
	private int mNumber = 1;
	// 请求体
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	// listview的当前状态
	private int ListViewState;
	private int mItemWidth;
	private MyLoadingDialog myLoadingDialog;
	// 获取用户信息
	private UserEntry mUserEntry;

	@Override
	public void contentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_release_course);
		ValidityUtils.initSystemBar(this);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		// The loading dialog is a square a third of the screen width, so a 1080 px wide screen
		// gives a 360 x 360 dialog.
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3,
				mItemWidth / 3);
		// The adapter must exist before InitData runs, because HandleData notifies it and
		// RegisterLisenter attaches row callbacks to it.
		mReleaseAdapter = new UserReleaseAdapter(mList, this);
		mListView.setAdapter(mReleaseAdapter);
		// When no user is stored this is null, and InitData then shows the no-data panel without
		// sending any request.
		mUserEntry = UserManager.get(this).query();
		InitData();
		RegisterLisenter();
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_user_release_back);
		mListView = (AutoListView) findViewById(R.id.activity_user_release_lsitview);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
	}

	/**
	 * Reloads from page 1 as a refresh. After a row action this replaces the shown rows with the
	 * first page.
	 */
	private void InitData() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			if (mUserEntry != null) {
				ListViewState = 0;
				mNumber = 1;
				// api_key is put into the shared mHashMap only here; onRefresh, onLoad and the
				// no-data tap overwrite just "page", so they rely on this having run with a
				// logged-in user.
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("page", mNumber + "");
				mListView.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				RequestData(mHashMap);
				HashMap<String, String> mHashMapNumber = new HashMap<String, String>();
				mHashMapNumber.put("api_key", mUserEntry.getApi_key());
				// The count request uses its own map, so it carries status "1" and no page number.
				mHashMapNumber.put("status", "1");
				postNumber(mHashMapNumber);
			} else {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	/**
	 * Fetches the count with status 1. A WeltelorException here is swallowed, so a failed count
	 * leaves the screen unchanged.
	 */
	private void postNumber(final HashMap<String, String> mHashMapNumber) {
		// The network call runs inside the task's execute(), and its result is passed to a success
		// method that does its view work inside ui().
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String mNumberData = Weltelor.getInstance(
							getApplicationContext()).RequestNewsNumber(
							mHashMapNumber);
					SuccessNumberData(mNumberData);
				} catch (WeltelorException e) {
				}
			}

		};
		executeRequest(task);
	}

	private void SuccessNumberData(final String s) {
		ui(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(s)) {
					try {
						JSONObject mJsonObject = new JSONObject(s);
						if (200 == mJsonObject.getInt("code")) {
							JSONObject mJsonObjectData = new JSONObject(
									mJsonObject.getString("data"));
							mJsonObjectData.getInt("nid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void RegisterLisenter() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mImageViewBack.setOnClickListener(this);
		mReleaseAdapter
				.SetOnClickCleanFaBu(new UserReleaseAdapter.OnClickCleanFaBu() {

					@Override
					public void SetOnClickItem(int item) {
						// The callback's item index is used directly as an index into mList, so it
						// must match the adapter's row position; this callback and the next one
						// both send the row id to OrderClean.
						String id = mList.get(item).getId();
						HashMap<String, String> mHashMapAdapter = new HashMap<String, String>();
						mHashMapAdapter.put("api_key",
								mUserEntry.getApi_key());
						OrderClean(id, mHashMapAdapter);
					}
				});
		mReleaseAdapter
				.SetOnClickYuYue(new UserReleaseAdapter.OnClickCleanYuYue() {

					@Override
					public void SetOnClickCleanYuYue(int item) {
						String id = mList.get(item).getId();
						HashMap<String, String> mHashMapAdapter = new HashMap<String, String>();
						mHashMapAdapter.put("api_key",
								mUserEntry.getApi_key());
						OrderClean(id, mHashMapAdapter);
					}
				});
		mReleaseAdapter.SetOnClickGoOn(new UserReleaseAdapter.OnClickGoOn() {

			@Override
			public void SetOnClickGoOn(int item) {
				String id = mList.get(item).getId();
				HashMap<String, String> mHashMapAdapter = new HashMap<String, String>();
				mHashMapAdapter.put("api_key",
						mUserEntry.getApi_key());
				OrderGoOn(id, mHashMapAdapter);
			}
		});
		mReleaseAdapter.SetOnClickOk(new UserReleaseAdapter.OnClickOk() {

			@Override
			public void SetOnClickOk(int item) {
				// Unlike cancel and continue, confirm sends the row id and coach id inside the map
				// itself rather than as a separate argument.
				String id = mList.get(item).getId();
				int CoachId = mList.get(item).getCoaches_id();
				HashMap<String, String> mHashMapOk = new HashMap<String, String>();
				mHashMapOk.put("api_key", mUserEntry.getApi_key());
				mHashMapOk.put("id", id);
				mHashMapOk.put("coaches_id", CoachId + "");
				OkSubmit(mHashMapOk);
			}
		});
		mLinearLayoutNoData.setOnClickListener(this);
	}

	private void OkSubmit(final HashMap<String, String> mHashMapOk) {
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String s = Weltelor.getInstance(getApplicationContext())
							.RequestOrderOK(mHashMapOk);
					successOk(s);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		};
		executeRequest(task);
	}

	private void successOk(final String requestOrderOK) {
		ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(requestOrderOK)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestOrderOK);
						// On code 200 the list is reloaded from page 1 through InitData, which
						// also requests the count again; any other code only shows a toast, and
						// malformed JSON is only logged.
						if(200 == mJsonObject.getInt("code")){
							InitData();
							MyToast.ShowToast(UserReleaseCourseActivty.this, "操作成功!");;
						}else{
							MyToast.ShowToast(UserReleaseCourseActivty.this, "操作失败!");;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
			}
		});
	}

	private void OrderClean(final String id,
			final HashMap<String, String> mHashMapAdapter) {
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String s = Weltelor.getInstance(getApplicationContext())
							.RequestOrderClean(id, mHashMapAdapter);
					successClean(s);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		};
		executeRequest(task);
	}

	private void successClean(final String requestOrderClean) {
		ui(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(requestOrderClean)){
					try {
						JSONObject mObject = new JSONObject(requestOrderClean);
						if(200 == mObject.getInt("code")){
							InitData();
							MyToast.ShowToast(UserReleaseCourseActivty.this, "操作成功!");;
						}else{
							MyToast.ShowToast(UserReleaseCourseActivty.this, "操作失败!");;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void OrderGoOn(final String id,
			final HashMap<String, String> mHashMapAdapter) {
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String s = Weltelor.getInstance(getApplicationContext())
							.RequestOrderGoOn(id, mHashMapAdapter);
					// Continue shares successClean, so it reloads and shows toasts exactly as a
					// cancel does.
					successClean(s);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}

		};
		executeRequest(task);
	}

	private void RequestData(final HashMap<String, String> mMap) {
		// The dialog is dismissed at the end of HandleData, in successData's null-data branch, or
		// in failFilter, so each request path closes it once.
		myLoadingDialog.ShowLoading();
		mListView.setVisibility(View.VISIBLE);
		mLinearLayoutNoData.setVisibility(View.GONE);
		BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {

				try {
					RequestUserReleaseEntry requestSearch = Weltelor
							.getInstance(getApplicationContext())
							.RequestUserRelease(mMap);
					successData(requestSearch);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		};
		executeRequest(task);
	}

	/**
	 * Every background failure lands here, including a failed row action, and hides the list
	 * behind the no-data panel whatever rows were shown before.
	 */
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
	}

	private void successData(final RequestUserReleaseEntry requestSearch) {
		ui(new Runnable() {

			@Override
			public void run() {
				if (requestSearch.getData() != null) {
					HandleData(requestSearch);
				} else {
					myLoadingDialog.DismissLoading();
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * ListViewState chooses the merge: 0 (refresh or first load) clears mList and fills it with
	 * the page, and 1 (load more) appends the page. For example, two pages of 10 give 20 rows
	 * after one load-more.
	 */
	private void HandleData(RequestUserReleaseEntry getCourses) {
		mRequestList.clear();
		mRequestList = getCourses.getData();
		if (mRequestList.size() > 0 && mRequestList != null) {
			switch (ListViewState) {
			case 0:
				mListView.onRefreshComplete();
				mList.clear();
				mList.addAll(mRequestList);
				break;
			case 1:
				mListView.onLoadComplete();
				mList.addAll(mRequestList);
				break;
			default:
				break;
			}
			mListView.setVisibility(View.VISIBLE);
		} else {
			// An empty page during a refresh empties the list, while an empty page during
			// load-more keeps the rows already shown; the no-data panel appears only when mList
			// ends up empty.
			if (ListViewState == 0) {
				mListView.onRefreshComplete();
				mList.clear();
			}
			if (mList.size() <= 0 || mList == null) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		// The list view is told this page's size, and it is marked full when fewer than 10 rows
		// are held in total; with 7 rows from page 1 it is marked full, while with 20 rows it is
		// not.
		mListView.setResultSize(mRequestList.size());
		if (mList != null && mList.size() < 10) {
			mListView.SetLoadFull();
		}
		mReleaseAdapter.notifyDataSetChanged();
		myLoadingDialog.DismissLoading();
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			RequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkUtils.checkNetworkConnection(this)) {
			ListViewState = 1;
			// Each load-more asks for the next page: after a refresh sends page 1, the first
			// onLoad sends page 2 and the next sends page 3.
			mNumber++;
			mHashMap.put("page", mNumber + "");
			RequestData(mHashMap);
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Result code 9 is also set on the back icon and the system back key.
		setResult(9);
	}

	@Override
	public void onBackPressed() {
		// setResult comes before super.onBackPressed(), which finishes the activity and delivers
		// the result code 9.
		setResult(9);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_release_back:
			setResult(9);
			finish();
			break;
		// Tapping the no-data panel retries page 1 as a refresh, reusing the api_key already
		// stored in mHashMap.
		case R.id.no_data_linearlayout:
			if (NetWorkUtils.checkNetworkConnection(this)) {
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber + "");
				RequestData(mHashMap);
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
}
