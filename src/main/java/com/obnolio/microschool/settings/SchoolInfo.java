/*
 * Passes all five values straight to the TeachInfo constructor and adds nothing of its own.
 */
package com.obnolio.microschool.settings;

import com.obnolio.microschool.account.TeachInfo;

/**
 * A teaching assignment as the service receives it with the user info.
 */
public class SchoolInfo extends TeachInfo {

	public SchoolInfo(long userId, String leadClassName, String teachClassName, String subjectName,
			String schoolName) {
		super(userId, leadClassName, teachClassName, subjectName, schoolName);
	}
}
