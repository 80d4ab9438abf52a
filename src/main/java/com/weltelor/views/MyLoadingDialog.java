package com.weltelor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: a spinner with an optional message in a width x height box, shown while a request
 * runs.
 */
public class MyLoadingDialog extends Dialog {

	public MyLoadingDialog(Context context, String message, int width, int height) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xb0000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		setContentView(layout, new LinearLayout.LayoutParams(width, height));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	public void ShowLoading() {
		if (!isShowing()) {
			show();
		}
	}

	public void DismissLoading() {
		if (isShowing()) {
			dismiss();
		}
	}
}
