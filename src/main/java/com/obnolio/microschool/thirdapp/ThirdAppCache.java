/*
 * Keeps the current user's list of AppInfo entries in memory, backed by third_app_table in an
 * SQLCipher database. getInstance records the current user id in a static field and builds or
 * reloads the single instance; loadFromDatabase reads that user's rows, and saveToDatabase writes
 * the in-memory list back. Callers replace or read the list through setAppList and getAppList,
 * then call saveToDatabase to persist it.
 */
package com.obnolio.microschool.thirdapp;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ThirdAppCache {
	private static ThirdAppCache instance;
	
	public static ThirdAppCache getInstance() {
		// the user id is refreshed on every call, the cache when the user changes
		long previousUserId = currentUserId;
		currentUserId = UserManager.getInstance().getCurrentUser().getUserId();
		// The list loads when the instance is first created, and again when a later call
		// finds a different current user.
		if(instance == null) {
			synchronized (ThirdAppCache.class) {
				if(instance == null) {
					instance = new ThirdAppCache();
				}
			}
		} else if (previousUserId != currentUserId) {
			synchronized (ThirdAppCache.class) {
				// loadFromDatabase only appends, so the list is replaced first to keep the
				// previous user's apps out.
				instance.appList = new ArrayList<>();
				instance.loadFromDatabase();
			}
		}
		return instance;
	}
	
	private ThirdAppCache() {
		loadFromDatabase();
	}
	
	private void loadFromDatabase() {
		Cursor cursor = database.rawQuery("select * from third_app_table where userId=?",
				new String[] { currentUserId + "" });

		AppInfo appInfo;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				appInfo = new AppInfo();
				// select * returns columns in table order; index 0 is skipped and indexes 1 to 3
				// must line up with id, name and icon.
				appInfo.appId = cursor.getInt(1);
				appInfo.appName = cursor.getString(2);
				LogUtil.logDebug("dcc=", "appName="+appInfo.appName);
				// The icon comes from column 3, which saveToDatabase fills as third_app_url.
				appInfo.appIcon = cursor.getString(3);
				appList.add(appInfo);
			}

			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public List<AppInfo> getAppList() {
		// Returns the live list, so caller changes show up in the next saveToDatabase.
		return appList;
	}

	public void setAppList(List<AppInfo> appList) {
		this.appList = appList;
	}
	
	public void saveToDatabase() {
		// Clearing the user's rows first means apps dropped from the list disappear from the
		// table.
		database.execSQL("delete from third_app_table where userId=?",
				new String[] { String.valueOf(currentUserId) });
		
		// The inserts run as one transaction, so all rows for the list commit together.
		database.beginTransaction();
		ContentValues values;
		for (AppInfo appInfo: appList) {
			values = new ContentValues();
			values.put("userId", currentUserId);
			values.put("third_app_id",
					appInfo.appId);
			values.put("third_app_name",
					PinyinUtil.convert(appInfo.appName));
			values.put("third_app_url",
					PinyinUtil.convert(appInfo.appIcon));
			database.replace("third_app_table", null, values);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Field initializers run before the constructor body, so database and appList are ready when
	 * the constructor calls loadFromDatabase.
	 */
	private SQLiteDatabase database = DatabaseHelper.getDatabase();
	
	private List<AppInfo> appList = new ArrayList<>();
	
	/**
	 * Static and shared by getInstance and every query, so all reads and writes use the user id
	 * seen by the last getInstance call.
	 */
	private static long currentUserId;
	
}
