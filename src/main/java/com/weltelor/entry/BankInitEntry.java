package com.weltelor.entry;

/**
 * 银行卡信息初始化 (比 BankInfoEntry 多账户类型)
 */
public class BankInitEntry extends BankInfoEntry {

	/**
	 * An int, so it reads 0 unless set.
	 */
	private int account_type;

	public int getAccount_type() {
		return account_type;
	}
}
