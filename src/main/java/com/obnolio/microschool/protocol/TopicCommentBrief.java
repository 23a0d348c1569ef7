/*
 * Serializes one comment in a fixed order: id, author id and name, the replied-to user's id and
 * name, content and time. readFrom reads the same sequence, so a field added to one method must go
 * at the same spot in the other.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * 话题下的一条评论；replier/replyName 为被回复的人。
 */
public class TopicCommentBrief implements Serializable {

	private static final long serialVersionUID = 1827115747989854478L;

	public long id;
	public long author;
	public String authorName;
	public long replier;
	public String replyName;
	public String content;
	public Date time;

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(id);
		out.writeLong(author);
		Packet.writeString(out, authorName);
		out.writeLong(replier);
		Packet.writeString(out, replyName);
		Packet.writeString(out, content);
		Packet.writeDate(out, time);
	}

	public void readFrom(DataInputStream in) throws IOException {
		id = in.readLong();
		author = in.readLong();
		authorName = in.readUTF();
		replier = in.readLong();
		replyName = in.readUTF();
		content = in.readUTF();
		time = Packet.readDate(in);
	}
}
