/*
 * Carries a member lookup result: an int existence flag, order and collect strings, and a list of
 * account entries, each with a plain getter and setter.
 */
package com.weltelor.entry;

import java.util.List;

public class MembersEntry {
	
	/**
	 * As an int it reads 0 until set; which values count as existing is decided by callers.
	 */
	private int is_exist;
	private String order;
	private String collect;
	private List<MembersAccountEntry> account;
	public int getIs_exist() {
		return is_exist;
	}
	public void setIs_exist(int is_exist) {
		this.is_exist = is_exist;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public List<MembersAccountEntry> getAccount() {
		return account;
	}
	public void setAccount(List<MembersAccountEntry> account) {
		this.account = account;
	}

}
