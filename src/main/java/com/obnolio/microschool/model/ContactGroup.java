/*
 * Holds a chat group or class with its member contacts. It is looked up by contact id and sorted
 * by GroupSortComparator.
 */
package com.obnolio.microschool.model;

import java.util.Vector;

/**
 * Chat group (kind 1) or school class (kind 0, see ClassContact) with its member contacts.
 * id and groupId are the same id; contacts is the members list itself.
 */
public class ContactGroup extends ContactItem {
	public long groupId;
	public long id;
	public String name;
	public String pinyinName;
	public short kind;
	public short type;
	public Vector<Contact> members = new Vector<Contact>();
	/**
	 * Set to the same Vector object as members, so adding or removing through either name changes
	 * both; assigning a new list to one field breaks that link.
	 */
	public Vector<Contact> contacts = members;

	public ContactGroup(long groupId, String name, byte kind, String pinyinName) {
		this.groupId = groupId;
		this.id = groupId;
		this.name = name;
		this.kind = kind;
		// type mirrors kind at construction; later changes to one do not update the other.
		this.type = kind;
		this.pinyinName = pinyinName;
	}

	public Contact findMember(long contactId) {
		// Linear scan that returns the first member with a matching id, or null when none matches
		// or the list is empty.
		for (Contact c : members)
			if (c.getContactID() == contactId)
				return c;
		return null;
	}
}
