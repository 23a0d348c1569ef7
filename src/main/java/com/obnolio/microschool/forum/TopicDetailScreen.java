/*
 * Shows one forum topic with its author, text, thumbnails and comments, and lets the user reply,
 * delete their own comments or delete their own topic. showTopic takes the topic id from
 * CurrentNotice and reads the topic from the ContactRemarkService cache, or requests it from the
 * server. Every server reply comes back through initData, which branches on the packet type,
 * updates the caches and calls bindView to redraw. The listener classes call into the
 * package-private members. pendingTopicId, pendingCommentId, selectedCommentIndex and replyComment
 * are set before a request so that the matching response branch knows which item it concerns.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.CurrentNotice;
import com.obnolio.microschool.data.ForumTopic;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.ForumUnreadManager;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.data.TopicImage;
import com.obnolio.microschool.forum.adapter.DetailCommentAdapter;
import com.obnolio.microschool.forum.adapter.ThumbnailAdapter;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.DeleteCommentProtocol;
import com.obnolio.microschool.protocol.DeletePublishProtocol;
import com.obnolio.microschool.protocol.ForumGetTopicProtocol;
import com.obnolio.microschool.protocol.ForumPublishCommentProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.TopicBrief;
import com.obnolio.microschool.protocol.TopicCommentBrief;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.CommentsListView;
import com.obnolio.microschool.widget.ThumbnailImagesGridView;
import com.obnolio.microschool.widget.TopBar;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicDetailScreen extends BaseFragment {
	private View rootView;
	private ImageView authorIcon;
	private TextView authorNameText;
	private TextView timeText;
	private TextView contentText;
	private ImageView deleteIcon;
	private ImageView commentIcon;
	private ThumbnailImagesGridView imagesGrid;
	private ImageView commentsHeadIcon;
	private CommentsListView commentsList;
	private LinearLayout moreCommentFooter;
	private TextView footMoreText;
	/**
	 * This stays null until showTopic finds the topic or a fetch reply fills it; while it is null,
	 * bindView only looks up views.
	 */
	ForumTopic2 topic = null;
	/**
	 * bindView replaces this default with the forum_avatar_thumb_dimen pixel size before loading
	 * the avatar, using it for both width and height.
	 */
	private int avatarSize = 44;
	/**
	 * Set by showDeleteTopicDialog and read by the DeletePublishProtocol branch of initData; reset
	 * to -1 when that deletion fails.
	 */
	long pendingTopicId = -1;
	/**
	 * Set by showDeleteCommentPopup and used to clean the caches after a successful delete; reset
	 * to -1 on failure.
	 */
	private long pendingCommentId = -1;
	/**
	 * List position in topic.getComments() of the last tapped comment, which the delete reply
	 * removes; -1 when there is none or after a failed delete.
	 */
	private int selectedCommentIndex = -1;

	private ContactRemarkService topicStore = null;
	/**
	 * Holds ForumTopic entries that carry topic and comment ids; entries for a deleted topic or
	 * comment are removed from it.
	 */
	private ForumUnreadManager commentStore = null;

	/**
	 * Draft comment built by showReplyLayout. It gets its text on send and its server id on a
	 * successful publish, and is set to null when the publish fails.
	 */
	TopicComment replyComment = null;
	private UserInfo currentUser = null;
	/**
	 * Its visibility decides whether back closes the reply box or leaves the screen.
	 */
	View replyPopupLayout;

	private PopupWindow actionPopup = null;
	private View popupView = null;
	/**
	 * Looked up by showReplyLayout, so it stays null until the reply box has been opened once.
	 */
	EditText replyInput = null;
	/**
	 * Created on the first delete-comment request and reused afterwards.
	 */
	PopupWindow deleteCommentPopup = null;
	private View deleteCommentView = null;
	private DetailCommentAdapter commentAdapter = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The window resizes for the soft keyboard and starts with it hidden, so the bottom reply
		// box is pushed above the keyboard when it opens.
		if (engine.getActivity() != null) {
			engine.getActivity()
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
									| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		rootView = inflater.inflate(LayoutIds.forum_topic_detail_v2, container,
				false);

		// These are cached before any request goes out, because the response branches in initData
		// and the reply code read them.
		topicStore = ContactRemarkService.getInstance();
		commentStore = ForumUnreadManager.getInstance();
		currentUser = UserManager.getInstance().getCurrentUser();

		TopBar bar = (TopBar) rootView.findViewById(ViewIds.top_bar);

		bar.setMode(1);
		bar.getTilte().setText(StringResources.title_forum_topic_detail);
		bar.getRightBtn().setVisibility(View.GONE);
		bar.getLeftBtn().setOnClickListener(new BackClickListener5(this));

		
		// The footer must be found before showTopic, since bindView hides it when the topic has no
		// comments.
		moreCommentFooter = (LinearLayout) rootView
				.findViewById(ViewIds.moreCommentFooterLL);
		footMoreText = (TextView) rootView
				.findViewById(ViewIds.foot_more_tv);
		replyPopupLayout = rootView.findViewById(ViewIds.reply_comment_pop_window_layout);
		
		// Either binds at once from the cache or only sends a fetch; in the second case the views
		// stay empty until initData receives the topic.
		showTopic(CurrentNotice.getInstance().getTopicId());

		return rootView;
	}

	/**
	 * Sends a new comment. commentId is the comment being answered, or 0 for a reply to the topic,
	 * as set by showReplyLayout; the forum id comes from CurrentNotice. Nothing is sent if
	 * encoding returns null, and the outcome arrives in initData.
	 */
	void publishComment3(final long topicId, final long commentId,
			final String text) {
		LogUtil.logDebug("dcc", "publishComment()");
		ForumPublishCommentProtocol protocol = new ForumPublishCommentProtocol();

		protocol.command = 16647;
		protocol.forumId = CurrentNotice.getInstance().getForumId();
		protocol.topicId = topicId;
		protocol.commentId = commentId;
		protocol.text = text;

		byte[] data = protocol.encode();
		if (data != null) {
			engine.send(new ServiceRequest(1, 0, data));
		}
	}

	/**
	 * Looks up the detail views and fills them from topic. It runs again after each data change,
	 * so every call attaches new listeners, a new image loader and, when there are comments, a new
	 * comment adapter built from the current lists.
	 */
	private void bindView(View view) {
		authorIcon = (ImageView) view.findViewById(ViewIds.authorIconIv);
		authorNameText = (TextView) view.findViewById(ViewIds.author_tv);
		timeText = (TextView) view.findViewById(ViewIds.time);
		contentText = (TextView) view.findViewById(ViewIds.content);
		deleteIcon = (ImageView) view.findViewById(ViewIds.delete_iv);
		commentIcon = (ImageView) view.findViewById(ViewIds.comment_iv);
		imagesGrid = (ThumbnailImagesGridView) view
				.findViewById(ViewIds.imagesGv);
		commentsList = (CommentsListView) view.findViewById(ViewIds.commentsLv);
		commentsHeadIcon = (ImageView) view
				.findViewById(ViewIds.comments_head_iv);

		if (topic != null) {
			authorNameText.setText(topic.getAuthorName());
			timeText.setText(DateFormatter.format(topic.getTime()));
			contentText.setText(topic.getContent());
			// A null or empty text hides the view instead of leaving an empty gap.
			if (topic.getContent() != null && !"".equals(topic.getContent())) {
				contentText.setVisibility(View.VISIBLE);
			} else {
				contentText.setVisibility(View.GONE);
			}
			avatarSize = getResources().getDimensionPixelSize(
					DimenIds.forum_avatar_thumb_dimen);
			ImageLoader2 loader = new ImageLoader2(engine.getActivity());
			loader.load(topic.getAvatarUrl(), authorIcon, avatarSize, avatarSize,
					DrawableIds.avatar_default_mid);

			authorIcon.setOnClickListener(new AuthorAvatarClickListener(this));
			// Only the author of the topic may delete it
			if (UserManager.getInstance().getCurrentUser().getUserId() != topic
					.getAuthorId()) {
				deleteIcon.setVisibility(View.GONE);
				// The listener is cleared together with hiding the icon, so only the author's view
				// keeps a delete action.
				deleteIcon.setOnClickListener(null);
			} else {
				deleteIcon.setVisibility(View.VISIBLE);
				deleteIcon.setOnClickListener(new DeleteTopicClickListener(this));
			}
			

			commentIcon.setOnClickListener(new ReplyClickListener(this));

			List<TopicImage> imageList = topic.getImages();
			// Thumbnails and their click listener appear only for a non-empty image list.
			if (imageList != null && imageList.size() > 0) {
				imagesGrid.setVisibility(View.VISIBLE);
				imagesGrid.setAdapter(new ThumbnailAdapter(engine.getActivity(),
						topic.getImages()));
				imagesGrid
						.setOnItemClickListener(new ThumbnailItemClickListener(
								this));
			} else {
				imagesGrid.setVisibility(View.GONE);
			}
			List<TopicComment> cList = topic.getComments();
			// With no comments, the list, its header icon and the more-comments footer are all
			// hidden; with comments, the footer keeps whatever visibility it already had.
			if (cList != null && cList.size() > 0) {
				commentsHeadIcon.setVisibility(View.VISIBLE);
				commentAdapter = new DetailCommentAdapter(engine.getActivity(),
						cList, topic);
				commentAdapter
						.setOnCommentClickListener(new CommentImageClickListener(
								this));
				commentsList.setAdapter(commentAdapter);
				commentsList.setVisibility(View.VISIBLE);
				commentsList.setOnItemClickListener(new ListItemClickListener(this));
			} else {
				commentsList.setVisibility(View.GONE);
				commentsHeadIcon.setVisibility(View.GONE);
				moreCommentFooter.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * Builds topic from the first brief of a fetch reply; any further briefs are ignored, and an
	 * empty list leaves topic unchanged. A name from ContactCache wins over the server-sent name
	 * for the author, each comment author and each replier: for example, an author id known
	 * locally as a contact shows that contact's name even when top.authorName differs.
	 */
	private void loadTopic(List<TopicBrief> briefList) {
		if (briefList.size() > 0) {
			TopicBrief top = briefList.get(0);
			String authorName = getUserName(top.author);
			if (authorName == null) {
				authorName = top.authorName;
			}
			topic = new ForumTopic2(top.id, top.forumId, top.author,
					authorName, top.authorURL, top.content, top.time, top.type);
			// Images are added only when both URL arrays exist, pairing thumbUrl[i] with imgUrl[i]
			// by index.
			if (top.thumbUrl != null && top.imgUrl != null) {
				for (int i = 0; i < top.thumbUrl.length; i++) {
					TopicImage image = new TopicImage(top.thumbUrl[i],
							top.imgUrl[i]);
					topic.getImages().add(image);
				}
			}
			for (int i = 0; i < top.comments.size(); i++) {
				TopicCommentBrief commentBrief = top.comments.get(i);
				String commentAuthorName = getUserName(commentBrief.author);
				if (commentAuthorName == null) {
					commentAuthorName = commentBrief.authorName;
				}
				String commentReplierName = getUserName(commentBrief.replier);
				if (commentReplierName == null) {
					commentReplierName = commentBrief.replyName;
				}
				TopicComment comment = new TopicComment(commentBrief.id,
						commentBrief.author, commentAuthorName,
						commentBrief.replier, commentReplierName,
						commentBrief.content, commentBrief.time);
				topic.getComments().add(comment);

			}
		}
	}

	/**
	 * Mode 1 is sent when fullMode is true, otherwise mode 2. showTopic calls this with a single
	 * id and fullMode true, and the reply is handled in initData.
	 */
	private void requestTopicInfo(long topicIdArray[], boolean fullMode) {
		LogUtil.logDebug("dcc", "getTopicInfoList() topicIdArray.length"
				+ topicIdArray.length);
		ForumGetTopicProtocol protocol = new ForumGetTopicProtocol();

		protocol.command = 16673;
		protocol.mode = fullMode ? (byte) 1 : (byte) 2;
		protocol.topicIds = topicIdArray;
		byte[] data = protocol.encode();
		if (data != null) {
			engine.send(new ServiceRequest(1, 0, data));
		}
	}

	/**
	 * Handles each server reply for this screen, choosing the branch by the class of the packet
	 * stored under the bundle key "pack".
	 */
	@Override
	public void initData(Bundle bundle) {
		LogUtil.logDebug("dcc", "ForumTopicDetailScreen handleMessage");

		Packet pack = (Packet) bundle.get("pack");
		if (pack instanceof ForumGetTopicProtocol) {

			ForumGetTopicProtocol pro = (ForumGetTopicProtocol) pack;
			LogUtil.logDebug("dcc", "ForumGetTopicProtocol pro.errorCode="
					+ pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
			// A failed fetch, or one that returns no topics, leaves the screen, since there is
			// nothing to show.
			if (pro.errorCode == 0) {
				LogUtil.logDebug("dcc", "protocol.mode=" + pro.mode
						+ "protocol.topics.=" + pro.topics.size());
				if (pro.topics != null && pro.topics.size() > 0) {
					loadTopic(pro.topics);
					bindView(rootView);
				} else {
					engine.popBackStack();
				}
			} else {
				engine.popBackStack();
			}
		} else if (pack instanceof DeletePublishProtocol) {
			DeletePublishProtocol pro = (DeletePublishProtocol) pack;
			LogUtil.logDebug("dcc", "ForumDeletePublishProtocol pro.errorCode="
					+ pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
			// On success, the topic is dropped from both stores through their own calls and
			// through the list sweeps below, and then disconnect either closes an open reply box
			// or leaves the screen.
			if (pro.errorCode == 0) {
				topicStore.removeTopic(pendingTopicId);
				removeTopicFromStore();
				commentStore.removeTopicEntry(pendingTopicId);
				removeCommentsOfTopic();
				disconnect();
			} else {
				pendingTopicId = -1;
				Toast.makeText(engine.getActivity(), "删除话题失败",
						Toast.LENGTH_SHORT).show();
			}
		} else if (pack instanceof DeleteCommentProtocol) {
			DeleteCommentProtocol pro = (DeleteCommentProtocol) pack;
			LogUtil.logDebug("dcc", "ForumDeleteCommentProtocol pro.errorCode="
					+ pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
			// The list entry is removed by selectedCommentIndex while the caches are cleaned by
			// pendingCommentId, so both must still refer to the same comment when this reply
			// arrives.
			if (pro.errorCode == 0) {
				Toast.makeText(engine.getActivity(), "删除评论成功",
						Toast.LENGTH_SHORT).show();
				topicStore.removeComment(pendingCommentId);
				topic.getComments().remove(selectedCommentIndex);
				commentAdapter.notifyDataSetChanged();
				commentStore.removeTopic(pendingTopicId);
				removeCommentsById();
				// Redrawing rebuilds the adapter, or hides the list when the last comment was
				// removed: for example, one comment deleted leaves size 0, and the list is hidden.
				bindView(rootView);

			} else {
				pendingCommentId = -1;
				selectedCommentIndex = -1;
			}
		} else if (pack instanceof ForumPublishCommentProtocol) {
			ForumPublishCommentProtocol pro = (ForumPublishCommentProtocol) pack;
			LogUtil.logDebug("dcc", "ForumPublishCommentProtocol pro.errorCode="
					+ pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
			// On success, the draft receives its server id and is stored, and the shown topic gets
			// status 2 and is linked to that comment id before the redraw.
			if (pro.errorCode == 0) {
				Toast.makeText(engine.getActivity(), "评论成功",
						Toast.LENGTH_SHORT).show();
				LogUtil.logDebug("dcc", "protocal.commentId" + pro.commentId);
				replyComment.setId(pro.commentId);
				topicStore.addComment(replyComment);
				topic.setStatus(2);
				topicStore.attachComment(topic, pro.commentId);
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				bindView(rootView);
			} else {
				// The typed text was already cleared by the send button, so a failed publish loses
				// both the draft and the text.
				replyComment = null;
				Toast.makeText(engine.getActivity(), "评论失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * The response branch works on pendingTopicId, which showDeleteTopicDialog sets, not on this
	 * argument.
	 */
	void deleteTopic(long topicId) {
		LogUtil.logDebug("dcc", "deleteComment()");
		DeletePublishProtocol protocol = new DeletePublishProtocol();

		protocol.command = 16657;
		protocol.topicId = topicId;

		byte[] data = protocol.encode();
		if (data != null) {
			engine.send(new ServiceRequest(1, 0, data));
		}

	}

	/**
	 * The response branch works on pendingCommentId and selectedCommentIndex rather than on this
	 * argument.
	 */
	void deleteComment3(long commentId) {
		LogUtil.logDebug("dcc", "deleteComment()");
		DeleteCommentProtocol protocol = new DeleteCommentProtocol();

		protocol.command = 16659;
		protocol.commentId = commentId;

		byte[] data = protocol.encode();
		if (data != null) {
			engine.send(new ServiceRequest(1, 0, data));
		}

	}

	/**
	 * Looks for the id first in the cached topic list, where the first match wins, then through
	 * findTopicById; only when both miss does it fetch from the server. The first two paths bind
	 * at once.
	 */
	private void showTopic(long topicId) {
		List<ForumTopic2> topicList = ContactRemarkService.getInstance()
				.getTopics();
		for (int i = 0; i < topicList.size(); i++) {
			ForumTopic2 t = topicList.get(i);
			if (t.getId() == topicId) {
				topic = t;
				bindView(rootView);
				return;
			}
		}
		topic = ContactRemarkService.getInstance().findTopicById(topicId);
		if (null != topic) {
			bindView(rootView);
		} else {
			long[] topicIdArray = { topicId };
			requestTopicInfo(topicIdArray, true);
		}
	}

	/**
	 * Linear search by comment id, used so that syncing never adds the same comment to a topic
	 * twice.
	 */
	private boolean containsComment(long commentId, List<TopicComment> cList) {
		for (int i = 0; i < cList.size(); i++) {
			TopicComment c = cList.get(i);
			if (c.getId() == commentId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the iterator's remove, so every cached topic whose id equals pendingTopicId is dropped
	 * while the list is being walked, without a ConcurrentModificationException.
	 */
	private void removeTopicFromStore() {
		List<ForumTopic2> list = topicStore.getTopics();
		Iterator<ForumTopic2> iterator = list.iterator();
		while (iterator.hasNext()) {
			ForumTopic2 t = iterator.next();
			if (t.getId() == pendingTopicId) {
				iterator.remove();
			}
		}
	}

	/**
	 * Drops every entry that belongs to the deleted topic, matching on pendingTopicId.
	 */
	private void removeCommentsOfTopic() {
		List<ForumTopic> topics = commentStore.getTopics();
		Iterator<ForumTopic> iterator = topics.iterator();
		while (iterator.hasNext()) {
			ForumTopic t = iterator.next();
			if (t.getTopicId() == pendingTopicId) {
				iterator.remove();
			}
		}
	}

	/**
	 * Drops every entry whose comment id equals pendingCommentId, the comment that was just
	 * deleted.
	 */
	private void removeCommentsById() {
		List<ForumTopic> topics = commentStore.getTopics();
		Iterator<ForumTopic> iterator = topics.iterator();
		while (iterator.hasNext()) {
			ForumTopic t = iterator.next();
			if (t.getCommentId() == pendingCommentId) {
				iterator.remove();
			}
		}
	}

	// Moves delivered, not yet synced comments into the cached topics
	private void syncLocalComments() {
		ContactRemarkService h = ContactRemarkService.getInstance();
		List<ForumTopic> topicList = ForumUnreadManager.getInstance()
				.getTopics();
		if (topicList.size() > 0) {
			for (int i = 0; i < topicList.size(); i++) {
				long topicId = topicList.get(i).getTopicId();
				ForumTopic t = topicList.get(i);
				// Only entries that are not yet synced and whose state string equals
				// String.valueOf(0) are copied. Each one is stored as a TopicComment and appended
				// to every cached topic with the same id, unless already present, and is then
				// marked synced so a later call skips it.
				if (!t.isSynced()
						&& t.getState().equals(
								String.valueOf(0))) {
					TopicComment comment = new TopicComment(t.getCommentId(), t.getAuthorId(),
							t.getAuthorName(), t.getReplierId(), t.getReplyName(), t.getContent(), t.getTime());
					comment.setTopicId(topicId);
					h.addComment(comment);
					int size = h.getTopics().size();
					for (int k = 0; k < size; k++) {
						ForumTopic2 topic2 = h.getTopics().get(k);
						if (topicId == topic2.getId()) {
							if (!containsComment(comment.getId(), topic2.getComments())) {
								topic2.getComments().add(comment);
							}
						}
					}
					t.setSynced(true);
				}
			}
		}
	}


	/**
	 * Runs on every connection change, whatever hasConnected is. It refills the comment store from
	 * the cached topic list, merges unsynced entries into the topics, passes the topics back to
	 * the store, then redraws. Syncing must come after replaceTopics, because it reads the entries
	 * that call leaves.
	 */
	@Override
	public void onConnectionChanged(boolean hasConnected) {
		commentStore.replaceTopics(ContactRemarkService.getInstance()
				.getTopicList());
		syncLocalComments();
		commentStore.updateTopics(ContactRemarkService.getInstance()
				.getTopicList());
		bindView(rootView);
	}

	/**
	 * Returns null when the id is not in ContactCache, and callers then fall back to the
	 * server-sent name.
	 */
	public String getUserName(long id) {
		String name = null;
		Contact contact = ContactCache.getInstance().getContactById(id);
		if (null != contact) {
			name = contact.getName();
		}
		return name;
	}

	/**
	 * Closes the reply box if it is open; otherwise leaves the screen.
	 */
	@Override
	public void disconnect() {
		hideReplyLayout();
	}

	/**
	 * Index -1 means a reply to the topic. For a real index, the position is remembered first;
	 * tapping your own comment then offers deletion, and tapping anyone else's opens a reply to
	 * it.
	 */
	void onCommentClick(int index) {
		if (index == -1) {
			showReplyLayout(-1);
		} else {
			TopicComment comment = topic.getComments().get(index);
			selectedCommentIndex = index;
			if (comment.getAuthorId() == currentUser.getUserId()) {
				showDeleteCommentPopup(comment.getId());
			} else {
				showReplyLayout(index);
			}
		}
	}

	/**
	 * For -1 the draft has id 0 and no replier; for a comment, it takes that comment's id as the
	 * answered comment and that comment's author as replier. The send button later passes this id
	 * as the commentId of the publish request. Listeners are attached again on every call, and
	 * toggleKeyboard runs after the input takes focus.
	 */
	public void showReplyLayout(int index) {
		LogUtil.logDebug("dcc", "showReplyCommentLayout");
		if (index == -1) {
			replyComment = new TopicComment(0, currentUser.getUserId(),
					currentUser.getNickname(), 0, "", "", new Date());
		} else {
			TopicComment comment = topic.getComments().get(index);
			replyComment = new TopicComment(comment.getId(),
					currentUser.getUserId(), currentUser.getNickname(),
					comment.getAuthorId(), comment.getAuthorName(), "",
					new Date());
		}
		replyComment.setTopicId(topic.getId());
		replyInput = (EditText) replyPopupLayout
				.findViewById(ViewIds.input_ed);
		replyInput.setOnLongClickListener(new InputLongClickListener(this));
		Button replyBtn = (Button) replyPopupLayout
				.findViewById(ViewIds.send_btn);
		replyBtn.setOnClickListener(new SendReplyClickListener(this));
		replyInput.requestFocus();
		if (replyPopupLayout.getVisibility() != View.VISIBLE) {
			replyPopupLayout.setVisibility(View.VISIBLE);
		}
		toggleKeyboard();

	}

	/**
	 * Removes every whitespace character and tests for an empty result, so text made only of
	 * spaces and line breaks counts as blank. Blank input also shows the empty-message toast,
	 * which callers rely on instead of warning themselves.
	 */
	boolean isBlank(String content) {
		boolean ret = false;
		Pattern p = Pattern.compile("\\s");
		Matcher m = p.matcher(content);
		if (m.replaceAll("").equalsIgnoreCase("")) {
			ret = true;
			Toast.makeText(engine.getActivity(), StringResources.empty_msg_alarm,
					Toast.LENGTH_SHORT).show();
		}
		return ret;
	}

	/**
	 * pendingTopicId is recorded before the dialog shows, because the delete reply is matched
	 * against it. A different confirmation message is used when the topic still has comments. The
	 * returned dialog is already showing.
	 */
	public Dialog showDeleteTopicDialog() {
		String message = "";
		pendingTopicId = topic.getId();
		if (topic.getComments().size() > 0) {
			message = getString(StringResources.confirm_delete_topic_comment);
		} else {
			message = getString(StringResources.confirm_delete_topic);
		}
		return new AlertDialog.Builder(engine.getActivity()).setTitle(getString(StringResources.tip))
				.setMessage(message)
				.setPositiveButton(getString(StringResources.confirm), new ConfirmClickListener(this)) 																																																										
				.setNegativeButton(getString(StringResources.cancel), new DismissDialogListener3(this))
				.show();
	}

	/**
	 * On reuse, only the delete button's listener is replaced so it carries the new commentId,
	 * while the cancel listener set at creation stays.
	 */
	public void showDeleteCommentPopup(long commentId) {
		pendingCommentId = commentId;
		if (deleteCommentPopup != null) {
			Button deleteBtn = (Button) deleteCommentView
					.findViewById(ViewIds.delete_btn);
			deleteBtn.setOnClickListener(new DeleteCommentConfirmListener(
					this, commentId));
			// An already visible popup is not shown a second time.
			if (!deleteCommentPopup.isShowing()) {
				deleteCommentPopup
						.showAtLocation(
								engine.getActivity().getWindow().getDecorView(),
								Gravity.BOTTOM, 0, 0);
			}
		} else {
			LayoutInflater layoutInflater = LayoutInflater
					.from(engine.getActivity());
			deleteCommentView = layoutInflater.inflate(
					LayoutIds.delete_comment_pop_window, null);
			Button deleteBtn = (Button) deleteCommentView
					.findViewById(ViewIds.delete_btn);
			deleteBtn.setOnClickListener(new DeleteCommentConfirmListener(
					this, commentId));
			Button cancelBtn = (Button) deleteCommentView
					.findViewById(ViewIds.cancel_btn);
			cancelBtn.setOnClickListener(new DeleteCommentCancelListener(this));
			deleteCommentPopup = new PopupWindow(engine.getActivity());
			// Being focusable and having a background drawable lets a touch outside the popup or a
			// back press dismiss it.
			deleteCommentPopup.setFocusable(true);
			deleteCommentPopup.setBackgroundDrawable(new BitmapDrawable());
			deleteCommentPopup.setContentView(deleteCommentView);
			deleteCommentPopup.setWidth(LayoutParams.MATCH_PARENT);
			deleteCommentPopup.setHeight(LayoutParams.WRAP_CONTENT);
			deleteCommentPopup.setAnimationStyle(StyleIds.popuStyle);
			deleteCommentPopup
					.showAtLocation(
							engine.getActivity().getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * A visible reply box is hidden first, so a second back press is needed to leave the screen.
	 */
	public void hideReplyLayout() {
		if (replyPopupLayout.getVisibility() == View.VISIBLE) {
			replyPopupLayout.setVisibility(View.GONE);
		} else {
			engine.popBackStack();
		}
	}
}
