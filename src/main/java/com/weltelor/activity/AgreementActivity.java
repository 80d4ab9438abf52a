/*
 * Shows the user agreement screen: it inflates the agreement layout, sets the shared title view to
 * the agreement string and closes when the back area is tapped.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;

/**
 * 用户协议
 */
public class AgreementActivity extends Activity {
	private LinearLayout mLinearLayoutBack; // 返回键
	private TextView mTitle; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activit);
		InitView();
		// InitView must run before this line, or mTitle is still null.
		mTitle.setText(getResources().getString(R.string.agreement_explain_text));
		mLinearLayoutBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mTitle = (TextView) findViewById(R.id.user_title_text);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.user_title_back_lin);
	}

}
