/*
 * Static pass-through to DatabaseHelper.getDatabase that adds no state and no checks.
 */
package com.obnolio.microschool.db;

import com.obnolio.microschool.database.DatabaseHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The shared database connection of DatabaseHelper.
 */
public class Database {

	public static SQLiteDatabase getInstance() {
		return DatabaseHelper.getDatabase();
	}
}
