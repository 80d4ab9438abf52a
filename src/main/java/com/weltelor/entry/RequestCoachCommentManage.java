/*
 * Wraps the course comment management response: an int code, a message and one
 * RequestCoachCommentManageData object as data.
 */
package com.weltelor.entry;

/**
 * 课程评论管理网络请求
 */
public class RequestCoachCommentManage {

	private int code;
	private String message;
	private RequestCoachCommentManageData data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public RequestCoachCommentManageData getData() {
		return data;
	}
}
