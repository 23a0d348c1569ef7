/*
 * Orders chat groups and classes by pinyin name, then by name.
 */
package com.obnolio.microschool.model;

import java.util.Comparator;

/**
 * Orders groups by pinyin name ignoring case, then by name.
 */
public class GroupSortComparator implements Comparator<ContactGroup> {
	final ContactCache cache;

	public GroupSortComparator(ContactCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(ContactGroup g1, ContactGroup g2) {
		// Reuses the contact comparison, so a group without pinyin sorts before all others.
		int r = ContactSortComparator.compareText(g1.pinyinName, g2.pinyinName);
		return r != 0 ? r : ContactSortComparator.compareText(g1.name, g2.name);
	}
}
