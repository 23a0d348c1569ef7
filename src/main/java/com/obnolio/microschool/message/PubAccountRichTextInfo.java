/*
 * Holds a public account news message parsed from JSON by Gson, whose field names here serve as
 * the JSON keys.
 */
package com.obnolio.microschool.message;

import java.util.List;

/**
 * 公众账号图文消息，由 Gson 从消息内容 (JSON) 解析。msgType "news"；template 选择显示样式。
 */
public class PubAccountRichTextInfo {
	public String msgType;
	public int template;
	public int articleCount;
	public List<PubAccountRichTextItem> articles;
}
