/*
 * Serializes one topic for the forum protocols. The order is the ids and author, the author and
 * content strings, the date, the type byte, the two URL arrays and then the nested comments, each
 * written by TopicCommentBrief. readFrom must mirror writeTo field by field because the stream is
 * read purely by position.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一个话题的内容；thumbUrl 与 imgUrl 按下标对应（缩略图与原图），可为 null。
 */
public class TopicBrief implements Serializable {

	private static final long serialVersionUID = 2437475335138456014L;

	public long id;
	public long forumId;
	public long author;
	public String authorName;
	public String authorURL;
	public String content;
	public Date time;
	public byte type;
	public String[] thumbUrl;
	public String[] imgUrl;
	public List<TopicCommentBrief> comments;

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(id);
		out.writeLong(forumId);
		out.writeLong(author);
		Packet.writeString(out, authorName);
		Packet.writeString(out, authorURL);
		Packet.writeString(out, content);
		Packet.writeDate(out, time);
		out.writeByte(type);
		Packet.writeStrings(out, thumbUrl);
		Packet.writeStrings(out, imgUrl);
		// A null comment list is written as count 0 and always comes back from readFrom as an
		// empty list, never null.
		out.writeInt(comments == null ? 0 : comments.size());
		for (int i = 0; comments != null && i < comments.size(); i++) {
			comments.get(i).writeTo(out);
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		id = in.readLong();
		forumId = in.readLong();
		author = in.readLong();
		authorName = in.readUTF();
		authorURL = in.readUTF();
		content = in.readUTF();
		time = Packet.readDate(in);
		type = in.readByte();
		thumbUrl = Packet.readStrings(in);
		imgUrl = Packet.readStrings(in);
		// Each comment consumes its own fields in turn, so the count read here must match the
		// number of comments that follow it.
		comments = new ArrayList<TopicCommentBrief>();
		for (int n = in.readInt(); n > 0; n--) {
			TopicCommentBrief item = new TopicCommentBrief();
			item.readFrom(in);
			comments.add(item);
		}
	}
}
