/*
 * Conversation with one target: holds its messages in arrival order, the newest send time, a date
 * bucket for list grouping and a count of newly arrived messages. addMessage keeps lastTime and
 * dateGroup current. sortMessages reorders by send time through a MessageDateComparator, and
 * flushNewCount moves newCount out of the MessageManager2 unread total. Subclasses override
 * getMemberIds, which getTitle and getContacts rely on, to supply group members.
 */
package com.obnolio.microschool.message;

import android.content.Context;

import com.obnolio.microschool.StringResources;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class MessageThread {
	
	/**
	 * 日期分组：
	 * 1-今天
	 * 2-昨天
	 * 3-前天
	 * 4-更早的消息
	 * 为5时不再按时间重新计算
	 */
	public short dateGroup;

	public long targetId;
	public short type;	/*收信用户类型*/
	public Vector<Message2> messages;	/*消息列表*/
	public int position;	// 消息索引
	public long sequence;	/*消息序号*/
	public int unread;	/*消息未读数量*/
	String name;	/*用户(群)名称*/
	public String alias;	/*别名*/
	public Date createdTime;
	public Date lastReadTime;	/*最近一次阅读时间*/
	public Date lastTime; /*最后一条消息的时间*/
	MessageDateComparator comparator;
	
	/**
	 * 新消息计数，flushNewCount时从MessageManager2的总数中减去
	 */
	public int newCount;
	public long threadId;
	
	/**
	 * threadId starts at -1 and addMessage copies it into each message, so messages added before
	 * it is assigned carry -1; dateGroup starts from the creation time.
	 */
	public MessageThread(long targetId, short type) {
		position = -1;
		sequence = 0;
		unread = 0;
		alias = "";
		lastReadTime = null;
		
		comparator = new MessageDateComparator(this);
		
		threadId = -1;
		
		this.targetId = targetId;
		this.type = type;
		messages = new Vector<Message2>();
		newCount = 0;
		name = "";
		createdTime = new Date(System.currentTimeMillis());
		dateGroup = computeDateGroup(createdTime);
	}
	
	public int indexOfMessage(long messageId) {
		int pos = -1;
		for (Message2 m : messages) {
			pos++;
			if (m.messageId == messageId) {
				return pos;
			}
		}
		return -1;
	}
	
	public String getTitle(Context context) {
		String t = "";
		if (!hasName()){
			//default "Group Message(x person/s)"
			t = context.getString(StringResources.group_message);			
			t += "(" + getMemberIds().length + context.getString(StringResources.person) + ")";
		}else{
			t = name;
		}
		
		return t;		
	}
	
	/**
	 * Buckets date relative to the start of today: after it and within 24 h gives 1, up to 24 h
	 * before gives 2, up to 48 h before gives 3, anything older gives 4. For example, 30 h before
	 * is 108000000 ms, which exceeds 86400000 but not 172800000, so the result is 3.
	 */
	public short computeDateGroup(Date date) {
		Calendar todayCal = Calendar.getInstance();
		todayCal.set(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), 
				todayCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);	
		if ((date.getTime() - todayCal.getTimeInMillis() > 0)
				&& (date.getTime() - todayCal.getTimeInMillis() < 86400000)) {
			return 1;
		} else if (todayCal.getTimeInMillis() - date.getTime() <= 86400000) {
			return 2;
		} else if (todayCal.getTimeInMillis() - date.getTime() <= 172800000) {
			return 3;
		}
		return 4;
	}
	
	/**
	 * Appends without sorting; lastTime only moves forward, and a thread already in dateGroup 5
	 * keeps that group.
	 */
	public void addMessage(Message2 msg, boolean countUnread) {
		messages.add(msg);
		msg.threadId = threadId;
		if ((lastTime == null) || lastTime.before(msg.sendTime)) {
			lastTime = msg.sendTime;
		}			
		if (dateGroup != 5) {
			dateGroup = computeDateGroup(lastTime);
		}
		if(countUnread)
			newCount++;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		setName(title);
	}
	
	/**
	 * 获取当前会话中参与者的ID数组
	 * @return 会话中参与的人的ID数组
	 */
	public long[] getMemberIds(){
		return new long[]{targetId};
	}

	public long[] getContacts() {
		return getMemberIds();
	}
	
	public void flushNewCount() {
		// The messages are read: zeroing after taking them off the total means a second flush takes nothing.
		MessageManager2.getInstance().reduceUnreadCount(newCount);
		newCount = 0;
	}
	
	public void sortMessages() {
		Collections.sort(this.messages, this.comparator);
	}
	
	public boolean hasName(){
		return !name.equalsIgnoreCase("");		
	}
}
