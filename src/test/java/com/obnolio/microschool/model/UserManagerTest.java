/*
 * Tests how UserManager saves and reloads the current user. setUp empties user_info_table, points
 * the singleton at the fresh database and resets it. One test saves a filled-in user, then resets
 * and reloads, and expects a new object with the same fields. The other saves with the flag true,
 * clears the current user and expects nothing to load.
 */
package com.obnolio.microschool.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.obnolio.microschool.database.DatabaseHelper;

import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
	SQLiteDatabase db;
	UserManager manager;

	@Before
	public void setUp() {
		db = DatabaseHelper.initDatabase(RuntimeEnvironment.getApplication());
		db.execSQL("delete from user_info_table");
		manager = UserManager.getInstance();
		manager.setDatabase(db);
		manager.reset();
	}

	@Test
	public void savedUserComesBackAfterReload() {
		UserInfo user = manager.getCurrentUser();
		user.setUserId(42);
		user.setUserName("李明");
		user.setPhoneNumber("13800000000");
		user.setChildClassInfos(new String[] { "1-一班", "2-二班" });
		user.setLoginFlag(1);
		// The sync state is reset before saving; after the reload the user reports its data as
		// loaded.
		user.resetSyncState();
		user.save(db, false);

		manager.reset();
		manager.loadUser();

		UserInfo again = manager.getCurrentUser();
		// Reloading builds a new UserInfo instead of handing back the saved object.
		assertNotSame(user, again);
		assertEquals(42, again.getUserId());
		assertEquals(42, manager.getLastUserId());
		assertEquals("李明", again.getName());
		// The login key returned is the phone number that was set.
		assertEquals("13800000000", again.getLoginKey());
		// The class infos set as an array come back as a list in the same order.
		assertEquals(Arrays.asList("1-一班", "2-二班"), again.getClasses());
		assertEquals(1, again.getIdentity());
		assertTrue(again.isDataLoaded());
	}

	@Test
	public void droppedUserIsNotLoadedAgain() {
		UserInfo user = manager.getCurrentUser();
		user.setUserId(43);
		user.save(db, true);
		// Saving with true leaves the user marked as not loaded.
		assertFalse(user.isDataLoaded());

		manager.clearCurrentUser();
		manager.reset();
		manager.loadUser();

		// -1 is the "no user" id, for both the current and the last user.
		assertEquals(-1, manager.getCurrentUser().getUserId());
		assertEquals(-1, manager.getLastUserId());
	}
}
