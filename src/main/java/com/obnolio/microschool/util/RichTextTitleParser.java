package com.obnolio.microschool.util;

import com.obnolio.microschool.message.PubAccountRichTextInfo;
import com.google.gson.Gson;

public class RichTextTitleParser {

	/**
	 * Returns the first article's title, or "" when the content parses to nothing or its article
	 * list is missing or empty.
	 */
	public static String parseTitle(String content) {

		String title = "";
		Gson gson = new Gson();
		PubAccountRichTextInfo rtInfo = gson.fromJson(content,
				new RichTextInfoType().getType());
		if (rtInfo != null && rtInfo.articles != null && !rtInfo.articles.isEmpty()) {

			title = rtInfo.articles.get(0).title;
		}

		return title;
	}
}
