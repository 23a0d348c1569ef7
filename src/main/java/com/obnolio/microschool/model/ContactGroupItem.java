/*
 * Builds a collapsible family row that stands in the contact list for one child's parents. Its
 * name and sort key come from the first parent's child. Members are added separately, and the
 * expanded flag drives whether they are shown.
 */
package com.obnolio.microschool.model;

import com.obnolio.microschool.util.PinyinUtil;

import java.util.List;
import java.util.Vector;

/**
 * Collapsible family row: the parents of one child. It is named and sorted by the child's name.
 * The constructor does not add the first parent; callers add each member themselves.
 */
public class ContactGroupItem extends Contact {
	/**
	 * getMembers and getChildren both return this live list, so callers that add to either change
	 * the row itself.
	 */
	List<ParentContact> members = new Vector<ParentContact>();
	boolean expanded;

	public ContactGroupItem(ParentContact first) {
		super(first.contactType);
		// Copies the first parent's friend state, so Contact.getType gives the row the same friend
		// or non-friend kind as that parent.
		friendState = first.friendState;
		name = first.childName;
		// Stored in pinyinName, which getSortKey returns, so the family sorts among contacts by
		// the child's name rather than a parent's alias.
		pinyinName = PinyinUtil.toSortKey(first.childName);
	}

	public List<ParentContact> getMembers() {
		return members;
	}

	public List<ParentContact> getChildren() {
		return members;
	}

	public String getFamilyName() {
		return name;
	}

	public String getGroupName() {
		return name;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
