/*
 * Logs the parent in on the parent flavour and lets a Phone acting as the teacher send a text. It
 * opens that text and sends a quick reply from the menu, then decodes the packet the teacher's
 * client received. The check is that the packet carries the same text the app showed in its toast.
 */
package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnolio.microschool.protocol.NoticeMsgRepliedPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Job 8 on the parent build: a quick reply to the teacher's notice (see MessagingJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagingJobs3Test {

	@Test
	public void parentQuickRepliesToTeachersMessage() throws Exception {
		Device device = new Device();
		// The flavour must be set before launch.
		device.flavour("parent");
		device.launch();
		try {
			assertTrue(device.waitForState(1, 15000));
			device.command("type phone_number_edit_text 13900000002");
			device.command("type pwd_edit_text parent01");
			device.command("click login_btn");
			assertTrue(device.waitForState(2, 30000));
			device.pump(1000);
			if (device.dump().contains("btn_cancel")) {
				device.command("click btn_cancel");
			}
			MessagingJobsTest.Phone teacher = new MessagingJobsTest.Phone(device, 10001, "teacher01", 20001);
			teacher.sendText("Please bring the form");
			device.command("click topic_list 0");
			assertEquals(10, ScreenEngine.getInstance().getState());
			device.command("click quick_reply_message_btn");
			device.command("menu 0");
			device.pump(1000);
			NoticeMsgRepliedPacket replied = null;
			for (byte[] f : teacher.frames) {
				// The first two bytes form a big-endian 16-bit command code; every matching frame
				// is decoded, and the last one wins.
				if (((f[0] & 0xFF) << 8 | (f[1] & 0xFF)) == 8472) {
					replied = new NoticeMsgRepliedPacket();
					replied.decode(f);
				}
			}
			// Fails with a NullPointerException if no frame had that code.
			assertEquals(ShadowToast.getTextOfLatestToast().toString(), replied.content);
		} finally {
			device.stop();
		}
	}
}
