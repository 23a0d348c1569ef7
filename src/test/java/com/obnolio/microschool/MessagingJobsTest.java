/*
 * Drives the teacher app through one Robolectric launch while a second NetClient, logged in as
 * another user, plays the other end of each conversation on the same local gateway. Phone collects
 * the raw frames its client hands to the main looper. It decodes the frames whose first two bytes
 * carry command 8451 into received messages, acknowledges each one, and sends text or media
 * packets to its fixed receiver. The single test logs in with loggedIn(), then alternates device
 * commands with Phone sends and reads, pumping between steps so both clients' traffic is
 * processed. downloaded() polls the thread's newest message until its fetch reports done.
 */
package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import com.obnolio.microschool.network.NetClient;
import com.obnolio.microschool.protocol.LoginRequest;
import com.obnolio.microschool.protocol.MessageAckRequest;
import com.obnolio.microschool.protocol.ReceiveMessagesPacket;
import com.obnolio.microschool.protocol.ReceivedMessage;
import com.obnolio.microschool.protocol.SendMsgResult;

import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * Messaging jobs of the teacher build, with parent 20001's phone on the same gateway stand-in. A second
 * launch in one JVM doesn't start cleanly, so each class launches once and goes through several jobs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagingJobsTest {

	/** Another user's phone (parent 20001 by default): the app's own client and packets, on the same gateway. */
	static class Phone extends Handler {
		/**
		 * Holds the raw frames that handleMessage receives with what 4. Only received() reads and
		 * clears the list, and both run on the main looper, so the list has no locking.
		 */
		final List<byte[]> frames = new ArrayList<byte[]>();
		/**
		 * The gateway port comes from the system property microschool.gateway.port, the same
		 * property the session tests read.
		 */
		final NetClient client = new NetClient(this, "127.0.0.1", Integer.getInteger("microschool.gateway.port"));
		final Device device;
		/**
		 * Receiver id that every send() addresses: 10001 by default, which is also the sender the
		 * test expects on the teacher's messages.
		 */
		final long to;

		/**
		 * Defaults to user 20001 with password parent01, writing to 10001.
		 */
		Phone(Device device) {
			this(device, 20001, "parent01", 10001);
		}

		Phone(Device device, long userId, String password, long to) {
			// Bound to the main looper, so handleMessage runs only when that looper is processed.
			super(Looper.getMainLooper());
			this.device = device;
			this.to = to;
			client.connect();
			// Pumps in 50 ms steps while the client reports state 11, then sends the login in
			// whatever state follows.
			while (client.getState() == 11) {
				device.pump(50);
			}
			LoginRequest login = new LoginRequest();
			login.command = LoginRequest.COMMAND;
			login.userId = userId;
			login.password = password;
			login.currentDeviceId = "phone2";
			client.sendData(login.encode());
			// Gives the login reply time to arrive; it lands in frames and received() skips it
			// unless its command is 8451.
			device.pump(300);
		}

		@Override
		public void handleMessage(Message m) {
			// Only what 4 carries a frame; every other client message is ignored.
			if (m.what == 4) {
				frames.add((byte[]) m.obj);
			}
		}

		/** the messages pushed to this phone (8451), each acknowledged as the app does */
		List<ReceivedMessage> received() {
			// Pumps for a second first, so pushes the device has just sent can reach this client.
			device.pump(1000);
			List<ReceivedMessage> list = new ArrayList<ReceivedMessage>();
			for (byte[] f : frames) {
				// Matches the command in the first two bytes, high byte first. 8451 >> 8 is 33 and
				// (byte) 8451 is 3, so only a frame that starts 33, 3 is decoded.
				if (f[0] == (byte) (8451 >> 8) && f[1] == (byte) 8451) {
					ReceiveMessagesPacket p = new ReceiveMessagesPacket();
					p.decode(f);
					for (ReceivedMessage m : p.messages) {
						list.add(m);
						// Each message gets an ack carrying its messageID, sent inside the same
						// loop before the list is returned.
						MessageAckRequest ack = new MessageAckRequest();
						ack.command = MessageAckRequest.COMMAND;
						ack.terminateID = m.messageID;
						client.sendData(ack.encode());
					}
				}
			}
			// Clears every frame, including the ones that did not match 8451, so each call sees
			// only what arrived since the previous call.
			frames.clear();
			return list;
		}

		/**
		 * Builds one SendMsgResult for the single receiver to. type picks the content kind, and
		 * suffix and length pass through as given (null and 0 for text). The send is followed by a
		 * 1.5 s pump.
		 */
		void send(int type, byte[] content, String suffix, int length) {
			SendMsgResult p = new SendMsgResult();
			p.command = SendMsgResult.COMMAND;
			p.receiverIDs = new long[] { to };
			p.contentType = (byte) type;
			p.content = content;
			p.suffix = suffix;
			p.length = length;
			client.sendData(p.encode());
			device.pump(1500);
		}

		void sendText(String text) {
			// Text goes out as UTF-8 bytes with content type 1, no suffix and length 0.
			send(1, text.getBytes(StandardCharsets.UTF_8), null, 0);
		}
	}

	/**
	 * Waits up to 15 s for state 1 and up to 30 s for state 2, asserting each, and types the
	 * teacher's number and password in between.
	 */
	static Device loggedIn() throws Exception {
		Device device = new Device();
		device.launch();
		assertTrue(device.waitForState(1, 15000));
		device.command("type phone_number_edit_text 13800000001");
		device.command("type pwd_edit_text teacher01");
		device.command("click login_btn");
		assertTrue(device.waitForState(2, 30000));
		device.pump(1000);
		// The upgrade dialog does not always appear, so cancel is clicked only when its button
		// shows in the dump.
		if (device.dump().contains("btn_cancel")) {
			device.command("click btn_cancel"); // the optional upgrade offer
		}
		return device;
	}

	/**
	 * Decodes the content as UTF-8, matching how sendText encodes it.
	 */
	static String text(ReceivedMessage m) {
		return new String(m.content, StandardCharsets.UTF_8);
	}

	/** jobs 7 (conversation list, pop menu), 9 (pick a receiver), 8 (chat) and 36 (voice download) */
	@Test
	public void listPickReceiverChatAndVoiceDownload() throws Exception {
		Device device = loggedIn();
		try {
			// Created after login so its pushes reach a logged-in teacher.
			Phone phone = new Phone(device);
			// 7: a parent's message shows in the list; the pop menu switches the speaker mode
			phone.sendText("Is there homework?");
			// Read right after sendText, which has already pumped for 1.5 s.
			String list = device.dump();
			assertTrue(list.contains("topic_contact_name [Zhang Wei]"));
			assertTrue(list.contains("topic_contact_preview [Is there homework?]"));
			assertTrue(list.contains("topic_unread_msg [1]"));
			device.command("longclick topic_list 0");
			device.command("menu 1"); // pin to top
			assertTrue(device.dump().contains("topic_title [Pinned]"));
			// Reads the mode before toggling, so the check holds whichever mode the test starts
			// in.
			boolean inCall = UserManager.getInstance().getCurrentUser().isInCallMode();
			device.command("click action");
			device.command("click pop_menu_item_speakmode");
			assertEquals(!inCall, UserManager.getInstance().getCurrentUser().isInCallMode());

			// 9: send a message, pick by name: Zhang Wei
			device.command("click action");
			device.command("click pop_menu_item_msg");
			device.command("click reciver_group_list 0");
			device.command("click reciver_group_list 1");
			device.command("click recive_sel_ok");
			assertEquals(10, ScreenEngine.getInstance().getState());

			// 8: text both ways, a camera picture and a flower reach the parent's phone
			device.command("type msg_send_edit Yes, page 12");
			device.command("click msg_send_btn");
			// Exactly one message is expected, because received() clears frames and each call
			// counts only the new arrivals.
			List<ReceivedMessage> got = phone.received();
			assertEquals(1, got.size());
			assertEquals(10001, got.get(0).sender);
			assertEquals("Yes, page 12", text(got.get(0)));
			phone.sendText("Thank you");
			assertTrue(device.dump().contains("message_content [Thank you]"));
			device.command("click msg_action_btn");
			device.command("click msg_action_grid 1"); // camera; the device's camera app answers
			device.command("pick");
			device.pump(800);
			device.command("click button1"); // send this picture?
			got = phone.received();
			assertEquals(1, got.size());
			assertEquals(2, got.get(0).contentType);
			// A camera picture arrives as text holding a file path, which the /files/image- check
			// matches.
			assertTrue(text(got.get(0)).contains("/files/image-"));
			device.command("click msg_action_btn");
			device.command("click msg_action_grid 2"); // flower
			device.command("click button1");
			assertEquals(8, phone.received().get(0).contentType);
			// two album pictures at once
			device.command("photo a.jpg");
			device.command("photo b.jpg");
			device.command("click msg_action_btn");
			device.command("click msg_action_grid 0");
			device.command("click bucket_lv 0");
			// Clicks the child_image view in the first two grid cells, pumping after each so every
			// selection registers.
			for (int i = 0; i < 2; i++) {
				((GridView) device.find("photoes_grid")).getChildAt(i).findViewById(ViewIds.child_image).performClick();
				device.pump(500);
			}
			device.command("click photo_sel_ok");
			// The two picked pictures arrive as two separate messages.
			assertEquals(2, phone.received().size());

			// 36: a voice message is fetched over HTTP into its file
			byte[] voice = new byte[3000];
			// Fills 3000 bytes with i cast to a byte, a pattern that repeats every 256 bytes:
			// index 200 gives -56 and index 256 gives 0 again. The file comparison below therefore
			// checks every byte position.
			for (int i = 0; i < voice.length; i++) {
				voice[i] = (byte) i;
			}
			phone.send(4, voice, "amr", 3);
			// The (short) cast matches the short parameter of findThread; 20001 is the phone's
			// user id.
			MessageThread thread = MessageManager2.getInstance().findThread(20001, (short) 100);
			Message2 m = downloaded(device, thread, 4);
			assertEquals(4, m.messageType);
			assertEquals(100, m.flags);
			// The file named by m.content must equal the sent bytes exactly.
			assertTrue(Arrays.equals(voice, Files.readAllBytes(new File(m.content).toPath())));
			// and a picture is fetched into its file behind the app's "OBNOLIO" marker
			ByteArrayOutputStream jpg = new ByteArrayOutputStream();
			// A blank 40×30 bitmap compressed to JPEG at quality 90 supplies real image bytes to
			// send.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
			phone.send(2, jpg.toByteArray(), "jpg", 0);
			m = downloaded(device, thread, 2);
			assertEquals(2, m.messageType);
			assertEquals(100, m.flags);
			// Compares with >= rather than equality because the stored file holds more than the
			// JPEG alone.
			assertTrue(new File(m.thumbPath).length() >= jpg.size());
		} finally {
			// Stopped in finally, so the single launch is torn down even when an assertion fails.
			device.stop();
		}
	}

	/** The newest message of the thread once it is of the given type and downloaded (or after 10 s). */
	private static Message2 downloaded(Device device, MessageThread thread, int type) {
		// 50 polls × 200 ms is about 10 s. On timeout the newest message is returned anyway, and
		// the caller's type and flag assertions report the failure.
		for (int i = 0; i < 50; i++) {
			// Re-read on each round because messages are appended while the device pumps; an empty
			// thread would throw at index -1.
			Message2 m = thread.messages.get(thread.messages.size() - 1);
			if (m.messageType == type && m.flags == 100) {
				break;
			}
			device.pump(200);
		}
		return thread.messages.get(thread.messages.size() - 1);
	}
}
