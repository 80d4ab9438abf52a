/*
 * Checked exception wrapping a Result so callers can read the code and a display message; getMsg
 * falls back to the exception's own message when no Result is held.
 */
package com.weltelor.api;

import android.content.Context;

public class WeltelorException extends Exception {
	
	private static final long serialVersionUID = -577607250625007344L;
	private Result mResult;

	public WeltelorException(Result result){
		mResult = result;
	}

	public WeltelorException(String detailMessage,  Result result){
		super(detailMessage);
		mResult = result;
	}
	
	
	public WeltelorException(Throwable throwable,  Result result){
		super(throwable);
		mResult = result;
	}
	
	public WeltelorException(String detailMessage) {
		super(detailMessage);
		// A bare message is wrapped as DEFAULT_ERROR so getCode still has a Result to read.
		mResult = new Result(Result.DEFAULT_ERROR, detailMessage);
	}
	
	public String getCode () {
		return mResult.getRescode();
	}

	public String getMsg(Context context) {
		return mResult != null ? mResult.getMsg(context) : getMessage();
	}
	
	public Result getResult() {
		return mResult;
	}
}
