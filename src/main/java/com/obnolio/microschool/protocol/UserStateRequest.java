/*
 * Reports the user's state as an 8-byte user id followed by the token string. readFrom reads the
 * same two fields in the same order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户状态上报 4695（无应答分支）。
 */
public class UserStateRequest extends Packet {

	private static final long serialVersionUID = 5297396870593224189L;

	public static final short COMMAND = 4695;

	public long userId;
	public String token;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(userId);
		writeString(out, token);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		userId = in.readLong();
		token = in.readUTF();
	}
}
