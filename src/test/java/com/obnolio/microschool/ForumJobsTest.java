/*
 * Exercises the teacher's class circle. Each test enters forum 501 through inForum, drives it with
 * Device commands, and checks ScreenEngine states, toasts and the forum data held in singletons
 * such as ContactRemarkService and ForumRepository. The After method clears those singletons, so
 * the next test starts without this test's user, contacts, messages, sessions or topics, while the
 * database keeps the stored account. Some tests act as a second party through
 * MessagingJobsTest.Phone, which sends protocol packets to the app.
 */
package com.obnolio.microschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ForumPublishCommentProtocol;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Class circle (forum) jobs of the teacher build (jobs.md §2: 19-23, 33, 34), from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumJobsTest {

	/** The next test is a fresh install: this test's user and caches would stay in the JVM's singletons. */
	@After
	public void uninstall() throws Exception {
		UserManager.getInstance().reset();
		ContactCache.getInstance().reset();
		MessageManager2.getInstance().reset();
		SyncSessionStore.getInstance().getSessions().clear();
		// The field is read by reflection and made accessible, so the test can write it whatever
		// its access; a static field takes null as the target object.
		java.lang.reflect.Field forumCache = ContactRemarkService.class.getDeclaredField("instance");
		forumCache.setAccessible(true);
		forumCache.set(null, null); // the forum's topics and comments
	}

	/**
	 * Launches, logs the teacher in (the database keeps an earlier test's account, which logs in
	 * by itself), closes the upgrade offer and enters forum 501 (state 67).
	 */
	private static Device inForum() throws Exception {
		// Waits 2000 ms after login before looking for the upgrade dialog.
		Device d = SessionJobsTest.start();
		SessionJobsTest.logIn(d, "13800000001", "teacher01");
		d.pump(2000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(ViewIds.btn_cancel) != null) {
			d.command("click btn_cancel");
		}
		d.command("click tab_class_btn");
		// At most 50 rounds of 200 ms, about 10 s; if the row never appears the loop simply ends
		// and the click follows anyway.
		for (int t = 0; t < 50 && d.activity().findViewById(ViewIds.forum_item_rl) == null; t++) {
			d.pump(200); // the forum list comes with the sync after login
		}
		d.command("click forum_item_rl");
		d.pump(1500);
		assertEquals(67, ScreenEngine.getInstance().getState());
		return d;
	}

	private static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/**
	 * Throws if the forum holds no topics; the tests use the topic at index 0.
	 */
	private static ForumTopic2 firstTopic() {
		return ContactRemarkService.getInstance().getTopics().get(0);
	}

	/** position of the first topic's comment with this text, else -1 */
	private static int comment(String text) {
		// A linear search that returns the first match, so a repeated comment text gives the lower
		// position.
		List<TopicComment> list = firstTopic().getComments();
		for (int i = 0; i < list.size(); i++) {
			if (text.equals(list.get(i).getContent())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void commentOnTopicThenDeleteOwnComment() throws Exception {
		Device d = inForum();
		try {
			assertEquals("Welcome to Class 3-2. Term starts on Monday.", text(d, "content"));
			d.command("click comment_iv");
			d.command("type input_ed Nice start");
			d.command("click send_btn");
			d.pump(1000);
			// The app's own success toast text is compared literally.
			assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
			int mine = comment("Nice start");
			assertTrue(mine > 0); // after the parent's "Thank you!"

			// The model position mine is clicked as a row of commentsLv, so both must list the
			// comments in the same order.
			d.command("click commentsLv " + mine); // own comment: the delete pop-up
			d.command("click delete_btn");
			d.pump(1000);
			assertEquals("删除评论成功", ShadowToast.getTextOfLatestToast());
			// After the deletion the model no longer holds the text.
			assertEquals(-1, comment("Nice start"));
		} finally {
			d.stop();
		}
	}

	@Test
	public void publishTopicWithAlbumPhotoThenBrowseIt() throws Exception {
		Device d = inForum();
		try {
			d.command("photo sun.jpg");
			d.command("click right_btn");
			assertEquals(68, ScreenEngine.getInstance().getState());
			d.command("type content_ed Sports day on Friday");
			d.command("click thumbnailIv");
			d.command("click photos_btn");
			d.pump(1000);
			d.command("click bucket_lv 0");
			// Album bucket 0 opens the photo grid in state 97.
			assertEquals(97, ScreenEngine.getInstance().getState());
			d.command("click child_image");
			d.pump(1000);
			// The button label carries the number of selected photos, 1 here.
			assertEquals("完成(1)", text(d, "photo_sel_ok"));
			d.command("click photo_sel_ok");
			d.command("click right_btn");
			d.pump(1500);
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
			assertEquals(67, ScreenEngine.getInstance().getState());
			// The new topic comes first in the list, with one image attached.
			assertEquals("Sports day on Friday", firstTopic().getContent());
			assertEquals(1, firstTopic().getImages().size());

			d.command("click imagesGv 0"); // the picture, full size, fetched from the gateway
			d.pump(1000);
			assertEquals(70, ScreenEngine.getInstance().getState());
			// A drawable shows that the full-size image was loaded into the viewer.
			assertTrue(((android.widget.ImageView) d.find("image_iv")).getDrawable() != null);
			d.command("back");
			assertEquals(67, ScreenEngine.getInstance().getState());
		} finally {
			d.stop();
		}
	}

	@Test
	public void authorOpensPersonalPageWithOwnTopics() throws Exception {
		Device d = inForum();
		try {
			d.command("click authorIconIv");
			d.pump(1500);
			// State 71 is the author's personal page, which lists that author's topics.
			assertEquals(71, ScreenEngine.getInstance().getState());
			assertEquals("Welcome to Class 3-2. Term starts on Monday.", text(d, "content"));
			assertTrue(text(d, "month_tv").endsWith("月")); // the day in day_tv
			d.command("link comment_tv Zhang Wei"); // a commenter's name opens his page
			assertEquals(71, ScreenEngine.getInstance().getState());
			// The opened page belongs to user 20001, as read from ParamManager.
			assertEquals(20001, ParamManager.getInstance().getUserId());
		} finally {
			d.stop();
		}
	}

	@Test
	public void forumBackgroundFromAlbumIsCroppedAndUploaded() throws Exception {
		Device d = inForum();
		try {
			d.command("photo park.jpg");
			d.command("click header_bg_iv");
			d.command("click photos_btn");
			d.command("pick");
			d.pump(1000);
			// After the pick, state 69 is the crop screen; saving there uploads the background.
			assertEquals(69, ScreenEngine.getInstance().getState());
			d.command("click modify_avatar_save");
			d.pump(1500);
			assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
			assertEquals(67, ScreenEngine.getInstance().getState());
			ForumInfo forum = ForumRepository.getInstance().findById(501);
			// Forum 501 in the repository is flagged and its background file exists on disk.
			assertTrue(forum.isFlagged());
			assertTrue(new File(forum.getBackgroundLocalPath()).exists());
		} finally {
			d.stop();
		}
	}

	@Test
	public void commentByParentPushesNoticeThatOpensTheTopic() throws Exception {
		Device d = inForum();
		try {
			// The Phone acts as a second client, and the comment packet is built by hand with the
			// forum and topic ids.
			MessagingJobsTest.Phone parent = new MessagingJobsTest.Phone(d);
			ForumPublishCommentProtocol comment = new ForumPublishCommentProtocol();
			comment.command = ForumPublishCommentProtocol.COMMAND;
			comment.forumId = 501;
			comment.topicId = 601;
			comment.text = "See you on Monday";
			parent.client.sendData(comment.encode());
			d.pump(1500);
			d.command("back"); // forum list, then in again: the notice bar
			d.command("click forum_item_rl");
			d.pump(1500);
			assertEquals(View.VISIBLE, d.find("notice_msg_ll").getVisibility());
			d.command("click notice_msg_ll");
			d.pump(1000);
			// The notice opens state 82, which names the commenter; its first row opens the topic
			// in state 72.
			assertEquals(82, ScreenEngine.getInstance().getState());
			assertEquals("Zhang Wei", text(d, "author_tv"));
			d.command("click listView 0");
			d.pump(1500);
			assertEquals(72, ScreenEngine.getInstance().getState());
			assertTrue(d.dump().contains("See you on Monday"));
			ListView comments = (ListView) d.find("commentsLv");
			int row = 0;
			// The loop has no bound, so the comment must be in the list or getItemAtPosition fails
			// past its end.
			while (!"See you on Monday".equals(((TopicComment) comments.getItemAtPosition(row)).getContent())) {
				row++;
			}
			d.command("click commentsLv " + row); // the parent's comment: a reply to him
			d.command("type input_ed Thanks");
			d.command("click send_btn");
			d.pump(1000);
			// A reply to a comment is shown with a prefix naming the person it answers, followed
			// by the text.
			assertTrue(d.dump().contains("回复Zhang Wei:Thanks"));
		} finally {
			d.stop();
		}
	}

	@Test
	public void avatarFullScreenIsSavedToCameraFolder() throws Exception {
		Device d = inForum();
		try {
			d.command("back");
			d.command("click tab_config_btn");
			d.command("click setting_my_info_btn");
			d.command("photo a.jpg"); // a new avatar first: album, crop, use
			d.command("click user_info_avatar_btn");
			d.command("click avatar_photos_btn");
			d.command("pick");
			d.command("click modify_avatar_save");
			d.pump(1500);
			d.command("click user_info_avatar");
			d.pump(1500);
			assertEquals(80, ScreenEngine.getInstance().getState());
			d.command("longclick src_pic");
			d.command("click save_btn");
			// The picture goes to dcim/Camera under external storage, and the toast names that
			// folder with a trailing slash.
			File dir = new File(Environment.getExternalStorageDirectory(), "dcim/Camera");
			assertEquals("Picture saved to " + dir + "/", ShadowToast.getTextOfLatestToast());
			// Exactly one file is expected, so the folder must be empty when this test starts.
			assertEquals(1, dir.list().length);
			assertTrue(dir.list()[0].startsWith("avatar-")); // the new avatar, named after its address
		} finally {
			d.stop();
		}
	}

	/**
	 * Searches depth-first: children are searched before v itself, and the first WebView in child
	 * order wins; returns null when the tree holds none.
	 */
	private static WebView webView(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return v instanceof WebView ? (WebView) v : null;
	}

	/** Job 33: an app of the class tab opens its detail (99); a public account's article opens page 98. */
	@Test
	public void appCentreAppLaunchesAndPubAccountArticleOpensWebPage() throws Exception {
		Device d = inForum();
		try {
			d.command("back");
			// At most 25 rounds of 200 ms.
			for (int t = 0; t < 25 && d.activity().findViewById(R.id.app_launch_btn) == null; t++) {
				d.pump(200); // the app list comes over HTTP
			}
			d.command("click app_launch_btn");
			// waitForState gives the detail page up to 5 s to appear.
			assertTrue(d.waitForState(99, 5000));
			assertEquals("Homework helper", text(d, "app_name"));
			assertEquals("Each day's homework for the class, with reminders.", text(d, "app_desc"));
			d.command("back");
			d.command("click tab_contact_btn");
			d.command("click contact_group_list 0"); // official accounts
			d.command("click contact_pubaccount_lv 0");
			d.command("click contact_detail_pubAccount_sendmsg");
			d.command("click rich_text_item");
			assertEquals(98, ScreenEngine.getInstance().getState());
			// The web view is found by walking the window's decor view, and its shadow reports the
			// last URL loaded.
			String url = shadowOf(webView(d.activity().getWindow().getDecorView())).getLastLoadedUrl();
			assertTrue(url, url.contains("/files/article-801.html/sid/"));
			assertEquals(View.VISIBLE, d.find("btn_forward").getVisibility());
		} finally {
			d.stop();
		}
	}
}
