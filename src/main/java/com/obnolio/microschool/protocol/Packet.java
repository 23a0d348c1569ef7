/*
 * Turns packets into frame bodies and back. Client code calls encode to build a request and decode
 * on the reply; the gateway calls decodeRequest and encodeReply. Subclasses fill in only the four
 * body hooks. The static helpers give every field type one null-aware encoding shared by both
 * sides. readRequest and writeReply default to readFrom and writeTo, so a pair whose reply echoes
 * the request needs only two overrides.
 */
package com.obnolio.microschool.protocol;

import com.obnolio.microschool.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * Base of every gateway packet. Frame body (inside the 4-byte length and the XXTEA layer of
 * network/), big-endian DataStreams:
 * <pre>
 * request: | command (short, 2 bytes) | fields of writeTo |
 * reply:   | command (short, 2 bytes) | errorCode (1 byte) | errorInfo (writeUTF, only when errorCode != 0) | fields of readFrom |
 * </pre>
 * Fields: strings writeUTF (null sent as ""), dates long ms (0 = null), arrays an int count
 * (-1 = null) and then the items.
 * <p/>
 * Request classes write their fields in writeTo and read them back in readFrom, reply classes
 * read theirs in readFrom and write them back in writeTo. A reply whose fields are all among its
 * request's echoes the request fields, so one pair serves both. Where a reply carries other
 * fields, writeTo/readRequest hold the request body and readFrom/writeReply the reply body.
 * The gateway side uses decodeRequest/encodeReply; a request without body reads nothing.
 */
public abstract class Packet implements Serializable {

	private static final long serialVersionUID = -2838406373385640219L;

	/**
	 * encode writes whatever this field holds, so it must already contain the command number.
	 * decode and decodeRequest overwrite it with the number read from the frame.
	 */
	public short command;
	/**
	 * Zero means success; any other value makes an errorInfo string follow on the wire.
	 */
	public byte errorCode;
	public String errorInfo;

	/**
	 * Client-side reply-body hook. The empty default suits packets whose reply carries nothing
	 * beyond the error code.
	 */
	protected void readFrom(DataInputStream in) throws IOException {
	}

	protected void writeTo(DataOutputStream out) throws IOException {
	}

	protected void readRequest(DataInputStream in) throws IOException {
		readFrom(in);
	}

	protected void writeReply(DataOutputStream out) throws IOException {
		writeTo(out);
	}

	/** 请求包：命令号 + 请求字段；失败返回 null */
	public byte[] encode() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeShort(command);
			// Any IOException here yields null instead of a frame. One example is a string whose
			// UTF form exceeds 65535 bytes in writeUTF.
			writeTo(out);
			return bytes.toByteArray();
		} catch (IOException e) {
			LogUtil.logError("Packet", "encode " + command + ": " + e);
			return null;
		}
	}

	/**
	 * Alias of encode, as is toByteArray below.
	 */
	public byte[] toBytes() {
		return encode();
	}

	public byte[] toByteArray() {
		return encode();
	}

	/** 应答包：命令号 + errorCode/errorInfo + 应答字段 */
	public void decode(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			command = in.readShort();
			errorCode = in.readByte();
			// errorInfo is read only when errorCode is nonzero, matching encodeReply. On success
			// the field keeps its previous value.
			if (errorCode != 0) {
				errorInfo = in.readUTF();
			}
			// readFrom runs even after a nonzero error code, so the reply fields must always
			// follow. encodeReply always writes them.
			readFrom(in);
		} catch (IOException e) {
			// Failure is logged and not rethrown. Fields read before the failing one keep their
			// new values, and later fields keep their old ones.
			LogUtil.logError("Packet", "decode " + command + ": " + e);
		}
	}

	/** Gateway side: reads a frame made by encode(). */
	public void decodeRequest(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		command = in.readShort();
		// available() on a byte-array stream is the number of bytes left. A request with no body
		// therefore never reaches readRequest.
		if (in.available() > 0) {
			readRequest(in);
		}
	}

	/** Gateway side: makes a frame for decode(). */
	public byte[] encodeReply() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(command);
		out.writeByte(errorCode);
		if (errorCode != 0) {
			// A null errorInfo is sent as "", so the client reads an empty string.
			writeString(out, errorInfo);
		}
		writeReply(out);
		return bytes.toByteArray();
	}

	protected static void writeString(DataOutputStream out, String s) throws IOException {
		// writeUTF accepts at most 65535 encoded bytes and throws beyond that. Null becomes "", so
		// null does not survive a round trip.
		out.writeUTF(s == null ? "" : s);
	}

	protected static void writeDate(DataOutputStream out, Date d) throws IOException {
		// A Date exactly at the epoch also writes 0 and so reads back as null.
		out.writeLong(d == null ? 0 : d.getTime());
	}

	protected static Date readDate(DataInputStream in) throws IOException {
		long ms = in.readLong();
		return ms == 0 ? null : new Date(ms);
	}

	/** Boolean with null: -1 null, 0 false, 1 true */
	protected static void writeFlag(DataOutputStream out, Boolean b) throws IOException {
		out.writeByte(b == null ? -1 : (b ? 1 : 0));
	}

	protected static Boolean readFlag(DataInputStream in) throws IOException {
		byte b = in.readByte();
		// Any negative byte reads as null and any other nonzero byte as true, so only 0 is false.
		return b < 0 ? null : Boolean.valueOf(b != 0);
	}

	protected static void writeBytes(DataOutputStream out, byte[] a) throws IOException {
		// A count of -1 marks null, which keeps null and empty distinct: null writes just int -1,
		// and an empty array writes int 0.
		out.writeInt(a == null ? -1 : a.length);
		if (a != null) {
			out.write(a);
		}
	}

	protected static byte[] readBytes(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < 0) {
			return null;
		}
		byte[] a = new byte[n];
		// readFully throws EOFException when fewer than n bytes remain, instead of returning a
		// partial array.
		in.readFully(a);
		return a;
	}

	protected static void writeLongs(DataOutputStream out, long[] a) throws IOException {
		// Same count-then-items shape as writeBytes. For example, {7, 9} writes int 2 then two
		// 8-byte longs, 20 bytes in all.
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			out.writeLong(a[i]);
		}
	}

	protected static long[] readLongs(DataInputStream in) throws IOException {
		int n = in.readInt();
		// With a negative count the array stays null and the loop body never runs.
		long[] a = n < 0 ? null : new long[n];
		for (int i = 0; i < n; i++) {
			a[i] = in.readLong();
		}
		return a;
	}

	protected static void writeInts(DataOutputStream out, int[] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			out.writeInt(a[i]);
		}
	}

	protected static int[] readInts(DataInputStream in) throws IOException {
		int n = in.readInt();
		int[] a = n < 0 ? null : new int[n];
		for (int i = 0; i < n; i++) {
			a[i] = in.readInt();
		}
		return a;
	}

	protected static void writeBooleans(DataOutputStream out, boolean[] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			out.writeBoolean(a[i]);
		}
	}

	protected static boolean[] readBooleans(DataInputStream in) throws IOException {
		int n = in.readInt();
		boolean[] a = n < 0 ? null : new boolean[n];
		for (int i = 0; i < n; i++) {
			a[i] = in.readBoolean();
		}
		return a;
	}

	protected static void writeStrings(DataOutputStream out, String[] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			// Items go through writeString, so null elements come back as "".
			writeString(out, a[i]);
		}
	}

	protected static String[] readStrings(DataInputStream in) throws IOException {
		int n = in.readInt();
		String[] a = n < 0 ? null : new String[n];
		for (int i = 0; i < n; i++) {
			a[i] = in.readUTF();
		}
		return a;
	}

	/**
	 * A table is a row count followed by one full writeStrings block per row, each with its own
	 * count. Rows may differ in length, and a null row is sent as -1 and read back as null.
	 */
	protected static void writeStringTable(DataOutputStream out, String[][] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			writeStrings(out, a[i]);
		}
	}

	protected static String[][] readStringTable(DataInputStream in) throws IOException {
		int n = in.readInt();
		String[][] a = n < 0 ? null : new String[n][];
		for (int i = 0; i < n; i++) {
			a[i] = readStrings(in);
		}
		return a;
	}

	protected static void writeLongTable(DataOutputStream out, long[][] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			writeLongs(out, a[i]);
		}
	}

	protected static long[][] readLongTable(DataInputStream in) throws IOException {
		int n = in.readInt();
		long[][] a = n < 0 ? null : new long[n][];
		for (int i = 0; i < n; i++) {
			a[i] = readLongs(in);
		}
		return a;
	}
}
