/*
 * Holds one bank card record as five string fields. Each field has a plain getter and setter that
 * store and return the value unchanged, with no validation, so null or empty strings pass straight
 * through.
 */
package com.weltelor.entry;

public class BankInfoEntry {

	private String id;
	private String bank_account;
	/**
	 * The member key is kept as a string, like id; this class does not resolve it to any member
	 * object.
	 */
	private String members_id;
	private String card_name;
	private String cardholder_name;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBank_account() {
		return bank_account;
	}
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
	public String getMembers_id() {
		return members_id;
	}
	public void setMembers_id(String members_id) {
		this.members_id = members_id;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getCardholder_name() {
		return cardholder_name;
	}
	public void setCardholder_name(String cardholder_name) {
		this.cardholder_name = cardholder_name;
	}
	
	
	
}
