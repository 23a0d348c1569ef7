/*
 * Client-side decoding of the parent-edition contact sync reply. The request has no body, and the
 * reply is forty-seven count-prefixed arrays in a fixed order: public accounts, teachers, parents,
 * children, then ids to delete. Within a group, entries at the same index describe one contact, so
 * teacherNames[i] belongs to teacherIDs[i]. readFrom and writeReply list the fields in exactly the
 * same order. Inserting, removing or reordering a field in only one of them shifts every later
 * read.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 联系人同步应答的内容（家长版）：公众号、老师、家长、孩子各一组按下标对应的数组，
 * 以及要删除的联系人 id。数组和 *ClassInfos[i] 可为 null。
 */
public class ParentContactListProtocol extends Packet {

	private static final long serialVersionUID = 5112682891805057073L;

	/**
	 * Public-account group, with one entry per account in each array. Any array may be null when
	 * its count was -1.
	 */
	public long[] pubAccountIDs;
	public long[] pubAccountContactIDs;
	public String[] pubAccountNames;
	public String[] pubAccountNamesPY;
	public String[] pubAccountSignatures;
	public String[] pubAccountAvatarURLs;
	/**
	 * byte[] arrays travel through writeBytes, so each entry is one raw byte behind a single int
	 * count.
	 */
	public byte[] pubAccountPreset;
	public boolean[] pubAccountVisibles;
	/**
	 * Teacher group, aligned by index like the group above.
	 */
	public long[] teacherIDs;
	public long[] teacherContactIDs;
	public String[] teacherNames;
	public String[] teacherAliasesPY;
	public String[] teacherAliases;
	public String[] teacherBirthdays;
	public String[] teacherSignatures;
	public String[] teacherPhones;
	public String[] teacherAvatarURLs;
	public String[] teacherVerifyText;
	public String[] teacherHonorInfos;
	public byte[] teacherPreset;
	public byte[] teacherFriendState;
	public byte[] teacherSexs;
	public boolean[] teacherVisibles;
	public int[] teacherLevels;
	/**
	 * One row per teacher, each row a string array of its own length; a row may be null.
	 */
	public String[][] teacherClassInfos;
	/**
	 * Parent group, with the same index alignment.
	 */
	public long[] parentIDs;
	public long[] parentContactIDs;
	public String[] parentNames;
	public String[] parentAliasesPY;
	public String[] parentAliases;
	public String[] parentBirthdays;
	public String[] parentPhones;
	public String[] parentAvatarURLs;
	public String[] parentVerifyText;
	public byte[] parentPreset;
	public byte[] parentFriendState;
	public byte[] parentSexs;
	public int[] parentLevels;
	/**
	 * Child group. childClassInfos holds one row per child, in the same way as teacherClassInfos.
	 */
	public long[] childIDs;
	public String[] childSignatures;
	public String[] childNames;
	public String[] childBirthdays;
	public String[] childAvatarURLs;
	public byte[] childSexs;
	public boolean[] childVisibles;
	public String[][] childClassInfos;
	/**
	 * Ids to remove, read last; this array stands on its own rather than pairing with another
	 * array.
	 */
	public long[] delContactIds;

	/**
	 * Reads each array with the matching helper. A -1 count yields null, so a caller must check
	 * each array before indexing into it.
	 */
	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		pubAccountIDs = readLongs(in);
		pubAccountContactIDs = readLongs(in);
		pubAccountNames = readStrings(in);
		pubAccountNamesPY = readStrings(in);
		pubAccountSignatures = readStrings(in);
		pubAccountAvatarURLs = readStrings(in);
		pubAccountPreset = readBytes(in);
		pubAccountVisibles = readBooleans(in);
		teacherIDs = readLongs(in);
		teacherContactIDs = readLongs(in);
		teacherNames = readStrings(in);
		teacherAliasesPY = readStrings(in);
		teacherAliases = readStrings(in);
		teacherBirthdays = readStrings(in);
		teacherSignatures = readStrings(in);
		teacherPhones = readStrings(in);
		teacherAvatarURLs = readStrings(in);
		teacherVerifyText = readStrings(in);
		teacherHonorInfos = readStrings(in);
		teacherPreset = readBytes(in);
		teacherFriendState = readBytes(in);
		teacherSexs = readBytes(in);
		teacherVisibles = readBooleans(in);
		teacherLevels = readInts(in);
		// Read as a table: an outer row count, then for each row a count and that many strings.
		teacherClassInfos = readStringTable(in);
		parentIDs = readLongs(in);
		parentContactIDs = readLongs(in);
		parentNames = readStrings(in);
		parentAliasesPY = readStrings(in);
		parentAliases = readStrings(in);
		parentBirthdays = readStrings(in);
		parentPhones = readStrings(in);
		parentAvatarURLs = readStrings(in);
		parentVerifyText = readStrings(in);
		parentPreset = readBytes(in);
		parentFriendState = readBytes(in);
		parentSexs = readBytes(in);
		parentLevels = readInts(in);
		childIDs = readLongs(in);
		childSignatures = readStrings(in);
		childNames = readStrings(in);
		childBirthdays = readStrings(in);
		childAvatarURLs = readStrings(in);
		childSexs = readBytes(in);
		childVisibles = readBooleans(in);
		childClassInfos = readStringTable(in);
		// The last field; any bytes after it are left unread.
		delContactIds = readLongs(in);
	}

	/**
	 * Gateway-side writer that mirrors readFrom line for line. writeTo keeps the empty default, so
	 * the request body stays empty.
	 */
	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		writeLongs(out, pubAccountIDs);
		writeLongs(out, pubAccountContactIDs);
		writeStrings(out, pubAccountNames);
		writeStrings(out, pubAccountNamesPY);
		writeStrings(out, pubAccountSignatures);
		writeStrings(out, pubAccountAvatarURLs);
		writeBytes(out, pubAccountPreset);
		writeBooleans(out, pubAccountVisibles);
		writeLongs(out, teacherIDs);
		writeLongs(out, teacherContactIDs);
		writeStrings(out, teacherNames);
		writeStrings(out, teacherAliasesPY);
		writeStrings(out, teacherAliases);
		writeStrings(out, teacherBirthdays);
		writeStrings(out, teacherSignatures);
		writeStrings(out, teacherPhones);
		writeStrings(out, teacherAvatarURLs);
		writeStrings(out, teacherVerifyText);
		writeStrings(out, teacherHonorInfos);
		writeBytes(out, teacherPreset);
		writeBytes(out, teacherFriendState);
		writeBytes(out, teacherSexs);
		writeBooleans(out, teacherVisibles);
		writeInts(out, teacherLevels);
		writeStringTable(out, teacherClassInfos);
		writeLongs(out, parentIDs);
		writeLongs(out, parentContactIDs);
		writeStrings(out, parentNames);
		writeStrings(out, parentAliasesPY);
		writeStrings(out, parentAliases);
		writeStrings(out, parentBirthdays);
		writeStrings(out, parentPhones);
		writeStrings(out, parentAvatarURLs);
		writeStrings(out, parentVerifyText);
		writeBytes(out, parentPreset);
		writeBytes(out, parentFriendState);
		writeBytes(out, parentSexs);
		writeInts(out, parentLevels);
		writeLongs(out, childIDs);
		writeStrings(out, childSignatures);
		writeStrings(out, childNames);
		writeStrings(out, childBirthdays);
		writeStrings(out, childAvatarURLs);
		writeBytes(out, childSexs);
		writeBooleans(out, childVisibles);
		writeStringTable(out, childClassInfos);
		writeLongs(out, delContactIds);
	}
}
