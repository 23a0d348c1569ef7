/*
 * Plain holder of a book's name, author, cover, publisher and status, with a getter and setter for
 * each field and no logic; status starts at 0 and the strings stay null until set.
 */
package com.obnolio.microschool.cache;

public class BookInfo {
	
	private String name;
	private String author;
	private String cover;
	private String publisher;
	private int status;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getCover() {
		return cover;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
}
