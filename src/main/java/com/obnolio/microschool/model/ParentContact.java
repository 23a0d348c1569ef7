/*
 * Models a parent contact (contactType 2) with the data of their child. ContactGroupItem reads
 * childName to name and sort the family row. Phone and avatar setters write the inherited Contact
 * fields.
 */
package com.obnolio.microschool.model;

import java.util.List;
import java.util.Vector;

/**
 * A parent contact with the child's data (parent_info_table). The class lists are one list
 * under several names; entries look like "grade-class".
 */
public class ParentContact extends Contact {
	public long childId;
	public String childName = "";
	public byte childSex;
	public String childBirthday = "";
	public String childAvatar = "";
	public String childAvatarUrl = "";
	public List<String> childClassInfos = new Vector<String>();
	/**
	 * classInfos, classes and classNames all refer to the childClassInfos Vector, so an entry
	 * added through any name appears under all; reassigning one field breaks that link.
	 */
	public List<String> classInfos = childClassInfos;
	public List<String> classes = childClassInfos;
	public List<String> classNames = childClassInfos;
	public int flowerCount;

	public ParentContact() {
		// Contact type 2 marks a parent; the item type stays at the 1 set by Contact.
		super((byte) 2);
	}

	public long getChildId() {
		return childId;
	}

	public String getChildName() {
		return childName;
	}

	public int getChildSex() {
		return childSex;
	}

	public String getChildBirthday() {
		return childBirthday;
	}

	public String getPhoneNumber() {
		return phone;
	}

	public void setParentAvatarPath(String path) {
		// Writes the same field as Contact.setAvatarLocalPath and getAvatar reads.
		avatar = path;
	}

	public void setParentAvatarUrl(String url) {
		avatarUrl = url;
	}
}
