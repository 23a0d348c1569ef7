/*
 * Requests one page of flower records and decodes the list that comes back. The request is
 * position, length and parentID. The reply is a record count followed by each record's content
 * string and then its date.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * 分页取送花记录 8461（从 position 起 length 条），应答 8462（解码为 FlowerStatusPacket）。
 */
public class FlowerRecordsPacket extends Packet {

	private static final long serialVersionUID = 1161380155803012022L;

	public static final short COMMAND = 8461;

	public int position;
	public int length;
	public long parentID;
	public Record[] records;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(position);
		out.writeInt(length);
		out.writeLong(parentID);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		position = in.readInt();
		length = in.readInt();
		parentID = in.readLong();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// A count of -1 restores a null array, and zero gives an empty one; with count 2, two
		// content/date pairs follow.
		int n = in.readInt();
		records = n < 0 ? null : new Record[n];
		for (int i = 0; i < n; i++) {
			records[i] = new Record();
			records[i].content = in.readUTF();
			records[i].date = readDate(in);
		}
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		// A null array is written as -1 so readFrom can tell it apart from an empty page.
		out.writeInt(records == null ? -1 : records.length);
		for (int i = 0; records != null && i < records.length; i++) {
			writeString(out, records[i].content);
			writeDate(out, records[i].date);
		}
	}

	/** 一条送花记录 */
	public static class Record implements Serializable {

		private static final long serialVersionUID = 1L;

		public String content;
		public Date date;
	}
}
