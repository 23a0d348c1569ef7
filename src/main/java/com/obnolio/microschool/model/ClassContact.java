/*
 * Presents a school class as a ContactGroup, built from its id, name and pinyin name with a fixed
 * byte 0.
 */
package com.obnolio.microschool.model;

/**
 * School class shown as a group (class_table).
 */
public class ClassContact extends ContactGroup {

	public ClassContact(long classId, String name, String pinyinName) {
		super(classId, name, (byte) 0, pinyinName);
	}
}
