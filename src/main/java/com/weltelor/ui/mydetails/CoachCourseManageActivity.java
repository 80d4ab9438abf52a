/*
 * A menu screen with two rows and a back icon: onCreate loads the layout, styles the system bar,
 * looks up the three views, then makes the activity itself their click listener, and onClick
 * routes each tap by view id to open another screen or close this one.
 */
package com.weltelor.ui.mydetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltelor.R;
import com.weltelor.ui.activity.MyReleaseCourseActivity;
import com.weltelor.ui.activity.ReleaseCourse.ReleaseCourseActivity;
import com.weltelor.utils.ValidityUtils;

/**
 * activity_coach_course_manage
 * 教练课程管理界面
 */

public class CoachCourseManageActivity extends Activity implements OnClickListener {
	private RelativeLayout mRelativeLayoutMyRelease,mRelativeLayoutReleaseCourse;
	private ImageView mImageViewBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_course_manage);
		ValidityUtils.initSystemBar(this);
		// InitView must run before RegisterLisenter, because listeners are set on the fields it
		// fills; reversed, those fields would still be null.
		InitView();
		RegisterLisenter();
	}
	private void RegisterLisenter() {
		mImageViewBack.setOnClickListener(this);
		mRelativeLayoutMyRelease.setOnClickListener(this);
		mRelativeLayoutReleaseCourse.setOnClickListener(this);
	}
	private void InitView() {
		// The edit row is held in mRelativeLayoutMyRelease, and onClick sends it to
		// ReleaseCourseActivity.
		mRelativeLayoutMyRelease = (RelativeLayout) this.findViewById(R.id.coach_details_release_course_edit_rl);
		mRelativeLayoutReleaseCourse = (RelativeLayout) this.findViewById(R.id.coach_details_release_course_status_rl);
		mImageViewBack = (ImageView) this.findViewById(R.id.activity_coach_course_manage_back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_details_release_course_edit_rl:
			Intent intent = new Intent(this,ReleaseCourseActivity.class);
			startActivity(intent);
			break;
		case R.id.coach_details_release_course_status_rl:
			// The status row opens MyReleaseCourseActivity, and this screen stays on the back
			// stack beneath it.
			Intent intent2 = new Intent(this,MyReleaseCourseActivity.class);
			startActivity(intent2);
			break;
		case R.id.activity_coach_course_manage_back:
			finish();
			break;
		default:
			break;
		}
	}
}
