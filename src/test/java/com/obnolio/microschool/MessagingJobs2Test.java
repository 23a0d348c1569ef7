/*
 * Runs four messaging jobs in order on one logged-in launch, so each job starts from the screen
 * and data the previous one left. The jobs are a class notice and its delivery states, batch
 * deletion of conversations, renaming and saving a two-person conversation as a group, and a
 * notification while the app is in the background. A MessagingJobsTest.Phone acts as Zhang Wei: it
 * receives the app's messages and sends replies and texts. The notification's views are inflated
 * and their texts gathered with collect.
 */
package com.obnolio.microschool;

import static com.obnolio.microschool.MessagingJobsTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.protocol.QuickReplyRequest;
import com.obnolio.microschool.protocol.ReceivedMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/** More messaging jobs, on one launch (see MessagingJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagingJobs2Test {

	/** jobs 12 (mass-message status), 11 (batch delete), 10 (conversation info) and 35 (background notification) */
	@Test
	public void statusBatchDeleteInfoAndBackgroundNotification() throws Exception {
		Device device = loggedIn();
		try {
			MessagingJobsTest.Phone phone = new MessagingJobsTest.Phone(device);
			// 12: a class notice; Zhang Wei's phone gets it and replies, the other eight parents are offline
			device.command("click today_send_msg");
			// Row 2 of the receiver list is the class.
			device.command("click reciver_group_list 2");
			device.command("click recive_sel_ok");
			device.command("type msg_send_edit Sign the form");
			device.command("click msg_send_btn");
			// The reply carries the first received message's id, which links it to the notice.
			List<ReceivedMessage> got = phone.received();
			QuickReplyRequest reply = new QuickReplyRequest();
			reply.command = QuickReplyRequest.COMMAND;
			reply.messageID = got.get(0).messageID;
			reply.content = "Signed";
			phone.client.sendData(reply.encode());
			device.pump(1000);
			// Tapping the notice's state opens the per-recipient status page, state 14.
			device.command("click message_state_me");
			device.pump(1000);
			String state = device.dump();
			assertEquals(14, ScreenEngine.getInstance().getState());
			// The counts cover the eight offline parents and Zhang Wei, who replied.
			assertTrue(state.contains("Sending(8 people)"));
			assertTrue(state.contains("Delivered(1 people)"));

			// 11: batch delete takes the ticked class conversation only
			device.command("back");
			device.command("back");
			// A text from Zhang Wei makes that conversation the newest, ahead of the class.
			phone.sendText("Hello from Zhang");
			device.command("click action");
			device.command("click pop_menu_item_batchdel");
			assertTrue(device.dump().contains("topic_contact_name [Zhang Wei]"));
			device.command("click topic_delete_list 1"); // the class, below Zhang Wei's newer one
			device.command("click right_btn");
			device.command("click button1");
			device.pump(1500);
			device.command("back");
			String list = device.dump();
			// The class conversation is gone and Zhang Wei's remains.
			assertFalse(list.contains("Class 3-2"));
			assertTrue(list.contains("topic_contact_name [Zhang Wei]"));

			// 10: a conversation with both parents: rename, save as group, delete
			device.command("click action");
			device.command("click pop_menu_item_msg");
			device.command("click reciver_group_list 0");
			device.command("click reciver_group_list 0");
			device.command("click reciver_group_list 1");
			device.command("click recive_sel_ok");
			device.command("type msg_send_edit Hello both");
			device.command("click msg_send_btn");
			device.pump(1000);
			device.command("click right_btn");
			device.command("click topic_detail_topic_title_btn");
			device.command("type input_name Reading club");
			device.command("click right_btn");
			assertTrue(device.dump().contains("topic_detail_topic_title [Reading club]"));
			device.command("click topic_detail_topic_save_btn");
			device.pump(1500);
			boolean saved = false;
			// Passes if any cached group has the new name and both members.
			for (ContactGroup g : ContactCache.getInstance().getGroups()) {
				saved |= g.name.equals("Reading club") && g.members.size() == 2;
			}
			assertTrue(saved);
			device.command("click button2");
			device.command("back");
			device.command("back");
			assertTrue(device.dump().contains("topic_contact_name [Reading club]"));
			device.command("click topic_list 0");
			device.command("click right_btn");
			device.command("click topic_detail_delete_topic");
			device.command("click button1");
			device.pump(1000);
			// Deleting the conversation returns to state 2, the message tab.
			assertEquals(2, ScreenEngine.getInstance().getState());
			assertFalse(device.dump().contains("Reading club"));

			// 35: in the background a message posts a notification that brings the app back
			device.command("home");
			phone.sendText("Call me please");
			NotificationManager nm = (NotificationManager) device.activity().getSystemService(Context.NOTIFICATION_SERVICE);
			// Exactly one notification must have been posted for the message.
			List<Notification> posted = shadowOf(nm).getAllNotifications();
			assertEquals(1, posted.size());
			StringBuilder texts = new StringBuilder();
			// contentView is a RemoteViews; apply inflates it with the activity so that collect
			// can read its texts.
			collect(posted.get(0).contentView.apply(device.activity(), null), texts);
			// his 2 unread ones, with the public account's unread article: a summary naming him
			assertTrue(texts.toString(), texts.toString().contains("Zhang Wei"));
			// The content intent targets the Microschool activity.
			assertEquals(Microschool.class.getName(),
					shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
			device.command("open");
			assertTrue(device.dump().contains("topic_contact_preview [Call me please]"));
			device.command("click topic_list 0"); // reading his two takes them off the badge
			device.command("back");
			// The badge shows 1, for the public account's article that is still unread.
			assertTrue(device.dump().contains("mNotifyMsgNum [1]"));
		} finally {
			device.stop();
		}
	}

	/**
	 * Walks depth-first, a view's own text before its children's, and ends each text with a bar.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
