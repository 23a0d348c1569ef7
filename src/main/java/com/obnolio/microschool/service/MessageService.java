/*
 * Runs as a long-lived Android service that holds one connection to the messaging server. Outgoing
 * work is encoded into ServiceRequest objects and added to the synchronized sendQueue. The worker
 * thread that initService starts drains that queue every 50 ms while the connection state is 12,
 * and sends a heartbeat when the link is idle. Incoming bytes reach dispatchCommand, which reads a
 * two-byte command code and calls a process method; that method updates the shared singletons and
 * the database, then notifies the interface with broadcasts on broadcastAction, whose int extra
 * "msg" tells receivers which kind of event arrived. Login runs relogin, then processLogin, then
 * the contact sync, then the session sync, then one cloud-message request per session, and ends in
 * finishSync.
 */
package com.obnolio.microschool.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.Microschool;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.data.ForumUnreadManager;
import com.obnolio.microschool.data.TopicUnreadManager;
import com.obnolio.microschool.message.GroupMessageThread;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageAttachment;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.message.MultiMemberThread;
import com.obnolio.microschool.message.SyncSession;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.network.NetClient;
import com.obnolio.microschool.protocol.AddContactRequest;
import com.obnolio.microschool.protocol.AppUpdatePacket;
import com.obnolio.microschool.protocol.ChangeChildInfoRequest;
import com.obnolio.microschool.protocol.ChangeIdentityRequest;
import com.obnolio.microschool.protocol.ChangePwdRequest;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.protocol.ConnectionDropPacket;
import com.obnolio.microschool.protocol.ContactAddRequest;
import com.obnolio.microschool.protocol.ContactIdsRequest;
import com.obnolio.microschool.protocol.ContactPayload;
import com.obnolio.microschool.protocol.ContactSyncPayload;
import com.obnolio.microschool.protocol.CreateGroupProtocol;
import com.obnolio.microschool.protocol.DeleteCommentProtocol;
import com.obnolio.microschool.protocol.DeleteMessageProtocol;
import com.obnolio.microschool.protocol.DeletePublishProtocol;
import com.obnolio.microschool.protocol.ErrorInfoPacket;
import com.obnolio.microschool.protocol.ExpireTimePacket;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.protocol.FlowerStatusPacket;
import com.obnolio.microschool.protocol.ForgotPwdRequest;
import com.obnolio.microschool.protocol.ForumChangeBgProtocol;
import com.obnolio.microschool.protocol.ForumEntry;
import com.obnolio.microschool.protocol.ForumGetTopicIdsProtocol;
import com.obnolio.microschool.protocol.ForumGetTopicProtocol;
import com.obnolio.microschool.protocol.ForumListRequest;
import com.obnolio.microschool.protocol.ForumNoticeReceiveProtocol;
import com.obnolio.microschool.protocol.ForumPublishCommentProtocol;
import com.obnolio.microschool.protocol.ForumPublishTopicProtocol;
import com.obnolio.microschool.protocol.ForumPullNoticeResult;
import com.obnolio.microschool.protocol.ForumTopicsPacket;
import com.obnolio.microschool.protocol.FriendRequestPacket;
import com.obnolio.microschool.protocol.GetFlowerCountPacket;
import com.obnolio.microschool.protocol.GetUserInfoProtocol;
import com.obnolio.microschool.protocol.GroupCreatedPacket;
import com.obnolio.microschool.protocol.AddContactResponse2;
import com.obnolio.microschool.protocol.GroupMembersAddedPacket;
import com.obnolio.microschool.protocol.HeartbeatPacket;
import com.obnolio.microschool.protocol.HomePageTopicCountProtocol;
import com.obnolio.microschool.protocol.LocalContactPacket;
import com.obnolio.microschool.protocol.LoginRequest;
import com.obnolio.microschool.protocol.LoginResult;
import com.obnolio.microschool.protocol.LogoutRequest;
import com.obnolio.microschool.protocol.MessageAckRequest;
import com.obnolio.microschool.protocol.MessagePullResult;
import com.obnolio.microschool.protocol.MessageStateRequest;
import com.obnolio.microschool.protocol.NoticeCommentPacket;
import com.obnolio.microschool.protocol.NoticeMsgReceivedPacket;
import com.obnolio.microschool.protocol.NoticeMsgRepliedPacket;
import com.obnolio.microschool.protocol.NoticeMsgSendPacket;
import com.obnolio.microschool.protocol.NoticeTopicPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.PersonalChangeBgProtocol;
import com.obnolio.microschool.protocol.ProductListPacket;
import com.obnolio.microschool.protocol.QuickReplyPacket;
import com.obnolio.microschool.protocol.ReceiveMessagesPacket;
import com.obnolio.microschool.protocol.ReceivedMessage;
import com.obnolio.microschool.protocol.RechargeExpirePacket;
import com.obnolio.microschool.protocol.SendMessagePacket;
import com.obnolio.microschool.protocol.SendMsgResult;
import com.obnolio.microschool.protocol.SetPrivacyProtocol;
import com.obnolio.microschool.protocol.SetSmartSilentProtocol;
import com.obnolio.microschool.protocol.SmartSilentProtocol;
import com.obnolio.microschool.protocol.StatusResultPacket;
import com.obnolio.microschool.protocol.SyncCloudMessageResult;
import com.obnolio.microschool.protocol.SyncSessionResult;
import com.obnolio.microschool.protocol.TeachingActionPacket;
import com.obnolio.microschool.protocol.UpgradeInfoPacket;
import com.obnolio.microschool.protocol.UpgradePack;
import com.obnolio.microschool.protocol.UserStateRequest;
import com.obnolio.microschool.recharge.CardSelection;
import com.obnolio.microschool.prefs.PrivacyPrefs;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.settings.SchoolInfo;
import com.obnolio.microschool.settings.SchoolInfoManager;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.settings.UpgradeCheckState;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.Md5Util;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.RichTextTitleParser;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.util.pinyin.PinyinDictionary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Also implements Runnable: run() is the body of the worker thread. Role is not fixed at compile
 * time: isTeacher() reads the top byte of version, so the same class serves teacher and parent
 * builds, and processConnectionDrop stops either MessageServiceImpl or MessageServiceParent to
 * match.
 */
public class MessageService extends Service implements Runnable {
	/**
	 * Created lazily in the silent-mode branch of notifyNewMessage and freed by release(). Once
	 * prepared it keeps the ringtone URI it was given, so later changes made by updateRingtone
	 * reach it only after it has been set to null.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Static, so every instance and caller of setSilentMode shares it. When false,
	 * notifyNewMessage builds the custom notification view; when true, it plays the ringtone
	 * directly through mediaPlayer instead.
	 */
	private static boolean silentMode;
	/**
	 * Only the top byte is read, by getIdentityType. For example, 33619969 >> 24 is 2, so an
	 * install whose metadata says "parent" makes isTeacher() false.
	 */
	private int version;
	/**
	 * Set after every send in run() and shutdownConnection. The worker loop compares it with the
	 * current time to decide when a heartbeat is due.
	 */
	private long lastSendTime;
	ServiceBinder binder;
	/**
	 * Filled from a string array in onCreate. updateMyInfoData reads it at index relation - 1, so
	 * relation 0 adds no suffix.
	 */
	private String[] relationNames;
	/**
	 * Assigned in run() or processLoginResult from MessageManager2.getInstance(). Handlers that
	 * run before either assignment would find it null.
	 */
	MessageManager2 messageStore;
	/**
	 * Assigned together with messageStore. The receive, contact-sync and notification paths all
	 * dereference it.
	 */
	ContactCache contactManager;
	/**
	 * Created once by connectServer and reused on every reconnect; shutdownConnection disconnects
	 * it but does not discard it.
	 */
	private NetClient connection;
	boolean loginPending;
	/**
	 * Base action string. onCreate appends "_TEACHER" or "_PARENT" to form broadcastAction, so the
	 * interface of each role listens on its own action.
	 */
	public String receiveMsgAction = "com.obnolio.microschool.action.RECV_MSG";
	/**
	 * Equal to the unsuffixed base until onCreate rewrites it, so a broadcast sent before onCreate
	 * would use the base action.
	 */
	public String broadcastAction = receiveMsgAction;
	/**
	 * Created in onCreate as a FIFO LinkedList. Every access goes through enqueueRequest or
	 * pollRequest, which lock on the queue itself, because the handler thread adds while the
	 * worker thread removes.
	 */
	Queue<ServiceRequest> sendQueue;
	/**
	 * Opened by initService. The handlers use it for raw SQL, always scoping queries by the local
	 * userId column.
	 */
	SQLiteDatabase database;
	int syncCounter;
	
	Notification notification;
    NotificationManager notificationManager;
    private Intent mainIntent;
    PendingIntent mainPendingIntent;
    /**
     * The sender id whose conversation the current notification points at, or -1 when the
     * notification covers several threads or has been cancelled.
     */
    long foregroundSessionId;
    
    /**
     * One fixed id, so each new notification replaces the previous one and cancelNotification
     * removes it.
     */
    int notificationId;
	/**
	 * Set to 1 when connectServer finds no network and to 2 when it starts connecting; onCreate
	 * resets it to 0.
	 */
	private int connectState;
	/**
	 * Cleared by processConnectionDrop so that connectServer refuses to reconnect. Only onCreate,
	 * resumeConnection and setEnabled turn it back on.
	 */
	private boolean connectionEnabled;
	
	/**
	 * Values used here: 0 idle or shut down, 1 logged in (isLoggedIn), 2 connect or login failed,
	 * 3 login request queued, 4 no stored credentials. checkConnection chooses its action from
	 * these values.
	 */
	int loginState;
	
	/**
	 * Progress steps sent during contact sync: 2, 4, 6 and 8, then 10 when the session sync
	 * starts. syncCloudMessage3 then reports 10 to 99 and finishSync sends 100.
	 */
	private final int syncProgressStart = 2;
	private final int syncProgressContacts = 4;
	private final int syncProgressForums = 6;
	private final int syncProgressSessions = 8;
	private final int syncProgressDone = 10;
	/**
	 * Held so that cancelAlarm can cancel the same PendingIntent that scheduleAlarm registered.
	 */
	PendingIntent alarmIntent;
	
	/**
	 * Guards initService against starting a second worker thread. shutdownConnection clears it, so
	 * checkConnection can call initService again.
	 */
	boolean serviceRunning;
	/**
	 * Cached across messages. updateRingtone fills in the default notification sound on first use
	 * and replaces it only when a custom ringtone string is non-empty.
	 */
	private Uri ringtoneUri;
	/**
	 * The number of forum notices still waiting on the server after the last pull, as reported by
	 * processForumPullNotice.
	 */
	private int noticeRemain;
	/**
	 * MD5 of the telephony device id, computed in onCreate. It is sent with each login and
	 * compared with lastDeviceId to detect a login from another device.
	 */
	private String deviceId;
	private String lastDeviceId;
	/**
	 * Last login time from the login reply, formatted as "MM月dd日 HH:mm", and sent with the msg 13
	 * broadcast.
	 */
	private String loginOtherDeviceTime;
	private boolean messageFlag;
	private Bitmap defaultIcon;
	protected int avatarSize;
	/**
	 * Makes sure that during a silent or sync batch the sound plays at most once. setSoundPlayed
	 * clears it again.
	 */
	private boolean soundPlayed;
	/**
	 * While true, dispatchCommand sends contact replies 4612 and 4626 to the ServerChange handlers
	 * instead of the full-sync handlers. Those handlers clear it again.
	 */
	private boolean contactPushPending;
	/**
	 * Copied from the login reply. When set, finishSync clears it and starts a contact push
	 * update.
	 */
	private boolean synContactSign;
	/**
	 * Initialised here but never read in this class; the smart-silent state that is actually used
	 * lives in SetTimeSettings.
	 */
	private int smartSilentState;
	
	/**
	 * Runs before onCreate, so only plain field defaults belong here. Context-dependent setup such
	 * as sendQueue, deviceId and version happens in onCreate.
	 */
	public MessageService() {
		connection = null;
		binder = new ServiceBinder(this);
		notification = null;
		notificationManager = null;
		mainIntent = null;
		mainPendingIntent = null;
		foregroundSessionId = -1;
		
		notificationId = 99999;
		connectState = 0;
		loginState = 0;
		serviceRunning = false;
		ringtoneUri = null;
		noticeRemain = 0;
		deviceId = null;
		lastDeviceId = null;
		loginOtherDeviceTime = null;
		messageFlag = false;
		defaultIcon = null;
		avatarSize = 100;
		soundPlayed = false;
		contactPushPending = false;
		synContactSign = false;
		smartSilentState = 0;
	}
	
	/**
	 * Milliseconds connectServer waits before posting ReconnectTask when no network is available.
	 */
	int reconnectDelay = 5000;
    
    /**
     * First step of the message sync. It reports progress 10 and queues command 8464.
     * dispatchCommand routes command 8465 to processSyncMessageSession, which fills
     * SyncSessionStore and starts the per-session cloud walk. Callers invoke this only when the
     * session store is empty.
     */
    private void syncMessageSession()
    {
    	LogUtil.logDebug("dcc", "syncMessageSession()");
    	
    	sendLoadingProgress(syncProgressDone, StringResources.loading_sync_message_tip);
    	
    	SyncSessionResult protocol = new SyncSessionResult();
    	protocol.command = 8464;
    	
    	byte[] data = protocol.encode();
    	if (data != null)
    	{
    		// Type 1 requests are sent raw with sendData by the worker loop. Type 0 requests go
    		// through sendWithProgress instead, and only when canSendRequest() allows it.
    		ServiceRequest request = new ServiceRequest(1, 0L, data);
    		enqueueRequest(request);
		}
    	
	}
    
    /**
     * Queues command 16683. processForumResAction calls this only after the forum list holds at
     * least one forum. dispatchCommand hands command 16684 to processForumPullNotice.
     */
    private void requestForumPullNotice() {
    	LogUtil.logDebug("dcc", "requestPullForumNotice()");
    	
    	ForumPullNoticeResult protocol = new ForumPullNoticeResult();
		protocol.command = 16683;
		byte[] data = protocol.encode();
		if (data != null) {
			ServiceRequest request = new ServiceRequest(1, 0L, data);
			enqueueRequest(request);
		}
	}
    
    /**
     * Resets every per-account singleton: messages, favorites, contacts, forums, time settings,
     * privacy and recharge data. processLoginResult calls it when no account is stored or a
     * different account logs in, so the previous user's data does not carry over.
     */
    private void clearSessionCaches()
    {
    	MessageManager2.getInstance().reset();
    	MessageManager.getInstance().clear();
    	ContactCache.getInstance().reset();
    	ForumRepository.getInstance().getForums().clear();
    	SetTimeSettings.getInstance().clearSettings();
    	PrivacyPrefs.getInstance().clear();
    	RechargeCardManager.getInstance().clear();
    }
    
    /**
     * Queued only for non-teacher accounts from processLogin. Command 12546 is handled by
     * processExpireDate, which stores the returned expiry time.
     */
    private void requestExpireDate() {
		LogUtil.logDebug("dcc", "getExpireDate()");
		ExpireTimePacket protocol = new ExpireTimePacket();
		protocol.command = 12545;
		byte[] data = protocol.encode();
		ServiceRequest request = new ServiceRequest(1, 0L, data);
		enqueueRequest(request);
	}
    
    /**
     * Queued only for teacher accounts. Command 8483 goes to processSmartSilentState, which stores
     * the flag as 1 or 0. notifyNewMessage later reads that value to mute the sound.
     */
    private void requestMessageSmartSilent()
    {
    	LogUtil.logDebug("dcc", "getMessageSmartSilent()");
    	
    	SmartSilentProtocol protocol = new SmartSilentProtocol();
    	protocol.command = 8482;
    	
    	byte[] data = protocol.encode();
    	if (data != null) {
    		ServiceRequest request = new ServiceRequest(1, 0L, data);
    		enqueueRequest(request);
		}
    }
    
    /**
     * The flag is stored per user. For userId 42 the key is "42_loading_intercepted", and it reads
     * false when never written. processLogin and processLoginResult both react to it.
     */
    private boolean isLoadingIntercepted()
    {
    	SharedPreferences sharedPreferences = this.getSharedPreferences("loading_intercepted_Preferences", MODE_PRIVATE);  
        return sharedPreferences.getBoolean(UserManager.getInstance().getUserInfo().getUserId() + "_loading_intercepted", false);
    }
    
    /**
     * Sends the local user id with an empty token. The user id must already be set, so this runs
     * late in processLogin.
     */
    private void requestUserState() {
		UserStateRequest protocol = new UserStateRequest();
		protocol.command = 4695;
		protocol.userId = UserManager.getInstance()
				.getUserInfo().getUserId();
		protocol.token = "";
		byte[] data = protocol.encode();
		if (data != null) {
			ServiceRequest request = new ServiceRequest(1, 0L, data);
			enqueueRequest(request);
		}
	}
    
    /**
     * Decoded once and kept. fillNotificationViews falls back to it whenever no avatar bitmap is
     * available.
     */
    private void loadDefaultIcon() {
		if (defaultIcon == null) {
			defaultIcon = BitmapFactory.decodeResource(getResources(),
					DrawableIds.notify_icon);
		}
	}
    
    /**
     * Broadcasts msg 8 with the percentage in "process". A tip string is added only when loadingId
     * is positive, so passing 0 sends the bare progress value.
     */
    private void sendLoadingProgress(int process, int loadingId)
    {
    	LogUtil.logDebug("dcc", "sendLoadingPageProgress progress=" + process);
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 8);
		intent.putExtra("process", process);
		if (loadingId > 0) {
			intent.putExtra("loading_tip", getString(loadingId));
		}
		sendBroadcast(intent);
    }
    
    /**
     * Picks the ringtone for one sender. A teacher receiving from a contact whose type is not 2
     * uses the teacher ringtone; every other case uses the parent ringtone. In both cases an empty
     * or null setting leaves the previously cached URI in place.
     */
    private void updateRingtone(long senderId)
	{
		int contactType = contactManager.getContactType(senderId);
		if (ringtoneUri == null)
		{
			ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		if(isTeacher() && contactType != 2){
			if(SetTimeSettings.getInstance().getTeacherRingtone() != null 
					&&!"".equals(SetTimeSettings.getInstance().getTeacherRingtone())){
				ringtoneUri = Uri.parse(SetTimeSettings.getInstance().getTeacherRingtone());
			}
		}else {
			if(SetTimeSettings.getInstance().getParentRingtone()!=null
					&&!"".equals(SetTimeSettings.getInstance().getParentRingtone())){
				ringtoneUri = Uri.parse(SetTimeSettings.getInstance().getParentRingtone());
			}
		}
	}
    
    /**
	 * 填充notification信息
	 */
	final void fillNotificationViews(RemoteViews remoteViews, 
			String contactName, String message, String time, 
			Bitmap avatar)
	{
		// A null avatar falls back to defaultIcon, which onStartCommand loads before any
		// notification can be built.
		if (avatar != null)
		{
			remoteViews.setImageViewBitmap(ViewIds.icon_iv, 
					avatar);
		}
		else
		{
			remoteViews.setImageViewBitmap(ViewIds.icon_iv, 
					defaultIcon);
		}
		remoteViews.setTextViewText(ViewIds.contact_name_tv, 
				contactName);
		remoteViews.setTextViewText(ViewIds.content_tv, 
				message);
		remoteViews.setTextViewText(ViewIds.time_tv,
				time);
	}
	
	/**
	 * Replaces the in-memory forum list with the server's list, then saves it and reloads it so
	 * the repository reflects the stored form.
	 */
	private void applyForumList(ForumListRequest protocol)
	{
		LogUtil.logDebug("dcc", "synchLocalToShow protocol");
		
		ForumRepository repo = ForumRepository.getInstance();
		
		long localUserId = UserManager.getInstance().getUserInfo().getUserId();
		
		// The list is cleared before refilling, so forums the server no longer returns disappear
		// locally.
		repo.getForums().clear();
		for(int n = 0 ; n < protocol.forums.size(); n++)
		{
			ForumEntry entry = protocol.forums.get(n);
			
			ForumInfo info = new ForumInfo(localUserId, 
					entry.forumId, 
					entry.forumName,
					entry.lastSpeaker, 
					entry.lastSpeakerName,
					entry.lastSpeakerAvatarURL, 
					entry.lastContent, 
					entry.backgroundImage,
					entry.role);
			
			// Each forum keeps the background image path already stored for its id, so images
			// downloaded earlier survive a list refresh.
			info.setBackgroundLocalPath(repo.getBackgroundPath(entry.forumId));
			repo.getForums().add(info);
		}
		
		repo.saveForums();
		
		repo.loadForums();
	}
    
    /**
     * Handles send error code 2 by inserting a local tip message into the recipient's thread.
     * errorInfo carries the client message id as decimal text, and the tip is added only for a
     * single-receiver person session where the contact's relation type is 1.
     */
    private void addTipMessage(SendMsgResult protocol)
    {
    	LogUtil.logDebug("dcc", "addTipMsg");
    	
    	if (protocol.errorInfo == null)
    	{
    		return;
		}
		
		try
    	{
    		// A non-numeric or missing id throws here; the catch at the end prints the trace, and
    		// no tip is added.
    		long clientMsgId = Long.parseLong(protocol.errorInfo);
    		Message2 message = messageStore.findMessage(clientMsgId);
    		
    		long[] memberIds = null;
    		memberIds = new long[message.attachments.size()];
    		int i = 0;
    		// Each attachment of an outgoing message stands for one receiver, with the receiver id
    		// stored in size, so this collects the receiver ids.
    		for(MessageAttachment attach : message.attachments){
    			memberIds[i] = attach.size;
    			i++;
    		}
    		
    		// Only person sessions (type 0) with exactly one receiver get a tip; group and
    		// multi-receiver sends return without change.
    		if (protocol.sessionType == 0
    				&& memberIds != null
    				&& memberIds.length == 1)
    		{
    			long fansId = memberIds[0];
    			
	    		MessageThread sd = messageStore.findThread(fansId, (short) 100);
	    		if (sd == null)
	    		{
					return;
				}
	    		Contact cachedContact = contactManager.findContactById(fansId, true);
	    		// The tip applies only to contacts whose relation type is 1; an unknown contact
	    		// also returns.
	    		if (cachedContact == null || cachedContact.getRelationType() != 1)
	    		{
	    			return;
				}
	    		
	    		String contactName = cachedContact.getName();
	    		
	    		String none_teach_relation_tip = getString(StringResources.tip_no_teach_relation, contactName);
	    		Message2 msg = new Message2();
				msg.senderId = fansId;
				msg.messageType = 2048;
				msg.content = none_teach_relation_tip;
				// One second after the original send time, so the tip sorts directly after it. For
				// example, a message sent at 10:00:00 gets a tip at 10:00:01.
				msg.sendTime = new Date(message.sendTime.getTime() + 1000);

				long[] members = new long[1];
				members[0] = sd.targetId;
				msg.threadId = sd.threadId;
				MessageAttachment attachment = new MessageAttachment();
				attachment.fileType = 4;
				
				MessageManager2.saveMessage(database, msg);
				LogUtil.logDebug("dcc", "msg.msgId=" + msg.messageId);
				messageStore.addMessageToThread(sd, msg, false);
	    		
    		}
    		else
    		{
    			return;
    		}
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Called by processUserInfoGet only when the returned user id is the local user's. A teacher
     * gets a new name and a rebuilt school list. A parent gets a display name made of the returned
     * name plus a relation suffix, and the same name is stored as the child name.
     */
    private void updateMyInfoData(GetUserInfoProtocol protocol)
    {
		LogUtil.logDebug("JXT", "updateMyInfoData");
		UserInfo info = UserManager.getInstance().getUserInfo();
		SQLiteDatabase database = DatabaseHelper.getDatabase();

		if (isTeacher()) {
			info.setUserName(protocol.userName);
			info.save(database, false);

			ArrayList<SchoolInfo> schoolInfos = SchoolInfoManager.getInstance().getSchoolInfos();
			schoolInfos.clear();
			if (protocol.schoolNames != null) {
				// The four name arrays are read in parallel by index, and the loop length comes
				// from schoolNames alone.
				for (int i = 0; i < protocol.schoolNames.length; i++) {
					SchoolInfo si = new SchoolInfo(protocol.userID,
							protocol.leadClassNames[i],
							protocol.teachClassNames[i],
							protocol.subjectNames[i],
							protocol.schoolNames[i]);
					schoolInfos.add(si);
				}
			}

			SchoolInfoManager.getInstance().saveSchoolInfos();
			
		} else {
			try {
				String relationStr = "";
				// For example, relation 2 appends relationNames[1]. An index outside the array
				// throws, and the catch below skips the whole parent update.
				if (protocol.relation > 0) {
					relationStr = relationNames[protocol.relation - 1];
				}
				info.setUserName(protocol.userName + relationStr);
				info.setChildName(protocol.userName);
				info.setChildClassInfos(protocol.childClassInfos);
				info.save(database, false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 下载启动页广告图片
	 */
	private void downloadAdImage(String url, long userId)
	{
		// The download needs mounted external storage; otherwise nothing is fetched and no path is
		// saved.
		boolean externalStorageAvailable = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (url != null && !url.equals("") && externalStorageAvailable)
		{
			// The file name is the text after the last separator, saved with a trailing
			// underscore. For example, ".../ad/start.jpg" becomes "<user directory>start.jpg_".
			String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
			String saveAdress = UserManager.getInstance()
					.getUserDirectory(userId) + fileName + "_";
			NetworkUtil.ensureDirExists(
					UserManager.getInstance().getUserDirectory(userId));
			
			File img = new File(saveAdress);
			LogUtil.logDebug("dcc", "downloadAdImage adress=" + saveAdress);
			// Downloads only when the file is absent, so a repeated login with the same image URL
			// does not fetch it again.
			if (!img.exists())
			{
				new FileDownloader(saveAdress, NetworkUtil.buildCachePath(true, url), true)
						.start();
			}
			// The path is stored even while the download is still running, keyed by the login key.
			saveAdImagePath(saveAdress);
		}
	}
	
	/**
	 * Writes the static flag that all instances share; notifyNewMessage reads it on every call.
	 */
	public static void setSilentMode(boolean mode){
		MessageService.silentMode = mode;
	}
	
	/**
	 * Acknowledges forum notices to the server with command 16681. Either array may be null:
	 * comment notices send only reply ids, topic notices send only topic ids. The reply, command
	 * 16682, is decoded by processForumNoticeReceived, which takes no further action.
	 */
	private void requestForumNoticeReceive2(long[] topicListIds, long[] replyIds)
	{    	
    	LogUtil.logDebug("dcc", "requestForumNoticeReceive()");
    	
    	ForumNoticeReceiveProtocol protocol = new ForumNoticeReceiveProtocol();
		protocol.command = 16681;
		protocol.topicIDs = topicListIds;
		protocol.commentIDs = replyIds;
		byte[] data = protocol.encode();
		if (data != null) {
			ServiceRequest request = new ServiceRequest(1, 0L, data);
			enqueueRequest(request);
		}
	}
    
    /**
     * Keeps only the ids that ContactCache knows, in their original order. For example, [5, 7, 9]
     * with only 7 cached gives [7], and no known ids gives an empty array rather than null.
     */
    private long[] filterExistingContacts(long[] ids)
    {
    	ArrayList<Long> nonemptyIds = new ArrayList<Long>();
    	for(int i=0; i<ids.length; i++)
    	{
    		if (ContactCache.getInstance().getContactById(ids[i]) != null)
    		{
				nonemptyIds.add(ids[i]);
			}
    	}
    	Object[] objs = nonemptyIds.toArray();
    	long[] result = new long[objs.length];
    	for(int i=0; i<objs.length; i++)
    	{
    		// Each boxed Long is turned back into a primitive by parsing its decimal text.
    		result[i] = Long.parseLong("" + objs[i]);
    	}
    	return result;
    }
	
	/**
	 * Synchronized together with isLoggedIn, because the worker thread, the handler and scheduled
	 * tasks all change the state.
	 */
	synchronized void setLoginState(int state)
	{
		loginState = state;
	}
	
	/**
	 * Stored under the user's login key in its own preferences file, one path per account.
	 */
	private void saveAdImagePath(String adress)
	{
		SharedPreferences sharedPreferences = this.getSharedPreferences("ad_image_Preferences", MODE_PRIVATE);  
        Editor editor = sharedPreferences.edit();
        editor.putString(UserManager.getInstance().getUserInfo().getLoginKey(), adress);
        editor.commit();
		
	}
    
    /**
     * Written under the same per-user key that isLoadingIntercepted reads. processLogin sets it
     * back to false after it has reset the sync sessions.
     */
    private void saveLoadingIntercepted(boolean needIntercepted)
	{
		SharedPreferences sharedPreferences = this.getSharedPreferences("loading_intercepted_Preferences", MODE_PRIVATE);  
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserManager.getInstance().getUserInfo().getUserId() + "_loading_intercepted", needIntercepted);
        editor.commit();
	}
    
    /**
     * Broadcasts msg 13 with the other-device login time. Before that it stores the opposite of
     * the kick-out flag: for userId 42 it reads "42_kick_out" and writes "42show_kick_dialog",
     * true when the user was not kicked out.
     */
    private void sendLoginOtherDeviceBroadcast()
	{
		LogUtil.logDebug("dcc","sendLoginOtherDeviceBroadcast");
        SharedPreferences sharedPreferences = this.getSharedPreferences("login_Preferences", MODE_PRIVATE);  
        boolean isKickout = sharedPreferences.getBoolean(UserManager.getInstance().getUserInfo().getUserId() + "_kick_out", false);
        LogUtil.logDebug("dcc","sendLoginOtherDeviceBroadcast key=" + UserManager.getInstance().getUserInfo().getUserId() + "_kick_out");
        LogUtil.logDebug("dcc","sendLoginOtherDeviceBroadcast isKickout=" + isKickout);
		
        if (isKickout)
		{
		     Editor editor = sharedPreferences.edit();
		     editor.putBoolean(UserManager.getInstance().getUserInfo().getUserId() + "show_kick_dialog", false);
		     editor.commit();
		}
		else
		{
			Editor editor = sharedPreferences.edit();
		    editor.putBoolean(UserManager.getInstance().getUserInfo().getUserId() + "show_kick_dialog", true);
		    editor.commit();
		}
		
        Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 13);
		intent.putExtra("login_other_device_time", loginOtherDeviceTime);
		sendBroadcast(intent);
	}

    /**
     * Queues command 16641. dispatchCommand routes command 16642 to processForumResAction, which
     * stores the list and may pull notices.
     */
    private void requestForumList()
    {
    	LogUtil.logDebug("dcc", "getForumList()");
    	
    	ForumListRequest protocol = new ForumListRequest();
		protocol.command = 16641;
		byte[] data = protocol.encode();
		if (data != null)
    	{
    		ServiceRequest request = new ServiceRequest(1, 0L, data);
    		enqueueRequest(request);
		}
    }
    
    /**
     * Passed to NetClient in connectServer and used by processMessagePull to schedule the next
     * poll.
     */
    Handler handler = new MessageServiceHandler(this);
    
    /**
     * Posted 5 s later by processMessagePull while the server reports messages still remaining.
     */
    Runnable pollRunnable = new LoginRequestTask(this);
    
	/**
	 * Set by processLogin when the account last logged in from another device. It is handed to
	 * saveContactList or saveContactListFromSync, then cleared.
	 */
	boolean contactSyncNeeded = false;
	
	/**
	 * -1 means not yet computed. After the first call to getIdentityType the value is fixed, so
	 * setVersion has no further effect on the role.
	 */
	int identityType = -1;
    
    /**
     * Like most handlers below, this only decodes the packet and forwards it with broadcastPack,
     * as msg 10 with the packet in the "pack" extra; the interface does the rest.
     */
    public void processPrivacy(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processPrivacy");
    	
    	SetPrivacyProtocol protocol = new SetPrivacyProtocol();
    	protocol.decode(data);
    	broadcastPack(protocol);
    }
    
    public void processLoginPwdBack(byte[] data) {
		LogUtil.logDebug("dcc", "processLoginPwdBack");

		ForgotPwdRequest protocol = new ForgotPwdRequest();
		protocol.decode(data);
		broadcastPack(protocol);
	}
    
    /**
     * Records the comment notice, asks the interface to refresh with msg 2, then acknowledges only
     * this reply id.
     */
    public void processNoticeComment(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processNoticeComment");
    	
    	NoticeCommentPacket protocol = new NoticeCommentPacket();
    	protocol.decode(data);
    	
    	ForumUnreadManager.getInstance().addNotice(protocol);
    	
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
		
		requestForumNoticeReceive2(null, new long[] {protocol.replyID});
    }
    
    /**
     * Same pattern as processNoticeComment, but for topic notices: the topic id is acknowledged
     * and the comment list is left null.
     */
    public void processNoticeTopic(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processNoticeTopic");
    	
    	NoticeTopicPacket protocol = new NoticeTopicPacket();
    	protocol.decode(data);
    	
    	TopicUnreadManager.getInstance().addNotice(protocol);
    	
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
		
    	requestForumNoticeReceive2(new long[] {protocol.topicID}, null);
    }
    
    /**
     * Decodes the acknowledgement reply only; no state changes.
     */
    public void processForumNoticeReceived(byte[] data)
	{
    	LogUtil.logDebug("dcc", "processForumNoticeReceived");
		ForumNoticeReceiveProtocol protocol = new ForumNoticeReceiveProtocol();
		protocol.decode(data);
	}
	
	/**
	 * On error code 0, adds the pulled notices and counts them. For example, 2 topic notices and 1
	 * comment notice give added = 3, which triggers a refresh and an acknowledgement. Any other
	 * error code resets noticeRemain to 0.
	 */
	public void processForumPullNotice(byte[] data)
	{
		LogUtil.logDebug("dcc", "processForumPullNotice");
		ForumPullNoticeResult protocol = new ForumPullNoticeResult();
		protocol.decode(data);
		
		int added = 0;
		
		if (protocol.errorCode == 0)
		{
			if (protocol.topicNotices != null && protocol.topicNotices.length > 0)
			{
				added += protocol.topicNotices.length;
				TopicUnreadManager.getInstance().addNotices(protocol.topicNotices);
			}
			
			if (protocol.commentNotices != null && protocol.commentNotices.length > 0)
			{
				added += protocol.commentNotices.length;
				ForumUnreadManager.getInstance().addNotices(protocol.commentNotices);
			}
			
			// Updated even when nothing was added, so the count reflects the latest server answer.
			noticeRemain = protocol.topicRemain + protocol.commentRemain;
			
			if (added > 0)
			{
				Intent intent = new Intent();
				intent.setAction(broadcastAction);
				intent.putExtra("msg", 2);
				sendBroadcast(intent);
				
				// Acknowledges using the arrays that both unread managers return from
				// getUnreadCount.
				requestForumNoticeReceive2(TopicUnreadManager.getInstance().getUnreadCount(), 
						ForumUnreadManager.getInstance().getUnreadCount());
			}
		}
		else
		{
			noticeRemain = 0;
		}
	}
	
	/**
	 * Builds the local session list from the server's three session lists. Each list is appended
	 * in order, and n is the position within its own list. The method then resets the walk index
	 * and starts fetching messages for the first session.
	 */
	public void processSyncMessageSession(byte[] data)
	{
		LogUtil.logDebug("dcc", "processSyncMessageSession");
		
		SyncSessionResult protocol = new SyncSessionResult();
		protocol.decode(data);
		
		SyncSessionStore sessionStore = SyncSessionStore.getInstance();
		
		long localUserId = UserManager.getInstance().getUserInfo().getUserId();
		
		if (protocol.personSessions != null && protocol.personSessions.size() > 0)
		{
			LogUtil.logDebug("dcc", "protocol.personSessions.size()=" + protocol.personSessions.size());
			for(int n=0; n<protocol.personSessions.size(); n++)
			{
				// The type byte is 0 for personSessions, 1 for classSessions and 2 for
				// groupSessions; the topic id stays -1 until a message links a thread to the
				// session.
				SyncSession session = new SyncSession(n, (byte) 0, -1L, localUserId);
				// A person session with zero or one member is kept unchanged. A longer one keeps
				// only cached contacts and is dropped when none remain; for example, [3, 8] with
				// neither cached adds nothing.
				if (protocol.personSessions.get(n).length <= 1)
				{
					session.setMemberIds(protocol.personSessions.get(n));
					sessionStore.getSessions().add(session);
				}
				else
				{
					long[] nonemptyIds = filterExistingContacts(protocol.personSessions.get(n));
					if (nonemptyIds != null && nonemptyIds.length >= 1)
					{
						session.setMemberIds(nonemptyIds);
						sessionStore.getSessions().add(session);
					}
				}
			}
		}
		
		if (protocol.classSessions != null && protocol.classSessions.size() > 0)
		{
			LogUtil.logDebug("dcc", "protocol.classSessions.size()=" + protocol.classSessions.size());
			for(int n=0; n<protocol.classSessions.size(); n++)
			{
				SyncSession session = new SyncSession(n, (byte) 1, -1L, localUserId);
				session.setMemberIds(protocol.classSessions.get(n));
				sessionStore.getSessions().add(session);
			}
		}
		
		if (protocol.groupSessions != null && protocol.groupSessions.size() > 0)
		{
			LogUtil.logDebug("dcc", "protocol.groupSessions.size()=" + protocol.groupSessions.size());
			for(int n=0; n<protocol.groupSessions.size(); n++)
			{
				SyncSession session = new SyncSession(n, (byte) 2, -1L, localUserId);
				session.setMemberIds(protocol.groupSessions.get(n));
				sessionStore.getSessions().add(session);
			}
		}
		
		// Sessions are only appended here. Callers reach this path only after finding the store
		// empty, and resetting syncVersion to 0 makes syncCloudMessage3 start at the first
		// session.
		sessionStore.syncVersion = 0;
		sessionStore.saveSessions();
		
		LogUtil.logDebug("dcc", "SessionList().size=" + SyncSessionStore.getInstance().getSessions().size());
		
		syncCloudMessage3();
	}
	
	/**
	 * Stores one page of messages for the session at syncVersion, then moves on to the next
	 * session. Messages the local user sent go through saveOfflineMessage; others go through
	 * saveReceivedMessage.
	 */
	public void processSyncCloudMessage(byte[] data)
	{
		LogUtil.logDebug("dcc", "processSyncCloudMessage");
		
		SyncCloudMessageResult protocol = new SyncCloudMessageResult();
		protocol.decode(data);
		
		long localUserId = UserManager.getInstance().getUserInfo().getUserId();

		if (protocol.messages != null && protocol.messages.length > 0)
		{
			LogUtil.logDebug("dcc", "processSyncCloudMessage syncManager.syncIndex=" + SyncSessionStore.getInstance().syncVersion
					+ ", messages.length=" + protocol.messages.length);
			for (int i = 0; i < protocol.messages.length; i++)
			{
				if (protocol.messages[i].sender == localUserId)
				{
					saveOfflineMessage(protocol.messages[i]);
				}
				else
				{
					saveReceivedMessage(protocol.messages[i]);
				}
			}
		}

		// Must come after the saves, because both save methods read getSessions().get(syncVersion)
		// to find the current session.
		SyncSessionStore.getInstance().syncVersion++;

		syncCloudMessage3();
	}
	
	/**
	 * Preview replies are only forwarded to the interface; nothing is stored.
	 */
	public void processPreviewCloudMessage(byte[] data)
	{
		LogUtil.logDebug("dcc", "processPreviewCloudMessage");
		
		SyncCloudMessageResult protocol = new SyncCloudMessageResult();
		protocol.decode(data);
		
		broadcastPack(protocol);
		
	}
	
	public void processChildModify(byte[] data)
	{
		LogUtil.logDebug("dcc", "processChildModify");
		
		ChangeChildInfoRequest protocol = new ChangeChildInfoRequest();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
	
	public void processMsgMassStatus(byte[] data)
	{
		LogUtil.logDebug("dcc", "processMsgMassStatus");
		
		MessageStateRequest protocol = new MessageStateRequest();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
    
	public void processCreateGroup(byte[] data) {
		CreateGroupProtocol protocol = new CreateGroupProtocol();
		protocol.decode(data);
		broadcastPack(protocol);
	}
    
	/**
	 * A success broadcasts msg 3 with info_type 0, the packet and a success string resource. A
	 * failure goes through broadcastError, which sends info_type 1 with the server's text.
	 */
	public void processAppUpdate(byte[] data) {
		AppUpdatePacket protocol = new AppUpdatePacket();
		protocol.decode(data);
		if (protocol.errorCode == 0) {
			Intent intent = new Intent();
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 3);
			intent.putExtra("pack", protocol);
			intent.putExtra("info_type", 0);
			intent.putExtra("info_res_id", StringResources.update_success);
			sendBroadcast(intent);
		} else {
			broadcastError(protocol.errorInfo);
		}
	}
    
    public void processUpdateResult(byte[] data)
    {
    	ChangeSignaturePacket protocol = new ChangeSignaturePacket();
    	protocol.decode(data);
    	if (protocol.errorCode == 0)
    	{
    		Intent intent = new Intent();
    		intent.setAction(broadcastAction);
    		intent.putExtra("msg", 3);
    		intent.putExtra("pack", protocol);
    		intent.putExtra("info_type", 0);
    		intent.putExtra("info_res_id", StringResources.update_success);
    		sendBroadcast(intent);
		}
    	else
    	{
    		broadcastError(protocol.errorInfo);
		}
    }
    
    /**
     * Adds members to a group both in the database and in memory. An existing membership row is
     * revived by setting del_flag to 0 instead of inserting a duplicate.
     */
    public void processGroupMembersAdded(byte[] data)
    {
    	GroupMembersAddedPacket protocol = new GroupMembersAddedPacket();
    	
    	long userId = UserManager.getInstance().getUserInfo().getUserId();
    	
    	protocol.decode(data);
    	if (protocol.errorCode == 0)
    	{
    		
    		ContactGroup group = contactManager.findGroupById(protocol.groupId);
    		for (int i = 0; i < protocol.contactIds.length; i++) {
    			// Contacts are looked up by key, and the group_member_table row is keyed by group
    			// id, member id and local userId.
    			Contact contact = contactManager.findContactByKey(protocol.contactIds[i]);
    			String[] searchParams =  { protocol.groupId +"" , contact.getContactId() + "",userId+""};
    			
    			Cursor grounppuser = database.rawQuery("select * from group_member_table where group_id = ? and group_member_id = ?  and userId=? ", searchParams);
    			if (grounppuser.getCount() == 0) {
    				Object[] groupuserMember = { protocol.groupId, contact.getContactId(), userId, 0 };
    				database.execSQL("insert into group_member_table(group_id,group_member_id,userId, del_flag)values (?,?,?,?)",groupuserMember);
    			} else if(grounppuser.getCount() > 0){
    				Object[] groupuserMember = { "0" , contact.getContactId() , protocol.groupId ,userId};
    				database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and group_id=? and userId=? ",groupuserMember);
    			}
    			grounppuser.close();
    			// The in-memory group is updated only when it is cached; the database row is
    			// written either way.
    			if (group != null) {
    				group.members.add(contact);
    			}
    		}
    		
    		Intent intent = new Intent();
    		intent.setAction(broadcastAction);
    		intent.putExtra("msg", 2);
    		sendBroadcast(intent);
    		
		}
    	else
    	{
    		broadcastError(protocol.errorInfo);
		}
    }
    
    /**
     * Inserts the group with a pinyin form of its name if no row exists for this user. The packet
     * is broadcast even when the server reports an error, so the interface sees every outcome.
     */
    public void processGroupCreated(byte[] data)
    {
    	GroupCreatedPacket protocol = new GroupCreatedPacket();
    	protocol.decode(data);
    	
    	long userId = UserManager.getInstance().getUserInfo().getUserId();
    	
    	if (protocol.errorCode == 0)
    	{
    		String[] searchgroup = { protocol.groupId +"" ,userId+""};
    		Cursor grounpcursor = database.rawQuery("select * from group_table where group_id = ? and userId=? ", searchgroup);
    		if (grounpcursor.getCount() == 0) {
    		Object[] group = { protocol.groupId, protocol.groupName, NetworkUtil.toPinyin(protocol.groupName),userId, 0 };
    		database.execSQL("insert into group_table(group_id,group_name,group_pinyin_name, userId, del_flag) values (?,?,?,?,?)", group);
    		} else {
    			LogUtil.logError("JXT", "the group has exit");
    		}
    		grounpcursor.close();
    		
		}
    	
    	broadcastPack(protocol);
    }
    
    public void processAddContactFinish(byte[] data)
    {
    	ContactAddRequest protocol = new ContactAddRequest();
    	protocol.decode(data);
    	if (protocol.errorCode == 0)
    	{
    		Intent intent = new Intent();
    		intent.setAction(broadcastAction);
    		intent.putExtra("msg", 3);
    		intent.putExtra("info_type", 0);
    		intent.putExtra("info_res_id", StringResources.add_contact_finish);
    		sendBroadcast(intent);
		}
    	else
    	{
    		broadcastError(protocol.errorInfo);
		}
    }
    
	/**
	 * Applies a pushed teacher contact update, then asks for details of the ids the cache lacked,
	 * using command 4613, and broadcasts msg 15. The request is queued even when no ids are
	 * missing.
	 */
	public void processContactPushTeacher(byte[] data) {
		ContactSyncPayload payload = new ContactSyncPayload();
		payload.decode(data);

		if (payload.errorCode == 0) {
			Vector<Long> missingContactIds = contactManager.updateContactListFromSync(payload, true);
			
			ContactIdsRequest request = new ContactIdsRequest();
			request.command = 4613;
			long[] contactIds = new long[missingContactIds.size()];
			for (int i = 0; i < contactIds.length; i++) {
				contactIds[i] = missingContactIds.get(i);
			}
			request.contactIds = contactIds;
			
			enqueueRequest(new ServiceRequest(1, 0L,
					request.encode()));
			
			Intent intent = new Intent();
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 15);
			sendBroadcast(intent);
		}

	}
    
    /**
     * Family-side counterpart of processContactPushTeacher, built on ContactPayload and
     * updateContactList.
     */
    public void processContactFamilyUpdate(byte[] data)
    {
    	ContactPayload protocol = new ContactPayload();
    	protocol.decode(data);
    	
    	if (protocol.errorCode == 0)
    	{
    		Vector<Long> missingContactIds = contactManager.updateContactList(protocol, true);
    		
    		ContactIdsRequest request = new ContactIdsRequest();
			request.command = 4613;
			long[] contactIds = new long[missingContactIds.size()];
			for(int i=0; i<contactIds.length; i++)
			{
				contactIds[i] = missingContactIds.get(i);
			}
			request.contactIds = contactIds;
			
			enqueueRequest(new ServiceRequest(1, 0L, request.encode()));
			
			Intent intent = new Intent();
    		intent.setAction(broadcastAction);
    		intent.putExtra("msg", 15);
    		sendBroadcast(intent);
		}
    }
    
    /**
     * Sends both the packet (msg 10) and a general refresh (msg 2), so list views and detail views
     * both update.
     */
    public void processDeleteMsg(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processDeleteMsg");
    	
    	DeleteMessageProtocol protocol = new DeleteMessageProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    	
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
    }
    
    /**
     * Handles the full login reply. It decides whether the stored account is new, different or
     * unchanged; copies the profile into UserInfo; inserts favorites not yet stored; and finally
     * calls relogin, which either finishes sync or queues the next login request.
     */
    public void processLoginResult(byte[] data) {
		LoginResult protocol = new LoginResult();
		protocol.decode(data);

		if (protocol.errorCode == 0)
        {
			String avatarURL = protocol.avatarURL;
			
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			boolean loadingIntercepted = isLoadingIntercepted();
			// A user id of -1 means no account is stored: caches are cleared, and the state is set
			// to 0.
			if (userInfo.getUserId() == -1)
        	{
        		userInfo.clearUser();
        		userInfo.setUserId(protocol.userId);
                userInfo.setState(0);
                clearSessionCaches();
                contactManager = ContactCache.getInstance();
        		messageStore = MessageManager2.getInstance();
			}
			else if ((userInfo.getUserId() != -1
					&& UserManager.getInstance().getLastUserId() != protocol.userId)
					|| loadingIntercepted)
			{
				userInfo.clearUser();
				userInfo.setUserId(protocol.userId);
                userInfo.setState(1);
                clearSessionCaches();
                contactManager = ContactCache.getInstance();
        		messageStore = MessageManager2.getInstance();
			}
			else
			{
				contactManager = ContactCache.getInstance();
        		messageStore = MessageManager2.getInstance();
			}
			// Applied in every branch, after clearUser, so the fields always come from this reply.
			userInfo.setUserId(protocol.userId);
			userInfo.setPhoneNumber(protocol.phoneNumber);
			userInfo.setPassword(protocol.password);
            userInfo.setUserName(protocol.userName);
            userInfo.setExp(protocol.exp);
            userInfo.setLevel(protocol.level);
            userInfo.setSex(protocol.sex);
            userInfo.setSignature(protocol.signature);
            userInfo.setBirthday(protocol.birthday);
            // Role 2 stores child details; every other role clears them and rebuilds the school
            // list from the parallel name arrays.
            if (protocol.role == 2)
            {
            	userInfo.setChildName(protocol.childName);
            	userInfo.setChildSex(protocol.childSex);
				userInfo.setChildClassInfos(protocol.childClassInfos);
			}
            else
            {
            	userInfo.setChildName("");
            	userInfo.setChildSex((byte) 0);
            	userInfo.setChildClassInfos((String[]) null);
            	
            	ArrayList<SchoolInfo> schoolInfos = SchoolInfoManager.getInstance().getSchoolInfos();
            	schoolInfos.clear();
            	if (protocol.schoolNames != null)
    			{
    				for (int i = 0; i < protocol.schoolNames.length; i++) {
    					SchoolInfo si = new SchoolInfo(
    							protocol.userId, protocol.leadClassNames[i],
    							protocol.teachClassNames[i], protocol.subjectNames[i],
    							protocol.schoolNames[i]);
    					
    					schoolInfos.add(si);
    				}
				}
    			
    			SchoolInfoManager.getInstance().saveSchoolInfos();
			}
            userInfo.setAvatarLocalPath("");
            userInfo.setAvatarUrl(avatarURL);
            userInfo.setLastLoginDate(new Date());
            // Identity 1 forces state 0 and saves with false; every other identity saves with
            // true.
            if(userInfo.getIdentity() == 1)
            {
            	userInfo.setState(0);
            	userInfo.save(database, false);
            }
            else
            {
            	userInfo.save(database, true);
            }
            
            if (protocol.favoriteIDs != null)
            {
    			for (int i = 0; i < protocol.favoriteIDs.length; i++) {
    				// Rows marked with upload action 3 are ignored, so such a favorite is inserted
    				// again as a new row.
    				String[] X = { protocol.favoriteIDs[i] + "" , userInfo.getUserId() + "" };
    				Cursor cursor = database.rawQuery("select * from favorite_table where favorite_detail_upload_action <> 3 and favorite_id = ?  and userId=? ", X);
    				if (cursor.getCount() == 0) {
    					Object[] favorite = { protocol.favoriteIDs[i], protocol.favoriteNames[i], 1,
    							(byte) 0, userInfo.getUserId() };
    					database.execSQL("insert into favorite_table(favorite_id,favorite_name,favorite_prsete,favorite_detail_upload_action,userId) values (?,?,?,?,?)", favorite);
    				}
    				cursor.close();
				}
    		}
            
            relogin();
		} else {
			LogUtil.logInfo("peng", protocol.errorInfo);
			broadcastError(protocol.errorInfo);
		}
	}
    
    /**
     * Handles the login acknowledgement. It marks the session logged in, stores device details,
     * and then chooses between an incremental contact sync, a session sync, finishing at once, or
     * a full contact sync. Afterwards it queues the forum list, the role-specific request, the
     * user state and, when present, the start-image download.
     */
    public void processLogin(byte[] data)
    {
    	LogUtil.logInfo("peng", "login");
    	
    	LoginRequest protocol = new LoginRequest();
    	protocol.decode(data);

		loginPending = true;
		contactSyncNeeded = false;
		if (protocol.errorCode == 0)
		{
			// A second login reply after state 1 is ignored, which avoids running a second sync.
			if (isLoggedIn()) {
				return;
			}
			setLoginState(1);
			
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			userInfo.setUserId(protocol.userId);
			userInfo.setPassword(protocol.password);
			userInfo.setExp(protocol.exp);
			userInfo.setLevel(protocol.level);
			userInfo.setRelation(protocol.relation);
			synContactSign = protocol.bSynContactSign;
			
			if (protocol.lastLoginTime != null)
			{
				loginOtherDeviceTime = NetworkUtil.formatTime(protocol.lastLoginTime, "MM月dd日 HH:mm");
			}
			lastDeviceId = protocol.lastDeviceId;
			
			LogUtil.logMessage(userInfo.getUserId() + "has login!!!!!!!!");
			userInfo.save(database, false);
			
			UserManager.getInstance().loadUser();
			
			// An interrupted load discards the stored sync sessions, so the session sync below
			// runs from scratch.
			if (isLoadingIntercepted())
			{
				SyncSessionStore.getInstance().resetSyncSession();
				saveLoadingIntercepted(false);
			}
			
			SyncSessionStore.getInstance().loadSessions(userInfo.getUserId());
			
			// The quick path needs cached contacts and either no previous device or the same
			// device. For example, an empty contact list or a different previous device id forces
			// the full sync below.
			if (contactManager.getFriends().size() != 0 && (lastDeviceId == null || "".equals(lastDeviceId) 
					|| lastDeviceId.equals(deviceId)))
			{
				// When the server flags the login with bSynSign, contacts are synced with type 1;
				// otherwise the session list decides whether a session sync is still needed.
				if (protocol.bSynSign)
				{
					if(isTeacher()){
						requestContactSync((byte) 1);
					}else{
						requestGroupSync((byte) 1);
					}
				}
				else if (SyncSessionStore.getInstance().getSessions().size() <= 0)
				{
					MessageManager2.loadThreads(database);
					syncMessageSession();
				} 
				else
				{
					finishSync();
				}
			}
			else
			{
				if (contactManager.getFriends().size() == 0)
				{
					LogUtil.logDebug("peng", "no contacts");
				}
				// The stored contacts are cleared before a full sync of type 2.
				userInfo.clearContacts();
				userInfo.saveToDatabase(database);
				if (contactManager.getFriends().size() == 0)
				{
					sendLoadingProgress(0, StringResources.loading_sync_contact_tip);
				}
				if(isTeacher()){
					requestContactSync((byte) 2);
				}else{
					requestGroupSync((byte) 2);
				}
				// A login from a different device makes the next contact save run with
				// contactSyncNeeded set.
				if (lastDeviceId != null && !"".equals(lastDeviceId) 
						&& !lastDeviceId.equals(deviceId))
				{
					contactSyncNeeded = true;
					LogUtil.logDebug("peng", "lastMacAddress: " + lastDeviceId);
				}
			}
			
			requestForumList();
			if (!isTeacher())
			{
				requestExpireDate();
				
			}
			else
			{
				requestMessageSmartSilent();
				
			}
			requestUserState();
			if (protocol.startImg != null) {
				downloadAdImage(protocol.startImg, protocol.userId);
			}
		}
		else
		{
			// A non-zero error code sets loginState to 2 and broadcasts connect_fail.
			notifyConnectFail();
		}
    }
    
    /**
     * Parent-side contact request, command 4625. Its reply, 4626, goes to processContactFamily, or
     * to processContactPushFamilyServerChange while contactPushPending is set.
     */
    public void requestGroupSync(byte synType)
    {
    
    	ContactPayload protocol = new ContactPayload();
    	protocol.command = 4625;
    	protocol.synType = synType;
    	protocol.bPush = false;
    	
    	enqueueRequest(new ServiceRequest(1, 0L, protocol.encode()));
    }
    
    /**
     * Full family contact sync: stores the contacts, reloads the cache, requests details for
     * missing ids, then either starts the session sync or finishes. Progress goes 2, 4, 6, 8. An
     * error code is only logged, so the loading progress stops at 2.
     */
    public void processContactFamily(byte[] data)
    {
    	sendLoadingProgress(syncProgressStart, StringResources.loading_sync_contact_tip);
    	ContactPayload protocol = new ContactPayload();
    	protocol.decode(data);
    	
    	if (protocol.errorCode == 0)
    	{
    		// contactSyncNeeded is consumed here and cleared straight after, so it affects only
    		// one save.
    		Vector<Long> missingContactIds = contactManager.saveContactList(protocol, contactSyncNeeded);
    		contactSyncNeeded = false;
	    		
	    	sendLoadingProgress(syncProgressContacts, StringResources.loading_sync_contact_tip);
	    	
	    	contactManager.loadFromDatabase();

	    	sendLoadingProgress(syncProgressForums, StringResources.loading_sync_contact_tip);
    	
	    	ContactIdsRequest request = new ContactIdsRequest();
			request.command = 4613;
			long[] contactIds = new long[missingContactIds.size()];
			for(int i=0; i<contactIds.length; i++)
			{
				contactIds[i] = missingContactIds.get(i);
			}
			request.contactIds = contactIds;
			
			enqueueRequest(new ServiceRequest(1, 0L, request.encode()));
			
			sendLoadingProgress(syncProgressSessions, StringResources.loading_sync_contact_tip);
			// An empty session store means the first sync for this account: threads are loaded,
			// and the session list is requested. Otherwise sync ends at once.
			if (SyncSessionStore.getInstance().getSessions().size() <= 0)
			{
				MessageManager2.loadThreads(database);
				syncMessageSession();
			} 
			else
			{
				finishSync();
			}
	    	}
	    	else
	    	{
				LogUtil.logDebug("dcc", "processContactFamily error!!!");
	    	}
    	
    }
    
    /**
     * Teacher-side contact request, command 4611. Its reply, 4612, is routed by contactPushPending
     * in dispatchCommand.
     */
    public void requestContactSync(byte synType) {
		ContactSyncPayload protocol = new ContactSyncPayload();
		protocol.command = 4611;
		protocol.synType = synType;
		protocol.bPush = false;

		enqueueRequest(new ServiceRequest(1, 0L,
				protocol.encode()));
	}
    
	/**
	 * Teacher counterpart of processContactFamily, with the same progress steps and the same
	 * branch, but using ContactSyncPayload and saveContactListFromSync.
	 */
	public void processContact(byte[] data)
	{
    	sendLoadingProgress(syncProgressStart, StringResources.loading_sync_contact_tip);
    	
    	ContactSyncPayload contactPayload = new ContactSyncPayload();
		contactPayload.decode(data);

		if (contactPayload.errorCode == 0) {
    		Vector<Long> missingContactIds = contactManager.saveContactListFromSync(contactPayload, contactSyncNeeded);
    		
    		contactSyncNeeded = false;
	    		
	    	sendLoadingProgress(syncProgressContacts, StringResources.loading_sync_contact_tip);
	    	
	    	contactManager.loadFromDatabase();

	    	sendLoadingProgress(syncProgressForums, StringResources.loading_sync_contact_tip);

	    	ContactIdsRequest request = new ContactIdsRequest();
			request.command = 4613;
			long[] contactIds = new long[missingContactIds.size()];
			for(int i=0; i<contactIds.length; i++)
			{
				contactIds[i] = missingContactIds.get(i);
			}
			request.contactIds = contactIds;
			
			enqueueRequest(new ServiceRequest(1, 0L, request.encode()));
			
			sendLoadingProgress(syncProgressSessions, StringResources.loading_sync_contact_tip);
			if (SyncSessionStore.getInstance().getSessions().size() <= 0)
			{
				MessageManager2.loadThreads(database);
				syncMessageSession();
			} 
			else
			{
				finishSync();
			}
    	}
    	else
    	{
			LogUtil.logDebug("dcc", "processContact error!!!");
    	}
	}

	/**
	 * Completes an outgoing message. Code 0 records the server ids and the receive time, updates
	 * each receiver's state row, and links the sync session to the thread. Code 1 broadcasts
	 * send_failed. Code 2 adds a no-relation tip through addTipMessage.
	 */
	public void processSendMsgResult(byte[] data)
	{
		LogUtil.logDebug("peng", "processSendMsg");
		
		SendMsgResult protocol = new SendMsgResult(); 
		protocol.decode(data);
	
		Intent intent = new Intent();
		long localUserId = UserManager.getInstance().getUserInfo().getUserId();
		
		if (protocol.errorCode == 0)
		{
			long sourceRecordNO = protocol.clientMessageID;
			
			// The client message id is the local message_id used when the message was stored.
			Message2 localMsg = messageStore.findMessage(sourceRecordNO);
			localMsg.sendTime = protocol.recvTime;
			localMsg.receiverId = protocol.originateMessageID;
			
			long[] receiverIdsList = new long[localMsg.attachments.size()];

			// The per-receiver updates are grouped in one transaction, so all receiver rows commit
			// together.
			database.beginTransaction();
			int i = 0;
			for(MessageAttachment attach : localMsg.attachments){
				
				// terminateMessageIDs is keyed by receiver id, which each attachment holds in
				// size. The state value 1 is written both in memory and to message_state.
				attach.messageId = protocol.terminateMessageIDs.get(attach.size);
				attach.fileType = 1;
				
				ContentValues uploadValues = new ContentValues();
				uploadValues.put("message_terminate_id", attach.messageId);
				uploadValues.put("message_state", attach.fileType);
				String[] whereClause = { sourceRecordNO + "", "" + localMsg.attachments.get(i).size , localUserId + "" };
				database.update("message_state_table", uploadValues, "message_id=? and message_receiver_user_id=? and userId=? ", whereClause);
				receiverIdsList[i] = attach.size;
				i++;
			}
			database.setTransactionSuccessful();
			database.endTransaction();

			ContentValues values = new ContentValues();
			values.put("message_originate_id", protocol.originateMessageID);
			values.put("message_recive_time", NetworkUtil.formatTime(protocol.recvTime, "yyyy-MM-dd HH:mm:ss"));
			
			String[] whereClause2 = { "" + sourceRecordNO, localUserId + "" };
			database.update("message_table", values, "message_id=? and userId=? ", whereClause2);
			
			SyncSessionStore sessionStore = SyncSessionStore.getInstance();
			
			// When no session matches the server's session id and type, one is created with the
			// message's receivers and saved. Otherwise the existing session is pointed at this
			// thread.
			SyncSession session = sessionStore.findSession((int) protocol.sessionID, protocol.sessionType);
			if (session == null)
			{
				LogUtil.logDebug("dcc", "processSendMsg session not saved");
				SyncSession session2 = new SyncSession((int) protocol.sessionID, protocol.sessionType, localMsg.threadId, UserManager.getInstance().getUserInfo().getUserId());
				session2.setMemberIds(receiverIdsList);
				sessionStore.getSessions().add(session2);
				sessionStore.saveSessions();
			}
			else
			{
				session.setTopicId(localMsg.threadId);
				sessionStore.updateTopicId2(session);
			}
			
			// 图片消息：换成缩略图路径并加载预览图
			if(localMsg.messageType == 2){
				localMsg.thumbPath = NetworkUtil.toThumbnailPath(localMsg.thumbPath);
				localMsg.thumbnail = BitmapUtils.loadBitmap(localMsg.thumbPath,
						(int) getResources().getDimension(DimenIds.preview_image_dimen));
			}
			
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 2);
			sendBroadcast(intent);
			
		}
		else if (protocol.errorCode == 1)
		{
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 3);
			intent.putExtra("info_type", 0);
			intent.putExtra("info_res_id", StringResources.send_failed);
			sendBroadcast(intent);
		}
		else if (protocol.errorCode == 2)
		{
			// Code 2 still broadcasts a refresh, so the inserted tip shows at once.
			addTipMessage(protocol);
			
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 2);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * The server confirms delivery of a terminate id, and its state becomes 3. Received and
	 * replied notices below use states 4 and 5.
	 */
	public void processNoticeMsgSend(byte[] data)
	{
		LogUtil.logDebug("peng", "processNoticeMsgSend");
		
		NoticeMsgSendPacket protocol = new NoticeMsgSendPacket();
		protocol.decode(data);
		
		messageStore.updateState(protocol.terminateID, (short) 3);
		
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public void setVersion(int version)
	{
		this.version = version;
	}
	
	/**
	 * Alerts the user about newly stored messages. It always broadcasts a refresh. Outside silent
	 * mode it builds notification text and loads the sender's avatar asynchronously; in silent
	 * mode it plays the ringtone directly. For a teacher, when totalCount equals newCount and
	 * smart silent is 1, no sound plays.
	 */
	public void notifyNewMessage(int totalCount, int newCount, boolean silent)
    {
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
		
		Message2 latestMessage = messageStore.getLatestMessage();
		if (!silentMode) {
			
			Contact contact = contactManager.getContactById(latestMessage.senderId);
			String contactName = "";
			// Teacher contacts are shown by alias plus the 老师 suffix; other contacts by name.
			if (contact instanceof TeacherContact)
			{
				contactName = contact.getAlias() + "老师";
			}
			else
			{
				contactName = contact.getName();
			}
			
			updateRingtone(latestMessage.senderId);
			
			RemoteViews remoteViews = new RemoteViews(getPackageName(), LayoutIds.notification_view);
	        
			if (!isTeacher())
			{
				// silent marks a sync batch, where only the first notification carries a sound;
				// soundPlayed holds that until setSoundPlayed clears it.
				if (silent && !soundPlayed) {
		        	soundPlayed = true;
		        	notification.sound = ringtoneUri;
				} else if (!silent){
			        notification.sound = ringtoneUri;
		        } else {
		        	notification.sound = null;
		        }
			}
			else
			{
				// Smart silent applies only when every message in the batch was counted as new.
				// For example, 3 of 3 gives no sound, while 3 of 5 falls through to the normal
				// rules.
				if (totalCount == newCount && SetTimeSettings.getInstance().getSmartSilentState() == 1)
				{
					notification.sound = null;
				}
				else if (silent && !soundPlayed) {
		        	soundPlayed = true;
		        	notification.sound = ringtoneUri;
				} else if (!silent){
			        notification.sound = ringtoneUri;
		        } else {
		        	notification.sound = null;
		        }	
			}
			
	        String date = NetworkUtil.formatTime(latestMessage.sendTime, "HH:mm");
	        String avatarURL = NetworkUtil.buildCachePath(true, contact.getAvatarUrl());
	        
	        StringBuffer buffer1 = new StringBuffer();
	        StringBuffer buffer2 = new StringBuffer();
	        // One new message in one thread shows its content by type. Several messages in one
	        // thread show a count. For example, 3 messages across 2 threads show the app name and
	        // "…2个联系人的3条信息". Other combinations leave both buffers empty.
	        if (messageStore.getNewMessageCount() == 1 && messageStore.getThreadCount() == 1)
	        {
				foregroundSessionId = latestMessage.senderId;
				buffer1.append(contactName).append(":");
				if (latestMessage.messageType == 1) {
					buffer2.append(latestMessage.content);
				}else if (latestMessage.messageType == 32) {
					buffer2.append(RichTextTitleParser.parseTitle(
							latestMessage.content));
				}else if (latestMessage.messageType == 4) {
					buffer2.append("收到了来自").append(contactName).append("的一段语音");
				}else if (latestMessage.messageType == 2) {
					buffer2.append("收到了来自").append(contactName).append("的一张图片");
				}else if (latestMessage.messageType == 8) {
					String studentName = UserManager.getInstance().getUserInfo().getUserName();
					buffer2.append("您收到了").append(contactName).append("奖励给").append(studentName).append("的小红花");
				}
			} 
			else if (messageStore.getNewMessageCount() > 1
					&& messageStore.getThreadCount() == 1) 
			{
				foregroundSessionId = latestMessage.senderId;
				
				buffer1.append(contactName).append(":");
				buffer2.append("收到了来自").append(contactName).append("的")
						.append(messageStore.getNewMessageCount()).append("条信息");
			} 
			else if (messageStore.getNewMessageCount() > 1
					&& messageStore.getThreadCount() > 1) 
			{
				foregroundSessionId = -1;
				
				buffer1.append(getString(StringResources.app_name)).append(":");
				buffer2.append("收到了来自").append(contactName)
						.append(messageStore.getThreadCount()).append("个联系人的")
						.append(messageStore.getNewMessageCount()).append("条信息");
			}
	        
	        // The ImageView only carries NotificationImageCallback in its tag, so the loader can
	        // hand the avatar and prepared texts to the notification when the fetch ends.
	        ImageView imageView = new ImageView(this);
			ImageLoader2 imageLoader = new ImageLoader2(this);
			NotificationImageCallback imageLoadedCallback =
					new NotificationImageCallback(this, remoteViews, 
							buffer1, buffer2, date);
			imageView.setTag(ViewIds.tag_fetch_finished_callback,
					imageLoadedCallback);
			imageLoader.load(avatarURL, imageView, avatarSize, avatarSize,
					DrawableIds.avatar_default_mid);
		}
		else
		{
			LogUtil.logMessage("开始播放手机铃声及震动");
			try {
				contactManager.getContactType(latestMessage.senderId);
				updateRingtone(latestMessage.senderId);
				
				// Prepared once with the ringtone URI current at that moment; a completion
				// listener is attached for playback end.
				if(this.mediaPlayer == null){
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(getApplicationContext(), ringtoneUri);  
					mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_NOTIFICATION);
					mediaPlayer.prepare();
					mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				}
				
				if (!isTeacher())
				{
					if (silent && !soundPlayed) {
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
						soundPlayed = true;
					} else if (!silent){
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
					} 
				}
				else 
				{
					// The smart-silent case stops the player and sets it to null, so the next
					// message prepares a fresh one with the current ringtone.
					if (totalCount == newCount && SetTimeSettings.getInstance().getSmartSilentState() == 1)
					{
						mediaPlayer.stop();
						mediaPlayer = null;
					}
					else if (silent && !soundPlayed) {
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
						soundPlayed = true;
					} else if (!silent){
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Stores a progress value on an in-memory message and asks the interface to redraw.
     */
    public void updateSessionState(long msgId, int state)
    {
    	Message2 msg2 = MessageManager2.getInstance().findMessage(msgId);
    	msg2.progress = state;
    	
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
    }
    
    /**
     * Every packet forwarded this way arrives as msg 10, with the decoded packet in the "pack"
     * extra.
     */
    public void broadcastPack(Packet protocol)
    {
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 10);
		intent.putExtra("pack", protocol);
		sendBroadcast(intent);
    }
    
    /**
     * Stores one message received from another user during cloud sync. Duplicates (same server id,
     * sender and local user) and unknown senders are skipped. The message is filed into the
     * sender's person thread, and the session currently being walked is linked to it.
     */
    public void saveReceivedMessage(ReceivedMessage protocol3)
	{		
		long localUserId = UserManager.getInstance().getUserInfo().getUserId();
		String[] X = { protocol3.messageID + "", protocol3.sender + "" , localUserId + "" };
		Cursor cursor = database.rawQuery("select * from message_table where message_originate_id = ? and message_sender_id = ?  and userId=? ", X);
		
		if (cursor.getCount() == 0)
		{
			if(contactManager.getContactById(protocol3.sender) == null)
			{
				LogUtil.logDebug("JXT", "unkown mesg sender!!!");
				cursor.close();
				return;
			}
			Message2 msg2 = new Message2();
			msg2.sendTime = protocol3.date;
			msg2.senderId = protocol3.sender;

			// The nullable reply flag maps as true to 1, false to 2, and null to 0.
			if (protocol3.reply != null)
			{
				if (protocol3.reply)
				{
					msg2.sendState = 1;
				}
				else
				{
					msg2.sendState = 2;
				}
			}
			else
			{
				msg2.sendState = 0;
			}

			if (protocol3.contentType == 1) {
				msg2.messageType = 1;
				try {
					msg2.content = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if (protocol3.contentType == 32){
				msg2.messageType = 32;
				try {
					msg2.content = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (protocol3.contentType == 2) {
				msg2.messageType = 2;
				try {
					msg2.senderName = new String(protocol3.content, "UTF-8");
					// 预览图地址与原图地址以 # 分隔
					int splitPos = msg2.senderName.indexOf("#");
					// An image payload holds the preview and full URLs separated by "#". For
					// example, "a.jpg#b.jpg" gives extra "a.jpg" and tag "b.jpg". With no "#", or
					// "#" at position 0, both take the whole text.
					if (splitPos > 0)
					{
						msg2.extra = msg2.senderName.substring(0, splitPos);
						msg2.tag = msg2.senderName.substring(splitPos + 1);
					}
					else
					{
						msg2.extra = msg2.senderName;
						msg2.tag = msg2.senderName;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				LogUtil.logMessage("mPicPrivewUrl=" + msg2.extra);
				LogUtil.logMessage("mPicUrl=" + msg2.tag);

				msg2.thumbPath = NetworkUtil.toLocalPath(msg2.extra);
				msg2.url = NetworkUtil.toLocalPath(msg2.tag);
				
				// Both local paths are stored, joined by "#", only when they differ; otherwise a
				// single path is stored.
				if (!msg2.thumbPath.equalsIgnoreCase(msg2.url))
				{
					msg2.content = msg2.thumbPath + "#" + msg2.url;
				}
				else
				{
					msg2.content = msg2.thumbPath;
				}
			} else if (protocol3.contentType == 4) {
				msg2.messageType = 4;
				try {
					msg2.senderName = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The voice file path keeps the slash. For example, ".../v/123.amr" becomes the
				// user directory plus "/123.amr_". readState carries the duration.
				String name = msg2.senderName.substring(msg2.senderName
						.lastIndexOf("/"));
				msg2.content = UserManager.getInstance().getUserDirectory()
						+ name + "_";
				msg2.readState = protocol3.length;// 语音时长
				msg2.status = 0;

			} else if (protocol3.contentType == 8) {
				msg2.messageType = 8;
				try {
					msg2.content = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// Person threads are found by sender id and type 100, and a new thread takes the
			// message date as both its created and last time.
			MessageThread sessionData = messageStore.findThread(msg2.senderId, (short) 100);
			if (sessionData == null){
				sessionData = new MessageThread(msg2.senderId, (short) 100);
								
				if(contactManager.getContactById(msg2.senderId) == null){
					return;
				}
				sessionData.setName(contactManager.getContactById(msg2.senderId).getName());
				sessionData.lastTime = protocol3.date;
				sessionData.createdTime = protocol3.date;
				sessionData.threadId = MessageManager2.saveThread(database, sessionData);
			}
			
			SyncSessionStore sessionStore = SyncSessionStore.getInstance();
			// Uses the session at syncVersion, so this is valid only while processSyncCloudMessage
			// is walking the sessions.
			SyncSession session = sessionStore.getSessions().get(sessionStore.syncVersion);
			session.setTopicId(sessionData.threadId); 
			sessionStore.updateTopicId2(session);
			
			msg2.receiverId = protocol3.messageID;
			msg2.threadId = sessionData.threadId;
			
			MessageManager2.saveMessage(database, msg2);
			messageStore.addMessageToThread(sessionData, msg2, false);

			// Voice messages start a download into msg2.content; images are not fetched on this
			// path.
			if (protocol3.contentType == 4)
			{
				new DownloadThread(this, msg2.content, msg2.senderName,
						protocol3.contentType, msg2.messageId, -1).start();
			}
		}
		cursor.close();
	}
    
    /**
     * Queues without blocking; the worker loop sends the requests in the order they were added.
     * The lock keeps concurrent enqueues and polls from corrupting the LinkedList.
     */
    public void enqueueRequest(ServiceRequest request)
    {
    	synchronized (sendQueue) {
    		sendQueue.add(request);
		}
    }
    
    /**
     * Error broadcasts use msg 3 with info_type 1 and the raw server text, while info broadcasts
     * use info_type 0 with a string resource id.
     */
    public void broadcastError(String errorInfo)
    {
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 3);
		intent.putExtra("info_type", 1);
		intent.putExtra("info", errorInfo);
		sendBroadcast(intent);
    }
    
    /**
     * Routes a raw packet by its command code. Each handler decodes the full array itself. Any
     * exception a handler throws is caught here and printed, so one bad packet does not stop the
     * caller.
     */
    public void dispatchCommand(byte[] data)
    {
    	try
    	{
    		// 前两个字节为命令号
    		short cmd = (short) ((data[0] << 8) + data[1]);
    		// For example, bytes 0x12 0x02 give (0x12 << 8) + 0x02 = 4610, the login result.
    		if (cmd == 4610)
    		{
    			processLoginResult(data);
    		}
    		else if (cmd == 4354)
    		{
    			processLogin(data);
    		}
    		else if (cmd == 4612)
    		{
    			// The same reply code serves two purposes: a full sync while no push is pending,
    			// and a pushed server change while contactPushPending is true.
    			if (!contactPushPending)
    			{
    				processContact(data);
				}
    			else
    			{
    				processContactPushTeacherServerChange(data);
				}
    		}
    		else if (cmd == 4626)
    		{
    			if (!contactPushPending)
    			{
    				processContactFamily(data);
				}
    			else
    			{
    				processContactPushFamilyServerChange(data);
				}
    		}
    		else if (cmd == 8450)
    		{
    			processSendMsgResult(data);
    		}
    		else if (cmd == 8451)
        	{
        		processReceiveMessages(data);
        	}
    		else if (cmd == 8453)
    		{
    			processNoticeMsgSend(data);
    		}
    		else if (cmd == 8457)
    		{
    			processNoticeMsgReceived(data);
    		}
    		else if (cmd == 8472)
    		{
    			processNoticeMsgReplied(data);
    		}
    		else if (cmd == 8471)
    		{
    			processQuickReplyMessage(data);
    		}
    		else if (cmd == 263)
    		{
    			processConnectionDrop(data);
    		}
    		else if (cmd == 4616)
        	{
        		processFriendRequest(data);
        	}
    		else if (cmd == 4624)
    		{
    			processAddContactRequest(data);
    		}
    		else if (cmd == 4642)
    		{
    			processContactPushTeacher(data);
    		}
    		else if (cmd == 4644)
    		{
    			processContactFamilyUpdate(data);
    		}
    		else if (cmd == 4628)
    		{
    			processAddContactFinish(data);
    		}
    		else if (cmd == 4630)
    		{
    			processGroupCreated(data);
    		}
    		else if (cmd == 4632)
    		{
    			processGroupMembersAdded(data);
    		}
    		else if (cmd == 4640)
    		{
    			processAppUpdate(data);
    		}
    		else if (cmd == 4706)
    		{
    			processUpdateResult(data);
    		}
    		else if (cmd == 4646)
    		{
    			processCreateGroup(data);
    		}
    		else if (cmd == 4648)
    		{
    			processFavoriteOperation(data);
    		}
    		else if (cmd == 12546)
        	{
        		processExpireDate(data);
        	}
    		else if (cmd == 12548)
    		{
    			processDataRecord(data);
    		}
    		else if (cmd == 12550)
    		{
    			processRechargeExpire(data);
    		}
    		else if (cmd == 4656)
    		{
    			processSettingResult(data);
    		}
    		else if (cmd == 4658)
        	{
        		processRechargeResult(data);
        	}
    		else if (cmd == 4660)
        	{
        		processOperationResult2(data);
        	}
    		else if (cmd == 16642)
    		{
    			processForumResAction(data);
    		}
    		else if (cmd == 16644)
    		{
    			processForumBrowse(data);
    		}
    		else if (cmd == 16674)
    		{
    			processForumGetTopic(data);
    		}
    		else if (cmd == 16646)
    		{
    			processForumPublishTopic(data);
    		}
    		else if (cmd == 16648)
    		{
    			processForumPublishComment(data);
    		}
    		else if (cmd == 16658)
    		{
    			processForumDelTopic(data);
    		}
    		else if (cmd == 16660)
    		{
    			processForumDelComment(data);
    		}
    		else if (cmd == 16662)
    		{
    			processForumHomePage(data);
    		}
    		else if (cmd == 4674)
        	{
        		processStatusResult(data);
        	}
    		else if (cmd == 8460)
        	{
        		processFlowerCount(data);
        	}
    		else if (cmd == 8462)
        	{
        		processFlowerStatus(data);
        	}
    		else if (cmd == 16664)
    		{
    			processForumChangeBg(data);
    		}
    		else if (cmd == 4664)
    		{
    			processUserInfoGet(data);
    		}
    		else if (cmd == 16678)
    		{
    			processPersonalChangeBg(data);
    		}
    		else if (cmd == 4672)
    		{
    			processLocalResult(data);
    		}
    		else if (cmd == 4662)
    		{
    			processPrivacy(data);
    		}
    		else if (cmd == 8456)
        	{
        		processMessagePull(data);
        	}
    		else if (cmd == 4678)
    		{
    			processOperationResult(data);
    		}
        	else if (cmd == 4680)
            {
        		processLoginPwdBack(data);
            }
    		else if (cmd == 16679)
    		{
    			processNoticeComment(data);
    		}
    		else if (cmd == 4690)
    		{
    			processUpgradeInfo(data);
    		}
    		else if (cmd == 4688)
            {
        		processUpgradePack(data);
            }
    		else if (cmd == 8465)
    		{
    			processSyncMessageSession(data);
    		}
    		else if (cmd == 8467)
    		{
    			processSyncCloudMessage(data);
    		}
    		else if (cmd == 8469)
    		{
    			processPreviewCloudMessage(data);
    		}
    		else if (cmd == 4692)
    		{
    			processChildModify(data);
    		}
    		else if (cmd == 4694)
    		{
    			processErrorInfo(data);
    		}
    		else if (cmd == 8474)
    		{
    			processMsgMassStatus(data);
    		}
    		else if (cmd == 16680)
    		{
    			processNoticeTopic(data);
    		}
    		else if (cmd == 8476)
    		{
    			processDeleteMsg(data);
    		}
    		else if (cmd == 16682)
    		{
    			processForumNoticeReceived(data);
    		}
    		else if (cmd == 16684)
    		{
    			processForumPullNotice(data);
    		}
    		else if (cmd == 8483)
    		{
    			processSmartSilentState(data);
    		}
    		else if (cmd == 8485)
    		{
    			processSetSmartSilent(data);
    		}
    		else if (cmd == 4704)
    		{
    			processGetHomePageTopicCount(data);
    		}
    		else if (cmd == 4708)
    		{
    			processChangeIdentity(data);
    		}
    		else if (cmd == 4710)
    		{
    			// Command 4710 carries no data to decode; it triggers a contact push update for
    			// the current role.
    			requestContactPushUpdate(true);
    		}
    		else if (cmd != 262)
    		{
    			LogUtil.logError("JXT", "unknown command: " + (int) cmd);
    		}
    		
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Stores a batch of pushed or pulled messages. isSync is true for pulled batches. newCount
     * counts text and rich messages flagged silent, plus duplicates found during sync.
     * notifyNewMessage then runs once with the batch size and that count.
     */
    public void processReceiveMsgs(ReceivedMessage[] msgs, boolean isSync)
    {
    	LogUtil.logDebug("dcc", "processReceiveMsg msgs.length=" + msgs.length);
    	boolean toNotify = false;
    	int newCount = 0;
    	
    	long localUserId = UserManager.getInstance().getUserInfo().getUserId();
    	
    	for (int i = 0; i < msgs.length; i++) {
    		String[] X = { msgs[i].messageID + "", msgs[i].sender + "" , localUserId + "" };
    		Cursor cursor = database.rawQuery("select * from message_table where message_originate_id = ? and message_sender_id = ?  and userId=? ", X);
    		
    		// Every message is acknowledged with command 8454 before the duplicate check, so
    		// duplicates and unknown senders are acknowledged too.
    		MessageAckRequest mar = new MessageAckRequest();
    		mar.command = 8454;
    		mar.terminateID = msgs[i].messageID;

     		ServiceRequest request = new ServiceRequest(1, 0L, mar.encode());
            enqueueRequest(request);
    		if (cursor.getCount() == 0)
    		{
    			// Messages from senders missing from the cache are skipped after the
    			// acknowledgement, and the loop continues.
    			if(contactManager.getContactById(msgs[i].sender) == null)
    			{
    				LogUtil.logDebug("JXT", "unkown mesg sender!!!");
    				cursor.close();
    				continue;
    			}
    			Message2 msg2 = new Message2();
    			msg2.sendTime = msgs[i].date;
    			msg2.senderId = msgs[i].sender;

    			LogUtil.logMessage("reply:" + msgs[i].reply);
    			if (msgs[i].reply != null)
    			{
    				if (msgs[i].reply)
    				{
    					msg2.sendState = 1;
    				}
    				else
    				{
    					msg2.sendState = 2;
    				}
    			}
    			else
    			{
    				msg2.sendState = 0;
    			}
    			// 含 articleCount 的文本消息按图文消息处理
    			try {
					// Changes the array element itself, so the branches below, including the
					// download checks, all treat the message as type 32.
					if(msgs[i].contentType == 1 
							&& new String(msgs[i].content, "UTF-8").contains("articleCount")){
						msgs[i].contentType = 32;
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}           

    			if (msgs[i].contentType == 1) {
    				msg2.messageType = 1;
    				try {
    					msg2.content = new String(msgs[i].content, "UTF-8");
    					
    					// Only text and rich messages add to newCount; image, voice and flower
    					// messages never do.
    					if (msgs[i].silent) {
    						newCount++;
    					}
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    			}else if (msgs[i].contentType == 32){
    				msg2.messageType = 32;
    				try {
    					msg2.content = new String(msgs[i].content, "UTF-8");
    					
    					if (msgs[i].silent) {
    						newCount++;
    					}
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    			} else if (msgs[i].contentType == 2) {
    				msg2.messageType = 2;
    				try {
    					msg2.senderName = new String(msgs[i].content, "UTF-8");
    					int splitPos = msg2.senderName.indexOf("#");
    					if (splitPos > 0)
    					{
    						msg2.extra = msg2.senderName.substring(0, splitPos);
    						msg2.tag = msg2.senderName.substring(splitPos + 1);
    					}
    					else
    					{
    						msg2.extra = msg2.senderName;
    						msg2.tag = msg2.senderName;
    					}
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}

    				LogUtil.logMessage("mPicPrivewUrl=" + msg2.extra);
    				LogUtil.logMessage("mPicUrl=" + msg2.tag);

    				msg2.thumbPath = NetworkUtil.toLocalPath(msg2.extra);
    				msg2.url = NetworkUtil.toLocalPath(msg2.tag);
    				
    				if (!msg2.thumbPath.equalsIgnoreCase(msg2.url))
    				{
    					msg2.content = msg2.thumbPath + "#" + msg2.url;
    				}
    				else
    				{
    					msg2.content = msg2.thumbPath;
    				}
    			} else if (msgs[i].contentType == 4) {
    				msg2.messageType = 4;
    				try {
    					msg2.senderName = new String(msgs[i].content, "UTF-8");
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    				// Voice messages store a cache name derived from the URL, unlike
    				// saveReceivedMessage, which builds a path under the user directory.
    				msg2.content = NetworkUtil.toCacheName(msg2.senderName);
    				msg2.status = 0;
    				msg2.readState = msgs[i].length;//语音时长

    			} else if (msgs[i].contentType == 8) {
    				msg2.messageType = 8;
    				try {
    					msg2.content = new String(msgs[i].content, "UTF-8");
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    			}
    			
    			MessageThread sessionData = messageStore.findThread(msg2.senderId, (short) 100);
    			if (sessionData == null) {
    				sessionData = new MessageThread(msg2.senderId, (short) 100);
    				sessionData.setName(contactManager.getContactById(msg2.senderId).getName());	
    				// During sync the thread time only moves forward. For example, a thread last
    				// active at 10:05 keeps that time for a message sent at 09:00. A live push
    				// stamps a new thread with the current time.
    				if (isSync) {
    					if (sessionData.lastTime == null
    							|| sessionData.lastTime.before(msg2.sendTime))
    					{
    						sessionData.lastTime = msg2.sendTime;
    						sessionData.createdTime = msg2.sendTime;
    					}
					} else {
						sessionData.lastTime = new Date(System.currentTimeMillis());
						sessionData.createdTime = new Date(System.currentTimeMillis());
					}
					sessionData.threadId = MessageManager2.saveThread(database, sessionData);
				} else if (isSync) {
					if (sessionData.lastTime == null
							|| sessionData.lastTime.before(msg2.sendTime))
					{
						sessionData.lastTime = msg2.sendTime;
						sessionData.createdTime = msg2.sendTime;
					}
				}
    			
    			msg2.receiverId = msgs[i].messageID;
    			msg2.threadId = sessionData.threadId;
    			
    			MessageManager2.saveMessage(database, msg2);
    			// Passes true where the sync save paths pass false.
    			messageStore.addMessageToThread(sessionData, msg2, true);

    			SyncSessionStore sessionStore = SyncSessionStore.getInstance();
    			// Links the thread to the session from the packet's id and type, creating and
    			// saving the session when it is unknown.
    			SyncSession session = sessionStore.findSession((int) msgs[i].sessionID, msgs[i].sessionType);
    			if (session == null)
    			{
    				LogUtil.logDebug("dcc", "processReceiveMsg session not saved");
    				SyncSession session2 = new SyncSession((int) msgs[i].sessionID, msgs[i].sessionType, msg2.threadId, UserManager.getInstance().getUserInfo().getUserId());
    				sessionStore.getSessions().add(session2);
    				sessionStore.saveSessions();
    			}
    			else
    			{
    				session.setTopicId(msg2.threadId);
    				sessionStore.updateTopicId2(session);
    			}

    			toNotify = true;
    			if (msgs[i].contentType == 4)
    			{
    				new DownloadThread(this, msg2.content, msg2.senderName,
    						msgs[i].contentType, msg2.messageId, -1).start();
    			}
    			// Images download the preview to thumbPath, scaled to preview_image_dimen; voice
    			// messages download the whole file.
    			if (msgs[i].contentType == 2)
    			{
    				new DownloadThread(this, msg2.thumbPath, msg2.extra,
    						msgs[i].contentType, msg2.messageId,
    						(int) getResources().getDimension(DimenIds.preview_image_dimen)).start();
    			}
    		} else {
    			// A duplicate met during sync still counts as new in its session's thread, so
    			// messages already stored show as unread again.
    			if (isSync) {
    				SyncSessionStore sessionStore = SyncSessionStore.getInstance();
    				SyncSession session = sessionStore.findSession((int) msgs[i].sessionID, msgs[i].sessionType);
    				if (session != null)
    				{
    					MessageThread sessionData = messageStore.findThreadByTopic(session.getTopicId());
    					if (sessionData != null)
    					{
    						sessionData.newCount++;
    						newCount++;
    						messageStore.addNewCount(1);
    						toNotify = true;
    					}
    				}
				}
    		}
    		
    		cursor.close();
    		
    	}
    	
    	if (toNotify)
    	{
    		// After a sync batch the pending per-thread counts are flushed before notifying.
    		if (isSync)
    		{
    			messageStore.flushNewCounts();
    		}
    		notifyNewMessage(msgs.length, newCount, isSync);
    	}
		
    }
    
    public void processNoticeMsgReceived(byte[] data)
    {
    	LogUtil.logDebug("peng", "processNoticeMsgReceived");
    	
    	NoticeMsgReceivedPacket protocol = new NoticeMsgReceivedPacket();
    	protocol.decode(data);
    	
    	messageStore.updateState(protocol.terminateID, (short) 4);
		
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
    }
    
    public void processNoticeMsgReplied(byte[] data)
    {
		LogUtil.logDebug("zzy", "processNoticeMsgReplied");

		NoticeMsgRepliedPacket protocol = new NoticeMsgRepliedPacket();
		protocol.decode(data);

		messageStore.updateReply(protocol.messageID, (short) 5,
				protocol.content);
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 2);
		sendBroadcast(intent);
	}
    
    public void processQuickReplyMessage(byte[] data) {
		LogUtil.logDebug("zzy", "processQuickReplyMessage");
		QuickReplyPacket protocol = new QuickReplyPacket();
		protocol.decode(data);
		broadcastPack(protocol);
	}
    
	/**
	 * Handles the server dropping the session. It blocks reconnection, records the kick-out flag
	 * and state 1, broadcasts msg 9, cancels the alarm, shuts the connection down and stops the
	 * service class for this role.
	 */
	public void processConnectionDrop(byte[] data)
	{
		LogUtil.logDebug("dcc", "processConnectionDrop");
		ConnectionDropPacket protocol = new ConnectionDropPacket();
		protocol.decode(data);
		
		connectionEnabled = false;
		
		SharedPreferences sharedPreferences = this.getSharedPreferences("login_Preferences", MODE_PRIVATE);  
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserManager.getInstance().getUserInfo().getUserId() + "_kick_out", true);
        editor.commit();
    
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		userInfo.setState(1);
		userInfo.save(DatabaseHelper.getDatabase(), false);
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 9);
		sendBroadcast(intent);
		
		cancelAlarm();
    	shutdownConnection();
    	if (isTeacher())
		{
			stopService(new Intent(this, MessageServiceImpl.class));
		}
		else
		{
			stopService(new Intent(this, MessageServiceParent.class));
		}
	}
	
	public void processFriendRequest(byte[] data)
	{
		FriendRequestPacket protocol = new FriendRequestPacket();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
	
	public void processAddContactRequest(byte[] data)
	{
		AddContactRequest protocol = new AddContactRequest();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
	
	/**
	 * Only success is forwarded as a packet; failure goes out as an error broadcast.
	 */
	public void processUpgradeInfo(byte[] data)
	{
		UpgradeInfoPacket protocol = new UpgradeInfoPacket();
		protocol.decode(data);
		
		LogUtil.logMessage("response body:" + protocol.upgradeText + " url:"
				+ protocol.upgradeURL + " version:" + protocol.lastVesionNum);
		if (protocol.errorCode == 0)
		{
			broadcastPack(protocol);
		}
		else
		{
			broadcastError(protocol.errorInfo);
		}
	}
	
	/**
	 * Records the device id, then decides whether to show the upgrade prompt (msg 16). Upgrade
	 * type 1 always prompts. Type 2 prompts only when checkCount is at most 3 and more than 10
	 * days have passed since the last check. For example, a last check on the 1st allows a prompt
	 * after the 11th.
	 */
	public void processUpgradePack(byte[] data) {
		UpgradePack protocol = new UpgradePack();
		protocol.decode(data);

		LogUtil.logMessage("response body:" + protocol.upgradeText + " url:"
				+ protocol.upgradeURL);
		if (protocol.errorCode == 0) {
			broadcastPack(protocol);
		}
		
		UpgradeCheckState.getInstance().setDeviceId(deviceId);
		UpgradeCheckState.getInstance().saveState();
		
		Date addTenDays = DateFormatter.addDays(
				NetworkUtil.formatTime(UpgradeCheckState.getInstance().getLastCheckDate(), "yyyy-MM-dd"), 10);
		
		if (protocol.bUpgrade)
		{
			if (protocol.upgradeType == 2
					&& (UpgradeCheckState.getInstance().getCheckCount() <= 3
					&& new Date().after(addTenDays)) || protocol.upgradeType == 1)
			{
				Intent intent = new Intent();
				intent.setAction(broadcastAction);
				intent.putExtra("msg", 16);
				intent.putExtra("pack", protocol);
				sendBroadcast(intent);
			}
		}
	}
	
	public void processReceiveMessages(byte[] data)
	{
		ReceiveMessagesPacket protocol = new ReceiveMessagesPacket();
		protocol.decode(data);

		if (protocol.errorCode == 0)
		{
			processReceiveMsgs(protocol.messages, false);
		}
		else
		{
			LogUtil.logError("error", "recevie message error");
		}
	}

	/**
	 * Stores the flag as 1 or 0 and saves it; a non-zero error code leaves the setting unchanged.
	 */
	public void processSmartSilentState(byte[] data)
	{
		SmartSilentProtocol protocol = new SmartSilentProtocol();
		protocol.decode(data);

		LogUtil.logDebug("dcc", "processGetMessageSmartSilent protocol.isSilent"
				+ protocol.isSilent);
		if (protocol.errorCode == 0)
		{
			SetTimeSettings.getInstance().setSmartSilentState(protocol.isSilent ? 1 : 0);
			SetTimeSettings.getInstance().saveSettings();
		}
	}
	
	public void processSetSmartSilent(byte[] data)
	{
		LogUtil.logDebug("dcc", "processSetMessageSmartSilent");
		
		SetSmartSilentProtocol protocol = new SetSmartSilentProtocol();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}

	public void processGetHomePageTopicCount(byte[] data)
	{
		LogUtil.logDebug("dcc", "processGetHomePageTopicCount");

		HomePageTopicCountProtocol protocol = new HomePageTopicCountProtocol();
		protocol.decode(data);

		broadcastPack(protocol);
	}
	
	public void processChangeIdentity(byte[] data)
	{
		LogUtil.logDebug("dcc", "processChangeIdentity");
		
		ChangeIdentityRequest protocol = new ChangeIdentityRequest();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
    
    /**
     * Pushed teacher change: removes contacts the payload no longer lists, then applies updates
     * without the missing-id request. The pending flag is cleared and a refresh is sent even on
     * error.
     */
    public void processContactPushTeacherServerChange(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processContactPushTeacherServerChange()");
		ContactSyncPayload payload = new ContactSyncPayload();
		payload.decode(data);
    	
    	if (payload.errorCode == 0)
    	{
    		contactManager.pruneUnnecessaryContactsFromSync(payload);
    		contactManager.updateContactListFromSync(payload, false);
		}
    	contactPushPending = false;
    	
    	Intent intent = new Intent();
    	intent.setAction(broadcastAction);
    	intent.putExtra("msg", 2);
    	sendBroadcast(intent);
    }
    
    public void processContactPushFamilyServerChange(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processContactPushFamilyServerChange()");
		ContactPayload payload = new ContactPayload();
		payload.decode(data);
    	
    	if (payload.errorCode == 0)
    	{
    		contactManager.pruneUnnecessaryContacts(payload);
    		contactManager.updateContactList(payload, false);
		}
    	contactPushPending = false;
    	
    	Intent intent = new Intent();
    	intent.setAction(broadcastAction);
    	intent.putExtra("msg", 2);
    	sendBroadcast(intent);
    }
	
	/**
	 * Stores one message the local user sent earlier, fetched during cloud sync. The thread and
	 * receivers come from the session at syncVersion, not from the packet. Depending on session
	 * type it files the message into a person thread, a multi-member thread, or a class or group
	 * thread, and adds one state attachment (fileType 1) per receiver.
	 */
	public void saveOfflineMessage(ReceivedMessage protocol3) {
		long localUserId = UserManager.getInstance().getUserInfo().getUserId();
		String[] X = { protocol3.messageID + "", protocol3.sender + "",
				localUserId + "" };
		Cursor cursor = database
				.rawQuery(
						"select * from message_table where message_originate_id = ? and message_sender_id = ?  and userId=? ",
						X);

		if (cursor.getCount() == 0) {
			Message2 msg2 = new Message2();
			msg2.sendTime = protocol3.date;
			msg2.senderId = protocol3.sender;

			if (protocol3.reply != null) {
				if (protocol3.reply) {
					msg2.sendState = 1;
				} else {
					msg2.sendState = 2;
				}
			} else {
				msg2.sendState = 0;
			}
			if (protocol3.contentType == 1) {
				msg2.messageType = 1;
				try {
					msg2.content = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if (protocol3.contentType == 32){
				msg2.messageType = 32;
				try {
					msg2.content = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}else if (protocol3.contentType == 2) {
				msg2.messageType = 2;
				try {
					msg2.senderName = new String(protocol3.content, "UTF-8");
					int splitPos = msg2.senderName.indexOf("#");
					if (splitPos > 0) {
						msg2.extra = msg2.senderName.substring(0, splitPos);
						msg2.tag = msg2.senderName.substring(splitPos + 1);
					} else {
						msg2.extra = msg2.senderName;
						msg2.tag = msg2.senderName;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				LogUtil.logMessage("mPicPrivewUrl=" + msg2.extra);
				LogUtil.logMessage("mPicUrl=" + msg2.tag);

				msg2.thumbPath = NetworkUtil.toLocalPath(msg2.extra);
				msg2.url = NetworkUtil.toLocalPath(msg2.tag);

				if (!msg2.thumbPath.equalsIgnoreCase(msg2.url)) {
					msg2.content = msg2.thumbPath + "#" + msg2.url;
				} else {
					msg2.content = msg2.thumbPath;
				}
			} else if (protocol3.contentType == 4) {
				msg2.messageType = 4;
				try {
					msg2.senderName = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				msg2.content = NetworkUtil.toCacheName(msg2.senderName);
				msg2.status = 0;
				msg2.readState = protocol3.length;// 语音时长

			} else if (protocol3.contentType == 8) {
				msg2.messageType = 8;
				try {
					msg2.content = new String(protocol3.content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			MessageThread sessionData = null;

			int index = SyncSessionStore.getInstance().syncVersion;
			SyncSession session = SyncSessionStore.getInstance().getSessions()
					.get(index);
			// A one-member person session maps to that contact's thread, created when missing,
			// provided the contact is cached.
			if (session.getType() == 0
					&& session.getMemberIds().length <= 1) {
				long contactId = session.getMemberIds()[0];
				sessionData = messageStore.findThread(contactId,
						(short) 100);
				if (sessionData == null) {
					sessionData = new MessageThread(contactId,
							(short) 100);
					if (contactManager.getContactById(contactId) == null) {
						cursor.close();
						return;
					}
					sessionData.setName(contactManager.getContactById(contactId).getName());
					sessionData.lastTime = protocol3.date;
					sessionData.createdTime = protocol3.date;
					sessionData.threadId = MessageManager2.saveThread(
							DatabaseHelper.getDatabase(), sessionData);
				}

				// The only receiver is the thread's target, stored in the attachment's size field,
				// the same way processSendMsgResult reads receivers.
				long[] retrieveMessageIds = new long[] { sessionData.targetId };
				msg2.threadId = sessionData.threadId;
				MessageAttachment attachment = new MessageAttachment();
				attachment.size = retrieveMessageIds[0];
				attachment.fileType = 1;
				msg2.attachments.add(attachment);
			} else if (session.getType() == 0
					&& session.getMemberIds().length > 1) {
				sessionData = messageStore.findThreadByTopic(session
						.getTopicId());

				long[] retrieveMessageIds = new long[session.getMemberIds().length];
				for (int i = 0; i < session.getMemberIds().length; i++) {
					retrieveMessageIds[i] = session.getMemberIds()[i];
				}

				if (sessionData == null) {
					sessionData = new MultiMemberThread(-1L,
							retrieveMessageIds);
					Contact retContact = null;
					// The title uses the first cached member. For example, members [4, 9] with
					// only 9 cached give "<name of 9>等...". If none are cached, nothing is saved.
					for (int index2 = 0; index2 < retrieveMessageIds.length; index2++) {
						retContact = contactManager
								.getContactById(retrieveMessageIds[index2]);
						if (retContact == null) {
							continue;
						} else {
							break;
						}
					}
					if (retContact == null) {
						cursor.close();
						return;
					}

					String title = retContact.getName() + "等...";
					sessionData.setName(title);
					sessionData.setName(title);
					sessionData.lastTime = protocol3.date;
					sessionData.createdTime = protocol3.date;
					sessionData.threadId = MessageManager2.saveThread(
							DatabaseHelper.getDatabase(), sessionData);
				}
				msg2.threadId = sessionData.threadId;
				for (int j = 0; j < retrieveMessageIds.length; j++) {
					MessageAttachment attachment = new MessageAttachment();
					attachment.size = retrieveMessageIds[j];
					attachment.fileType = 1;
					msg2.attachments.add(attachment);
				}
			} else if (session.getType() == 1
					|| session.getType() == 2) {
				ContactGroup counterNamePair;
				if (session.getType() == 2) {
					counterNamePair = contactManager
							.findGroupById(session.getMemberIds()[0]);
				} else if (session.getType() == 1) {
					counterNamePair = contactManager
							.findClassById(session.getMemberIds()[0]);
				} else {
					counterNamePair = null;
				}

				if (counterNamePair == null) {
					cursor.close();
					return;
				}
				sessionData = MessageManager2.getInstance()
						.findThread(counterNamePair.groupId, counterNamePair.type);
				if (sessionData == null) {
					sessionData = new GroupMessageThread(counterNamePair.groupId,
							counterNamePair.type);
					sessionData.setName(counterNamePair.name);
					sessionData.lastTime = protocol3.date;
					sessionData.createdTime = protocol3.date;
					sessionData.threadId = MessageManager2.saveThread(
							DatabaseHelper.getDatabase(), sessionData);
				}

				GroupMessageThread gmt = (GroupMessageThread) sessionData;
				long[] retrieveMessageIds = new long[1];
				retrieveMessageIds[0] = gmt.targetId;
				msg2.threadId = gmt.threadId;
				// Receivers are every current member of the class or group, so the stored
				// receivers follow today's membership rather than the membership at send time.
				for (Contact contact : contactManager
						.getPersonSessions(gmt.targetId, (byte) gmt.type).members) {
					MessageAttachment attachmenet = new MessageAttachment();
					attachmenet.size = contact.getContactId();
					attachmenet.fileType = 1;
					msg2.attachments.add(attachmenet);
				}
			} else {
				sessionData = null;
			}
			// The session is linked to the thread, so later pages and live messages for this
			// session land in the same thread.
			session.setTopicId(sessionData.threadId);
			SyncSessionStore.getInstance().updateTopicId2(session);
			msg2.receiverId = protocol3.messageID;
			msg2.threadId = sessionData.threadId;
			MessageManager2.saveMessage(database, msg2);
			messageStore.addMessageToThread(sessionData, msg2, false);

			if (protocol3.contentType == 4) {
				new DownloadThread(this, msg2.content, msg2.senderName,
						protocol3.contentType, msg2.messageId, -1).start();
			}
		}
		
		cursor.close();
	}
    
	/**
	 * Lets the interface allow the next batch to play a sound again after a silent batch has
	 * played one.
	 */
	public void setSoundPlayed(boolean played) {
		soundPlayed = played;
	}
    
    public void processErrorInfo(byte[] data)
    {
    	ErrorInfoPacket protocol = new ErrorInfoPacket();
    	protocol.decode(data);

		if (protocol.errorCode == 0) {

			broadcastPack(protocol);
		} else {

			broadcastError(protocol.errorInfo);

		}
    }
    
    /**
     * True only for loginState 1. relogin, processLogin and checkConnection all depend on this.
     */
    public synchronized boolean isLoggedIn() {
		LogUtil.logDebug("JXT", "loginState = " + loginState);
		return loginState == 1;
	}
    
    /**
     * One-time startup: opens the database, loads the user, clears stored user data when the user
     * record was not loaded, starts the worker thread and schedules the alarm. serviceRunning is
     * set before the thread starts, so a second call returns early.
     */
    public void initService()
    {
    	if (serviceRunning)
    	{
    		return;
    	}
    	database = DatabaseHelper.initDatabase(this);
    	UserManager.getInstance().setDatabase(database);
    	
    	UserManager.getInstance().loadUser();
    	
		if (!UserManager.getInstance().getUserInfo().isDataLoaded())
		{
			ContactCache.clearUserData(database);
		}
    	
    	Thread th = new Thread(this, "Message-Service");
    	serviceRunning = true;
		th.start();
		
		scheduleAlarm();
    }

	/**
	 * Records whether a push update is pending. When it is, it requests a type 2 contact sync for
	 * the current role, whose reply dispatchCommand then routes to the ServerChange handlers.
	 */
	public synchronized void requestContactPushUpdate(boolean pending) {
		LogUtil.logDebug("dcc", "processContactPushUpdate()");

		contactPushPending = pending;
		if (contactPushPending) {
			if (isTeacher()) {
				requestContactSync((byte) 2);
			}else{
				requestGroupSync((byte) 2);
			}
		}
	}

	/**
	 * Stores pulled messages as a sync batch. While the server reports remaining messages,
	 * pollRunnable is posted 5 s later.
	 */
	public void processMessagePull(byte[] data) {

		MessagePullResult protocol = new MessagePullResult();
		protocol.decode(data);

		if (protocol.errorCode == 0) {
			if (protocol.messages != null && protocol.messages.length > 0) {
				processReceiveMsgs(protocol.messages, true);
			}

			if (protocol.remain > 0) {
				handler.postDelayed(pollRunnable, 5000L);
			}
		}
	}

	/**
	 * Registers a wake-up broadcast for this role that repeats about every 30 s, starting now. The
	 * repeat is inexact, so the system may batch or delay it.
	 */
	public void scheduleAlarm() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Intent broadcastIntent = new Intent();
		if (isTeacher())
		{
			broadcastIntent.setAction("com.obnolio.microschool.action.START_TEACHER_SERVICE");
		}
		else
		{
			broadcastIntent.setAction("com.obnolio.microschool.action.START_PARENT_SERVICE");
		}
		
		alarmIntent = PendingIntent.getBroadcast(this,
				0, broadcastIntent, 1);

		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 30000L, alarmIntent);
	}
	
	public void processOperationResult(byte[] data)
	{
		AddContactResponse2 protocol = new AddContactResponse2();
		protocol.decode(data);
		
		if (protocol.errorCode == 0)
		{
			broadcastPack(protocol);
		}
		else
		{
			broadcastError(protocol.errorInfo);
		}
	}
	
	/**
	 * Cancels the PendingIntent saved by scheduleAlarm, so scheduleAlarm must have run first.
	 */
	public void cancelAlarm() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
	}
	
	public void processLocalResult(byte[] data)
	{
		LocalContactPacket protocol = new LocalContactPacket();
		protocol.decode(data);
		
		if (protocol.errorCode == 0)
		{
			broadcastPack(protocol);
		}
		else
		{
			broadcastError(protocol.errorInfo);
		}
	}
	
	public void processFlowerCount(byte[] data)
	{
		GetFlowerCountPacket protocol = new GetFlowerCountPacket();
		protocol.decode(data);
		
		if (protocol.errorCode == 0)
		{
			LogUtil.logDebug("JXT", "get flower count");
			broadcastPack(protocol);
		}
		else
		{
			broadcastError(protocol.errorInfo);
		}
	}
	
	/**
	 * True only when an active network exists and reports itself available; no active network
	 * means false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			return cm.getActiveNetworkInfo().isAvailable();
		} else {
			return false;
		}
	}
    
    /**
     * Opens the server connection. Nothing happens after a connection drop has disabled
     * reconnection. Without a network it reports failure and retries after reconnectDelay.
     * Otherwise it marks the state as connecting and calls connect on the shared NetClient.
     */
    public void connectServer()
    {
    	if (!connectionEnabled)
		{
			LogUtil.logDebug("JXT", "MessageService can not reconnect");
		}
		else
		{
			LogUtil.logDebug("JXT", "MessageService connect()");
	    	if (!isNetworkAvailable())
	    	{
				LogUtil.logDebug("JXT", "MessageService network is disabled");
				notifyConnectFail();
	    		connectState = 1;
	    		
				// The retry runs on the calling thread's looper when it has one, and on the main
				// looper otherwise.
				Looper myLooper = Looper.myLooper();
				Looper mainLooper = Looper.getMainLooper();
				Handler dis = myLooper != null ? (new Handler(myLooper)) : (new Handler(
						mainLooper));
				ReconnectTask rt = new ReconnectTask(this);
				dis.postDelayed(rt, reconnectDelay);
			}
			else
			{
				connectState = 2;
				// Built once with the service handler, so replies reach the same handler across
				// reconnects.
				if (connection == null)
				{
					// The gateway's host and port can be pointed elsewhere with these system properties.
					connection = new NetClient(handler, 
							System.getProperty("microschool.gateway.host", "gw1.gateway.example"),
							Integer.getInteger("microschool.gateway.port", 36330));
				}
		    	connection.connect();
			}
		}
    	
    }
    
    public void processFlowerStatus(byte[] data)
    {
    	FlowerStatusPacket protocol = new FlowerStatusPacket();
    	protocol.decode(data);
    	if (protocol.errorCode == 0)
    	{
    		broadcastPack(protocol);
		}
    	else
    	{
			broadcastError(protocol.errorInfo);
		}
    }
    
    /**
     * Sets loginState to 2, which makes checkConnection call relogin later, and broadcasts msg 11
     * with the connect_fail resource.
     */
    public void notifyConnectFail()
    {
    	setLoginState(2);
    	Intent intent = new Intent();
    	intent.setAction(broadcastAction);
		intent.putExtra("msg", 11);
		intent.putExtra("info_type", 0);
		intent.putExtra("info_res_id", StringResources.connect_fail);
		this.sendBroadcast(intent);
    }
    
    public void processStatusResult(byte[] data)
    {
    	StatusResultPacket protocol = new StatusResultPacket();
    	protocol.decode(data);
    	
    	if (protocol.errorCode == 0)
    	{
    		broadcastPack(protocol);
		}
    	else
    	{
    		broadcastError(protocol.errorInfo);
		}
    }
    
    /**
     * Queues a logout, resets the login and running flags, then sends everything still queued
     * while the connection is in state 12, so the logout goes out before disconnect. In any other
     * state the queue, logout included, is left unsent.
     */
    public void shutdownConnection() {       
    	LogUtil.logDebug("JXT", "MessageService shutdown()");
    	sendLogout();
		loginState = 0;
		serviceRunning = false;
		// 已登录时先把队列中剩余的请求发出去
		if (connection != null && connection.getState() == 12) {
			for (ServiceRequest request = pollRequest(); request != null; request = pollRequest()) {
				if (request.getType() == 0) {
					if (canSendRequest()) {
						connection.sendWithProgress(request.getId(), request.getPayload());
					}
				} else {
					connection.sendData(request.getPayload());
				}
				lastSendTime = System.currentTimeMillis();
			}
		}

		if (connection != null) {
			connection.disconnect();
		}
	}
    
    /**
     * Applies the result of a favorite operation chosen by operaType, always scoped to the local
     * user. Cases 4 and 6 set upload_action to 0 on a favorite or detail row. Cases 5 and 7 delete
     * rows. Case 8 deletes each message from the source favorite and then updates its row in the
     * destination.
     */
    public void processFavoriteOperation(byte[] data) {
		FavoriteRequest protocol = new FavoriteRequest();
		protocol.decode(data);

		long localUserId = UserManager.getInstance().getUserInfo().getUserId();
		if (protocol.errorCode == 0) {
			MessageManager favoriteManager = MessageManager.getInstance();
				
			Intent intent = new Intent();
			switch (protocol.operaType) {
			// Case 1 adds the new favorites in memory and broadcasts msg 6 with state_id 59; case
			// 2 applies the packet, refreshes and asks for a redraw.
			case 1:
				favoriteManager
						.addFavorites(protocol.favoriteIDs, protocol.messageIDs);

				intent.setAction(broadcastAction);
				intent.putExtra("msg", 6);
				intent.putExtra("state_id", 59);
				sendBroadcast(intent);
				break;
			case 2:
				favoriteManager
				.applyFavoriteRequest(protocol);
				favoriteManager.refresh();
				intent.setAction(broadcastAction);
				intent.putExtra("msg", 2);
				sendBroadcast(intent);
				break;
			case 3:
				broadcastPack(protocol);
				
				break;
			case 4:
						ContentValues uploadValues = new ContentValues();
						uploadValues
								.put("favorite_detail_upload_action",
										(byte) 0);
						String[] Y = { protocol.favoriteID + "",
								localUserId + "" };
						
						database
								.update(
										"favorite_table",
										uploadValues,
										"favorite_id = ?  and userId=? ",
										Y);
					
				break;
			case 5:
						String[] fav = { protocol.favoriteID + "",
								localUserId + "" };
						database
								.execSQL(
										"delete from favorite_table where favorite_id = ?  and userId=? ",
										fav);
					
				break;
			case 6:
					
						ContentValues uploadValues2 = new ContentValues();
						uploadValues2
								.put("favorite_detail_upload_action",
										(byte) 0);
						String[] Y2 = { protocol.favoriteID + "",
								protocol.messageID + "", localUserId + "" };
						database
								.update(
										"favorite_detail_table",
										uploadValues2,
										"favorite_id = ? and favorite_msg_id =? and userId=? ",
										Y2);
					
				break;
			case 7:
					for (int i = 0; i < protocol.messageDelIDs.length; i++) {
							String[] delone = { protocol.favoriteID + "",
									protocol.messageDelIDs[i] + "",
									localUserId + "" };
							database
									.execSQL(
											"delete from favorite_detail_table where favorite_id = ? and favorite_msg_id = ?  and userId=? ",
											delone);
							
					}
					break;
			case 8:
				// 从原收藏夹删除后，更新到目标收藏夹
				for (int i = 0; i < protocol.messageReAllotIDs.length; i++) {
					String[] reallotid = { protocol.srcFavoriteID + "",
							protocol.messageReAllotIDs[i] + "",
							localUserId + "" };
					database
							.execSQL(
									"delete from favorite_detail_table where favorite_id = ? and favorite_msg_id = ?  and userId=? ",
									reallotid);
					
					ContentValues uploadValues3 = new ContentValues();
					uploadValues3
							.put("favorite_detail_upload_action",
									(byte) 0);
					String[] Y3 = { protocol.destFavoriteID + "",
							protocol.messageReAllotIDs[i] + "",
							localUserId + "" };
					database
							.update(
									"favorite_detail_table",
									uploadValues3,
									"favorite_id = ? and favorite_msg_id =? and userId=? ",
									Y3);
				}
				break;
			default:
				break;
			}
		} else {
			broadcastError(protocol.errorInfo);
		}
	}
    
	/**
	 * Ends the login sync. It sends progress 100, flushes new counts, broadcasts msg 1 and resets
	 * the user's sync state. It reports another-device logins, runs a pending contact push, and
	 * finally queues the first message pull, command 8455.
	 */
	public void finishSync() {
		sendLoadingProgress(100, StringResources.loading_sync_message_tip);
		messageStore.flushNewCounts();
    	Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("msg", 1);
		sendBroadcast(intent);
		
    	UserManager.getInstance().getUserInfo().resetSyncState();
        UserManager.getInstance().getUserInfo().saveToDatabase(database);
    
        // Same test as in processLogin: a non-empty previous device id that differs from this
        // device.
        if (lastDeviceId != null && !"".equals(lastDeviceId) && !lastDeviceId.equals(deviceId))
        {
        	sendLoginOtherDeviceBroadcast();
        }
        
        if (synContactSign)
        {
        	synContactSign = false;
        	requestContactPushUpdate(true);
        }
        
        MessagePullResult protocol = new MessagePullResult();
        protocol.command = 8455;
        syncCounter = 0;
        
        enqueueRequest(new ServiceRequest(1, 0L, protocol.encode()));
	}
	
	/**
	 * On success it stores the expiry time in both the card selection and the manager; errors are
	 * ignored.
	 */
	public void processExpireDate(byte[] data)
	{
		ExpireTimePacket protocol = new ExpireTimePacket();
		protocol.decode(data);
		
		if (protocol.errorCode == 0)
		{
			RechargeCardManager.getInstance().getSelection().setExpireTime(protocol.expireTime);
			String date = NetworkUtil.formatTime(protocol.expireTime, "yyyy-MM-dd");
			RechargeCardManager.getInstance().setExpireTime(protocol.expireTime);
			LogUtil.logDebug("dcc", "pro.expireTime=" + date);
		}
	}
	
    /**
     * Recovery check: restarts the service thread if it is stopped, retries login after a failure
     * (state 2), and re-checks after 5 s while a login is waiting (state 3) or idle (state 0).
     */
    public void checkConnection() {

		if (!serviceRunning) {
			LogUtil.logDebug("JXT", "service is not runing , start");
			initService();
		} else if (loginState == 2) {
			LogUtil.logDebug("JXT", "login failed , relogin");
			relogin();
		} else if (loginState == 3 || loginState == 0) {
			LogUtil
					.logDebug("JXT", loginState
							+ "  wait for login , 5s check again");
			Handler h = new Handler();
			HeartbeatTask t = new HeartbeatTask(this);
			h.postDelayed(t, 5000L);
		}

	}
	
	public void processDataRecord(byte[] data) {
		ProductListPacket packet = new ProductListPacket();
		packet.decode(data);
		broadcastPack(packet);
	}
	
	/**
	 * Returns null when the queue is empty, which ends the draining loops in run() and
	 * shutdownConnection.
	 */
	public ServiceRequest pollRequest() {
		synchronized (sendQueue) {
			ServiceRequest request = null;
			if (sendQueue.size() > 0) {
				request = sendQueue.poll();
			}
			return request;
		}
	}
	
	/**
	 * A null expiry time forwards the packet. Otherwise the card is marked expired and msg 14
	 * carries the date formatted as "yyyy-MM-dd".
	 */
	public void processRechargeExpire(byte[] data) {
		RechargeExpirePacket protocol = new RechargeExpirePacket();
		protocol.decode(data);
		if(protocol.expireTime == null){
			broadcastPack(protocol);
		}else{
			CardSelection cardSelection = RechargeCardManager
					.getInstance().getSelection();
			cardSelection.setExpireTime(protocol.expireTime);
			cardSelection.setExpired(true);
			String date = NetworkUtil.formatTime(protocol.expireTime,
					"yyyy-MM-dd");
			RechargeCardManager.getInstance().setExpireTime(
					protocol.expireTime);
			Intent intent = new Intent();
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 14);
			intent.putExtra("recharge_expire_date", date);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Walks the sessions one at a time. While syncVersion is inside the list it requests the
	 * newest 10 messages of that session. Once syncVersion reaches the end, which includes an
	 * empty list, it calls finishSync.
	 */
	public void syncCloudMessage3() {
		LogUtil.logDebug("dcc", "syncCloudMessage()");

		SyncSessionStore syncStore = SyncSessionStore.getInstance();
		if (syncStore.syncVersion < SyncSessionStore.getInstance().getSessions()
				.size()) {
			SyncSession session = syncStore
					.getSessions().get(syncStore.syncVersion);

			SyncCloudMessageResult protocol = new SyncCloudMessageResult();
			protocol.command = 8466;
			protocol.sessionIndex = session.getIndex();
			protocol.sessionType = session.getType();
			// Requests run in descending order, 10 messages per session, and no further pages are
			// requested for the same session.
			protocol.isAscending = false;
			protocol.length = 10;

			byte[] data = protocol.encode();
			if (data != null) {
				ServiceRequest request = new ServiceRequest(1, 0L, data);
				enqueueRequest(request);
			}
			// Progress runs from 10 to 99 across the sessions. With 4 sessions, syncVersion 0
			// gives (int)(89 / 4 × 1) = 22, reported as 32; the last session reports 89 + 10 = 99.
			int percent = (int)(89.0f / (1.0f * SyncSessionStore.getInstance().getSessions().size()) * (syncStore.syncVersion + 1));
			sendLoadingProgress(percent + 10, StringResources.loading_sync_message_tip);
		} else {
			finishSync();
		}
	}
	
	public void processSettingResult(byte[] data)
	{
		ChangePwdRequest protocol = new ChangePwdRequest();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
	
	/**
	 * Also resets foregroundSessionId, so nothing counts as the notified conversation afterwards.
	 */
	public void cancelNotification(){
		foregroundSessionId = -1;
		if(notificationManager!=null){
			notificationManager.cancel(notificationId);
		}
	}
	
	public void processRechargeResult(byte[] data)
	{
		SendMessagePacket protocol = new SendMessagePacket();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}
	
	public long getForegroundSessionId()
	{
		return foregroundSessionId;
	}
	
	public void processOperationResult2(byte[] data)
	{
		LogUtil.logDebug("dcc", "processTeachingAction");
		TeachingActionPacket protocol = new TeachingActionPacket();
		protocol.decode(data);
		
		broadcastPack(protocol);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		LogUtil.logDebug("JXT", "service onBind");
		return binder;
	}

	/**
	 * Resets the connection and login flags, creates the send queue, and derives deviceId from the
	 * phone's id. It sets version from the service metadata, which fixes the role and the
	 * broadcast action suffix, then reads the avatar size and the relation names.
	 */
	@Override
	public void onCreate() {
		LogUtil.logDebug("JXT", "service onCreate");
		connectState = 0;
		connectionEnabled = true;
		serviceRunning = false;
		setLoginState(0);

		sendQueue = new LinkedList<ServiceRequest>();

		// The default version; a "version" metadata value of "parent" replaces it with 33619969
		// below.
		setVersion(android.R.attr.label);
		if (deviceId == null) {
			String phoneId = getDeviceIdFromPhone();
			if (phoneId != null) {
				deviceId = Md5Util.md5(phoneId);
			} else {
				LogUtil.logError("dcc", "macAddress is null");
			}
		}

		ServiceInfo info;
		try {
			ComponentName cn = new ComponentName(this, MessageService.class);
			info = getPackageManager().getServiceInfo(cn, 128);
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
			info = null;
		}

		if (info != null
				&& info.metaData.getString("version").equalsIgnoreCase("parent")) {
			setVersion(33619969);
		}
		
		// isTeacher() runs here, after version is set, and its first call caches identityType for
		// the life of the service.
		broadcastAction = new StringBuilder(receiveMsgAction).append(
				isTeacher() ? "_TEACHER" : "_PARENT").toString();
		
		super.onCreate();

		avatarSize = getResources().getDimensionPixelSize(
				DimenIds.forum_image_thumb_dimen);
		relationNames = getResources().getStringArray(
				ArrayIds.setting_identity_kinds_names);
	}

	@Override
	public void onDestroy() {
		LogUtil.logInfo("peng", "service onDestroy");
		super.onDestroy();
	}

	/**
	 * Starts or keeps the service; START_STICKY asks the system to restart it if it is killed.
	 * initService ignores repeated calls.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug("JXT", "service onStartCommand");

		loadDefaultIcon();

		initService();

		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.logDebug("JXT", "service onUnbind");
		return super.onUnbind(intent);
	}
    
    /**
     * Stores the forum list and pulls notices only when at least one forum came back, so an empty
     * list sends no notice request.
     */
    public void processForumResAction(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processForumResAction");
    	
    	ForumListRequest protocol = new ForumListRequest();
    	protocol.decode(data);
    	
    	if (protocol.errorCode == 0)
    	{
    		applyForumList(protocol);
    		
    		if (protocol.forums != null && protocol.forums.size() > 0)
    		{
    			requestForumPullNotice();
    		}
    	}
    }

	/**
	 * True only when the network is available, a connection exists, and its state is not 10, 11,
	 * 13 or 14. No network, or state 13 or 14, also broadcasts an info message; state 10 or 11
	 * returns false without one.
	 */
	public boolean canSendRequest() {
		boolean service_ok = false;
		if (!isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 3);
			intent.putExtra("info_type", 0);
			intent.putExtra("info_res_id", StringResources.network_disable);
			sendBroadcast(intent);
		} else if (connection != null) {
			int state = connection.getState();
			if (state != 10 && state != 11) {
				if (state != 13 && state != 14) {
					service_ok = true;
				} else {
					Intent intent = new Intent();
					intent.setAction(broadcastAction);
					intent.putExtra("msg", 3);
					intent.putExtra("info_type", 0);
					intent.putExtra("info_res_id",
							StringResources.connected_server_failed);
					sendBroadcast(intent);	
				}
			}
		}
		return service_ok;
	}
	
    /**
     * Finishes sync at once if the session is already logged in. Otherwise, with a stored user id,
     * a password and identity 0, it queues login command 4353, sets state 3 and schedules
     * LoginTimeoutTask after 10 s. With no usable credentials it sets state 4 and broadcasts msg
     * 7.
     */
    public void relogin(){
		if (canSendRequest())
		{
			if (isLoggedIn())
			{
				LogUtil.logError("JXT", "login is already success");
				finishSync();
			}
			else
			{
				LogUtil.logDebug("JXT", "get user info");
				UserInfo userInfo = UserManager.getInstance().getUserInfo();
				if ((userInfo.getUserId() > 0L)
						&& (userInfo.getPassword() != null)
						&& UserManager.getInstance().getUserInfo().getIdentity() == 0)
				{
					try {
						LoginRequest protocol = new LoginRequest();
						protocol.command = 4353;
						protocol.userId = userInfo.getUserId();
						protocol.password = userInfo.getPassword();
						protocol.version = getVersion();
						protocol.currentDeviceId = deviceId;
						byte[] data = protocol.encode();
						enqueueRequest(new ServiceRequest(1, 0L, data));
						setLoginState(3);
						loginPending = false;
						Handler h = new Handler();
						LoginTimeoutTask t = new LoginTimeoutTask(this);
						h.postDelayed(t, 10000L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				else
				{
					LogUtil.logError("JXT", "no user info");
					setLoginState(4);
					Intent intent = new Intent();
					intent.setAction(broadcastAction);
					intent.putExtra("msg", 7);
					sendBroadcast(intent);
				}
			}
		}
    }
    
    public void processForumBrowse(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processForumBrowseAction");
    	
    	ForumTopicsPacket protocol = new ForumTopicsPacket();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    }
    
    /**
     * Only queues the logout; it is sent when the queue is next drained by run() or
     * shutdownConnection.
     */
    public void sendLogout()
    {
    	LogUtil.logInfo("peng", "logout");
    	LogoutRequest protocol = new LogoutRequest();
    	protocol.command = 4355;
    	enqueueRequest(new ServiceRequest(1, 0L, protocol.encode()));
    }
    
    public void processForumGetTopic(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processForumGetTopicAction");
    	
    	ForumGetTopicProtocol protocol = new ForumGetTopicProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    }
    
    /**
     * Worker thread body. It loads the pinyin dictionary from assets and connects when a usable
     * account is stored. It builds the notification template, then loops forever: every 50 ms it
     * drains the queue while the connection is in state 12 and sends a heartbeat (command 261)
     * when needed.
     */
    @Override
    public void run() {

		serviceRunning = true;
		InputStream in;
		AssetManager assets = getAssets();
		try {
			in = assets.open("unicode_to_hanyu_pinyin.txt");
			PinyinDictionary.getInstance().load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		long userId = UserManager.getInstance().getUserInfo().getUserId();
		// Identity 1 users, and no stored user (id below 0), get msg 7 instead of a connection.
		if (userId >= 0L && UserManager.getInstance().getUserInfo().getIdentity() != 1) {
			LogUtil.logDebug("dcc", "user fount . MSContact.getContact()");
			contactManager = ContactCache.getInstance();
			// An empty friend list resets the contact cache before use, and messageStore is reset
			// when needsReset reports true.
			if (contactManager.isFriendListEmpty()) {
				contactManager.reset();
				contactManager = ContactCache.getInstance();
			}
			messageStore = MessageManager2.getInstance();
			if (messageStore.needsReset()) {
				messageStore.reset();
				messageStore = MessageManager2.getInstance();
			}
			connectServer();

		} else {
			Intent intent = new Intent();
			intent.setAction(broadcastAction);
			intent.putExtra("msg", 7);
			sendBroadcast(intent);
		}

		notification = new Notification();
		notification.icon = DrawableIds.notify_icon;
		notification.tickerText = "新消息";

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mainIntent = new Intent(this, Microschool.class);
        mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);

        cancelNotification();
        
		while (true) {
			if (connection != null && connection.getState() == 12) {
				for (ServiceRequest request = pollRequest(); request != null; request = pollRequest()) {
					// A type 0 request taken off the queue while canSendRequest is false is not
					// put back, so it is not sent.
					if (request.getType() == 0) {
						if (canSendRequest()) {
							connection.sendWithProgress(request.getId(), request.getPayload());
						}
					} else {
						connection.sendData(request.getPayload());
					}
					lastSendTime = System.currentTimeMillis();
				}
				// 空闲超过 10 秒发送心跳包
				if ((System.currentTimeMillis() - lastSendTime) > 10000L) {
					HeartbeatPacket packet = new HeartbeatPacket();
					packet.command = 261;
					connection.sendData(packet.encode());
					lastSendTime = System.currentTimeMillis();
				}	
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
    
    /**
     * Turns reconnection back on and connects immediately, undoing the block set by
     * processConnectionDrop.
     */
    public void resumeConnection()
    {
    	connectionEnabled = true;
    	connectServer();
    }

    /**
     * Changes only the flag; the next connectServer call checks it.
     */
    public void setEnabled(boolean enabled) {
    	connectionEnabled = enabled;
    }

    /**
     * 界面绑定后停止正在播放的提示音
     */
    public void release() {
    	if (mediaPlayer != null) {
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }

    /**
     * 加载被中断时重置同步会话，下次登录重新同步
     */
    public void reset() {
    	// Clears the stored sync sessions, so processLogin treats the next login as needing a full
    	// session sync.
    	SyncSessionStore.getInstance().resetSyncSession();
    }
    
    public void processForumPublishTopic(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processForumPublishTopicAction");
    	
    	ForumPublishTopicProtocol protocol = new ForumPublishTopicProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    }
    
	/**
	 * Returns -1 before connectServer has created a connection, otherwise the connection's own
	 * state code.
	 */
	public int getConnectState() {
		return (connection != null ? connection.getState() : -1);
    }
	
	public void processForumPublishComment(byte[] data)
	{
		LogUtil.logDebug("dcc", "processForumPublishCommentAction");
		
		ForumPublishCommentProtocol protocol = new ForumPublishCommentProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
	}
	
	/**
	 * Computed once from the top byte of version and cached. For example, version 33619969 gives
	 * 2.
	 */
	public int getIdentityType() {
		
		if (identityType == -1)
		{
			identityType = getVersion() >> 24;
		}
		return identityType;
	}
	
	public void processForumDelComment(byte[] data)
	{
		LogUtil.logDebug("dcc", "processForumDelCommentAction");
		
		DeleteCommentProtocol protocol = new DeleteCommentProtocol();
    	protocol.decode(data);
    	broadcastPack(protocol);
	}
    
	public void processForumDelTopic(byte[] data) {
		LogUtil.logDebug("dcc", "processForumDelTopicAction");

		DeletePublishProtocol protocol = new DeletePublishProtocol();
		protocol.decode(data);
		broadcastPack(protocol);
	}
    
	/**
	 * True only when the cached identity type is 1.
	 */
	public boolean isTeacher() {

		return getIdentityType() == 1;
	}
    
	/**
	 * Reads the telephony device id; onCreate hashes it with MD5 and logs an error when it is
	 * null.
	 */
	public String getDeviceIdFromPhone()
    {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		LogUtil.logDebug("dcc", "tm.getDeviceId()=" + tm.getDeviceId());
    	return tm.getDeviceId();
    }
	
	public void processForumHomePage(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processForumHomePageAction");
    	
    	ForumGetTopicIdsProtocol protocol = new ForumGetTopicIdsProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    }
	
    /**
     * Sends the role version and the installed version name as command 4681. dispatchCommand hands
     * command 4688 to processUpgradePack, which decides whether to prompt.
     */
    public void autoCheckNewVersion()
    {
    	LogUtil.logDebug("dcc", "autoCheckNewVersion");
    	UpgradePack pack = new UpgradePack();
		pack.command = 4681;
		pack.version = getVersion();
		pack.vesionNum = NetworkUtil.getVersionName(this);
		LogUtil.logMessage("vsersion:" + NetworkUtil.getVersionName(this));
		byte[] data = pack.encode();
		
        if (data != null)
        {
        	ServiceRequest request = new ServiceRequest(1, 0L, data);
			enqueueRequest(request);
		}
    }
	
    public void processForumChangeBg(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processForumChangeBg");
    	
    	ForumChangeBgProtocol protocol = new ForumChangeBgProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    }
    
    /**
     * Always forwards the profile, and also updates the stored user data when the profile belongs
     * to the local user.
     */
    public void processUserInfoGet(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processUserInfoGet");
    	
    	GetUserInfoProtocol protocol = new GetUserInfoProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    	
    	if (UserManager.getInstance().getUserInfo().getUserId() == protocol.userID)
    	{
    		updateMyInfoData(protocol);
		}
    }
    
    public void processPersonalChangeBg(byte[] data)
    {
    	LogUtil.logDebug("dcc", "processPersonalChangeBg");
    	
    	PersonalChangeBgProtocol protocol = new PersonalChangeBgProtocol();
    	protocol.decode(data);
    	
    	broadcastPack(protocol);
    }
}
