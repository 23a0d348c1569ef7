/*
 * Public account rows use contactType 4 and item type 3, overwriting the 1 Contact's constructor
 * sets.
 */
package com.obnolio.microschool.model;

/**
 * Public (service) account; listed as item type 3.
 */
public class PublicAccount extends Contact {

	public PublicAccount() {
		super((byte) 4);
		type = 3;
	}
}
