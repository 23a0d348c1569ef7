package com.obnolio.microschool.data;

import java.util.List;

/**
 * Process-wide singleton, created on the first getInstance without locking, that holds a page
 * index and a list of TopicImage items set by one caller for another to read back.
 */
public class SessionState {

	private static SessionState instance = null;
	
	private int total = 0;
	private int pageIndex = 0;
	private List<TopicImage> items;
	
	private SessionState() {
		
	}
	
	public static SessionState getInstance() {
		if (null == instance) {
			instance = new SessionState();
		}
		return instance;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setItems(List<TopicImage> items) {
		this.items = items;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public List<TopicImage> getItems() {
		return items;
	}
	
}
