/*
 * Lets a user rate and review a course order. InitData reads the serialized "comment" order from
 * the intent and the stored user, fills the order summary, and keeps the order's out_trade_no for
 * the request. Submitting reads the text and star rating and sends them with api_key and orders_no
 * from an executeRequest task. successData then shows the outcome inside ui(...) and closes the
 * screen on success.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.MaxLengthWatcher;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评价Activity
 * 
 */
public class CourseCommentActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mImageViewBack;
	private RatingBar mRatingBar; //星级评价
	private TextView mTextViewCourseName,mTextViewMoney;//课程名称,价格
	private TextView mTextViewOrderNumber,mTextViewTime;//订单号，课时
	private TextView mTextViewEditNumber;//输入字数限制
	private EditText mEditText;
	private LinearLayout mLinearLayoutSubmit;
	/**
	 * Review text, read at submit time, and the order number taken from the intent entry, which is
	 * sent as orders_no.
	 */
	private String mStringContent,mNumber;
	private float mFloatNumber;
	private UserOrderDaiCourseEntry mCourseEntry;
	/**
	 * Stored user; when it is null, submitting non-empty text sends nothing and shows no message.
	 */
	private UserEntry mUserEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		ValidityUtils.initSystemBar(this);
		/***初始控件*/
		InitView();
		
		/**初始ratingbar**/
		mRatingBar.setRating(5);
		/**初始data**/
		InitData();
		
		/***输入字数显示，注册监听*/
		mEditText.addTextChangedListener(new MaxLengthWatcher(mEditText,mTextViewEditNumber, this));
		/***注册监听*/
		RegisterListener();
	}
	
	private void RegisterListener() {
		mImageViewBack.setOnClickListener(this);
		mLinearLayoutSubmit.setOnClickListener(this);
	}

	/**
	 * The order arrives as a Serializable extra under "comment". Without it the summary views keep
	 * their layout values and mNumber stays null.
	 */
	private void InitData() {
		/**获取当前课程信息**/
		mCourseEntry = (UserOrderDaiCourseEntry) getIntent().getSerializableExtra("comment");
		mUserEntry = UserManager.get(this).query();
		if (mCourseEntry != null) {
			/**显示数据**/
			mTextViewCourseName.setText(mCourseEntry.getCourses_name());
			mTextViewMoney.setText(mCourseEntry.getPrice());
			mTextViewOrderNumber.setText(mCourseEntry.getOut_trade_no());
			mNumber = mCourseEntry.getOut_trade_no();
			mTextViewTime.setText(mCourseEntry.getClass_number());
		}
	}
	
	
	private void InitView() {
		//返回键
		mImageViewBack = (ImageView) findViewById(R.id.activity_course_name_back);
		
		/**显示课程信息**/
		//课程名称
		mTextViewCourseName = (TextView) findViewById(R.id.comment_item_course_name);
		//金钱
		mTextViewMoney = (TextView) findViewById(R.id.comment_item_money);
		//订单号
		mTextViewOrderNumber = (TextView) findViewById(R.id.comment_item_serial_number);
		//课时
		mTextViewTime = (TextView) findViewById(R.id.comment_item_time);
		
		/**评论部分**/
		//星级评论
		mRatingBar = (RatingBar) findViewById(R.id.comment_item_ratingbar);
		//输入字数显示
		mTextViewEditNumber = (TextView) findViewById(R.id.comment_item_edit_number_tv);
		//输入框
		mEditText = (EditText) findViewById(R.id.comment_item_edit);
		
		/**提交评论**/
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.comment_item_submit_lin);
	}

	@Override
	public void contentView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_name_back://回退
			finish();
			break;
		case R.id.comment_item_submit_lin:
			mStringContent = mEditText.getText().toString();
			// The bar is set to 5 in onCreate, so an untouched rating sends 5.
			mFloatNumber = mRatingBar.getRating();
			// Empty text stops the submit with a toast; a rating alone is not enough.
			if (!TextUtils.isEmpty(mStringContent)) {
				/**提交评论**/
				if (mUserEntry != null) {
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("orders_no", mNumber);
					mHashMap.put("content", mStringContent);
					// The rating is sent as float text, e.g. 4.5 as "4.5" and 5 as "5.0".
					mHashMap.put("score", new StringBuilder(
							String.valueOf(mFloatNumber)).toString());
					RequestComment(mHashMap);
				}
			}else{
				MyToast.ShowToast(CourseCommentActivity.this, "评论不能为空!");
			}
			break;
		}
	}
	
	private void RequestComment(final HashMap<String, String> mHashMap) {
		// The task body makes the blocking server call, and the response goes to successData,
		// which touches views only inside ui(...).
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					String requestCourseComment = Weltelor.getInstance(
							getApplicationContext())
							.RequestCourseComment(mHashMap);
					successData(requestCourseComment);
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}

			}
		});
	}
	
	private void successData(final String requestCourseComment) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty response shows the failure toast, while a body that is not JSON is only
				// logged and shows no toast.
				if (!TextUtils.isEmpty(requestCourseComment)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestCourseComment);
						// Only code 200 closes the screen; other codes keep the written review in
						// place for another try.
						if (200 ==mJsonObject.getInt("code")) {
							MyToast.ShowToast(CourseCommentActivity.this, "评论成功!");
							CourseCommentActivity.this.finish();
						}else{
							MyToast.ShowToast(CourseCommentActivity.this, "评论失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					MyToast.ShowToast(CourseCommentActivity.this, "评论失败!");
				}

			}
		});
	}
	
	private void failFilter(Result result) {
		ui(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
