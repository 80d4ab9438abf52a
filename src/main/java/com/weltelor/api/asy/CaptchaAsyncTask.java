package com.weltelor.api.asy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.views.MyToast;

/**
 * Requests a captcha for mPhone on a background thread and toasts the returned text.
 */
public class CaptchaAsyncTask extends AsyncTask<Void, Void, String> {
	public String mPhone;
	private Context mContext;

	public CaptchaAsyncTask(String mLogin, Context mContext) {
		this.mPhone = mLogin;
		this.mContext = mContext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Null means failure; onPostExecute then shows nothing.
		String result = null;
		try {
			Weltelor weltelor = Weltelor.getInstance(mContext);
			result = weltelor.Captcha(new UserParamSet.CaptchaParam(mPhone));
		} catch (WeltelorException e) {

			// Runs on the background thread; a WeltelorException built from a Throwable alone
			// carries a null Result.
			loginFail(e.getResult());
			return null;

		}
		return result;
	}

	private void loginFail(final Result result) {
		// The Runnable is posted to the main thread so the toast can be shown there.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					MyToast.ShowToast(mContext, result.getMsg(mContext));
				}
			}
		});
		return;
	}

	@Override
	protected void onPostExecute(String result) {
		// The returned string is shown to the user as it is.
		if (result != null) {
			MyToast.ShowToast(mContext, result);
		}
	}
}
