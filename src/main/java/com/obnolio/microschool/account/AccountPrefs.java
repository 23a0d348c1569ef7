/*
 * Holds the pending phone number and password in one shared instance. Screens write both through
 * the setters, and only the phone can be read back here.
 */
package com.obnolio.microschool.account;

/**
 * New phone number and password entered in the change-phone and change-password screens, kept
 * until the server confirms them.
 */
public class AccountPrefs {

	private static final AccountPrefs instance = new AccountPrefs();

	private String phone = "";
	private String password = "";

	public static AccountPrefs getInstance() {
		return instance;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
