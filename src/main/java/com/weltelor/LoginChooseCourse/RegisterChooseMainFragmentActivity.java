/*
 * Shows the course-category screen reached from registration; on creation it only inflates the
 * register_choose_course layout into this fragment-hosting activity.
 */
package com.weltelor.LoginChooseCourse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.weltelor.R;

/**
 * 用于点击注册进来的专辑分类界面
 */
public class RegisterChooseMainFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose_course);
	}

}
