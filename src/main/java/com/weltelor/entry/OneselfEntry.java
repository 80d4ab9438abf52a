/*
 * Holds one input entry on the student information screen: a photo flag and a string of content
 * kept together.
 */
package com.weltelor.entry;

/***
 * 学员信息输入界面对象
 */
public class OneselfEntry {
	
	private boolean mIsPhoto;//是否是照片
	private String mStringContext;//输入文字内容
	
	/**
	 * Nothing ties the flag to the content; a true flag is accepted with any string.
	 */
	public OneselfEntry(boolean mIsPhoto, String mStringContexts) {
		super();
		this.mIsPhoto = mIsPhoto;
		this.mStringContext = mStringContexts;
	}
	public boolean ismIsPhoto() {
		return mIsPhoto;
	}
	public void setmIsPhoto(boolean mIsPhoto) {
		this.mIsPhoto = mIsPhoto;
	}
	public String getmStringContext() {
		return mStringContext;
	}
	public void setmStringContext(String mStringContext) {
		this.mStringContext = mStringContext;
	}
	
	
}
