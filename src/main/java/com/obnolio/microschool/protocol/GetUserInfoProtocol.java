/*
 * Looks up one user's profile. The request is only userID. The reply repeats userID, then the name
 * and two image URLs, three privacy booleans, a relation byte and five string arrays. readFrom and
 * writeReply list the same fields in the same order, so any change to one must be made to the
 * other. COMMAND 0x1237 is 4663.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取用户资料 4663，应答 4664。
 * relation 大于 0 时是身份名表的下标+1；school*、leadClassNames、teachClassNames、subjectNames 按下标对应。
 */
public class GetUserInfoProtocol extends Packet {

	private static final long serialVersionUID = 8419124369172900693L;

	public static final short COMMAND = 0x1237;

	public long userID;
	public String userName;
	public String avatarURL;
	public String homepageBackgroundURL;
	public boolean bAddFriendCheck;
	public boolean bTeacherPhoneShow;
	public boolean bSearchPhoneCheck;
	public byte relation;
	public String[] childClassInfos;
	public String[] schoolNames;
	public String[] leadClassNames;
	public String[] teachClassNames;
	public String[] subjectNames;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(userID);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		userID = in.readLong();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		userID = in.readLong();
		userName = in.readUTF();
		avatarURL = in.readUTF();
		homepageBackgroundURL = in.readUTF();
		// The three flags are single booleans read in a fixed order, so reordering them would swap
		// settings without any decoding error.
		bAddFriendCheck = in.readBoolean();
		bTeacherPhoneShow = in.readBoolean();
		bSearchPhoneCheck = in.readBoolean();
		relation = in.readByte();
		// The five arrays are read one after another with nothing between them, so a length
		// mismatch in one shifts every field after it.
		childClassInfos = readStrings(in);
		schoolNames = readStrings(in);
		leadClassNames = readStrings(in);
		teachClassNames = readStrings(in);
		subjectNames = readStrings(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeLong(userID);
		writeString(out, userName);
		writeString(out, avatarURL);
		writeString(out, homepageBackgroundURL);
		out.writeBoolean(bAddFriendCheck);
		out.writeBoolean(bTeacherPhoneShow);
		out.writeBoolean(bSearchPhoneCheck);
		out.writeByte(relation);
		writeStrings(out, childClassInfos);
		writeStrings(out, schoolNames);
		writeStrings(out, leadClassNames);
		writeStrings(out, teachClassNames);
		writeStrings(out, subjectNames);
	}
}
