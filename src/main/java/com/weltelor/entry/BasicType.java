/*
 * Wraps one string array of category choices; the constructor and setter keep the caller's array
 * reference, not a copy.
 */
package com.weltelor.entry;

/**
 * 项目类别选择列表
 */
public class BasicType {
	
	private String[] mType;

	public BasicType(String[] mType) {
		super();
		this.mType = mType;
	}

	public String[] getmType() {
		return mType;
	}

	public void setmType(String[] mType) {
		this.mType = mType;
	}

	
	

}
