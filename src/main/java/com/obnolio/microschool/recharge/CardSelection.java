/*
 * Keeps the state of one recharge: the mutable list of offered cards, the chosen index, the
 * operator value and name, and the expiry date. Several methods are pairs that reach the same
 * field, such as getCards and getProducts, or setCompleted and setExpired, so either name changes
 * the same state.
 */
package com.obnolio.microschool.recharge;

import com.obnolio.microschool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recharge in progress: products offered, the chosen card and kind (operator), the channel,
 * and the expiry the server reported. completed is set once the server reported the recharge.
 */
public class CardSelection {
	private final List<CardProduct> cards = new ArrayList<CardProduct>();
	/**
	 * An index into cards; nothing here checks it against the list's size.
	 */
	private int selectedIndex = 0;
	private byte channel;
	private byte kindValue;
	private String kindName = "";
	private Date expireTime;
	private boolean completed = false;

	public List<CardProduct> getCards() {
		return cards;
	}

	public List<CardProduct> getProducts() {
		return cards;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void setChannel(byte channel) {
		this.channel = channel;
	}

	public void setKindValue(byte value) {
		kindValue = value;
	}

	public void setKindName(String name) {
		kindName = name;
	}

	/** The operator of the card, as the recharge request sends it. */
	public byte getProvider() {
		return kindValue;
	}

	public String getProviderName() {
		return kindName;
	}

	public void setExpireDate(Date date) {
		expireTime = date;
	}

	public void setExpireTime(Date date) {
		expireTime = date;
	}

	public String getExpireDate() {
		// Formats with NetworkUtil.format and gives an empty string until an expiry has been set.
		return expireTime == null ? "" : NetworkUtil.format(expireTime);
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean b) {
		completed = b;
	}

	// the service marks it when the server pushes the new expiry of a recharge
	public void setExpired(boolean b) {
		completed = b;
	}
}
