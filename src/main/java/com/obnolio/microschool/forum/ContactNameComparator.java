/*
 * Orders contacts by name, comparing upper-cased characters one by one. If one name is a prefix of
 * the other, the shorter name sorts first. The untyped compare only casts its arguments and
 * delegates to compareContacts.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.model.Contact;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {
    final ContactFragment owner;

    public ContactNameComparator(ContactFragment fragment) {
        this.owner = fragment;
    }

    public int compareContacts(Contact first, Contact second) {
        int result = -1;
        // A null contact or a null name makes the pair compare as equal, so such contacts keep no
        // defined position.
        if (first == null || second == null || first.getName() == null || second.getName() == null) {
            return 0;
        }
        char[] firstName = first.getName().toUpperCase().toCharArray();
        char[] secondName = second.getName().toUpperCase().toCharArray();
        for (int i = 0; i < Math.min(firstName.length, secondName.length); i++) {
            if (firstName[i] < secondName[i]) {
                return result;
            }
            if (firstName[i] > secondName[i]) {
                return 1;
            }
        }
        // Example: "ab" and "ABC" match on "AB". Since the first name is shorter, result stays -1;
        // equal lengths give 0 and a longer first name gives 1.
        if (firstName.length >= secondName.length) {
            result = 0;
            if (firstName.length > secondName.length) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareContacts((Contact) o1, (Contact) o2);
    }
}
