/*
 * Lets the user rate and comment on a purchased course. The ConSumption record passed in the
 * "user" extra fills the order views and supplies the order number, and the locally stored user
 * supplies the api_key. Tapping submit builds a parameter map from the seek bar score and the
 * text, shows a loading dialog and sends the map on a background task. The reply comes back on the
 * UI thread through SuccessComment or failFilter, and a 200 reply closes the screen with result
 * code 0.
 */
package com.weltelor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.ConSumption;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.MaxLengthWatcher;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.weltelor.views.NumberSeekBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评详情界面
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
	private NumberSeekBar mNumberSeekBar; // 点评MyView
	private TextView mTextViewTitle; // 标题
	private TextView mTextViewCoureName; // 课程名字
	private TextView mTextViewMoney; // 课程价格
	private TextView mTextViewSerialNumber; // 课程订单号
	private TextView mTextViewtime; // 时间
	private LinearLayout mLinearLayoutSumbit; // 提交评论
	private LinearLayout mLinearLayoutBack; // 返回键
	private int mItemWidth;
	private ConSumption mConSumption;
	private String SerialNumber; // 订单号
	private EditText mEditTextComment; // 评论
	private TextView mTextViewEditNumber; // 最大输入字
	private String mNumber;
	private String Coach_id; // 教练ID
	private String Course_id; // 课程ID
	private String User_id; // 用户ID
	private UserEntry mUserEntry;
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private MyLoadingDialog myLoadingDialog;
	private TextView mDianPing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(CommentActivity.this).widthPixels;
		// Both size arguments get a third of the screen width; a 1080-pixel-wide screen gives 360
		// and 360.
		myLoadingDialog = new MyLoadingDialog(CommentActivity.this, "",mItemWidth/3,mItemWidth/3);
		mDianPing.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //获取已有的typeface，并设定为BOLD
		mDianPing.getPaint().setFakeBoldText(true);//在文本内容上增加一个像素宽度的绘制
		// If the extra is missing, the order views keep their layout text and SerialNumber stays
		// null, and that null is later put into the map as orders_no.
		mConSumption = (ConSumption) getIntent().getSerializableExtra("user");
		mTextViewTitle.setText(getResources().getString(R.string.course_comment_title));
		// This is null when no user is stored, and submit then does nothing.
		mUserEntry = UserManager.get(CommentActivity.this).query();
		if(mConSumption != null) {
			mTextViewCoureName.setText(mConSumption.getCourseName());
			mTextViewMoney.setText(mConSumption.getCourseMoney());
			mTextViewSerialNumber.setText(mConSumption.getSerialNumber());
			mTextViewtime.setText(mConSumption.getTime());
			SerialNumber = mConSumption.getSerialNumber();
		}
		mEditTextComment.addTextChangedListener(new MaxLengthWatcher(
				mEditTextComment, mTextViewEditNumber, this));
		RegisterListener();
	}

	/**
	 * 注册监听事件
	 */
	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mLinearLayoutSumbit.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mNumberSeekBar = (NumberSeekBar) findViewById(R.id.comment_item_number_seekbar);
		mDianPing = (TextView) findViewById(R.id.comment_dianping_tv);
		mNumberSeekBar.setTextSize(40);
		mNumberSeekBar.setTextColor(Color.WHITE);
		mNumberSeekBar.setMyPadding(10, 10, 10, 10);
		mNumberSeekBar.setImagePadding(0, 1);
		mNumberSeekBar.setTextPadding(0, 0);
		mTextViewTitle = (TextView) findViewById(R.id.user_title_text);
		mTextViewCoureName = (TextView) findViewById(R.id.comment_item_course_name);
		mTextViewMoney = (TextView) findViewById(R.id.comment_item_money);
		mTextViewSerialNumber = (TextView) findViewById(R.id.comment_item_serial_number);
		mTextViewtime = (TextView) findViewById(R.id.comment_item_time);
		mLinearLayoutSumbit = (LinearLayout) findViewById(R.id.comment_item_submit_lin);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.user_title_back_lin);
		mEditTextComment = (EditText) findViewById(R.id.comment_item_edit);
		mTextViewEditNumber = (TextView) findViewById(R.id.comment_item_edit_number_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_item_submit_lin: // 提交评论
			// Progress is scaled by 0.1, turned into text and cut to three characters: progress 45
			// gives 4.5, which becomes "4.5", and progress 0 gives "0.0".
			mNumber = ((float) mNumberSeekBar.getProgress()) * 0.1 + "";
			mNumber = mNumber.substring(0, 3);
			// An empty comment or a missing stored user makes submit do nothing, with no message.
			if (!mEditTextComment.getText().toString().equals("")) {
				if(mUserEntry != null) {
					// The same map field is reused on every tap, so each submit overwrites the
					// four keys.
					mHashMap.put("orders_no", SerialNumber);
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("content", mEditTextComment.getText().toString());
					mHashMap.put("score", mNumber);
					RequesetComment(mHashMap);
				}
			}
			break;
		case R.id.user_title_back_lin: // 返回键
			finish();
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void RequesetComment(final HashMap<String, String> mHashMap) {
		// The dialog is shown before the task starts and is dismissed by SuccessComment for a
		// non-empty response or by failFilter.
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					SuccessComment(Weltelor.getInstance(getApplicationContext())
							.RequestCourseComment(mHashMap));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});

	}

	/**
	 * 成功回调
	 */
	private void SuccessComment(final String response) {
		ui(new Runnable() {

			@Override
			public void run() {
				// For an empty response nothing in this block runs, including the dialog dismissal
				// at its end.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Code 200 sets result code 0 for the caller and closes the screen; any
						// other code toasts the server's "message" and the screen stays open.
						if(jsonObject.getInt("code") == 200) {
							jsonObject.getString("data");
							setResult(0, new Intent());
							finish();
						}else {
							MyToast.ShowToast(getApplicationContext(), jsonObject.getString("message").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs after both branches and after a JSON error, so the dialog closes
					// in each of those cases.
					myLoadingDialog.DismissLoading();
				}
			}
		});
	}

	/**
	 * 失败返回
	 * @param result
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Only the loading dialog is dismissed; the Result's message is not shown to the
				// user.
				myLoadingDialog.DismissLoading();
			}
		});

	}

	@Override
	public void contentView() {
		
	}
}
