/*
 * Sends a phone number and a type byte to change child info. The reply repeats both in request
 * order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改孩子信息 4691，应答 4692（回带请求字段）。
 */
public class ChangeChildInfoRequest extends Packet {

	private static final long serialVersionUID = 4096430304922317005L;

	/**
	 * 0x1253 is 4691, the request code in the class comment.
	 */
	public static final short COMMAND = 0x1253;

	public String phoneNum;
	public byte type;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, phoneNum);
		out.writeByte(type);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// Read in writeTo's order: string, then byte.
		phoneNum = in.readUTF();
		type = in.readByte();
	}
}
