/*
 * Keeps one user's teachers, parents, public accounts, classes and groups in memory and in
 * matching SQLCipher tables, every row filtered by the current user's id, and reconciles both with
 * contact-list protocol objects from the server. loadFromDatabase rebuilds the vectors and the two
 * lookup maps from the tables. The save methods write protocol data to the tables, while the
 * update methods write the tables and then patch the cached objects through the private upsert
 * helpers. The delete, prune and remove methods drop entries the server no longer lists, and
 * deletion is soft: rows get del_flag 1, cached contacts stay in the maps with their flag set, and
 * classes and groups move to the removed vectors. The shared instance comes from getInstance,
 * whose constructor reads the current user and loads the tables, so a user must be logged in
 * first. The static database handle it assigns is then used by the other write methods.
 */
package com.obnolio.microschool.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.message.ContactNotifier;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.protocol.ParentContactListProtocol;
import com.obnolio.microschool.protocol.TeacherContactListProtocol;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactCache {
    /**
     * Built lazily by getInstance and set back to null by reset, so the next getInstance call
     * constructs a fresh cache and reloads it from the tables.
     */
    static ContactCache                 instance;
    /**
     * Active groups, those whose del_flag is 0. Groups with del_flag 1 sit in removedGroups
     * instead, and upsertGroup and the sync delete and prune methods move a group object from one
     * vector to the other.
     */
    Vector<ContactGroup>                groups         = new Vector<ContactGroup>();
    /**
     * Active classes, kept apart from removedClasses in the same way as groups.
     * deleteMissingContactsFromSync leaves it empty, and upsertClass or the next loadFromDatabase
     * fills it again.
     */
    Vector<ClassContact>                classes        = new Vector<ClassContact>();
    /**
     * Teachers and parents that count as friends: at load time, active rows of type 1 or 2 whose
     * friend state is neither 0 nor 2. The save methods treat an empty vector as the first fetch
     * of the contact list, and the delete and prune methods return early when it is empty.
     */
    Vector<Contact>                     friends        = new Vector<Contact>();
    /**
     * Public accounts, stored with contact_type 4. None of the methods here places them in friends
     * or pendingRequests, whatever their friend state.
     */
    Vector<Contact>                     pubAccounts    = new Vector<Contact>();
    /**
     * Holds only teachers whose preset flag is set, added by loadFromDatabase and by the teacher
     * upsert helpers when they create a new object. A non-preset teacher is reached through
     * friends, pendingRequests or the maps instead.
     */
    Vector<TeacherContact>              teachers       = new Vector<TeacherContact>();
    /**
     * Same rule as teachers, for ParentContact objects whose preset flag is set.
     */
    Vector<ParentContact>               parents        = new Vector<ParentContact>();
    /**
     * Friend requests, that is contacts whose friend state is 0 or 2. getBlacklist hands out this
     * same vector, and markPendingRequestsSeen and clearPendingRequests walk it.
     */
    Vector<Contact>                     pendingRequests    = new Vector<Contact>();
    /**
     * Maps contactId to contact for every indexed contact, soft-deleted ones included, because the
     * removal paths re-index the object with its delete flag instead of taking it out. Entries
     * disappear only when loadFromDatabase or reset clear the whole map.
     */
    Map<Long, Contact>                  contactsById  = new HashMap<Long, Contact>();
    /**
     * Maps serverId to contact. removeContact looks up here because delContactIds from the server
     * are matched against contact_server_id. A later contact with the same serverId replaces the
     * earlier one in this map.
     */
    Map<Long, Contact>                  contactsByKey = new HashMap<Long, Contact>();
    /**
     * Written by setCurrentGroup and selectGroup; no method of this class reads it.
     */
    ContactGroup                        currentGroup;
    /**
     * Soft-deleted groups, kept so findGroupIncludingRemoved can still resolve them and
     * upsertGroup can revive the same object, with its members, when the server lists the group
     * again.
     */
    Vector<ContactGroup>                removedGroups = new Vector<ContactGroup>();
    /**
     * Soft-deleted classes, used by findClassIncludingRemoved and revived by upsertClass in the
     * same way as removedGroups.
     */
    Vector<ClassContact>                removedClasses = new Vector<ClassContact>();
    /**
     * Written only by setCurrentContact; getCurrentContact and getSelectedContact return
     * lastContact rather than this field.
     */
    Contact                             currentContact;
    /**
     * Set by setLastContact and selectContact, returned by getLastContact, getCurrentContact and
     * getSelectedContact.
     */
    private Contact                     lastContact;
    /**
     * Set by setLastGroup and selectGroup and returned by getLastGroup.
     */
    private ContactGroup                lastGroup;

    /**
     * One handle shared by the class, assigned by loadFromDatabase, markPendingRequestsSeen and
     * clearPendingRequests. The save, update, delete and prune methods use it without reassigning
     * it, so they rely on the constructor's load having set it.
     */
    private static SQLiteDatabase       database;

    /**
     * Count of incoming requests still in friend state 0. incrementNewFriendCount raises it during
     * load and in updateContactState, and markPendingRequestsSeen, clearPendingRequests and reset
     * set it back to 0.
     */
    int newFriendCount;

    /**
     * Reached through getInstance. It loads straight away, and when loadFromDatabase returns false
     * because no database is available it only logs, leaving every collection empty.
     */
    protected ContactCache() {
        if (!loadFromDatabase())
            LogUtil.logError("devlog", "load contact fail");
    }

    /**
     * 功 能：更新联系人状态
     * @param contact
     * @param state
     */
    private void updateContactState(Contact contact, int state) {
        // Read up front but used only by the state-3 row update further down. A current user must
        // exist, since getUserId is called on the result of getCurrentUser.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // Indexing first makes the contact reachable by id and by server id whichever list it
        // lands in, and refreshes both map entries when a new object has just been created for it.
        indexContact(contact);
        // States 0 and 2 are request states and go to pendingRequests. Every other value,
        // including 1 and 3, takes the friend branch.
        if (state == 0 || state == 2) {
            // The contains check keeps a contact from being listed twice when the same upsert runs
            // again for it.
            if (!pendingRequests.contains(contact)) {
                pendingRequests.add(contact);
                // The counter tests the contact's own friendState field, not the state argument.
                // For example, a contact added with state 2 does not raise newFriendCount, while
                // one whose field is 0 does.
                if (contact.friendState == 0) {
                    incrementNewFriendCount();
                }
            }
        } else {
            // The work inside this block happens only when the contact is newly added to friends;
            // an existing friend keeps its delFlag and any pending entry as they are. The state-3
            // handling below runs either way.
            if (!friends.contains(contact)) {
                // Joining friends clears the in-memory delete flag so the object counts as active
                // again.
                contact.delFlag = 0;
                friends.add(contact);
                // A request that has just been accepted (state 1 or 3) leaves pendingRequests.
                // Other non-request values join friends without touching a pending entry.
                if ((state == 1 || state == 3) && pendingRequests.contains(contact)) {
                    pendingRequests.remove(contact);
                }
            }
            // state 3: the verification request was accepted, add a greeting and mark the contact as a normal friend
            if (state == 3) {
                // Reuses the contact's chat thread of type 100 if the message manager already has
                // one. Otherwise it creates one titled with the contact's display name and stores
                // it, so the greeting below has a threadId to point at.
                MessageThread messageThread = MessageManager2.getInstance().getThread(contact.getContactID(), (short) 100);
                if (messageThread == null) {
                    messageThread = new MessageThread(contact.getContactID(), (short) 100);
                    messageThread.setTitle(contact.getDisplayName());
                    messageThread.createdTime = new Date(System.currentTimeMillis());
                    messageThread.lastTime = new Date(System.currentTimeMillis());
                    // insertThread returns the id of the stored thread, which the greeting message
                    // then references through msg.threadId.
                    messageThread.threadId = MessageManager2.insertThread(database, messageThread);
                }

                // The greeting is built as if the contact sent it: senderId is the contact's id,
                // sendTime is now, status 1 and messageType 1, with a fixed text.
                Message2 msg = new Message2();
                msg.sendTime = new Date(System.currentTimeMillis());
                msg.senderId = contact.getContactID();
                msg.threadId = messageThread.threadId;
                msg.status = 1;
                msg.messageType = 1;
                msg.content = "你好，我通过了你的好友验证请求，现在我们可以开始对话啦。";
                // The message is stored in the database first and then added to the in-memory
                // thread through the manager instance.
                MessageManager2.insertMessage(database, msg);
                MessageManager2.getInstance().addMessage(messageThread, msg, true);

                // Writing friend state 1 back to the row means the next loadFromDatabase treats
                // the contact as an ordinary friend and does not add the greeting again. The
                // in-memory friendState is not changed here.
                ContentValues values = new ContentValues();
                values.put("contact_friend_state", Integer.valueOf(1));
                String[] whereArgs = { "" + contact.getContactID(), String.valueOf(userId) };
                database.update("contact_table", values, "contact_id =?  and userId=? ", whereArgs);
            }
        }
    }

    /**
     * 功 能：更新公众账号信息
     * @param pro
     * @param loc
     * @param strImage
     */
    private void upsertPubAccount(ParentContactListProtocol pro, int loc, String strImage) {
        // Looks the account up through the shared instance's contactsById, which also returns
        // soft-deleted entries. Only a newly created object is appended to pubAccounts; an object
        // found in the map keeps its current list membership.
        ContactCache cc = ContactCache.getInstance();
        Contact c = cc.getContactById(pro.pubAccountIDs[loc]);
        if (c == null) {
            c = new PublicAccount();
            pubAccounts.add(c);
        }
        // Every field is overwritten from the parallel protocol arrays at index loc, so loc must
        // be valid for each pubAccount array read here. The rest get fixed values: sex 1, level 0,
        // friend state 0, preset true, empty birthday, phone and verify text, and the name
        // doubling as alias.
        c.contactId = pro.pubAccountIDs[loc];
        c.serverId = pro.pubAccountContactIDs[loc];
        c.name = pro.pubAccountNames[loc];
        c.pinyinName = pro.pubAccountNamesPY[loc];
        c.sex = 1;
        c.birthday = "";
        c.level = 0;
        c.signature = pro.pubAccountSignatures[loc];
        c.alias = pro.pubAccountNames[loc];
        c.phone = "";
        // Callers in this class pass an empty string for strImage. A null avatar URL from the
        // server is stored as an empty string.
        c.avatar = strImage;
        c.avatarUrl = (pro.pubAccountAvatarURLs[loc] == null) ? "" : pro.pubAccountAvatarURLs[loc];
        c.friendState = 0;
        c.verifyText = "";
        // The object is only re-indexed below: updateContactState is not called, so the account
        // does not enter friends or pendingRequests, and its delFlag keeps whatever value it had.
        c.preset = true;

        // 更新联系人状态
        indexContact(c);
    }

    /**
     * 功 能：更新老师信息
     * @param pro
     * @param loc
     * @param strImage
     * @param receivePush
     */
    private void upsertTeacher(ParentContactListProtocol pro, int loc, String strImage, boolean receivePush) {
        // Looks the teacher up by contactId, soft-deleted entries included. preset and friendState
        // are taken from the protocol first because the list decision and the promotion below need
        // them before the object's own fields are overwritten.
        ContactCache cc = ContactCache.getInstance();
        Contact c = cc.getContactById(pro.teacherIDs[loc]);
        boolean preset = pro.teacherPreset[loc] != 0;
        byte friendState = pro.teacherFriendState[loc];

        // A teacher unknown to the cache gets a new object, which joins teachers only when the
        // preset flag is set.
        if (c == null) {
            c = new TeacherContact();
            if (preset)
                teachers.add((TeacherContact) c);

            // Promotion to state 3 marks a just-accepted friendship, so updateContactState adds
            // the greeting. It needs a non-preset teacher that the server reports in state 1 and a
            // push-driven call. Example: teacherFriendState 1, teacherPreset 0 and receivePush
            // true give 3; with receivePush false the value stays 1 and the teacher simply joins
            // friends.
            if (pro.teacherFriendState[loc] == 1 && pro.teacherPreset[loc] == 0 && receivePush) {
                friendState = 3;
            }
        } else {
            // 已删除的联系人重新成为好友
            if (c != null && c.getDelFlag() == 1 && pro.teacherFriendState[loc] == 1 && pro.teacherPreset[loc] == 0 && receivePush) {
                // A cached teacher gets the same promotion only when it was soft-deleted, so a
                // revived friendship is greeted again while a live friend is not. The old delFlag
                // is read here, before the assignment further down resets it to 0.
                friendState = 3;
            }
        }

        // Overwrites every field from the protocol at index loc. pinyinName comes from the alias
        // pinyin array. c.friendState keeps the raw server value, while the possibly promoted
        // local friendState goes only to updateContactState.
        c.contactId = pro.teacherIDs[loc];
        c.serverId = pro.teacherContactIDs[loc];
        c.name = pro.teacherNames[loc];
        c.pinyinName = pro.teacherAliasesPY[loc];
        c.sex = pro.teacherSexs[loc];
        c.birthday = pro.teacherBirthdays[loc];
        c.level = pro.teacherLevels[loc];
        c.signature = pro.teacherSignatures[loc];
        c.alias = pro.teacherAliases[loc];
        c.phone = pro.teacherPhones[loc];
        // avatar takes strImage, which callers in this class pass as an empty string.
        c.avatar = strImage;
        c.avatarUrl = (pro.teacherAvatarURLs[loc] == null) ? "" : pro.teacherAvatarURLs[loc];
        c.friendState = pro.teacherFriendState[loc];
        c.verifyText = pro.teacherVerifyText[loc];
        c.preset = preset;
        // Clearing delFlag before updateContactState lets a revived contact be listed as active.
        c.delFlag = 0;
        updateContactState(c, friendState);

        // Teacher details come from teacher_info_table, not the protocol. The caller has already
        // written this contact's row, and only rows with del_flag 0 are read.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        String[] selectionArgs = { String.valueOf(userId), String.valueOf(c.contactId), "0" };
        Cursor cursor = database.rawQuery("select * from teacher_info_table where userId=?  and contact_id=?  and del_flag=? ", selectionArgs);
        if (cursor != null) {
            // classInfos is cleared only when a row exists, so a teacher with no active info row
            // keeps the class list it had.
            if (cursor.getCount() > 0) {
                ((TeacherContact) c).classInfos.clear();
            }
            // With several matching rows each one appends its class entries, and honor and
            // infoVisible end up from the last row. The casts require the cached object under this
            // id to be a TeacherContact.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 荣誉
                ((TeacherContact) c).honor = cursor.getString(cursor.getColumnIndex("teacher_honor"));
                // 班级信息
                String teacher_class_info_str = cursor.getString(cursor.getColumnIndex("teacher_class_info"));
                // 把每一个班级信息，逐条加入到变量里
                while (teacher_class_info_str.contains("||")) {
                    ((TeacherContact) c).classInfos.add(teacher_class_info_str.substring(0, teacher_class_info_str.indexOf("||")));
                    // Splits the stored string on the two-character separator. For example
                    // 'A||B||C' adds 'A' and 'B' inside the loop and 'C' after it; an empty string
                    // adds one empty entry; 'A||' adds 'A' and then an empty entry. The column
                    // value must not be null, since contains is called on it.
                    teacher_class_info_str = teacher_class_info_str.substring(teacher_class_info_str.indexOf("||") + 2);
                }
                ((TeacherContact) c).classInfos.add(teacher_class_info_str);
                ((TeacherContact) c).infoVisible = cursor.getInt(cursor.getColumnIndex("teacher_info_visible")) != 0;

                cursor.moveToNext();
            }
            // The cursor is closed only after every matching row has been read.
            cursor.close();
        }
    }

    /**
     * 功 能：更新班级
     * @param pro
     * @param loc
     */
    private void upsertClass(TeacherContactListProtocol pro, int loc) {
        // Searches active classes first and then removedClasses, so a class the server lists again
        // reuses its old object and member list.
        ClassContact sc = findClassIncludingRemoved(pro.classIDs[loc], true);
        // A new class is built with a pinyin name derived from its name by NetworkUtil.getPinyin
        // and added to the active list.
        if (sc == null) {
            sc = new ClassContact(pro.classIDs[loc], pro.classNames[loc], NetworkUtil.getPinyin(pro.classNames[loc]));
            classes.add(sc);
        } else if (sc != null && sc.delFlag == 1) {
            // A revived class leaves removedClasses and rejoins classes. The contains check keeps
            // it from being listed twice.
            removedClasses.remove(sc);
            if (!classes.contains(sc))
                classes.add(sc);
        }
        // The name is refreshed on every call, but the pinyin name set when the object was built
        // or loaded is not recomputed here.
        sc.name = pro.classNames[loc];
        // delFlag 0 marks the class active in memory; the class_table row itself is written by the
        // caller.
        sc.delFlag = 0;
        // Member ids are resolved through contactsById, so a contact must be indexed before its
        // class is processed; unknown ids are skipped. Members are only added here, never removed,
        // and each added member's in-memory delFlag is reset to 0 without touching its row or its
        // list membership.
        if (pro.classUserIDs[loc] != null) {
            for (int i = 0; i < pro.classUserIDs[loc].length; i++) {
                Contact c = findContactById(pro.classUserIDs[loc][i], true);
                if (!sc.members.contains(c) && c != null) {
                    sc.members.add(c);
                    c.delFlag = 0;
                }
            }
        }
    }

    /**
     * 功 能：更新公众账号信息
     * @param pro
     * @param loc
     * @param strImage
     */
    private void upsertPubAccountFromSync(TeacherContactListProtocol pro, int loc, String strImage) {
        // Same mapping as upsertPubAccount, for the sync protocol. A soft-deleted account found in
        // the map is appended to pubAccounts again if it is missing there, and delFlag is reset
        // below, so it reappears as active.
        ContactCache cc = ContactCache.getInstance();
        Contact c = cc.findContactById(pro.pubAccountIDs[loc], true);
        if (c == null) {
            c = new PublicAccount();
            pubAccounts.add(c);
        } else if (c != null && c.delFlag == 1 && !pubAccounts.contains(c)) {
            // The contains check keeps a soft-deleted account that is still listed from being
            // added a second time.
            pubAccounts.add(c);
        }
        // Fields are overwritten from index loc of the pubAccount arrays, with the same fixed
        // defaults as the other public-account helper.
        c.contactId = pro.pubAccountIDs[loc];
        c.serverId = pro.pubAccountContactIDs[loc];
        c.name = pro.pubAccountNames[loc];
        c.pinyinName = pro.pubAccountNamesPY[loc];
        c.sex = 1;
        c.birthday = "";
        c.level = 0;
        c.signature = pro.pubAccountSignatures[loc];
        c.alias = pro.pubAccountNames[loc];
        c.phone = "";
        c.avatar = strImage;
        c.avatarUrl = (pro.pubAccountAvatarURLs[loc] == null) ? "" : pro.pubAccountAvatarURLs[loc];
        c.friendState = 0;
        c.verifyText = "";
        c.preset = true;
        // Reset here because the object may have come back from a soft delete; updateContactState
        // is not called, so list placement stays as decided above.
        c.delFlag = 0;
        // 更新联系人状态
        indexContact(c);
    }

    /**
     * 功 能：更新老师信息
     * @param pro
     * @param loc
     * @param strImage
     * @param receivePush
     */
    private void upsertTeacherFromSync(TeacherContactListProtocol pro, int loc, String strImage, boolean receivePush) {
        ContactCache cc = ContactCache.getInstance();
        // Mirrors upsertTeacher field for field, reading from the sync protocol. The lookup
        // includes soft-deleted contacts.
        Contact c = cc.findContactById(pro.teacherIDs[loc], true);
        boolean preset = pro.teacherPreset[loc] != 0;
        byte friendState = pro.teacherFriendState[loc];
        // A new teacher joins teachers only when preset, as in the other teacher helper.
        if (c == null) {
            c = new TeacherContact();
            if (preset)
                teachers.add((TeacherContact) c);

            // A new non-preset teacher that the server reports in state 1 during a push is passed
            // on as state 3, so a greeting is generated.
            if (pro.teacherFriendState[loc] == 1 && pro.teacherPreset[loc] == 0 && receivePush) {
                friendState = 3;
            }
        } else {
            // 已删除的联系人重新成为好友
            if (c != null && c.getDelFlag() == 1 && pro.teacherFriendState[loc] == 1 && pro.teacherPreset[loc] == 0 && receivePush) {
                // An existing teacher that had been soft-deleted is promoted the same way, using
                // the delFlag value from before the reset below.
                friendState = 3;
            }
        }

        // pinyinName is taken from the alias pinyin array and c.friendState from the raw server
        // state; only the local copy carries the promotion.
        c.contactId = pro.teacherIDs[loc];
        c.serverId = pro.teacherContactIDs[loc];
        c.name = pro.teacherNames[loc];
        c.pinyinName = pro.teacherAliasesPY[loc];
        c.sex = pro.teacherSexs[loc];
        c.birthday = pro.teacherBirthdays[loc];
        c.level = pro.teacherLevels[loc];
        c.signature = pro.teacherSignatures[loc];
        c.alias = pro.teacherAliases[loc];
        c.phone = pro.teacherPhones[loc];
        c.avatar = strImage;
        c.avatarUrl = (pro.teacherAvatarURLs[loc] == null) ? "" : pro.teacherAvatarURLs[loc];
        c.friendState = pro.teacherFriendState[loc];
        c.verifyText = pro.teacherVerifyText[loc];
        c.preset = preset;
        c.delFlag = 0;

        // Called after delFlag is cleared, so the contact can be listed in friends or
        // pendingRequests again.
        updateContactState(c, friendState);
        // Reloads honor, class info and visibility from the active teacher_info_table row that
        // updateContactListFromSync wrote just before calling this.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        String[] selectionArgs = { String.valueOf(userId), String.valueOf(c.contactId), "0" };
        Cursor cursor = database.rawQuery("select * from teacher_info_table where userId=?  and contact_id=?  and del_flag=? ", selectionArgs);
        if (cursor != null) {
            // An existing class list is replaced only when an active row is found; otherwise the
            // old entries stay.
            if (cursor.getCount() > 0) {
                ((TeacherContact) c).classInfos.clear();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 荣誉
                ((TeacherContact) c).honor = cursor.getString(cursor.getColumnIndex("teacher_honor"));
                // 班级信息
                String teacher_class_info_str = cursor.getString(cursor.getColumnIndex("teacher_class_info"));
                // 把每一个班级信息，逐条加入到变量里
                while (teacher_class_info_str.contains("||")) {
                    ((TeacherContact) c).classInfos.add(teacher_class_info_str.substring(0, teacher_class_info_str.indexOf("||")));
                    // Same '||' split as in upsertTeacher: 'X||Y' yields the entries X and Y.
                    teacher_class_info_str = teacher_class_info_str.substring(teacher_class_info_str.indexOf("||") + 2);
                }
                ((TeacherContact) c).classInfos.add(teacher_class_info_str);
                ((TeacherContact) c).infoVisible = cursor.getInt(cursor.getColumnIndex("teacher_info_visible")) != 0;

                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * 功 能：更新群组
     * @param pro
     * @param loc
     */
    private void upsertGroup(TeacherContactListProtocol pro, int loc) {
        // Looks in active groups and then removedGroups, so a returning group keeps its object and
        // members.
        ContactGroup g = findGroupIncludingRemoved(pro.groupIDs[loc], true);
        if (g == null) {
            // A new group is created with type byte 1 and a pinyin name computed from its name.
            g = new ContactGroup(pro.groupIDs[loc], pro.groupNames[loc], (byte) 1, NetworkUtil.getPinyin(pro.groupNames[loc]));
            groups.add(g);
        } else if (g != null && g.delFlag == 1) {
            // A soft-deleted group is taken out of removedGroups and put back in groups unless it
            // is already there.
            removedGroups.remove(g);
            if (!groups.contains(g))
                groups.add(g);
        }

        // Only the name is refreshed; the pinyin name stays as computed when the object was
        // created or loaded.
        g.name = pro.groupNames[loc];
        g.delFlag = 0;

        // Members are resolved by contactId, and ids with no cached contact are skipped. Existing
        // members are kept even when the server no longer lists them, and each added member is
        // marked active in memory only.
        if (pro.groupUserIDs[loc] != null) {
            for (int i = 0; i < pro.groupUserIDs[loc].length; i++) {
                Contact c = findContactById(pro.groupUserIDs[loc][i], true);
                if (!g.members.contains(c) && c != null) {
                    c.delFlag = 0;
                    g.members.add(c);
                }
            }
        }
    }

    /**
     * 功 能：更新家长信息
     * @param pro
     * @param loc
     * @param strImage
     * @param receivePush
     */
    private void upsertParent(ParentContactListProtocol pro, int loc, String strImage, boolean receivePush) {
        // Same flow as upsertTeacher for ParentContact objects, reading from the parent arrays of
        // the list protocol.
        ContactCache cc = ContactCache.getInstance();
        Contact c = cc.getContactById(pro.parentIDs[loc]);
        boolean preset = pro.parentPreset[loc] != 0;
        byte friendState = pro.parentFriendState[loc];

        // A new parent joins parents only when the preset flag is set.
        if (c == null) {
            c = new ParentContact();
            if (preset)
                parents.add((ParentContact) c);

            // A new non-preset parent reported in state 1 during a push is passed on as state 3,
            // so updateContactState writes the greeting.
            if (pro.parentFriendState[loc] == 1 && pro.parentPreset[loc] == 0 && receivePush) {
                friendState = 3;
            }
        } else {
            // 已删除的联系人重新成为好友
            if (c != null && c.getDelFlag() == 1 && pro.parentFriendState[loc] == 1 && pro.parentPreset[loc] == 0 && receivePush) {
                // A soft-deleted parent that comes back as a non-preset friend during a push is
                // promoted the same way.
                friendState = 3;
            }
        }

        // signature comes from childSignatures, and pinyinName from the alias pinyin array.
        c.contactId = pro.parentIDs[loc];
        c.serverId = pro.parentContactIDs[loc];
        c.name = pro.parentNames[loc];
        c.pinyinName = pro.parentAliasesPY[loc];
        c.sex = pro.parentSexs[loc];
        c.birthday = pro.parentBirthdays[loc];
        c.level = pro.parentLevels[loc];
        c.signature = pro.childSignatures[loc];
        c.alias = pro.parentAliases[loc];
        c.phone = pro.parentPhones[loc];
        // avatar and avatarUrl are set to empty strings whatever strImage holds.
        c.avatar = "";
        c.avatarUrl = "";
        c.friendState = pro.parentFriendState[loc];
        c.verifyText = pro.parentVerifyText[loc];
        c.preset = preset;
        c.delFlag = 0;

        // The promoted state goes to updateContactState; c.friendState holds the raw server value.
        updateContactState(c, friendState);

        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        String[] selectionArgs = { String.valueOf(userId), String.valueOf(c.contactId), "0" };
        // Child details are read back from the active parent_info_table row the caller has just
        // written.
        Cursor cursor = database.rawQuery("select * from parent_info_table where userId=?  and contact_id=?  and del_flag=?", selectionArgs);
        if (cursor != null) {
            // Cleared once here when a row exists, and again at the start of every row below.
            if (cursor.getCount() > 0) {
                ((ParentContact) c).childClassInfos.clear();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Because the list is cleared per row, only the last matching row's class entries
                // remain. The casts require the cached object to be a ParentContact.
                String child_class_info_str = cursor.getString(cursor.getColumnIndex("child_class_info"));
                ((ParentContact) c).childClassInfos.clear();
                // Splits on '||': 'X||Y||Z' gives X, Y and Z, and a string without the separator
                // gives one entry. The column value must not be null.
                while (child_class_info_str.contains("||")) {
                    ((ParentContact) c).childClassInfos.add(child_class_info_str.substring(0, child_class_info_str.indexOf("||")));
                    child_class_info_str = child_class_info_str.substring(child_class_info_str.indexOf("||") + 2);
                }
                ((ParentContact) c).childClassInfos.add(child_class_info_str);

                ((ParentContact) c).childId = cursor.getLong(cursor.getColumnIndex("child_id"));
                ((ParentContact) c).childAvatar = cursor.getString(cursor.getColumnIndex("child_avatar"));
                ((ParentContact) c).childAvatarUrl = cursor.getString(cursor.getColumnIndex("child_avatar_url"));
                ((ParentContact) c).childName = cursor.getString(cursor.getColumnIndex("child_name"));
                ((ParentContact) c).childSex = (byte) cursor.getInt(cursor.getColumnIndex("child_sex"));
                ((ParentContact) c).childBirthday = cursor.getString(cursor.getColumnIndex("child_birthday"));
                ((ParentContact) c).infoVisible = cursor.getInt(cursor.getColumnIndex("child_info_visible")) != 0;

                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * 功 能：更新家长信息
     * @param pro
     * @param loc
     * @param strImage
     * @param receivePush
     */
    private void upsertParentFromSync(TeacherContactListProtocol pro, int loc, String strImage, boolean receivePush) {
        ContactCache cc = ContactCache.getInstance();
        // Sync-protocol counterpart of upsertParent, with the same lookup, promotion and field
        // mapping.
        Contact c = cc.findContactById(pro.parentIDs[loc], true);
        boolean preset = pro.parentPreset[loc] != 0;
        byte friendState = pro.parentFriendState[loc];

        // A brand-new parent object, listed in parents only when preset.
        if (c == null) {
            c = new ParentContact();
            if (preset)
                parents.add((ParentContact) c);

            // Promotion to 3 for a new non-preset parent in server state 1 during a push.
            if (pro.parentFriendState[loc] == 1 && pro.parentPreset[loc] == 0 && receivePush) {
                friendState = 3;
            }
        } else {
            // 已删除的联系人重新成为好友
            if (c != null && c.getDelFlag() == 1 && pro.parentFriendState[loc] == 1 && pro.parentPreset[loc] == 0 && receivePush) {
                // Promotion for a revived parent, using the delete flag from before the reset
                // below.
                friendState = 3;
            }
        }

        // Overwrites from index loc of the parent arrays; signature again comes from
        // childSignatures.
        c.contactId = pro.parentIDs[loc];
        c.serverId = pro.parentContactIDs[loc];
        c.name = pro.parentNames[loc];
        c.pinyinName = pro.parentAliasesPY[loc];
        c.sex = pro.parentSexs[loc];
        c.birthday = pro.parentBirthdays[loc];
        c.level = pro.parentLevels[loc];
        c.signature = pro.childSignatures[loc];
        c.alias = pro.parentAliases[loc];
        c.phone = pro.parentPhones[loc];
        // Parent avatars are left empty in memory; the strImage parameter is not used.
        c.avatar = "";
        c.avatarUrl = "";
        c.friendState = pro.parentFriendState[loc];
        c.verifyText = pro.parentVerifyText[loc];
        c.preset = preset;
        c.delFlag = 0;
        // Places the contact in friends or pendingRequests according to the possibly promoted
        // state.
        updateContactState(c, friendState);

        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        String[] selectionArgs = { String.valueOf(userId), String.valueOf(c.contactId), "0" };
        // Reads the child record from parent_info_table for this user and contact, active rows
        // only.
        Cursor cursor = database.rawQuery("select * from parent_info_table where userId=?  and contact_id=?  and del_flag=?", selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                ((ParentContact) c).childClassInfos.clear();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // child_class_info is split per row after clearing the list, so a later row
                // replaces an earlier row's entries.
                String child_class_info_str = cursor.getString(cursor.getColumnIndex("child_class_info"));
                ((ParentContact) c).childClassInfos.clear();
                while (child_class_info_str.contains("||")) {
                    ((ParentContact) c).childClassInfos.add(child_class_info_str.substring(0, child_class_info_str.indexOf("||")));
                    // Skips past the two separator characters: from 'A||B' the remainder becomes
                    // 'B'.
                    child_class_info_str = child_class_info_str.substring(child_class_info_str.indexOf("||") + 2);
                }
                ((ParentContact) c).childClassInfos.add(child_class_info_str);

                ((ParentContact) c).childId = cursor.getLong(cursor.getColumnIndex("child_id"));
                ((ParentContact) c).childAvatar = cursor.getString(cursor.getColumnIndex("child_avatar"));
                ((ParentContact) c).childAvatarUrl = cursor.getString(cursor.getColumnIndex("child_avatar_url"));
                ((ParentContact) c).childName = cursor.getString(cursor.getColumnIndex("child_name"));
                ((ParentContact) c).childSex = (byte) cursor.getInt(cursor.getColumnIndex("child_sex"));
                ((ParentContact) c).childBirthday = cursor.getString(cursor.getColumnIndex("child_birthday"));
                ((ParentContact) c).infoVisible = cursor.getInt(cursor.getColumnIndex("child_info_visible")) != 0;

                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * 功 能：删除联系人
     * @param contactID
     */
    private void removeContact(long contactID) {
        // Looks the contact up by server id, because callers pass values from delContactIds that
        // match contact_server_id. An unknown key makes the method do nothing.
        Contact c = this.findContactByKey(contactID);
        if (c != null) {
            // Removes the object from friends, public accounts and requests; teachers and parents
            // are not touched here.
            if (friends.contains(c))
                friends.remove(c);
            if (pubAccounts.contains(c))
                pubAccounts.remove(c);
            if (pendingRequests.contains(c))
                pendingRequests.remove(c);
            // Also drops it from the member list of every active group and class; removed groups
            // and classes keep their members.
            for (ContactGroup group : groups)
                if (group.members.contains(c))
                    group.members.remove(c);
            for (ClassContact scGroup : classes)
                if (scGroup.members.contains(c))
                    scGroup.members.remove(c);
            // The object stays in both maps, re-indexed with delFlag 1, so lookups still find it,
            // marked as deleted.
            c.setDelFlag(1);
            indexContact(c);
        }
    }

    /**
     * Type 0 selects a class, 1 a group, and any other value returns null; only active entries are
     * searched. Example: findGroup(12, (short) 0) looks for class 12 in classes.
     */
    public ContactGroup findGroup(long id, short type) {
        return type == 0 ? findClassById(id) : type == 1 ? findGroupById(id) : null;
    }

    /**
     * Same type switch; with fullCheck true the removed vectors are searched when no active entry
     * matches.
     */
    public ContactGroup findGroup(long id, short type, boolean fullCheck) {
        return type == 0 ? findClassIncludingRemoved(id, fullCheck) : type == 1 ? findGroupIncludingRemoved(id, fullCheck) : null;
    }

    /**
     * 功 能：保存联系人列表
     * @param pro
     * @param receivePush
     */
    public Vector<Long> saveContactList(ParentContactListProtocol pro, boolean receivePush) {
        // Writes a ParentContactListProtocol into the tables without building cache objects; only
        // deleteMissingContacts and removeContact touch the cache. Returns every id processed:
        // contact ids for accounts, teachers and parents, plus the server ids from delContactIds.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // needNotify is true on the first fetch, when no friends are cached; it then stops the
        // state-3 promotion for new friends.
        boolean needNotify = false;
        int size = getFriends().size();
        if (size == 0) {
            // 第一次获取到联系人列表
            needNotify = true;
        } else if (receivePush) {
            // On a push with friends cached, deleteMissingContacts soft-deletes friends the server
            // dropped and sets the id of each unchanged teacher or parent to -1 in pro, so the
            // loops below skip them.
            deleteMissingContacts(pro);
        }
        Vector<Long> contactIDs = new Vector<Long>();
        // Every insert and update below runs in this transaction, which is marked successful and
        // ended after the delete loop.
        database.beginTransaction();
        if (pro.pubAccountIDs != null) {
            // Public accounts are written whether or not they changed.
            int duplicateCount = pro.pubAccountIDs.length;
            LogUtil.logMessage("公众账号个数:" + duplicateCount);
            for (int i = 0; i < duplicateCount; i++) {
                contactIDs.add(Long.valueOf(pro.pubAccountIDs[i]));
                //查联系人表，有没有这个公众账号的记录，如果有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.pubAccountIDs[i], String.valueOf(userId) };
                // The lookup ignores del_flag, so a soft-deleted row is updated and revived rather
                // than inserted again.
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                // No row for this user yet: a contact_table row with type 4 and a
                // pubaccount_info_table row are inserted.
                if (cursor.getCount() == 0) {
                    //没有 则新插入一条
                    Object[] bindArgs = { pro.pubAccountIDs[i],
                            pro.pubAccountContactIDs[i],
                            pro.pubAccountNames[i],
                            pro.pubAccountNamesPY[i],
                            "",
                            pro.pubAccountNames[i],
                            "",//friendstatus
                            pro.pubAccountPreset[i],
                            "",//contact_verify
                            "",//contact_level
                            "",
                            pro.pubAccountSignatures[i],
                            "",//birthday
                            "",//contact_avatar
                            pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i],
                            4, userId, 0 };
                    // The 18 bind values line up with the 18 listed columns. Friend state, sex,
                    // verify text, level, phone, birthday and avatar are stored as empty strings.
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    //公众账号的用户信息
                    Object[] bindArgs_pubaccount = { pro.pubAccountIDs[i], pro.pubAccountVisibles[i], userId, 0 };
                    database.execSQL("insert into pubaccount_info_table(contact_id,pubaccount_info_visible,userId, del_flag)values (?,?,?,?)", bindArgs_pubaccount);
                } else {
                    // Existing row: name, signature, avatar URL and preset are refreshed and
                    // del_flag is set back to 0.
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.pubAccountContactIDs[i]));
                    values.put("contact_name", pro.pubAccountNames[i]);
                    values.put("contact_signature", pro.pubAccountSignatures[i]);
                    // The pinyin name is recomputed from the name here, while the insert path
                    // stores pubAccountNamesPY.
                    values.put("contact_pinyin_name", NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    // contact_avatar is reset to an empty string on every update.
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(4));
                    values.put("contact_preset", Byte.valueOf(pro.pubAccountPreset[i]));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    ContentValues valuesPub = new ContentValues();
                    // The visibility flag is put as a Boolean, and del_flag 0 revives a
                    // soft-deleted info row.
                    valuesPub.put("pubaccount_info_visible", Boolean.valueOf(pro.pubAccountVisibles[i]));
                    valuesPub.put("del_flag", "0");
                    database.update("pubaccount_info_table", valuesPub, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
            }
        }
        if (pro.teacherIDs != null) {
            int duplicateCount = pro.teacherIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                // Negative ids are entries deleteMissingContacts marked as unchanged; they are
                // neither written nor returned.
                if (pro.teacherIDs[i] < 0) {
                    continue;
                }
                contactIDs.add(Long.valueOf(pro.teacherIDs[i]));
                String[] selectionArgs = { "" + pro.teacherIDs[i], String.valueOf(userId) };
                // Existence is checked in contact_table only; the teacher_info_table row is
                // inserted or updated alongside it.
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    //没有 则新插入一条
                    byte friendstatus = pro.teacherFriendState[i];
                    // A new non-preset teacher that the server reports as a friend (state 1) is
                    // stored as state 3 unless this is the first fetch; loadFromDatabase later
                    // turns state 3 into a greeting and writes 1. On the first fetch the raw state
                    // 1 is stored and no greeting follows.
                    if (pro.teacherPreset[i] == 0 && !needNotify && pro.teacherFriendState[i] == 1) {
                        friendstatus = 3;
                    }
                    // A new non-preset teacher still in state 0 is a fresh request and is handed
                    // to ContactNotifier, on the first fetch as well.
                    if (pro.teacherPreset[i] == 0 && pro.teacherFriendState[i] == 0) {
                        ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                    }
                    Object[] bindArgs = { pro.teacherIDs[i],
                            pro.teacherContactIDs[i],
                            pro.teacherNames[i],
                            pro.teacherAliasesPY[i],
                            pro.teacherSexs[i],
                            pro.teacherAliases[i],
                            (int) friendstatus,
                            pro.teacherPreset[i],
                            pro.teacherVerifyText[i],
                            pro.teacherLevels[i],
                            pro.teacherPhones[i],
                            pro.teacherSignatures[i],
                            pro.teacherBirthdays[i],
                            "",//contact_avatar
                            pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i],
                            1, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // Joins the teacher's class entries with '||', the separator the loaders split
                    // on: {'A','B','C'} becomes 'A||B||C'. A null array or entry leaves an empty
                    // string; a non-null entry must hold at least one element, because index 0 is
                    // read unconditionally.
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }

                    // The info row is inserted as active (del_flag 0) and keyed by the teacher's
                    // contact id and the user.
                    Object[] bindArgs_teacher = { pro.teacherIDs[i], pro.teacherHonorInfos[i], teacher_class_info, pro.teacherVisibles[i], userId, 0 };
                    // 插入一条记录
                    database.execSQL("insert into teacher_info_table(contact_id,teacher_honor,teacher_class_info,teacher_info_visible,userId, del_flag)values (?,?,?,?,?,?)", bindArgs_teacher);
                } else {
                    // Existing row: every column is refreshed from the protocol and del_flag is
                    // reset to 0. The raw server friend state is written with no promotion, even
                    // when the row had been soft-deleted.
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.teacherContactIDs[i]));
                    values.put("contact_name", pro.teacherNames[i]);
                    values.put("contact_pinyin_name", pro.teacherAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.teacherSexs[i]));
                    values.put("contact_aliass", pro.teacherAliases[i]);
                    values.put("contact_friend_state", Byte.valueOf(pro.teacherFriendState[i]));
                    values.put("contact_preset", Byte.valueOf(pro.teacherPreset[i]));
                    values.put("contact_verify", pro.teacherVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.teacherLevels[i]));
                    values.put("contact_phone_number", pro.teacherPhones[i]);
                    values.put("contact_signature", pro.teacherSignatures[i]);
                    values.put("contact_student_birthday", pro.teacherBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(1));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    // Rebuilt the same way as on insert, so teacher_class_info is replaced rather
                    // than appended to.
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }

                    ContentValues valuesTeacher = new ContentValues();
                    valuesTeacher.put("teacher_honor", pro.teacherHonorInfos[i]);
                    valuesTeacher.put("teacher_class_info", teacher_class_info);
                    valuesTeacher.put("teacher_info_visible", Boolean.valueOf(pro.teacherVisibles[i]));
                    valuesTeacher.put("del_flag", "0");
                    database.update("teacher_info_table", valuesTeacher, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
            }
        }
        if (pro.parentIDs != null) {
            int duplicateCount = pro.parentIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                // Ids set to -1 by deleteMissingContacts are skipped.
                if (pro.parentIDs[i] < 0) {
                    continue;
                }
                contactIDs.add(Long.valueOf(pro.parentIDs[i]));
                String[] selectionArgs = { "" + pro.parentIDs[i], String.valueOf(userId) };
                // The lookup joins parent_info_table and contact_table on contact id and user, so
                // the update path is taken only when both rows exist; a contact_table row on its
                // own leads to the insert branch.
                Cursor cursor = database.rawQuery("select * from parent_info_table a , contact_table b where a.contact_id = b.contact_id and a.contact_id = ? and a.userId=? and a.userId=b.userId", selectionArgs);

                if (cursor.getCount() == 0) {
                    //没有 则新插入一条
                    byte friendstatus = pro.parentFriendState[i];
                    // Same rule as for teachers: a new non-preset friend is stored as state 3
                    // except on the first fetch.
                    if (pro.parentPreset[i] == 0 && !needNotify && pro.parentFriendState[i] == 1) {
                        friendstatus = 3;
                    }
                    // A new non-preset request in state 0 is passed to ContactNotifier.
                    if (pro.parentPreset[i] == 0 && pro.parentFriendState[i] == 0) {
                        ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                    }

                    // Parent rows store type 2, the child's signature as contact_signature, and
                    // empty avatar fields.
                    Object[] bindArgs = { pro.parentIDs[i],
                            pro.parentContactIDs[i],
                            pro.parentNames[i],
                            pro.parentAliasesPY[i],
                            pro.parentSexs[i],
                            pro.parentAliases[i],
                            (int) friendstatus,
                            pro.parentPreset[i],
                            pro.parentVerifyText[i],
                            pro.parentLevels[i],
                            pro.parentPhones[i],
                            pro.childSignatures[i],
                            pro.parentBirthdays[i],
                            "",//contact_avatar
                            "",
                            2, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // 拼装班级信息字符串
                    String child_class_info = "";
                    // Child class entries are joined with '||' as for teachers; a non-null entry
                    // needs at least one element.
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    // Null child name and birthday become empty strings before binding.
                    String child_name = pro.childNames[i] == null ? "" : pro.childNames[i];
                    String child_birthday = pro.childBirthdays[i] == null ? "" : pro.childBirthdays[i];

                    // child_avatar is stored empty; only the avatar URL comes from the protocol,
                    // with null mapped to empty.
                    Object[] bindArgs_parent = { pro.parentIDs[i],
                            pro.childIDs[i],
                            "",
                            pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i],
                            child_name,
                            pro.childSexs[i],
                            child_birthday,
                            child_class_info,
                            pro.childVisibles[i],
                            userId,
                            0 };

                    // 插入一条记录
                    database.execSQL("insert into parent_info_table(contact_id,child_id,child_avatar,child_avatar_url,child_name,child_sex,child_birthday,child_class_info,child_info_visible,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?)", bindArgs_parent);
                } else {
                    // Existing parent: the contact_table row is refreshed with the raw server
                    // state and del_flag 0. contact_avatar_url is not part of this update.
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.parentContactIDs[i]));
                    values.put("contact_name", pro.parentNames[i]);
                    values.put("contact_pinyin_name", pro.parentAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.parentSexs[i]));
                    values.put("contact_aliass", pro.parentAliases[i]);
                    values.put("contact_friend_state", Byte.valueOf(pro.parentFriendState[i]));
                    values.put("contact_preset", Byte.valueOf(pro.parentPreset[i]));
                    values.put("contact_verify", pro.parentVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.parentLevels[i]));
                    values.put("contact_phone_number", pro.parentPhones[i]);
                    values.put("contact_signature", pro.childSignatures[i]);
                    values.put("contact_student_birthday", pro.parentBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_type", Integer.valueOf(2));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    // Same null-to-empty mapping as on the insert path.
                    String child_name = pro.childNames[i] == null ? "" : pro.childNames[i];
                    String child_birthday = pro.childBirthdays[i] == null ? "" : pro.childBirthdays[i];

                    // Replaces the whole child record, including the joined class string, and
                    // revives the row.
                    ContentValues valuesParent = new ContentValues();
                    valuesParent.put("child_id", Long.valueOf(pro.childIDs[i]));
                    valuesParent.put("child_avatar", "");
                    valuesParent.put("child_avatar_url", pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i]);
                    valuesParent.put("child_name", child_name);
                    valuesParent.put("child_sex", Byte.valueOf(pro.childSexs[i]));
                    valuesParent.put("child_birthday", child_birthday);
                    valuesParent.put("child_class_info", child_class_info);
                    valuesParent.put("child_info_visible", Boolean.valueOf(pro.childVisibles[i]));
                    valuesParent.put("del_flag", "0");
                    database.update("parent_info_table", valuesParent, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
            }
        }
        // delContactIds hold server ids. Each one is added to the returned vector whether or not a
        // row matches.
        if (pro.delContactIds != null) {
            int duplicateCount = pro.delContactIds.length;

            for (int i = 0; i < duplicateCount; i++) {
                contactIDs.add(Long.valueOf(pro.delContactIds[i]));
                //查联系人表，有没有这个好友的记录，有则删除
                String[] selectionArgs = { "" + pro.delContactIds[i], String.valueOf(userId) };
                // Resolves the server id to the local contact_id through contact_server_id; only
                // the first matching row is used.
                Cursor cursor = database.rawQuery("select * from contact_table where contact_server_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // 联系人
                    String[] bindArgs = { "1", "" + cursor.getLong(cursor.getColumnIndex("contact_id")), String.valueOf(userId) };
                    // Soft-deletes the contact and its teacher and parent info rows with the same
                    // bind values; class and group member rows are left alone here.
                    database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                    // 教师信息
                    database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                    // 家长信息
                    database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                }
                cursor.close();
                // Updates the cache for the same server id outside the cursor check, so a cached
                // contact is removed even when no row matched.
                removeContact(pro.delContactIds[i]);
            }
        }
        // Commits everything written since beginTransaction.
        database.setTransactionSuccessful();
        database.endTransaction();

        return contactIDs;
    }

    /**
     * 功 能：删除的联系人列表
     * @param pro
     */
    public void deleteMissingContacts(ParentContactListProtocol pro) {
        // With no friends cached there is nothing to compare against, and pro is left untouched.
        if (this.getFriends().size() == 0) {
            return;
        }
        // Works on a copy of friends so that friends can be changed in the final loop without
        // disturbing iteration. Whatever the server lists is struck off the copy, and what remains
        // is treated as dropped.
        Vector<Contact> missingContacts = new Vector<Contact>();
        for (Contact contact : friends)
            missingContacts.add(contact);

        // Each teacher id that resolves to a cached contact is struck off the missing list.
        if (pro.teacherIDs != null) {
            for (int i = 0; i < pro.teacherIDs.length; i++) {
                Contact c = getContactById(pro.teacherIDs[i]);
                if (c != null) {
                    // When every compared field matches, strings ignoring case, the entry in pro
                    // is set to -1 so saveContactList skips writing it. The cached strings must be
                    // non-null because methods are called on them; a null value on the server
                    // side, such as a missing avatar URL, fails the match, so that teacher is
                    // written again.
                    if (c.serverId == pro.teacherContactIDs[i] &&
                            c.name.equalsIgnoreCase(pro.teacherNames[i]) &&
                            c.pinyinName.equalsIgnoreCase(pro.teacherAliasesPY[i]) &&
                            c.sex == pro.teacherSexs[i] &&
                            c.alias.equalsIgnoreCase(pro.teacherAliases[i]) &&
                            c.friendState == pro.teacherFriendState[i] &&
                            c.verifyText.equalsIgnoreCase(pro.teacherVerifyText[i]) &&
                            c.phone.equalsIgnoreCase(pro.teacherPhones[i]) &&
                            c.birthday.equalsIgnoreCase(pro.teacherBirthdays[i]) &&
                            c.avatarUrl.equalsIgnoreCase(pro.teacherAvatarURLs[i])) {
                        // 没有变化的联系人不再保存
                        pro.teacherIDs[i] = -1;
                    }
                    // Struck off whether or not it changed, since the server still lists it.
                    missingContacts.remove(c);
                }
            }
        }
        // Parents are checked the same way as teachers.
        if (pro.parentIDs != null) {
            for (int i = 0; i < pro.parentIDs.length; i++) {
                Contact c = getContactById(pro.parentIDs[i]);
                if (c != null) {
                    // Unchanged parents get -1 in pro.parentIDs and are skipped by the later save.
                    if (c.serverId == pro.parentContactIDs[i] &&
                            c.name.equalsIgnoreCase(pro.parentNames[i]) &&
                            c.pinyinName.equalsIgnoreCase(pro.parentAliasesPY[i]) &&
                            c.sex == pro.parentSexs[i] &&
                            c.alias.equalsIgnoreCase(pro.parentAliases[i]) &&
                            c.friendState == pro.parentFriendState[i] &&
                            c.verifyText.equalsIgnoreCase(pro.parentVerifyText[i]) &&
                            c.phone.equalsIgnoreCase(pro.parentPhones[i]) &&
                            c.birthday.equalsIgnoreCase(pro.parentBirthdays[i]) &&
                            c.avatarUrl.equalsIgnoreCase(pro.parentAvatarURLs[i])) {
                        // 没有变化的联系人不再保存
                        pro.parentIDs[i] = -1;
                    }
                    missingContacts.remove(c);
                }
            }
        }

        // if still exist, the contact must be removed from cache.
        if (missingContacts.size() > 0) {
            // Example: friends A, B and C are cached and pro lists teacher A and parent B, so only
            // C is dropped: taken out of friends and out of teachers or parents, and soft-deleted
            // in the three contact tables.
            for (Contact contact : missingContacts) {
                long userId1 = UserManager.getInstance().getCurrentUser().getUserId();
                String[] whereArgs = { "1", "" + contact.contactId, String.valueOf(userId1) };
                // Public accounts and requests are not in friends, so this pass does not remove
                // them.
                friends.remove(contact);
                if (contact instanceof TeacherContact)
                    teachers.remove(contact);
                if (contact instanceof ParentContact)
                    parents.remove(contact);
                // These writes run outside any transaction of this method; saveContactList calls
                // it before opening its own.
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs);
                // 教师信息
                database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs);
                // 家长信息
                database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs);
                // Re-indexing keeps the contact resolvable by id and server id; its in-memory
                // delFlag is left as it was.
                indexContact(contact);
            }
        }
        missingContacts.clear();
    }

    public void deleteMissingContactsFromSync(TeacherContactListProtocol pro) {
        // Sync counterpart of deleteMissingContacts that also reconciles classes and groups before
        // the contacts. As there, pro.teacherIDs and pro.parentIDs entries are set to -1 for
        // unchanged contacts.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // Returns before any class or group work when no friends are cached.
        if (this.getFriends().size() == 0) {
            return;
        }
        Vector<Contact> missingContacts = new Vector<Contact>();
        for (Contact contact : friends)
            missingContacts.add(contact);
        // 先处理班级
        if (pro.classIDs != null) {
            // For each class that the server lists and the cache holds as active, the listed
            // members are removed from its cached member list, so what stays in that list is the
            // members the server dropped.
            for (int i = 0; i < pro.classIDs.length; i++) {
                ClassContact dbSC = findClassById(pro.classIDs[i]);
                if (dbSC != null) {
                    if (pro.classUserIDs[i] != null) {
                        for (int j = 0; j < pro.classUserIDs[i].length; j++) {
                            Contact c = dbSC.findMember(pro.classUserIDs[i][j]);
                            if (c != null)
                                dbSC.members.remove(c);
                        }
                        // Those leftover members are soft-deleted in class_member_table. Example:
                        // cached class 7 has A, B and C and the server lists A and B, so only C's
                        // member row gets del_flag 1.
                        if (dbSC.members.size() > 0) {
                            for (Contact c : dbSC.members) {
                                String[] whereArgs2 = { "1", "" + c.contactId, "" + dbSC.groupId, String.valueOf(userId) };
                                database.execSQL("update class_member_table set del_flag=? where class_member_id=? and class_id=?  and userId=? ", whereArgs2);
                            }
                        }
                    }
                    // Matched classes leave classes at once, so whatever remains afterwards is a
                    // class the server no longer lists.
                    classes.remove(dbSC);
                }
            }
            // Unlisted classes are soft-deleted with all their member rows, flagged 1 in memory
            // and kept once in removedClasses.
            if (classes.size() > 0) {
                for (ClassContact scTemp : classes) {
                    String[] whereArgs2 = { "1", String.valueOf(scTemp.groupId), String.valueOf(userId) };
                    database.execSQL("update class_member_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                    database.execSQL("update class_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                    if (!removedClasses.contains(scTemp)) {
                        scTemp.delFlag = 1;
                        removedClasses.add(scTemp);
                    }
                }
            }
        } else if (classes.size() > 0) {
            // With no class ids in pro, every cached class is treated as dropped.
            for (ClassContact scTemp : classes) {
                String[] whereArgs2 = { "1", String.valueOf(scTemp.groupId), String.valueOf(userId) };
                database.execSQL("update class_member_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                database.execSQL("update class_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                if (!removedClasses.contains(scTemp)) {
                    scTemp.delFlag = 1;
                    removedClasses.add(scTemp);
                }
            }
        }
        // After this, classes is empty: listed classes were taken out above and dropped ones moved
        // to removedClasses. The matched classes are not stored anywhere, so the vector stays
        // empty until upsertClass or loadFromDatabase fills it.
        classes.clear();
        // 处理群组
        if (pro.groupIDs != null) {
            // Groups go through the same three steps as classes: strike listed members,
            // soft-delete the leftover member rows, then retire unlisted groups.
            for (int i = 0; i < pro.groupIDs.length; i++) {
                ContactGroup dbG = findGroupById(pro.groupIDs[i]);
                if (dbG != null) {
                    if (pro.groupUserIDs[i] != null) {
                        for (int j = 0; j < pro.groupUserIDs[i].length; j++) {
                            Contact c = dbG.findMember(pro.groupUserIDs[i][j]);
                            if (c != null)
                                dbG.members.remove(c);
                        }
                        if (dbG.members.size() > 0) {
                            for (Contact c : dbG.members) {
                                String[] whereArgs2 = { "1", "" + c.contactId, "" + dbG.groupId, String.valueOf(userId) };
                                database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and group_id=? and userId=? ", whereArgs2);
                            }
                        }
                    }
                    groups.remove(dbG);
                }
            }
            // Groups still present here are those the server no longer lists.
            if (groups.size() > 0) {
                for (ContactGroup sgTemp : groups) {
                    String[] whereArgs2 = { "1", String.valueOf(sgTemp.groupId), String.valueOf(userId) };
                    database.execSQL("update group_member_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                    database.execSQL("update group_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                    if (!removedGroups.contains(sgTemp)) {
                        sgTemp.delFlag = 1;
                        removedGroups.add(sgTemp);
                    }
                }
            }
        } else if (groups.size() > 0) {
            // No group ids in pro: every cached group is retired.
            for (ContactGroup sgTemp : groups) {
                String[] whereArgs2 = { "1", String.valueOf(sgTemp.groupId), String.valueOf(userId) };
                database.execSQL("update group_member_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                database.execSQL("update group_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                if (!removedGroups.contains(sgTemp)) {
                    sgTemp.delFlag = 1;
                    removedGroups.add(sgTemp);
                }
            }
        }
        // groups is left empty for the same reason as classes.
        groups.clear();

        // Teacher and parent handling matches deleteMissingContacts, including the -1 marking of
        // unchanged entries.
        if (pro.teacherIDs != null) {
            for (int i = 0; i < pro.teacherIDs.length; i++) {
                Contact c = getContactById(pro.teacherIDs[i]);
                if (c != null) {
                    if (c.serverId == pro.teacherContactIDs[i] &&
                            c.name.equalsIgnoreCase(pro.teacherNames[i]) &&
                            c.pinyinName.equalsIgnoreCase(pro.teacherAliasesPY[i]) &&
                            c.sex == pro.teacherSexs[i] &&
                            c.alias.equalsIgnoreCase(pro.teacherAliases[i]) &&
                            c.friendState == pro.teacherFriendState[i] &&
                            c.verifyText.equalsIgnoreCase(pro.teacherVerifyText[i]) &&
                            c.phone.equalsIgnoreCase(pro.teacherPhones[i]) &&
                            c.birthday.equalsIgnoreCase(pro.teacherBirthdays[i]) &&
                            c.avatarUrl.equalsIgnoreCase(pro.teacherAvatarURLs[i])) {
                        // 没有变化的联系人不再保存
                        pro.teacherIDs[i] = -1;
                    }
                    missingContacts.remove(c);
                }
            }
        }
        if (pro.parentIDs != null) {
            for (int i = 0; i < pro.parentIDs.length; i++) {
                Contact c = getContactById(pro.parentIDs[i]);
                if (c != null) {
                    if (c.serverId == pro.parentContactIDs[i] &&
                            c.name.equalsIgnoreCase(pro.parentNames[i]) &&
                            c.pinyinName.equalsIgnoreCase(pro.parentAliasesPY[i]) &&
                            c.sex == pro.parentSexs[i] &&
                            c.alias.equalsIgnoreCase(pro.parentAliases[i]) &&
                            c.friendState == pro.parentFriendState[i] &&
                            c.verifyText.equalsIgnoreCase(pro.parentVerifyText[i]) &&
                            c.phone.equalsIgnoreCase(pro.parentPhones[i]) &&
                            c.birthday.equalsIgnoreCase(pro.parentBirthdays[i]) &&
                            c.avatarUrl.equalsIgnoreCase(pro.parentAvatarURLs[i])) {
                        // 没有变化的联系人不再保存
                        pro.parentIDs[i] = -1;
                    }
                    missingContacts.remove(c);
                }
            }
        }
        // if still exist, the contact must be removed from cache.
        if (missingContacts.size() > 0) {
            // Contacts left over are removed from friends, teachers and parents and soft-deleted
            // in the three contact tables.
            for (Contact contact : missingContacts) {
                String[] whereArgs2 = { "1", "" + contact.contactId, String.valueOf(userId) };
                friends.remove(contact);
                if (contact instanceof TeacherContact)
                    teachers.remove(contact);
                if (contact instanceof ParentContact)
                    parents.remove(contact);
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // 教师信息
                database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // 家长信息
                database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);

                // Unlike deleteMissingContacts, the in-memory delFlag is set to 1 before
                // re-indexing.
                contact.delFlag = 1;
                indexContact(contact);
            }
        }
        missingContacts.clear();
    }

    /**
     * 功 能：删除服务器已不存在的联系人
     * @param pro
     */
    public void pruneUnnecessaryContacts(ParentContactListProtocol pro) {
        LogUtil.logDebug("JXT", "==saveUnnecessaryContact() parent begin");
        // Drops cache entries the server no longer lists, without comparing fields or marking pro.
        // Public accounts are pruned against pro.pubAccountIDs, friends against the teacher and
        // parent arrays.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // Returns before any pruning, public accounts included, when no friends are cached.
        if (this.getFriends().size() == 0) {
            return;
        }
        Vector<Contact> missingContacts = new Vector<Contact>();
        for (Contact contact : friends)
            missingContacts.add(contact);

        // The try/finally ends the transaction on every path; if an exception skips
        // setTransactionSuccessful, endTransaction rolls the writes back.
        database.beginTransaction();
        try {
        // 公众账号去重
        if (pubAccounts.size() > 0) {
            // Accounts to drop are collected first and removed afterwards, because removing from
            // pubAccounts while iterating it would throw ConcurrentModificationException.
            Vector<Contact> delPubAccounts = new Vector<Contact>();
            if (pro.pubAccountIDs != null) {
                for (Contact pubAccount : pubAccounts) {
                    int j = 0;
                    // Linear search of the server ids; j equal to the array length after the loop
                    // means no match. Example: server ids [5, 9] and cached accounts 5 and 7 leave
                    // j at 2 for account 7, so account 7 is dropped.
                    for (j = 0; j < pro.pubAccountIDs.length; j++) {
                        LogUtil.logDebug("JXT", "c.getContactID()="
                                + pubAccount.getContactID() + ", pro.pubAccountIDs["
                                + j + "]=" + pro.pubAccountIDs[j]
                                + ", pro.pubAccountNames[" + j + "]="
                                + pro.pubAccountNames[j]);
                        if (pubAccount.getContactID() == pro.pubAccountIDs[j]) {
                            break;
                        }
                    }
                    LogUtil.logDebug("JXT", "#### i=" + j
                            + ", pro.pubAccountIDs.length="
                            + pro.pubAccountIDs.length);
                    if (j == pro.pubAccountIDs.length) {
                        LogUtil.logDebug("JXT",
                                "OfficalAccount add delete contact "
                                        + pubAccount.getName());
                        delPubAccounts.add(pubAccount);
                    }
                }
            } else {
                // With no public-account ids in pro, every cached account is dropped.
                for (Contact pubAccount : pubAccounts) {
                    delPubAccounts.add(pubAccount);
                }
            }
            // 将抓出来的公众账号全部删除
            for (Contact c : delPubAccounts) {
                // Soft-deletes the contact_table row only; the pubaccount_info_table row is not
                // changed.
                String[] whereArgs2 = { "1", "" + c.contactId, String.valueOf(userId) };
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // Re-indexing before setting delFlag has the same effect as after, since the maps
                // hold this same object.
                indexContact(c);
                c.delFlag = 1;
                pubAccounts.remove(c);
            }
            delPubAccounts.clear();
        }
        // Teachers and parents the server still lists are struck off the copy of friends.
        if (pro.teacherIDs != null) {
            for (int i = 0; i < pro.teacherIDs.length; i++) {
                Contact c = getContactById(pro.teacherIDs[i]);
                if (c != null)
                    missingContacts.remove(c);
            }
        }
        if (pro.parentIDs != null) {
            for (int i = 0; i < pro.parentIDs.length; i++) {
                Contact c = getContactById(pro.parentIDs[i]);
                if (c != null)
                    missingContacts.remove(c);
            }
        }

        // if still exist, the contact must be removed from cache.
        if (missingContacts.size() > 0) {
            // What remains is removed from friends, teachers and parents, soft-deleted in the
            // three tables and flagged 1 in memory.
            for (Contact contact : missingContacts) {
                String[] whereArgs2 = { "1", "" + contact.contactId, String.valueOf(userId) };
                friends.remove(contact);
                if (contact instanceof TeacherContact)
                    teachers.remove(contact);
                if (contact instanceof ParentContact)
                    parents.remove(contact);
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // 教师信息
                database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // 家长信息
                database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                contact.delFlag = 1;
                indexContact(contact);
            }
        }

        // Marks the transaction successful so endTransaction keeps the writes.
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        missingContacts.clear();
        LogUtil.logDebug("JXT", "saveUnnecessaryContact() parent end");
    }

    public void pruneUnnecessaryContactsFromSync(TeacherContactListProtocol pro) {
        LogUtil.logDebug("JXT", "==saveUnnecessaryContact() teacher begin");
        // Sync version of pruneUnnecessaryContacts that also prunes classes and groups inside the
        // same transaction.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // No friends cached: return without pruning anything, classes and groups included.
        if (this.getFriends().size() == 0) {
            return;
        }
        Vector<Contact> missingContacts = new Vector<Contact>();
        for (Contact contact : friends)
            missingContacts.add(contact);

        database.beginTransaction();
        try {
        // 公众账号去重
        if (pubAccounts.size() > 0) {
            // Same public-account pruning as the non-sync version, collected first and removed
            // afterwards.
            Vector<Contact> delPubAccounts = new Vector<Contact>();
            if (pro.pubAccountIDs != null) {
                for (Contact pubAccount : pubAccounts) {
                    int j = 0;
                    for (j = 0; j < pro.pubAccountIDs.length; j++) {
                        LogUtil.logDebug("JXT", "c.getContactID()="
                                + pubAccount.getContactID() + ", pro.pubAccountIDs["
                                + j + "]=" + pro.pubAccountIDs[j]
                                + ", pro.pubAccountNames[" + j + "]="
                                + pro.pubAccountNames[j]);
                        if (pubAccount.getContactID() == pro.pubAccountIDs[j]) {
                            break;
                        }
                    }
                    LogUtil.logDebug("JXT", "#### i=" + j
                            + ", pro.pubAccountIDs.length="
                            + pro.pubAccountIDs.length);
                    // No server id matched this account, so it is queued for removal.
                    if (j == pro.pubAccountIDs.length) {
                        LogUtil.logDebug("JXT",
                                "OfficalAccount add delete contact "
                                        + pubAccount.getName());
                        delPubAccounts.add(pubAccount);
                    }
                }
            } else {
                for (Contact pubAccount : pubAccounts) {
                    delPubAccounts.add(pubAccount);
                }
            }
            // 将抓出来的公众账号全部删除
            for (Contact c : delPubAccounts) {
                String[] whereArgs2 = { "1", "" + c.contactId, String.valueOf(userId) };
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                indexContact(c);
                c.delFlag = 1;
                pubAccounts.remove(c);
            }
            delPubAccounts.clear();
        }
        // 班级去重
        if (classes.size() > 0) {
            // Classes to retire are gathered in delClasses and taken out of classes after the
            // loop, again to avoid changing the vector while iterating it.
            Vector<ClassContact> delClasses = new Vector<ClassContact>();
            if (pro.classIDs != null) {
                for (ClassContact cContact : classes) {
                    // A null entry in classes is skipped.
                    if (cContact == null) continue;
                    long gID = cContact.groupId;
                    LogUtil.logDebug("JXT", "pro.classIDs.length=" + pro.classIDs.length);
                    int i = 0;
                    // Searches pro.classIDs for this class. On a match every cached member row of
                    // the class is soft-deleted and the member list emptied, while the class
                    // itself stays active.
                    while (i < pro.classIDs.length) {
                        LogUtil.logDebug("JXT", "sc.mGroupID()=" + cContact.groupId + ", pro.classIDs[" + i + "]=" + pro.classIDs[i]
                                + ", pro.classNames[" + i + "]=" + pro.classNames[i]);
                        if (gID != pro.classIDs[i]) {
                            i++;
                            continue;
                        }
                        if (cContact.members != null && cContact.members.size() > 0) {
                            for (Contact c : cContact.members) {
                                String[] whereArgs2 = { "1", "" + c.contactId, "" + cContact.groupId, String.valueOf(userId) };
                                database.execSQL("update class_member_table set del_flag=? where class_member_id=? and class_id=?  and userId=? ", whereArgs2);
                            }
                            cContact.members.clear();
                        }
                        // Leaving the loop with i below the array length marks the class as found.
                        break;
                    }
                    // i reached the length: the server no longer lists this class, so its row and
                    // member rows are soft-deleted and it is queued for removal.
                    if (i == pro.classIDs.length) {
                        // 没有找到, 添加到待删除数组中
                        LogUtil.logDebug("JXT", "class add delete class " + cContact.name);
                        String[] whereArgs2 = { "1", String.valueOf(cContact.groupId), String.valueOf(userId) };
                        database.execSQL("update class_member_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                        database.execSQL("update class_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                        delClasses.add(cContact);
                    }
                }
            } else {
                // No class ids in pro: every cached class is retired.
                for (ClassContact c : classes) {
                    String[] whereArgs2 = { "1", String.valueOf(c.groupId), String.valueOf(userId) };
                    database.execSQL("update class_member_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                    database.execSQL("update class_table set del_flag=? where class_id=?  and userId=? ", whereArgs2);
                    delClasses.add(c);
                }
            }
            // Retired classes leave classes, get delFlag 1 and are kept once in removedClasses.
            for (ClassContact c : delClasses) {
                classes.remove(c);
                c.delFlag = 1;
                if (!removedClasses.contains(c))
                    removedClasses.add(c);
            }
            delClasses.clear();
        }
        // 群组去重
        if (groups.size() > 0) {
            // Groups follow the class logic: listed groups lose their member rows and members,
            // unlisted ones are retired.
            Vector<ContactGroup> delGroups = new Vector<ContactGroup>();
            if (pro.groupIDs != null) {
                for (ContactGroup gContact : groups) {
                    long gID = gContact.groupId;
                    int i = 0;
                    while (i < pro.groupIDs.length) {
                        LogUtil.logDebug("JXT", "g.mGroupID()=" + gContact.groupId + ", pro.groupIDs[" + i + "]=" + pro.groupIDs[i]
                                + ", pro.groupNames[" + i + "]=" + pro.groupNames[i]);
                        if (gID != pro.groupIDs[i]) {
                            i++;
                            continue;
                        }
                        if (gContact.members.size() > 0) {
                            for (Contact c : gContact.members) {
                                String[] whereArgs2 = { "1", "" + c.contactId, "" + gContact.groupId, String.valueOf(userId) };
                                database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and group_id=? and userId=? ", whereArgs2);
                            }
                        }
                        // The member list is cleared even when it is already empty.
                        gContact.members.clear();
                        break;
                    }
                    // No matching server id for this group.
                    if (i == pro.groupIDs.length) {
                        // 没有找到, 添加到待删除数组中
                        LogUtil.logDebug("JXT", "group add delete group " + gContact.name);
                        String[] whereArgs2 = { "1", String.valueOf(gContact.groupId), String.valueOf(userId) };
                        database.execSQL("update group_member_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                        database.execSQL("update group_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                        delGroups.add(gContact);
                    }
                }
            } else {
                // No group ids in pro: every cached group is retired.
                for (ContactGroup g : groups) {
                    String[] whereArgs2 = { "1", String.valueOf(g.groupId), String.valueOf(userId) };
                    database.execSQL("update group_member_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                    database.execSQL("update group_table set del_flag=?  where group_id = ? and userId=? ", whereArgs2);
                    delGroups.add(g);
                }
            }
            // Retired groups move to removedGroups once each, flagged 1.
            for (ContactGroup g : delGroups) {
                groups.remove(g);
                g.delFlag = 1;
                if (!removedGroups.contains(g))
                    removedGroups.add(g);
            }
            delGroups.clear();
        }

        // Contacts still listed by the server are struck off the copy of friends; the rest are
        // dropped below.
        if (pro.teacherIDs != null) {
            for (int i = 0; i < pro.teacherIDs.length; i++) {
                Contact c = getContactById(pro.teacherIDs[i]);
                if (c != null)
                    missingContacts.remove(c);
            }
        }
        if (pro.parentIDs != null) {
            for (int i = 0; i < pro.parentIDs.length; i++) {
                Contact c = getContactById(pro.parentIDs[i]);
                if (c != null)
                    missingContacts.remove(c);
            }
        }

        // if still exist, the contact must be removed from cache.
        if (missingContacts.size() > 0) {
            // Leftover friends are removed from the vectors, soft-deleted in the contact, teacher
            // and parent tables and flagged in memory.
            for (Contact contact : missingContacts) {
                String[] whereArgs2 = { "1", "" + contact.contactId, String.valueOf(userId) };
                friends.remove(contact);
                if (contact instanceof TeacherContact)
                    teachers.remove(contact);
                if (contact instanceof ParentContact)
                    parents.remove(contact);
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // 教师信息
                database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                // 家长信息
                database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                contact.delFlag = 1;
                indexContact(contact);
            }
        }

        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        missingContacts.clear();
        LogUtil.logDebug("JXT", "saveUnnecessaryContact() teacher end");
    }

    /**
     * 功 能：保存同步来的联系人列表
     * @param pro
     * @param receivePush
     */
    public Vector<Long> saveContactListFromSync(TeacherContactListProtocol pro, boolean receivePush) {
        // Writes a TeacherContactListProtocol into the contact, info, class and group tables in
        // one transaction; apart from deleteMissingContactsFromSync and removeContact it does not
        // rebuild cache objects. Returns the processed contact ids plus the server ids from
        // delContactIds; class and group ids are not included.
        boolean needNotify = false;
        int size = getFriends().size();

        // First fetch when no friends are cached. Otherwise a push first runs
        // deleteMissingContactsFromSync, which also empties classes and groups in memory and marks
        // unchanged contacts -1.
        if (size == 0) {
            // 第一次获取到联系人列表
            needNotify = true;
        } else if (receivePush) {
            deleteMissingContactsFromSync(pro);
        }
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        Vector<Long> contactIDs = new Vector<Long>();
        // try/finally ends the transaction on every path; the writes are committed only if
        // setTransactionSuccessful is reached.
        database.beginTransaction();
        try {
        // Public accounts are written exactly as in saveContactList, including the recomputed
        // pinyin name on update.
        if (pro.pubAccountIDs != null) {
            int duplicateCount = pro.pubAccountIDs.length;
            LogUtil.logMessage("公众账号个数:" + duplicateCount);
            for (int i = 0; i < duplicateCount; i++) {
                contactIDs.add(Long.valueOf(pro.pubAccountIDs[i]));
                //查联系人表，有没有这个公众账号的记录，如果有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.pubAccountIDs[i], String.valueOf(userId) };
                // The lookup ignores del_flag, so a soft-deleted account row is revived by the
                // update path.
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    //没有 则新插入一条
                    LogUtil.logMessage("公众账号名称:" + pro.pubAccountNames[i]);
                    Object[] bindArgs = { pro.pubAccountIDs[i],
                            pro.pubAccountContactIDs[i],
                            pro.pubAccountNames[i],
                            pro.pubAccountNamesPY[i],
                            "",
                            pro.pubAccountNames[i],
                            "",//friendstatus
                            pro.pubAccountPreset[i],
                            "",//contact_verify
                            "",//contact_level
                            "",//contact_phone_number
                            pro.pubAccountSignatures[i],
                            "",//birthday
                            "",//contact_avatar
                            pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i],
                            4, userId, "0" };
                    LogUtil.logMessage("INSERT_CONTACT_INFO:" + "insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);
                    // 插入公众账号的用户信息
                    Object[] bindArgs_pubaccount = { pro.pubAccountIDs[i], pro.pubAccountVisibles[i], userId, 0 };
                    database.execSQL("insert into pubaccount_info_table(contact_id,pubaccount_info_visible,userId, del_flag)values (?,?,?,?)", bindArgs_pubaccount);
                } else {
                    LogUtil.logMessage("公众账号名称:" + pro.pubAccountNames[i]);
                    LogUtil.logMessage("公众账号名称:" + NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.pubAccountContactIDs[i]));
                    values.put("contact_name", pro.pubAccountNames[i]);
                    values.put("contact_signature", pro.pubAccountSignatures[i]);
                    values.put("contact_pinyin_name", NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(4));
                    values.put("contact_preset", Byte.valueOf(pro.pubAccountPreset[i]));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    ContentValues valuesPub = new ContentValues();
                    valuesPub.put("pubaccount_info_visible", Boolean.valueOf(pro.pubAccountVisibles[i]));
                    valuesPub.put("del_flag", "0");
                    database.update("pubaccount_info_table", valuesPub, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
            }
        }

        if (pro.teacherIDs != null) {
            int duplicateCount = pro.teacherIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                // Teachers marked -1 as unchanged are skipped.
                if (pro.teacherIDs[i] < 0) continue;
                contactIDs.add(Long.valueOf(pro.teacherIDs[i]));
                String sImageUrl = "";
                // A non-empty avatar URL is turned into a local image path by
                // NetworkUtil.getImagePath and stored in contact_avatar; an empty or null URL
                // leaves it empty.
                if (pro.teacherAvatarURLs[i] != null && !pro.teacherAvatarURLs[i].equalsIgnoreCase("")) {
                    sImageUrl = NetworkUtil.getImagePath(pro.teacherAvatarURLs[i]);
                }
                //查联系人表，有没有这个老师好友的记录，如果有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.teacherIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);

                // friendstatus starts as the server value and may be promoted to 3 in either
                // branch below.
                byte friendstatus = pro.teacherFriendState[i];
                // No row yet: a new non-preset friend becomes state 3 unless this is the first
                // fetch, and a new non-preset state-0 contact is reported to ContactNotifier.
                if (cursor.getCount() == 0) {
                    //没有 则新插入一条
                    if (pro.teacherPreset[i] == 0 && !needNotify && pro.teacherFriendState[i] == 1) {
                        friendstatus = 3;
                    }
                    if (pro.teacherPreset[i] == 0 && pro.teacherFriendState[i] == 0) {
                        ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                    }

                    Object[] bindArgs = { pro.teacherIDs[i],
                            pro.teacherContactIDs[i],
                            pro.teacherNames[i],
                            pro.teacherAliasesPY[i],
                            pro.teacherSexs[i],
                            pro.teacherAliases[i],
                            (int) friendstatus,
                            pro.teacherPreset[i],
                            pro.teacherVerifyText[i],
                            pro.teacherLevels[i],
                            pro.teacherPhones[i],
                            pro.teacherSignatures[i],
                            pro.teacherBirthdays[i],
                            sImageUrl,
                            pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i],
                            1, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);
                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }
                    Object[] bindArgs_teacher = { pro.teacherIDs[i], pro.teacherHonorInfos[i], teacher_class_info, pro.teacherVisibles[i], userId, 0 };
                    // 插入一条记录
                    database.execSQL("insert into teacher_info_table(contact_id,teacher_honor,teacher_class_info,teacher_info_visible,userId, del_flag)values (?,?,?,?,?,?)", bindArgs_teacher);
                } else {
                    cursor.moveToFirst();
                    // A soft-deleted row counts as new, so the same promotion and notification
                    // rules apply as on insert; a live row keeps the raw server state.
                    int del_flag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    if (del_flag == 1) {
                        if (pro.teacherPreset[i] == 0 && !needNotify && pro.teacherFriendState[i] == 1) {
                            friendstatus = 3;
                        }
                        if (pro.teacherPreset[i] == 0 && pro.teacherFriendState[i] == 0) {
                            ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.teacherContactIDs[i]));
                    values.put("contact_name", pro.teacherNames[i]);
                    values.put("contact_pinyin_name", pro.teacherAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.teacherSexs[i]));
                    values.put("contact_aliass", pro.teacherAliases[i]);
                    // Unlike saveContactList, the possibly promoted friendstatus is written on
                    // update as well.
                    values.put("contact_friend_state", Integer.valueOf(friendstatus));
                    values.put("contact_preset", Byte.valueOf(pro.teacherPreset[i]));
                    values.put("contact_verify", pro.teacherVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.teacherLevels[i]));
                    values.put("contact_phone_number", pro.teacherPhones[i]);
                    values.put("contact_signature", pro.teacherSignatures[i]);
                    values.put("contact_student_birthday", pro.teacherBirthdays[i]);
                    // Refreshes contact_avatar with the computed image path.
                    values.put("contact_avatar", sImageUrl);
                    values.put("contact_avatar_url", pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(1));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }

                    ContentValues valuesTeacher = new ContentValues();
                    valuesTeacher.put("teacher_honor", pro.teacherHonorInfos[i]);
                    valuesTeacher.put("teacher_class_info", teacher_class_info);
                    valuesTeacher.put("teacher_info_visible", Boolean.valueOf(pro.teacherVisibles[i]));
                    valuesTeacher.put("del_flag", "0");
                    database.update("teacher_info_table", valuesTeacher, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
            }
        }
        if (pro.parentIDs != null) {
            int duplicateCount = pro.parentIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                // Parents marked unchanged are skipped.
                if (pro.parentIDs[i] < 0) continue;
                contactIDs.add(Long.valueOf(pro.parentIDs[i]));
                //查家长表，有没有这个家长好友的记录，如果有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.parentIDs[i], String.valueOf(userId) };
                // Both the parent_info_table and the contact_table row must exist for the update
                // path to be taken.
                Cursor cursor = database.rawQuery("select * from parent_info_table a , contact_table b where a.contact_id = b.contact_id and a.contact_id = ? and a.userId=? and a.userId=b.userId", selectionArgs);

                byte friendstatus = pro.parentFriendState[i];

                // New parent: the same promotion and notification rules as for teachers.
                if (cursor.getCount() == 0) {
                    //没有 则新插入一条
                    if (pro.parentPreset[i] == 0 && !needNotify && pro.parentFriendState[i] == 1) {
                        friendstatus = 3;
                    }
                    if (pro.parentPreset[i] == 0 && pro.parentFriendState[i] == 0) {
                        ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                    }

                    Object[] bindArgs = { pro.parentIDs[i],
                            pro.parentContactIDs[i],
                            pro.parentNames[i],
                            pro.parentAliasesPY[i],
                            pro.parentSexs[i],
                            pro.parentAliases[i],
                            (int) friendstatus,
                            pro.parentPreset[i],
                            pro.parentVerifyText[i],
                            pro.parentLevels[i],
                            pro.parentPhones[i],
                            pro.childSignatures[i],
                            pro.parentBirthdays[i],
                            "",//contact_avatar
                            "",
                            2, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // 拼装班级信息字符串
                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    // Child name and birthday are bound as received, without the null-to-empty
                    // mapping that saveContactList applies.
                    Object[] bindArgs_parent = { pro.parentIDs[i],
                            pro.childIDs[i],
                            "",
                            pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i],
                            pro.childNames[i],
                            pro.childSexs[i],
                            pro.childBirthdays[i],
                            child_class_info,
                            pro.childVisibles[i],
                            userId,
                            0 };

                    // 插入一条记录
                    database.execSQL("insert into parent_info_table(contact_id,child_id,child_avatar,child_avatar_url,child_name,child_sex,child_birthday,child_class_info,child_info_visible,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?)", bindArgs_parent);
                } else {
                    cursor.moveToFirst();
                    // Reading del_flag needs the joined row; a soft-deleted parent is handled as a
                    // new one for promotion and notification.
                    int del_flag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    if (del_flag == 1) {
                        if (pro.parentPreset[i] == 0 && !needNotify && pro.parentFriendState[i] == 1) {
                            friendstatus = 3;
                        }
                        if (pro.parentPreset[i] == 0 && pro.parentFriendState[i] == 0) {
                            ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.parentContactIDs[i]));
                    values.put("contact_name", pro.parentNames[i]);
                    values.put("contact_pinyin_name", pro.parentAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.parentSexs[i]));
                    values.put("contact_aliass", pro.parentAliases[i]);
                    // The possibly promoted state is written back.
                    values.put("contact_friend_state", Integer.valueOf(friendstatus));
                    values.put("contact_preset", Byte.valueOf(pro.parentPreset[i]));
                    values.put("contact_verify", pro.parentVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.parentLevels[i]));
                    values.put("contact_phone_number", pro.parentPhones[i]);
                    values.put("contact_signature", pro.childSignatures[i]);
                    values.put("contact_student_birthday", pro.parentBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_type", Integer.valueOf(2));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }

                    ContentValues valuesParent = new ContentValues();
                    valuesParent.put("child_id", Long.valueOf(pro.childIDs[i]));
                    valuesParent.put("child_avatar", "");
                    valuesParent.put("child_avatar_url", pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i]);
                    valuesParent.put("child_name", pro.childNames[i]);
                    valuesParent.put("child_sex", Byte.valueOf(pro.childSexs[i]));
                    valuesParent.put("child_birthday", pro.childBirthdays[i]);
                    valuesParent.put("child_class_info", child_class_info);
                    valuesParent.put("child_info_visible", Boolean.valueOf(pro.childVisibles[i]));
                    valuesParent.put("del_flag", "0");
                    database.update("parent_info_table", valuesParent, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
            }
        }
        // Classes: the class row is inserted or revived, then each listed member row. Rows for
        // members the server no longer lists are not touched here.
        if (pro.classIDs != null) {
            for (int i = 0; i < pro.classIDs.length; i++) {
                //查班级表，有没有这个班级的记录，如果有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.classIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from class_table where class_id = ? and userId=? ", selectionArgs);
                // The pinyin name is computed from the class name on both insert and update.
                if (cursor.getCount() == 0) {
                    Object[] bindArgs = { pro.classIDs[i], pro.classNames[i], NetworkUtil.getPinyin(pro.classNames[i]), userId, 0 };
                    database.execSQL("insert into class_table(class_id,class_name,class_pinyin_name,userId, del_flag)values (?,?,?,?,?)", bindArgs);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("class_name", pro.classNames[i]);
                    values.put("class_pinyin_name", NetworkUtil.getPinyin(pro.classNames[i]));
                    values.put("del_flag", "0");
                    database.update("class_table", values, "class_id=? and userId=? ", selectionArgs);
                }
                cursor.close();
                //更新班级成员表
                if (pro.classUserIDs[i] != null) {
                // Each listed member gets an active class_member_table row: inserted when missing,
                // otherwise its del_flag is set to 0.
                for (int k = 0; k < pro.classUserIDs[i].length; k++) {
                    String[] selectionArgs_member = { "" + pro.classIDs[i], "" + pro.classUserIDs[i][k], String.valueOf(userId) };
                    Cursor cursor_member = database.rawQuery("select * from class_member_table where class_id = ? and class_member_id = ?  and userId=? ", selectionArgs_member);
                    if (cursor_member.getCount() == 0) {
                        Object[] bindArgs_member = { pro.classIDs[i], pro.classUserIDs[i][k], userId, "0" };
                        database.execSQL("insert into class_member_table(class_id,class_member_id,userId,del_flag)values (?,?,?,?)", bindArgs_member);
                    } else if (cursor_member.getCount() >= 1) {
                        // Bind values follow the placeholder order: del_flag, member id, class id,
                        // user id.
                        String[] bindArgs_member = { "0", "" + pro.classUserIDs[i][k], "" + pro.classIDs[i], String.valueOf(userId) };
                        database.execSQL("update class_member_table set del_flag=? where class_member_id=? and class_id=?  and userId=? ", bindArgs_member);
                    }
                    cursor_member.close();
                }
                }
            }
        }
        // Groups are written the same way as classes, with group_table and group_member_table.
        if (pro.groupIDs != null) {
            for (int i = 0; i < pro.groupIDs.length; i++) {
                //查组表，有没有这个组的记录，有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.groupIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from group_table where group_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    Object[] bindArgs = { pro.groupIDs[i], pro.groupNames[i], NetworkUtil.getPinyin(pro.groupNames[i]), userId, 0 };
                    database.execSQL("insert into group_table(group_id,group_name,group_pinyin_name, userId, del_flag) values (?,?,?,?,?)", bindArgs);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("group_name", pro.groupNames[i]);
                    values.put("group_pinyin_name", NetworkUtil.getPinyin(pro.groupNames[i]));
                    values.put("del_flag", "0");
                    database.update("group_table", values, "group_id=? and userId=? ", selectionArgs);
                }
                cursor.close();
                //更新组成员表
                if (pro.groupUserIDs[i] != null) {
                    for (int k = 0; k < pro.groupUserIDs[i].length; k++) {
                        String[] selectionArgs_member = { "" + pro.groupIDs[i], "" + pro.groupUserIDs[i][k], String.valueOf(userId) };
                        // Member rows are matched by group, member and user, so the same contact
                        // can be an active member of several groups.
                        Cursor cursor_member = database.rawQuery("select * from group_member_table where group_id = ? and group_member_id = ?  and userId=? ", selectionArgs_member);
                        if (cursor_member.getCount() == 0) {
                            Object[] bindArgs_member = { pro.groupIDs[i], pro.groupUserIDs[i][k], userId, "0" };
                            database.execSQL("insert into group_member_table(group_id,group_member_id,userId, del_flag)values (?,?,?,?)", bindArgs_member);
                        } else if (cursor_member.getCount() > 0) {
                            // Placeholder order: del_flag, member id, group id, user id.
                            Object[] bindArgs_member = { "0", pro.groupUserIDs[i][k], pro.groupIDs[i], userId };
                            database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and group_id=? and userId=? ", bindArgs_member);
                        }
                        cursor_member.close();
                    }
                }
            }
        }

        // Deletions by server id, as in saveContactList. This variant also soft-deletes the
        // contact's rows in group_member_table across all its groups, but not its
        // class_member_table rows.
        if (pro.delContactIds != null) {
            int duplicateCount = pro.delContactIds.length;

            for (int i = 0; i < duplicateCount; i++) {
                contactIDs.add(Long.valueOf(pro.delContactIds[i]));
                //查联系人表，有没有这个好友的记录，有则删除
                String[] selectionArgs = { "" + pro.delContactIds[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from contact_table where contact_server_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // One bind array serves all four updates: flag 1, the resolved contact_id and
                    // the user id.
                    String[] bindArgs = { "1", "" + cursor.getLong(cursor.getColumnIndex("contact_id")), "" + userId };
                    // 群组成员
                    database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and userId=? ", bindArgs);
                    // 联系人
                    database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                    // 教师信息
                    database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                    // 家长信息
                    database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                }
                cursor.close();
                // Cache removal by server id runs whether or not a row matched.
                removeContact(pro.delContactIds[i]);
            }
        }
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return contactIDs;
    }

    public void setCurrentContact(Contact c) {
        currentContact = c;
    }

    public void setCurrentGroup(ContactGroup g) {
        currentGroup = g;
    }

    /**
     * 功 能：同步时，更新联系人、班级和群组信息，并更新缓存
     * @param pro
     * @param receivePush
     */
    public Vector<Long> updateContactListFromSync(TeacherContactListProtocol pro, boolean receivePush) {
        // Writes the sync protocol to the tables and patches the cache entry by entry, then
        // re-sorts. Unlike saveContactListFromSync it opens no transaction, does not call
        // deleteMissingContactsFromSync and does not skip negative ids. Returns processed contact
        // ids plus the server ids from delContactIds.
        LogUtil.logDebug("devsync", "modifyTeacherContact2Cache");
        long userId = UserManager.getInstance().getCurrentUser().getUserId();

        // 修改后 新的联系人  返回的id集合
        Vector<Long> newContactIDs = new Vector<Long>();
        // Public accounts: the rows are inserted or updated, then upsertPubAccountFromSync brings
        // the cached object in line.
        if (pro.pubAccountIDs != null) {
            int duplicateCount = pro.pubAccountIDs.length;
            LogUtil.logMessage("公众账号个数:" + duplicateCount);
            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.pubAccountIDs[i]));
                // 查联系人表，有没有这个公众账号的记录，如果有则更新，如果没有则新加
                String[] selectionArgs = { "" + pro.pubAccountIDs[i], String.valueOf(userId) };
                // del_flag is not part of the lookup, so a soft-deleted account is revived on the
                // update path.
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    LogUtil.logMessage("公众账号名称:" + pro.pubAccountNames[i]);
                    Object[] bindArgs = { pro.pubAccountIDs[i],
                            pro.pubAccountContactIDs[i], pro.pubAccountNames[i],
                            pro.pubAccountNamesPY[i], "", pro.pubAccountNames[i],
                            "",// friendstatus
                            pro.pubAccountPreset[i], "",// contact_verify
                            "",// contact_level
                            "", pro.pubAccountSignatures[i], "",// birthday
                            "",// contact_avatar
                            pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i],
                            4, userId, "0" };
                    LogUtil.logMessage("INSERT_CONTACT_INFO:" + "insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // 插入 公众账号的用户信息
                    Object[] bindArgs_pubaccount = { pro.pubAccountIDs[i], pro.pubAccountVisibles[i], userId, 0 };
                    database.execSQL("insert into pubaccount_info_table(contact_id,pubaccount_info_visible,userId, del_flag)values (?,?,?,?)", bindArgs_pubaccount);
                } else {
                    LogUtil.logMessage("公众账号名称:" + pro.pubAccountNames[i]);
                    LogUtil.logMessage("公众账号名称:" + NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.pubAccountContactIDs[i]));
                    values.put("contact_name", pro.pubAccountNames[i]);
                    values.put("contact_signature", pro.pubAccountSignatures[i]);
                    values.put("contact_pinyin_name", NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(4));
                    values.put("contact_preset", Byte.valueOf(pro.pubAccountPreset[i]));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);
                    // 更新公众账号
                    ContentValues valuesPub = new ContentValues();
                    valuesPub.put("pubaccount_info_visible", Boolean.valueOf(pro.pubAccountVisibles[i]));
                    valuesPub.put("del_flag", "0");
                    database.update("pubaccount_info_table", valuesPub, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
                // 更新缓存
                upsertPubAccountFromSync(pro, i, "");
            }
        }
        // Teachers are processed before classes and groups, so upsertClass and upsertGroup can
        // resolve member ids through contactsById.
        if (pro.teacherIDs != null) {
            int duplicateCount = pro.teacherIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.teacherIDs[i]));
                String[] selectionArgs = { "" + pro.teacherIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                byte friendstatus = pro.teacherFriendState[i];
                if (cursor.getCount() == 0) {
                    // New non-preset teacher during a push: a friend (state 1) is stored as 3, and
                    // any other state is reported to ContactNotifier. Without receivePush the raw
                    // state is stored and nothing is reported.
                    if (pro.teacherPreset[i] == 0 && receivePush) {
                        if (pro.teacherFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                        }
                    }

                    Object[] bindArgs = { pro.teacherIDs[i],
                            pro.teacherContactIDs[i], pro.teacherNames[i],
                            pro.teacherAliasesPY[i], pro.teacherSexs[i],
                            pro.teacherAliases[i], (int) friendstatus,
                            pro.teacherPreset[i], pro.teacherVerifyText[i],
                            pro.teacherLevels[i], pro.teacherPhones[i],
                            pro.teacherSignatures[i], pro.teacherBirthdays[i],
                            "",// contact_avatar
                            pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i],
                            1, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);
                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }
                    Object[] bindArgs_teacher = { pro.teacherIDs[i], pro.teacherHonorInfos[i], teacher_class_info, pro.teacherVisibles[i], userId, 0 };
                    // 插入一条记录
                    database.execSQL("insert into teacher_info_table(contact_id,teacher_honor,teacher_class_info,teacher_info_visible,userId, del_flag)values (?,?,?,?,?,?)", bindArgs_teacher);
                } else {
                    cursor.moveToFirst();
                    int del_flag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    // A soft-deleted row is treated like a new one during a push; a live row keeps
                    // the raw server state.
                    if (pro.teacherPreset[i] == 0 && receivePush && del_flag == 1) {
                        if (pro.teacherFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.teacherContactIDs[i]));
                    values.put("contact_name", pro.teacherNames[i]);
                    values.put("contact_pinyin_name", pro.teacherAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.teacherSexs[i]));
                    values.put("contact_aliass", pro.teacherAliases[i]);
                    values.put("contact_friend_state", Integer.valueOf(friendstatus));
                    values.put("contact_preset", Byte.valueOf(pro.teacherPreset[i]));
                    values.put("contact_verify", pro.teacherVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.teacherLevels[i]));
                    values.put("contact_phone_number", pro.teacherPhones[i]);
                    values.put("contact_signature", pro.teacherSignatures[i]);
                    values.put("contact_student_birthday", pro.teacherBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(1));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }
                    ContentValues valuesTeacher = new ContentValues();
                    valuesTeacher.put("teacher_honor", pro.teacherHonorInfos[i]);
                    valuesTeacher.put("teacher_class_info", teacher_class_info);
                    valuesTeacher.put("teacher_info_visible", Boolean.valueOf(pro.teacherVisibles[i]));
                    valuesTeacher.put("del_flag", "0");
                    database.update("teacher_info_table", valuesTeacher, "contact_id =?  and userId=? ", selectionArgs);
                }
                // The cursor is closed before the upsert, which runs its own query.
                cursor.close();
                // The cache update comes after the rows are written because the helper reads honor
                // and class info back from teacher_info_table. Trace: a new non-preset teacher in
                // state 1 with receivePush is stored as 3 here; the helper finds no cached object,
                // promotes to 3 itself, and updateContactState adds the greeting and writes state
                // 1.
                upsertTeacherFromSync(pro, i, "", receivePush);
            }
        }

        // Parents follow the teacher flow, using the joined parent and contact lookup.
        if (pro.parentIDs != null) {
            int duplicateCount = pro.parentIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.parentIDs[i]));
                String[] selectionArgs = { "" + pro.parentIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from parent_info_table a , contact_table b where a.contact_id = b.contact_id and a.contact_id = ? and a.userId=? and a.userId=b.userId", selectionArgs);
                byte friendstatus = pro.parentFriendState[i];

                if (cursor.getCount() == 0) {
                    // New non-preset parent during a push: state 1 becomes 3, other states go to
                    // ContactNotifier.
                    if (pro.parentPreset[i] == 0 && receivePush) {
                        if (pro.parentFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                        }
                    }

                    Object[] bindArgs = { pro.parentIDs[i],
                            pro.parentContactIDs[i], pro.parentNames[i],
                            pro.parentAliasesPY[i], pro.parentSexs[i],
                            pro.parentAliases[i], (int) friendstatus,
                            pro.parentPreset[i], pro.parentVerifyText[i],
                            pro.parentLevels[i], pro.parentPhones[i],
                            pro.childSignatures[i], pro.parentBirthdays[i],
                            "",// contact_avatar
                            "", 2, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // 拼装班级信息字符串
                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    Object[] bindArgs_parent = { pro.parentIDs[i],
                            pro.childIDs[i],
                            "",
                            pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i],
                            pro.childNames[i], pro.childSexs[i],
                            pro.childBirthdays[i], child_class_info,
                            pro.childVisibles[i], userId, 0 };

                    // 插入一条记录
                    database.execSQL("insert into parent_info_table(contact_id,child_id,child_avatar,child_avatar_url,child_name,child_sex,child_birthday,child_class_info,child_info_visible,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?)", bindArgs_parent);
                } else {
                    cursor.moveToFirst();
                    int del_flag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    // A revived parent during a push gets the same treatment as a new one.
                    if (pro.parentPreset[i] == 0 && receivePush && del_flag == 1) {
                        if (pro.parentFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.parentContactIDs[i]));
                    values.put("contact_name", pro.parentNames[i]);
                    values.put("contact_pinyin_name", pro.parentAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.parentSexs[i]));
                    values.put("contact_aliass", pro.parentAliases[i]);
                    values.put("contact_friend_state", Integer.valueOf(friendstatus));
                    values.put("contact_preset", Byte.valueOf(pro.parentPreset[i]));
                    values.put("contact_verify", pro.parentVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.parentLevels[i]));
                    values.put("contact_phone_number", pro.parentPhones[i]);
                    values.put("contact_signature", pro.childSignatures[i]);
                    values.put("contact_student_birthday", pro.parentBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_type", Integer.valueOf(2));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    ContentValues valuesParent = new ContentValues();
                    valuesParent.put("child_id", Long.valueOf(pro.childIDs[i]));
                    valuesParent.put("child_avatar", "");
                    valuesParent.put("child_avatar_url", pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i]);
                    valuesParent.put("child_name", pro.childNames[i]);
                    valuesParent.put("child_sex", Byte.valueOf(pro.childSexs[i]));
                    valuesParent.put("child_birthday", pro.childBirthdays[i]);
                    valuesParent.put("child_class_info", child_class_info);
                    valuesParent.put("child_info_visible", Boolean.valueOf(pro.childVisibles[i]));
                    valuesParent.put("del_flag", "0");
                    database.update("parent_info_table", valuesParent, "contact_id =?  and userId=? ", selectionArgs);
                }

                cursor.close();
                // Patches the cached ParentContact from the row just written.
                upsertParentFromSync(pro, i, "", receivePush);
            }
        }

        // 保存班级信息
        if (pro.classIDs != null) {
            // Class rows and member rows are written, then upsertClass updates the cached class
            // from the same index.
            for (int i = 0; i < pro.classIDs.length; i++) {
                String[] selectionArgs = { "" + pro.classIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from class_table where class_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    Object[] bindArgs = { pro.classIDs[i], pro.classNames[i], NetworkUtil.getPinyin(pro.classNames[i]), userId, "0" };
                    database.execSQL("insert into class_table(class_id,class_name,class_pinyin_name,userId, del_flag)values (?,?,?,?,?)", bindArgs);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("class_name", pro.classNames[i]);
                    values.put("class_pinyin_name", NetworkUtil.getPinyin(pro.classNames[i]));
                    values.put("del_flag", "0");
                    database.update("class_table", values, "class_id=? and userId=? ", selectionArgs);
                }
                cursor.close();

                // classUserIDs must be at least as long as classIDs. A null entry means no member
                // rows are written and upsertClass adds no members.
                if (pro.classUserIDs[i] != null) {
                for (int j = 0; j < pro.classUserIDs[i].length; j++) {
                    String[] selectionArgs_member = { "" + pro.classIDs[i], "" + pro.classUserIDs[i][j], String.valueOf(userId) };
                    Cursor cursor_member = database.rawQuery("select * from class_member_table where class_id = ? and class_member_id = ?  and userId=? ", selectionArgs_member);

                    if (cursor_member.getCount() == 0) {
                        Object[] bindArgs_member = { pro.classIDs[i], pro.classUserIDs[i][j], userId, "0" };
                        database.execSQL("insert into class_member_table(class_id,class_member_id,userId,del_flag)values (?,?,?,?)", bindArgs_member);
                    } else if (cursor_member.getCount() >= 1) {
                        String[] whereArgs_member = { "0", "" + pro.classUserIDs[i][j], "" + pro.classIDs[i], String.valueOf(userId) };
                        database.execSQL("update class_member_table set del_flag=? where class_member_id=? and class_id=?  and userId=? ", whereArgs_member);
                    }
                    cursor_member.close();
                }
                }
                // 更新缓存
                upsertClass(pro, i);
            }
        }

        // 保存群组信息
        if (pro.groupIDs != null) {
            // Groups: the same write-then-upsert sequence as classes.
            for (int i = 0; i < pro.groupIDs.length; i++) {
                String[] selectionArgs = { "" + pro.groupIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from group_table where group_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    Object[] bindArgs = { pro.groupIDs[i], pro.groupNames[i], NetworkUtil.getPinyin(pro.groupNames[i]), userId, 0 };
                    database.execSQL("insert into group_table(group_id,group_name,group_pinyin_name, userId, del_flag) values (?,?,?,?,?)", bindArgs);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("group_name", pro.groupNames[i]);
                    values.put("group_pinyin_name", NetworkUtil.getPinyin(pro.groupNames[i]));
                    values.put("del_flag", "0");
                    database.update("group_table", values, "group_id=? and userId=? ", selectionArgs);
                }
                cursor.close();
                // 更新组成员表
                if (pro.groupUserIDs[i] != null) {
                    for (int j = 0; j < pro.groupUserIDs[i].length; j++) {
                        String[] selectionArgs_member = { "" + pro.groupIDs[i], "" + pro.groupUserIDs[i][j], String.valueOf(userId) };
                        Cursor cursor_member = database.rawQuery("select * from group_member_table where group_id = ? and group_member_id = ?  and userId=? ", selectionArgs_member);

                        if (cursor_member.getCount() == 0) {
                            Object[] bindArgs_member = { pro.groupIDs[i], pro.groupUserIDs[i][j], userId, 0 };
                            database.execSQL("insert into group_member_table(group_id,group_member_id,userId, del_flag)values (?,?,?,?)", bindArgs_member);
                        } else if (cursor_member.getCount() > 0) {
                            Object[] whereArgs_member = { "0", pro.groupUserIDs[i][j], pro.groupIDs[i], userId };
                            database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and group_id=? and userId=? ", whereArgs_member);
                        }
                        cursor_member.close();
                    }
                }

                // 更新缓存
                upsertGroup(pro, i);
            }
        }
        // Deletions soft-delete the contact, its info rows and its group memberships, then remove
        // it from the cache by server id.
        if (pro.delContactIds != null) {
            int duplicateCount = pro.delContactIds.length;

            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.delContactIds[i]));
                String[] selectionArgs = { "" + pro.delContactIds[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from contact_table where contact_server_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The resolved contact_id, not the server id, is what the four updates match
                    // on.
                    String[] whereArgs = { "1", "" + cursor.getLong(cursor.getColumnIndex("contact_id")), "" + userId };
                    // 群组成员
                    database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and userId=? ", whereArgs);
                    // 联系人
                    database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs);
                    // 教师信息
                    database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs);
                    // 家长信息
                    database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs);
                }
                cursor.close();
                removeContact(pro.delContactIds[i]);
            }
        }

        // Re-sorts friends, teachers, parents, public accounts and active member lists; the order
        // of the groups and classes vectors themselves is left as it is.
        sortContactsByDefault();
        return newContactIDs;
    }

    /**
     * 功能：修改联系人信息，并更新缓存
     *
     * @param pro
     * @param receivePush
     */
    public Vector<Long> updateContactList(ParentContactListProtocol pro, boolean receivePush) {
        // Counterpart of updateContactListFromSync for a ParentContactListProtocol: writes public
        // accounts, teachers, parents and deletions to the tables without a transaction, patches
        // the cache through upsertPubAccount, upsertTeacher and upsertParent, then re-sorts. This
        // protocol carries no classes or groups.
        LogUtil.logDebug("devsync", "modifyParentContact2Cache");
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // 修改后 新的联系人 返回的id集合
        Vector<Long> newContactIDs = new Vector<Long>();
        if (pro.pubAccountIDs != null) {
            int duplicateCount = pro.pubAccountIDs.length;
            LogUtil.logMessage("公众账号个数:" + duplicateCount);
            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.pubAccountIDs[i]));
                String[] selectionArgs = { "" + pro.pubAccountIDs[i], String.valueOf(userId) };
                // del_flag is not part of the lookup, so an existing soft-deleted row takes the
                // update path and is revived.
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() == 0) {
                    LogUtil.logMessage("公众账号名称:" + pro.pubAccountNames[i]);
                    Object[] bindArgs = { pro.pubAccountIDs[i],
                            pro.pubAccountContactIDs[i], pro.pubAccountNames[i],
                            pro.pubAccountNamesPY[i], "", pro.pubAccountNames[i],
                            "",// friendstatus
                            pro.pubAccountPreset[i], "",// contact_verify
                            "",// contact_level
                            "", pro.pubAccountSignatures[i], "",// birthday
                            "",// contact_avatar
                            pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i],
                            4, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // 插入 公众账号的用户信息
                    Object[] bindArgs_pubaccount = { pro.pubAccountIDs[i], pro.pubAccountVisibles[i], userId, 0 };
                    database.execSQL("insert into pubaccount_info_table(contact_id,pubaccount_info_visible,userId, del_flag)values (?,?,?,?)", bindArgs_pubaccount);
                } else {
                    LogUtil.logMessage("公众账号名称:" + pro.pubAccountNames[i]);
                    LogUtil.logMessage("公众账号名称:" + NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.pubAccountContactIDs[i]));
                    values.put("contact_name", pro.pubAccountNames[i]);
                    values.put("contact_signature", pro.pubAccountSignatures[i]);
                    values.put("contact_pinyin_name", NetworkUtil.getPinyin(pro.pubAccountNames[i]));
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.pubAccountAvatarURLs[i] == null ? "" : pro.pubAccountAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(4));
                    values.put("contact_preset", Byte.valueOf(pro.pubAccountPreset[i]));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);
                    // 更新公众账号
                    ContentValues valuesPub = new ContentValues();
                    valuesPub.put("pubaccount_info_visible", Boolean.valueOf(pro.pubAccountVisibles[i]));
                    valuesPub.put("del_flag", "0");
                    database.update("pubaccount_info_table", valuesPub, "contact_id =?  and userId=? ", selectionArgs);
                }
                cursor.close();
                // Refreshes the cached account; a new one is appended to pubAccounts.
                upsertPubAccount(pro, i, "");
            }
        }
        if (pro.teacherIDs != null) {
            int duplicateCount = pro.teacherIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.teacherIDs[i]));
                String[] selectionArgs = { "" + pro.teacherIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from contact_table where contact_id = ? and userId=? ", selectionArgs);
                byte friendstatus = pro.teacherFriendState[i];
                // New teacher: promotion and notification apply only to non-preset teachers during
                // a push.
                if (cursor.getCount() == 0) {
                    LogUtil.logMessage("teacherFriendState:" + (int) pro.teacherFriendState[i]);
                    if (pro.teacherPreset[i] == 0 && receivePush) {
                        if (pro.teacherFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                        }
                    }

                    Object[] bindArgs = { pro.teacherIDs[i],
                            pro.teacherContactIDs[i],
                            pro.teacherNames[i],
                            pro.teacherAliasesPY[i],
                            pro.teacherSexs[i],
                            pro.teacherAliases[i],
                            (int) friendstatus,
                            pro.teacherPreset[i],
                            pro.teacherVerifyText[i],
                            pro.teacherLevels[i],
                            pro.teacherPhones[i],
                            pro.teacherSignatures[i],
                            pro.teacherBirthdays[i],
                            "",//contact_avatar
                            pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i],
                            1, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }
                    Object[] bindArgs_teacher = { pro.teacherIDs[i], pro.teacherHonorInfos[i], teacher_class_info, pro.teacherVisibles[i], userId, 0 };
                    // 插入一条记录
                    database.execSQL("insert into teacher_info_table(contact_id,teacher_honor,teacher_class_info,teacher_info_visible,userId, del_flag)values (?,?,?,?,?,?)", bindArgs_teacher);
                } else {
                    cursor.moveToFirst();
                    int del_flag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    // Existing soft-deleted teacher during a push: state 1 becomes 3, other states
                    // are reported.
                    if (pro.teacherPreset[i] == 0 && receivePush && del_flag == 1) {
                        if (pro.teacherFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.teacherIDs[i]);
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.teacherContactIDs[i]));
                    values.put("contact_name", pro.teacherNames[i]);
                    values.put("contact_pinyin_name", pro.teacherAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.teacherSexs[i]));
                    values.put("contact_aliass", pro.teacherAliases[i]);
                    values.put("contact_friend_state", Integer.valueOf(friendstatus));
                    values.put("contact_preset", Byte.valueOf(pro.teacherPreset[i]));
                    values.put("contact_verify", pro.teacherVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.teacherLevels[i]));
                    values.put("contact_phone_number", pro.teacherPhones[i]);
                    values.put("contact_signature", pro.teacherSignatures[i]);
                    values.put("contact_student_birthday", pro.teacherBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_avatar_url", pro.teacherAvatarURLs[i] == null ? "" : pro.teacherAvatarURLs[i]);
                    values.put("contact_type", Integer.valueOf(1));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 拼装班级信息字符串
                    String teacher_class_info = "";
                    if (pro.teacherClassInfos != null && pro.teacherClassInfos[i] != null) {
                        teacher_class_info = pro.teacherClassInfos[i][0];
                        if (pro.teacherClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.teacherClassInfos[i].length; j++) {
                                teacher_class_info += "||" + pro.teacherClassInfos[i][j];
                            }
                        }
                    }
                    ContentValues valuesTeacher = new ContentValues();
                    valuesTeacher.put("teacher_honor", pro.teacherHonorInfos[i]);
                    valuesTeacher.put("teacher_class_info", teacher_class_info);
                    valuesTeacher.put("teacher_info_visible", Boolean.valueOf(pro.teacherVisibles[i]));
                    valuesTeacher.put("del_flag", "0");
                    database.update("teacher_info_table", valuesTeacher, "contact_id =?  and userId=? ", selectionArgs);
                }
                // Closed first, then upsertTeacher reads the fresh teacher_info_table row.
                cursor.close();
                //更新老师信息
                upsertTeacher(pro, i, "", receivePush);
            }
        }
        if (pro.parentIDs != null) {
            int duplicateCount = pro.parentIDs.length;
            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.parentIDs[i]));
                String[] selectionArgs = { "" + pro.parentIDs[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from parent_info_table a , contact_table b where a.contact_id = b.contact_id and a.contact_id = ? and a.userId=? and a.userId=b.userId", selectionArgs);
                byte friendstatus = pro.parentFriendState[i];
                // New parent row: the same push-only promotion and notification rule as for
                // teachers.
                if (cursor.getCount() == 0) {
                    if (pro.parentPreset[i] == 0 && receivePush) {
                        if (pro.parentFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                        }
                    }
                    Object[] bindArgs = { pro.parentIDs[i],
                            pro.parentContactIDs[i],
                            pro.parentNames[i],
                            pro.parentAliasesPY[i],
                            pro.parentSexs[i],
                            pro.parentAliases[i],
                            (int) friendstatus,
                            pro.parentPreset[i],
                            pro.parentVerifyText[i],
                            pro.parentLevels[i],
                            pro.parentPhones[i],
                            pro.childSignatures[i],
                            pro.parentBirthdays[i],
                            "",//contact_avatar
                            "",
                            2, userId, "0" };
                    database.execSQL("insert into contact_table(contact_id,contact_server_id,contact_name,contact_pinyin_name,contact_sex,contact_aliass,contact_friend_state,contact_preset,contact_verify,contact_level,contact_phone_number,contact_signature,contact_student_birthday,contact_avatar,contact_avatar_url,contact_type,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);

                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    // Null child name and birthday become empty strings.
                    String child_name = pro.childNames[i] == null ? "" : pro.childNames[i];
                    String child_birthday = pro.childBirthdays[i] == null ? "" : pro.childBirthdays[i];

                    Object[] bindArgs_parent = { pro.parentIDs[i],
                            pro.childIDs[i],
                            "",
                            pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i],
                            child_name,
                            pro.childSexs[i],
                            child_birthday,
                            child_class_info,
                            pro.childVisibles[i],
                            userId, 0 };

                    // 插入一条记录
                    database.execSQL("insert into parent_info_table(contact_id,child_id,child_avatar,child_avatar_url,child_name,child_sex,child_birthday,child_class_info,child_info_visible,userId,del_flag)values (?,?,?,?,?,?,?,?,?,?,?)", bindArgs_parent);
                } else {
                    cursor.moveToFirst();
                    int del_flag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    // A soft-deleted parent is handled as new during a push.
                    if (pro.parentPreset[i] == 0 && receivePush && del_flag == 1) {
                        if (pro.parentFriendState[i] == 1) {
                            friendstatus = 3;
                        } else {
                            ContactNotifier.getInstance().addNewFriend(pro.parentIDs[i]);
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("contact_server_id", Long.valueOf(pro.parentContactIDs[i]));
                    values.put("contact_name", pro.parentNames[i]);
                    values.put("contact_pinyin_name", pro.parentAliasesPY[i]);
                    values.put("contact_sex", Byte.valueOf(pro.parentSexs[i]));
                    values.put("contact_aliass", pro.parentAliases[i]);
                    values.put("contact_friend_state", Integer.valueOf(friendstatus));
                    values.put("contact_preset", Byte.valueOf(pro.parentPreset[i]));
                    values.put("contact_verify", pro.parentVerifyText[i]);
                    values.put("contact_level", Integer.valueOf(pro.parentLevels[i]));
                    values.put("contact_phone_number", pro.parentPhones[i]);
                    values.put("contact_signature", pro.childSignatures[i]);
                    values.put("contact_student_birthday", pro.parentBirthdays[i]);
                    values.put("contact_avatar", "");
                    values.put("contact_type", Integer.valueOf(2));
                    values.put("del_flag", "0");
                    database.update("contact_table", values, "contact_id =?  and userId=? ", selectionArgs);

                    // 更新子女信息表的数据
                    String child_class_info = "";
                    if (pro.childClassInfos != null && pro.childClassInfos[i] != null) {
                        child_class_info = pro.childClassInfos[i][0];
                        if (pro.childClassInfos[i].length > 1) {
                            for (int j = 1; j < pro.childClassInfos[i].length; j++) {
                                child_class_info += "||" + pro.childClassInfos[i][j];
                            }
                        }
                    }
                    String child_name = pro.childNames[i] == null ? "" : pro.childNames[i];
                    String child_birthday = pro.childBirthdays[i] == null ? "" : pro.childBirthdays[i];

                    ContentValues valuesParent = new ContentValues();
                    valuesParent.put("child_id", Long.valueOf(pro.childIDs[i]));
                    valuesParent.put("child_avatar", "");
                    valuesParent.put("child_avatar_url", pro.childAvatarURLs[i] == null ? "" : pro.childAvatarURLs[i]);
                    valuesParent.put("child_name", child_name);
                    valuesParent.put("child_sex", Byte.valueOf(pro.childSexs[i]));
                    valuesParent.put("child_birthday", child_birthday);
                    valuesParent.put("child_class_info", child_class_info);
                    valuesParent.put("child_info_visible", Boolean.valueOf(pro.childVisibles[i]));
                    valuesParent.put("del_flag", "0");
                    database.update("parent_info_table", valuesParent, "contact_id =?  and userId=? ", selectionArgs);
                }

                // Closed before upsertParent runs its own query on parent_info_table.
                cursor.close();
                //更新家长信息
                upsertParent(pro, i, "", receivePush);
            }
        }

        // Deletions soft-delete the contact_table, teacher_info_table and parent_info_table rows
        // matched by server id; member tables are not touched here.
        if (pro.delContactIds != null) {
            int duplicateCount = pro.delContactIds.length;

            for (int i = 0; i < duplicateCount; i++) {
                newContactIDs.add(Long.valueOf(pro.delContactIds[i]));
                //在联系人表中找到此好友信息
                String[] selectionArgs = { "" + pro.delContactIds[i], String.valueOf(userId) };
                Cursor cursor = database.rawQuery("select * from contact_table where contact_server_id = ? and userId=? ", selectionArgs);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    //更新联系人表数据
                    String[] bindArgs = { "1", "" + cursor.getLong(cursor.getColumnIndex("contact_id")), String.valueOf(userId) };
                    database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                    //更新教师信息表数据
                    database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                    //更新家长信息表数据
                    database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", bindArgs);
                }

                cursor.close();
                //更新缓存
                removeContact(pro.delContactIds[i]);
            }
        }

        // 重新对联系人进行排序
        sortContactsByDefault();
        return newContactIDs;
    }

    public void setLastContact(Contact lastContact) {
        this.lastContact = lastContact;
    }

    public void setLastGroup(ContactGroup lastGroup) {
        this.lastGroup = lastGroup;
    }

    /**
     * fullCheck is ignored: this is a plain contactsById lookup that also returns soft-deleted
     * contacts, or null for an unknown id.
     */
    public Contact findContactById(long id, boolean fullCheck) {
        Contact c = contactsById.get(id);
        return c;
    }

    /**
     * Linear scan of active classes only; the first class with this groupId wins.
     */
    public ClassContact findClassById(long id) {
        for (ClassContact scGroup : classes)
            if (scGroup.groupId == id)
                return scGroup;
        return null;
    }

    /**
     * Puts the contact in both maps, replacing whatever object was stored under the same contactId
     * or serverId.
     */
    public void indexContact(Contact contact) {
        contactsById.put(contact.getContactID(), contact);
        contactsByKey.put(contact.getServerId(), contact);
    }

    public boolean isFriendListEmpty() {
        return (friends == null || friends.size() == 0);
    }

    /**
     * Linear scan of soft-deleted classes.
     */
    public ClassContact findRemovedClassById(long id) {
        for (ClassContact scGroup : removedClasses)
            if (scGroup.groupId == id)
                return scGroup;
        return null;
    }

    /**
     * Called from loadFromDatabase and updateContactState when a state-0 request is listed.
     */
    public void incrementNewFriendCount() {
        int cnt = newFriendCount;
        newFriendCount = cnt + 1;
    }

    /**
     * Same lookup as findContactById, so soft-deleted contacts are returned too.
     */
    public Contact getContactById(long id) {
        return this.findContactById(id, true);
    }

    /**
     * Refreshes the shared database handle before writing.
     */
    public void markPendingRequestsSeen() {
        database = DatabaseHelper.getDatabase();
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // Each request still in state 0 has its row moved to state 2; the in-memory friendState
        // stays 0 and the contact stays in pendingRequests. Example: three pending contacts, two
        // in state 0, give two row updates, and after the next load those two no longer raise
        // newFriendCount.
        for (Contact c : pendingRequests) {
            if (c.getFriendState() == 0) {
                ContentValues values = new ContentValues();
                values.put("contact_friend_state", Integer.valueOf(2));
                String[] whereArgs = { "" + c.getContactID(), String.valueOf(userId) };
                database.update("contact_table", values, "contact_id =?  and userId=? ", whereArgs);
            }
        }
        // The counter is reset whatever was written.
        newFriendCount = 0;
    }

    /**
     * Lookup by server id; null when unknown.
     */
    public Contact findContactByKey(long key) {
        Contact c = contactsByKey.get(key);
        return c;
    }

    public void clearPendingRequests() {
        // Refreshes the shared database handle before writing.
        database = DatabaseHelper.getDatabase();
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        // Requests in state 0 or 2 are soft-deleted in the contact and info tables.
        // pendingRequests is then emptied in full, while the objects stay in the maps with their
        // in-memory delFlag unchanged.
        for (Contact c : pendingRequests) {
            if (c.getFriendState() == 0 || c.getFriendState() == 2) {
                String[] whereArgs2 = { "1", "" + c.contactId, String.valueOf(userId) };
                database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
                database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", whereArgs2);
            }
        }
        pendingRequests.clear();
        newFriendCount = 0;
    }

    public String getContactName(long id) {
        // Falls back to a fixed placeholder name for an unknown id; a soft-deleted contact still
        // returns its display name.
        Contact c = contactsById.get(id);
        return c != null ? c.getDisplayName() : "未知联系人";
    }

    public boolean loadFromDatabase() {
        // Rebuilds the whole cache for the current user. The user id is read before the database
        // check, so a current user is needed even when no database is available.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        database = DatabaseHelper.getDatabase();
        // A null database returns false with the collections left as they were.
        if (database != null) {
            //清空数据
            groups.clear();
            // Every list and both maps are emptied so the tables alone decide the result.
            friends.clear();
            classes.clear();
            pubAccounts.clear();
            teachers.clear();
            parents.clear();
            pendingRequests.clear();
            removedGroups.clear();
            removedClasses.clear();
            contactsById.clear();
            contactsByKey.clear();

            // Built once and applied to the contact lists at the end.
            ContactSortComparator comparator = new ContactSortComparator(this);

            //查询联系人表，并保存
            String[] selectionArgs = { String.valueOf(userId) };
            // Reads every contact row of the user, soft-deleted ones included, so they can still
            // be indexed.
            Cursor cursor = database.rawQuery("select * from contact_table where userId=? ", selectionArgs);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // contact_type selects the class: 1 TeacherContact, 2 ParentContact, 4
                // PublicAccount. Rows of any other type are skipped and not indexed.
                byte c_type = (byte) cursor.getInt(cursor.getColumnIndex("contact_type"));
                long c_id = cursor.getLong(cursor.getColumnIndex("contact_id"));
                boolean flag = cursor.getInt(cursor.getColumnIndex("contact_preset")) != 0;
                Contact temp = null;

                if (c_type == 1) {
                    temp = new TeacherContact();
                    // Preset teachers and parents are listed before del_flag is read, so the
                    // preset vectors do not depend on it.
                    if (flag)
                        teachers.add((TeacherContact) temp);
                } else if (c_type == 2) {
                    temp = new ParentContact();
                    if (flag)
                        parents.add((ParentContact) temp);
                } else if (c_type == 4) {
                    temp = new PublicAccount();
                }

                if (temp != null) {
                    temp.contactId = c_id;
                    temp.serverId = cursor.getLong(cursor.getColumnIndex("contact_server_id"));
                    temp.name = cursor.getString(cursor.getColumnIndex("contact_name"));
                    temp.pinyinName = cursor.getString(cursor.getColumnIndex("contact_pinyin_name"));
                    temp.sex = (byte) cursor.getInt(cursor.getColumnIndex("contact_sex"));
                    temp.birthday = cursor.getString(cursor.getColumnIndex("contact_student_birthday"));
                    temp.level = cursor.getInt(cursor.getColumnIndex("contact_level"));
                    temp.signature = cursor.getString(cursor.getColumnIndex("contact_signature"));
                    temp.alias = cursor.getString(cursor.getColumnIndex("contact_aliass"));
                    temp.phone = cursor.getString(cursor.getColumnIndex("contact_phone_number"));
                    temp.avatar = cursor.getString(cursor.getColumnIndex("contact_avatar"));
                    temp.avatarUrl = cursor.getString(cursor.getColumnIndex("contact_avatar_url"));
                    temp.friendState = (byte) cursor.getInt(cursor.getColumnIndex("contact_friend_state"));
                    temp.verifyText = cursor.getString(cursor.getColumnIndex("contact_verify"));
                    temp.preset = flag;
                    temp.delFlag = cursor.getInt(cursor.getColumnIndex("del_flag"));
                    // 更新联系人状态
                    if (temp.delFlag == 0) {
                        // Only active rows reach the lists. Type 4 goes to pubAccounts whatever
                        // its state; other contacts go to friends unless their state is 0 or 2.
                        if (c_type == 4) {
                            this.pubAccounts.add(temp);
                        } else if (temp.friendState != 0 && temp.friendState != 2) {
                            this.friends.add(temp);
                            // 好友验证已通过：添加问候消息，并把本地好友状态改为正常好友
                            if (temp.friendState == 3) {
                                // A stored state 3 produces the greeting on load, as in
                                // updateContactState; the row is then set to 1 so the next load
                                // skips it, while temp.friendState stays 3 for this session.
                                MessageThread messageThread = MessageManager2.getInstance().getThread(temp.getContactID(), (short) 100);
                                if (messageThread == null) {
                                    messageThread = new MessageThread(temp.getContactID(), (short) 100);
                                    messageThread.setTitle(temp.getDisplayName());
                                    messageThread.createdTime = new Date(System.currentTimeMillis());
                                    messageThread.lastTime = new Date(System.currentTimeMillis());
                                    messageThread.threadId = MessageManager2.insertThread(database, messageThread);
                                }

                                Message2 msg = new Message2();
                                msg.sendTime = new Date(System.currentTimeMillis());
                                msg.senderId = temp.getContactID();
                                msg.threadId = messageThread.threadId;
                                msg.status = 1;
                                msg.messageType = 1;
                                msg.content = "你好，我通过了你的好友验证请求，现在我们可以开始对话啦。";
                                MessageManager2.insertMessage(database, msg);
                                MessageManager2.getInstance().addMessage(messageThread, msg, true);

                                ContentValues values = new ContentValues();
                                values.put("contact_friend_state", Integer.valueOf(1));
                                String[] whereArgs = { "" + temp.getContactID(), String.valueOf(userId) };
                                database.update("contact_table", values, "contact_id =?  and userId=? ", whereArgs);
                            }
                        } else {
                            // States 0 and 2 are requests, and only state 0 raises newFriendCount.
                            // Example: rows in states 0, 0 and 2 add three requests and raise the
                            // count by two.
                            this.pendingRequests.add(temp);
                            if (temp.friendState == 0) {
                                incrementNewFriendCount();
                            }
                        }
                    }

                    // Every typed row is indexed, active or not.
                    this.indexContact(temp);
                }
                cursor.moveToNext();
            }
            cursor.close();

            // Attaches teacher details to contacts already indexed; every row is read,
            // soft-deleted or not. The cast expects the id to belong to a TeacherContact.
            Cursor teacher_cursor = database.rawQuery("select * from teacher_info_table where userId=? ", new String[] { String.valueOf(userId) });
            teacher_cursor.moveToFirst();
            while (!teacher_cursor.isAfterLast()) {
                // 找联系人
                TeacherContact temp = (TeacherContact) this.findContactById(teacher_cursor.getLong(teacher_cursor.getColumnIndex("contact_id")), true);
                // Rows without a cached contact are skipped.
                if (temp != null) {
                    // 荣誉
                    temp.honor = teacher_cursor.getString(teacher_cursor.getColumnIndex("teacher_honor"));
                    // 班级信息
                    String teacher_class_info_str = teacher_cursor.getString(teacher_cursor.getColumnIndex("teacher_class_info"));
                    // 把每一个班级信息，逐条加入到变量里
                    while (teacher_class_info_str.contains("||")) {
                        // 'A||B' adds A here and B after the loop. The column value must not be
                        // null, because contains is called on it.
                        temp.classInfos.add(teacher_class_info_str.substring(0, teacher_class_info_str.indexOf("||")));
                        teacher_class_info_str = teacher_class_info_str.substring(teacher_class_info_str.indexOf("||") + 2);
                    }
                    temp.classInfos.add(teacher_class_info_str);
                    temp.infoVisible = teacher_cursor.getInt(teacher_cursor.getColumnIndex("teacher_info_visible")) != 0;
                }

                teacher_cursor.moveToNext();
            }
            teacher_cursor.close();

            Cursor parent_cursor = database.rawQuery("select * from parent_info_table where userId=? ", new String[] { String.valueOf(userId) });
            parent_cursor.moveToFirst();
            while (!parent_cursor.isAfterLast()) {
                // Attaches child details the same way, expecting the id to belong to a
                // ParentContact.
                ParentContact temp = (ParentContact) this.findContactById(parent_cursor.getLong(parent_cursor.getColumnIndex("contact_id")), true);
                if (temp != null) {
                    // 班级信息
                    String child_class_info_str = parent_cursor.getString(parent_cursor.getColumnIndex("child_class_info"));
                    // 把每一个班级信息，逐条加入到变量里
                    while (child_class_info_str.contains("||")) {
                        // Each '||' separated part becomes one entry of childClassInfos.
                        temp.childClassInfos.add(child_class_info_str.substring(0, child_class_info_str.indexOf("||")));
                        child_class_info_str = child_class_info_str.substring(child_class_info_str.indexOf("||") + 2);
                    }
                    if (child_class_info_str != null) {
                        temp.childClassInfos.add(child_class_info_str);
                    }
                    // 孩子信息
                    temp.childId = parent_cursor.getLong(parent_cursor.getColumnIndex("child_id"));
                    temp.childAvatar = parent_cursor.getString(parent_cursor.getColumnIndex("child_avatar"));
                    temp.childAvatarUrl = parent_cursor.getString(parent_cursor.getColumnIndex("child_avatar_url"));
                    temp.childName = parent_cursor.getString(parent_cursor.getColumnIndex("child_name"));
                    temp.childSex = (byte) parent_cursor.getInt(parent_cursor.getColumnIndex("child_sex"));
                    temp.childBirthday = parent_cursor.getString(parent_cursor.getColumnIndex("child_birthday"));
                    temp.infoVisible = parent_cursor.getInt(parent_cursor.getColumnIndex("child_info_visible")) != 0;
                }

                parent_cursor.moveToNext();
            }
            parent_cursor.close();

            // Classes are read with their del_flag: 0 goes to classes, any other value to
            // removedClasses.
            Cursor class_cursor = database.rawQuery("select * from class_table where userId=? ", new String[] { String.valueOf(userId) });
            class_cursor.moveToFirst();
            while (!class_cursor.isAfterLast()) {
                // 班级
                int class_id = class_cursor.getInt(class_cursor.getColumnIndex("class_id"));
                // class_id above was read with getInt, so class ids are taken as 32-bit values on
                // load.
                String temp_name = class_cursor.getString(class_cursor.getColumnIndex("class_name"));
                String temp_py_name = class_cursor.getString(class_cursor.getColumnIndex("class_pinyin_name"));
                int delFlag = class_cursor.getInt(class_cursor.getColumnIndex("del_flag"));
                ClassContact temp = new ClassContact(class_id, temp_name, temp_py_name);
                temp.setDelFlag(delFlag);
                if (delFlag == 0) {
                    this.classes.add(temp);
                } else {
                    this.removedClasses.add(temp);
                }
                class_cursor.moveToNext();
            }
            class_cursor.close();

            // Groups are loaded with the same active and removed split and created with type byte
            // 1.
            Cursor group_cursor = database.rawQuery("select * from group_table where userId=? ", new String[] { String.valueOf(userId) });
            group_cursor.moveToFirst();
            while (!group_cursor.isAfterLast()) {
                // 组
                int group_id = group_cursor.getInt(group_cursor.getColumnIndex("group_id"));
                String temp_name = group_cursor.getString(group_cursor.getColumnIndex("group_name"));
                String temp_py_name = group_cursor.getString(group_cursor.getColumnIndex("group_pinyin_name"));
                int delFlag = group_cursor.getInt(group_cursor.getColumnIndex("del_flag"));
                ContactGroup temp = new ContactGroup(group_id, temp_name, (byte) 1, temp_py_name);
                temp.setDelFlag(delFlag);
                if (delFlag == 0) {
                    this.groups.add(temp);
                } else {
                    this.removedGroups.add(temp);
                }
                group_cursor.moveToNext();
            }
            group_cursor.close();

            // Class membership is resolved last, once contacts and classes exist. Active class and
            // active member: linked. Removed class: linked whatever the member's flag. Active
            // class with a soft-deleted member: skipped. Member ids are also read with getInt.
            Cursor member_cursor = database.rawQuery("select * from class_member_table where userId=? ", new String[] { String.valueOf(userId) });
            member_cursor.moveToFirst();
            while (!member_cursor.isAfterLast()) {
                int temp_classID = member_cursor.getInt(member_cursor.getColumnIndex("class_id"));
                Contact temp_member = this.findContactById(member_cursor.getInt(member_cursor.getColumnIndex("class_member_id")), true);
                ClassContact temp_class = this.findClassIncludingRemoved(temp_classID, true);
                if (temp_class != null && temp_member != null) {
                    if (temp_class.getDelFlag() == 0 && temp_member.getDelFlag() == 0) {
                        temp_class.members.add(temp_member);
                    } else if (temp_class.getDelFlag() == 1) {
                        // 被删除的联系人依然追加到被删除的班级
                        temp_class.members.add(temp_member);
                    }
                }
                member_cursor.moveToNext();
            }
            member_cursor.close();

            // Group membership follows the same three cases.
            Cursor group_member_cursor = database.rawQuery("select * from group_member_table where userId=? ", new String[] { String.valueOf(userId) });
            group_member_cursor.moveToFirst();
            while (!group_member_cursor.isAfterLast()) {
                int temp_groupID = group_member_cursor.getInt(group_member_cursor.getColumnIndex("group_id"));
                Contact temp_member = this.findContactById(group_member_cursor.getInt(group_member_cursor.getColumnIndex("group_member_id")), true);
                ContactGroup temp_group = this.findGroupIncludingRemoved(temp_groupID, true);
                if (temp_group != null && temp_member != null) {
                    if (temp_group.getDelFlag() == 0 && temp_member.getDelFlag() == 0) {
                        temp_group.members.add(temp_member);
                    } else if (temp_group.getDelFlag() == 1) {
                        temp_group.members.add(temp_member);
                    }
                }
                group_member_cursor.moveToNext();
            }
            group_member_cursor.close();

            // 重新对联系人排序
            this.sortContacts(comparator);
            // Contacts and member lists were sorted just above; groups are sorted here, while
            // classes keep their load order.
            this.sortGroups();
            return true;
        }
        return false;
    }

    /**
     * Linear scan of active groups; the first match wins.
     */
    public ContactGroup findGroupById(long id) {
        for (ContactGroup group : groups)
            if (group.groupId == id)
                return group;
        return null;
    }

    /**
     * Case-insensitive name match over active groups; the first match wins, and each group's name
     * must be non-null.
     */
    public ContactGroup findGroupByName(String discussGroupCodeName) {
        for (ContactGroup group : groups)
            if (group.name.equalsIgnoreCase(discussGroupCodeName))
                return group;
        return null;
    }

    /**
     * Linear scan of soft-deleted groups.
     */
    public ContactGroup findRemovedGroupById(long id) {
        for (ContactGroup group : removedGroups)
            if (group.groupId == id)
                return group;
        return null;
    }

    /**
     * With fullCheck false only active groups are searched; with true, removedGroups is tried when
     * no active group matches.
     */
    public ContactGroup findGroupIncludingRemoved(long id, boolean fullCheck) {
        ContactGroup g = findGroupById(id);
        return fullCheck && g == null ? findRemovedGroupById(id) : g;
    }

    /**
     * Returns the live vector rather than a copy, so changes made through it change the cache; the
     * other getters below behave the same.
     */
    public Vector<TeacherContact> getTeachers() {
        return teachers;
    }

    /**
     * Active classes first; removedClasses only when fullCheck is true and nothing active matched.
     */
    public ClassContact findClassIncludingRemoved(long id, boolean fullCheck) {
        ClassContact sc = findClassById(id);
        return fullCheck && sc == null ? findRemovedClassById(id) : sc;
    }

    /**
     * Unknown ids report type 2.
     */
    public byte getContactType(long id) {
        Contact c = contactsById.get(id);
        return c != null ? c.contactType : (byte) 2;
    }

    /**
     * Sorts the contact lists with a fresh ContactSortComparator bound to this cache.
     */
    public void sortContactsByDefault() {
        sortContacts(new ContactSortComparator(this));
    }

    /**
     * Collections.sort is stable, so contacts the comparator ranks equal keep their relative
     * order. Member lists of removed groups and classes are not sorted.
     */
    public void sortContacts(Comparator<Contact> comparator) {
        Collections.sort(friends, comparator);
        Collections.sort(teachers, comparator);
        Collections.sort(parents, comparator);
        Collections.sort(pubAccounts, comparator);
        for (ContactGroup g : groups)
            Collections.sort(g.members, comparator);
        for (ContactGroup c : classes)
            Collections.sort(c.members, comparator);
    }

    public void sortGroups() {
        // Only groups is sorted; classes keep their order.
        GroupSortComparator comparator = new GroupSortComparator(this);
        Collections.sort(groups, comparator);
    }

    public Vector<ContactGroup> getGroups() {
        return groups;
    }

    public Vector<ClassContact> getClasses() {
        return classes;
    }

    public Vector<Contact> getFriends() {
        return friends;
    }

    public Vector<Contact> getPendingRequests() {
        return pendingRequests;
    }

    public Vector<Contact> getPubAccounts() {
        return pubAccounts;
    }

    public ContactGroup getLastGroup() {
        return lastGroup;
    }

    public Contact getLastContact() {
        return lastContact;
    }

    /**
     * Empties every collection and the counter, then drops the shared instance so getInstance
     * builds a new one from the tables. The static database handle is kept, and holders of the old
     * object still see it, now empty.
     */
    public void reset() {
        if (groups != null)
            groups.clear();
        if (friends != null)
            friends.clear();
        if (classes != null)
            classes.clear();
        if (teachers != null)
            teachers.clear();
        if (parents != null)
            parents.clear();
        if (pendingRequests != null)
            pendingRequests.clear();
        if (pubAccounts != null)
            pubAccounts.clear();
        contactsById.clear();
        contactsByKey.clear();
        removedClasses.clear();
        removedGroups.clear();

        newFriendCount = 0;
        instance = null;
    }

    public static ContactCache getInstance() {
        // The first call, or the first after reset, constructs the cache, which loads from the
        // database straight away.
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    public static void clearUserData(SQLiteDatabase database) {
        // Hard-deletes the current user's rows in all eight tables of the passed database rather
        // than the static handle. The in-memory cache is not touched, so its contents stay until
        // reset or loadFromDatabase runs; a null database makes it do nothing after the user id is
        // read.
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        if (database != null) {
            LogUtil.logDebug("devsync", "clear user data");
            String[] whereArgs = { String.valueOf(userId) };
            database.execSQL("delete from contact_table where userId=? ", whereArgs);
            database.execSQL("delete from parent_info_table where userId=? ", whereArgs);
            database.execSQL("delete from teacher_info_table where userId=? ", whereArgs);
            database.execSQL("delete from pubaccount_info_table where userId=? ", whereArgs);
            database.execSQL("delete from class_table where userId=? ", whereArgs);
            database.execSQL("delete from group_table where userId=? ", whereArgs);
            database.execSQL("delete from class_member_table where userId=? ", whereArgs);
            database.execSQL("delete from group_member_table where userId=? ", whereArgs);
        }
    }

    /**
     * The byte kind is widened to short: 0 finds an active class, 1 an active group, other values
     * give null.
     */
    public ContactGroup findGroupByKind(long id, byte kind) {
        return findGroup(id, kind);
    }

    /**
     * Same result as findGroupByKind.
     */
    public ContactGroup getPersonSessions(long id, byte kind) {
        return findGroup(id, kind);
    }

    /**
     * Delegates to the fullCheck variant of findGroup and reads no table.
     */
    public ContactGroup findGroupByKindOrLoad(long id, short kind, boolean fullCheck) {
        return findGroup(id, kind, fullCheck);
    }

    /**
     * Returns the pendingRequests vector itself.
     */
    public Vector<Contact> getBlacklist() {
        return getPendingRequests();
    }

    /**
     * Returns the active classes vector.
     */
    public Vector<ClassContact> getClassGroups() {
        return getClasses();
    }

    /**
     * Same lookup as getContactById, soft-deleted contacts included.
     */
    public Contact getContact(long id) {
        return getContactById(id);
    }

    /**
     * Returns the friends vector.
     */
    public Vector<Contact> getContacts() {
        return getFriends();
    }

    /**
     * Active groups only.
     */
    public ContactGroup getGroup(long id) {
        return findGroupById(id);
    }

    /**
     * Delegates to markPendingRequestsSeen, so it writes state 2 to requests and zeroes the
     * counter instead of reading anything.
     */
    public void loadPendingRequests() {
        markPendingRequestsSeen();
    }

    /**
     * Stores the contact's delete flag and re-indexes it.
     */
    public void updateContact(Contact c) {
        // Writes only del_flag, through a handle fetched from DatabaseHelper rather than the
        // static field; list membership in memory is left unchanged.
        ContentValues values = new ContentValues();
        values.put("del_flag", Integer.valueOf(c.getDelFlag()));
        String[] whereArgs = { String.valueOf(c.getContactID()), String.valueOf(UserManager.getInstance().getCurrentUser().getUserId()) };
        DatabaseHelper.getDatabase().update("contact_table", values, "contact_id =?  and userId=? ", whereArgs);
        indexContact(c);
    }

    /**
     * The contact chosen last. Screen 6 reads it again when it comes back from 78/80/7, after its
     * onDetach has cleared currentContact.
     */
    public Contact getCurrentContact() {
        // setCurrentContact has no effect on this result; only setLastContact and selectContact
        // change it.
        return lastContact;
    }

    /**
     * Same value as getCurrentContact and getLastContact.
     */
    public Contact getSelectedContact() {
        return lastContact;
    }

    /**
     * Sets lastContact only; currentContact is unchanged.
     */
    public void selectContact(Contact c) {
        setLastContact(c);
    }

    /** The group screens (4, 5, 86, 88) read the selected group through getLastGroup(). */
    public void selectGroup(ContactGroup g) {
        // Sets both currentGroup and lastGroup to the same group.
        setCurrentGroup(g);
        setLastGroup(g);
    }
}
