/*
 * Wraps the bank card setup response: an int code, a message and a list of BankInitEntry records.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 银行卡信息初始化网络请求
 */
public class RequestBankInitEntry {

	private int code;
	private String message;
	private List<BankInitEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<BankInitEntry> getData() {
		return data;
	}
}
