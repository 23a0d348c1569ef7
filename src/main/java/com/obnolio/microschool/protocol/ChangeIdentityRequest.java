/*
 * Sends a type byte and a relation byte to change the parent identity. The reply echoes both.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改家长身份 4707，应答 4708（回带请求字段）；relation 为 RelationType.value。
 */
public class ChangeIdentityRequest extends Packet {

	private static final long serialVersionUID = 7122848280717946697L;

	/**
	 * 0x1263 is 4707, the request code in the class comment.
	 */
	public static final short COMMAND = 0x1263;

	public byte type;
	public byte relation;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeByte(type);
		out.writeByte(relation);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		type = in.readByte();
		// Two bytes in the same order as the request.
		relation = in.readByte();
	}
}
