/*
 * Wraps a response code and message with one typed data payload, exposed only through getData.
 */
package com.weltelor.api;

public class DetailResult<T> extends Result {
	private static final long serialVersionUID = 2513317054208525453L;
	private T data;

	public DetailResult(String rescode, String message) {
		super(rescode, message);
	}

	public T getData() {
		return data;
	}
}
