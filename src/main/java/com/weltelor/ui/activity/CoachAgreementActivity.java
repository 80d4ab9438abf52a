/*
 * Shows an agreement text fetched from the server with the "?type=2" query, rendered as HTML. The
 * request runs on a background task, and successData parses the reply on the UI thread. When the
 * call throws a WeltelorException, failFilter shows a text from the string resources instead.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ValidityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachAgreementActivity extends BaseActivity {
	private ImageView mImageViewBack;
	private TextView mTextViewTv;
	@Override
	public void contentView() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_agreement);
		ValidityUtils.initSystemBar(this);
		mImageViewBack = (ImageView) findViewById(R.id.activity_coach_agreement_back);
		mTextViewTv = (TextView) findViewById(R.id.activity_coach_agreement_tv);
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		RequestTypeData();
	}
	
	private void RequestTypeData(){
		executeRequest(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					// Runs off the UI thread; both successData and failFilter post their work to
					// the UI thread.
					successData(Weltelor.getInstance(
							getApplicationContext())
							.RequestLoginAgreement("?type=2"));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}				
			}
		});
	}
	
	private void successData(final String requestLoginAgreement){
		ui(new Runnable() {
			
			@Override
			public void run() {
				if (!TextUtils.isEmpty(requestLoginAgreement)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestLoginAgreement);
						// Only code 200 changes the text. Other codes or a JSON error leave the
						// layout's text as it is.
						if (200 == mJsonObject.getInt("code")) {
							String data = mJsonObject.getString("data");
							// The "data" value is read as a string and parsed again to reach its
							// "content" field.
							JSONObject mDataJson = new JSONObject(data);
							String Content = mDataJson.getString("content");
							mTextViewTv.setText(Html.fromHtml(Content));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void failFilter(Result result){
		ui(new Runnable() {
			
			@Override
			public void run() {
				mTextViewTv.setText(getResources().getString(R.string.coach_greement_content));
			}
		});
	}
}
