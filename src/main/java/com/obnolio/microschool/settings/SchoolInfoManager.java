/*
 * Holds one shared list that callers fill in place and then pass to TeachInfoManager.save. The
 * list is never replaced or emptied here, so a refill must clear it first.
 */
package com.obnolio.microschool.settings;

import com.obnolio.microschool.account.TeachInfoManager;

import java.util.ArrayList;

/**
 * The service side of TeachInfoManager: fills the list from the server and stores it in
 * teach_info_table.
 */
public class SchoolInfoManager {

	private static final SchoolInfoManager instance = new SchoolInfoManager();

	private final ArrayList<SchoolInfo> schoolInfos = new ArrayList<SchoolInfo>();

	public static SchoolInfoManager getInstance() {
		return instance;
	}

	public ArrayList<SchoolInfo> getSchoolInfos() {
		return schoolInfos;
	}

	public void saveSchoolInfos() {
		TeachInfoManager.save(schoolInfos);
	}
}
