package com.weltelor.pay;

import android.app.Activity;
import android.content.Context;

import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.views.MyToast;

import standin.AlipayStandIn;

/**
 * 支付宝支付：把服务器返回的订单信息交给支付宝，在后台等待支付结果，再按结果码提示用户。
 * resultStatus 9000 = 支付成功, 8000 = 结果确认中, anything else = 支付失败 (not paid).
 */
public class AlipayUtil {
	private static final String PAY_SUCCESS = "9000";
	private static final String PAY_CONFIRMING = "8000";

	private static AlipayUtil mAlipayUtil;

	private AlipayUtil() {
	}

	/**
	 * context is not used; one instance without state serves every caller.
	 */
	public static synchronized AlipayUtil get(Context context) {
		if (mAlipayUtil == null) {
			mAlipayUtil = new AlipayUtil();
		}
		return mAlipayUtil;
	}

	/**
	 * Pays the order on a background task (the pay call blocks until Alipay answers) and shows the
	 * answer on the UI thread of the activity.
	 */
	public void StartPayAsync(final Activity activity, final String orderInfo) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				final String result = new AlipayStandIn(activity).pay(orderInfo, true);
				// Toasts go through runOnUiThread because this task runs off the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String resultStatus = getResultStatus(result);
						if (PAY_SUCCESS.equals(resultStatus)) {
							MyToast.ShowToast(activity, "支付成功");
						} else if (PAY_CONFIRMING.equals(resultStatus)) {
							MyToast.ShowToast(activity, "支付结果确认中");
						} else {
							MyToast.ShowToast(activity, "支付失败");
						}
					}
				});
			}
		});
	}

	/**
	 * The value of resultStatus in "resultStatus={9000};memo={..};result={..}".
	 */
	private static String getResultStatus(String result) {
		// e.g. "resultStatus={9000};memo={};result={}" gives "9000"; a null result, or one without
		// that part, gives null, which the caller shows as 支付失败.
		if (result != null) {
			for (String part : result.split(";")) {
				if (part.startsWith("resultStatus={") && part.endsWith("}")) {
					return part.substring("resultStatus={".length(), part.length() - 1);
				}
			}
		}
		return null;
	}
}
