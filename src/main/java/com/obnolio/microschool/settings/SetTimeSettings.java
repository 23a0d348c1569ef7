/*
 * Keeps the current user's reminder and font settings in memory, loaded once per instance from
 * general_info_table and written back whole by save. Until a row exists the field defaults apply:
 * all-day reminding on, a window of 08:00 to 22:00 and font position 1. The screens change fields
 * through setters and then call save, while clear or clearSettings drops the instance so the next
 * getInstance reloads. The user id is looked up again at save time, so clearing when the user
 * changes keeps one user's values from being written under another user's id.
 */
package com.obnolio.microschool.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.widget.TextView;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;

/**
 * Reminder settings of the current user, one row of general_info_table: message filter (smart
 * silent), the two ringtones (tone1 = students and parents, tone2 = everyone else), all-day or
 * start/end reminder window ("HH:mm") and font size. Loaded by the first getInstance after clear.
 */
public class SetTimeSettings {

	private static SetTimeSettings instance = null;

	private int silentMode = 0;
	private int studentParentToneIndex = 0;
	private String studentParentToneName = "";
	private String studentParentToneUri = "";
	private int otherToneIndex = 0;
	private String otherToneName = "";
	private String otherToneUri = "";
	private int allDayRemind = 1;
	private String startTime = "08:00";
	private String endTime = "22:00";
	private int fontSize = 1;
	/**
	 * Null until it is loaded or chosen; apply fills it from the font name array, indexed by
	 * fontSize.
	 */
	private String fontSizeName = null;

	// which tone slot and which end of the window the screens are editing; not stored
	private boolean studentParentTone = true;
	private boolean editingStartTime = true;

	/**
	 * Creating and loading the instance under the class lock keeps two threads from loading two
	 * instances; drop takes the same lock.
	 */
	public static synchronized SetTimeSettings getInstance() {
		if (instance == null) {
			instance = new SetTimeSettings();
			instance.load();
		}
		return instance;
	}

	private static String userId() {
		return String.valueOf(UserManager.getInstance().getUserInfo().getUserId());
	}

	private void load() {
		// Columns are looked up by name, so their order in the table does not matter. If no row
		// matches, every field keeps its default.
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select * from general_info_table where userId=?", new String[] { userId() });
		if (c.moveToFirst()) {
			silentMode = c.getInt(c.getColumnIndex("filter_msg_flag"));
			studentParentToneIndex = c.getInt(c.getColumnIndex("tone1_pos"));
			studentParentToneName = c.getString(c.getColumnIndex("tone1_name"));
			studentParentToneUri = c.getString(c.getColumnIndex("tone1_uri"));
			otherToneIndex = c.getInt(c.getColumnIndex("tone2_pos"));
			otherToneName = c.getString(c.getColumnIndex("tone2_name"));
			otherToneUri = c.getString(c.getColumnIndex("tone2_uri"));
			allDayRemind = c.getInt(c.getColumnIndex("all_day_remind_flag"));
			startTime = c.getString(c.getColumnIndex("remind_start_time"));
			endTime = c.getString(c.getColumnIndex("remind_end_time"));
			fontSize = c.getInt(c.getColumnIndex("font_size_pos"));
			fontSizeName = c.getString(c.getColumnIndex("font_name"));
		}
		c.close();
	}

	public void save() {
		ContentValues v = new ContentValues();
		v.put("userId", userId());
		v.put("filter_msg_flag", silentMode);
		v.put("tone1_pos", studentParentToneIndex);
		v.put("tone1_name", studentParentToneName);
		v.put("tone1_uri", studentParentToneUri);
		v.put("tone2_pos", otherToneIndex);
		v.put("tone2_name", otherToneName);
		v.put("tone2_uri", otherToneUri);
		v.put("all_day_remind_flag", allDayRemind);
		v.put("remind_start_time", startTime);
		v.put("remind_end_time", endTime);
		v.put("font_size_pos", fontSize);
		v.put("font_name", fontSizeName);
		// replace inserts the row, or replaces an existing row it conflicts with on a unique
		// constraint. Every column is written each time.
		DatabaseHelper.getDatabase().replace("general_info_table", null, v);
	}

	public void saveSettings() {
		save();
	}

	/** Drops the loaded values; the next getInstance reads the then current user's row. */
	private static synchronized void drop() {
		instance = null;
	}

	public void clear() {
		drop();
	}

	public void clearSettings() {
		drop();
	}

	/** Sets the text size of the chosen font (0 small, 1 middle, 2 big). */
	public void apply(Context context, TextView view) {
		// Fills the name only once. fontSize must be a valid index into the name array, or the
		// array access throws ArrayIndexOutOfBoundsException.
		if (fontSizeName == null) {
			fontSizeName = context.getResources().getStringArray(ArrayIds.array_font_set_name)[fontSize];
		}
		// Each step adds 2 sp to a 14 sp base, so position 0 gives 14, 1 gives 16 and 2 gives 18.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + 2 * fontSize);
	}

	public void applyFontSize(Context context, TextView view) {
		apply(context, view);
	}

	public int getSilentMode() {
		return silentMode;
	}

	/**
	 * Also changes what getSmartSilentState returns, because both methods share the same field.
	 */
	public void setSilentMode(int mode) {
		silentMode = mode;
	}

	// the server's smart-silent state is the same message filter flag
	public int getSmartSilentState() {
		return silentMode;
	}

	public void setSmartSilentState(int state) {
		silentMode = state;
	}

	/**
	 * Returns the uri of tone1, the tone for students and parents.
	 */
	public String getParentRingtone() {
		return studentParentToneUri;
	}

	/**
	 * Returns the uri of tone2, the tone for everyone else.
	 */
	public String getTeacherRingtone() {
		return otherToneUri;
	}

	public String getToneName() {
		return studentParentToneName;
	}

	public boolean isStudentParentTone() {
		return studentParentTone;
	}

	public void setStudentParentTone(boolean b) {
		studentParentTone = b;
	}

	public int getStudentParentToneIndex() {
		return studentParentToneIndex;
	}

	public void setStudentParentToneIndex(int index) {
		studentParentToneIndex = index;
	}

	public String getStudentParentToneName() {
		return studentParentToneName;
	}

	public void setStudentParentToneName(String name) {
		studentParentToneName = name;
	}

	public void setStudentParentToneUri(String uri) {
		studentParentToneUri = uri;
	}

	public int getOtherToneIndex() {
		return otherToneIndex;
	}

	public void setOtherToneIndex(int index) {
		otherToneIndex = index;
	}

	public String getOtherToneName() {
		return otherToneName;
	}

	public void setOtherToneName(String name) {
		otherToneName = name;
	}

	public void setOtherToneUri(String uri) {
		otherToneUri = uri;
	}

	public int getAllDayRemind() {
		return allDayRemind;
	}

	public void setAllDayRemind(int flag) {
		allDayRemind = flag;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String time) {
		startTime = time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String time) {
		endTime = time;
	}

	/**
	 * Both names return the same flag, the one set by setEditingStartTime.
	 */
	public boolean isEditingStart() {
		return editingStartTime;
	}

	public boolean isEditingStartTime() {
		return editingStartTime;
	}

	public void setEditingStartTime(boolean b) {
		editingStartTime = b;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public String getFontSizeName() {
		return fontSizeName;
	}

	public void setFontSizeName(String name) {
		fontSizeName = name;
	}
}
