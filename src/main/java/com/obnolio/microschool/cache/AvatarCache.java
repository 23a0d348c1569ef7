/*
 * One shared instance passes the avatar to show from the screen that opens it to the browser
 * screen. Setters with different names write the same fields: setUrl, setImagePath and
 * setSourcePath set url; setPath and setCachedPath set path; setUserId and setContactId set id.
 * The last call in each group wins.
 */
package com.obnolio.microschool.cache;

/**
 * Hands the avatar to show full size to PortraitBrowserFragment: its address, local copy,
 * thumbnail, owner (user or contact id) and whether the owner is a public account.
 */
public class AvatarCache {

	private static final AvatarCache instance = new AvatarCache();

	private String url;
	private String path;
	private String thumbnailPath;
	/**
	 * Defaults to 0 until an owner is set, so getIndex returns "0" before any owner is given.
	 */
	private long id;
	private boolean publicAccount;

	public static AvatarCache getInstance() {
		return instance;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImagePath(String url) {
		this.url = url;
	}

	public void setSourcePath(String url) {
		this.url = url;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCachedPath(String path) {
		this.path = path;
	}

	public void setThumbnailPath(String path) {
		thumbnailPath = path;
	}

	public void setUserId(long id) {
		this.id = id;
	}

	public void setContactId(long id) {
		this.id = id;
	}

	/** The owner's id, used to name a saved copy. */
	public String getIndex() {
		return String.valueOf(id);
	}

	public boolean isPublicAccount() {
		return publicAccount;
	}

	public void setPublicAccount(boolean b) {
		publicAccount = b;
	}
}
