/*
 * Carries a serializable response code and optional message, and turns them into user-facing text
 * through getMsg, which picks string resources by code. The constants cover server codes such as
 * "200", "1001" and "1003", along with local failure codes like "-1" through "-8" and "-1000".
 */
package com.weltelor.api;

import android.content.Context;
import android.text.TextUtils;

import com.weltelor.R;
import com.weltelor.utils.ConfigUntil;

import java.io.Serializable;

public class Result implements Serializable {

	private static final long serialVersionUID = -744433817972514877L;

	public static final String OK = "200";
	public static final String DEFAULT_ERROR = "-1000";

	public static final String NET_ERROR = "-1";
	public static final String NET_ERROR_404 = "404";
	public static final String JSON_ERROR = "-2";
	public static final String FORM_CHECK_ERROR = "-3";
	public static final String LOGIN_ERROR = "-4";
	public static final String CONFIG_ERROR = "-5";
	public static final String DECRYPTION_ERROR = "-6";
	public static final String ENCRYPTION_ERROR = "-7";
	public static final String PARAM_ERROR = "-8";
	public static final String Password_ERROR = "1003";
	// 验证码错误
	public static final String Verify_ERROR = "1001";
	
	/**
	 * Must be non-null before getMsg is called, since every branch there calls equals on it.
	 */
	private String code;

	private String message;

	private static final String TAG = "Result";
	public Result(String rescode, String message) {
		code = rescode;
		this.message = message;
	}

	public Result(String rescode) {
		code = rescode;
	}
	
	public String getRescode() {
		return code;
	}

	public void setRescode(String rescode) {
		this.code = rescode;
	}

	

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * With no message, each known code maps to a resource and unknown codes fall back to the
	 * default error; "-2" gives resmsg_json_error, and "404" gives the default text. An existing
	 * message is kept only when ConfigUntil.containChineseCharacter accepts it, but the verify and
	 * password codes always get local text. The chosen text is stored back into message, so later
	 * calls take the second branch.
	 */
	public String getMsg(Context context) {
		if (TextUtils.isEmpty(message)) {			
			if (code.equals(Result.OK)) {
				message = context.getString(R.string.resmsg_success);
			} else if (code.equals(Result.DEFAULT_ERROR)) {
				message = context.getString(R.string.resmsg_default_error);
			} else if (code.equals(Result.NET_ERROR)) {
				message = context.getString(R.string.resmsg_default_error);
			} else if (code.equals(Result.JSON_ERROR)) {
				message = context.getString(R.string.resmsg_json_error);
			} else if (code.equals(Result.PARAM_ERROR)) {
				message = context.getString(R.string.resmsg_param_error);
			} else if (code.equals(Result.Verify_ERROR)) {
				message = context.getString(R.string.resmsg_verify_error);
			} else if (code.equals(Result.Password_ERROR)) {
				message = context.getString(R.string.password_error);
			}else {
				message = context.getString(R.string.resmsg_default_error);
			}  
		} else {
			if (code.equals(Result.Verify_ERROR)) {
				message = context.getString(R.string.resmsg_verify_error);
			} else if (code.equals(Result.Password_ERROR)) {
				message = context.getString(R.string.password_error);
			} else if (!ConfigUntil.containChineseCharacter(message)) {
				message = context.getString(R.string.resmsg_default_error);
			}
		}
		return message;
	}

}
