/*
 * Response wrapper holding an int code, a message and a list of coach entries, exposed through
 * getters only.
 */
package com.weltelor.entry;

import java.util.List;

public class RequstFrameCoach {
	
	private int code;
	private String message;
	private List<RequstCoachEntry> data;
	public String getMessage() {
		return message;
	}
	public int getCode() {
		return code;
	}
	public List<RequstCoachEntry> getData() {
		return data;
	}

}
