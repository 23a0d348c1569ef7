/*
 * Holds one favourite folder in memory: its id, name, preset flag and the ids of the messages
 * filed in it, with no id kept twice. MessageManager builds entries from the database and feeds
 * message ids in through addMessage. save writes the folder row back for the current user: it
 * updates the row when one exists, and otherwise inserts a row marked for upload.
 */
package com.obnolio.microschool.message;

import android.content.ContentValues;

import com.obnolio.microschool.model.UserManager;

import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 收藏夹：favorite_table 的一行及其收藏消息 id (favorite_detail_table)。
 */
public class FavoriteEntry {
	/**
	 * Folder id, matched against favorite_id together with the current user's id when saving.
	 */
	long id;
	String name = "";
	boolean preset;
	boolean selected;
	boolean newlyAdded;
	/**
	 * Message ids in insertion order; addMessage skips ids already present, so each id appears
	 * once.
	 */
	Vector<Long> messageIds = new Vector<Long>();

	public FavoriteEntry(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public long getFavoriteId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreset(boolean preset) {
		this.preset = preset;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isNewlyAdded() {
		return newlyAdded;
	}

	public void setNewlyAdded(boolean newlyAdded) {
		this.newlyAdded = newlyAdded;
	}

	/**
	 * uploadAction is the detail row's favorite_detail_upload_action; 1 (added here, not yet
	 * uploaded) marks the folder as newly added to.
	 */
	public void addMessage(long messageId, byte uploadAction) {
		// contains boxes the long and compares by value, so an id repeated by a later reload or
		// server list is not added twice.
		if (!messageIds.contains(messageId))
			messageIds.add(messageId);
		// Any other action leaves newlyAdded as it was, so a flag set once stays set until
		// setNewlyAdded(false).
		if (uploadAction == 1)
			newlyAdded = true;
	}

	public void removeMessage(long messageId) {
		// Boxing to Long selects remove(Object), which removes the first equal id by value; an
		// absent id leaves the list unchanged.
		messageIds.remove(Long.valueOf(messageId));
	}

	public void removeMessageId(long messageId) {
		removeMessage(messageId);
	}

	public int getMessageCount() {
		return messageIds.size();
	}

	public long getMessageId(int index) {
		return messageIds.get(index);
	}

	/** Writes name and preset flag; a folder not stored yet is inserted as to be uploaded (1). */
	public void save(SQLiteDatabase db) {
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		ContentValues values = new ContentValues();
		values.put("favorite_name", name);
		values.put("favorite_prsete", preset ? 1 : 0);
		// update returns the number of rows changed. Zero means no row exists for this id and
		// user, so the insert adds favorite_id, upload action 1 and userId to the name and preset
		// already in values. For example, a new folder 7 matches no row, is inserted with action
		// 1, and from then on appears in getUnsyncedFavoriteIds.
		if (db.update("favorite_table", values, "favorite_id=? and userId=?",
				new String[] { String.valueOf(id), String.valueOf(userId) }) == 0) {
			values.put("favorite_id", id);
			values.put("favorite_detail_upload_action", 1);
			values.put("userId", userId);
			db.insert("favorite_table", null, values);
		}
	}
}
