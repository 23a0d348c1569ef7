/*
 * Lazily created singleton whose setters write straight through to ParamManager. It keeps no state
 * of its own, so values set here are only as current as ParamManager's copy.
 */
package com.obnolio.microschool.manager;

import com.obnolio.microschool.data.ParamManager;

/**
 * Hands a contact to the personal page (state 71); the values go to ParamManager, which that
 * page reads.
 */
public class ForwardManager {
	private static ForwardManager instance;

	public static ForwardManager getInstance() {
		if (instance == null) {
			instance = new ForwardManager();
		}
		return instance;
	}

	public void setContactId(long id) {
		ParamManager.getInstance().setUserId(id);
	}

	public void setContactAlias(String alias) {
		ParamManager.getInstance().setUserName(alias);
	}

	public void setAvatar(String url) {
		ParamManager.getInstance().setAvatarUrl(url);
	}

	/**
	 * The entry value is stored as ParamManager's entry point.
	 */
	public void setType(int entry) {
		ParamManager.getInstance().setEntryPoint(entry);
	}
}
