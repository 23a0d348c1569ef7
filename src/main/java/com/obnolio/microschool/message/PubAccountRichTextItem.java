/*
 * One article of a news message: title, description, picture link and target link.
 */
package com.obnolio.microschool.message;

/**
 * 图文消息中的一篇文章。
 */
public class PubAccountRichTextItem {
	public String title;
	public String description;
	public String picUrl;
	public String url;
}
