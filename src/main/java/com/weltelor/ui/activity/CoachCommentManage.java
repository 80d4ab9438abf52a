/*
 * Lets a coach read the comments on one course, whose id comes from the "course_id" intent extra,
 * and reply to them. InitData loads the stored user's api_key and requests page 1 with mHashMap.
 * Refresh, load-more and a click on the no-data view reuse that map with a new "page" value and
 * ListViewState. HandleData merges each page into mListHas and fills the course name and comment
 * count header. Tapping reply on an adapter item stores its comment id in CommentId and opens the
 * input panel. The post button sends that id with the typed text, and a response code of 200
 * closes the panel and reloads page 1.
 */
package com.weltelor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.CoachCommetManageAdapter;
import com.weltelor.adapter.CoachCommetManageAdapter.SetCoachCommentClick;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachCommentManageCommentEntry;
import com.weltelor.entry.RequestCoachCommentManage;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.AutoListView.OnLoadListener;
import com.weltelor.views.AutoListView.OnRefreshListener;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachCommentManage extends BaseActivity implements OnClickListener, OnRefreshListener, OnLoadListener {

	// 评论列表
	private List<CoachCommentManageCommentEntry> mListHas = new ArrayList<CoachCommentManageCommentEntry>();
	// 请求的评论列表
	private List<CoachCommentManageCommentEntry> mRequestListHas = new ArrayList<CoachCommentManageCommentEntry>();
	// HashMap
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	// 用于判断刷新加载
	private int ListViewState;
	// 数据请求页码
	private int mNumber = 1;
	//软键盘管理类
	private InputMethodManager imm;  
	//评论的ID
	private int CommentId;
	//课程Id
	private int CourseId;
	//评论内容
	private String mCommentContent;

	// view
	private AutoListView mAutoListView;
	private TextView mTextViewCourseName;
	private TextView mTextViewNumber;
	private LinearLayout mLinearLayoutClear;
	private EditText mEditText;
	private Button mButtonPost;
	private LinearLayout mLinearLayoutNoData;
	private ImageView mImageViewBack;
	private RelativeLayout mRelativeLayout;
	//有数据时的布局
	private LinearLayout mLinearLayoutDataLin;
	// Adapter
	private CoachCommetManageAdapter mCommetManageAdapter;

	// entry
	private UserEntry mUserEntry;
	// 回复HashMap
	private HashMap<String, String> mHashMapPost = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_comment_manage);
		//沉浸式
		ValidityUtils.initSystemBar(this);
		//初始化控件
		InitView();
		//adapter
		mCommetManageAdapter = new CoachCommetManageAdapter(mListHas, this);
		mAutoListView.setAdapter(mCommetManageAdapter);
		// Used both to bring up the keyboard on reply and to hide it in CloseKey.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//初始化
		InitData();
		//监听器
		RegisterListener();
	}

	// 初始化控件
	private void InitView() {
		mAutoListView = (AutoListView) findViewById(R.id.activity_coach_comment_manage_listview);
		mTextViewCourseName = (TextView) findViewById(R.id.activity_coach_comment_manage_course_name);
		mTextViewNumber = (TextView) findViewById(R.id.activity_coach_comment_manage_course_number);
		mLinearLayoutClear = (LinearLayout) findViewById(R.id.activity_coach_comment_manage_clear_edit);
		mEditText = (EditText) findViewById(R.id.activity_coach_comment_manage_edit);
		mButtonPost = (Button) findViewById(R.id.activity_coach_comment_manage_post);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_coach_comment_manage_comment_rl);
		mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
		mImageViewBack = (ImageView) findViewById(R.id.activity_coach_comment_manage_back);
		mLinearLayoutDataLin = (LinearLayout) findViewById(R.id.activity_coach_comment_manage_data_lin);
	}

	// 初始化数据
	private void InitData() {
		CourseId = getIntent().getIntExtra("course_id", 0);
		if (NetWorkUtils.checkNetworkConnection(this)) {
			// Without a stored user nothing is requested and no visibility is changed; mUserEntry
			// stays null, so a later post is skipped too.
			mUserEntry = UserManager.get(this).query();
			if (mUserEntry != null) {
				mHashMap.put("api_key", mUserEntry.getApi_key());
				mHashMap.put("page", mNumber + "");
				mAutoListView.setVisibility(View.VISIBLE);
				mLinearLayoutDataLin.setVisibility(View.VISIBLE);
				mLinearLayoutNoData.setVisibility(View.GONE);
				InitRequestData(CourseId+"", mHashMap);
			}
		} else {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			mLinearLayoutDataLin.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	// 监听器
	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mButtonPost.setOnClickListener(this);
		//adapter项目回复点击
		mCommetManageAdapter.SetCommentClick(new SetCoachCommentClick() {
			
			@Override
			public void Click(int commentId) {
				//保存当前回复的评论ID
				CommentId = commentId;
				//软键盘弹出
				mRelativeLayout.setVisibility(View.VISIBLE);
				// Focus and clear the edit box, so each reply starts empty and goes with the
				// comment just tapped.
				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
				mEditText.setText("");
				// If the hide call returns false, toggleSoftInput is called as well; the log text
				// records which branch ran.
				if(imm.hideSoftInputFromWindow(mRelativeLayout.getWindowToken(), 0)) {  
					Log.i("weltelor", "软键盘已弹出");  
				} else {  
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					Log.i("weltelor", "软键盘未弹出");  
				} 
			}
		});
		//关闭软键盘
		mLinearLayoutClear.setOnClickListener(this);
		//没有数据之后的ClickLisener
		mLinearLayoutNoData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, show only the no-data view; otherwise reload from page 1 as a
				// refresh.
				if (!NetWorkUtils.checkNetworkConnection(CoachCommentManage.this)) {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
					mLinearLayoutDataLin.setVisibility(View.GONE);
					MyToast.ShowToast(CoachCommentManage.this, "请连接网络");
					return;
				}
				ListViewState = 0;
				mNumber = 1;
				mHashMap.put("page", mNumber+"");
				InitRequestData(CourseId+"", mHashMap);
			}
		});
	}

	// 请求数据
	private void InitRequestData(final String CourseId, final HashMap<String, String> mMap) {
		// No loading dialog is used here; SuccessData and failFilter put their view work into
		// Runnables passed to ui.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@SuppressLint("ShowToast")
			@Override
			public void execute() {
				try {
					RequestCoachCommentManage requestCoachPersonalCenter = Weltelor.getInstance(
							CoachCommentManage.this).RequestCoachCommentOrderList(CourseId, mMap);
					SuccessData(requestCoachPersonalCenter);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	// 请求成功
	private void SuccessData(final RequestCoachCommentManage requestCoachPersonalCenter) {
		ui(new Runnable() {

			@Override
			public void run() {
				// A null data field shows the no-data view and hides both the list and the data
				// layout.
				if (requestCoachPersonalCenter.getData() != null) {
					HandleData(requestCoachPersonalCenter);
				} else {
					mLinearLayoutNoData.setVisibility(View.VISIBLE);
					mAutoListView.setVisibility(View.GONE);
					mLinearLayoutDataLin.setVisibility(View.GONE);
				}

			}
		});
	}

	// 处理数据
	private void HandleData(final RequestCoachCommentManage getCourses) {
		mRequestListHas.clear();

		// The header fields are set again from every response, including load-more pages.
		mRequestListHas = getCourses.getData().getComment();
		
		mTextViewCourseName.setText(getCourses.getData().getCourse_name());
		mTextViewNumber.setText(getCourses.getData().getComment_count()+"");

		// Refresh (0) replaces mListHas and load (1) appends, e.g. 10 shown plus a page of 5 gives
		// 15. An empty page keeps the current list and shows the no-data view only when nothing
		// was loaded before.
		if (mRequestListHas.size() > 0 && mRequestListHas != null) {
			switch (ListViewState) {
			case 0:
				mAutoListView.onRefreshComplete();
				mListHas.clear();
				mListHas.addAll(mRequestListHas);
				break;
			case 1:
				mAutoListView.onLoadComplete();
				mListHas.addAll(mRequestListHas);
				break;
			}
			// Shows the list again in case an earlier error or empty result had hidden it.
			mAutoListView.setVisibility(View.VISIBLE);
			mLinearLayoutDataLin.setVisibility(View.VISIBLE);
		} else {
			if (mListHas.size() <= 0 || mListHas == null) {
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				mLinearLayoutDataLin.setVisibility(View.GONE);
			}
		}

		mAutoListView.setResultSize(mRequestListHas.size());

		// Fewer than 10 comments in total, e.g. a first page of 4, marks the list as fully loaded;
		// the accumulated list is checked, not the latest page.
		if (mListHas != null && mListHas.size() < 10) {
			mAutoListView.SetLoadFull();
		}

		mCommetManageAdapter.notifyDataSetChanged();
	}

	// 请求失败
	private void failFilter(Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Both list and reply failures end here, so a failed reply post also hides the
				// list and shows the no-data view.
				mLinearLayoutNoData.setVisibility(View.VISIBLE);
				mAutoListView.setVisibility(View.GONE);
				mLinearLayoutDataLin.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_coach_comment_manage_back:
			finish();
			break;
		case R.id.activity_coach_comment_manage_clear_edit:
			CloseKey();
			break;
		case R.id.activity_coach_comment_manage_post:
			// Empty text is rejected with a toast; posting also needs a stored user to supply the
			// api_key.
			mCommentContent = mEditText.getText().toString();
			if (TextUtils.isEmpty(mCommentContent)) {
				MyToast.ShowToast(this, "回复不能为空!");
				return;
			}
			if (mUserEntry != null) {
				mHashMapPost.put("api_key", mUserEntry.getApi_key());
				mHashMapPost.put("content", mCommentContent);
				mHashMapPost.put("comment_id", CommentId + "");
				PostComment(mHashMapPost);
			}
			break;
		default:
			break;
		}
	}

	// 关闭键盘
	private void CloseKey() {
		// Both branches hide the reply panel; only when the hide call returns false is the
		// keyboard toggled as well.
		if (imm.hideSoftInputFromWindow(mRelativeLayout.getWindowToken(), 0)) {
			mRelativeLayout.setVisibility(View.GONE);
			Log.i("weltelor", "软键盘已弹出");
		} else {
			mRelativeLayout.setVisibility(View.GONE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			Log.i("weltelor", "软键盘未弹出");
		}
	}

	// 发布评论
	private void PostComment(final HashMap<String, String> mHashMapPostComment) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@SuppressLint("ShowToast")
			@Override
			public void execute() {
				try {
					String requestPostCoachComment = Weltelor
							.getInstance(CoachCommentManage.this)
							.RequestPostCoachComment(mHashMapPostComment);
					SuccessPostCommet(requestPostCoachComment);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	// 回调评论结果
	private void SuccessPostCommet(final String requestPostCoachComment) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty response does nothing; a body that is not valid JSON or has no int
				// "code" only prints the stack trace.
				if (!TextUtils.isEmpty(requestPostCoachComment)) {
					try {
						JSONObject jsonObject = new JSONObject(requestPostCoachComment);
						if (200 == jsonObject.getInt("code")) {
							MyToast.ShowToast(CoachCommentManage.this, "回复成功!");
							// After a successful reply, reload page 1 as a refresh, so the list
							// shown is replaced by the server's current one.
							ListViewState = 0;
							mNumber = 1;
							mHashMap.put("page", mNumber+"");
							CloseKey();
							InitRequestData(CourseId+"", mHashMap);
						} else {
							MyToast.ShowToast(CoachCommentManage.this, "回复失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		if (!NetWorkUtils.checkNetworkConnection(CoachCommentManage.this)) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			mLinearLayoutDataLin.setVisibility(View.GONE);
			MyToast.ShowToast(CoachCommentManage.this, "请连接网络");
			return;
		}
		ListViewState = 0;
		// A refresh always restarts from page 1.
		mNumber = 1;
		mHashMap.put("page", mNumber+"");
		InitRequestData(CourseId+"", mHashMap);
	}

	@Override
	public void onLoad() {
		if (!NetWorkUtils.checkNetworkConnection(CoachCommentManage.this)) {
			mLinearLayoutNoData.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			mLinearLayoutDataLin.setVisibility(View.GONE);
			MyToast.ShowToast(CoachCommentManage.this, "请连接网络");
			return;
		}
		ListViewState = 1;
		// Next page number, e.g. after page 3 this sends "page"="4"; the offline check above
		// returns before the number changes.
		mNumber++;
		mHashMap.put("page", mNumber+"");
		InitRequestData(CourseId+"", mHashMap);
	}
}
