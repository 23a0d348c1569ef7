/*
 * Keeps one phone number in a single shared instance, so one forgot-password screen can set it and
 * a later screen can read it back through getPhoneNumber or getAccount.
 */
package com.obnolio.microschool.account;

/**
 * Hands the phone number of the account between the forgot-password screens.
 */
public class AccountManager {

	private static final AccountManager instance = new AccountManager();

	/**
	 * Starts empty, not null, so a screen that reads before any set gets an empty string.
	 */
	private String phoneNumber = "";

	public static AccountManager getInstance() {
		return instance;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phone) {
		phoneNumber = phone;
	}

	/** The account is the phone number. */
	public String getAccount() {
		return phoneNumber;
	}
}
