/*
 * Lists the venues of the district chosen on the previous screen, lets the user pick one, and
 * submits the type, district and venue ids to the server. onCreate builds the loading dialog
 * before InitData, because InitData may call RequestVenue, which shows that dialog immediately.
 * successRequest fills mList and one false selection flag per row. A row tap sets VenueId and the
 * flags, and the submit image sends RequestHongBaoCourse only once a venue id and a stored user
 * are present. A response whose JSON code is 200 sets result 1 and closes the screen.
 */
package com.weltelor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CousesVenueEntry;
import com.weltelor.entry.RequestRegisterVenueEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterChooseVenue extends BaseActivity implements View.OnClickListener {
	/**
	 * Query parameters for the venue list: api_key and district.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private TextView mTextViewTitle;
	private ImageView mImageViewBack;
	private List<CousesVenueEntry> mList = new ArrayList<CousesVenueEntry>();
	private List<CousesVenueEntry> mRequestList = new ArrayList<CousesVenueEntry>();
	private ListView mListView;
	private ChooseAdapter chooseAdapter;
	/**
	 * TypeId, LocationId and the two names come from the extras set by RegisterChooseLocation; the
	 * two ids are sent again on submit.
	 */
	private String TypeId;
	private String LocationId;
	/**
	 * Maps each row position to its selected flag. It is rebuilt with every non-empty response,
	 * and getView needs an entry for each row it draws.
	 */
	private HashMap<Integer, Boolean> mHashMapClick;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	private String LocationName;
	private UserEntry mUserEntry;
	private String TypeName;
	private ImageView mImageViewSubmit;
	/**
	 * Id of the tapped venue; while it is null or empty, submit does nothing.
	 */
	private String VenueId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose_venue);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(RegisterChooseVenue.this).widthPixels;
		// The dialog is square, one third of the screen width on each side, for example 360 by 360
		// at 1080 px.
		myLoadingDialog = new MyLoadingDialog(RegisterChooseVenue.this, "", mItemWidth / 3, mItemWidth / 3);
		InitData();
		chooseAdapter = new ChooseAdapter();
		mListView.setAdapter(chooseAdapter);
		RegisterListener();

	}
	/**
	 * 初始化视图
	 */
	private void InitView() {

		mTextViewTitle = (TextView) findViewById(R.id.register_venue_title_tv);
		mImageViewBack = (ImageView) findViewById(R.id.register_venue_back_img);
		mListView = (ListView) findViewById(R.id.register_vunue_listview);
		mImageViewSubmit = (ImageView) findViewById(R.id.hongbao_submit);

	}

	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);
		mImageViewSubmit.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Leaves exactly one row flagged, and takes VenueId from the tapped row, so submit
				// always uses the latest choice.
				for (int i = 0; i < chooseAdapter.getCount(); i++) {
					if (i == position) {
						mHashMapClick.put(position, true);
						VenueId = mList.get(position).getId();
					} else {
						mHashMapClick.put(i, false);
					}
				}
				chooseAdapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_venue_back_img:
			finish();
			break;
		case R.id.hongbao_submit:
			// Without a tapped venue or a stored user, the click is ignored with no message.
			if (!TextUtils.isEmpty(VenueId) && mUserEntry != null) {
				HashMap<String, String> mHashMapSubmit = new HashMap<String, String>();
				mHashMapSubmit.put("api_key", mUserEntry.getApi_key());
				mHashMapSubmit.put("sports_type_id", TypeId);
				mHashMapSubmit.put("district", LocationId);
				mHashMapSubmit.put("venues", VenueId);
				RequestSubmitCourse(mHashMapSubmit);
			}
			break;
		default:
			break;
		}

	}

	private void RequestSubmitCourse(final HashMap<String, String> mHashMapSubmit) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				String requestHongBaoCourse;
				try {
					// The returned string is parsed as JSON in successSubmit; only
					// WeltelorException failures go to failFilter.
					requestHongBaoCourse = Weltelor.getInstance(getApplicationContext()).RequestHongBaoCourse(mHashMapSubmit);
					successSubmit(requestHongBaoCourse);
				} catch (WeltelorException e) {
					Result mResult = e.getResult();
					failFilter(mResult);
				}
			}

		});
	}

	private void successSubmit(final String requestHongBaoCourse) {
		ui(new Runnable() {
			@Override
			public void run() {
				// For {"code":200} this shows the success toast, sets result 1 and finishes. Any
				// other code shows the failure toast and stays open. An empty string, bad JSON or
				// a missing code only dismisses the dialog.
				if (!TextUtils.isEmpty(requestHongBaoCourse)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestHongBaoCourse);
						int returnCode = mJsonObject.getInt("code");
						if (200 == returnCode) {
							MyToast.ShowToast(getApplicationContext(), "发起成功");
							// Result code 1 reaches whichever activity started this one for a
							// result.
							setResult(1);
							finish();
						} else {
							MyToast.ShowToast(getApplicationContext(), "发起失败");
						}
					} catch (JSONException e) {
						// A parse failure is only printed to the log; the user sees no toast.
						e.printStackTrace();
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		TypeId = getIntent().getStringExtra("typeId");
		LocationId = getIntent().getStringExtra("locationid");
		LocationName = getIntent().getStringExtra("locationname");
		TypeName = getIntent().getStringExtra("typename");
		if (!TextUtils.isEmpty(LocationName)) {
			mTextViewTitle.setText(LocationName);
		}
		mUserEntry = UserManager.get(this).query();
		if (mUserEntry != null) {
			mHashMap.put("api_key", mUserEntry.getApi_key());
			// Concatenating with "" turns a missing extra into the text "null" rather than a null
			// value.
			mHashMap.put("district", "" + LocationId);
			RequestVenue(mHashMap);
		}
	}

	private void RequestVenue(final HashMap<String, String> mHashMap) {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RequestRegisterVenueEntry mResult;
					mResult = Weltelor.getInstance(getApplicationContext()).RequestRegisterVenue(mHashMap);
					successRequest(mResult);
				} catch (WeltelorException e) {
					Result mResult = e.getResult();
					failFilter(mResult);
				}
			}

		});

	}
	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());
			}
		});
	}

	private void successRequest(final RequestRegisterVenueEntry mResult) {
		ui(new Runnable() {
			@Override
			public void run() {
				// Null data leaves the list as it was; only the dialog is dismissed.
				if (mResult.getData() != null) {
					mRequestList = mResult.getData();
					// A non-empty list replaces mList and rebuilds the flags to match. An empty or
					// null list clears VenueId, which blocks submit but keeps any rows already
					// shown.
					if (mRequestList != null && mRequestList.size() > 0) {
						mList.clear();
						mList.addAll(mRequestList);
						mHashMapClick = new HashMap<Integer, Boolean>();
						for (int i = 0; i < mList.size(); i++) {
							mHashMapClick.put(i, false);
						}
						chooseAdapter.notifyDataSetChanged();
					} else {
						VenueId = "";
					}
					

				}
				myLoadingDialog.DismissLoading();

			}
		});
	}

	/**
	 * Empty override of the BaseActivity hook; the layout is set in onCreate.
	 */
	@Override
	public void contentView() {
		
	}

	/**
	 * List adapter over mList; the item id is the position.
	 */
	private class ChooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row's layout and name view are cached in the view tag for recycled rows.
			Hodel hodel = null;
			if (convertView == null) {
				hodel = new Hodel();
				convertView = LayoutInflater.from(RegisterChooseVenue.this).inflate(R.layout.register_venue_item, null);
				hodel.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.register_choose_venue_first_lin);
				hodel.mTextViewName = (TextView) convertView.findViewById(R.id.register_choose_venue_first_tv);
				convertView.setTag(hodel);
			} else {
				hodel = (Hodel) convertView.getTag();
			}
			hodel.mTextViewName.setText(mList.get(position).getVenue_name());
			// A selected row shows white text on the blue background; the others show black text
			// on white.
			if (mHashMapClick.get(position)) {
				hodel.mTextViewName.setTextColor(getResources().getColor(R.color.white));
				hodel.mLinearLayout.setBackgroundResource(R.drawable.register_title_bg_blue);
			} else {
				hodel.mTextViewName.setTextColor(getResources().getColor(R.color.black));
				hodel.mLinearLayout.setBackgroundResource(R.drawable.register_title_bg_white);
			}
			return convertView;
		}

	}
	/**
	 * Holds the views of one venue row, stored in the row view's tag.
	 */
	private class Hodel {
		LinearLayout mLinearLayout;
		TextView mTextViewName;
	}

}
