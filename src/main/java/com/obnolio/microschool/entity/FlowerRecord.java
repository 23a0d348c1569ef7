/*
 * Value pairing a flower record's text with its date; both are set once in the constructor and
 * only read afterwards.
 */
package com.obnolio.microschool.entity;

import java.util.Date;

/**
 * 一条小红花记录：内容与日期。
 */
public class FlowerRecord {
	private String content;
	private Date date;

	public FlowerRecord(String content, Date date) {
		this.content = content;
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public Date getDate() {
		return date;
	}
}
