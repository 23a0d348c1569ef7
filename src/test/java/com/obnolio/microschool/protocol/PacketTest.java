/*
 * Checks the byte layout of protocol packets with DataInput and DataOutput streams, which are
 * big-endian and write strings as modified UTF-8 with a two-byte length. Requests encode the
 * command first, then their fields. Replies are decoded from hand-built bytes in decode's order:
 * command short, error code byte, an error info string only when the code is nonzero, then the
 * body.
 */
package com.obnolio.microschool.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

	@Test
	public void requestCarriesCommandThenFields() throws IOException {
		LoginRequest request = new LoginRequest();
		request.command = 4353;
		request.userId = 42L;
		request.version = 7;
		request.password = "pw";
		// Fields are read back in the order encode wrote them.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(request.encode()));
		assertEquals(4353, in.readShort());
		assertEquals(42L, in.readLong());
		assertEquals(7, in.readInt());
		assertEquals("pw", in.readUTF());
		// A null device id is written as an empty string.
		assertEquals("", in.readUTF()); // currentDeviceId null
		// Nothing may follow the last field.
		assertEquals(0, in.available());
	}

	@Test
	public void replyFillsWhatProcessSendMsgResultReads() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(8450);
		// With error code 0 no error string follows, so errorInfo stays null.
		out.writeByte(0);
		writeSendResultBody(out);
		SendMsgResult reply = new SendMsgResult();
		reply.decode(bytes.toByteArray());
		assertEquals(0, reply.errorCode);
		assertNull(reply.errorInfo);
		assertEquals(11L, reply.clientMessageID);
		assertEquals(1000L, reply.recvTime.getTime());
		assertEquals(22L, reply.originateMessageID);
		assertEquals(Long.valueOf(66L), reply.terminateMessageIDs.get(6L));
		assertEquals(3L, reply.sessionID);
		assertEquals(1, reply.sessionType);
	}

	@Test
	public void errorReplyCarriesErrorInfoBeforeBody() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(8450);
		out.writeByte(2);
		// With a nonzero code the error string sits between the code byte and the body.
		out.writeUTF("11");
		writeSendResultBody(out);
		SendMsgResult reply = new SendMsgResult();
		reply.decode(bytes.toByteArray());
		assertEquals(2, reply.errorCode);
		assertEquals("11", reply.errorInfo);
		// Reading the last body field right shows the body was found after the error string.
		assertEquals(1, reply.sessionType);
	}

	/**
	 * Body order is clientMessageID, recvTime in milliseconds, originateMessageID, a pair count,
	 * that many key/value long pairs, sessionID and a sessionType byte. For example, a count of 2
	 * gives the entries 5→55 and 6→66.
	 */
	private static void writeSendResultBody(DataOutputStream out) throws IOException {
		out.writeLong(11L);
		out.writeLong(1000L);
		out.writeLong(22L);
		out.writeInt(2);
		out.writeLong(5L);
		out.writeLong(55L);
		out.writeLong(6L);
		out.writeLong(66L);
		out.writeLong(3L);
		out.writeByte(1);
	}
}
