/*
 * Carries the three privacy switches as three one-byte booleans. writeTo sends them in the request
 * and readFrom reads the same three back from the reply, so both methods must keep this field
 * order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 隐私设置 4661，应答 4662（回带请求字段）。
 */
public class SetPrivacyProtocol extends Packet {

	private static final long serialVersionUID = 524564341540968209L;

	public static final short COMMAND = 4661;

	public boolean bSearchPhoneCheck;
	public boolean bAddFriendCheck;
	public boolean bTeacherPhoneShow;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeBoolean(bSearchPhoneCheck);
		out.writeBoolean(bAddFriendCheck);
		out.writeBoolean(bTeacherPhoneShow);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		bSearchPhoneCheck = in.readBoolean();
		bAddFriendCheck = in.readBoolean();
		bTeacherPhoneShow = in.readBoolean();
	}
}
