/*
 * Exercises MessageManager2 against the real database. setUp opens it, makes user 7002 current,
 * clears that data and resets the singleton, so each test starts from empty state. insertThread
 * returns an id that is written back onto the thread, and messages are stored against that id.
 * loadThreads then rebuilds the singleton's threads from the database, and the tests look them up
 * with findThread.
 */
package com.obnolio.microschool.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;

import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageManager2Test {
	SQLiteDatabase db;

	@Before
	public void setUp() {
		db = DatabaseHelper.initDatabase(RuntimeEnvironment.getApplication());
		UserManager.getInstance().getCurrentUser().setUserId(7002);
		MessageManager2.clearUserData(db);
		MessageManager2.getInstance().reset();
	}

	MessageThread storedThread(long contactId) {
		MessageThread t = new MessageThread(contactId, (short) 100);
		// The returned row id becomes threadId, which the messages inserted later refer to.
		t.threadId = MessageManager2.insertThread(db, t);
		return t;
	}

	@Test
	public void threadKeepsItsMessagesInDateOrder() {
		MessageThread t = storedThread(55);
		// Whole seconds, one hour back. The minute-2 message lands at base plus 120000 ms, which
		// is what lastTime is compared against.
		long base = System.currentTimeMillis() / 1000 * 1000 - 3600000;
		// Inserted out of order (2, 0, 1), so the loaded list only reads m0, m1, m2 if loading
		// orders messages by send time.
		for (int minute : new int[] { 2, 0, 1 }) {
			Message2 m = new Message2();
			m.threadId = t.threadId;
			m.content = "m" + minute;
			m.sendTime = new Date(base + minute * 60000L);
			MessageManager2.insertMessage(db, m);
		}

		MessageManager2.loadThreads(db);

		MessageThread loaded = MessageManager2.getInstance().findThread(55, (short) 100);
		assertEquals(3, loaded.messages.size());
		for (int i = 0; i < 3; i++)
			assertEquals("m" + i, loaded.messages.get(i).content);
		// lastTime is the newest message's time, minute 2.
		assertEquals(new Date(base + 120000L), loaded.lastTime);
	}

	@Test
	public void atMostThreeThreadsArePinnedAndThePinIsStored() {
		MessageManager2 manager = MessageManager2.getInstance();
		for (long id = 1; id <= 4; id++)
			manager.openThread(storedThread(id));
		for (long id = 1; id <= 3; id++)
			assertTrue(manager.setTopTopic(manager.findThread(id, (short) 100)));
		// Three threads are already pinned, so the fourth pin is refused.
		assertFalse(manager.setTopTopic(manager.findThread(4, (short) 100)));

		// Reloading from the database shows the pins survived storage, not just memory.
		MessageManager2.loadThreads(db);

		assertEquals(3, MessageManager2.getInstance().getTopTopicCount());
		// A pinned thread comes back from storage with dateGroup 5.
		assertEquals(5, MessageManager2.getInstance().findThread(2, (short) 100).dateGroup);
	}
}
