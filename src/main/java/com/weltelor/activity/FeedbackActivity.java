/*
 * Collects free-text feedback from the signed-in user and posts it to the server. onCreate binds
 * the views, sizes the loading dialog, loads the stored user and attaches a watcher that caps
 * input at 300 characters and shows how many remain. Pressing submit sends the text with the
 * user's api_key through a background task. The reply comes back on the UI thread through
 * SuccessAccent or failFilter, and each of them dismisses the loading dialog.
 */
package com.weltelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见收藏
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditText;						//收藏内容
	private TextView mTextView; 					//字数统计
	private LinearLayout mLinearLayoutBack; 		//返回
	private Button mSubmit;							//提交
	private MyLoadingDialog myLoadingDialog;     	//弹出框
	private UserEntry mUserEntry;					//用户信息
	/**
	 * Screen width in pixels; the loading dialog is a square a third of it wide, e.g. 1080 gives
	 * 360 by 360.
	 */
	private int mItemWidth;							//手机宽度
	@Override
	public void contentView() {		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_app);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;	
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth/3,mItemWidth/3);
		// May be null; in that case submit neither sends a request nor shows a message.
		mUserEntry = UserManager.get(this).query();
		mEditText.addTextChangedListener(new MaxLengthWatcher(mEditText,mTextView,this));
		RegisterListener();
	}
	private void InitView()
	{
		mEditText=(EditText) findViewById(R.id.collect_app_item_edit);
		mTextView=(TextView) findViewById(R.id.collect_app_edit_number_tv);
		mLinearLayoutBack=(LinearLayout) findViewById(R.id.collect_app_back_lin);
		mSubmit=(Button) findViewById(R.id.collect_app_submit_btn);
	}
	private void RegisterListener()
	{
		mLinearLayoutBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}
	/**
	 * The constructor installs a LengthFilter, so the field can never hold more than MAXNUMBER
	 * characters; onTextChanged only reports on the current length.
	 */
	private class MaxLengthWatcher implements TextWatcher {
	    private EditText editText = null;
	    private TextView mTextViewNumber;
	    private Context mContext;
	    private static final int MAXNUMBER = 300; //表示字符数量不能大于300个        
	    public MaxLengthWatcher(EditText editText,TextView mTextView,Context mContext) 
	    {
	        this.editText = editText;
	        this.mTextViewNumber=mTextView;
	        this.mContext=mContext;
	        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAXNUMBER) });
	        
	    }
		@Override
		public void afterTextChanged(Editable s){		
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after){		
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			  Editable editable = editText.getText();
	            int len = editable.length();
	            // Shows the characters left, e.g. 120 typed gives 180.
	            mTextViewNumber.setText(300-len+""); 
	            // Because the filter stops input at 300, this fires on each change that leaves the
	            // field exactly full.
	            if(len == MAXNUMBER)
	            	 MyToast.ShowToast(mContext, "评论的字数到了上限!"); 	
	            // Fires when a deletion empties the field, e.g. removing the last character.
	            if(len <= 0)
	            	MyToast.ShowToast(mContext, "不能为空！");
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.collect_app_back_lin:
			finish();
			break;
		case R.id.collect_app_submit_btn:
			String mCollectContent=mEditText.getText().toString();
			// Only zero-length text is rejected here; text made only of spaces is still sent.
			if(!TextUtils.isEmpty(mCollectContent))
			{
				if(mUserEntry!=null)
				{
					HashMap<String, String> mHashMap=new HashMap<String, String>();
					mHashMap.put("api_key", mUserEntry.getApi_key());
					mHashMap.put("content", mCollectContent);
					RequestCollect(mHashMap);
				}
			}
			else
			{
				
				MyToast.ShowToast(getApplicationContext(), "内容不能为空!");	
			}
			break;
		}
	}
	/**
	 * The dialog is shown before the task runs off the UI thread, and is closed only by
	 * SuccessAccent or failFilter.
	 */
	public void RequestCollect(final HashMap<String, String> mHashMap)
	{
		myLoadingDialog.ShowLoading();
		BackgroundExecutor.Task mTask = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute()
			{
				try 
				{	
					// RequestFeedBack returns the raw JSON reply; any WeltelorException is routed
					// to failFilter instead.
					SuccessAccent(Weltelor.getInstance(getApplicationContext()).RequestFeedBack(mHashMap));
						
				} catch (WeltelorException e)
				{
					failFilter(e.getResult());
				}
			}

		};
		executeRequest(mTask);
	}
	 /**
	  * Only code 200 counts as success and closes the screen; other codes show the server's
	  * message. An empty reply or a parse error shows nothing, but the dialog is still dismissed.
	  */
	 private void SuccessAccent(final String result)
	{
		ui(new Runnable() 
		{
			public void run() 
			{
				if(!TextUtils.isEmpty(result))
				{

					try 
					{
						JSONObject mJsonObject=new JSONObject(result);
						if(200==mJsonObject.getInt("code"))
						{
							MyToast.ShowToast(getApplicationContext(), "提交成功!");	
							finish();
						}
						else
						{
							MyToast.ShowToast(getApplicationContext(), mJsonObject.getString("message"));
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					} 
				}
				myLoadingDialog.DismissLoading();						
			}
		});
	}
	/**
	 * Runs on the UI thread, shows the error text from Result and closes the loading dialog.
	 */
	private void failFilter(final Result result) 
	{
		ui(new Runnable() {
			public void run()
			{
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());	
				myLoadingDialog.DismissLoading();
			}
		});

	}
}
