/*
 * Adds an array payload and a have_next flag to Result for list responses; getCount reads
 * data.length, so data must be set first.
 */
package com.weltelor.api;

public class QueryResult<T> extends Result {
	private static final long serialVersionUID = -5602652669329649079L;
	private T[] data;
	private int have_next;

	public QueryResult(String rescode, String message) {
		super(rescode, message);
	}

	public T[] getData() {
		return data;
	}

	public int getHave_next() {
		return have_next;
	}

	public int getCount() {
		return data.length;
	}
}
