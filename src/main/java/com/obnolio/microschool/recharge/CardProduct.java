/*
 * Holds one recharge card as the server offered it: id, price, validity duration with its unit,
 * operator and the expiry the card would give. Its plain fields are set by whoever parses the
 * offer. Two methods look up the operator lists from the current activity's resources.
 */
package com.obnolio.microschool.recharge;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.ScreenEngine;

import java.util.Date;

/**
 * A mobile recharge card offered by the server: price (yuan), validity as duration and unit,
 * and the expiry date the account would get with it.
 */
public class CardProduct {
	private int id;
	private int price;
	private byte unit;
	private byte provider;
	private int duration;
	private Date expireTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/** The face value of the card, which is its price. */
	public int getAmount() {
		return price;
	}

	public byte getUnit() {
		return unit;
	}

	public void setUnit(byte unit) {
		this.unit = unit;
	}

	public void setProvider(byte provider) {
		this.provider = provider;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date time) {
		expireTime = time;
	}

	/** The expiry the server quoted for this card. */
	public Date getExpectedDate() {
		return expireTime;
	}

	/** Names of the card kinds (mobile operators) the user can pay with. */
	public String[] getKindNames() {
		// Reads the array from the activity held by ScreenEngine on every call, so it depends on
		// ScreenEngine holding an activity at that moment. getKindValues makes the same lookup for
		// the matching values array.
		return ScreenEngine.getInstance().getActivity().getResources()
				.getStringArray(ArrayIds.array_select_mobile_card_kind_name);
	}

	/** Values sent for getKindNames(), same order. */
	public String[] getKindValues() {
		return ScreenEngine.getInstance().getActivity().getResources()
				.getStringArray(ArrayIds.array_select_mobile_card_kind_value);
	}
}
