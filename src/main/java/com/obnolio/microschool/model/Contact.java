/*
 * Holds one address-book entry and is the base of the parent, teacher, public-account, family-row
 * and action-row types. The constructor marks the row as a contact (item type 1), and subclasses
 * overwrite that kind after calling it. Many getters are aliases over one field: several id names
 * return contactId, sort names return pinyinName, and several flag names return preset. Row kind
 * and validity rest on the inherited type and delFlag fields.
 */
package com.obnolio.microschool.model;

/**
 * Address-book entry. contactType is the contact_type column: 1 teacher, 2 parent, 4 public
 * account (other values are title rows). friendState is contact_friend_state: 0 new request,
 * 1 friend, 2 request seen, 3 request accepted. Preset contacts come with the school.
 */
public class Contact extends ContactItem {
	public long contactId;
	public long serverId;
	public byte contactType;
	/**
	 * Text fields start as "" so a fresh contact returns empty strings rather than null until a
	 * setter stores null.
	 */
	public String name = "";
	public String alias = "";
	public String pinyinName = "";
	public byte sex;
	public String birthday = "";
	public int level;
	public String signature = "";
	public String phone = "";
	public String avatar = "";
	public String avatarUrl = "";
	public int friendState;
	public String verifyText = "";
	public boolean preset;
	public boolean infoVisible;
	/**
	 * Package-private and read only through needsVerification and needsVerify.
	 */
	boolean addFriendCheck;

	public Contact(byte contactType) {
		this.contactType = contactType;
		// Marks this as a contact row; ParentContact keeps it, while PublicAccount and
		// ContactAction replace it right after this constructor runs.
		type = 1;
	}

	/**
	 * A contact row reads 0 while it is not yet a friend (state 0 or 2), so the detail page shows
	 * the add-friend form; title rows and public accounts keep the type they were given.
	 */
	@Override
	public int getType() {
		if (type != 1)
			return type;
		// Example: friendState 2 gives 0 and friendState 3 gives 1, so a seen but unaccepted
		// request still shows the add-friend form.
		return (friendState == 0 || friendState == 2) ? 0 : 1;
	}

	public long getId() {
		return contactId;
	}

	public long getContactID() {
		return contactId;
	}

	public long getContactId() {
		return contactId;
	}

	public long getUserId() {
		return contactId;
	}

	public long getGuestId() {
		return contactId;
	}

	public void setId(long id) {
		contactId = id;
	}

	public long getServerId() {
		return serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** 备注名优先，没有备注时显示姓名 */
	public String getDisplayName() {
		// Example: alias "" and name "Li" gives "Li"; alias "Teacher Li" gives the alias.
		return (alias == null || alias.length() == 0) ? name : alias;
	}

	/** contact_pinyin_name holds the pinyin of the alias. */
	public String getPinyin() {
		return pinyinName;
	}

	public String getSortKey() {
		// ContactSortComparator orders rows by this key, so the alias pinyin decides list
		// position.
		return pinyinName;
	}

	public String getSortName() {
		return pinyinName;
	}

	public void setAliasPinyin(String pinyin) {
		pinyinName = pinyin;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public String getSign() {
		return signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPhone() {
		return phone;
	}

	/** Local path of the avatar file. */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatarLocalPath(String path) {
		avatar = path;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String url) {
		avatarUrl = url;
	}

	public int getFriendState() {
		return friendState;
	}

	public int getState() {
		return friendState;
	}

	public void setState(byte state) {
		friendState = state;
	}

	public String getVerifyMessage() {
		return verifyText;
	}

	public void setAddFriendCheck(boolean check) {
		addFriendCheck = check;
	}

	/** Adding this contact needs a verification remark. */
	public boolean needsVerification() {
		return addFriendCheck;
	}

	public boolean needsVerify() {
		return addFriendCheck;
	}

	public void setFlag(int flag) {
		// Writes the inherited delFlag; isValid and isEnabled are true only while it is 0.
		setDelFlag(flag);
	}

	public boolean isPreset() {
		return preset;
	}

	public boolean isSchoolContact() {
		return preset;
	}

	public boolean isUndeletable() {
		return preset;
	}

	public boolean isExternal() {
		return preset;
	}

	/** 1: a friend without a teaching relation (not given by the school). */
	public int getRelationType() {
		// preset true gives 0 and false gives 1.
		return preset ? 0 : 1;
	}

	public boolean isVisible() {
		return infoVisible;
	}

	public boolean isValid() {
		return delFlag == 0;
	}

	public boolean isEnabled() {
		return delFlag == 0;
	}

	/** A contact in a teaching relation (given by the school); the chat offers flowers to such parents. */
	public boolean isTeacher() {
		return preset;
	}
}
