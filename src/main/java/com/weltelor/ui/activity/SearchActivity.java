/*
 * Runs a typed search over courses, coaches or venues and shows the results in one of three paged
 * AutoListViews. Each keystroke in the search field, and each pull-to-refresh or load-more on a
 * list, writes the page number and search text into the shared SearchHashMap and hands a request
 * for the chosen type to executeRequest. The response goes through successCourse, successCoach or
 * successVenue into a Handle method, which either replaces or extends the shown list depending on
 * ListViewState. The page counter, the mode flag, the parameter map and the chosen type are shared
 * by all three lists, and failures go to failFilter, which ends the list of the current type.
 */
package com.weltelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.HomeCoachShowAdapter;
import com.weltelor.adapter.HomeCourseAdapter;
import com.weltelor.adapter.HomeVenueAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CoachListEntry;
import com.weltelor.entry.CourseListEntry;
import com.weltelor.entry.RequestCoachListEntry;
import com.weltelor.entry.RequestCoursesListEntry;
import com.weltelor.entry.RequestVenueListDataEntry;
import com.weltelor.entry.RequestVenuesListEntry;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;
import com.weltelor.views.TypeChoosePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Only the Handle method for the list that received a non-empty page makes it visible, and it
	 * hides the other two, so at most one list is shown at a time.
	 */
	private AutoListView mAutoListViewCoach, mAutoListViewCourse,
			mAutoListViewVenue;
	private LinearLayout mLinearLayoutType;
	private TextView mTextViewShowType;;
	private TypeChoosePopup mPopup;
	/**
	 * This value picks which request the text watcher sends and which list failFilter ends. It
	 * starts at 2 in onCreate, and TypeClick sets only 1 or 2.
	 */
	private int mChooseStatue;// 数据类型：1 教练，2 课程，3 场馆
	/**
	 * Choosing a type resets paging to page 1 in refresh mode and blanks the search value in the
	 * map before the popup is dismissed.
	 */
	private View.OnClickListener TypeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pupop_choose_type_course:
				mChooseStatue = 2;
				ListViewState = 0;
				mTextViewShowType.setText(getResources().getString(
						R.string.course_text));
				mNumber = 1;
				SearchHashMap.put("page", mNumber + "");
				SearchHashMap.put(mSearch, "");
				mPopup.dismiss();
				break;
			case R.id.pupop_choose_type_coach:
				mChooseStatue = 1;
				ListViewState = 0;
				mTextViewShowType.setText(getResources().getString(
						R.string.coach_text));
				mNumber = 1;
				SearchHashMap.put("page", mNumber + "");
				SearchHashMap.put(mSearch, "");
				mPopup.dismiss();
				break;
			}
			// Clearing the field runs the text watcher's empty-text branch, which empties and
			// hides all three lists, so no request is sent until the user types again.
			mEditTextSearch.setText("");
		}
	};
	private EditText mEditTextSearch;

	/**
	 * mListCourse backs the adapter; mRequsetListCourse holds the last response page and is
	 * replaced by the response's own list in HandleCourseData.
	 */
	private List<CourseListEntry> mListCourse = new ArrayList<CourseListEntry>();
	private List<CourseListEntry> mRequsetListCourse = new ArrayList<CourseListEntry>();
	private HomeCourseAdapter mCourseAdapter;
	private List<CoachListEntry> mListCoach = new ArrayList<CoachListEntry>();
	private List<CoachListEntry> mRequsetListCoach = new ArrayList<CoachListEntry>();
	private HomeCoachShowAdapter mHomeCoachShowAdapter;
	private List<RequestVenueListDataEntry> mListVenue = new ArrayList<RequestVenueListDataEntry>();
	private List<RequestVenueListDataEntry> mRequsetListVenue = new ArrayList<RequestVenueListDataEntry>();
	private HomeVenueAdapter mHomeVenueAdapter;
	
	/**
	 * A single page counter serves all three lists. Load-more increments it, refresh and new text
	 * reset it to 1, and endRequest steps it back after an empty or failed load.
	 */
	private int mNumber = 1;
	private int ListViewState;// 0 为刷新，1 为加载更多
	private String mSearch = "search";
	/**
	 * Request parameters under the keys "page" and the value of mSearch. The same map instance is
	 * handed to every request, and the listeners overwrite its entries before each call.
	 */
	private HashMap<String, String> SearchHashMap = new HashMap<String, String>();
	/**
	 * Holds the last non-empty search text for refresh and load-more. A type switch blanks the
	 * map's search value but leaves this field, so the next refresh or load sends this text again.
	 */
	private String mSearchString="";
	/**
	 * Left empty; onCreate sets the layout directly.
	 */
	@Override
	public void contentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_two);
		ValidityUtils.initSystemBar(this);
		InitView();
		mEditTextSearch.addTextChangedListener(SearchTextWatcher);
		mCourseAdapter = new HomeCourseAdapter(mListCourse, this);
		mAutoListViewCourse.setAdapter(mCourseAdapter);
		mHomeCoachShowAdapter = new HomeCoachShowAdapter(mListCoach, this);
		mAutoListViewCoach.setAdapter(mHomeCoachShowAdapter);
		mHomeVenueAdapter = new HomeVenueAdapter(this, mListVenue);
		mAutoListViewVenue.setAdapter(mHomeVenueAdapter);
		// Course is the initial type. All lists stay hidden until a request returns a non-empty
		// page.
		mChooseStatue = 2;
		mAutoListViewCoach.setVisibility(View.GONE);
		mAutoListViewCourse.setVisibility(View.GONE);
		mAutoListViewVenue.setVisibility(View.GONE);
		// Seeds the map with page 1 and an empty search before the listeners can read it.
		SearchHashMap.put("page", mNumber + "");
		SearchHashMap.put(mSearch, "");
		RegisterLisenter();
	}

	/** 初始化控件 **/
	private void InitView() {
		mAutoListViewCoach = (AutoListView) findViewById(R.id.activity_search_two_coach_list);
		mAutoListViewCourse = (AutoListView) findViewById(R.id.activity_search_two_course_list);
		mAutoListViewVenue = (AutoListView) findViewById(R.id.activity_search_two_venue_list);
		mLinearLayoutType = (LinearLayout) findViewById(R.id.activity_search_two_show_type_lin);
		mTextViewShowType = (TextView) findViewById(R.id.activity_search_two_show_type_tv);
		mEditTextSearch = (EditText) findViewById(R.id.activity_search_two_eidt);
	}

	/** 监听事件 **/
	private void RegisterLisenter() {
		mLinearLayoutType.setOnClickListener(this);
		mAutoListViewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				Intent mIntent = new Intent(SearchActivity.this, CourseDetailActivity.class);
				// The clicked position minus one indexes mListCourse, so position 1 opens entry 0.
				// The id is sent as a string extra.
				mIntent.putExtra("course_id", mListCourse.get(arg2 - 1).getId()+ "");
				startActivity(mIntent);
			}
		});
		// Pull-to-refresh restarts at page 1 with the stored search text. When offline, the list
		// is hidden and a toast is shown instead of a request.
		mAutoListViewCourse
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {
					public void onRefresh() {
						if (NetWorkUtils.checkNetworkConnection(SearchActivity.this)) {
							ListViewState = 0;
							mNumber = 1;
							SearchHashMap.put("page", mNumber + "");
							SearchHashMap.put(mSearch, mSearchString);
							RequestCourse(SearchHashMap);
						} else {
							mAutoListViewCourse.setVisibility(View.GONE);
							MyToast.ShowToast(SearchActivity.this, "请连接网络");
						}
					}
				});
		// Load-more advances the page before the request. If the page comes back empty or the
		// request fails, endRequest steps it back, so the same page is asked for again next time.
		mAutoListViewCourse.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (NetWorkUtils.checkNetworkConnection(SearchActivity.this)) {
					// 检查网络连接正常
					ListViewState = 1;
					mNumber += 1;
					SearchHashMap.put("page", mNumber + "");
					SearchHashMap.put(mSearch, mSearchString);
					RequestCourse(SearchHashMap);
				} else {
					// 请连接网络
					mAutoListViewCourse.setVisibility(View.GONE);
					MyToast.ShowToast(SearchActivity.this, "请连接网络");
				}
			}
		});
		mAutoListViewCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(SearchActivity.this, CoachDetailsActivity.class);
				mIntent.putExtra("coach_id", mListCoach.get(arg2 - 1).getId()+ "");
				startActivity(mIntent);
			}
		});
		// The coach listeners repeat the course pattern but call RequestCoach.
		mAutoListViewCoach.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			public void onRefresh() {
				if (NetWorkUtils.checkNetworkConnection(SearchActivity.this)) {
					ListViewState = 0;
					mNumber = 1;
					SearchHashMap.put("page", mNumber + "");
					SearchHashMap.put(mSearch, mSearchString);
					RequestCoach(SearchHashMap);
				} else {
					mAutoListViewCoach.setVisibility(View.GONE);
					MyToast.ShowToast(SearchActivity.this, "请连接网络");
				}
			}
		});
		mAutoListViewCoach.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (NetWorkUtils.checkNetworkConnection(SearchActivity.this)) {
					// 检查网络连接正常
					ListViewState = 1;
					mNumber += 1;
					SearchHashMap.put("page", mNumber + "");
					SearchHashMap.put(mSearch, mSearchString);
					RequestCoach(SearchHashMap);
				} else {
					// 请连接网络
					mAutoListViewCoach.setVisibility(View.GONE);
					MyToast.ShowToast(SearchActivity.this, "请连接网络");
				}
			}
		});
		mAutoListViewVenue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntentVenue = new Intent(SearchActivity.this,
						VenueDetailsActivity.class);
				// Unlike the course and coach extras, the venue id is put without conversion to a
				// string.
				mIntentVenue.putExtra("venue_id", mListVenue.get(arg2 - 1).getId());
				startActivity(mIntentVenue);
			}
		});
		// The venue listeners repeat the course pattern but call RequestVenue.
		mAutoListViewVenue
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {
					public void onRefresh() {
						if (NetWorkUtils.checkNetworkConnection(SearchActivity.this)) {
							ListViewState = 0;
							mNumber = 1;
							SearchHashMap.put("page", mNumber + "");
							SearchHashMap.put(mSearch, mSearchString);
							RequestVenue(SearchHashMap);
						} else {
							mAutoListViewVenue.setVisibility(View.GONE);
							MyToast.ShowToast(SearchActivity.this, "请连接网络");
						}
					}
				});
		mAutoListViewVenue.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (NetWorkUtils.checkNetworkConnection(SearchActivity.this)) {
					// 检查网络连接正常
					ListViewState = 1;
					mNumber += 1;
					SearchHashMap.put("page", mNumber + "");
					SearchHashMap.put(mSearch, mSearchString);
					RequestVenue(SearchHashMap);
				} else {
					// 请连接网络
					mAutoListViewVenue.setVisibility(View.GONE);
					MyToast.ShowToast(SearchActivity.this, "请连接网络");
				}
			}
		});


	}

	private TextWatcher SearchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each keystroke with text clears the current type's list and sends a new search from
			// page 1 in refresh mode.
			if (!s.toString().equals("")) {
				// Kept so that later refresh and load-more calls reuse this text.
				mSearchString=s.toString();
				ListViewState = 0;
				mNumber = 1;
				SearchHashMap.put("page", mNumber + "");
				// The list for the chosen type is cleared before the request, so stale results
				// vanish while the new page is loading.
				switch (mChooseStatue) {
				case 2:
					mListCourse.clear();
					mCourseAdapter.notifyDataSetChanged();
					SearchHashMap.put(mSearch, s.toString());
					RequestCourse(SearchHashMap);
					break;
				case 1:
					mListCoach.clear();
					mHomeCoachShowAdapter.notifyDataSetChanged();
					SearchHashMap.put(mSearch, s.toString());
					RequestCoach(SearchHashMap);
					break;
				case 3:
					mListVenue.clear();
					mHomeVenueAdapter.notifyDataSetChanged();
					SearchHashMap.put(mSearch, s.toString());
					RequestVenue(SearchHashMap);
					break;
				}
			} else {
				// Empty text clears and hides all three lists and sends no request.
				mListCourse.clear();
				mListCoach.clear();
				mListVenue.clear();
				mCourseAdapter.notifyDataSetChanged();
				mHomeVenueAdapter.notifyDataSetChanged();
				mHomeCoachShowAdapter.notifyDataSetChanged();
				mAutoListViewCoach.setVisibility(View.GONE);
				mAutoListViewCourse.setVisibility(View.GONE);
				mAutoListViewVenue.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_search_two_show_type_lin:
			// A new popup is built on every tap, and TypeClick handles its choices.
			mPopup = new TypeChoosePopup(this, TypeClick);
			mPopup.showAsDropDown(mLinearLayoutType);
			break;
		}
	}

	/**** 请求数据--课程 ****/
	private void RequestCourse(
			final HashMap<String, String> RequestValue) {
		// The request body is wrapped in a Task handed to executeRequest. Success passes the
		// parsed response to successCourse.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCourse(Weltelor.getInstance(
							getApplicationContext()).RequestCourseList(
							RequestValue));
				} catch (final WeltelorException e) {
					// Failures pass to failFilter, which ends the shown list's refresh or load
					// state and steps back a page that a load-more had advanced.
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successCourse(final RequestCoursesListEntry getCourses) {
		// HandleCourseData runs inside the Runnable passed to ui. When the response data is null,
		// nothing runs, so the list's refresh or load state is not ended here.
		ui(new Runnable() {
			@Override
			public void run() {
				if ((getCourses.getData() != null)) {
					HandleCourseData(getCourses);
				}
			}
		});
	}

	private void HandleCourseData(RequestCoursesListEntry getCourses) {
		mRequsetListCourse.clear();
		// After this line the field refers to the response's list, so the clear on the next call
		// empties that earlier response list.
		mRequsetListCourse = getCourses.getData();
		if (mRequsetListCourse.size() > 0
				&& mRequsetListCourse != null) {
			// Refresh replaces the shown list; load-more appends. An empty page ends the
			// indicator further down.
			switch (ListViewState) {
			case 0:
				mAutoListViewCourse.onRefreshComplete();
				mListCourse.clear();
				mListCourse.addAll(mRequsetListCourse);
				break;
			case 1:
				mAutoListViewCourse.onLoadComplete();
				mListCourse.addAll(mRequsetListCourse);
				break;
			}
			// A non-empty course page makes the course list the only visible one.
			mAutoListViewCoach.setVisibility(View.GONE);
			mAutoListViewCourse.setVisibility(View.VISIBLE);
			mAutoListViewVenue.setVisibility(View.GONE);
		} else if (mListCourse.size() <= 0 || mListCourse == null) {
			mAutoListViewCourse.setVisibility(View.GONE);
		}
		// An empty page ends the refresh or load through endRequest. For example, a load of page 3
		// that returns 0 items puts mNumber back to 2.
		if (mRequsetListCourse.size() <= 0) {
			endRequest(mAutoListViewCourse);
		}
		mAutoListViewCourse.setResultSize(mRequsetListCourse.size());
		// The check uses the accumulated list, not the page size. A refresh returning 7 items
		// calls SetLoadFull, but after 12 items a load returning 3 gives 15 and does not.
		if (mListCourse != null && mListCourse.size() < 10) {
			mAutoListViewCourse.SetLoadFull();
		}
		mCourseAdapter.notifyDataSetChanged();
	}

	/**** 请求数据--教练 ****/
	private void RequestCoach(
			final HashMap<String, String> RequestValue) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successCoach(Weltelor.getInstance(
							getApplicationContext()).RequestCoachList(
							RequestValue));
				} catch (final WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successCoach(final RequestCoachListEntry getCourses) {
		ui(new Runnable() {
			@Override
			public void run() {
				if ((getCourses.getData() != null)) {
					HandleCoachData(getCourses);
				}
			}
		});
	}

	/**
	 * Coach results follow the same replace-or-append, visibility, empty-page and under-10 rules
	 * as HandleCourseData.
	 */
	private void HandleCoachData(RequestCoachListEntry getCourses) {
		mRequsetListCoach.clear();
		mRequsetListCoach = getCourses.getData();
		if (mRequsetListCoach.size() > 0
				&& mRequsetListCoach != null) {
			switch (ListViewState) {
			case 0:
				mAutoListViewCoach.onRefreshComplete();
				mListCoach.clear();
				mListCoach.addAll(mRequsetListCoach);
				break;
			case 1:
				mAutoListViewCoach.onLoadComplete();
				mListCoach.addAll(mRequsetListCoach);
				break;
			}
			mAutoListViewCoach.setVisibility(View.VISIBLE);
			mAutoListViewCourse.setVisibility(View.GONE);
			mAutoListViewVenue.setVisibility(View.GONE);
		} else if (mListCoach.size() <= 0 || mListCoach == null) {
			mAutoListViewCoach.setVisibility(View.GONE);
		}
		if (mRequsetListCoach.size() <= 0) {
			endRequest(mAutoListViewCoach);
		}
		mAutoListViewCoach.setResultSize(mRequsetListCoach.size());
		if (mListCoach != null && mListCoach.size() < 10) {
			mAutoListViewCoach.SetLoadFull();
		}
		mHomeCoachShowAdapter.notifyDataSetChanged();
	}

	/**
	 * The list to end is chosen from mChooseStatue at the time the callback runs, not from which
	 * request failed.
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
				switch (mChooseStatue) {
				case 1:
					endRequest(mAutoListViewCoach);
					break;
				case 2:
					endRequest(mAutoListViewCourse);
					break;
				case 3:
					endRequest(mAutoListViewVenue);
					break;
				}
			}
		});
	}

	/** Ends the list's refresh or load state and steps back the page a load-more had advanced. */
	private void endRequest(AutoListView listView) {
		// A failed load of page 4 sets mNumber back to 3, so the next load-more asks for page 4
		// again.
		if (ListViewState == 1) {
			mNumber -= 1;
			listView.onLoadComplete();
		} else {
			listView.onRefreshComplete();
		}
	}

	/**** 请求数据--场馆 ****/
	private void RequestVenue(
			final HashMap<String, String> RequestValue) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successVenue(Weltelor.getInstance(
							getApplicationContext()).RequestVenueList(
							RequestValue));
				} catch (final WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void successVenue(final RequestVenuesListEntry requestVenueList) {
		ui(new Runnable() {
			@Override
			public void run() {
				if ((requestVenueList.getData() != null)) {
					HandleVenueData(requestVenueList);
				}
			}
		});
	}

	/**
	 * Venue results follow the course rules except one: an empty page does not hide the venue
	 * list, even when nothing is shown.
	 */
	private void HandleVenueData(RequestVenuesListEntry getCourses) {
		mRequsetListVenue.clear();
		mRequsetListVenue = getCourses.getData();
		if (mRequsetListVenue.size() > 0
				&& mRequsetListVenue != null) {
			switch (ListViewState) {
			case 0:
				mAutoListViewVenue.onRefreshComplete();
				mListVenue.clear();
				mListVenue.addAll(mRequsetListVenue);
				break;
			case 1:
				mAutoListViewVenue.onLoadComplete();
				mListVenue.addAll(mRequsetListVenue);
				break;
			}
			mAutoListViewCoach.setVisibility(View.GONE);
			mAutoListViewCourse.setVisibility(View.GONE);
			mAutoListViewVenue.setVisibility(View.VISIBLE);
		} else if (mListVenue.size() > 0) {
		}
		if (mRequsetListVenue.size() <= 0) {
			endRequest(mAutoListViewVenue);
		}
		mAutoListViewVenue.setResultSize(mRequsetListVenue.size());
		if (mListVenue != null && mListVenue.size() < 10) {
			// The same under-10 rule as for courses, applied to the accumulated venue list.
			mAutoListViewVenue.SetLoadFull();
		}
		mHomeVenueAdapter.notifyDataSetChanged();
	}

}
