/*
 * Receives the id, name and icon url of a tapped author or commenter.
 */
package com.obnolio.microschool.forum.adapter;

public interface UserClickCallback {

	public void onUserClick(long userId, String name, String iconUrl);
}
