package com.obnolio.microschool.data;

/**
 * Holds a topic's id and name, fixed at construction, with status and priority numbers that start
 * at zero and change only through setters.
 */
public class TopicItem {
	
	private long id = 0L;
	private int status = 0;
	private int priority = 0;
	private String name = null;
	
	public TopicItem(long id, String name) {
		this.id = id; 
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStatus() {
		return status;
	}

	public int getPriority() {
		return priority;
	}

}
