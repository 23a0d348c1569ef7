/*
 * Receives a topic's full text when its collapsed content is tapped.
 */
package com.obnolio.microschool.forum.adapter;

public interface ContentClickCallback {

	public void onContentClick(String content);
}
