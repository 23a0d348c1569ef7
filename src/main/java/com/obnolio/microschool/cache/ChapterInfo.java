/*
 * Describes one chapter by id, title, remote url and local path, plus a size, a position, a
 * ThumbnailItem type and a downloaded flag. The flag starts false and is the only field that can
 * change after construction.
 */
package com.obnolio.microschool.cache;

public class ChapterInfo {

	private int id;
	private String title;
	private String url;
	private String localPath;
	private int size;
	private int position;
	private ThumbnailItem type;
	private boolean downloaded = false;
	
	public ChapterInfo(int id, String title, int size, int position, ThumbnailItem type, String url, String localPath) {
		this.id = id;
		this.title = title;
		this.size = size;
		this.position = position;
		this.type = type;
		this.url = url;
		this.localPath = localPath;
	}

	/**
	 * Shorter form for callers that have no size or position; both default to 0.
	 */
	public ChapterInfo(int id, String title, ThumbnailItem type, String url, String localPath) {
		this(id,title,0,0,type,url,localPath);
	}

	public int getId() {
		return id;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getUrl() {
		return url;
	}

	public String getLocalPath() {
		return localPath;
	}
}
