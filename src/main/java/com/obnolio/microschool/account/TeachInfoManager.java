/*
 * Loads and stores the current user's teaching assignments in teach_info_table through the shared
 * database. getTeachInfoList rebuilds the cached list from that user's rows in _id order.
 * saveTeachInfoList writes that same cached list back, so a caller edits the returned list between
 * the two calls. The static save also accepts a list built elsewhere and always files it under the
 * current user.
 */
package com.obnolio.microschool.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The current teacher's assignments, kept in teach_info_table.
 */
public class TeachInfoManager {

	private static final TeachInfoManager instance = new TeachInfoManager();

	/**
	 * Replaced, not cleared, on each read, so a list handed out earlier does not change when a
	 * later read happens.
	 */
	private ArrayList<TeachInfo> list = new ArrayList<TeachInfo>();

	public static TeachInfoManager getInstance() {
		return instance;
	}

	/** Reads the list again, so it shows what the service stored last. */
	public ArrayList<TeachInfo> getTeachInfoList() {
		long userId = UserManager.getInstance().getUserInfo().getUserId();
		list = new ArrayList<TeachInfo>();
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select * from teach_info_table where userId=? order by _id",
				new String[] { String.valueOf(userId) });
		// Each row becomes one TeachInfo. Columns are found by name, so the order of columns in
		// the table does not matter.
		while (c.moveToNext()) {
			list.add(new TeachInfo(userId, c.getString(c.getColumnIndex("act_teacher_classes")),
					c.getString(c.getColumnIndex("act_course_classes")),
					c.getString(c.getColumnIndex("act_subjects")),
					c.getString(c.getColumnIndex("act_school"))));
		}
		c.close();
		return list;
	}

	/** Replaces the stored rows with the list last returned by getTeachInfoList. */
	public void saveTeachInfoList() {
		save(list);
	}

	public static void save(List<? extends TeachInfo> infos) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String userId = String.valueOf(UserManager.getInstance().getUserInfo().getUserId());
		db.beginTransaction();
		// The user's rows are all deleted and then the list is inserted inside one transaction, so
		// on success the table holds exactly the given list; an empty list leaves the user with no
		// rows.
		db.delete("teach_info_table", "userId=?", new String[] { userId });
		for (TeachInfo info : infos) {
			ContentValues v = new ContentValues();
			v.put("userId", userId);
			v.put("act_teacher_classes", info.leadClassName);
			v.put("act_course_classes", info.teachClassName);
			v.put("act_subjects", info.subjectName);
			v.put("act_school", info.schoolName);
			db.insert("teach_info_table", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
