/*
 * Shows one class forum as a pull-to-refresh topic list, loads it from the server page by page,
 * and handles replies, deletions, copying, photo picking and unread badges. Loading takes two
 * round trips: refreshTopicIds2 asks for a page of topic ids; initData gets that reply, and
 * collectTopicIds with getTopicInfoList2 then ask for the full topics using the same mode (1 for
 * the first page, 2 for the next). The ForumGetTopicProtocol reply is stored in the
 * ContactRemarkService singleton, whose topic list the adapter reads. Comment and delete actions
 * store their target in fields before sending, and initData reads those fields when the reply
 * arrives, so only one such action should be in flight at a time.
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
import android.os.Message;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.data.ForumTopic;
import com.obnolio.microschool.data.ForumTopic2;
import com.obnolio.microschool.data.ForumUnreadManager;
import com.obnolio.microschool.data.TopicComment;
import com.obnolio.microschool.data.TopicUnreadManager;
import com.obnolio.microschool.forum.adapter.ForumTopicAdapter;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.DeleteCommentProtocol;
import com.obnolio.microschool.protocol.DeletePublishProtocol;
import com.obnolio.microschool.protocol.ForumGetTopicProtocol;
import com.obnolio.microschool.protocol.ForumPublishCommentProtocol;
import com.obnolio.microschool.protocol.ForumTopicsPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.TopicBrief;
import com.obnolio.microschool.protocol.TopicReply;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.ListLoadListener;
import com.obnolio.microschool.widget.ListRefreshListener;
import com.obnolio.microschool.widget.ListScrollListener;
import com.obnolio.microschool.widget.MSEditText;
import com.obnolio.microschool.widget.PullToRefreshListView;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.TopicListFooterView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumTopicListScreen extends BaseFragment implements View.OnClickListener, 
ListScrollListener, ListRefreshListener, ListLoadListener{
	/**
	 * Created in onCreateView; the header, notice bar, adapter and footer are all attached to this
	 * view.
	 */
	PullToRefreshListView listView = null;
	/**
	 * Created on the first showPage3 call and then reused. It stays null until the first page has
	 * been shown, so callers before that point must check for null.
	 */
	private ForumTopicAdapter adapter = null;
	/**
	 * Inflated once by showPage3. onListScroll and showLoadFailed use it without a null check, so
	 * they depend on showPage3 having run first.
	 */
	TopicListFooterView footerView = null;
	/**
	 * Singleton that holds the forum id, title and topic list. It is reassigned in onCreateView
	 * and showNoticeComment.
	 */
	ContactRemarkService manager = null;
	

	/**
	 * Created lazily by showDeleteCommentWindow and reused for every later comment.
	 */
	PopupWindow deleteCommentWindow = null;
	private View deleteCommentView = null;
	private PopupWindow photoWindowUnused = null;
	private View photoViewUnused = null;
	/**
	 * Created lazily by showUploadWindow. dismissUploadWindow closes it on every activity result.
	 */
	PopupWindow uploadWindow = null;
	private View uploadView = null;
	/**
	 * Set by createPhotoUri before a capture. onActivityResult reads it for request code 100, and
	 * onPause saves it to preferences.
	 */
	private String photoPath=null;
	private SharedPreferences prefs;
	Uri photoUri;
	
	private UserInfo currentUser = null;
	MSEditText replyInput = null;
	private Button deleteButton = null;
	
	/**
	 * The reply being composed. showReplyLayout builds it, and initData gives it the server's
	 * comment id when the publish reply arrives.
	 */
	TopicComment replyComment = null;
	/**
	 * Position of the topic the pending action targets, or -1. Failure replies reset it to -1.
	 */
	private int topicIndex = -1;
	/**
	 * Position of the tapped comment inside its topic. initData uses it to remove the comment
	 * after a successful delete.
	 */
	private int commentIndex = -1;
	/**
	 * Id sent in the delete request. showReplyLayout also sets it when replying to a comment.
	 */
	long deleteCommentId = -1L;
	long deleteTopicId = -1L;
	/**
	 * Only reset in onCreateContextMenu, which adds the copy item only when this flag is true.
	 */
	private boolean copyMenuPending = false;
	
	private LinearLayout emptyLayout;
	private TextView emptyText;
	
	private TextView noticeCountText;
	private ImageView unreadTopicIcon;
	
	/**
	 * Text that onContextItemSelected puts on the clipboard.
	 */
	String copiedText;
	
	/**
	 * Context of the inflated root view. Kept for the gallery error dialog in onActivityResult.
	 */
	private Context context;
	
	/**
	 * Shows the bundled class-forum image in the list header. Used whenever no custom background
	 * can be shown.
	 */
	private void setDefaultHeaderBackground(){
		listView.getHeaderBackgroundView().setImageDrawable(
				getResources().getDrawable(DrawableIds.class_forum_bg));
	}
	
	/**
	 * Picks the header image in this order: a local file when the forum is flagged, then the
	 * remote background URL (ImageLoader2 falls back to the default image), then the default
	 * drawable when the URL is null or empty.
	 */
	final void refreshHeaderBackground(){
		ForumInfo forum = ForumRepository.getInstance().findById(manager.getForumId());
		if(forum.isFlagged()){
			showHeaderBitmap(forum);
		}else if(forum.getBackground()!=null && !"".equals(forum.getBackground())){
			ImageLoader2 bmpDownLoader = new ImageLoader2(engine.getActivity());
			bmpDownLoader.display(forum.getBackground(), listView.getHeaderBackgroundView(), DrawableIds.class_forum_bg);
		}else{
			setDefaultHeaderBackground();
		}
	}
	/**
	 * Reply bar at the bottom of the screen. showReplyLayout makes it visible and
	 * toggleReplyLayout hides it.
	 */
	View replyLayout;
	
	/**
	 * If the reply bar is open, it is hidden along with the keyboard. Otherwise the keyboard is
	 * hidden and the engine is asked to navigate to screen 66.
	 */
	final void toggleReplyLayout(){
		if(replyLayout.getVisibility() == View.VISIBLE){
			replyLayout.setVisibility(View.GONE);
			hideKeyboard();
		}else{
			hideKeyboard();
			engine.navigate(66);
		}
	}
	
	/**
	 * Shows the unread-notice bar above the list when the current forum has unread notices. It
	 * shows the count and passes the first notice's content to the image loader as the avatar
	 * source. The null check covers calls made before onCreateView has created the list.
	 */
	private void showNoticeComment() {
		manager = ContactRemarkService.getInstance();
		List<ForumTopic> topicNoticeList = ForumUnreadManager.getInstance().getUnreadNotices(manager.getForumId());
		if(listView != null){
			if (topicNoticeList.size() > 0) {
				listView.setNoticeCommentLayoutVisible(View.VISIBLE);
				listView.setNoticeCommentText(topicNoticeList.size());
				ImageLoader2 imageLoader=new ImageLoader2(engine.getActivity());
				imageLoader.display(topicNoticeList.get(0).getContent(), 
						listView.getNoticeAvatarImageView(), DrawableIds.avatar_default_mid);
				listView.getNoticeCommentLayout().setOnClickListener(new ShareClickListener(this));
				
			}else{
				listView.setNoticeCommentLayoutVisible(View.GONE);
			}
		}
	}
	
	/**
	 * Copies each unread notice not yet marked selected into a TopicComment. It adds that comment
	 * to the service and to every loaded topic whose id matches, skipping topics that already hold
	 * a comment with that id. Marking the notice selected afterwards makes a repeat call skip it,
	 * so connection changes do not add duplicates.
	 */
	private void syncNoticeComments(){
		List<ForumTopic> topicNoticeList = ForumUnreadManager.getInstance().getUnreadNotices(manager.getForumId());
		if(topicNoticeList.size()>0){
			for(int i = 0; i < topicNoticeList.size(); i++){
				// The id matched against loaded topics is read from getAuthorId and is also stored
				// as the comment's topic id.
				long topicId = topicNoticeList.get(i).getAuthorId();
				ForumTopic topic = topicNoticeList.get(i);
				if(!topic.isSelected()){
					TopicComment topicComnent = new TopicComment(topic.getImageCount(), topic.getId(),
							topic.getTitle(), topic.getForumId(), topic.getThumbnailPath(), 
							topic.getAuthorName(), topic.getTime());
					topicComnent.setTopicId(topicId);
					manager.addComment(topicComnent);
					int topicSize = manager.getTopics().size();
					for(int j = 0; j < topicSize; j++){
						ForumTopic2 watchedTopic = manager.getTopics().get(j);
						if((topicId == watchedTopic.getId())&&(!hasCommentId(topicComnent.getId(),
										watchedTopic.getComments()))){
							watchedTopic.getComments().add(topicComnent);
						}
					}
					topic.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Updates the title-bar badges only when more than one forum exists. A notice count takes
	 * precedence over the unread-topic dot. For example, 3 notices show "3" and hide the dot. With
	 * 0 notices and 2 unread topics, the count is hidden and the dot is shown.
	 */
	private void showUnreadNotice(){
		LogUtil.logDebug("dev", "showUnReadNotice");
		if(ForumRepository.getInstance().getForums().size()>1){
			long forumId = manager.getForumId();
			if((noticeCountText != null)&&
					(unreadTopicIcon != null)){
				
				int unReadNoticeCount = ForumUnreadManager.getInstance().getUnreadNoticeCount(forumId);
				LogUtil.logDebug("dev", "showUnReadNotice unReadNoticeCount=" + unReadNoticeCount);
				if(unReadNoticeCount > 0){
					noticeCountText.setText(unReadNoticeCount+"");
					noticeCountText.setVisibility(View.VISIBLE);
					unreadTopicIcon.setVisibility(View.GONE);
				}else{
					noticeCountText.setVisibility(View.GONE);
					int unReadTopicCount = TopicUnreadManager.getInstance().getUnreadTopicCount(forumId);
					LogUtil.logDebug("dev", "showUnReadNotice unReadTopicCount=" + unReadTopicCount);
					if( unReadTopicCount > 0){
						unreadTopicIcon.setVisibility(View.VISIBLE);
					}else{
						unreadTopicIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * Kept so showCopyDialog does not open a second dialog while one is showing.
	 */
	private Dialog copyDialog;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The suppression set by onNoticeRead is consumed by the next context menu request and
		// then cleared, so it blocks only one menu.
		if(copyMenuPending && !contextMenuSuppressed){
			menu.setHeaderTitle(getString(StringResources.copy_text));
			menu.add(0, 1, 0, getString(StringResources.copy));
			copyMenuPending = false;
		}else{
			contextMenuSuppressed = false;
		}
	}
	
	/**
	 * Set by onNoticeRead and cleared by the next onCreateContextMenu call.
	 */
	boolean contextMenuSuppressed = false;
	
	@Override
	public void onNoticeRead(){
		contextMenuSuppressed = true;
	}
	
	/**
	 * Copies copiedText whichever menu item was chosen, because this menu only offers the copy
	 * item.
	 */
	@Override 
	public boolean onContextItemSelected(MenuItem item) {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(copiedText);
		return super.onContextItemSelected(item); 
	} 
	
	public boolean hasClipboardText(){
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.hasText();
	}
	
	/**
	 * Calls toString on the clipboard text directly, so callers should check hasClipboardText
	 * first.
	 */
	public String getClipboardText(){
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getText().toString();
	}
	
	/**
	 * Builds a new dialog only when none exists or the last one has closed. setCancelable(false)
	 * blocks the back key, but a touch outside the dialog still closes it.
	 */
	public void showCopyDialog(){
		if ((copyDialog == null) || (!copyDialog.isShowing())){
			copyDialog = new AlertDialog.Builder(this.getActivity())
			.setTitle(getString(StringResources.copy_text))
			.setItems(new String[] { getString(StringResources.copy) },
					new CopyClickListener(this))
					.setCancelable(false).show();
			copyDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * The upload popup is dismissed first so it is closed whatever the result. Request code 100
	 * uses photoPath, which createPhotoUri recorded before the capture. Request code 200 resolves
	 * a file path from the returned Uri. An unresolvable Uri shows an error dialog instead of
	 * navigating.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logDebug("dev", "topiclist onActivityResult requestCode=" + requestCode);
		dismissUploadWindow();
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				engine.imagePath = photoPath;
				engine.navigate(69);
			}
		} else if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				engine.imagePath = engine.getPathFromUri(uri);
				if(engine.imagePath == null){
					new AlertDialog.Builder(context)
					.setTitle(StringResources.tip)
					.setMessage(StringResources.pic_error)
					.setPositiveButton(StringResources.confirm, null).show();
				}else{
					engine.navigate(69);
				}
			}
		}
	}
	
	
	/**
	 * Builds the view, wires the title-bar buttons and header, and shows a progress message. The
	 * actual loading is left to message 2 on handler. The list starts with no adapter; showPage3
	 * attaches one once data has arrived.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		LogUtil.logDebug("dev", "ForumTopicListScreen onCreateView()");
		if (engine.getActivity() != null) {
			engine.getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		
		View rootView = inflater.inflate(LayoutIds.forum_topic_list, container, false);
		context = rootView.getContext();
		manager = ContactRemarkService.getInstance();
		this.currentUser = UserManager.getInstance().getCurrentUser();
		
		TopBar title = (TopBar)rootView.findViewById(ViewIds.top_bar);
		title.setMode(1);
		title.getTilte().setText(manager.getTitle());
		title.getRightBtn().setBackgroundResource(DrawableIds.title_btn_publish);
		title.getRightBtn().setVisibility(View.VISIBLE);
		title.getLeftBtn().setOnClickListener(new RefreshClickListener2(this));
		title.getRightBtn().setOnClickListener(new PublishClickListener2(this));
		noticeCountText = (TextView)title.findViewById(ViewIds.mNotifyCommentNum);
		unreadTopicIcon = (ImageView)title.findViewById(ViewIds.unReadTopic_iv);
		
		listView = (PullToRefreshListView)rootView.findViewById(ViewIds.pull_listview);
		
		listView.getHeaderBackgroundView().setOnClickListener(new ChangeBackgroundClickListener(this));
		
		listView.setMovedListener(this);
		emptyLayout = (LinearLayout)rootView.findViewById(ViewIds.empty_ll);
		emptyText = (TextView)emptyLayout.findViewById(ViewIds.empty_description_tv);
		setDefaultHeaderBackground();
		
		listView.setAdapter(null);
		
		listView.setForumOnScrollListener(this);
		
		
		// The first-load flag is cleared here, so only the first visit to this forum shows the
		// longer loading text. Later visits show the refreshing text.
		if(manager.isFirstLoad()){
			showProgressById(StringResources.class_forumlist_loading, true, true);
			manager.setFirstLoad(false);
		}else{
			showProgressById(StringResources.refreshing_tip, true, true);
		}
		// Loading is started from the handler rather than directly inside onCreateView.
		handler.sendEmptyMessage(2);
		
		replyLayout = rootView.findViewById(ViewIds.reply_comment_pop_window_layout);
		prefs = rootView.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		
		
		return rootView;
	}
	
	/**
	 * Redraws from the shared topic list when the fragment is shown again, because other screens
	 * may have changed that list while it was hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if((!hidden)&&(adapter != null)){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Saves photoPath to the "data" preferences under "path" whenever one has been created. commit
	 * writes the value synchronously before the fragment pauses.
	 */
	@Override
	 public void onPause() {
		 if (photoPath != null){
	    	 SharedPreferences.Editor editor = prefs.edit();
	    	 LogUtil.logDebug("dev", "onPause: photoPath 2" + photoPath);
	    	 editor.putString("path", photoPath);
	    	 // Commit the edits!
	    	 editor.commit();
	     }
	
		 super.onPause();
	 }

	/**
	 * Refreshes the notice bar and title badges each time the screen returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logDebug("dev", "TopicList onResume adapter"+listView.getAdapter());
		showNoticeComment();
		showUnreadNotice();
	}
	
	@Override
	public void disconnect(){
		toggleReplyLayout();
	}
	
	/**
	 * Shows any new notices, merges them into the loaded topics as comments, refreshes the badges,
	 * then redraws the list if it exists.
	 */
	@Override
	public void onConnectionChanged(boolean connected){
		showNoticeComment();
		syncNoticeComments();
		showUnreadNotice();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Nothing to do here; the buttons have their own listeners.
	}
	
	/**
	 * Returns null without touching photoPath when no file could be made. Otherwise it records the
	 * absolute path first, so onActivityResult can find the capture.
	 */
	final Uri createPhotoUri(){
		Uri tempURi;
		File photo = createPhotoFile();
		if(photo == null){
			return null;
		}
		photoPath = photo.getAbsolutePath();
		tempURi=Uri.fromFile(photo);
		return tempURi;
	}
	
	/**
	 * Files go under the public Pictures directory in "MyCameraApp". A failed mkdirs returns null.
	 * Names have one-second resolution, so two captures in the same second get the same file name.
	 */
	private File createPhotoFile() {
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "MyCameraApp");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				LogUtil.logInfo("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
				"IMG_"+ timeStamp + ".jpg");

		return mediaFile;
	}
	
	final void dismissUploadWindow(){
		if(uploadWindow != null && uploadWindow.isShowing()){
			uploadWindow.dismiss();
		}
	}
	
	/**
	 * Records the target position and id for the DeletePublishProtocol reply handled in initData.
	 * The confirmation text warns about comments when the topic has any.
	 */
	public Dialog createDeleteTopicDialog(int position){
		topicIndex = position;
		deleteTopicId = manager.getTopics().get(position).getId();
		String confirmMsg = "";
		if(manager.getTopics().get(position).getComments().size() > 0){
			confirmMsg = getString(StringResources.confirm_delete_topic_comment);
		}else{
			confirmMsg = getString(StringResources.confirm_delete_topic);
		}
		return new AlertDialog.Builder(engine.getActivity()).setTitle(getString(StringResources.tip))
				.setMessage(confirmMsg)
				.setPositiveButton(getString(StringResources.confirm), 
						new DeleteTopicConfirmListener(this))
				.setNegativeButton(getString(StringResources.cancel), 
						new CancelDialogListener2(this)).show();
	}
	
	/**
	 * A commentPosition of -1 means a reply to the topic itself, so the target author is zeroed.
	 * Otherwise the reply points at the tapped comment's id and author. The delete button is shown
	 * only to a forum manager replying to a comment. Input, delete and send listeners are
	 * recreated on each call so they act on the current target.
	 */
	public void showReplyLayout(int topicPosition, int commentPosition){
		LogUtil.logDebug("dev", "showReplyCommentLayout");
		ForumTopic2 topic = manager.getTopics().get(topicPosition);
		if(commentPosition == -1){
			this.replyComment = new TopicComment(0L, this.currentUser.getUserId(),
					this.currentUser.getUserName(), 0L, "", "", new Date());
		}else{
			TopicComment comment = topic.getComments().get(commentPosition);
			this.replyComment = new TopicComment(comment.getId(), this.currentUser.getUserId(), 
					this.currentUser.getUserName(), comment.getAuthorId(), comment.getAuthorName(), 
					"", new Date());
			this.deleteCommentId = comment.getId();
		}
		// The topic id is set for both cases because the publish request and initData need it.
		this.replyComment.setTopicId(topic.getId());
		
		replyInput = (MSEditText)replyLayout.findViewById(ViewIds.input_ed);
		InputCallback inputCallback = new InputCallback(this);
		replyInput.setListener(inputCallback);
		
		deleteButton = (Button)replyLayout.findViewById(ViewIds.delete_btn);
		if((ContactRemarkService.getInstance().isManager())&&(commentPosition!= -1)){
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new DeleteReplyClickListener(this));
		}else{
			deleteButton.setVisibility(View.GONE);
		}
		Button btnSend = (Button)replyLayout.findViewById(ViewIds.send_btn);
		btnSend.setOnClickListener(new SendReplyClickListener2(this));
		
		// Focus is requested before the bar becomes visible and before toggleKeyboard, so the
		// keyboard opens on the input field.
		replyInput.requestFocus();
		if(replyLayout.getVisibility()!=View.VISIBLE){
			replyLayout.setVisibility(View.VISIBLE);
		}
		toggleKeyboard();
	}
	
	@Override
	public void showProgressById(int messageId, boolean showSpinner, boolean cancelAble) {
		showProgress(getString(messageId), showSpinner, cancelAble);
	}
	
	/**
	 * The popup is inflated and configured only on the first call and reused afterwards; later
	 * calls only update deleteCommentId and show it again if hidden.
	 */
	public void showDeleteCommentWindow(long commentId){
		LogUtil.logDebug("dev", "showDeleteCommentUploadWindow commentId=" + commentId);
		this.deleteCommentId = commentId;
		
		if(deleteCommentWindow!=null){
			if(!deleteCommentWindow.isShowing()){
				deleteCommentWindow.showAtLocation(engine.getActivity().getWindow().getDecorView(), 
						Gravity.BOTTOM, 0, 0);
			}
		}else{
			deleteCommentView = LayoutInflater.from(engine.getActivity())
					.inflate(LayoutIds.delete_comment_pop_window, null);
			((Button)deleteCommentView.findViewById(ViewIds.delete_btn)).setOnClickListener(new DeleteCommentClickListener(this));
			((Button)deleteCommentView.findViewById(ViewIds.cancel_btn)).setOnClickListener(new DismissPopupListener(this));
			
			this.deleteCommentWindow = new PopupWindow(engine.getActivity());
			this.deleteCommentWindow.setFocusable(true);
			// A background drawable is set so the focusable popup can be dismissed by touching
			// outside it or pressing back.
			this.deleteCommentWindow.setBackgroundDrawable(new BitmapDrawable());
			this.deleteCommentWindow.setContentView(deleteCommentView);
			this.deleteCommentWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.deleteCommentWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.deleteCommentWindow.setAnimationStyle(StyleIds.popuStyle);
			this.deleteCommentWindow.showAtLocation(engine.getActivity().getWindow().getDecorView(), 
					Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Entry point for server replies, dispatched by packet type. Topic-id replies trigger the
	 * request for full topics. Full-topic replies update the list. Comment and delete replies
	 * apply the target stored in fields before the request was sent. loadState records the
	 * outcome: 3 after a first page, 4 after a next page or an empty page, 5 after an error code.
	 */
	@Override
	public void initData(Bundle data){
		LogUtil.logDebug("dev", "ForumTopicListScreen handleMessage");
		Packet packet = (Packet)data.get("pack");
		// For mode 1 with ids, the page continues via refreshTopicList. An empty first page clears
		// the list and shows it empty. An empty next page shows the "no more data" footer instead.
		if(packet instanceof ForumTopicsPacket) {
			ForumTopicsPacket protocol = (ForumTopicsPacket)packet;
			LogUtil.logDebug("dev", "pro.errorCode="+protocol.errorCode+", pro.errorInfo="+protocol.errorInfo);
			if(protocol.errorCode==0){
				if(protocol.mode == 1){
					LogUtil.logDebug("dev", "protocol.mode="+protocol.mode+"protocol.topics.="+
							protocol.topics.size()+",protocol.topicId=");
					if(protocol.topics != null && protocol.topics.size()>0){
						refreshTopicList(protocol.topics, true);
					}else{
						this.loadState = 3;
						manager.clearTopics();
						// The service's topic list was just cleared, so the toast that the forum
						// has no topics is always shown on this path.
						if(manager.getTopics().size()<=0){
							Toast.makeText(engine.getActivity(), 
									"班级论坛没有话题。请发布一个话题",
									Toast.LENGTH_SHORT).show();
						}
						showPage3();
					}	
					handler.sendEmptyMessageDelayed(0, 500L);
				}else if(protocol.mode == 2){
					LogUtil.logDebug("dev", "Browse FORUM_BROWSE_NEXTPAGE protocol.topics.="+
							protocol.topics.size());
				    if(protocol.topics != null && protocol.topics.size()>0){
				    	refreshTopicList(protocol.topics, false);
				    }else{
						this.loadState = 4;
						showLoadFailed(false);
				    }	
				}
			}else{
				this.loadState = 5;
				Toast.makeText(engine.getActivity(), protocol.errorInfo, Toast.LENGTH_SHORT).show();
				dismissProgress();
			}
		}else if (packet instanceof ForumGetTopicProtocol){
				ForumGetTopicProtocol protocol = (ForumGetTopicProtocol)packet;
				LogUtil.logDebug("dev", "ForumGetTopicProtocol pro.errorCode="+
				protocol.errorCode+", pro.errorInfo="+protocol.errorInfo);
				if(protocol.errorCode==0){
					this.canLoadMore = true;
					if( protocol.mode == 1){
						if(protocol.topics != null && protocol.topics.size()>0){
							replaceData(protocol.topics, true);
							showPage3();
						}else{
							manager.clearTopics();
							showPage3();
						}
						this.loadState = 3;
						handler.sendEmptyMessageDelayed(0, 500L);
					}else if(protocol.mode == 2){
						LogUtil.logDebug("dev", "GetTopic FORUM_BROWSE_NEXTPAGE protocol.mode="+protocol.mode+"protocol.topics.="+
								protocol.topics.size());
						if(protocol.topics != null && protocol.topics.size()>0){
							replaceData(protocol.topics, false);
							refreshAfterLoad();
						}
						this.loadState = 4;	
					}
				}else{
					this.loadState = 5;
				}
		}else if (packet instanceof ForumPublishCommentProtocol){
			ForumPublishCommentProtocol protocol = (ForumPublishCommentProtocol)packet;
			LogUtil.logDebug("dev", "ForumPublishCommentProtocol pro.errorCode="+
			protocol.errorCode+", pro.errorInfo="+protocol.errorInfo);
			if(protocol.errorCode==0){
				Toast.makeText(engine.getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				LogUtil.logDebug("dev", "protocal.commentId" + protocol.commentId);
				replyComment.setId(protocol.commentId);
				manager.addComment(replyComment);
				ForumTopic2 topic = manager.getTopics().get(topicIndex);
				topic.setStatus(2);
				manager.addCommentToTopic(topic,protocol.commentId);
				adapter.notifyDataSetChanged();
			}else{
				replyComment = null;
				topicIndex = -1;
				Toast.makeText(engine.getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			}
		}else if(packet instanceof DeleteCommentProtocol){
			DeleteCommentProtocol protocol = (DeleteCommentProtocol)packet;
			LogUtil.logDebug("dev", "ForumDeleteCommentProtocol pro.errorCode="+
			protocol.errorCode+", pro.errorInfo="+protocol.errorInfo);
			if(protocol.errorCode==0){
				Toast.makeText(engine.getActivity(), "删除评论成功", Toast.LENGTH_SHORT).show();
				
				manager.removeComment(deleteCommentId);
				manager.getTopics().get(topicIndex).getComments().remove(commentIndex);
				adapter.notifyDataSetChanged();
			}else{
				deleteCommentId = -1L;
				this.commentIndex = -1;
			}
		}else if(packet instanceof DeletePublishProtocol){
			DeletePublishProtocol protocol = (DeletePublishProtocol)packet;
			LogUtil.logDebug("dev", "ForumDeletePublishProtocol pro.errorCode="+
							protocol.errorCode+", pro.errorInfo="+protocol.errorInfo);
			if(protocol.errorCode==0){
				manager.removeTopic(deleteTopicId);
				manager.getTopics().remove(topicIndex);
				adapter.notifyDataSetChanged();
			}else{
				topicIndex = -1;
				deleteTopicId = -1L;
				Toast.makeText(engine.getActivity(), "删除话题失败", Toast.LENGTH_SHORT).show();
			}	
		}
	}
	
	/**
	 * 1 and 2 while a first or next page is requested, then 3, 4 or 5 as set in initData and
	 * onListScroll.
	 */
	int loadState = 0;
	
	/**
	 * Cleared when a scroll starts a page load and set again when topics arrive. This stops
	 * repeated scroll events from sending duplicate requests.
	 */
	private boolean canLoadMore = true;

	/**
	 * Last scroll state reported to onScrollStateChanged; 0 means the list is idle.
	 */
	private int scrollState = 0;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollStatus) {
		scrollState = scrollStatus;
	}
	
	/**
	 * Loads the next page only when the last row is visible, the list is moving, and the topic
	 * count is a non-zero multiple of 10. For example, 20 topics at the bottom of a scrolling list
	 * trigger a load. 23 topics never do, because a partial page means the end has been reached.
	 */
	@Override
	public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean loadAble = false;
		int topicListSize = manager.getTopics().size();
		// Load the next page once a full page is shown and the list has been scrolled to its end.
		if (((firstVisibleItem + visibleItemCount) == totalItemCount) 
				&& (scrollState != 0) 
                && topicListSize > 0 
                && (topicListSize % 10 ==0)
                && canLoadMore ) {
			loadAble = true;
			LogUtil.logDebug("dev", "******************loading more. time="+new Date());
			canLoadMore = false;
        }

		
		if(loadAble){
			// Offline, no request is sent. With nothing appended yet a network error is shown;
			// otherwise the footer is restored through refreshAfterLoad.
			if(!checkNetwork(false)){
				int appendCount = manager.getAppendCount();
				loadState = 4;
				if(appendCount == 0){
					showLoadFailed(true);
				}else{
					refreshAfterLoad();
				}
			}else{
				footerView.setMoreTextContent(getString(StringResources.text_loading));
				footerView.setProgressBarVisible(View.VISIBLE);
				startTimer();
				refreshTopicIds2(false);
			}
		}		
	}
	
	/**
	 * Receives the what=2 and what=0 messages queued by this screen.
	 */
	Handler handler = new TopicHandler(this);
	private Handler timerHandler = new TimeoutHandler(this);
	/**
	 * Start time of the latest timer. A new startTimer overwrites it while an older message may
	 * still be queued.
	 */
	long timerStartTime;
 
    /**
     * Timer countdown
     * 启动定时器
     */
    final void startTimer(){
    	LogUtil.logDebug("dev", "startTimer .");
    	// The message carries this start time in obj and is delivered 20000 ms later.
    	timerStartTime = System.currentTimeMillis();
		Message msg = timerHandler.obtainMessage();
		msg.what = 0;
		msg.obj = timerStartTime;
        timerHandler.sendMessageDelayed(msg, 20000L);
    }
	
	/**
	 * Builds the comment request. If encode returns null, nothing is sent and no reply will reach
	 * initData.
	 */
	void publishComment4(long topicId, long commentId, String comment){
		LogUtil.logDebug("dev", "publishComment()");
		ForumPublishCommentProtocol protocol = new ForumPublishCommentProtocol();
		protocol.command = 16647;
		protocol.forumId = manager.getForumId();
		protocol.topicId = topicId;
		protocol.commentId = commentId;
		protocol.text = comment;
		ServiceRequest request;
		byte[] data = protocol.encode();
		if(data!=null){
			request = new ServiceRequest(1, 0L, data);
			engine.send(request);
		}
	}
	
	/**
	 * Strips every whitespace character and treats an empty result as blank. For example, "  \n"
	 * becomes "" and returns true with a toast, while " a " returns false.
	 */
	boolean isBlankText(String comment){
		boolean result = false;
		String regEx="\\s"; 
		Pattern   p   =   Pattern.compile(regEx);   
		Matcher   m   =   p.matcher(comment);   
		String  replyBlank = m.replaceAll(""); 
	    if(replyBlank.equalsIgnoreCase("")){
	    	Toast.makeText(engine.getActivity(), StringResources.empty_msg_alarm, Toast.LENGTH_SHORT).show();
			result = true;
		}
	    return result;
	}
	
	/**
	 * Decodes the forum's local background only while external storage is mounted. A missing or
	 * unreadable file falls back to the default header.
	 */
	private void showHeaderBitmap(ForumInfo forumInfo){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Bitmap b = BitmapFactory.decodeFile(forumInfo.getBackgroundLocalPath());
			if(b!=null){
				listView.getHeaderBackgroundView().setImageBitmap(b);
			}else{
				setDefaultHeaderBackground();
			}
		}else{
			setDefaultHeaderBackground();
		}
	}
	
	/**
	 * Turns a topic-id reply into a full-topic request. If every returned topic was a deletion,
	 * the list is cleared and shown without a second request.
	 */
	private void refreshTopicList(List<com.obnolio.microschool.protocol.ForumTopic> topics, boolean getFirstPage){
		LogUtil.logDebug("dev", "refreshTopicList");
		long[] topicIdArray = collectTopicIds(topics);
		if (topicIdArray != null && topicIdArray.length>0){
			getTopicInfoList2(topicIdArray, getFirstPage);
		}else{
			manager.refreshTopicIndex();
			manager.clearTopics();
			showPage3();
		}
	}
	
	/**
	 * Sends the collected ids with mode 1 for a first page or 2 for a next page. initData's
	 * ForumGetTopicProtocol branch relies on the same mode.
	 */
	private void getTopicInfoList2( long[] topicIdArray, boolean getFirstPage){
		LogUtil.logDebug("dev", "getTopicInfoList() topicIdArray.length"+topicIdArray.length);
		ForumGetTopicProtocol protocol = new ForumGetTopicProtocol();
		protocol.command = 16673;
		protocol.mode = getFirstPage ? (byte) 1 : (byte) 2;
		protocol.topicIds = topicIdArray;
		ServiceRequest request;
		byte[] data = protocol.encode();
		if(data!=null){
			request = new ServiceRequest(1, 0L, data);
			engine.send(request);
		}
	}

	/**
	 * Linear scan by id. Returns false for an empty list.
	 */
	private boolean hasCommentId(long commentId, List<TopicComment> comments){
		boolean result = false;
	    for(int i=0; i<comments.size(); i++){
	    	TopicComment temp = comments.get(i);
	    	if(temp.getId() == commentId){
	    		result = true;
	    		break;
	    	}
	    }
		return result;
	}

	/**
	 * Rebuilds the service's three change lists from scratch on each call. Topics with oper 2
	 * count as deleted. Every other topic counts as added, and its comments with oper 2 count as
	 * deleted. For example, [a (oper 2), b with comment c (oper 2)] gives deleted topics [a],
	 * added [b], deleted comments [c], and returns [b].
	 */
	private long[] collectTopicIds(List<com.obnolio.microschool.protocol.ForumTopic> 
																list){
		manager.getDeletedTopicIds().clear();
		manager.getAddedTopicIds().clear();
		manager.getDeletedCommentIds().clear();
		LogUtil.logDebug("dev", "list.size()="+list.size());
		for(int i=0; i<list.size(); i++){
			if(list.get(i).oper == 2){//OP=2
				manager.getDeletedTopicIds().add(list.get(i).id);
			}else{
				manager.getAddedTopicIds().add(list.get(i).id);
				for(int j=0; j<list.get(i).comments.size(); j++){
					TopicReply protocolComment = list.get(i).comments.get(j);
					if(protocolComment.oper == 2){
						manager.getDeletedCommentIds().add(protocolComment.id);
					}
				}
			}
		}
		LogUtil.logDebug("dev", "manager.getAddTopicIds().size()=" + manager.getAddedTopicIds().size());
		long[] result = new long[manager.getAddedTopicIds().size()];
		for(int k=0; k<manager.getAddedTopicIds().size(); k++){
			result[k] = manager.getAddedTopicIds().get(k);
		}
		return result;
	}
	
	/**
	 * Stores the topic position for the later reply. A tap on the topic opens a reply to it. A tap
	 * on the user's own comment opens the delete popup. A tap on anyone else's comment opens a
	 * reply to that comment.
	 */
	void onCommentClicked(int topicPosition, int commentPosition){
		ForumTopic2 topic = manager.getTopics().get(topicPosition);
		topicIndex = topicPosition;
		if(commentPosition == -1){
			showReplyLayout(topicPosition, -1);
		}else{
			TopicComment comment = topic.getComments().get(commentPosition);
			this.commentIndex = commentPosition;
			if(comment.getAuthorId() == this.currentUser.getUserId()){
				LogUtil.logDebug("dev", "checkPopupWindowToShow comment.getId()="+comment.getId());
				showDeleteCommentWindow(comment.getId());
			}else{
				showReplyLayout(topicPosition, commentPosition);				
			}
		}
	}

	/**
	 * Sends the delete request. The result is applied in initData's DeleteCommentProtocol branch
	 * using deleteCommentId, topicIndex and commentIndex.
	 */
	void deleteComment4(long commentId){
		LogUtil.logDebug("dev", "deleteComment()");
		LogUtil.logDebug("dev", "deleteComment commentId ="+commentId);
		DeleteCommentProtocol protocol = new DeleteCommentProtocol();
		protocol.command = 16659;
		protocol.commentId = commentId;
		ServiceRequest request;
		byte[] data = protocol.encode();
		if(data!=null){
			request = new ServiceRequest(1, 0L, data);
			engine.send(request);
		}
	}
	
	/**
	 * Gives the received topic briefs to the service and rebuilds its topic index.
	 */
	private void replaceData(List<TopicBrief> protocolTopics, boolean keepPageIndex){
		LogUtil.logDebug("dev", "replaceData");
		manager.setTopics(protocolTopics);
		manager.refreshTopicIndex();
		if(keepPageIndex){
			manager.clearTopics();
		}else{
			manager.getAppendCount();
		}
	}

	/**
	 * Sends the delete request. initData removes the topic only after the server confirms.
	 */
	void deleteTopic2(long topicId){
		LogUtil.logDebug("dev", "deleteTopic()");
		DeletePublishProtocol protocol = new DeletePublishProtocol();
		protocol.command = 16657;
		protocol.topicId = topicId;
		ServiceRequest request;
		byte[] data = protocol.encode();
		if(data!=null){
			request = new ServiceRequest(1, 0L, data);
			engine.send(request);
		}
	}
	
	/**
	 * When offline, the list is cleared and shown empty with a disconnection toast, and the
	 * delayed message 0 is queued as after a normal first page.
	 */
	private void refreshTopicPage(boolean firstPage){
		if(NetworkUtil.isNetworkAvailable(engine.getActivity())){
			refreshTopicIds2(firstPage);
		}else{
			manager.clearTopics();
			Toast.makeText(engine.getActivity(), 
					getString(StringResources.forum_refresh_page_net_disconn_tip), Toast.LENGTH_SHORT).show();
			this.showPage3();
			handler.sendEmptyMessageDelayed(0, 500L);
		}
	}

	/**
	 * For a next page, the last loaded topic's id is the cursor, so the list must not be empty;
	 * onListScroll checks that before calling. A first page uses getRefreshTopicId instead.
	 */
	void refreshTopicIds2(boolean firstPage){
		LogUtil.logDebug("dev", "refreshTopicIds()");
		this.loadState = firstPage ? 1 : 2;
		ForumTopicsPacket protocol = new ForumTopicsPacket();
		protocol.command = 16643;
		protocol.forumId = manager.getForumId();
		protocol.mode = firstPage ? (byte) 1 : (byte) 2;
		
		protocol.topicId = firstPage?getRefreshTopicId():
			manager.getTopics().get(manager.getTopics().size()-1).getId();
		ServiceRequest request;
		byte[] data = protocol.encode();
		if(data!=null){
			request = new ServiceRequest(1, 0L, data);
			engine.send(request);
		}	
     }
	
	/**
	 * Stops the footer spinner and shows it again as a "more" button, so the user can retry by
	 * hand.
	 */
	private void showLoadFailed(boolean networkError){
		if(networkError){
			Toast.makeText(engine.getActivity(), 
					getString(StringResources.forum_get_next_page_net_disconn_tip), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(engine.getActivity(), 
					getString(StringResources.tip_no_more_data), Toast.LENGTH_SHORT).show();
		}
		footerView.setMoreTextContent(getString(StringResources.more));
		footerView.setProgressBarVisible(View.GONE);
		footerView.setSelfVisible(View.VISIBLE);
		listView.setFooterDividersEnabled(true);
	}

	/**
	 * Draws the current service topic list and wires the adapter callbacks and footer. It shows
	 * the empty layout, with a network or no-topics message, when the list is empty, then marks
	 * the forum's topics read. The adapter and footer are created once; the listeners are
	 * re-registered on every call.
	 */
	private void showPage3(){
		LogUtil.logDebug("dev", "showPage() TopicListManager.getInstance().getTopicList()=" + ContactRemarkService.getInstance().getTopics().size());
		dismissProgress();
		
		if(adapter == null){
			adapter = new ForumTopicAdapter(engine.getActivity(), ContactRemarkService.getInstance().getTopics());
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		adapter.setContentClickListener(new ItemCallback(this));
		adapter.setImageClickListener(new TabCallback(this));
		adapter.setCommentListener(new ReplyCallback(this));
		adapter.setUserClickListener(new AuthorCallback(this));
		adapter.setCommentLongClickListener(new CommentSelectListener(this));
		adapter.setDeleteListener(new SubmitTextListener(this));
		
		listView.setOnRefreshListener(this);
	
		if(footerView == null){
			footerView = (TopicListFooterView)this.engine.getActivity().getLayoutInflater().inflate(LayoutIds.forum_pull_listview_footer, null); 
		}
		
		// The footer is added only once, so repeated calls do not stack several footers.
		if(listView.getFooterViewsCount()<=0){
			listView.addFooterView(footerView);
		}
		LoadMoreClickListener3 loadMoreListener = new LoadMoreClickListener3(this);
		footerView.setOnClickListener(loadMoreListener);
		
		formatFooter();
		if (manager.getTopics().size()<=0){
			emptyLayout.setVisibility(View.VISIBLE);
			
			if(!checkNetwork(false)){
				emptyText.setText(StringResources.net_conn_failed_forum_tip);
			}else{
				emptyText.setText(StringResources.empty_forum_topic_tip);
			}
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
		
		TopicUnreadManager.getInstance().markAllRead(manager.getForumId());
	}
	
	/**
	 * Used after a next page arrives or when an offline scroll had already appended rows. It
	 * re-arms paging, redraws the list and re-shows the footer if needed.
	 */
	final void refreshAfterLoad(){
		this.canLoadMore = true;
		adapter.notifyDataSetChanged();
		if(listView.getFooterViewsCount()<=0){
			listView.addFooterView(footerView);
		}
		formatFooter();
		
	}
	/**
	 * The "more" footer is shown only when the list ends on a full page of 10. For example, 20
	 * topics show it, 15 hide it, and 0 hides it.
	 */
	private void formatFooter(){
		int size = ContactRemarkService.getInstance().getTopics().size();
		LogUtil.logDebug("dev", "formatFooter size = " + size +
				"size % FORUM_DEF.TOPIC_PAGE_SIZE=" +
				(size % 10));

		if( size > 0 && (size % 10 ==0)){
			footerView.setMoreTextContent(getString(StringResources.more));
			footerView.setProgressBarVisible(View.GONE);
			footerView.setSelfVisible(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
		}else{
			footerView.setSelfVisible(View.GONE);
			listView.setFooterDividersEnabled(false);
		}
	}

	/**
	 * Pull-to-refresh handler. It starts the 20-second timer and reloads the first page.
	 */
	@Override
	public void onLoadMore() {
		startTimer();
		refreshTopicPage(true);
	}

	/**
	 * Cursor for a first-page request. With more than 10 topics it is the 10th topic's id. With 1
	 * to 10 topics it is the last topic's id. With none it is 0. For example, 25 topics give the
	 * id at index 9 and 7 topics give the id at index 6.
	 */
	public long getRefreshTopicId(){
		long topicId=0;
		int size = manager.getTopics().size();
		if(size>10){
			topicId = manager.getTopics().get(9).getId();
		}else if(size>0 && size<=10){
			topicId = manager.getTopics().get(size-1).getId();
		}
		LogUtil.logDebug("dev", "**getRefreshTopicId id="+topicId);
		
		return topicId;
	}
	
	/**
	 * Works like showDeleteCommentWindow. The popup for choosing camera or gallery is built on the
	 * first call and only re-shown after that, and its buttons lead to the results handled in
	 * onActivityResult.
	 */
	public void showUploadWindow(){
		if(uploadWindow != null){
			if(!uploadWindow.isShowing()){
				uploadWindow.showAtLocation(engine.getActivity().getWindow().getDecorView(), 
						Gravity.BOTTOM, 0, 0);
			}
		}else{
			uploadView = LayoutInflater.from(engine.getActivity())
					.inflate(LayoutIds.upload_pop_window, null);
			TextView title = (TextView)uploadView.findViewById(ViewIds.title_tv);
			title.setVisibility(View.VISIBLE);
			title.setText(StringResources.popwindow_get_photo_class_title_txt);
			((Button)uploadView.findViewById(ViewIds.camera_btn)).setOnClickListener(new CameraClickListener3(this));
			((Button)uploadView.findViewById(ViewIds.photos_btn)).setOnClickListener(new GalleryClickListener2(this));
			((Button)uploadView.findViewById(ViewIds.cancel_btn)).setOnClickListener(new DismissWindowListener(this));
			this.uploadWindow = new PopupWindow(engine.getActivity());
			this.uploadWindow.setFocusable(true);
			this.uploadWindow.setBackgroundDrawable(new BitmapDrawable());
			this.uploadWindow.setContentView(uploadView);
			this.uploadWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.uploadWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.uploadWindow.setAnimationStyle(StyleIds.popuStyle);
			this.uploadWindow.showAtLocation(engine.getActivity().getWindow().getDecorView(), 
					Gravity.BOTTOM, 0, 0);
		}	
	}
	
}
