/*
 * Opens the app's SQLCipher database named microschooldb at schema version 173 and keeps one
 * helper and one opened database in static fields. initDatabase must run first with a Context,
 * creating the helper and loading the native libraries; afterwards getDatabase, and getInstance
 * which returns the same thing, hand the cached handle to callers that have no Context. onCreate
 * builds every table the app uses, and onUpgrade drops them all and runs onCreate again, so a
 * version bump discards all stored data rather than migrating it.
 */
package com.obnolio.microschool.database;

import android.content.Context;

import com.obnolio.microschool.util.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Opened once and shared; nothing in this class closes it, so every repository holding it uses
	 * the same connection.
	 */
	private static SQLiteDatabase database = null;
	
	/**
	 * Null until initDatabase is given a non-null Context; getDatabase checks it to avoid opening
	 * without one.
	 */
	private static DatabaseHelper instance = null;
	/**
	 * 构造器，使用默认的Cursor工厂
	 * @param context
	 *            上下文环境,不能为null
	 */
	protected DatabaseHelper(Context context) {
		// Raising 173 makes the next open call onUpgrade, which wipes every table.
		super(context, "microschooldb", null, 173);
	}
	
	/**
	 * 获取数据库实例
	 */
	public static SQLiteDatabase getDatabase() {
		// Returns null rather than failing when initDatabase has not run, so callers such as
		// ForumRepository receive a null handle.
		if (instance == null) {
			return null;
		}
		if (database == null) {
			// The first open runs onCreate for a new file or onUpgrade when the stored version is
			// below 173; later calls reuse the cached handle.
			database = instance.getReadableDatabase(
					"DB_PASSWORD_PLACEHOLDER");
		}
		return database;
	}
	
	/**
	 * Returns the same cached database as getDatabase, not a DatabaseHelper.
	 */
	public static SQLiteDatabase getInstance() {
		return getDatabase();
	}
	
	/**
	 * 初始化数据库的方法
	 * @param context
	 */
	public static SQLiteDatabase initDatabase(Context context) {
		// With no helper yet and no Context there is nothing to build from, so null is returned;
		// once a helper exists the Context is ignored.
		if (instance == null && context == null) {
			return null;
		}
		
		if (instance == null) {
			instance = new DatabaseHelper(context);
			// SQLCipher needs its native libraries loaded before the first open below; tying this
			// to helper creation loads them once per process.
			SQLiteDatabase.loadLibs(context);
		}
		if (database == null) {
			// Same caching as getDatabase: whichever runs first after the helper exists opens the
			// database, and both then return that handle.
			database = instance.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		}
		return database;
	}
	
	/**
	 * Must name every table that onCreate creates: because onCreate uses create if not exists, a
	 * table left out here would keep its old columns after an upgrade.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists user_info_table");
		db.execSQL("drop table if exists contact_table");
		db.execSQL("drop table if exists group_table");
		// Dropping a table also drops its indexes, which lets onCreate's plain create index
		// statements succeed again after an upgrade.
		db.execSQL("drop table if exists message_table");
		db.execSQL("drop table if exists message_state_table");
		db.execSQL("drop table if exists topic_table");
		db.execSQL("drop table if exists class_table");
		db.execSQL("drop table if exists class_member_table");
		db.execSQL("drop table if exists teacher_info_table");
		db.execSQL("drop table if exists parent_info_table");
		db.execSQL("drop table if exists group_member_table");
		db.execSQL("drop table if exists topic_receiver_table");
		db.execSQL("drop table if exists favorite_table");
		db.execSQL("drop table if exists favorite_msg_table");
		db.execSQL("drop table if exists favorite_detail_table");
		db.execSQL("drop table if exists teach_info_table");
		db.execSQL("drop table if exists general_info_table");
		db.execSQL("drop table if exists privacy_info_table");
		db.execSQL("drop table if exists privacy_info_table");
		db.execSQL("drop table if exists forum_table");
		db.execSQL("drop table if exists forum_speaker_table");
		db.execSQL("drop table if exists forum_topic_table");
		db.execSQL("drop table if exists forum_image_table");
		db.execSQL("drop table if exists forum_comment_table");
		db.execSQL("drop table if exists forum_speaker_info_table");
		db.execSQL("drop table if exists forum_notice_comment_table");
		db.execSQL("drop table if exists pubaccount_info_table");
		db.execSQL("drop table if exists message_sync_session_table");
		db.execSQL("drop table if exists forum_notice_topic_table");
		db.execSQL("drop table if exists recharge_table");
		db.execSQL("drop table if exists new_contact_notice_table");
		db.execSQL("drop table if exists version_info_table");
		db.execSQL("drop table if exists third_app_table");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement except the two create index lines uses if not exists; onCreate runs only
		// on a new file or after dropAllTables, where neither index exists yet.
		db.execSQL("create table if not exists user_info_table(userId integer, userName text, password text,phoneNumber text,sex integer,exp integer,level integer,birthday text,signature text,child_name text,child_sex integer,child_class_info text,avatar text,avatar_url text,tip_flag integer, need_login integer, time text, identity integer )");
		db.execSQL("create table if not exists group_table(group_id integer, group_name text, group_pinyin_name text, userId integer, del_flag integer  )");
		db.execSQL("create table if not exists contact_table(contact_id integer, contact_server_id integer, contact_name text, contact_pinyin_name text, contact_sex integer, contact_aliass text, contact_friend_state integer, contact_preset integer, contact_verify text, contact_level integer, contact_phone_number text, contact_signature text, contact_student_birthday text, contact_avatar text, contact_avatar_url text, contact_type integer,userId integer, del_flag integer )");
		db.execSQL("create table if not exists message_table(message_id integer PRIMARY KEY, message_originate_id integer, message_sender_id integer, message_topic_id integer, message_content text, message_content_url text, message_content_type integer, message_recive_time text, message_audio_len integer, message_is_mute integer,message_reply_content text, userId integer, message_download_progress integer )");
		db.execSQL("create table if not exists message_state_table(message_id integer, message_terminate_id integer, message_receiver_user_id integer, message_state integer,message_reply_content text,userId integer )");
		db.execSQL("create table if not exists topic_table(topic_id integer PRIMARY KEY, topic_name text, topic_receiver_id integer, topic_receiver_type integer, topic_create_time text, topic_is_top integer,userId integer )");
		db.execSQL("create table if not exists class_table(class_id integer, class_name text, class_pinyin_name text, userId integer, del_flag integer )");
		db.execSQL("create table if not exists class_member_table(class_id integer, class_member_id integer, userId integer, del_flag integer )");
		db.execSQL("create table if not exists teacher_info_table(contact_id integer, teacher_honor text, teacher_class_info text, teacher_info_visible integer,userId integer, del_flag integer )");
		db.execSQL("create table if not exists parent_info_table(contact_id integer, child_id integer, child_avatar text, child_avatar_url text, child_name text, child_sex integer, child_birthday text, child_class_info text, child_info_visible integer,userId integer, del_flag integer )");
		db.execSQL("create table if not exists group_member_table(group_id integer, group_member_id integer, userId integer, del_flag integer )");
		db.execSQL("create table if not exists topic_receiver_table(topic_id integer, topic_receiver_uid integer,userId integer )");
		db.execSQL("create table if not exists favorite_table ( favorite_id integer, favorite_name text, favorite_prsete integer, favorite_detail_upload_action integer, userId integer )");
		db.execSQL("create table if not exists favorite_msg_table ( favorite_msg_id integer, favorite_msg_user_flag integer, favorite_msg_contact_id integer, favorite_msg_avatar text, favorite_msg_avatar_url text, favorite_msg_alias text, favorite_msg_content_type integer, favorite_msg_content text, favorite_msg_audio_len integer, favorite_msg_content_url text, favorite_msg_time text,userId integer )");
		db.execSQL("create table if not exists favorite_detail_table ( favorite_id integer, favorite_msg_id integer, favorite_detail_upload_action integer, userId integer )");
		db.execSQL("create table if not exists teach_info_table( _id INTEGER PRIMARY KEY AUTOINCREMENT, userId integer,act_teacher_classes text, act_course_classes text, act_subjects text, act_school text)");
		// userId is the primary key here and in privacy_info_table and recharge_table, so each
		// holds at most one row per user.
		db.execSQL("create table if not exists general_info_table(userId integer PRIMARY KEY,filter_msg_flag integer, tone1_pos integer, tone1_name text, tone1_uri text, tone2_pos integer, tone2_name text, tone2_uri text, all_day_remind_flag integer, remind_start_time text, remind_end_time text, font_size_pos integer, font_name text )");
		db.execSQL("create table if not exists privacy_info_table(userId integer PRIMARY KEY,add_me_flag integer, search_me_flag integer, look_me_flag integer )");
		// Column order is what ForumRepository reads by index, 0 userId through 9 forum_role.
		// forum_id alone is the primary key; in SQLite, integer KEY is a two-word type name, not a
		// constraint, so userId is unconstrained.
		db.execSQL("create table if not exists forum_table(userId integer KEY,forum_id integer PRIMARY KEY, forum_name text, forum_last_speaker_id integer, forum_last_speaker_name text, forum_last_speaker_url text, forum_last_content text, forum_background text, forum_background_local_path text, forum_role integer )");
		db.execSQL("create table if not exists forum_speaker_table(forum_speaker_id integer PRIMARY KEY, forum_speaker_name text, forum_speaker_avatar_url text, forum_speaker_avatar_path text )");
		db.execSQL("create table if not exists forum_topic_table(forum_topic_id integer PRIMARY KEY, forum_id integer, forum_topic_author_id integer, forum_topic_author_name text, forum_topic_author_url text, forum_topic_content text, forum_topic_imgCount integer, forum_topic_time text, forum_topic_type integer )");
		db.execSQL("create table if not exists forum_image_table(forum_image_id integer PRIMARY KEY, forum_topic_id integer, forum_image_url text, forum_image_path text, forum_image_thumb_url text, forum_image_thumb_path text )");
		db.execSQL("create table if not exists forum_comment_table(forum_comment_id integer PRIMARY KEY, forum_topic_id integer, forum_comment_author_id integer, forum_comment_author_name text, forum_comment_reply_id integer, forum_comment_reply_name text, forum_comment_content text, forum_comment_time text )");
		db.execSQL("create table if not exists forum_speaker_info_table(forum_speaker_info_id integer PRIMARY KEY, forum_speaker_info_name text, forum_speaker_info_avatar_url text, forum_speaker_info_avatar_path text, forum_speaker_info_background_url text, forum_speaker_info_background_path text, forum_speaker_info_is_changed_bg integer )");
		db.execSQL("create table if not exists forum_notice_comment_table(forum_notice_comment_id integer PRIMARY KEY, forum_topic_id integer, forum_notice_comment_author_id integer, forum_notice_comment_author_name text, forum_notice_comment_reply_id integer, forum_notice_comment_reply_name text, forum_notice_comment_content text, forum_notice_comment_time text, forum_notice_comment_isread text, forum_notice_comment_avatar text, forum_notice_comment_reply_comment_id integer, userId integer, forum_id integer, forum_notice_comment_topic_content_type integer, forum_notice_comment_topic_content text )");
		db.execSQL("create table if not exists pubaccount_info_table(contact_id integer, pubaccount_info_visible integer, userId integer, del_flag integer )");
		// message_sync_session_key, a text column, is the primary key, so no two rows share a key.
		db.execSQL("create table if not exists message_sync_session_table(userId integer, message_sync_session_index integer, message_sync_session_type integer, message_sync_session_topic_id integer, message_sync_session_key text PRIMARY KEY )");
		db.execSQL("create index idx_id on message_table(message_id)");
		db.execSQL("create index idx_id1 on message_state_table(message_id)");
		// As in forum_table, the KEY words only extend the type names; forum_notice_topic_id alone
		// is the key.
		db.execSQL("create table if not exists forum_notice_topic_table(userId integer KEY, forum_id integer KEY, forum_notice_topic_id integer PRIMARY KEY, forum_notice_topic_isread integer )");
		db.execSQL("create table if not exists recharge_table(userId integer PRIMARY KEY, recharge_expire_date text )");
		// No key is declared, so the same user and contact pair can be stored more than once.
		db.execSQL("create table if not exists new_contact_notice_table(userId integer, new_contact_id integer )");
		// Keyed by mac_address_key and holding no userId, so its rows are shared by all users on
		// the device.
		db.execSQL("create table if not exists version_info_table(mac_address_key text PRIMARY KEY, cancel_update_count integer ,last_cancel_date text )");
		// third_app_id alone is the primary key, with integer KEY again a type name, so an app id
		// can appear only once across all users.
		db.execSQL("create table if not exists third_app_table(userId integer KEY, third_app_id integer  PRIMARY KEY, third_app_name text, third_app_url text )");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All tables go, including per-user data, before onCreate rebuilds the current schema;
		// there is no step-by-step migration between versions.
		dropAllTables(db);
		onCreate(db);
		LogUtil.logInfo("devlog", "db update");
	}
}
