/*
 * Receiver of a delete request for the topic at the given list position.
 */
package com.obnolio.microschool.forum.adapter;

public interface DeleteCallback2 {
	void onDelete(int pos);
}
