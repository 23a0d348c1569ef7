/*
 * Shows one user's forum home page: a pull-to-refresh list of that user's topics under a header
 * with portrait, name and background image, and lets the viewer reply to topics and comments or
 * delete their own. Every server call is built from a protocol object, encoded and passed to
 * engine.sendRequest, and the reply comes back as a Packet in initData, which branches on its
 * type. Topics load in two steps: requestTopicIds asks for changed ids, refreshTopicList sorts
 * them into additions and deletions, requestTopicDetails fetches added topics, and applyTopicPage
 * merges them before the list is shown. Pending actions keep their target in shared fields such as
 * topicIndex, pendingComment and deleteTopicId, so each request must be preceded by the step that
 * sets them.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.HomepageUserInfo;
import com.obnolio.microschool.data.ParamEntry;
import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.data.TopicListManager;
import com.obnolio.microschool.data.TopicUnreadManager;
import com.obnolio.microschool.forum.adapter.TopicListAdapter;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.TopicReply;
import com.obnolio.microschool.protocol.DeleteCommentProtocol;
import com.obnolio.microschool.protocol.DeletePublishProtocol;
import com.obnolio.microschool.protocol.ForumGetTopicIdsProtocol;
import com.obnolio.microschool.protocol.ForumGetTopicProtocol;
import com.obnolio.microschool.protocol.ForumPublishCommentProtocol;
import com.obnolio.microschool.protocol.GetUserInfoProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.TopicBrief;
import com.obnolio.microschool.protocol.ForumTopic;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.ListLoadListener;
import com.obnolio.microschool.widget.ListRefreshListener;
import com.obnolio.microschool.widget.MSEditText;
import com.obnolio.microschool.widget.OnScrollListener;
import com.obnolio.microschool.widget.PullToRefreshListView;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.TopicListFooterView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is its own scroll, refresh and load-more listener, so paging decisions are made
 * here from list positions and the stored topic count.
 */
public class ForumPersonalPageScreen extends BaseFragment implements View.OnClickListener, OnScrollListener, ListRefreshListener, ListLoadListener {
	PullToRefreshListView listView = null;
	private TopicListAdapter topicAdapter = null;
	TopicListFooterView footerView = null;
	/**
	 * Owns the page owner's HomepageUserInfo and the topic list; the adapter wraps that same list,
	 * so changes to it appear after notifyDataSetChanged.
	 */
	TopicListManager topicManager = null;
	private ParamManager paramManager = null;
	PopupWindow deleteCommentPopup = null;
	private View deleteCommentView = null;
	private PopupWindow replyPopup = null;
	private View replyPopupView = null;
	PopupWindow uploadPopup = null;
	private View uploadPopupView = null;
	/**
	 * Set by getCameraPhotoUri, written to preferences in onPause and handed to engine.imagePath
	 * when the camera result (request code 100) arrives.
	 */
	private String photoPath = null;
	private SharedPreferences prefs;
	private Context context;
	Uri photoUri;
	private UserInfo currentUser = null;
	private LinearLayout emptyLayout;
	private TextView emptyDescriptionView;
	private Dialog copyDialog;
	String copyText;

	MSEditText replyInput = null;
	View replyLayout;
	/**
	 * Built by showReplyLayout with comment id 0 and completed with the server's comment id only
	 * when the publish reply succeeds; reset to null on failure.
	 */
	TopicComment pendingComment = null;
	/**
	 * Position of the topic being acted on in topicManager.getTopicList(); -1 means none, and the
	 * list must keep the same order between the request and its reply for this to still point at
	 * the same topic.
	 */
	private int topicIndex = -1;
	/**
	 * Position of the selected comment inside the topic at topicIndex; only set when a comment,
	 * not the topic itself, was chosen.
	 */
	private int commentIndex = -1;
	/**
	 * Id of the comment to delete, taken from showDeleteCommentPopup and removed from the store
	 * when the delete reply succeeds.
	 */
	long deleteCommentId = -1;
	/**
	 * Id of the topic to delete, set by createDeleteTopicDialog and used by the
	 * DeletePublishProtocol reply.
	 */
	long deleteTopicId = -1;
	/**
	 * Mode 1 means refresh from the top and mode 2 means fetch the next page; the protocol mode
	 * bytes below use the same two values.
	 */
	private final int modeRefresh = 1;
	private final int modeNextPage = 2;
	/**
	 * Captured once in the constructor; onBackPressed uses it to pick which screen to return to.
	 */
	private int entryPoint = 0;
	/**
	 * The copy item is added to a context menu only while this is true and contextMenuDismissed is
	 * false.
	 */
	private boolean copyMenuPending = false;
	boolean contextMenuDismissed = false;
	/**
	 * Guards onScroll so only one next-page load runs at a time; cleared when a load starts and
	 * set again by appendPage or by the reply handlers.
	 */
	private boolean canLoadMore = true;
	/**
	 * onScroll loads more only when this is not idle, so reaching the last row through layout
	 * alone, with no user scroll, does not start a load.
	 */
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Everything about the page owner comes from the ParamManager singleton, so its user id, name,
	 * avatar and entry point must be set before this fragment is created.
	 */
	public ForumPersonalPageScreen() {
		paramManager = ParamManager.getInstance();
		LogUtil.logDebug("dcc", "paramManager.getUserId()=" + paramManager.getUserId());
		topicManager = new TopicListManager(paramManager.getUserId());
		topicManager.getUserInfo().setUserName(paramManager.getUserName());
		topicManager.getUserInfo().setAvatarUrl(paramManager.getAvatarUrl());
		entryPoint = paramManager.getEntryPoint();
		currentUser = UserManager.getInstance().getCurrentUser();
	}

	/**
	 * Called at the start of onActivityResult so the photo chooser closes once the camera or
	 * gallery returns.
	 */
	final void dismissUploadPopup()
	{
		if (uploadPopup != null && uploadPopup.isShowing())
		{
			uploadPopup.dismiss();
		}
	}

	/**
	 * Fallback header image used whenever no background file or URL can be shown.
	 */
	private void setDefaultHeaderBackground()
	{
		listView.getHeaderBackgroundView()
		.setImageDrawable(getResources().getDrawable(DrawableIds.forum_homepage_default_bg));
	}

	/**
	 * Offline, the header is filled from locally stored info; online, a GetUserInfoProtocol
	 * request is sent and the GetUserInfoProtocol branch of initData saves the result and reloads
	 * both images. Nothing is sent if encoding returns null.
	 */
	final void requestPersonalInfo()
	{
		LogUtil.logDebug("dcc", "getPersonalInfo()");
		if (!checkNetwork(false)) {
			loadLocalUserInfo();
		}
		else {
			GetUserInfoProtocol protocol = new GetUserInfoProtocol();
			protocol.userID = topicManager.getUserInfo().getUserId();
			protocol.command = 0x1237;
			byte[] ba = protocol.encode();
			if (ba != null)
			{
				engine.sendRequest(new ServiceRequest(1, 0L, ba));
			}
		}
	}

	/**
	 * Loads the owner's avatar URL into the portrait view, showing the default mid-size avatar
	 * until it loads.
	 */
	private void loadPortrait()
	{
		HomepageUserInfo info = topicManager.getUserInfo();
		if (info.getAvatarUrl() != null || !"".equals(info.getAvatarUrl()))
		{
			ImageLoader2 imageLoader = new ImageLoader2(engine.getMainActivity());
			String portraitUrl = info.getAvatarUrl();
			imageLoader.loadImage(portraitUrl, listView.getPortraitImageView(),
					DrawableIds.avatar_default_mid);
		}
	}

	/**
	 * A background source of 1 means a file on external storage; any other value uses the stored
	 * URL, or the default image when that URL is null or empty.
	 */
	private void loadHeaderBackground()
	{
		HomepageUserInfo info = topicManager.getUserInfo();
		if(info.getBackgroundSource() == 1)//from sd
		{
			loadBgFromSd(info);
		}
		else//from server
		{
			if(info.getBackgroundUrl() != null && !"".equals(info.getBackgroundUrl()))
			{
				ImageLoader2 imageLoader = new ImageLoader2(engine.getMainActivity());
				String headerUrl = info.getBackgroundUrl();
				imageLoader.loadImage(headerUrl, listView.getHeaderBackgroundView(),
						DrawableIds.forum_homepage_default_bg);
			}
			else
			{
				setDefaultHeaderBackground();
			}
		}

	}

	/**
	 * Offline path for the header; a contact found in ContactCache takes priority for the name and
	 * avatar, with the avatar URL built by NetworkUtil.buildAvatarUrl.
	 */
	private void loadLocalUserInfo()
	{
		// Loads the stored fields first because every read below takes its name and URLs from
		// them.
		topicManager.getUserInfo().load();

		Contact contact = ContactCache.getInstance().getContactById(topicManager.getUserInfo().getUserId());
		if (contact != null){
			topicManager.getUserInfo().setUserName(contact.getName());
			setPortraitName(topicManager.getUserInfo().getUserName());
			ImageLoader2 bgLoader = new ImageLoader2(engine.getMainActivity());
			String headerUrl = topicManager.getUserInfo().getBackgroundUrl();
			bgLoader.loadImage(headerUrl, listView.getHeaderBackgroundView(), DrawableIds.forum_homepage_default_bg);
			ImageLoader2 headLoader = new ImageLoader2(engine.getMainActivity());
			headLoader.loadImage(NetworkUtil.buildAvatarUrl(true, contact.getAvatar()),
					listView.getPortraitImageView(), DrawableIds.avatar_default_mid);
		} else {
			// No cached contact, so the stored name and avatar are used as they are.
			setPortraitName(topicManager.getUserInfo().getUserName());
			loadPortrait();
			//load backgroud
			if(topicManager.getUserInfo().getBackgroundUrl() != null || !"".equals(topicManager.getUserInfo().getBackgroundUrl()))
			{
				ImageLoader2 imageLoader = new ImageLoader2(engine.getMainActivity());
				String headUrl = topicManager.getUserInfo().getBackgroundUrl();
				imageLoader.loadImage(headUrl,
						listView.getHeaderBackgroundView(), DrawableIds.forum_homepage_default_bg);
			}
		}
	}

	/**
	 * The reply is handled by the ForumPublishCommentProtocol branch of initData, which reads
	 * pendingComment and topicIndex, so both must already have been set by selectReplyTarget or
	 * showReplyLayout.
	 */
	void publishComment2(long forumId, long topicId, long commentId, String comment)
	{
		LogUtil.logDebug("dcc", "publishComment()");
		ForumPublishCommentProtocol protocol = new ForumPublishCommentProtocol();
		protocol.command = 0x4107;
		protocol.forumId = forumId;
		protocol.topicId = topicId;
		protocol.commentId = commentId;
		protocol.text = comment;
		byte[] buffer = protocol.encode();
		if (buffer != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0L, buffer));
		}
	}

	/**
	 * Decodes the stored background path only while external storage is mounted; an unmounted card
	 * or a decode result of null both fall back to the default image.
	 */
	private void loadBgFromSd(HomepageUserInfo info)
	{
		LogUtil.logDebug("dcc", "loadBgFromSd path=" + info.getLocalBackgroundPath());
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			Bitmap bgBitmap = BitmapFactory.decodeFile(info.getLocalBackgroundPath());
			if (bgBitmap != null)
			{
				listView.getHeaderBackgroundView().setImageBitmap(bgBitmap);
			} else {
				setDefaultHeaderBackground();
			}
		}
		else
		{
			setDefaultHeaderBackground();
		}
	}

	/**
	 * When any topic was added or changed, the list is shown only after the detail reply.
	 * Otherwise deletions are applied to the stored topics and the screen is redrawn from them: a
	 * refresh reloads the first page, and a next-page request whose loadNextPage returns 0 ends
	 * with the no-more-data tip.
	 */
	private void refreshTopicList(List<ForumTopic> topicInfoList, boolean isRefreshRequest)
	{
		LogUtil.logDebug("dcc", "refreshTopicList");
		long[] topicIds = collectAddedTopicIds(topicInfoList);
		//update stored topic list
		if (topicIds != null && topicIds.length > 0)
		{
			requestTopicDetails(topicIds, isRefreshRequest);
		}
		else
		{
			topicManager.applyDeletions();
			if (isRefreshRequest) {
				topicManager.loadFirstPage();
				showPage2();
			} else {
				if (topicManager.loadNextPage() == 0)
				{
					showLoadEnd(false);
				}
				else
				{
					appendPage();
				}
			}
		}
	}

	/**
	 * The mode byte is 1 for refresh and 2 for next page; initData branches on the returned
	 * packet's mode to choose between showPage2 and appendPage.
	 */
	private void requestTopicDetails(long[] topicIds, boolean isRefreshRequest)
	{
		LogUtil.logDebug("dcc", "getPersonalTopicInfoList()");
		ForumGetTopicProtocol protocol = new ForumGetTopicProtocol();
		protocol.command = 0x4121;
		protocol.mode = (byte)(isRefreshRequest ? 1 : 2);
		protocol.topicIds = topicIds;
		byte[] buffer = protocol.encode();
		if (buffer != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0L, buffer));
		}
	}

	/**
	 * Removes every whitespace character before testing, so "  \n" becomes "" and returns true
	 * with a toast, while " a " becomes "a" and returns false.
	 */
	boolean isEmptyInput(String content) {
		boolean isEmpty = false;
		Pattern p = Pattern.compile("\\s");
		Matcher m = p.matcher(content);
		content = m.replaceAll("");
		if (content.equalsIgnoreCase("")) {
			Toast.makeText(engine.getMainActivity(), StringResources.empty_msg_alarm, Toast.LENGTH_SHORT).show();
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * The three lists in topicManager are cleared first, so each reply describes only its own
	 * changes. An entry with oper 2 is recorded as a deleted topic; any other oper counts as added
	 * or changed, and its comments with oper 2 are recorded as deleted. For example, topic 5 (oper
	 * 1, with comment 9 at oper 2) and topic 7 (oper 2) give deleted topics [7], deleted comments
	 * [9] and a returned array [5]. The array is never null but can be empty.
	 */
	private long[] collectAddedTopicIds(List<ForumTopic> topicUpdateList)
	{
		long[] topicIds = null;
		topicManager.getDeletedTopicIds().clear();
		topicManager.getAddTopicIds().clear();
		topicManager.getDeletedCommentIds().clear();
		LogUtil.logDebug("dcc", "list.size()=" + topicUpdateList.size());
		for (int i = 0; i < topicUpdateList.size(); i++)
		{
			if (topicUpdateList.get(i).oper == 2)
			{
				topicManager.getDeletedTopicIds().add(topicUpdateList.get(i).id);
			}
			else
			{
				//topic +
				topicManager.getAddTopicIds().add(topicUpdateList.get(i).id);
				//collect deleted commentids
				for (int j = 0; j < topicUpdateList.get(i).comments.size(); j++)
				{
					TopicReply comment = topicUpdateList.get(i).comments.get(j);
					//comment -
					if (comment.oper == 2)
					{
						topicManager.getDeletedCommentIds().add(comment.id);
					}
				}
			}
		}

		LogUtil.logDebug("dcc", "manager.getAddTopicIds().size()=" + topicManager.getAddTopicIds().size());
		topicIds = new long[topicManager.getAddTopicIds().size()];
		for (int i = 0; i < topicManager.getAddTopicIds().size(); i++)
		{
			topicIds[i] = topicManager.getAddTopicIds().get(i);
		}
		return topicIds;
	}

	/**
	 * A commentIndex of -1 means the topic itself was tapped and opens a topic reply. Tapping the
	 * current user's own comment offers deletion instead, and tapping anyone else's comment opens
	 * a reply that quotes it.
	 */
	void selectReplyTarget(int topicIndex, int commentIndex)
	{
		ForumTopic2 topic = topicManager.getTopicList().get(topicIndex);
		this.topicIndex = topicIndex;
		if (commentIndex == -1)//topic
		{
			showReplyLayout(topicIndex, -1);
		}
		else//comment
		{
			TopicComment comment = topic.getComments().get(commentIndex);
			this.commentIndex = commentIndex;
			if (comment.getUserId() == currentUser.getUserId())//current user's comment
			{
				showDeleteCommentPopup(comment.getCommentId());
			}
			else//other comment
			{
				showReplyLayout(topicIndex, commentIndex);
			}
		}
	}

	/**
	 * The DeleteCommentProtocol reply removes the comment using deleteCommentId, topicIndex and
	 * commentIndex, so those must describe this comment when the request is sent.
	 */
	void deleteComment2(long commentId) {
		LogUtil.logDebug("dcc", "deleteComment()");
		DeleteCommentProtocol protocol = new DeleteCommentProtocol();
		protocol.command = 0x4113;
		protocol.commentId = commentId;
		byte[] buffer = protocol.encode();
		if (buffer != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0L, buffer));
		}
	}

	/**
	 * On the current user's own page the portrait label is always "我", whatever text is passed in.
	 */
	private void setPortraitName(String text)
	{
		if (topicManager.getUserInfo().getUserId() == currentUser.getUserId())//current user personal page
		{
			listView.setPortraitText("我");
		}
		else
		{
			listView.setPortraitText(text);
		}
	}

	/**
	 * New topic briefs are saved before the deletions recorded by collectAddedTopicIds are
	 * applied, and only then is the first or next page reloaded from the store.
	 */
	private void applyTopicPage(List<TopicBrief> briefList, boolean isRefresh)
	{
		topicManager.saveTopics(briefList);
		topicManager.applyDeletions();
		if (isRefresh) {
			topicManager.loadFirstPage();
		} else {
			topicManager.loadNextPage();
		}
	}

	/**
	 * Sent after createDeleteTopicDialog has recorded deleteTopicId and topicIndex, which the
	 * DeletePublishProtocol reply uses.
	 */
	void requestDeleteTopic(long topicId)
	{
		LogUtil.logDebug("dcc", "deleteComment()");
		DeletePublishProtocol protocol = new DeletePublishProtocol();
		protocol.command = 0x4111;
		protocol.topicId = topicId;
		byte[] buffer = protocol.encode();
		if (buffer != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0L, buffer));
		}
	}

	/**
	 * Without a network the stored first page is shown for both refresh and next-page calls, after
	 * a disconnect tip.
	 */
	void loadPersonalTopics(boolean isRefreshRequest)
	{
		LogUtil.logDebug("dcc", "getPersonalTopicList()");
		if (!NetworkUtil.isNetworkAvailable(engine.getMainActivity()))
		{
			Toast.makeText(engine.getMainActivity(), getString(StringResources.forum_refresh_page_net_disconn_tip), Toast.LENGTH_SHORT).show();
			topicManager.loadFirstPage();
			showPage2();
		}
		else
		{
			requestTopicIds(isRefreshRequest);
		}
	}

	/**
	 * A refresh sends topic id 0; a next-page request sends the id of the last topic in the list
	 * as the point to continue from, so the list must be non-empty then. The forum id array is
	 * null when no forums are known.
	 */
	void requestTopicIds(boolean isRefreshRequest)
	{
		LogUtil.logDebug("dcc", "refreshPersonalTopicIds()");
		ForumGetTopicIdsProtocol protocol = new ForumGetTopicIdsProtocol();
		protocol.command =0x4115;
		protocol.userId = topicManager.getUserInfo().getUserId();
		protocol.forumIds = getForumIds();
		protocol.mode =(byte)(isRefreshRequest ? 1 : 2);
		protocol.topicId = isRefreshRequest ? 0 : topicManager.getTopicList().get(topicManager.getTopicList().size() - 1).getTopicId();
		byte[] buffer = protocol.encode();
		if (buffer != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0L, buffer));
		}
	}

	/**
	 * With isError true the network tip is shown, otherwise the no-more-data tip; in both cases
	 * the footer goes back to an idle "more" state with its spinner hidden.
	 */
	private void showLoadEnd(boolean isError) {
		if (isError)
		{
			Toast.makeText(engine.getMainActivity(), getString(StringResources.forum_get_next_page_net_disconn_tip), Toast.LENGTH_SHORT)
			.show();
		}
		else
		{
			Toast.makeText(engine.getMainActivity(), getString(StringResources.tip_no_more_data), Toast.LENGTH_SHORT)
			.show();
		}
		footerView.setMoreTextContent(getString(StringResources.more));
		footerView.setProgressBarVisible(View.GONE);
		footerView.setSelfVisible(View.VISIBLE);
		listView.setFooterDividersEnabled(true);
	}

	/**
	 * The adapter is created once around the manager's list and then reused, while its callbacks
	 * are set again on each call. The footer is also inflated once and added only if the list has
	 * none. The empty view appears when the list is empty.
	 */
	private void showPage2()
	{
		LogUtil.logDebug("dcc", "showPage() TopicListManager.getInstance().getTopicList()="
				+ topicManager.getTopicList().size());
		dismissProgress();

		if (listView != null)
		{
			//set topic list
			if (topicAdapter == null)
			{
				topicAdapter = new TopicListAdapter(engine.getMainActivity(), topicManager.getTopicList());
			}
			listView.setAdapter(topicAdapter);
			topicAdapter.notifyDataSetChanged();
			topicAdapter.setTopicCallback(new ForumPageChangeListener(this));
			topicAdapter.setDeleteCallback(new ForumSizeListener(this));
			topicAdapter.setCommentClickCallback(new ForumPostActionListener(this));
			topicAdapter.setReplyCallback(new PersonalPageListener(this));
			topicAdapter.setCommentLongPressCallback(new ItemClickListener2(this));
			topicAdapter.setTopicClickCallback(new ForumSubmitCallback(this));
			listView.setOnRefreshListener(this);
			if (footerView == null)
			{
				footerView = (TopicListFooterView) engine.getMainActivity().getLayoutInflater().inflate(
						LayoutIds.forum_pull_listview_footer, null);
			}
			// addFooterView would add a second copy, so the footer is attached only when none is
			// present.
			if (listView.getFooterViewsCount() <= 0)
			{
				listView.addFooterView(footerView);
			}
			footerView.setOnClickListener(new LoadMoreClickListener2(this));
			updateFooter();
			//set none
			if (topicManager.getTopicList().size() <= 0)
			{
				emptyLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				emptyLayout.setVisibility(View.GONE);
			}
			TopicUnreadManager.getInstance().refresh();
		}
	}

	/**
	 * Re-enables scroll loading, redraws the grown list and restores the footer if it was removed.
	 */
	final void appendPage()
	{
		canLoadMore = true;
		//set topic list
		topicAdapter.notifyDataSetChanged();
		if (listView.getFooterViewsCount() <= 0)
		{
			listView.addFooterView(footerView);
		}
		updateFooter();
	}

	/**
	 * The footer shows only when the count is a non-zero multiple of the page size 10, because a
	 * full last page suggests more may follow: 20 topics shows it, while 23 or 0 hides it.
	 * onScroll uses the same rule.
	 */
	private void updateFooter()
	{
		int size = topicManager.getTopicList().size();
		LogUtil.logDebug("dcc", "formatFooter size = "+ size + "size % FORUM_DEF.TOPIC_PAGE_SIZE="
				+ (size % 10));
		if(size>0&&size % 10 == 0) {
			footerView.setMoreTextContent(getString(StringResources.more));
			footerView.setProgressBarVisible(View.GONE);
			footerView.setSelfVisible(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
		}
		else {
			footerView.setSelfVisible(View.GONE);
			listView.setFooterDividersEnabled(false);
		}
	}

	/**
	 * Returns the ids in repository order, or null when the repository holds no forums.
	 */
	private long[] getForumIds()
	{
		List<ForumInfo> forumInfos = ForumRepository.getInstance().getForums();
		long[] forumIds = null;
		if (forumInfos.size() > 0)
		{
			forumIds = new long[forumInfos.size()];
			for (int i = 0; i < forumInfos.size(); i++)
			{
				forumIds[i] = forumInfos.get(i).getForumId();
			}
			return forumIds;
		}
		return forumIds;
	}

	/**
	 * Records the file path before returning its URI so onActivityResult can hand the captured
	 * file on; returns null when the directory cannot be created.
	 */
	final Uri getCameraPhotoUri()
	{
		Uri imageUri;
		File file = createPhotoFile();
		if (file == null)
		{
			return null;
		}
		photoPath = file.getAbsolutePath();
		imageUri = Uri.fromFile(file);
		return imageUri;
	}

	/**
	 * Files go into a "MyCameraApp" folder under the public pictures directory, named from a
	 * timestamp to the second, so names are distinct only per second.
	 */
	private File createPhotoFile()
	{
		File path = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
		if (!path.exists())
		{
			if (!path.mkdirs())
			{
				LogUtil.logInfo("MyCameraApp", "failed to create directory");
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(path.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	}

	/**
	 * Records the topic's position and id before the dialog is shown, because the confirm listener
	 * and the later reply read them. The message is the stronger warning when the topic has
	 * comments, and the dialog is returned already showing.
	 */
	public Dialog createDeleteTopicDialog(int index)
	{
		this.topicIndex = index;
		deleteTopicId = topicManager.getTopicList().get(index).getTopicId();
		String message = topicManager.getTopicList().get(index).getComments().size() > 0  ?
				getString(StringResources.confirm_delete_topic_comment)
				: getString(StringResources.confirm_delete_topic) ;
		return new AlertDialog.Builder(engine.getMainActivity())
		.setTitle(getString(StringResources.tip))
		.setMessage(message)
		.setPositiveButton(getString(StringResources.confirm), new DeleteDialogClickListener(this))
		.setNegativeButton(getString(StringResources.cancel), new DismissDialogClickListener(this))
		.show();
	}

	/**
	 * For a topic reply the draft has comment id 0 and a reply-to user of 0 with an empty name;
	 * for a comment reply it carries the quoted comment's id, author id and name. The topic id is
	 * set afterwards in both cases. The input listener and send button are bound again on every
	 * call, so they always refer to the topic chosen most recently.
	 */
	public void showReplyLayout(int topicIndex, int commentIndex)
	{
		LogUtil.logDebug("dcc", "showReplyCommentLayout");
		ForumTopic2 topic = topicManager.getTopicList().get(topicIndex);
		if (commentIndex == -1)
		{
			pendingComment = new TopicComment(0, currentUser.getUserId(), currentUser.getUserName(),
					0, "", "", new Date());
		}
		else
		{
			TopicComment quoteInfo = topic.getComments().get(commentIndex);
			pendingComment = new TopicComment(quoteInfo.getCommentId(), currentUser.getUserId(),
					currentUser.getUserName(), quoteInfo.getUserId(),
					quoteInfo.getUserName(), "", new Date());
		}
		pendingComment.setTopicId(topic.getTopicId());

		replyInput = (MSEditText) replyLayout.findViewById(ViewIds.input_ed);
		InputInsertListener inputInsertListener = new InputInsertListener(this);
		replyInput.setListener(inputInsertListener);
		Button sendBtn = (Button) replyLayout.findViewById(ViewIds.send_btn);
		sendBtn.setOnClickListener(new SendClickListener(this, topic));
		replyInput.requestFocus();
		if (replyLayout.getVisibility() != View.VISIBLE)
		{
			replyLayout.setVisibility(View.VISIBLE);
		}
		toggleKeyboard();
	}

	/**
	 * Resolves the string resource and forwards to showProgress.
	 */
	@Override
	public void showProgressById(int resId, boolean cancelable, boolean predetermined)
	{
		showProgress(getString(resId), cancelable, predetermined);
	}

	/**
	 * deleteCommentId is updated on every call, even when the existing popup is already showing.
	 * The popup is built only the first time and reused after that.
	 */
	public void showDeleteCommentPopup(long commentId)
	{
		this.deleteCommentId = commentId;
		if (deleteCommentPopup != null)
		{
			if (!deleteCommentPopup.isShowing())
			{
				deleteCommentPopup.showAtLocation(engine.getMainActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		}
		else
		{
			deleteCommentView = LayoutInflater.from(engine.getMainActivity()).inflate(LayoutIds.delete_comment_pop_window,
					null);
			Button deleteBtn = (Button) deleteCommentView.findViewById(ViewIds.delete_btn);
			deleteBtn.setOnClickListener(new DeleteConfirmClickListener2(this));
			Button cancelBtn = (Button) deleteCommentView.findViewById(ViewIds.cancel_btn);
			cancelBtn.setOnClickListener(new DismissClickListener(this));
			//popwindow
			deleteCommentPopup = new PopupWindow(engine.getMainActivity());
			deleteCommentPopup.setFocusable(true);
			deleteCommentPopup.setBackgroundDrawable(new BitmapDrawable());
			deleteCommentPopup.setContentView(deleteCommentView);
			deleteCommentPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			deleteCommentPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			deleteCommentPopup.showAtLocation(engine.getMainActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * onCreateView sends it message 2, and the refresh replies in initData send message 0 after
	 * 500 ms.
	 */
	private Handler messageHandler = new ForumMessageHandler2(this);

	/**
	 * Single entry point for server replies; the packet under key "pack" decides the branch, and
	 * an errorCode of 0 means success.
	 */
	@Override
	public void initData(Bundle bundle) {
		LogUtil.logDebug("dcc", "ForumPersonalPageScreen handleMessage");
		Packet packet = (Packet) bundle.get("pack");
		if (packet instanceof ForumGetTopicIdsProtocol) {
			ForumGetTopicIdsProtocol protocol = (ForumGetTopicIdsProtocol)packet;
			LogUtil.logDebug("dcc", "pro.errorCode=" + protocol.errorCode
					+ ", pro.errorInfo=" + protocol.errorInfo);
			// In mode 1 an empty id list shows the stored first page, and a non-empty one goes
			// through refreshTopicList as a refresh.
			if (protocol.errorCode == 0) {
				if (protocol.mode == 1 ) {
					LogUtil.logDebug("dcc", "protocol.mode=" + protocol.mode
							+ "protocol.topics.=" + protocol.topics.size());
					if(protocol.topics == null || protocol.topics.size() <= 0) {
						topicManager.loadFirstPage();
						showPage2();
					} else {
						refreshTopicList(protocol.topics, true);
					}
					messageHandler.sendEmptyMessageDelayed(0, 500);
				} else if (protocol.mode == 2) {
					LogUtil.logDebug("dcc", "Browse FORUM_BROWSE_NEXTPAGE protocol.topics.=" + protocol.topics.size());
					if(protocol.topics == null || protocol.topics.size() <= 0) {
						showLoadEnd(false);
					} else {
						refreshTopicList(protocol.topics, false);
					}
				}
			} else {
				dismissProgress();
				if (protocol.mode == 2) {
					canLoadMore = true;
					updateFooter();
				}
				Toast.makeText(engine.getMainActivity(), protocol.errorInfo, Toast.LENGTH_SHORT).show();
			}
		} else if (packet instanceof ForumGetTopicProtocol) {
			ForumGetTopicProtocol topicProtocol = (ForumGetTopicProtocol)packet;
			LogUtil.logDebug("dcc", "ForumGetTopicProtocol pro.errorCode=" + topicProtocol.errorCode
					+ ", pro.errorInfo=" + topicProtocol.errorInfo);
			// A detail reply always re-enables loading, even when it carries no topics.
			if (topicProtocol.errorCode == 0) {
				canLoadMore = true;
				if (topicProtocol.mode == 1 ) {
					LogUtil.logDebug("dcc", "protocol.mode=" + topicProtocol.mode
							+ "protocol.topics.=" + topicProtocol.topics.size());
					if(topicProtocol.topics == null || topicProtocol.topics.size() <= 0) {
						topicManager.loadFirstPage();
						showPage2();
					} else {
						applyTopicPage(topicProtocol.topics, true);
						showPage2();
					}
					messageHandler.sendEmptyMessageDelayed(0, 500);
				} else if (topicProtocol.mode == 2) {
					LogUtil.logDebug("dcc", "GetTopic FORUM_BROWSE_NEXTPAGE protocol.mode=" + topicProtocol.mode
							+ "protocol.topics.=" + topicProtocol.topics.size());
					// A next-page detail reply with no topics leaves the screen unchanged.
					if(topicProtocol.topics != null && topicProtocol.topics.size() > 0) {
						applyTopicPage(topicProtocol.topics, false);
						appendPage();
					}
				}
			} else {
				dismissProgress();
				canLoadMore = true;
				if (topicProtocol.mode == 2) {
					updateFooter();
				}
				Toast.makeText(engine.getMainActivity(), topicProtocol.errorInfo, Toast.LENGTH_SHORT).show();
			}
		} else if(packet instanceof ForumPublishCommentProtocol) {
			ForumPublishCommentProtocol publishCommentProtocol = (ForumPublishCommentProtocol)packet;
			LogUtil.logDebug("dcc", "ForumPublishCommentProtocol pro.errorCode=" + publishCommentProtocol.errorCode
					+ ", pro.errorInfo=" + publishCommentProtocol.errorInfo);
			// The server's comment id is copied into the draft before it is stored and attached to
			// the topic at topicIndex.
			if (publishCommentProtocol.errorCode == 0) {
				Toast.makeText(engine.getMainActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				LogUtil.logDebug("dcc", "protocal.commentId" + publishCommentProtocol.commentId);
				pendingComment.setCommentId(publishCommentProtocol.commentId);
				topicManager.addComment(pendingComment);
				ForumTopic2 topic = topicManager.getTopicList().get(topicIndex);
				topic.setDataType(2);
				topicManager.addCommentToTopic(topic, publishCommentProtocol.commentId);
				topicAdapter.notifyDataSetChanged();
			} else {
				pendingComment = null;
				topicIndex = -1;
				Toast.makeText(engine.getMainActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			}
		} else if (packet instanceof DeleteCommentProtocol) {
			DeleteCommentProtocol commentProtocol = (DeleteCommentProtocol)packet;
			LogUtil.logDebug("dcc", "ForumDeleteCommentProtocol pro.errorCode=" + (int)commentProtocol.errorCode
					+ ", pro.errorInfo=" + commentProtocol.errorInfo);
			// The comment is removed both from the store by id and from the in-memory topic at the
			// recorded positions.
			if (commentProtocol.errorCode == 0) {
				Toast.makeText(engine.getMainActivity(), "删除评论成功", Toast.LENGTH_SHORT).show();
				topicManager.removeComment(deleteCommentId);
				topicManager.getTopicList().get(topicIndex).getComments().remove(commentIndex);
				topicAdapter.notifyDataSetChanged();
			} else {
				deleteCommentId = -1;
				commentIndex = -1;
			}
		} else if (packet instanceof DeletePublishProtocol) {
			DeletePublishProtocol deleteTopicProtocol = (DeletePublishProtocol)packet;
			LogUtil.logDebug("dcc", "ForumDeletePublishProtocol pro.errorCode=" + deleteTopicProtocol.errorCode
					+ ", pro.errorInfo=" + deleteTopicProtocol.errorInfo);
			// The topic is removed from the store by id and from the displayed list at topicIndex.
			if (deleteTopicProtocol.errorCode == 0) {
				topicManager.removeTopic(deleteTopicId);
				topicManager.getTopicList().remove(topicIndex);
				topicAdapter.notifyDataSetChanged();
			} else {
				topicIndex = -1;
				deleteTopicId = -1;
				Toast.makeText(engine.getMainActivity(), "删除话题失败", Toast.LENGTH_SHORT).show();
			}
		} else if (packet instanceof GetUserInfoProtocol) {
			GetUserInfoProtocol userInfoProtocol = (GetUserInfoProtocol)packet;
			LogUtil.logDebug("dcc", "UserInfoGetProtocol pro.errorCode=" + userInfoProtocol.errorCode
					+ ", pro.errorInfo=" + userInfoProtocol.errorInfo);
			// A name from ContactCache takes priority over the server's name, while avatar and
			// background URLs always come from the server. All are saved before the images reload.
			if (userInfoProtocol.errorCode == 0) {
				Contact contact = ContactCache.getInstance().getContactById(topicManager.getUserInfo().getUserId());
				if (contact != null){
					topicManager.getUserInfo().setUserName(contact.getName());
				} else{
					topicManager.getUserInfo().setUserName(userInfoProtocol.userName);
				}
				setPortraitName(topicManager.getUserInfo().getUserName());
				topicManager.getUserInfo().setAvatarUrl(userInfoProtocol.avatarURL);
				topicManager.getUserInfo().setBackgroundUrl(userInfoProtocol.homepageBackgroundURL);
				topicManager.getUserInfo().save();
				//load head portrait
				loadHeaderBackground();
				loadPortrait();
			}
		}
	}

	/**
	 * Only records the state; onScroll reads it to tell a user scroll from layout.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState  = scrollState;
	}

	/**
	 * Loads more only when all of these hold: the last row is visible (for example 8 + 4 == 12),
	 * the list is being scrolled, the topic count is a non-zero multiple of 10 and no load is
	 * running. canLoadMore is cleared first so later scroll events do nothing until the load ends.
	 * Offline it pages from the store; online it shows a spinner in the footer and asks for the
	 * next ids.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int size = topicManager.getTopicList().size();
		if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
				size > 0 && size % 10 == 0 && canLoadMore)
		{
			LogUtil.logDebug("dcc", "******************loading more. time=" + new Date());
			canLoadMore = false;
			if (!checkNetwork(false)) {
				if(topicManager.loadNextPage() == 0) {
					showLoadEnd(true);
				}
				else {
					appendPage();
				}
			}
			else {
				if(topicManager.getTopicList().size() <= 0) {
					Toast.makeText(engine.getMainActivity(), getString(StringResources.forum_get_next_page_data_empty_tip), Toast.LENGTH_SHORT)
					.show();
					footerView.setMoreTextContent(getString(StringResources.more));
					footerView.setProgressBarVisible(View.GONE);
					footerView.setSelfVisible(View.VISIBLE);
					listView.setFooterDividersEnabled(true);
				} else {
					footerView.setMoreTextContent(getString(StringResources.text_loading));
					footerView.setProgressBarVisible(View.VISIBLE);
					requestTopicIds(false);
				}
			}
		}
	}

	/**
	 * Reloads stored info and redraws the header only when the background comes from a local file.
	 */
	@Override
	public void onConnectionChanged(boolean isConnected) {
		topicManager.getUserInfo().load();
		if(topicManager.getUserInfo().getBackgroundSource() == 1) {
			loadHeaderBackground();
		}
	}

	/**
	 * A dropped connection is handled the same way as the back key.
	 */
	@Override
	public void disconnect() {
		onBackPressed();
	}

	/**
	 * Built once and reused like the delete popup; the camera, gallery and cancel buttons each get
	 * their own listener.
	 */
	public void showUploadPopup()
	{
		if (uploadPopup != null)
		{
			if (!uploadPopup.isShowing())
			{
				uploadPopup.showAtLocation(engine.getMainActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		}
		else
		{
			uploadPopupView = LayoutInflater.from(engine.getMainActivity()).inflate(LayoutIds.upload_pop_window, null);
			TextView uploadTitleTv = (TextView) uploadPopupView.findViewById(ViewIds.title_tv);
			uploadTitleTv.setVisibility(View.VISIBLE);
			uploadTitleTv.setText(StringResources.popwindow_get_photo_personal_title_txt);
			Button cameraBtn = (Button) uploadPopupView.findViewById(ViewIds.camera_btn);
			cameraBtn.setOnClickListener(new CameraClickListener(this));
			Button galleryBtn = (Button) uploadPopupView.findViewById(ViewIds.photos_btn);
			galleryBtn.setOnClickListener(new GalleryClickListener(this));
			Button cancelBtn = (Button) uploadPopupView.findViewById(ViewIds.cancel_btn);
			cancelBtn.setOnClickListener(new DismissPopupClickListener(this));
			//popwindow
			uploadPopup = new PopupWindow(engine.getMainActivity());
			uploadPopup.setFocusable(true);
			uploadPopup.setBackgroundDrawable(new BitmapDrawable());
			uploadPopup.setContentView(uploadPopupView);
			uploadPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			uploadPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			uploadPopup.showAtLocation(engine.getMainActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Pull-to-refresh always reloads from the first page.
	 */
	@Override
	public void onRefresh2() {
		loadPersonalTopics(true);
	}

	/**
	 * An open reply box is closed first and nothing else happens. Otherwise entryPoint 1 and 2
	 * lead to fixed screens, and any other value pops the latest ParamEntry from the history so
	 * the previous page owner's id, name, avatar and entry point are restored before returning.
	 */
	public void onBackPressed() {
		if (replyLayout.getVisibility() == View.VISIBLE)
		{
			replyLayout.setVisibility(View.GONE);
		}
		else if(entryPoint == 1)
		{
			engine.switchScreen(11);
		}
		else if (entryPoint == 2)
		{
			engine.returnToScreen(6);
		}
		else
		{
			int size = paramManager.getHistory().size();
			if(size > 0) {
				ParamEntry entry = paramManager.getHistory().get(size-1);
				ParamManager paramManager = ParamManager.getInstance();
				paramManager.setUserId(entry.getUserId());
				paramManager.setUserName(entry.getUserName());
				paramManager.setAvatarUrl(entry.getAvatarUrl());
				paramManager.setEntryPoint(entry.getEntryPoint());
				paramManager.getHistory().remove(entry);
			}
			engine.returnToScreen(67);
		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Lets onCreateContextMenu skip the copy item for the menu that follows a dismissal.
	 */
	@Override
	public void onContextMenuDismissed() {
		contextMenuDismissed = true;
	}

	public boolean hasClipboardText()
	{
		return ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).hasText();
	}

	public String getClipboardText()
	{
		return ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/**
	 * Copies copyText to the clipboard whichever item was chosen.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(copyText);
		return super.onContextItemSelected(item);
	}

	/**
	 * When the copy item is not added, the dismissed flag is cleared so a later menu can offer it
	 * again.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (copyMenuPending && !contextMenuDismissed)
		{
			menu.setHeaderTitle(getString(StringResources.copy_text));
			menu.add(0, 0x01, 0, getString(StringResources.copy));
			copyMenuPending = false;
		} else {
			contextMenuDismissed = false;
		}
	}

	/**
	 * A new dialog is built only when none exists or the previous one has closed. The back key
	 * cannot cancel it, but a touch outside can.
	 */
	public void showCopyDialog()
	{
		if(copyDialog == null || (copyDialog != null && !copyDialog.isShowing())) {
			copyDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(StringResources.copy_text))
					.setItems(new String[] { getString(StringResources.copy)}, new CopyTextClickListener(this))
					.setCancelable(false)
					.show();
			copyDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * Request 100 uses the camera file saved in photoPath, and request 200 resolves the gallery
	 * URI to a path; both open the same image screen, and an unresolved gallery path shows an
	 * error dialog instead. The upload popup is dismissed for every result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logDebug("dcc", "personal onActivityResult requestCode=" + requestCode);
		dismissUploadPopup();
		if(requestCode == 100 && resultCode == Activity.RESULT_OK){
			engine.imagePath = photoPath;
			engine.openScreen(76, false);
		} else if(requestCode == 200 && resultCode == Activity.RESULT_OK){
			Uri imageUri = data.getData();
			engine.imagePath = engine.getPathFromUri(imageUri);
			if(engine.imagePath == null) {
				new AlertDialog.Builder(context)
				.setTitle(StringResources.tip)
				.setMessage(StringResources.pic_error)
				.setPositiveButton(StringResources.confirm, null)
				.show();
			}else {
				engine.openScreen(76, false);
			}
		}
	}

	/**
	 * Sets up the header and list with the keyboard hidden and the window resizing for it. On the
	 * owner's own page the title becomes "my page", the right button is shown and the header
	 * background becomes clickable. The screen starts with a progress dialog and message 2 to
	 * messageHandler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logDebug("dcc", "ForumPersonalPageScreen onCreateView");
		if (engine.getMainActivity() != null)
		{
			engine.getMainActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		View contentView = inflater.inflate(LayoutIds.forum_personal_topic_list, container, false);
		context = contentView.getContext();
		//init
		TopBar topBar =  (TopBar) contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(topicManager.getUserInfo().getUserName());
		if (topicManager.getUserInfo().getUserId() == currentUser.getUserId())//current user personal page
		{
			topBar.getTilte().setText(StringResources.my_page);
			topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_contact_detail);
			topBar.getRightBtn().setVisibility(View.VISIBLE);
			topBar.getRightBtn().setOnClickListener(new SelectCategoryClickListener(this));
		}
		else
		{
			topBar.getRightBtn().setVisibility(View.GONE);
		}
		topBar.getLeftBtn().setOnClickListener(new RefreshClickListener(this));
		emptyLayout = (LinearLayout) contentView.findViewById(ViewIds.empty_ll);
		emptyDescriptionView = (TextView) emptyLayout.findViewById(ViewIds.empty_description_tv);
		listView = (PullToRefreshListView)contentView.findViewById(ViewIds.pull_listview);
		listView.setPortraitLayoutVisible(View.VISIBLE);
		setPortraitName(topicManager.getOwnerName());
		if (currentUser.getUserId() == topicManager.getUserInfo().getUserId())//current user personal page
		{
			emptyDescriptionView.setText(StringResources.my_home_not_topic_tip);
			listView.getHeaderBackgroundView().setOnClickListener(new ClipSaveClickListener(this));
		}
		else
		{
			emptyDescriptionView.setText(StringResources.friend_home_not_topic_tip);
		}
		listView.setMovedListener(this);
		setDefaultHeaderBackground();
		listView.setAdapter(null);
		listView.setForumOnScrollListener(this);
		this.showProgressById(StringResources.data_loading, true, true);
		messageHandler.sendEmptyMessage(2);
		replyLayout = contentView.findViewById(ViewIds.reply_comment_pop_window_layout);
		// Private "data" preferences file, where onPause stores the camera path.
		prefs = contentView.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		return contentView;
	}

	@Override
	public void onPause() {
		// Saves the path of the last camera file under "path" whenever one has been created.
		if(photoPath != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("path", photoPath);
			editor.commit();
		}
		super.onPause();
	}
}
