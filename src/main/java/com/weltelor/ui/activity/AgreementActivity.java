/*
 * Shows an agreement text fetched in the background and rendered as HTML, falling back to a
 * bundled string resource when the request throws. The network call runs through executeRequest,
 * and both the success and failure paths post their view updates to the UI thread through ui.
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

public class AgreementActivity extends BaseActivity {
	private TextView mTextViewTv;
	private ImageView mImageViewBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activit);
		ValidityUtils.initSystemBar(this);
		InitView();
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Starts after InitView, because both result paths write into mTextViewTv.
		RequestTypeData();
	}
	private void RequestTypeData() {
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					// Requests the agreement with the query string "?type=1".
					successData(Weltelor.getInstance(getApplicationContext())
							.RequestLoginAgreement("?type=1"));
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	private void InitView() {
		mImageViewBack = (ImageView) findViewById(R.id.activity_agreement_back);
		mTextViewTv = (TextView) findViewById(R.id.activity_login_agreement_tv);
	}

	@Override
	public void contentView() {
		
	}
	private void successData(final String requestLoginAgreement) {
		ui(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(requestLoginAgreement)) {
					try {
						JSONObject mJsonObject = new JSONObject(requestLoginAgreement);
						// The response's "data" field is itself a JSON string that is parsed again
						// to read "content". A code other than 200, or a JSON error, leaves the
						// text view unchanged.
						if ((200 == mJsonObject.getInt("code"))) {
							String data = mJsonObject.getString("data");
							JSONObject mJsonObject2 = new JSONObject(data);
							String Content = mJsonObject2.getString("content");
							mTextViewTv.setText(Html.fromHtml(Content));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void failFilter(Result result) {
		ui(new Runnable() {
			public void run() {
				// Any request exception shows the bundled agreement text instead.
				mTextViewTv.setText(getResources().getString(R.string.agreement_text));
			}
		});
	}
}
