/*
 * Immutable value for one teaching assignment. TeachInfoManager builds it from a stored row and
 * reads the package-private fields directly when it writes rows back.
 */
package com.obnolio.microschool.account;

/**
 * One teaching assignment of a teacher, one row of teach_info_table.
 */
public class TeachInfo {
	/**
	 * Owner of the assignment; save ignores it and writes the current user's id from UserManager
	 * instead.
	 */
	final long userId;
	final String leadClassName;
	final String teachClassName;
	final String subjectName;
	final String schoolName;

	public TeachInfo(long userId, String leadClassName, String teachClassName, String subjectName,
			String schoolName) {
		this.userId = userId;
		this.leadClassName = leadClassName;
		this.teachClassName = teachClassName;
		this.subjectName = subjectName;
		this.schoolName = schoolName;
	}

	public String getLeadClassName() {
		return leadClassName;
	}

	public String getTeachClassName() {
		return teachClassName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getSchoolName() {
		return schoolName;
	}
}
