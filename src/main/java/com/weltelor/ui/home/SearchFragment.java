/*
 * Shows a searchable list of coaches or of courses, with two tabs that switch between them. On
 * creation it asks the search endpoint for initial data with an empty parameter map, keeps copies
 * of both lists as snapshots, and binds the two live lists to two adapters. Typing in the box, or
 * tapping the search icon, sends a name filter for the active tab through the activity's
 * background executor, and the reply is parsed on the UI thread into the active tab's list. A
 * sequence counter drops any reply that does not belong to the latest request, and emptying the
 * box restores both lists from the snapshots. Tapping a row opens its detail screen with the row's
 * id.
 */
package com.weltelor.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.SearchAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseFragment;
import com.weltelor.entry.SearchEntry;
import com.weltelor.ui.home.coachinformation.CoachInformation;
import com.weltelor.ui.home.courseinformation.CourseInformation;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements View.OnClickListener
{
	private View mView;
	// 教练,课程选择
	private LinearLayout mCoachChooceLin, mCourseChooseLin, mBrandChooseLin;
	// 教练,课程,品牌textview
	private TextView mCoachChooseTv, mCourseChooceTv, mBrandChooseTv;
	// 教练,课程显示
	private TextView mTextViewShow;
	// list显示
	private ListView mListViewCoach, mListViewCourse, mListViewBrand;
	/**
	 * Screen width in pixels. The loading dialog is a third of it on each side, so a 1080 px wide
	 * screen gives a 360 x 360 dialog.
	 */
	private int mItemWidth;
	// 搜索内容
	private String mSearchContent;
	// Loading
	private MyLoadingDialog myLoadingDialog;
	// 搜索图标
	private ImageView SearchImage;
	// 搜索框
	private EditText searchEditText;
	/**
	 * These lists back the two adapters. They are only cleared and refilled in place and never
	 * replaced, so the adapters show the changes after notifyDataSetChanged.
	 */
	private List<SearchEntry> mListCoach = new ArrayList<SearchEntry>();
	private List<SearchEntry> mListCourse = new ArrayList<SearchEntry>();
	/**
	 * Snapshots of the initial load. They are refilled in successInitSearch and only read
	 * elsewhere.
	 */
	private List<SearchEntry> mListInitCoach = new ArrayList<SearchEntry>();
	private List<SearchEntry> mListInitCourse = new ArrayList<SearchEntry>();
	/**
	 * Shared request parameters. The same map instance goes from InitData, onClick and the text
	 * watcher to the request methods, so the contents it holds when a task executes are what gets
	 * sent.
	 */
	private HashMap<String, String> SearchHashMap = new HashMap<String, String>();
	private SearchAdapter mSearchAdapterCoach, mSearchAdapterCourse;
	/**
	 * Tab ids passed to ChooseItem. CHOOSEBRAND only resets the tabs and sets no ClickState.
	 */
	private static final int CHOOSECOACH = 0;
	private static final int CHOOSECOURSE = 1;
	private static final int CHOOSEBRAND = 2;
	// 1: 教练, 2: 课程
	private int ClickState;
	// Sequence number of the latest search request
	private volatile int mSearchSeq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.home_search_fragment, null);
		mSearchAdapterCoach = new SearchAdapter(mListCoach, getActivity());
		mSearchAdapterCourse = new SearchAdapter(mListCourse, getActivity());
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);
		// InitData only queues a background request. The lists are filled later, when
		// successInitSearch runs on the UI thread.
		InitData();
		// InitView must run before RegisterListener and ChooseItem, because both use the views it
		// looks up.
		InitView();
		RegisterListener();
		// The coach tab is selected first, so ClickState is 1 before any text can be typed.
		ChooseItem(CHOOSECOACH);
		mListViewCoach.setAdapter(mSearchAdapterCoach);
		mListViewCourse.setAdapter(mSearchAdapterCourse);
		return mView;
	}

	// 访问接口，返回首页展示
	private void InitData()
	{
		// An empty map asks for the initial data. Its response holds both a courses array and a
		// coaches array.
		SearchHashMap.clear();
		RequestInitSearch(SearchHashMap);
	}

	// 访问接口
	private void RequestInitSearch(final HashMap<String, String> mHashMap)
	{
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "")
		{

			@Override
			public void execute()
			{
				try
				{
					// The request runs on the executor's thread, and successInitSearch moves back
					// to the UI thread. On a WeltelorException nothing happens and the lists stay
					// as they were.
					successInitSearch(Weltelor.getInstance(getActivity().getApplicationContext()).RequestSearch(mHashMap));
				} catch (WeltelorException e)
				{

				}
			}
		});
	}

	// 成功返回
	private void successInitSearch(final String requestSearch)
	{
		((HomeFragmentActivity) getActivity()).ui(new Runnable()
		{

			public void run()
			{
				try
				{
					JSONObject jsonObject = new JSONObject(requestSearch);
					// Only code 200 changes the lists. Any other code leaves them and the
					// snapshots untouched.
					if (200 == jsonObject.getInt("code"))
					{
						String mData = jsonObject.getString("data");

						JSONArray courses = new JSONObject(mData).getJSONArray("courses");
						JSONArray coachs = new JSONObject(mData).getJSONArray("coaches");
						JSONObject temp;
						SearchEntry mSearchEntry;
						// Both lists are cleared before they are filled, so a repeated load does
						// not duplicate entries.
						mListCourse.clear();
						mListCoach.clear();
						for (int i = 0; i < courses.length(); i++)
						{
							temp = (JSONObject) courses.get(i);
							String id = temp.getString("id");
							String name = temp.getString("course_name").toString();
							mSearchEntry = new SearchEntry(id, name);
							mListCourse.add(mSearchEntry);
						}
						for (int i = 0; i < coachs.length(); i++)
						{
							temp = (JSONObject) coachs.get(i);
							String id = temp.getString("id");
							String name = temp.getString("coaches_name").toString();
							mSearchEntry = new SearchEntry(id, name);
							mListCoach.add(mSearchEntry);
						}
						mListInitCoach.clear();
						// addAll puts the entries into separate lists, so later clears of
						// mListCoach and mListCourse leave the snapshots intact.
						mListInitCoach.addAll(mListCoach);
						mListInitCourse.clear();
						mListInitCourse.addAll(mListCourse);
						mSearchAdapterCoach.notifyDataSetChanged();
						mSearchAdapterCourse.notifyDataSetChanged();
					}
				} catch (JSONException e)
				{
					// A missing key stops the parse partway. Entries already added stay in the
					// lists, and the adapters are not notified.
					e.printStackTrace();
				}
			}
		});
	}

	// 注册Listener
	private void RegisterListener()
	{
		mCoachChooceLin.setOnClickListener(this);
		mCourseChooseLin.setOnClickListener(this);
		SearchImage.setOnClickListener(this);
		searchEditText.addTextChangedListener(SearchTextWatcher);
		mListViewCoach.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getActivity(), CoachInformation.class);
				// arg2 is the clicked position. It indexes mListCoach, the coach adapter's backing
				// list, so the id belongs to the row that was shown.
				intent.putExtra("id", mListCoach.get(arg2).getId());
				startActivity(intent);
			}
		});
		mListViewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getActivity(), CourseInformation.class);
				intent.putExtra("id", mListCourse.get(arg2).getId());
				startActivity(intent);
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	private void ChooseItem(int Item)
	{
		// CleanAll resets all three tabs and hides both lists, so each case only needs to
		// highlight one tab and show one list.
		CleanAll();
		switch (Item)
		{
			case CHOOSECOACH:
				// ClickState 1 or 2 is what onClick, the text watcher and successSearch use to
				// choose between coach and course.
				ClickState = 1;
				mCoachChooceLin.setBackgroundResource(R.drawable.bg_round_blue);
				mCoachChooseTv.setTextColor(getResources().getColor(R.color.white));
				mTextViewShow.setText("教练推荐");
				mListViewCoach.setVisibility(View.VISIBLE);
				// Setting empty text makes the watcher take its empty branch. That branch restores
				// both lists from the snapshots and makes any pending search stale.
				searchEditText.setText("");
				break;

			case CHOOSECOURSE:
				ClickState = 2;
				mCourseChooseLin.setBackgroundResource(R.drawable.bg_round_blue);
				mCourseChooceTv.setTextColor(getResources().getColor(R.color.white));
				mTextViewShow.setText("课程推荐");
				mListViewCourse.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				break;
			// No click listener is registered for the brand tab, and this case leaves every tab in
			// its reset state.
			case CHOOSEBRAND:
				break;
		}

	}

	// 清空所有
	private void CleanAll()
	{
		mCoachChooceLin.setBackgroundResource(R.drawable.bg_round_white);
		mCoachChooseTv.setTextColor(getResources().getColor(R.color.black));
		mBrandChooseLin.setBackgroundResource(R.drawable.bg_round_white);
		mBrandChooseTv.setTextColor(getResources().getColor(R.color.black));
		mCourseChooseLin.setBackgroundResource(R.drawable.bg_round_white);
		mCourseChooceTv.setTextColor(getResources().getColor(R.color.black));
		mListViewCoach.setVisibility(View.GONE);
		mListViewCourse.setVisibility(View.GONE);
	}

	private void InitView()
	{
		// Views are looked up in mView, the freshly inflated layout, because onCreateView has not
		// returned it yet.
		mCoachChooceLin = (LinearLayout) mView.findViewById(R.id.home_search_coach_lin);
		mCourseChooseLin = (LinearLayout) mView.findViewById(R.id.home_search_course_lin);
		mBrandChooseLin = (LinearLayout) mView.findViewById(R.id.home_search_brand_lin);
		mBrandChooseTv = (TextView) mView.findViewById(R.id.home_search_brand);
		mCoachChooseTv = (TextView) mView.findViewById(R.id.home_search_coach);
		mCourseChooceTv = (TextView) mView.findViewById(R.id.home_search_course);

		mTextViewShow = (TextView) mView.findViewById(R.id.home_search_show_tv);
		mListViewCoach = (ListView) mView.findViewById(R.id.home_search_coach_list);
		mListViewCourse = (ListView) mView.findViewById(R.id.home_search_course_list);
		mListViewBrand = (ListView) mView.findViewById(R.id.home_search_brand_list);
		SearchImage = (ImageView) mView.findViewById(R.id.home_search_ed_img);
		searchEditText = (EditText) mView.findViewById(R.id.home_search_edit);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.home_search_coach_lin:
				ChooseItem(CHOOSECOACH);
				break;

			case R.id.home_search_course_lin:
				ChooseItem(CHOOSECOURSE);
				break;

			case R.id.home_search_ed_img:
				// The icon searches in the active tab: ClickState 1 filters by coaches_name and 2
				// by courses_name.
				switch (ClickState)
				{
					case 1:
						mSearchContent = searchEditText.getText().toString();
						// Empty text shows a toast and sends no request.
						if (!TextUtils.isEmpty(mSearchContent))
						{
							// Unlike the text watcher, this path does not clear the map first, so
							// a key left by an earlier search is sent along with this one.
							SearchHashMap.put("coaches_name", mSearchContent);
							mListCoach.clear();
							// The dialog is dismissed by successSearch, or in the task's failure
							// branch.
							myLoadingDialog.ShowLoading();
							RequestSearch(SearchHashMap);
						} else
						{
							MyToast.ShowToast(getActivity(), "不能为空");
						}
						break;
					case 2:
						mSearchContent = searchEditText.getText().toString();
						if (!TextUtils.isEmpty(mSearchContent))
						{
							SearchHashMap.put("courses_name", mSearchContent);
							mListCourse.clear();
							myLoadingDialog.ShowLoading();
							RequestSearch(SearchHashMap);
						} else
						{
							MyToast.ShowToast(getActivity(), "不能为空");
						}
						break;
				}
				break;
		}
	}

	// 访问接口
	private void RequestSearch(final HashMap<String, String> mHashMap)
	{
		// Each call takes the next number and the task keeps its own copy in seq. For example,
		// three keystrokes give seq 1, 2 and 3; if reply 2 arrives after request 3 was sent,
		// mSearchSeq is 3 and reply 2 is dropped.
		final int seq = ++mSearchSeq;
		((HomeFragmentActivity) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "")
		{

			@Override
			public void execute()
			{
				try
				{
					String result = Weltelor.getInstance(getActivity().getApplicationContext()).RequestSearch(mHashMap);
					// The check runs on the executor thread after the network call returns. A
					// stale reply is discarded without touching the lists.
					if (seq == mSearchSeq)
					{
						successSearch(result);
					}
				} catch (WeltelorException e)
				{
					// On failure only the dialog is dismissed. The list keeps the state it had
					// when the request was sent, which may already be cleared.
					myLoadingDialog.DismissLoading();
				}
			}
		});
	}

	private void successSearch(final String requestSearch)
	{
		((HomeFragmentActivity) getActivity()).ui(new Runnable()
		{

			public void run()
			{
				try
				{
					JSONObject jsonObject = new JSONObject(requestSearch);
					// Here data is the array itself, unlike the initial response, where data wraps
					// the courses and coaches arrays.
					if (jsonObject.getInt("code") == 200)
					{
						JSONArray arr = jsonObject.getJSONArray("data");
						// ClickState is read when the reply is applied, so the tab that is active
						// at that moment decides which list is refilled and which name key is
						// read.
						if (ClickState == 1)
						{
							mListCoach.clear();
						} else if (ClickState == 2)
						{
							mListCourse.clear();
						}
						JSONObject temp;
						SearchEntry mSearchEntry;
						String id, name;
						for (int i = 0; i < arr.length(); i++)
						{
							temp = (JSONObject) arr.get(i);
							id = temp.getString("id");
							if (ClickState == 1)
							{
								name = temp.getString("coaches_name").toString();
								mSearchEntry = new SearchEntry(id, name);
								mListCoach.add(mSearchEntry);
							} else if (ClickState == 2)
							{
								// Course results are read from course_name, while the request key
								// is courses_name.
								name = temp.getString("course_name").toString();
								mSearchEntry = new SearchEntry(id, name);
								mListCourse.add(mSearchEntry);
							}
						}
						mSearchAdapterCoach.notifyDataSetChanged();
						mSearchAdapterCourse.notifyDataSetChanged();
					}
					// The dialog is dismissed for any response that parses, whatever its code. A
					// JSONException skips this step.
					myLoadingDialog.DismissLoading();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	// Search监听
	private TextWatcher SearchTextWatcher = new TextWatcher()
	{
		// Every non-empty edit clears the active list and sends a new request. Only the response
		// to the latest request is shown.
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

			if (!s.toString().equals(""))
			{
				// The map is cleared first, so only the current tab's key is sent.
				SearchHashMap.clear();
				switch (ClickState)
				{
					case 1:
						SearchHashMap.put("coaches_name", s.toString());
						mListCoach.clear();
						break;
					case 2:
						SearchHashMap.put("courses_name", s.toString());
						mListCourse.clear();
						break;
				}
				RequestSearch(SearchHashMap);
			} else
			{
				// Raising the counter makes any reply still in flight stale, so a late result
				// cannot overwrite the restored lists.
				mSearchSeq++;
				mListCoach.clear();
				// Both lists are restored, not only the active one.
				mListCoach.addAll(mListInitCoach);
				mListCourse.clear();
				mListCourse.addAll(mListInitCourse);
				mSearchAdapterCoach.notifyDataSetChanged();
				mSearchAdapterCourse.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void afterTextChanged(Editable s)
		{
		}
	};
}
