/*
 * Checks that initDatabase on the test application creates group_table. A row inserted with bound
 * parameters is read back by group id and user id, and its name must match.
 */
package com.obnolio.microschool.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void initDatabaseCreatesTablesAndRowsReadBack() {
		DatabaseHelper.initDatabase(RuntimeEnvironment.getApplication());
		DatabaseHelper.getDatabase().execSQL("insert into group_table(group_id, group_name, userId, del_flag) values (?, ?, ?, ?)",
				new Object[] { 7, "Class 3", 42, 0 });
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select group_name from group_table where group_id = ? and userId = ?",
				new String[] { "7", "42" });
		try {
			// moveToFirst returns false on an empty result, so a missing row fails here rather
			// than in getString.
			assertTrue(c.moveToFirst());
			assertEquals("Class 3", c.getString(0));
		} finally {
			// Closed in finally so the cursor is released even when an assertion fails.
			c.close();
		}
	}
}
