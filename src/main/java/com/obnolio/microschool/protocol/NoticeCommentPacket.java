/*
 * Pushed notice of a new comment, carrying ids, names, content, time and the topic's content.
 * writeTo and readFrom list the same thirteen fields in the same order. Changing one without the
 * other makes every later field read from the wrong offset. Because the base readRequest and
 * writeReply delegate here, one layout serves both directions.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 推送 16679：新评论通知。
 */
public class NoticeCommentPacket extends Packet {

	private static final long serialVersionUID = 4996807733322589801L;

	public long replyID;
	public long forumID;
	public long topicID;
	public long authorID;
	public String authorName;
	public String avatarURL;
	public long replierID;
	public String replyName;
	public String content;
	public Date time;
	public long replyCommentID;
	public byte topicContentType;
	public String topicContent;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(replyID);
		out.writeLong(forumID);
		out.writeLong(topicID);
		out.writeLong(authorID);
		// Strings go through writeString, so null names, URLs or content arrive as "" rather than
		// null.
		writeString(out, authorName);
		writeString(out, avatarURL);
		out.writeLong(replierID);
		writeString(out, replyName);
		writeString(out, content);
		// Written as epoch milliseconds, with null as 0; readDate turns 0 back into null.
		writeDate(out, time);
		out.writeLong(replyCommentID);
		out.writeByte(topicContentType);
		writeString(out, topicContent);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		replyID = in.readLong();
		forumID = in.readLong();
		topicID = in.readLong();
		authorID = in.readLong();
		authorName = in.readUTF();
		avatarURL = in.readUTF();
		replierID = in.readLong();
		replyName = in.readUTF();
		content = in.readUTF();
		time = readDate(in);
		replyCommentID = in.readLong();
		topicContentType = in.readByte();
		topicContent = in.readUTF();
	}
}
