/*
 * Snapshot of a thread's latest message for list display: sender and topic ids, names, content,
 * unread count, date and status. Fields are filled through setters. The constructor sets only
 * userId, empty strings for name, nickname, avatar, remark and extra info, and sendStatus 2.
 * getDisplayName prefers the cached contact for topicId over the stored name, and formatDate
 * renders the date as a localized month and day label.
 */
package com.obnolio.microschool.message;

import android.content.Context;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

import java.util.Calendar;
import java.util.Date;

/**
 * Latest message of a thread.
 * used to show latest message information only.
 */
public class MessageSummary {
	long userId;
	long topicId;
	String senderName;
	String nickname;
	String avatarUrl;
	String remark;
	byte type;
	String content;
	int unreadCount;
	Date date;
	short status;
	String name;
	String extraInfo;
	public int sendStatus;
	
	
	public MessageSummary(long userId) {
		super();
		this.userId = userId;
		this.name = "";
		this.nickname = "";
		this.avatarUrl = "";
		this.remark = "";
		this.extraInfo = "";
		this.sendStatus = 2;
	}
	
	
	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * Builds the label from Calendar fields of date, which must already be set; MONTH is
	 * zero-based, hence the +1. For example, 5 March of last year yields the year number and year
	 * text, then 3 and the month text, then 5 and the day text. A date in the current year, or a
	 * later one, gets no year part.
	 */
	public String formatDate(Context context) {
		Date now = new Date(System.currentTimeMillis());
		String sDate; 
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(now);
		
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTime(date);
		
		sDate = "";
		if (nowCalendar.get(Calendar.YEAR) > dateCalendar.get(Calendar.YEAR)) {
			sDate += dateCalendar.get(Calendar.YEAR) + context.getText(StringResources.year).toString();	
		}
		sDate += (dateCalendar.get(Calendar.MONTH) + 1) + context.getText(StringResources.month).toString();
		sDate += dateCalendar.get(Calendar.DATE) + context.getText(StringResources.day).toString();
		
		return sDate;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public void setName(String name) {
		// Null is stored as empty, keeping name non-null for getDisplayName's fallback.
		this.name = (name == null) ? "" : name;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public void setStatus(short status){
		this.status = status;
	}

	public long getUserId() {
		return userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setSenderName(String sender) {
		this.senderName = sender;
	}

	public byte getType() {
		return type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getDisplayName() {
		// Looks up topicId in ContactCache; the stored name is used only when no contact is found.
		Contact c = ContactCache.getInstance().getContactById(topicId);
		if (c != null) {
			return c.getName();
		} else {
			return name;
		}
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public short getStatus() {
		return status;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getSenderName() {
		return senderName;
	}

	public Date getDate() {
		return date;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getRemark() {
		return remark;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
