package com.obnolio.microschool.util;

import com.obnolio.microschool.message.PubAccountRichTextInfo;
import com.google.gson.Gson;

public class RichTextTitleParser {

	/**
	 * Returns "" when the content parses to nothing or has no article list. A non-empty list is
	 * required, because the first article's title is taken.
	 */
	public static String parseTitle(String content) {

		String title = "";
		Gson gson = new Gson();
		PubAccountRichTextInfo rtInfo = gson.fromJson(content,
				new RichTextInfoType().getType());
		if (rtInfo != null && rtInfo.articles != null) {

			title = rtInfo.articles.get(0).title;
		}

		return title;
	}
}
