/*
 * A Serializable holder of four Strings exposed only through getters; with no setters, only
 * reflection or deserialization can fill them.
 */
package com.weltelor.entry;

import java.io.Serializable;

public class ReleaseCourseDataPauseEntry implements Serializable {
	private String y;
	private String m;
	private String d;
	private String data;

	public String getY() {
		return y;
	}

	public String getM() {
		return m;
	}

	public String getD() {
		return d;
	}

	public String getData() {
		return data;
	}

}
