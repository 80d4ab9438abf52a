/*
 * Shows the coupon rules screen from a static layout and closes when the back image is tapped.
 */
package com.weltelor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;

/**
 * 优惠券规则
 *
 */
public class ConponRuleActivity extends Activity{
	private ImageView mImageViewBack; //返回键
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_rule);
		ValidityUtils.initSystemBar(this);
		mImageViewBack = (ImageView) findViewById(R.id.activity_coupon_rule_back);
		// The back image is the only interactive view here; tapping it calls finish, returning to
		// the previous screen.
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
