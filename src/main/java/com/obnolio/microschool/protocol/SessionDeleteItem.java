/*
 * Encodes and decodes one session to delete as a 4-byte int id followed by one type byte, five
 * bytes in all; readFrom must read the fields in the same order writeTo writes them.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 要删除的会话（会话序号与类型）。
 */
public class SessionDeleteItem implements Serializable {

	private static final long serialVersionUID = 2287058824039700435L;

	public int sessionID;
	public byte sessionType;

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(sessionID);
		out.writeByte(sessionType);
	}

	public void readFrom(DataInputStream in) throws IOException {
		sessionID = in.readInt();
		sessionType = in.readByte();
	}
}
