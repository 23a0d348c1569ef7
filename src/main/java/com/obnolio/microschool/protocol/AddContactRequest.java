/*
 * Sends a friend request with a verification text. The reply repeats both fields in request order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 加好友（带验证信息）4617，应答 4624（回带请求字段）。
 */
public class AddContactRequest extends Packet {

	private static final long serialVersionUID = 3129914208435374274L;

	/**
	 * 0x1209 is 4617, the request code in the class comment.
	 */
	public static final short COMMAND = 0x1209;

	public long guest;
	public String verifyStr;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(guest);
		writeString(out, verifyStr);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The reply is read back in the order writeTo writes it: guest id, then the text.
		guest = in.readLong();
		verifyStr = in.readUTF();
	}
}
