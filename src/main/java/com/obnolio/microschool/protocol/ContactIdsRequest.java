/*
 * Sends the contact ids as one long array through the shared writeLongs and reads them back with
 * readLongs. There is no reply branch, so only this request codec matters.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 同步后上报本地缺少的联系人 id 4613（无应答分支）。
 */
public class ContactIdsRequest extends Packet {

	private static final long serialVersionUID = 1474968131384329225L;

	public static final short COMMAND = 4613;

	public long[] contactIds;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeLongs(out, contactIds);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		contactIds = readLongs(in);
	}
}
