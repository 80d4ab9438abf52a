package com.weltelor.ui.AllSport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.ValidityUtils;

/**
 * 全部运动: hosts the tabs 全部 / 场馆 / 教练 / 运动圈 (FragmentAllSport, FragmentVenue,
 * FragmentCoach, FragmentSportCircle); the int extra "chooseItem" (0-3) picks the tab shown first.
 * The search box hands its text to the shown tab through {@link OnSearhTextChange}, with the tab
 * index as status, and getAddress gives the tabs the device position.
 */
public class AllSportActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * 搜索内容改变: status is the index of the tab that is shown, so each tab only reacts to its own.
	 */
	public interface OnSearhTextChange {
		void onTextChanged(int status, String content);
	}

	/**
	 * Tab indexes into mFragments, mTextViewTabs and mSearchTexts; InitView, onClick and
	 * setChioceItem must keep this same order.
	 */
	private static final int ALL = 0;
	private static final int VENUE = 1;
	private static final int COACH = 2;
	private static final int CIRCLE = 3;

	private Fragment[] mFragments = new Fragment[4];
	private TextView[] mTextViewTabs = new TextView[4];
	/**
	 * Search text each tab was last given; a tab is told again only when the box holds another text.
	 */
	private String[] mSearchTexts = { "", "", "", "" };
	private int mIndex;

	private ImageView mImageViewBack;
	private EditText mEditTextSearch;
	private FragmentManager fragmentManager;

	private LocationClient mLocClient;
	/**
	 * 当前位置, e.g. {"lng":121.4,"lat":31.2}; null until the first fix arrives.
	 */
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ValidityUtils.initSystemBar(this);
		setContentView(R.layout.activity_all_sport);
		InitView();
		fragmentManager = getSupportFragmentManager();
		// After recreation the manager has already restored the fragments; reuse them.
		for (int i = 0; i < mFragments.length; i++) {
			// The tag "tab" + i must match the one setChioceItem adds with, or restored fragments
			// are not found and a second copy is added.
			mFragments[i] = fragmentManager.findFragmentByTag("tab" + i);
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					address = "{\"lng\":" + location.getLongitude() + ",\"lat\":" + location.getLatitude() + "}";
					// Stops after the first fix, so address keeps that one position for the life
					// of the activity.
					mLocClient.stop();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Coordinates come in Baidu's bd09ll system, so the lng and lat put in address are in that
		// system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The extra must be 0 to 3; any other value indexes past the four-slot arrays.
		setChioceItem(getIntent().getIntExtra("chooseItem", ALL));
		RegisterListener();
	}

	/**
	 * Null until the first fix; callers must handle that.
	 */
	public String getAddress() {
		return address;
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_all_sport_back);
		mEditTextSearch = (EditText) findViewById(R.id.activity_all_sport_search_edit);
		mTextViewTabs[ALL] = (TextView) findViewById(R.id.activity_all_sport_all_tv);
		mTextViewTabs[VENUE] = (TextView) findViewById(R.id.activity_all_sport_venue_tv);
		mTextViewTabs[COACH] = (TextView) findViewById(R.id.activity_all_sport_coach_tv);
		mTextViewTabs[CIRCLE] = (TextView) findViewById(R.id.activity_all_sport_circle_tv);
	}

	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);
		for (TextView mTextView : mTextViewTabs) {
			mTextView.setOnClickListener(this);
		}
		mEditTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				PushSearchText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 选择不同的fragment: each tab is created on its first selection and then hidden and shown.
	 */
	public void setChioceItem(int index) {
		mIndex = index;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			// Only the chosen tab gets the pressed colour; the others are reset.
			mTextViewTabs[i].setBackgroundColor(getResources().getColor(
					i == index ? R.color.coach_details_pressed : R.color.coach_details_normal));
			if (mFragments[i] != null) {
				transaction.hide(mFragments[i]);
			}
		}
		if (mFragments[index] == null) {
			switch (index) {
			case ALL:
				mFragments[index] = new FragmentAllSport();
				break;
			case VENUE:
				mFragments[index] = new FragmentVenue();
				break;
			case COACH:
				mFragments[index] = new FragmentCoach();
				break;
			case CIRCLE:
				mFragments[index] = new FragmentSportCircle();
				break;
			}
			transaction.add(R.id.activity_all_sport_fragment, mFragments[index], "tab" + index);
		} else {
			transaction.show(mFragments[index]);
		}
		transaction.commit();
		// 运动圈 has no search.
		mEditTextSearch.setVisibility(CIRCLE == index ? View.INVISIBLE : View.VISIBLE);
		// This can also run for 运动圈, whose box is hidden, so every tab fragment must implement
		// OnSearhTextChange or the cast fails.
		PushSearchText();
	}

	/**
	 * Gives the shown tab the text of the search box; a tab not yet resumed keeps it for its first
	 * load.
	 */
	private void PushSearchText() {
		String mContent = mEditTextSearch.getText().toString();
		// An empty box equals the starting entries, so nothing is pushed until the user types.
		if (!mContent.equals(mSearchTexts[mIndex])) {
			mSearchTexts[mIndex] = mContent;
			((OnSearhTextChange) mFragments[mIndex]).onTextChanged(mIndex, mContent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_all_sport_back:
			finish();
			break;
		case R.id.activity_all_sport_all_tv:
			setChioceItem(ALL);
			break;
		case R.id.activity_all_sport_venue_tv:
			setChioceItem(VENUE);
			break;
		case R.id.activity_all_sport_coach_tv:
			setChioceItem(COACH);
			break;
		case R.id.activity_all_sport_circle_tv:
			setChioceItem(CIRCLE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so the listener no longer fires for a finished activity.
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void contentView() {

	}
}
