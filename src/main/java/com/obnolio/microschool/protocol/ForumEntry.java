/*
 * Holds one forum from the forum list and carries its own codec, which the list packet calls once
 * per entry. The order is forumId, forumName, lastSpeaker, the three speaker and content strings,
 * backgroundImage, then an int role. writeTo and readFrom must always change together.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 论坛列表中的一个论坛（字段顺序同 data.ForumInfo 的构造参数）。
 */
public class ForumEntry implements Serializable {

	private static final long serialVersionUID = 2870406378922992480L;

	public long forumId;
	public String forumName;
	public long lastSpeaker;
	public String lastSpeakerName;
	public String lastSpeakerAvatarURL;
	public String lastContent;
	public String backgroundImage;
	public int role;

	/**
	 * Calls Packet's static writeString because this type is not itself a Packet.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(forumId);
		Packet.writeString(out, forumName);
		out.writeLong(lastSpeaker);
		Packet.writeString(out, lastSpeakerName);
		Packet.writeString(out, lastSpeakerAvatarURL);
		Packet.writeString(out, lastContent);
		Packet.writeString(out, backgroundImage);
		out.writeInt(role);
	}

	public void readFrom(DataInputStream in) throws IOException {
		forumId = in.readLong();
		forumName = in.readUTF();
		lastSpeaker = in.readLong();
		lastSpeakerName = in.readUTF();
		lastSpeakerAvatarURL = in.readUTF();
		lastContent = in.readUTF();
		backgroundImage = in.readUTF();
		role = in.readInt();
	}
}
