/*
 * Raw Comparator that orders contacts by sort name, upper-cased, comparing one character at a time
 * so a shorter common prefix sorts first.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.model.Contact;

import java.util.Comparator;

public class NameComparator implements Comparator {
	final ReceiverSelectFragment page;

	public NameComparator(ReceiverSelectFragment page) {
		this.page = page;
	}

	public int compareNames(Contact object1, Contact object2) {
		int result = 0;
		// A null contact or a null sort name on either side compares as equal.
		if ((object1 == null) || (object2 == null)) {
			result = 0;
		} else if ((object1.getSortName() == null) || (object2.getSortName() == null)) {
			result = 0;
		} else {
			char[] arr1 = object1.getSortName().toUpperCase().toCharArray();
			char[] arr2 = object2.getSortName().toUpperCase().toCharArray();
			int arr1Len = arr1.length;
			int arr2Len = arr2.length;
			int minlen = Math.min(arr1Len, arr2Len);
			for (int i = 0; i < minlen; i++) {
				if (arr1[i] < arr2[i]) {
					result = -1;
					break;
				}
				if (arr1[i] > arr2[i]) {
					result = 1;
					break;
				}
			}
			// When the shared prefix has no difference the shorter name wins, e.g. "AN" sorts
			// before "ANNA".
			if (result == 0) {
				if (arr1Len < arr2Len) {
					result = -1;
				} else if (arr1Len > arr2Len) {
					result = 1;
				} else {
					result = 0;
				}
			}
		}
		return result;
	}

	public int compare(Object object1, Object object2) {
		// Casts directly, so non-Contact elements throw ClassCastException.
		return compareNames((Contact) object1, (Contact) object2);
	}
}
