package com.obnolio.microschool.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RichTextTitleParserTest {

	// a public-account message's preview: the first article's title, or none
	@Test
	public void titleIsTheFirstArticlesOrEmpty() {
		assertEquals("Sports day", RichTextTitleParser.parseTitle("{\"articles\":[{\"title\":\"Sports day\"},{\"title\":\"Menu\"}]}"));
		assertEquals("", RichTextTitleParser.parseTitle("{\"articles\":[]}"));
	}
}
