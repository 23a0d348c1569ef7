/*
 * Keeps a user's sync sessions in a singleton list and mirrors them in message_sync_session_table
 * on a SQLCipher database. loadSessions fills the list from the table, and saveSessions writes the
 * list back. findSession searches only the list, while findSessionByTopic, updateTopicId2,
 * deleteSession and resetSyncSession act on the table. Cache and table change separately.
 */
package com.obnolio.microschool.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SyncSessionStore {
	private static SyncSessionStore instance = null;
	
	private SQLiteDatabase database;
	
	public int syncVersion;
	
	private List<SyncSession> sessions;
	private SyncSessionStore() {
		sessions = new ArrayList<SyncSession>();
		
		database = DatabaseHelper.getDatabase();
		syncVersion = 0;
	}
	
	/**
	 * Lazily creates the single instance; the database handle is taken once, at first use.
	 */
	public static SyncSessionStore getInstance() {
		if (instance == null) {
			instance = new SyncSessionStore();
		}
		return instance;
	}

	/**
	 * 根据会话索引和会话类型查找缓存中的会话
	 * @param sessionIndex
	 * @param sessionType
	 * @return SyncSession
	 */
	public SyncSession findSession(int sessionIndex, byte sessionType) {
		SyncSession session = null;
		// Linear scan of the cached list; returns the first session matching both index and type,
		// or null.
		for (int i = 0; i < sessions.size(); i++) {
			session  = sessions.get(i);
			if (session.getIndex() == sessionIndex && session.getType() == sessionType) {
				break;
			} else {
				session = null;
			}
		}
		return session;
	}
	
	public SyncSession findSessionByTopic(long userId, long topicId){
		LogUtil.logDebug("dcc", "getSessionByTopic userId=" + userId + ", topicId=" + topicId);
		// Non-positive topic ids are never looked up and give null.
		if(topicId <=0){
			return null;
		}else{
			Cursor cur = database.rawQuery("select * from message_sync_session_table where userId=? and message_sync_session_topic_id=?",
					new String[]{userId+"", topicId+""});
			
			SyncSession session = null;
			if(cur != null){
				if(cur.moveToNext()){
					// Reads only the first matching row: index from column 1, type from column 2
					// stored as text. Member ids come from the in-memory thread with this topic
					// id, if one exists.
					int sessionIndex = cur.getInt(1);
					byte sessionType = Byte.parseByte(cur.getString(2));
					LogUtil.logDebug("dcc", "getSessionByTopic sessionIndex=" + sessionIndex + ", sessionType=" + sessionType);
					
					session = new SyncSession(sessionIndex, sessionType, topicId, userId);
					MessageThread mt = MessageManager2.getInstance().findThreadById(topicId);
					if(mt != null)
						session.setMemberIds(mt.getMemberIds());					
				}	
				
				cur.close();
			}
			return session;
		}
	}
	
	public SyncSession getSession(long userId, long topicId) {
		return findSessionByTopic(userId, topicId);
	}

	public void loadSessions(long userId) {
		Cursor cur = database.rawQuery("select * from message_sync_session_table where userId=?", new String[]{userId+""});
		if (cur != null) {
			// The list is cleared only after the query returns a cursor, then rebuilt from this
			// user's rows; member ids are left unset.
			sessions.clear();
			while (cur.moveToNext()) {
				int index = cur.getInt(1);
				byte type = Byte.parseByte(cur.getString(2));
				long topicId = cur.getLong(3);
				SyncSession s = new SyncSession(index, type, topicId, userId);
				sessions.add(s);
			}
			cur.close();
		}
	}
	
	public void updateTopicId2(SyncSession session){
		LogUtil.logDebug("dcc", "updateTopicId()");
		ContentValues values = new ContentValues();
		values.put("message_sync_session_topic_id", session.getTopicId());
		// Changes only the topic id of the row matching the session's user, index and type.
		database.update("message_sync_session_table", values, "userId=? and message_sync_session_index=? and message_sync_session_type=?", 
				new String[]{session.getUserId()+"", session.getIndex()+"", session.getType()+""});
	}
	
	public List<SyncSession> getSessions() {
		return sessions;
	}
	
	public void deleteSession(SyncSession session) {		
		// Removes only the row matching all four values and leaves the cached list untouched.
		database.execSQL("delete from message_sync_session_table where userId=? and message_sync_session_index=? and " +
				"message_sync_session_type=? and message_sync_session_topic_id=?", 
				new String[]{session.getUserId() + "", session.getIndex() + "", session.getType() + "", session.getTopicId() + ""});
	}

	public void saveSessions() {
		database.beginTransaction();
		for (int i = 0; i < sessions.size(); i++) {
			SyncSession session = sessions.get(i);
			
			ContentValues values = new ContentValues();
			values.put("message_sync_session_key", session.getUserId() + "_" + session.getIndex() + "_" + session.getType());
			values.put("userId", session.getUserId());
			values.put("message_sync_session_index", session.getIndex());
			values.put("message_sync_session_type", session.getType());
			values.put("message_sync_session_topic_id", session.getTopicId());

			// The key joins user, index and type with underscores, so user 7, index 3, type 1
			// gives 7_3_1. replace overwrites a conflicting row, and all writes share one
			// transaction.
			database.replace("message_sync_session_table", null, values);
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public void removeSessionFromCache(SyncSession session){
		for (SyncSession s : sessions) {
			// Matches on index and type only; breaking right after remove stops the for-each from
			// continuing over a changed list.
			if (session.getIndex() == s.getIndex() && session.getType() == s.getType()) {
				sessions.remove(s);
				break;
			}
		}
	}
	
	public void resetSyncSession(){
		LogUtil.logDebug("dcc", "resetSyncSession");
		// Requires a current user; deletes that user's rows and empties the cache.
		long currentUserId = UserManager.getInstance().getCurrentUser().getId();
		if(database != null){
			LogUtil.logDebug("dcc", "clear session db");
			database.execSQL("delete from message_sync_session_table where userId=?", new String[]{currentUserId + ""});
		}
		
		if(sessions != null){
			sessions.clear();
		}
	}
}
