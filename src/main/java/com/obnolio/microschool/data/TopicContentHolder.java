/*
 * One shared slot for the topic text that the full-text screen shows, created on the first
 * getInstance call.
 */
package com.obnolio.microschool.data;

/**
 * 传给话题全文界面 (state 85) 的话题内容。
 */
public class TopicContentHolder {
	private static TopicContentHolder instance;
	/**
	 * Initialized so that a read before any setContent does not return null.
	 */
	private String content = "";

	public static TopicContentHolder getInstance() {
		if (instance == null) {
			instance = new TopicContentHolder();
		}
		return instance;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
