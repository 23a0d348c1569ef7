/*
 * Stores new-contact notices for the logged-in user in new_contact_notice_table and counts them.
 * Every statement is limited to the current user's id, so each user sees only their own notices.
 */
package com.obnolio.microschool.message;

import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;

/**
 * 新好友请求通知 (new_contact_notice_table)，联系人列表上显示未读数。
 */
public class ContactNotifier {
	private static ContactNotifier instance;

	public static ContactNotifier getInstance() {
		if (instance == null) {
			instance = new ContactNotifier();
		}
		return instance;
	}

	/**
	 * The id is read on every call, so the notices follow whichever user is current at that
	 * moment.
	 */
	private static String userId() {
		return String.valueOf(UserManager.getInstance().getCurrentUser().getUserId());
	}

	public void addNewFriend(long contactId) {
		String[] args = { userId(), String.valueOf(contactId) };
		// Deleting before inserting makes adding idempotent: adding the same contact twice still
		// leaves one row, so the count does not grow.
		DatabaseHelper.getDatabase().execSQL("delete from new_contact_notice_table where userId=? and new_contact_id=?", args);
		DatabaseHelper.getDatabase().execSQL("insert into new_contact_notice_table(userId,new_contact_id) values (?,?)", args);
	}

	public int getUnreadCount() {
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select count(*) from new_contact_notice_table where userId=?",
				new String[] { userId() });
		// count(*) returns one row; the fallback of 0 covers a cursor with none.
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/**
	 * Removes all of the current user's notices, so getUnreadCount returns 0 afterwards; other
	 * users' rows stay.
	 */
	public void clearNotification() {
		DatabaseHelper.getDatabase().execSQL("delete from new_contact_notice_table where userId=?", new String[] { userId() });
	}
}
