/*
 * Orders contacts for list display by sort key, then by name. Its null-first text comparison is
 * shared with GroupSortComparator.
 */
package com.obnolio.microschool.model;

import java.util.Comparator;

/**
 * Orders contacts by pinyin sort key ignoring case, then by name. A null key sorts first.
 */
public class ContactSortComparator implements Comparator<Contact> {
	final ContactCache cache;

	public ContactSortComparator(ContactCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(Contact c1, Contact c2) {
		int r = compareText(c1.getSortKey(), c2.getSortKey());
		// The name breaks ties only when the two keys compare equal ignoring case.
		return r != 0 ? r : compareText(c1.getName(), c2.getName());
	}

	static int compareText(String s1, String s2) {
		if (s1 == null || s2 == null)
			return s1 == null ? (s2 == null ? 0 : -1) : 1;
		return s1.compareToIgnoreCase(s2);
	}
}
