/*
 * Shows one circle topic with its paged comment list, lets the user reply to a comment or open a
 * screen to post in the topic, and reloads the list after either. Topic requests run through
 * executeRequest tasks and their results are applied inside ui(...) runnables. The first non-null
 * response also builds the list header with the topic's title, author, date, text and images.
 * Refresh and load-more share the page counter mNumber, the "page" entry in mHashMap and the
 * ListViewState flag, which HandleData reads to decide whether a page replaces or extends the
 * shown comments.
 */
package com.weltelor.ui.activity.SportCircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.CircleInTopicDetalsAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CircleInTopEntry;
import com.weltelor.entry.CircleInTopicCommentEntry;
import com.weltelor.entry.CircleInTopicImageEntry;
import com.weltelor.entry.RequestCircleInTopEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.SportTopic.CreateSpeakActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCircleCommentDetalsActivity extends BaseActivity implements View.OnClickListener,AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private AutoListView mAutoListView;
	private ImageView mImageViewBack;
	/**
	 * Backing list handed to the adapter in onCreate; it is only cleared and refilled in place, so
	 * the adapter keeps seeing the same object.
	 */
	private List<CircleInTopicCommentEntry> mList = new ArrayList<CircleInTopicCommentEntry>();
	/**
	 * Holds the most recent page of comments; HandleData points it at each new response list.
	 */
	private List<CircleInTopicCommentEntry> mListRequest = new ArrayList<CircleInTopicCommentEntry>();
	private CircleInTopicDetalsAdapter mCircleInTopicDetalsAdapter;
	/** 0 = 刷新, 1 = 加载更多 **/
	private int ListViewState;
	private InputMethodManager imm;

	/**
	 * 评论列表头部主要内容
	 **/
	private TextView mTextViewTitle, mTextViewName, mTextViewContent, mTextViewDate;
	/** 发帖人头像 **/
	private CircularImage mCircularImage;
	/** 数据解析 **/
	private CircleInTopEntry mCircleInTopEntry;
	/** 评论框 **/
	private RelativeLayout mRelativeLayoutSpeak;
	/** 发帖人图片 **/
	private List<CircleInTopicImageEntry> TopicImage;
	/** 显示图片内容 **/
	private GridView mGridViewImage;
	/** 参与标志 **/
	private LinearLayout mLinearLayoutSpeak;
	/** 参与去输入框 **/
	private EditText mEditTextSpeak;
	/** 参与按钮点击事件 **/
	private Button mButtonSpeakPost;
	/** topic的ID **/
	private String TopicId;
	/**
	 * Shared request parameters for topic loads; only the "page" key is written, and it always
	 * mirrors mNumber, which starts at 1.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private int mNumber = 1;
	private UserEntry mUserEntry;
	private LinearLayout mLinearLayoutClearEdit;
	private String mStringSpeak;
	/** 被回复评论的ID **/
	private String ReplyId;
	/**
	 * Guards header creation so addHeaderView runs once; it turns false only after a response with
	 * non-null topic data.
	 */
	private boolean IsFisrt = true;
	/**
	 * Request code for CreateSpeakActivity, kept apart from request code 1, which is used for the
	 * login screen.
	 */
	private static final int SPEAKRESLUS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_circle_comment_details_content);
		ValidityUtils.initSystemBar(this);
		InitView();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The adapter must exist before RegisterLisenter, which registers the speak callback on
		// it, and before any response reaches HandleData, which notifies it.
		mCircleInTopicDetalsAdapter = new CircleInTopicDetalsAdapter(mList, this);
		mAutoListView.setAdapter(mCircleInTopicDetalsAdapter);
		InitData();
		RegisterLisenter();
	}

	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(this);
		mButtonSpeakPost.setOnClickListener(this);
		mLinearLayoutClearEdit.setOnClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mCircleInTopicDetalsAdapter.SetOnSpeakClick(new CircleInTopicDetalsAdapter.OnSpeakClick() {
			@Override
			public void SpeakClick(String mReplyId) {
				ReplyId = mReplyId;
				mRelativeLayoutSpeak.setVisibility(View.VISIBLE);
				mEditTextSpeak.setFocusable(true);
				mEditTextSpeak.setFocusableInTouchMode(true);
				mEditTextSpeak.requestFocus();
				mEditTextSpeak.setText("");
				// hideSoftInputFromWindow returns false when there was no keyboard to hide; in
				// that case the keyboard is toggled, which opens it for the reply box.
				if (!imm.hideSoftInputFromWindow(mRelativeLayoutSpeak.getWindowToken(), 0)) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	private void InitView() {
		mAutoListView = (AutoListView) findViewById(R.id.activity_hot_circle_comment_details_content_comment_listview);
		mImageViewBack = (ImageView) findViewById(R.id.activity_hot_circle_comment_details_content_back);
		mRelativeLayoutSpeak = (RelativeLayout) findViewById(R.id.activity_hot_circle_comment_details_content_comment_clear_rl);
		mEditTextSpeak = (EditText) findViewById(R.id.activity_hot_circle_comment_details_content_comment_edit);
		mButtonSpeakPost = (Button) findViewById(R.id.activity_hot_circle_comment_details_content_comment_post);
		mLinearLayoutClearEdit = (LinearLayout) findViewById(R.id.activity_hot_circle_comment_details_content_comment_clear_edit);
	}

	/**
	 * When the intent has no "topicid", no request is sent and the list stays empty; the page 1
	 * request is made otherwise.
	 */
	private void InitData() {
		mUserEntry = UserManager.get(this).query();
		TopicId = getIntent().getStringExtra("topicid");
		if (!TextUtils.isEmpty(TopicId)) {
			mHashMap.put("page", mNumber + "");
			PostInitDate(mHashMap);
		}
	}

	/**
	 * On success the parsed topic goes to successData. On a WeltelorException the UI is reset
	 * according to ListViewState and the exception's message is shown, with a connect-to-network
	 * prompt when that message is empty.
	 */
	private void PostInitDate(final HashMap<String, String> mPostHashMap) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successData(Weltelor.getInstance(getApplicationContext()).RequestCircleInTopic(TopicId, mPostHashMap));
				} catch (WeltelorException e) {
					final String mMessage = e.getMsg(getApplicationContext());
					ui(new Runnable() {
						@Override
						public void run() {
							if (1 == ListViewState) {
								mAutoListView.onLoadComplete();
								// The rollback stops at 1. For example, a failed load of page 3
								// sets mNumber back to 2 and writes "2" into the page parameter.
								if (mNumber > 1) {
									mNumber = mNumber - 1;
									mHashMap.put("page", mNumber + "");
								}
							} else {
								mAutoListView.onRefreshComplete();
							}
							MyToast.ShowToast(HotCircleCommentDetalsActivity.this, TextUtils.isEmpty(mMessage) ? "请连接网络" : mMessage);
						}
					});
				}
			}
		});
	}

	/**
	 * A response whose getData() is null changes nothing, and no refresh or load indicator is
	 * completed for it.
	 */
	private void successData(final RequestCircleInTopEntry requestCircleDetailsEntry) {
		ui(new Runnable() {
			@Override
			public void run() {
				mCircleInTopEntry = requestCircleDetailsEntry.getData();
				if (null != mCircleInTopEntry) {
					if (IsFisrt) {
						View mView = LayoutInflater.from(HotCircleCommentDetalsActivity.this).inflate(R.layout.item_comment_list_hande, null);
						mTextViewTitle = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_topic_name);
						mTextViewName = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_promoter_name);
						mTextViewContent = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_tv);
						mTextViewDate = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_date);
						mCircularImage = (CircularImage) mView.findViewById(R.id.activity_hot_circle_comment_details_content_topic_pirtrue);
						mGridViewImage = (GridView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_gridview);
						mLinearLayoutSpeak = (LinearLayout) mView.findViewById(R.id.activity_hot_circle_comment_details_content_publish);
						mTextViewTitle.setText(mCircleInTopEntry.getItem_title());
						mTextViewName.setText(mCircleInTopEntry.getUsername());
						mTextViewDate.setText(mCircleInTopEntry.getCreated_at());
						mTextViewContent.setText(mCircleInTopEntry.getItem_content());
						ImageLoader.getInstance().displayImage(mCircleInTopEntry.getAvatar_url(), mCircularImage, ImageManager.OPTIONS);
						TopicImage = mCircleInTopEntry.getItem_img();
						// The image grid gets an adapter only when the topic has at least one
						// image; otherwise it is left without one.
						if (null != TopicImage && TopicImage.size() > 0) {
							GridAdapter mGridAdapter = new GridAdapter(TopicImage, HotCircleCommentDetalsActivity.this);
							mGridViewImage.setAdapter(mGridAdapter);
						}
						mAutoListView.addHeaderView(mView);
						mLinearLayoutSpeak.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (SharedPreferencesUtil.LoadLoginState(HotCircleCommentDetalsActivity.this)) {
									if (!TextUtils.isEmpty(TopicId)) {
										Intent mIntent = new Intent(HotCircleCommentDetalsActivity.this, CreateSpeakActivity.class);
										mIntent.putExtra("status", 1);
										mIntent.putExtra("TopicId", TopicId);
										startActivityForResult(mIntent, SPEAKRESLUS);
									}
								} else {
									Intent mIntentLog = new Intent(HotCircleCommentDetalsActivity.this, LoginActivity.class);
									startActivityForResult(mIntentLog, 1);
								}
							}
						});
						IsFisrt = false;
					}
					HandleData(mCircleInTopEntry.getItem_comment());
				}
			}
		});

	}

	/**
	 * A non-empty page replaces the list on refresh (state 0) or is appended on load-more (state
	 * 1). For example, 10 shown comments plus a loaded page of 4 gives 14. An empty or null page
	 * only completes the refresh indicator, and only when nothing is shown yet.
	 */
	private void HandleData(List<CircleInTopicCommentEntry> getCourses) {
		if (null != mListRequest) {
			mListRequest.clear();
		}
		mListRequest = getCourses;
		if (null != mListRequest && mListRequest.size() > 0) {
			switch (ListViewState) {
				case 0:
					mAutoListView.onRefreshComplete();
					mList.clear();
					mList.addAll(mListRequest);
					break;
				case 1:
					mAutoListView.onLoadComplete();
					mList.addAll(mListRequest);
					break;
			}
		} else {
			if (null == mList || mList.size() <= 0) {
				mAutoListView.onRefreshComplete();
			}
		}
		// The list view is told how many items this page returned, with 0 for a null page.
		mAutoListView.setResultSize(null == mListRequest ? 0 : mListRequest.size());
		// The check uses the total shown, not the page size. A first page of 6 comments leaves 6
		// items, so the list is marked full and offers no further loading.
		if (null != mList && mList.size() < 10) {
			mAutoListView.SetLoadFull();
		}
		mCircleInTopicDetalsAdapter.notifyDataSetChanged();
	}

	@Override
	public void contentView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_hot_circle_comment_details_content_back:
				finish();
				break;
			case R.id.activity_hot_circle_comment_details_content_comment_clear_edit:
				CloseKey();
				break;
			// The reply goes to the comment last chosen through SpeakClick, using the API key of
			// the user read in InitData or re-read after login.
			case R.id.activity_hot_circle_comment_details_content_comment_post:
				mStringSpeak = mEditTextSpeak.getText().toString();
				if (SharedPreferencesUtil.LoadLoginState(this)) {
					if (!TextUtils.isEmpty(mStringSpeak)) {
						HashMap<String, String> mHashMapReply = new HashMap<String, String>();
						mHashMapReply.put("comment_id", ReplyId);
						mHashMapReply.put("comment_content", mStringSpeak);
						mHashMapReply.put("api_key", mUserEntry.getApi_key());
						PostReplyData(mHashMapReply);
					} else {
						MyToast.ShowToast(this, "请输入回复内容");
					}
				} else {
					Intent mIntentLog = new Intent(HotCircleCommentDetalsActivity.this, LoginActivity.class);
					startActivityForResult(mIntentLog, 1);
				}
				break;
		}
	}

	/**
	 * The raw response string is passed to successReplyData. A WeltelorException ends the task
	 * without any UI change.
	 */
	private void PostReplyData(final HashMap<String, String> mHashMapReply) {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					successReplyData(Weltelor.getInstance(getApplicationContext()).RequestPostTopicReplyData(mHashMapReply));
				} catch (WeltelorException e) {
				}
			}
		});
	}

	/**
	 * An empty response is ignored and JSON parse errors are only printed. A non-200 code shows
	 * the server's message and leaves the list and the reply box as they are.
	 */
	private void successReplyData(final String response) {
		ui(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject mJsonObject = new JSONObject(response);
						if (200 == mJsonObject.getInt("code")) {
							MyToast.ShowToast(HotCircleCommentDetalsActivity.this, mJsonObject.getString("message"));
							// After a reply, the list goes back to page 1 so the new reply
							// appears. ListViewState is reset so the page-1 result replaces what
							// is already shown.
							ListViewState = 0;
							mNumber = 1;
							mHashMap.put("page", mNumber + "");
							CloseKey();
							PostInitDate(mHashMap);
						} else {
							MyToast.ShowToast(HotCircleCommentDetalsActivity.this, mJsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The reply box is hidden in both branches. When the hide call finds no keyboard, the keyboard
	 * is toggled as well.
	 */
	private void CloseKey() {
		if (imm.hideSoftInputFromWindow(mRelativeLayoutSpeak.getWindowToken(), 0)) {
			mRelativeLayoutSpeak.setVisibility(View.GONE);
		} else {
			mRelativeLayoutSpeak.setVisibility(View.GONE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.checkNetworkConnection(HotCircleCommentDetalsActivity.this)) {
			// A refresh always restarts from page 1 in replace mode, so the previous load-more
			// position is dropped.
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			PostInitDate(mHashMap);
		} else {
			// When offline, the refresh indicator is completed and the list stays as it is.
			mAutoListView.onRefreshComplete();
			MyToast.ShowToast(HotCircleCommentDetalsActivity.this, "请连接网络");
		}
	}

	@Override
	public void onLoad() {
		// ListViewState is set before the network check, so the load state also holds when the
		// device is offline.
		ListViewState = 1;
		if (NetWorkUtils.checkNetworkConnection(HotCircleCommentDetalsActivity.this)) {
			ListViewState = 1;
			// The page is advanced before the request. A failed request in PostInitDate rolls the
			// counter back, so the next load asks for the same page again.
			mNumber = mNumber + 1;
			mHashMap.put("page", mNumber + "");
			PostInitDate(mHashMap);
		} else {
			mAutoListView.onLoadComplete();
			MyToast.ShowToast(HotCircleCommentDetalsActivity.this, "请连接网络");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; other keys go to the default handling. Back first closes
		// an open reply box and only finishes the activity when the box is already hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mRelativeLayoutSpeak.getVisibility() == View.VISIBLE) {
				mRelativeLayoutSpeak.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the login screen returns, the stored user is read again so replies use its API
		// key. After CreateSpeakActivity returns, page 1 is reloaded whatever the result code.
		if (requestCode == 1) {
			mUserEntry = UserManager.get(HotCircleCommentDetalsActivity.this).query();
		} else if (SPEAKRESLUS == requestCode) {
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page", mNumber + "");
			PostInitDate(mHashMap);
		}
	}

	/**
	 * Fills the header grid with the topic's images. It keeps the list it was given and shows one
	 * image per entry.
	 */
	private class GridAdapter extends BaseAdapter {
		private Context mContext;
		private List<CircleInTopicImageEntry> mListGrid;

		public GridAdapter(List<CircleInTopicImageEntry> mList, Context mContext) {
			this.mListGrid = mList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mListGrid.size();
		}

		@Override
		public Object getItem(int position) {
			return mListGrid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the Hodle tag, so each row's view is inflated and looked up only
		 * once, and every call reloads the image for the given position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodle mHodle;
			if (convertView == null) {
				mHodle = new Hodle();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
				mHodle.mImageView = (ImageView) convertView.findViewById(R.id.item_image_view);
				convertView.setTag(mHodle);
			} else {
				mHodle = (Hodle) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(mListGrid.get(position).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
			return convertView;
		}

		private class Hodle {
			ImageView mImageView;
		}
	}
}
