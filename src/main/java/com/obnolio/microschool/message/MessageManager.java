/*
 * Keeps the current user's favourites both in memory and in the database: the folders with their
 * message ids, and summaries of the favourited messages. refresh rebuilds both lists from
 * favorite_table, favorite_detail_table and favorite_msg_table, skipping rows marked as deleted.
 * Server replies enter through addFavorites and applyFavoriteRequest, and getUnsyncedFavoriteIds
 * lists the folders still to be sent. Between screens the class also holds the current folder and
 * message, the selected messages with the folder they came from, a chat message to file, and the
 * mode byte.
 */
package com.obnolio.microschool.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.FavoriteRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 收藏管理：收藏夹 (favorite_table)、收藏的消息 (favorite_msg_table, 以 MessageSummary 表示,
 * id 为 getUserId())，以及收藏界面之间传递的状态。mode 为 1 时有一条聊天消息待收藏，为 2 时
 * 选中的收藏消息待移到另一个收藏夹。upload action: 0 已同步, 1 新增, 2 改名, 3 删除。
 */
public class MessageManager {
	/**
	 * The single shared instance, created and filled by the first getInstance call.
	 */
	private static MessageManager instance;
	private Vector<FavoriteEntry> favorites = new Vector<FavoriteEntry>();
	private Vector<MessageSummary> summaries = new Vector<MessageSummary>();
	/**
	 * Null until setSelectedMessages is called; the three getters over it return this same vector,
	 * not a copy.
	 */
	private Vector<MessageSummary> selected;
	private FavoriteEntry currentFavorite;
	private FavoriteEntry sourceFavorite;
	private MessageSummary currentMessage;
	private Message2 favoriteMessage;
	private byte mode;
	private ScreenEngine navigator;

	private MessageManager() {
		// The first getInstance therefore already reads the database, or leaves both lists empty
		// when no database is open.
		refresh();
	}

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	private static String userId() {
		return String.valueOf(UserManager.getInstance().getCurrentUser().getUserId());
	}

	/** Reloads the folders, their message ids and the favourite messages of the current user. */
	public void refresh() {
		favorites.clear();
		summaries.clear();
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// With no open database both lists stay empty instead of failing; a later refresh fills
		// them.
		if (db == null)
			return;
		String[] args = { userId() };
		// Action 3 marks a folder deleted locally but not yet confirmed, so it is hidden here
		// while its row waits for applyFavoriteRequest.
		Cursor c = db.rawQuery("select * from favorite_table where favorite_detail_upload_action <> 3 and userId=?", args);
		while (c.moveToNext()) {
			FavoriteEntry f = new FavoriteEntry(c.getLong(c.getColumnIndex("favorite_id")));
			f.setName(c.getString(c.getColumnIndex("favorite_name")));
			f.setPreset(c.getInt(c.getColumnIndex("favorite_prsete")) != 0);
			favorites.add(f);
		}
		c.close();
		// Folders must be read first, because each detail row is attached through findFavorite;
		// rows whose folder is missing or hidden are dropped. They are passed action 0, so a fresh
		// load never sets newlyAdded.
		c = db.rawQuery("select * from favorite_detail_table where favorite_detail_upload_action <> 3 and userId=?", args);
		while (c.moveToNext()) {
			FavoriteEntry f = findFavorite(c.getLong(c.getColumnIndex("favorite_id")));
			if (f != null)
				f.addMessage(c.getLong(c.getColumnIndex("favorite_msg_id")), (byte) 0);
		}
		c.close();
		c = db.rawQuery("select * from favorite_msg_table where userId=?", args);
		while (c.moveToNext())
			summaries.add(readSummary(c));
		c.close();
	}

	/** Column use as written by BaseFragment.saveFavoriteMessage. */
	private static MessageSummary readSummary(Cursor c) {
		// Columns map onto differently named setters: the message id becomes the id that
		// findSummaryById reads back through getUserId, the sender flag becomes the type, the
		// content type becomes the status, and the raw content becomes the sender name.
		MessageSummary s = new MessageSummary(c.getLong(c.getColumnIndex("favorite_msg_id")));
		s.setType((byte) c.getInt(c.getColumnIndex("favorite_msg_user_flag")));
		s.setTopicId(c.getLong(c.getColumnIndex("favorite_msg_contact_id")));
		s.setName(c.getString(c.getColumnIndex("favorite_msg_avatar_url")));
		s.setContent(c.getString(c.getColumnIndex("favorite_msg_alias")));
		short type = (short) c.getInt(c.getColumnIndex("favorite_msg_content_type"));
		s.setStatus(type);
		String content = c.getString(c.getColumnIndex("favorite_msg_content"));
		s.setSenderName(content);
		s.setUnreadCount(c.getInt(c.getColumnIndex("favorite_msg_audio_len")));
		// For content type 2, both text columns pack two values split at the first '#': "a#b"
		// gives a and b, while a value without '#' fills both fields with itself.
		if (type == 2) {
			// "thumb#url" and "extra#tag", or one value when both were equal
			String[] p = content.split("#", 2);
			s.setNickname(p[0]);
			s.setAvatarUrl(p.length > 1 ? p[1] : p[0]);
			String[] q = c.getString(c.getColumnIndex("favorite_msg_content_url")).split("#", 2);
			s.setRemark(q[0]);
			s.setExtraInfo(q.length > 1 ? q[1] : q[0]);
		}
		// A missing or unparsable time falls back to the current time, so one bad row does not
		// stop the whole load.
		try {
			s.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.parse(c.getString(c.getColumnIndex("favorite_msg_time"))));
		} catch (Exception e) {
			s.setDate(new java.util.Date());
		}
		return s;
	}

	/** Folder/message pairs listed by the server (operation 1), stored as synced. */
	public void addFavorites(long[] favoriteIds, long[] messageIds) {
		// A null array means there is nothing to store.
		if (favoriteIds == null || messageIds == null)
			return;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// The arrays are paired by index; when their lengths differ, the extra entries of the
		// longer one are ignored.
		for (int i = 0; i < favoriteIds.length && i < messageIds.length; i++) {
			FavoriteEntry f = findFavorite(favoriteIds[i]);
			// Pairs for unknown folders, or for messages already in the folder, are skipped, so
			// replaying the same list inserts nothing twice.
			if (f == null || f.messageIds.contains(messageIds[i]))
				continue;
			// Written with action 0 because the pair came from the server and needs no upload.
			db.execSQL("insert into favorite_detail_table(favorite_id,favorite_msg_id,favorite_detail_upload_action,userId) values (?,?,?,?)",
					new Object[] { favoriteIds[i], messageIds[i], 0, userId() });
			f.addMessage(messageIds[i], (byte) 0);
		}
	}

	/** The server took these folders (operation 2): deleted ones go, the rest are synced. */
	public void applyFavoriteRequest(FavoriteRequest request) {
		if (request.favoriteIDs == null)
			return;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		for (long id : request.favoriteIDs) {
			String[] args = { String.valueOf(id), userId() };
			// For each confirmed id, a row still marked deleted (3) is removed for good. Any other
			// row is reset to 0 so getUnsyncedFavoriteIds stops reporting it; after a delete, the
			// update matches no row.
			db.execSQL("delete from favorite_table where favorite_detail_upload_action = 3 and favorite_id=? and userId=?", args);
			ContentValues values = new ContentValues();
			values.put("favorite_detail_upload_action", 0);
			db.update("favorite_table", values, "favorite_id=? and userId=?", args);
		}
	}

	/** Ids of folders whose last change is not yet on the server. */
	public List<Long> getUnsyncedFavoriteIds() {
		List<Long> ids = new ArrayList<Long>();
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// Any non-zero action counts, so added, renamed and deleted folders are all returned,
		// including deleted ones that refresh hides.
		Cursor c = db.rawQuery("select favorite_id from favorite_table where favorite_detail_upload_action <> 0 and userId=?",
				new String[] { userId() });
		while (c.moveToNext())
			ids.add(c.getLong(0));
		c.close();
		return ids;
	}

	/**
	 * Deletes the current user's rows from the three favourite tables; the in-memory lists are
	 * left as they are, which clear empties.
	 */
	public static void clearUserData(SQLiteDatabase db) {
		String[] args = { userId() };
		db.execSQL("delete from favorite_table where userId=?", args);
		db.execSQL("delete from favorite_msg_table where userId=?", args);
		db.execSQL("delete from favorite_detail_table where userId=?", args);
	}

	public void clear() {
		// Empties memory only; database rows stay and the next refresh reloads them.
		favorites.clear();
		summaries.clear();
		selected = null;
		currentFavorite = null;
		sourceFavorite = null;
		currentMessage = null;
		favoriteMessage = null;
		mode = 0;
	}

	private FavoriteEntry findFavorite(long id) {
		for (FavoriteEntry f : favorites)
			if (f.getId() == id)
				return f;
		return null;
	}

	public void addFavorite(FavoriteEntry favorite) {
		favorites.add(favorite);
	}

	public void removeFavorite(FavoriteEntry favorite) {
		favorites.remove(favorite);
	}

	public FavoriteEntry getFavorite(int index) {
		return favorites.get(index);
	}

	public int getFavoriteCount() {
		return favorites.size();
	}

	public FavoriteEntry findFavoriteByName(String name) {
		// Exact, case-sensitive match; with duplicate names the first folder in list order wins,
		// and null means no match.
		for (FavoriteEntry f : favorites)
			if (f.getName().equals(name))
				return f;
		return null;
	}

	public FavoriteEntry getCurrentFavorite() {
		return currentFavorite;
	}

	public void setCurrentFavorite(FavoriteEntry favorite) {
		currentFavorite = favorite;
	}

	/** The folder that was current when the messages to move were selected. */
	public FavoriteEntry getSourceFavorite() {
		return sourceFavorite;
	}

	public void addSummary(MessageSummary summary) {
		summaries.add(summary);
	}

	public MessageSummary findSummaryById(long id) {
		// Linear search on the id given to the MessageSummary constructor, read back through
		// getUserId; returns null when absent.
		for (MessageSummary s : summaries)
			if (s.getUserId() == id)
				return s;
		return null;
	}

	public MessageSummary getMessageById(long id) {
		return findSummaryById(id);
	}

	public MessageSummary getMessageSummary(long id) {
		return findSummaryById(id);
	}

	public void removeMessage(MessageSummary summary) {
		summaries.remove(summary);
	}

	public MessageSummary getCurrentMessage() {
		return currentMessage;
	}

	public void setCurrentMessage(MessageSummary message) {
		currentMessage = message;
	}

	/** Selected favourite messages, to move or just added to the current folder. */
	public Vector<MessageSummary> getSummaries() {
		return selected;
	}

	public Vector<MessageSummary> getSelectedMessages() {
		return selected;
	}

	public Vector<MessageSummary> getMessageList() {
		return selected;
	}

	public void setSelectedMessages(Vector<MessageSummary> messages) {
		// Records whatever folder is current at this moment as the source, so the current folder
		// must be set before the selection is made.
		selected = messages;
		sourceFavorite = currentFavorite;
	}

	/** The chat message waiting to be filed into a folder. */
	public Message2 getFavoriteMessage() {
		return favoriteMessage;
	}

	public Object getSharedItem() {
		return favoriteMessage;
	}

	public void setFavoriteMessage(Message2 message) {
		favoriteMessage = message;
	}

	public void setPendingForward(Message2 message) {
		favoriteMessage = message;
	}

	public int getFavoriteMode() {
		// The byte is widened to int; it is 0 after clear.
		return mode;
	}

	public int getOpenMode() {
		return mode;
	}

	public void setFavoriteMode(byte mode) {
		this.mode = mode;
	}

	public void setOpenMode(byte mode) {
		this.mode = mode;
	}

	public void setOperationType(byte mode) {
		this.mode = mode;
	}

	public void setPendingForwardType(byte mode) {
		this.mode = mode;
	}

	public void setNavigator(ScreenEngine engine) {
		// Only stored; no method shown here reads it.
		navigator = engine;
	}
}
