/*
 * Sets a contact's alias. The request carries the contact id and alias, and the reply returns the
 * alias and its pinyin. readRequest mirrors writeTo, and writeReply mirrors readFrom.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改联系人备注 4677，应答 4678（解码为 AddContactResponse2：备注及其拼音）。
 */
public class AddContactRequest2 extends Packet {

	private static final long serialVersionUID = 8649224918413494146L;

	public static final short COMMAND = 4677;

	public long contactId;
	public String alias;
	/**
	 * Filled only from the reply; writeTo never sends it.
	 */
	public String aliasPY;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(contactId);
		writeString(out, alias);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		// Same order as writeTo: id first, then the alias.
		contactId = in.readLong();
		alias = in.readUTF();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The reply carries no contact id, so the id field keeps its request value.
		alias = in.readUTF();
		aliasPY = in.readUTF();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		writeString(out, alias);
		writeString(out, aliasPY);
	}
}
