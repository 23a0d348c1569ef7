/*
 * Models a teacher contact (contactType 1) with honour text and class infos.
 */
package com.obnolio.microschool.model;

import java.util.List;
import java.util.Vector;

/**
 * A teacher contact with honour and class infos (teacher_info_table); subjects is the same list.
 */
public class TeacherContact extends Contact {
	public String honor = "";
	public List<String> classInfos = new Vector<String>();
	/**
	 * Same Vector object as classInfos; changes through either name show in both.
	 */
	public List<String> subjects = classInfos;

	public TeacherContact() {
		super((byte) 1);
	}

	public String getHonor() {
		return honor;
	}

	public String getPhoneNumber() {
		return phone;
	}
}
