/*
 * Seeds the contact tables for one user with raw SQL, resets ContactCache and checks how the cache
 * sorts and splits contacts. The split covers friends, teachers, public accounts, pending requests
 * and classes. It also checks that two parents sharing a child form a family group named after
 * that child. The helpers fill the columns the test does not vary with fixed filler values.
 */
package com.obnolio.microschool.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnolio.microschool.database.DatabaseHelper;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {
	/**
	 * Every seeded row is tagged with this user id. The same id scopes the cleanup deletes and is
	 * made the current user.
	 */
	static final long USER = 7001;
	SQLiteDatabase db;

	void contact(long id, String name, String pinyin, int state, int preset, int type) {
		// contact_server_id is derived as id + 1000. The state, preset and type arguments fill
		// contact_friend_state, contact_preset and contact_type.
		db.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag) values (?,?,?,?,1,'',?,?,'',0,'','','','','',?,?,0)",
				new Object[] { id, id + 1000, name, pinyin, state, preset, type, USER });
	}

	void child(long parentId, long childId, String childName) {
		db.execSQL("insert into parent_info_table(contact_id,child_id,child_avatar,child_avatar_url,child_name,child_sex,child_birthday,child_class_info,child_info_visible,userId,del_flag) values (?,?,'','',?,1,'','1-一班',1,?,0)",
				new Object[] { parentId, childId, childName, USER });
	}

	@Test
	public void contactsAreSortedByPinyinAndGroupedByKind() {
		db = DatabaseHelper.initDatabase(RuntimeEnvironment.getApplication());
		// Removes this user's rows from all four tables first, so rows left by earlier runs in the
		// same database do not add contacts.
		for (String table : new String[] { "contact_table", "parent_info_table", "class_table", "class_member_table" })
			db.execSQL("delete from " + table + " where userId=?", new Object[] { USER });
		UserManager.getInstance().getCurrentUser().setUserId(USER);
		// Contacts 1 to 3 have friend state 1. Contact 4 is type 4 with state 0, and contact 5 is
		// type 1 with state 0 and preset 0.
		contact(1, "王老师", "wang", 1, 1, 1);
		contact(2, "李爸爸", "li", 1, 1, 2);
		contact(3, "赵妈妈", "zhao", 1, 1, 2);
		contact(4, "校园公告", "xiao", 0, 1, 4);
		contact(5, "陈老师", "chen", 0, 0, 1);
		// Both parents point at the same child id, 500.
		child(2, 500, "小明");
		child(3, 500, "小明");
		db.execSQL("insert into class_table(class_id,class_name,class_pinyin_name,userId,del_flag) values (900,'一班','yiban',?,0)", new Object[] { USER });
		db.execSQL("insert into class_member_table(class_id,class_member_id,userId,del_flag) values (900,1,?,0)", new Object[] { USER });
		db.execSQL("insert into class_member_table(class_id,class_member_id,userId,del_flag) values (900,2,?,0)", new Object[] { USER });
		// Reset after all inserts, so nothing cached earlier can hide the seeded rows.
		ContactCache.getInstance().reset();

		ContactCache cache = ContactCache.getInstance();

		// Only the three state-1 contacts are friends, ordered by their pinyin sort keys: li,
		// wang, zhao.
		assertEquals("li wang zhao", names(cache.getFriends().toArray(new Contact[0])));
		// Only contact 1 counts as a teacher; contact 5 has the same type but state 0 and appears
		// below as a pending request.
		assertEquals(1, cache.getTeachers().size());
		assertTrue(cache.getPubAccounts().get(0) instanceof PublicAccount);
		assertEquals(3, cache.getPubAccounts().get(0).getItemType());
		Contact request = cache.getPendingRequests().get(0);
		assertEquals(5, request.getId());
		// The request reports type 0 even though contact 5 was seeded with contact_type 1.
		assertEquals(0, request.getType());
		ClassContact cls = cache.getClasses().get(0);
		// Class 900 lists members 1 and 2, sorted by sort key as li then wang.
		assertEquals("li wang", names(cls.members.toArray(new Contact[0])));
		assertEquals(0, cls.getItemType());

		ParentContact father = (ParentContact) cache.getContactById(2);
		ParentContact mother = (ParentContact) cache.getContactById(3);
		assertEquals(father.getChildId(), mother.getChildId());
		ContactGroupItem family = new ContactGroupItem(father);
		family.getMembers().add(father);
		family.getMembers().add(mother);
		// The family group takes its name from the shared child's name.
		assertEquals("小明", family.getFamilyName());
		assertEquals(1, family.getItemType());
	}

	/**
	 * Joins sort keys with single spaces and no leading space; for example, [li, wang] gives "li
	 * wang".
	 */
	static String names(Contact[] contacts) {
		StringBuilder s = new StringBuilder();
		for (Contact c : contacts)
			s.append(s.length() > 0 ? " " : "").append(c.getSortKey());
		return s.toString();
	}
}
