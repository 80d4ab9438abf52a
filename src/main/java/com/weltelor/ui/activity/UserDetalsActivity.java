/*
 * Shows the user details layout and sets up the system bar through ValidityUtils; contentView is
 * left empty because onCreate sets the layout.
 */
package com.weltelor.ui.activity;

import android.os.Bundle;

import com.weltelor.R;
import com.weltelor.base.BaseActivity;
import com.weltelor.utils.ValidityUtils;

public class UserDetalsActivity extends BaseActivity {

	@Override
	public void contentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_detals);
		ValidityUtils.initSystemBar(this);
	}

	
	
}
