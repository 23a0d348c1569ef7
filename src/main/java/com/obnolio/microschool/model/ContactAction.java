/*
 * Adds a pseudo-row to a group member grid: contactType 0 and item type 4, which replaces the 1
 * set by Contact, so getType returns 4 for it.
 */
package com.obnolio.microschool.model;

/**
 * Add (1) or delete pseudo-row of a group member grid, item type 4.
 */
public class ContactAction extends Contact {
	int action;

	public ContactAction(int action) {
		super((byte) 0);
		type = 4;
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
