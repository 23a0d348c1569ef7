/*
 * Provides the base for every contact-list row: a kind code, a selection mark and a deletion flag.
 * Contact and ContactGroup build on it.
 */
package com.obnolio.microschool.model;

/**
 * One row of a contact list. A plain ContactItem is a header row whose kind is given by setType:
 * 0 group, 1 contact, 2 new contacts, 3 public account, 4 class title, 5 child title.
 */
public class ContactItem {
	int type;
	/**
	 * UI selection mark only; nothing here persists it.
	 */
	boolean selected;
	/**
	 * Contact.isValid treats only 0 as a live entry.
	 */
	public int delFlag;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The row kind as set; Contact.getType() may differ for contacts that are no friends yet. */
	public int getItemType() {
		return type;
	}

	public int getKind() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}
}
