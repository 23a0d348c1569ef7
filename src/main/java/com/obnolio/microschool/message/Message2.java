/*
 * Mutable record for one chat message with public fields; the constructor gives the text fields
 * empty strings, an empty attachment vector and zero progress and flags, so those can be read
 * without null checks.
 */
package com.obnolio.microschool.message;

import android.graphics.Bitmap;

import java.util.Date;
import java.util.Vector;

public class Message2 {
	
	public long messageId;
	/**
	 * Set by MessageThread.addMessage to the owning thread's threadId.
	 */
	public long threadId;
	public short messageType;
	
	/**
	 * 消息发送状态
	 */
	public int sendState;
	
	/**
	 * 消息状态，已读/未读
	 */
	public int readState;
	public Date sendTime;
	public long senderId;
	public long receiverId;
	public String content;
	public String fileName;
	public Vector<MessageAttachment> attachments;
	public int progress;
	public byte status;
	public String senderName;
	public Bitmap thumbnail; 
	public String localPath;
	public String thumbPath;
	public String url;
	public String extra;
	public String tag;
	public int flags;
	
	public Message2() {
		attachments = new Vector<MessageAttachment>();
		progress = 0;
		senderName = "";
		status = 2;
		thumbnail = null;
		localPath = "";
		thumbPath = "";
		url = "";
		extra = "";
		tag = "";
		flags = 0;
	}
}
