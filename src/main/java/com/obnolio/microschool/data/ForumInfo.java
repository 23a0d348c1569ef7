/*
 * Plain holder for one forum row of a user: identity, name, the last speaker and their message,
 * the remote background and its local copy, and a role number, filled by ForumRepository from
 * forum_table and written back there. The flagged mark lives only in memory; no constructor sets
 * it and saveForums does not store it.
 */
package com.obnolio.microschool.data;

public class ForumInfo {

	/**
	 * Kept for construction only; no getter exposes it, and saveForums writes the repository's
	 * current user id instead.
	 */
	private long userId = 0L;
	private long forumId = 0L;
	private String name = null;
	private long lastSpeakerId = 0L;
	private String lastSpeakerName = null;
	private String lastSpeakerUrl = null;
	private String lastContent = null;
	private String background = null;
	private String backgroundLocalPath = null;
	private int role = 0;
	private boolean flagged = false;
	
	/**
	 * Leaves backgroundLocalPath null until setBackgroundLocalPath is called.
	 */
	public ForumInfo(long userId,long forumId, String name, long lastSpeakerId, String lastSpeakerName, String lastSpeakerUrl, String lastContent, String background,int role) {
		this.userId = userId;
		this.forumId = forumId;
		this.name = name;
		this.lastSpeakerId = lastSpeakerId;
		this.lastSpeakerName = lastSpeakerName;
		this.lastSpeakerUrl = lastSpeakerUrl;
		this.lastContent = lastContent;
		this.background = background;
		this.role = role;
	}

	/**
	 * Used when a stored local background path is known, as in ForumRepository.loadForums.
	 */
	public ForumInfo(long userId, long forumId, String name, long lastSpeakerId, String lastSpeakerName, String lastSpeakerUrl, String lastContent, String background, String localbackground, int role) {
		this.userId = userId;
		this.forumId = forumId;
		this.name = name;
		this.lastSpeakerId = lastSpeakerId;
		this.lastSpeakerName = lastSpeakerName;
		this.lastSpeakerUrl = lastSpeakerUrl;
		this.lastContent = lastContent;
		this.background = background;
		this.backgroundLocalPath = localbackground;
		this.role = role;
	}

	public long getForumId() {
		return this.forumId;
	}
	
	public void setBackgroundLocalPath(String backgroundLocalPath) {
		this.backgroundLocalPath = backgroundLocalPath;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public String getName() {
		return this.name;
	}
	
	public String getLastContent() {
		return this.lastContent;
	}
	
	public String getBackground() {
		return this.background;
	}
	
	public int getRole() {
		return this.role;
	}
	
	public long getLastSpeakerId() {
		return this.lastSpeakerId;
	}
	
	public String getLastSpeakerName() {
		return this.lastSpeakerName;
	}
		
	public String getLastSpeakerUrl() {
		return this.lastSpeakerUrl;
	}

	public String getBackgroundLocalPath() {
		return this.backgroundLocalPath;
	}

	public boolean isFlagged() {
		return this.flagged;
	}
	
}
