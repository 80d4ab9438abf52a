/*
 * Shows a balance top-up form: a title from the "title" extra, a "bitmap" extra kept in mBitmap,
 * and an amount field. The back control finishes the screen. Submit reads the amount and, when it
 * is non-empty, builds a map with the order price, goods name and description.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.views.CircularImage;

import java.util.HashMap;

public class UserBalanceRechargeActivity extends Activity implements View.OnClickListener {
	private Bitmap mBitmap;
	private CircularImage mCircularImage;
	private LinearLayout mLinearLayoutBack;
	private TextView mTitle;
	private EditText mEditTextMoney;
	private Button mSubButton;
	private String Money;
	private String PhotoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_balance_recharge);
		InitView();
		RegisterListener();
		DataView();
	}

	private void DataView() {
		String titleString = getIntent().getStringExtra("title");
		// The layout's default title stays unless the caller passed a non-empty one.
		if (!TextUtils.isEmpty(titleString)) {
			mTitle.setText(titleString);
		}
		// Stays null when the caller passed no "bitmap" extra.
		mBitmap = getIntent().getParcelableExtra("bitmap");
	}

	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mSubButton.setOnClickListener(this);
	}

	private void InitView() {
		mTitle = (TextView) findViewById(R.id.user_title_text);
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.user_title_back_lin);
		mCircularImage = (CircularImage) findViewById(R.id.right_top_user_photo);
		mEditTextMoney = (EditText) findViewById(R.id.user_balance_recharge_balance_edit);
		mSubButton = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_title_back_lin:
			finish();
			break;
		case R.id.btn_submit:
			Money = mEditTextMoney.getText().toString();
			// An empty amount does nothing; otherwise the text goes into order_price exactly as
			// typed.
			if (!TextUtils.isEmpty(Money)) {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("order_price", Money);
				mHashMap.put("goods_name", "余额充值");
				mHashMap.put("goods_description", "testforalipay");// 订单描述

			}
			break;
		default:
			break;
		}

	}

}
