/*
 * Caches the current user's conversation threads, each with its most recent messages and
 * per-receiver states, backed by topic_table, topic_receiver_table, message_table and
 * message_state_table. The first getInstance loads every thread with one page of messages; later
 * pages come from loadNewMessages, whose offset grows with the messages already held. Changes go
 * both into the cache and, through the static insert, update and delete helpers, into the
 * database, with every query scoped to the current user. Threads are re-sorted by ThreadComparator
 * after each change, pinned threads carry date group 5, and a running new-message counter is kept
 * alongside the threads' own counters.
 */
package com.obnolio.microschool.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 会话(话题)缓存：topic_table 的会话及其消息 (message_table, 每个接收者的状态在
 * message_state_table)。会话按 ThreadComparator 升序排列，界面倒序显示；dateGroup 为 5 的是置顶
 * 会话(最多 3 个)。内存中每个会话只有最近的若干条消息，更早的由 loadNewMessages 分页读取。
 * Thread types: 100 one contact, 0 class, 1 group, 200 several contacts.
 */
public class MessageManager2 {
	/**
	 * Messages read per page, both at the initial load and on each loadNewMessages call.
	 */
	static final int PAGE = 20;
	/**
	 * The most threads pinned at once; setTopTopic refuses a fourth.
	 */
	static final int MAX_TOP = 3;
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static MessageManager2 instance;
	private Vector<MessageThread> threads = new Vector<MessageThread>();
	private MessageThread currentThread;
	private Message2 currentMessage;
	private int newMessageCount;
	/**
	 * -1 until loadThreads runs, so needsReset reports true for any real user before the first
	 * load.
	 */
	private long loadedUserId = -1;

	private MessageManager2() {
	}

	public static MessageManager2 getInstance() {
		if (instance == null) {
			// instance is assigned before loadThreads runs because loadThreads calls getInstance
			// itself; assigning first makes that inner call return this object instead of building
			// another.
			instance = new MessageManager2();
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			if (db != null)
				loadThreads(db);
		}
		return instance;
	}

	private static String userId() {
		return String.valueOf(UserManager.getInstance().getCurrentUser().getUserId());
	}

	private static String format(Date date) {
		// A null date is stored as the current time.
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date != null ? date : new Date());
	}

	private static Date parse(String text) {
		try {
			// Null or unparsable text yields the current time instead of throwing.
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(text);
		} catch (Exception e) {
			return new Date();
		}
	}

	// ---- database ----

	/** Reads the current user's threads, each with its latest messages, into the cache. */
	public static void loadThreads(SQLiteDatabase db) {
		MessageManager2 m = getInstance();
		m.threads.clear();
		// Recording the user lets needsReset detect a later switch of account.
		m.loadedUserId = UserManager.getInstance().getCurrentUser().getUserId();
		Cursor c = db.rawQuery("select * from topic_table where userId=?", new String[] { userId() });
		while (c.moveToNext()) {
			long threadId = c.getLong(c.getColumnIndex("topic_id"));
			long targetId = c.getLong(c.getColumnIndex("topic_receiver_id"));
			short type = (short) c.getInt(c.getColumnIndex("topic_receiver_type"));
			MessageThread t;
			// Types 0 and 1 build a GroupMessageThread, 200 builds a MultiMemberThread with
			// receivers read from topic_receiver_table, and any other type, such as 100, builds a
			// plain MessageThread.
			if (type == 0 || type == 1) {
				t = new GroupMessageThread(targetId, type);
			} else if (type == 200) {
				t = new MultiMemberThread(targetId, loadReceivers(db, threadId));
			} else {
				t = new MessageThread(targetId, type);
			}
			t.threadId = threadId;
			t.setName(c.getString(c.getColumnIndex("topic_name")));
			t.createdTime = parse(c.getString(c.getColumnIndex("topic_create_time")));
			loadMessages(db, t);
			// A thread still without lastTime after its messages load, for example one with no
			// stored messages, takes its creation time, so grouping and sorting have a date.
			if (t.lastTime == null)
				t.lastTime = t.createdTime;
			// A pinned row gets group 5 whatever its date; any other row is grouped by the time of
			// its last message.
			t.dateGroup = c.getInt(c.getColumnIndex("topic_is_top")) != 0 ? 5 : t.computeDateGroup(t.lastTime);
			m.threads.add(t);
		}
		c.close();
		m.sortThreads();
	}

	private static long[] loadReceivers(SQLiteDatabase db, long threadId) {
		Cursor c = db.rawQuery("select topic_receiver_uid from topic_receiver_table where topic_id=? and userId=?",
				new String[] { String.valueOf(threadId), userId() });
		// The array is sized from the row count and filled in cursor order; a thread without
		// receiver rows gives an empty array.
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			ids[i] = c.getLong(0);
		c.close();
		return ids;
	}

	/** Adds the next page of older messages of the thread; returns how many were read. */
	private static int loadMessages(SQLiteDatabase db, MessageThread t) {
		// Rows come newest first, with message_id breaking ties at equal times, and the offset is
		// the number of messages already held. Each call therefore reads the next 20 older rows:
		// with 40 cached, rows 40 to 59 are read. sortMessages runs afterwards because they arrive
		// in descending order.
		Cursor c = db.rawQuery("select * from message_table where message_topic_id=? and userId=? order by message_recive_time desc, message_id desc limit "
				+ PAGE + " offset " + t.messages.size(), new String[] { String.valueOf(t.threadId), userId() });
		int n = 0;
		while (c.moveToNext()) {
			Message2 m = readMessage(db, c);
			t.addMessage(m, false);
			n++;
		}
		c.close();
		t.sortMessages();
		return n;
	}

	private static Message2 readMessage(SQLiteDatabase db, Cursor c) {
		Message2 m = new Message2();
		// Columns map onto differently named fields: message_originate_id becomes receiverId (the
		// column setQuickReply matches), message_content_url becomes senderName, the audio length
		// becomes readState, the mute flag becomes sendState, and the reply content becomes
		// fileName. insertMessage writes them back the same way.
		m.messageId = c.getLong(c.getColumnIndex("message_id"));
		m.receiverId = c.getLong(c.getColumnIndex("message_originate_id"));
		m.senderId = c.getLong(c.getColumnIndex("message_sender_id"));
		m.threadId = c.getLong(c.getColumnIndex("message_topic_id"));
		m.content = c.getString(c.getColumnIndex("message_content"));
		m.senderName = c.getString(c.getColumnIndex("message_content_url"));
		m.messageType = (short) c.getInt(c.getColumnIndex("message_content_type"));
		m.sendTime = parse(c.getString(c.getColumnIndex("message_recive_time")));
		m.readState = c.getInt(c.getColumnIndex("message_audio_len"));
		m.sendState = c.getInt(c.getColumnIndex("message_is_mute"));
		m.fileName = c.getString(c.getColumnIndex("message_reply_content"));
		m.progress = c.getInt(c.getColumnIndex("message_download_progress"));
		// Type 2 packs two values into each text column, split at the first '#'; a value without
		// '#' fills both fields with itself.
		if (m.messageType == 2) {
			// content is "thumb#url" (local), message_content_url "extra#tag" (remote)
			String[] local = m.content.split("#", 2);
			m.thumbPath = local[0];
			m.url = local.length > 1 ? local[1] : local[0];
			String[] remote = m.senderName.split("#", 2);
			m.extra = remote[0];
			m.tag = remote.length > 1 ? remote[1] : remote[0];
		}
		// One query per message reads its receiver states. Each row becomes a MessageAttachment
		// with attachmentId set to the message id, messageId to the receiver's terminate id, size
		// to the receiver user id, fileType to the state and url to the reply. updateReply and
		// updateStatusWithReply search these same fields.
		Cursor s = db.rawQuery("select * from message_state_table where message_id=? and userId=?",
				new String[] { String.valueOf(m.messageId), userId() });
		while (s.moveToNext()) {
			MessageAttachment a = new MessageAttachment();
			a.attachmentId = m.messageId;
			a.messageId = s.getLong(s.getColumnIndex("message_terminate_id"));
			a.size = s.getLong(s.getColumnIndex("message_receiver_user_id"));
			a.fileType = (short) s.getInt(s.getColumnIndex("message_state"));
			a.url = s.getString(s.getColumnIndex("message_reply_content"));
			m.attachments.add(a);
		}
		s.close();
		return m;
	}

	/** Stores a new message and its receivers' states; sets messageId to the new row id. */
	public static void insertMessage(SQLiteDatabase db, Message2 m) {
		ContentValues v = new ContentValues();
		v.put("message_originate_id", m.receiverId);
		v.put("message_sender_id", m.senderId);
		v.put("message_topic_id", m.threadId);
		v.put("message_content", m.content);
		v.put("message_content_url", m.senderName);
		v.put("message_content_type", m.messageType);
		v.put("message_recive_time", format(m.sendTime));
		v.put("message_audio_len", m.readState);
		v.put("message_is_mute", m.sendState);
		v.put("message_reply_content", m.fileName);
		v.put("userId", userId());
		v.put("message_download_progress", m.progress);
		// The new row id replaces messageId, and the attachments take it before their state rows
		// are written, so states must be attached to m before this call.
		m.messageId = db.insert("message_table", null, v);
		for (MessageAttachment a : m.attachments) {
			a.attachmentId = m.messageId;
			ContentValues s = new ContentValues();
			s.put("message_id", m.messageId);
			s.put("message_terminate_id", a.messageId);
			s.put("message_receiver_user_id", a.size);
			s.put("message_state", a.fileType);
			s.put("message_reply_content", a.url);
			s.put("userId", userId());
			db.insert("message_state_table", null, s);
		}
	}

	public static void saveMessage(SQLiteDatabase db, Message2 m) {
		insertMessage(db, m);
	}

	/** Stores a new thread (and the receivers of a type 200 thread); returns its row id. */
	public static long insertThread(SQLiteDatabase db, MessageThread t) {
		// Only the name, target, type and pin flag come from topicValues, which updateTopic can
		// rewrite later; creation time and user are set once here. The returned id is not stored
		// into t.threadId by this method.
		ContentValues v = topicValues(t);
		v.put("topic_create_time", format(t.createdTime));
		v.put("userId", userId());
		long id = db.insert("topic_table", null, v);
		if (t instanceof MultiMemberThread) {
			// Receiver rows are keyed by the new topic id, so loadReceivers finds them again on
			// the next load.
			for (long member : t.getMemberIds())
				db.execSQL("insert into topic_receiver_table(topic_id,topic_receiver_uid,userId) values (?,?,?)",
						new Object[] { id, member, userId() });
		}
		return id;
	}

	public static long saveThread(SQLiteDatabase db, MessageThread t) {
		return insertThread(db, t);
	}

	private static ContentValues topicValues(MessageThread t) {
		ContentValues v = new ContentValues();
		v.put("topic_name", t.name);
		v.put("topic_receiver_id", t.targetId);
		v.put("topic_receiver_type", t.type);
		// Only the pin is persisted: group 5 is stored as 1 and every other group as 0, and
		// loadThreads recomputes unpinned groups from dates.
		v.put("topic_is_top", t.dateGroup == 5 ? 1 : 0);
		return v;
	}

	private static void updateTopic(MessageThread t) {
		// -1 marks a thread that has no row (openThread tests the same value), so there is nothing
		// to update.
		if (t.threadId == -1)
			return;
		DatabaseHelper.getDatabase().update("topic_table", topicValues(t), "topic_id=? and userId=?",
				new String[] { String.valueOf(t.threadId), userId() });
	}

	private static void deleteMessageRows(SQLiteDatabase db, String where, String id) {
		String[] args = { id, userId() };
		// The where fragment is spliced into both statements and bound to the given id. State rows
		// go first because their subquery needs the message rows to still exist. The three
		// arguments are the id and the user for the subquery, then the user again for the state
		// table.
		db.execSQL("delete from message_state_table where message_id in (select message_id from message_table where "
				+ where + " and userId=?) and userId=?", new String[] { id, userId(), userId() });
		db.execSQL("delete from message_table where " + where + " and userId=?", args);
	}

	/**
	 * Clears only the database; the cache needs clear or reset.
	 */
	public static void clearUserData(SQLiteDatabase db) {
		String[] args = { userId() };
		db.execSQL("delete from topic_table where userId=?", args);
		db.execSQL("delete from topic_receiver_table where userId=?", args);
		db.execSQL("delete from message_table where userId=?", args);
		db.execSQL("delete from message_state_table where userId=?", args);
	}

	/** Reads the next page of older messages of the thread; returns how many were added. */
	public int loadNewMessages(MessageThread t) {
		// Returns 0 when no older rows remain, which deleteMessage relies on to recognise an empty
		// thread.
		return loadMessages(DatabaseHelper.getDatabase(), t);
	}

	// ---- threads ----

	public Vector<MessageThread> getThreads() {
		return threads;
	}

	public Vector<MessageThread> getTopics() {
		return threads;
	}

	public void sortThreads() {
		Collections.sort(threads, new ThreadComparator(this));
	}

	public void sortTopics() {
		sortThreads();
	}

	/** Recomputes the date groups (the day may have changed) and sorts. */
	public void loadTopics() {
		// Pinned threads keep group 5, while the others are regrouped against the current day, so
		// a group chosen yesterday is corrected after the date changes.
		for (MessageThread t : threads)
			if (t.dateGroup != 5 && t.lastTime != null)
				t.dateGroup = t.computeDateGroup(t.lastTime);
		sortThreads();
	}

	public MessageThread findThread(long targetId, short type) {
		for (MessageThread t : threads)
			if (t.targetId == targetId && t.type == type)
				return t;
		return null;
	}

	public MessageThread getThread(long targetId, short type) {
		return findThread(targetId, type);
	}

	public MessageThread getOrCreateThread(long targetId, short type) {
		MessageThread t = findThread(targetId, type);
		// A thread created here is not added to the list; openThread or addMessageToThread adds
		// it.
		return t != null ? t : new MessageThread(targetId, type);
	}

	public MessageThread findThreadById(long threadId) {
		for (MessageThread t : threads)
			if (t.threadId == threadId)
				return t;
		return null;
	}

	public MessageThread findThread(long threadId) {
		return findThreadById(threadId);
	}

	public MessageThread findThreadByTopic(long threadId) {
		return findThreadById(threadId);
	}

	public MessageThread findTopic(long threadId) {
		return findThreadById(threadId);
	}

	public void addTopic(GroupMessageThread t) {
		threads.add(t);
	}

	/** Makes the thread current; a stored thread joins the list. */
	public void openThread(MessageThread t) {
		currentThread = t;
		// Only stored threads (threadId other than -1) join the list here; an unsaved one becomes
		// current but stays unlisted until a message is added to it.
		if (t.threadId != -1 && !threads.contains(t)) {
			threads.add(t);
			sortThreads();
		}
	}

	public void saveThread(MessageThread t) {
		// Unlike the static saveThread, this overload inserts nothing: it lists the thread and
		// rewrites an existing row only.
		openThread(t);
		updateTopic(t);
	}

	public void updateThread(MessageThread t) {
		saveThread(t);
	}

	public void updateTopicGroup(GroupMessageThread t) {
		updateTopic(t);
	}

	public MessageThread getCurrentThread() {
		return currentThread;
	}

	public MessageThread getCurrentTopic() {
		return currentThread;
	}

	public void setCurrentTopic(MessageThread t) {
		currentThread = t;
	}

	/** Removes the thread with its messages from the cache and the database. */
	public void deleteThread(MessageThread t) {
		if (t == null)
			return;
		threads.remove(t);
		// The global counter drops by the thread's own new count, clamped at zero.
		newMessageCount = Math.max(0, newMessageCount - t.newCount);
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String[] args = { String.valueOf(t.threadId), userId() };
		db.execSQL("delete from topic_table where topic_id=? and userId=?", args);
		db.execSQL("delete from topic_receiver_table where topic_id=? and userId=?", args);
		// The thread row, its receivers, its messages and their states all go; only the cached
		// messages inside t are dropped along with t.
		deleteMessageRows(db, "message_topic_id=?", String.valueOf(t.threadId));
	}

	public void deleteTopic(MessageThread t) {
		deleteThread(t);
	}

	public void removeThread(MessageThread t) {
		deleteThread(t);
	}

	/** Empties the thread but keeps it. */
	public void clearTopicMessages(MessageThread t) {
		// Only cached messages and rows are cleared; newCount and lastTime keep their values.
		t.messages.clear();
		deleteMessageRows(DatabaseHelper.getDatabase(), "message_topic_id=?", String.valueOf(t.threadId));
	}

	public int getTopTopicCount() {
		int n = 0;
		for (MessageThread t : threads)
			if (t.dateGroup == 5)
				n++;
		return n;
	}

	/** Pins the thread unless three are pinned already; false when refused. */
	public boolean setTopTopic(MessageThread t) {
		// Re-pinning a thread that is already pinned skips the limit check and only rewrites the
		// row and re-sorts.
		if (t.dateGroup != 5) {
			if (getTopTopicCount() >= MAX_TOP)
				return false;
			t.dateGroup = 5;
		}
		updateTopic(t);
		sortThreads();
		return true;
	}

	public void setTopicOnTop(MessageThread t) {
		setTopTopic(t);
	}

	public void removeTopTopic(MessageThread t) {
		if (t.dateGroup == 5) {
			// Unpinning regroups by the last message time, or by the creation time when there is
			// none.
			t.dateGroup = t.computeDateGroup(t.lastTime != null ? t.lastTime : t.createdTime);
			updateTopic(t);
			sortThreads();
		}
	}

	public void setTopicNormal(MessageThread t) {
		removeTopTopic(t);
	}

	/**
	 * A teacher's list shows a "no message today" row under the pinned threads while no other
	 * thread has a message from today.
	 */
	public boolean isTodayHidden(boolean teacher) {
		// Returns true to hide the row: non-teachers never see it, and teachers see it only while
		// no thread is in group 1.
		if (!teacher)
			return true;
		for (MessageThread t : threads)
			if (t.dateGroup == 1)
				return true;
		return false;
	}

	/** List position of the "no message today" row: right after the pinned threads. */
	public int getTodayPosition() {
		// The row sits at the index equal to the number of pinned threads, e.g. 2 pinned threads
		// put it at position 2.
		return getTopTopicCount();
	}

	// ---- messages ----

	public void addMessage(MessageThread t, Message2 m, boolean countUnread) {
		addMessageToThread(t, m, countUnread);
	}

	/** Adds the message to the thread (and the thread to the list if missing). */
	public void addMessageToThread(MessageThread t, Message2 m, boolean countUnread) {
		// The thread joins the list with its first message, even when it has no row.
		if (!threads.contains(t))
			threads.add(t);
		t.addMessage(m, countUnread);
		// Only counted messages raise the global counter, by one each; sorting after every add
		// keeps the order current.
		if (countUnread)
			newMessageCount++;
		sortThreads();
	}

	/** Also called from download threads: it walks copies, as the main thread may add messages meanwhile. */
	public Message2 findMessageById(long messageId) {
		// Only cached messages are searched, so a message beyond the loaded pages returns null.
		for (MessageThread t : threads.toArray(new MessageThread[0]))
			for (Message2 m : t.messages.toArray(new Message2[0]))
				if (m.messageId == messageId)
					return m;
		return null;
	}

	public Message2 findMessage(long messageId) {
		return findMessageById(messageId);
	}

	public Message2 getMessage(long messageId) {
		return findMessageById(messageId);
	}

	public int getMessagePosition(MessageThread t, long messageId) {
		return t.indexOfMessage(messageId);
	}

	public Message2 getLatestMessage() {
		Message2 latest = null;
		// Compares sendTime across every cached message; null when nothing is cached, and the
		// first one found wins a tie.
		for (MessageThread t : threads)
			for (Message2 m : t.messages)
				if (latest == null || m.sendTime.after(latest.sendTime))
					latest = m;
		return latest;
	}

	/** Removes the message from the thread and the database; an emptied thread is deleted. */
	public void deleteMessage(MessageThread t, Message2 m) {
		t.messages.remove(m);
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		deleteMessageRows(db, "message_id=?", String.valueOf(m.messageId));
		// When the last cached message goes, one more page is tried before deleting. Zero rows
		// means the thread is empty in the database too, so it is removed; otherwise it goes on
		// with the older messages just loaded.
		if (t.messages.isEmpty() && loadMessages(db, t) == 0)
			deleteThread(t);
	}

	/** The message whose receiver states are shown. */
	public Message2 getCurrentMessage() {
		return currentMessage;
	}

	public void setCurrentMessage(Message2 m) {
		currentMessage = m;
	}

	/** Quick reply chosen for the message with this server id. */
	public void setQuickReply(long serverMessageId, String reply) {
		ContentValues v = new ContentValues();
		v.put("message_reply_content", reply);
		// Every row of this user whose message_originate_id equals the given id gets the reply.
		DatabaseHelper.getDatabase().update("message_table", v, "message_originate_id=? and userId=?",
				new String[] { String.valueOf(serverMessageId), userId() });
	}

	/** Receiver state (3 delivered, 4 read, 5 replied) reported by the receiver's message id. */
	public void updateState(long terminateId, short state) {
		updateReply(terminateId, state, null);
	}

	public void updateReply(long terminateId, short state, String reply) {
		// Every cached state with this terminate id is updated, then the rows; states of uncached
		// messages change in the database only. A null reply leaves the stored reply text as it
		// was.
		for (MessageThread t : threads)
			for (Message2 m : t.messages)
				for (MessageAttachment a : m.attachments)
					if (a.messageId == terminateId) {
						a.fileType = state;
						if (reply != null)
							a.url = reply;
					}
		ContentValues v = new ContentValues();
		v.put("message_state", state);
		if (reply != null)
			v.put("message_reply_content", reply);
		DatabaseHelper.getDatabase().update("message_state_table", v, "message_terminate_id=? and userId=?",
				new String[] { String.valueOf(terminateId), userId() });
	}

	public void updateStatus(long messageId, long receiverId, short state) {
		updateStatusWithReply(messageId, receiverId, state, null);
	}

	public void updateStatusWithReply(long messageId, long receiverId, short state, String reply) {
		Message2 m = findMessageById(messageId);
		if (m != null)
			for (MessageAttachment a : m.attachments)
				if (a.size == receiverId) {
					a.fileType = state;
					if (reply != null)
						a.url = reply;
				}
		ContentValues v = new ContentValues();
		v.put("message_state", state);
		if (reply != null)
			v.put("message_reply_content", reply);
		DatabaseHelper.getDatabase().update("message_state_table", v, "message_id=? and message_receiver_user_id=? and userId=?",
				new String[] { String.valueOf(messageId), String.valueOf(receiverId), userId() });
	}

	// ---- counters ----

	public void addNewCount(int count) {
		newMessageCount += count;
	}

	/** Recounts the new messages from the threads' own counters. */
	public void flushNewCounts() {
		// Rebuilding from the per-thread counters discards adjustments made through addNewCount or
		// reduceUnreadCount.
		newMessageCount = 0;
		for (MessageThread t : threads)
			newMessageCount += t.newCount;
	}

	public int getNewMessageCount() {
		return newMessageCount;
	}

	/** Threads that hold new messages. */
	public int getThreadCount() {
		// Counts threads, not messages: two threads with 5 and 1 new messages give 2.
		int n = 0;
		for (MessageThread t : threads)
			if (t.newCount > 0)
				n++;
		return n;
	}

	public void reduceUnreadCount(int count) {
		newMessageCount = Math.max(0, newMessageCount - count);
	}

	public void removeUnread(int count) {
		reduceUnreadCount(count);
	}

	/** Share of the sync sessions already fetched, in percent. */
	public int getProgress() {
		SyncSessionStore s = SyncSessionStore.getInstance();
		int n = s.getSessions().size();
		// Integer percent of syncVersion over the session count, capped at 100: 3 of 4 gives 75,
		// and no sessions gives 100.
		return n == 0 ? 100 : Math.min(100, s.syncVersion * 100 / n);
	}

	// ---- lifecycle ----

	/** The cache was loaded for another user. */
	public boolean needsReset() {
		// Compares the user recorded at load with the user now current.
		return loadedUserId != UserManager.getInstance().getCurrentUser().getUserId();
	}

	public void clear() {
		threads.clear();
		currentThread = null;
		currentMessage = null;
		newMessageCount = 0;
	}

	/** Drops the cache; the next getInstance reloads it. */
	public void reset() {
		clear();
		// With instance null, the next getInstance builds a new cache and loads the threads of
		// whoever is then current.
		instance = null;
	}

	// ---- current thread under other names ----

	public Conversation getCurrentConversation() {
		// Each call wraps the current thread anew, so one must be set first.
		return new Conversation(currentThread);
	}

	public Conversation getCurrentChat() {
		return new Conversation(currentThread);
	}

	/**
	 * The current thread as some screens name it: peerId/contactId = targetId, topicId =
	 * threadId, messages/messageList = the thread's own message list.
	 */
	public static class Conversation {
		final MessageThread thread;
		public final short type;
		public final long peerId;
		public final long contactId;
		public final long topicId;
		/**
		 * messages and messageList alias the thread's own vector, so changes made through the
		 * wrapper show in the cache, while type and ids are copied when the wrapper is built.
		 */
		public final Vector<Message2> messages;
		public final Vector<Message2> messageList;

		Conversation(MessageThread t) {
			thread = t;
			type = t.type;
			peerId = t.targetId;
			contactId = t.targetId;
			topicId = t.threadId;
			messages = t.messages;
			messageList = t.messages;
		}

		public long[] getMemberIds() {
			return thread.getMemberIds();
		}
	}
}
