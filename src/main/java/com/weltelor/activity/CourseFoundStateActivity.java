/*
 * Lets the user pick a shelf status from a spinner and returns it to the caller. The starting
 * index comes from the "status" extra, and the spinner is filled from the array_shelves string
 * array. Each selection overwrites mStatus, and submit returns it under the key "8" with result
 * code 8. Back finishes without setting a result.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltelor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上架状态
 */
public class CourseFoundStateActivity extends Activity implements
		View.OnClickListener {
	private TextView mTextViewTitle; // 标题
	private LinearLayout mLinearLayoutBack;// 返回键
	private Button mButtonSumbit; // 提交
	private Spinner mSpinner; // 下拉选择框
	private List<String> mList; // 数据集合
	private int mStatus; // 状态值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_found_state);
		InitView();
		// Defaults to 0, the first entry, when the extra is missing; the value is used directly as
		// a spinner position.
		mStatus = getIntent().getIntExtra("status", 0);
		mTextViewTitle.setText(getResources().getString(
				R.string.coursefound_state));
		RegisterListener();
		InitData();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		mList = new ArrayList<String>();
		// Arrays.asList gives a fixed-size view of the resource array and replaces the list
		// created above; each item is then copied into the adapter.
		mList = Arrays.asList(getResources().getStringArray(
				R.array.array_shelves));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item);
		for (int i = 0; i < mList.size(); i++) {
			adapter.add(mList.get(i));
		}
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		mSpinner.setAdapter(adapter);
		// The incoming index is selected before the listener is attached, so mStatus keeps that
		// index until the user picks another row.
		mSpinner.setSelection(mStatus);
		// 当某个状态被选中时
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mStatus = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 注册监听事件
	 */
	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mButtonSumbit.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mTextViewTitle = (TextView) findViewById(R.id.coach_manage_main_title_tv);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.coach_manage_main_back_lin);
		mButtonSumbit = (Button) findViewById(R.id.course_found_submit_btn);
		mSpinner = (Spinner) findViewById(R.id.course_found_state_spinner);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_manage_main_back_lin: // 标题返回键
			finish();
			break;
		case R.id.course_found_submit_btn: // 提交
			Intent intent = new Intent();
			// The caller reads the chosen index under the key "8" for result code 8; for example,
			// picking the third row returns 2.
			intent.putExtra("8", mStatus);
			setResult(8, intent);
			finish();
			break;
		}
	}
}
