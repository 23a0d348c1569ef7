/*
 * Contract for receiving the confirmed group selection; returning true lets the picker drop its
 * selection.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.model.Contact;

import java.util.Vector;

public interface SelectionCallback {
    public boolean confirmSelection(Vector<Contact> selectedGroups);
}
