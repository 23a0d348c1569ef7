/*
 * Stand-in for the school gateway server that MessageService reaches through network.NetClient
 * (the real one can't be had). A Netty 3 server on 127.0.0.1 with the app's own frame pipeline
 * (DecryptDecoder / EncryptEncoder: 4-byte length, pad byte, XXTEA with the app's key), and the
 * app's protocol classes for every body (decodeRequest on the request, encodeReply on the reply).
 * State is in memory (Store, seeded from seed.json). Files the app downloads over HTTP (ad image,
 * upgrade package, uploaded pictures and voice, public-account articles) are served by a small HTTP
 * server on loopback, which also answers the app centre (/app/list, /app/detail?appId=N, JSON).
 *
 * Use: new Gateway().start(0) gives the bound port; point the app at it with the system properties
 * microschool.gateway.host=127.0.0.1, microschool.gateway.port=PORT and microschool.app.url=appUrl();
 * stop() ends both servers.
 */
package gateway;

import com.obnolio.microschool.network.DecryptDecoder;
import com.obnolio.microschool.network.EncryptEncoder;
import com.obnolio.microschool.packet.PersonalPageTopicCountPacket;
import com.obnolio.microschool.message.PubAccountRichTextInfo;
import com.obnolio.microschool.message.PubAccountRichTextItem;
import com.obnolio.microschool.protocol.*;
import com.obnolio.microschool.thirdapp.AppDetail;
import com.obnolio.microschool.thirdapp.AppInfo;
import com.obnolio.microschool.thirdapp.AppListInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

import gateway.Store.*;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Gateway {

	/** pushes: 4710 "contacts changed" (no body; the app syncs its contacts again), 263 kicked out, ... */
	static final short CONTACTS_CHANGED = 4710;
	static final short KICKED_OUT = 263;
	static final short GROUP_CREATED = 4630, GROUP_MEMBERS_ADDED = 4632;
	static final short NEW_MESSAGES = 8451, MESSAGE_DELIVERED = 8453, MESSAGE_REPLIED = 8472;
	static final short NOTICE_COMMENT = 16679, NOTICE_TOPIC = 16680;
	static final int PAGE = 10;

	final Store store = Store.load();
	private final Map<Long, Channel> online = new HashMap<Long, Channel>();
	/** users whose contacts changed while they were offline: their next login asks for a sync */
	private final java.util.Set<Long> contactsStale = new LinkedHashSet<Long>();
	private final ChannelGroup channels = new DefaultChannelGroup("gateway");
	private ServerBootstrap bootstrap;
	private HttpServer http;

	/** a reply or push without body */
	static class Bare extends Packet {
		private static final long serialVersionUID = 1L;
	}

	/** Starts the HTTP file server and the gateway; port 0 takes a free port. Gives the gateway port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/files/", this::serveFile);
		http.createContext("/app/", this::serveApp);
		http.start();
		store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
		seedFiles();
		seedArticles();

		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		// the app's pipeline (network.PipelineFactory), server side
		bootstrap.setPipelineFactory(() -> {
			ChannelPipeline pipeline = Channels.pipeline();
			pipeline.addLast("decoder", new DecryptDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
			pipeline.addLast("encoder", new EncryptEncoder(4, false));
			pipeline.addLast("handler", new Handler());
			return pipeline;
		});
		bootstrap.setOption("child.tcpNoDelay", true);
		Channel server = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
		channels.add(server);
		return ((InetSocketAddress) server.getLocalAddress()).getPort();
	}

	public void stop() {
		channels.close().awaitUninterruptibly();
		bootstrap.releaseExternalResources();
		http.stop(0);
	}

	/** base URL of the HTTP file server ("http://127.0.0.1:PORT/files/") */
	public String fileUrl() {
		return store.baseUrl;
	}

	/** address of the app centre ("http://127.0.0.1:PORT/app/") */
	public String appUrl() {
		return store.baseUrl.replace("/files/", "/app/");
	}

	public static void main(String[] args) throws IOException {
		Gateway g = new Gateway();
		int port = g.start(args.length > 0 ? Integer.parseInt(args[0]) : 36330);
		System.out.println("gateway on 127.0.0.1:" + port + ", files at " + g.fileUrl());
	}

	class Handler extends SimpleChannelUpstreamHandler {
		@Override
		public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
			channels.add(e.getChannel());
		}

		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws IOException {
			onFrame(e.getChannel(), (byte[]) e.getMessage());
		}

		@Override
		public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
			logout(e.getChannel());
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
			e.getCause().printStackTrace();
			e.getChannel().close();
		}
	}

	synchronized void onFrame(Channel ch, byte[] data) throws IOException {
		short cmd = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
		User me = (User) ch.getAttachment();
		switch (cmd) {
		case HeartbeatPacket.COMMAND, LoginResult.COMMAND, LoginRequest.COMMAND, LogoutRequest.COMMAND,
				UpgradePack.COMMAND, VersionCheckPacket.COMMAND, ForgotPwdRequest.COMMAND, UserStateRequest.COMMAND -> {
			session(ch, me, cmd, data);
			return;
		}
		}
		if (me == null) {
			Bare p = new Bare();
			p.command = cmd;
			reply(ch, p, 1, "not logged in");
			return;
		}
		switch (cmd) {
		case ContactSyncPayload.COMMAND, ContactPayload.COMMAND, ContactIdsRequest.COMMAND, PhoneSearchPacket.COMMAND,
				AddContactRequest.COMMAND, ContactAddRequest.COMMAND, ContactRequest.COMMAND, AddContactRequest2.COMMAND
				-> contacts(ch, me, cmd, data);
		case CreateGroupProtocol.COMMAND, CreateGroupRequest.COMMAND, GroupDeleteRequest.COMMAND -> groups(ch, me, cmd, data);
		case SendMsgResult.COMMAND, MessageAckRequest.COMMAND, MessagePullResult.COMMAND, QuickReplyRequest.COMMAND,
				MessageStateRequest.COMMAND, DeleteMessageProtocol.COMMAND -> messages(ch, me, cmd, data);
		case SyncSessionResult.COMMAND, SyncCloudMessageResult.COMMAND, SyncCloudMessageResult.COMMAND_PREVIEW
				-> history(ch, me, cmd, data);
		case ForumListRequest.COMMAND, ForumTopicsPacket.COMMAND, ForumGetTopicIdsProtocol.COMMAND, ForumGetTopicProtocol.COMMAND,
				PersonalPageTopicCountPacket.COMMAND, ForumPullNoticeResult.COMMAND, ForumNoticeReceiveProtocol.COMMAND
				-> forumRead(ch, me, cmd, data);
		case PublishTopicPacket.COMMAND, ForumPublishCommentProtocol.COMMAND, DeletePublishProtocol.COMMAND,
				DeleteCommentProtocol.COMMAND, ForumBackgroundPacket.COMMAND, UploadImagePacket.COMMAND
				-> forumWrite(ch, me, cmd, data);
		case ChangeSignaturePacket.COMMAND, ChangePwdRequest.COMMAND, ChangeChildInfoRequest.COMMAND, ChangeIdentityRequest.COMMAND,
				ChangeTeachInfoPacket.COMMAND, SetPrivacyProtocol.COMMAND, GetUserInfoProtocol.COMMAND, SmartSilentProtocol.COMMAND,
				MsgNotifySetPacket.COMMAND -> settings(ch, me, cmd, data);
		case FavoriteRequest.COMMAND -> favorites(ch, me, new FavoriteRequest(), data);
		case GetFlowerCountPacket.COMMAND, FlowerRecordsPacket.COMMAND, ExpireTimePacket.COMMAND, ProductListPacket.COMMAND,
				RechargePacket.COMMAND, SendMessagePacket.COMMAND -> account(ch, me, cmd, data);
		default -> System.err.println("gateway: unhandled command " + cmd);
		}
	}

	static <T extends Packet> T req(T p, byte[] data) throws IOException {
		p.decodeRequest(data);
		return p;
	}

	/**
	 * The reply number is the request's plus 1, and in 0x12xx a request ending in 9 carries into the
	 * next ten (0x1209 → 0x1210): the numbers MessageService.dispatchCommand tests.
	 */
	static short replyCommand(short cmd) {
		return (short) ((cmd & 0xFF0F) == 0x1209 ? cmd + 7 : cmd + 1);
	}

	static void reply(Channel ch, Packet p, int error, String info) throws IOException {
		p.command = replyCommand(p.command);
		p.errorCode = (byte) error;
		p.errorInfo = info;
		ch.write(p.encodeReply());
	}

	/** sends a push to the user when logged in; false when not */
	boolean push(long userId, short cmd, Packet p) throws IOException {
		Channel c = online.get(userId);
		if (c == null) {
			if (cmd == CONTACTS_CHANGED) {
				contactsStale.add(userId);
			}
			return false;
		}
		p.command = cmd;
		p.errorCode = 0;
		c.write(p.encodeReply());
		return true;
	}

	synchronized void logout(Channel ch) {
		User u = (User) ch.getAttachment();
		if (u != null && online.get(u.id) == ch) {
			online.remove(u.id);
		}
		ch.setAttachment(null);
	}

	// --- login, logout, heartbeat, upgrade, forgotten password ---

	private void session(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case HeartbeatPacket.COMMAND -> reply(ch, req(new HeartbeatPacket(), data), 0, null);
		case LoginResult.COMMAND -> {
			LoginResult p = req(new LoginResult(), data);
			User u = store.byPhone(p.phoneNumber);
			String error = checkAccount(u, p.password, p.version);
			if (error != null) {
				reply(ch, p, 1, error);
				break;
			}
			p.userId = u.id;
			p.password = u.password;
			p.userName = u.name;
			p.exp = u.exp;
			p.level = u.level;
			// a parent account's profile is the child's (UserInfoFragment shows them as the child's)
			p.sex = u.role == 2 ? u.childSex : u.sex;
			p.signature = u.signature;
			p.birthday = u.role == 2 ? u.childBirthday : u.birthday;
			p.avatarURL = u.avatar;
			p.role = u.role;
			p.childName = u.childName;
			p.childSex = u.childSex;
			p.childClassInfos = u.childClassInfos;
			p.schoolNames = u.schoolNames;
			p.leadClassNames = u.leadClassNames;
			p.teachClassNames = u.teachClassNames;
			p.subjectNames = u.subjectNames;
			p.favoriteIDs = new long[u.favorites.size()];
			p.favoriteNames = new String[u.favorites.size()];
			int i = 0;
			for (Map.Entry<Long, String> e : u.favorites.entrySet()) {
				p.favoriteIDs[i] = e.getKey();
				p.favoriteNames[i++] = e.getValue();
			}
			reply(ch, p, 0, null);
		}
		case LoginRequest.COMMAND -> {
			LoginRequest p = req(new LoginRequest(), data);
			User u = store.user(p.userId);
			String error = checkAccount(u, p.password, p.version);
			if (error != null) {
				reply(ch, p, 1, error);
				break;
			}
			p.exp = u.exp;
			p.level = u.level;
			p.relation = u.relation;
			p.lastLoginTime = u.lastLogin == 0 ? null : new Date(u.lastLogin);
			p.lastDeviceId = u.lastDeviceId;
			p.bSynSign = contactsStale.remove(u.id);
			p.startImg = store.baseUrl + "ad.png";
			Channel old = online.put(u.id, ch);
			if (old != null && old != ch) {
				old.setAttachment(null);
				if (!u.lastDeviceId.equals(p.currentDeviceId)) {
					// logged in on another device: the old one is told and dropped
					ConnectionDropPacket drop = new ConnectionDropPacket();
					drop.command = KICKED_OUT;
					old.write(drop.encodeReply()).addListener(ChannelFutureListener.CLOSE);
				} else {
					old.close();
				}
			}
			u.lastDeviceId = p.currentDeviceId == null ? "" : p.currentDeviceId;
			u.lastLogin = System.currentTimeMillis();
			ch.setAttachment(u);
			reply(ch, p, 0, null);
		}
		case LogoutRequest.COMMAND -> logout(ch);
		case UserStateRequest.COMMAND -> {
			// the app reports its state after login; it has no reply branch
		}
		case UpgradePack.COMMAND, VersionCheckPacket.COMMAND -> {
			VersionInfo p = req(cmd == UpgradePack.COMMAND ? new UpgradePack() : new VersionCheckPacket(), data);
			p.lastVesionNum = store.upgrade.versionName;
			p.bUpgrade = newer(store.upgrade.versionName, p.vesionNum);
			p.upgradeText = store.upgrade.text;
			p.upgradeURL = p.bUpgrade ? store.baseUrl + apkName() : "";
			if (p instanceof UpgradePack) {
				((UpgradePack) p).upgradeType = store.upgrade.type;
			}
			reply(ch, p, 0, null);
		}
		case ForgotPwdRequest.COMMAND -> {
			ForgotPwdRequest p = req(new ForgotPwdRequest(), data);
			User u = store.byPhone(p.phoneNum);
			String error = null;
			if (u == null) {
				error = "this phone number has no account";
			} else if (p.operaType == 2 && !store.verifyCode.equals(p.verifyCode)) {
				error = "wrong verification code";
			} else if (p.operaType == 3) {
				error = newPassword(u, p.newPwd, p.newPwdConfirm);
			}
			reply(ch, p, error == null ? 0 : 1, error);
		}
		}
	}

	private String checkAccount(User u, String password, int version) {
		if (u == null) {
			return "no such account";
		}
		if (!u.password.equals(password)) {
			return "wrong password";
		}
		int flavour = version >>> 24; // ScreenEngine role: 1 teacher app, 2 parent app
		if ((flavour == 1 || flavour == 2) && flavour != u.role) {
			return u.role == 1 ? "this is a teacher account" : "this is a parent account";
		}
		return null;
	}

	private static String newPassword(User u, String pwd, String confirm) {
		if (pwd == null || pwd.length() < 6) {
			return "the password needs at least 6 characters";
		}
		if (!pwd.equals(confirm)) {
			return "the passwords differ";
		}
		u.password = pwd;
		return null;
	}

	/** true when version name a ("1.1.0") is later than b */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String apkName() {
		return "microschool-" + store.upgrade.versionName + ".apk";
	}

	// --- contacts ---

	private void contacts(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case ContactSyncPayload.COMMAND -> {
			ContactSyncPayload p = req(new ContactSyncPayload(), data);
			fillContacts(me, p);
			fillClassesAndGroups(me, p);
			reply(ch, p, 0, null);
		}
		case ContactPayload.COMMAND -> {
			ContactPayload p = req(new ContactPayload(), data);
			fillContacts(me, p);
			reply(ch, p, 0, null);
		}
		case ContactIdsRequest.COMMAND -> {
			// the app reports the contact ids it saved; it has no reply branch
		}
		case PhoneSearchPacket.COMMAND -> {
			PhoneSearchPacket p = req(new PhoneSearchPacket(), data);
			User u = store.byPhone(p.search);
			if (u == null || u == me || !(u.searchPhone || u.contacts.containsKey(me.id))) {
				reply(ch, p, 1, "no such user");
				break;
			}
			// bExist: already in my contacts (the app then opens the cached contact)
			p.bExist = me.contacts.containsKey(u.id) && me.contacts.get(u.id).state == 1;
			{
				p.role = u.role;
				p.guest = u.id;
				p.userName = u.name;
				p.sex = u.sex;
				p.signature = u.signature;
				p.bAddFriendCheck = u.addFriendCheck;
				p.avatarURL = u.avatar;
			}
			reply(ch, p, 0, null);
		}
		case AddContactRequest.COMMAND -> {
			AddContactRequest p = req(new AddContactRequest(), data);
			User u = store.user(p.guest);
			Rel r = u == null ? null : me.contacts.get(u.id);
			if (u == null || u == me) {
				reply(ch, p, 1, "no such user");
			} else if (r != null && r.state == 1) {
				reply(ch, p, 1, "already in your contacts");
			} else if (u.addFriendCheck) {
				store.link(u, me, (byte) 0, (byte) 0, p.verifyStr);
				reply(ch, p, 0, null);
				push(u.id, CONTACTS_CHANGED, new Bare());
			} else {
				befriend(me, u, "");
				reply(ch, p, 0, null);
			}
		}
		case ContactAddRequest.COMMAND -> {
			ContactAddRequest p = req(new ContactAddRequest(), data);
			Rel r = me.contacts.get(p.contactId);
			if (r == null || r.state != 0) {
				reply(ch, p, 1, "no such friend request");
				break;
			}
			reply(ch, p, 0, null);
			befriend(me, store.user(p.contactId), r.verify);
		}
		case ContactRequest.COMMAND -> {
			ContactRequest p = req(new ContactRequest(), data);
			if (!me.contacts.containsKey(p.contactId)) {
				reply(ch, p, 1, "not in your contacts");
				break;
			}
			store.unlink(me, p.contactId);
			store.unlink(store.user(p.contactId), me.id);
			reply(ch, p, 0, null);
			push(p.contactId, CONTACTS_CHANGED, new Bare());
		}
		case AddContactRequest2.COMMAND -> {
			AddContactRequest2 p = req(new AddContactRequest2(), data);
			Rel r = me.contacts.get(p.contactId);
			if (r == null) {
				reply(ch, p, 1, "not in your contacts");
				break;
			}
			r.alias = p.alias;
			p.aliasPY = Store.pinyin(p.alias);
			reply(ch, p, 0, null);
		}
		}
	}

	/** both become friends; both apps are told to sync their contacts */
	private void befriend(User a, User b, String verify) throws IOException {
		store.link(a, b, (byte) 1, (byte) 0, verify);
		store.link(b, a, (byte) 1, (byte) 0, "");
		push(a.id, CONTACTS_CHANGED, new Bare());
		push(b.id, CONTACTS_CHANGED, new Bare());
	}

	private void fillContacts(User me, ParentContactListProtocol p) {
		List<User> ts = new ArrayList<User>(), ps = new ArrayList<User>();
		for (long id : me.contacts.keySet()) {
			User u = store.user(id);
			(u.role == 1 ? ts : ps).add(u);
		}
		List<PubAccount> as = store.pubAccounts.stream().filter(a -> a.members.contains(me.id)).collect(Collectors.toList());
		int n = as.size();
		p.pubAccountIDs = new long[n];
		p.pubAccountContactIDs = new long[n];
		p.pubAccountNames = new String[n];
		p.pubAccountNamesPY = new String[n];
		p.pubAccountSignatures = new String[n];
		p.pubAccountAvatarURLs = new String[n];
		p.pubAccountPreset = new byte[n];
		p.pubAccountVisibles = new boolean[n];
		for (int i = 0; i < n; i++) {
			PubAccount a = as.get(i);
			p.pubAccountIDs[i] = p.pubAccountContactIDs[i] = a.id;
			p.pubAccountNames[i] = a.name;
			p.pubAccountNamesPY[i] = Store.pinyin(a.name);
			p.pubAccountSignatures[i] = a.signature;
			p.pubAccountAvatarURLs[i] = "";
			p.pubAccountPreset[i] = 1;
			p.pubAccountVisibles[i] = true;
		}

		n = ts.size();
		p.teacherIDs = new long[n];
		p.teacherContactIDs = new long[n];
		p.teacherNames = new String[n];
		p.teacherAliasesPY = new String[n];
		p.teacherAliases = new String[n];
		p.teacherBirthdays = new String[n];
		p.teacherSignatures = new String[n];
		p.teacherPhones = new String[n];
		p.teacherAvatarURLs = new String[n];
		p.teacherVerifyText = new String[n];
		p.teacherHonorInfos = new String[n];
		p.teacherPreset = new byte[n];
		p.teacherFriendState = new byte[n];
		p.teacherSexs = new byte[n];
		p.teacherVisibles = new boolean[n];
		p.teacherLevels = new int[n];
		p.teacherClassInfos = new String[n][];
		for (int i = 0; i < n; i++) {
			User u = ts.get(i);
			Rel r = me.contacts.get(u.id);
			p.teacherIDs[i] = p.teacherContactIDs[i] = u.id;
			p.teacherNames[i] = u.name;
			p.teacherAliases[i] = r.alias;
			p.teacherAliasesPY[i] = Store.pinyin(r.alias.equals("") ? u.name : r.alias);
			p.teacherBirthdays[i] = u.birthday;
			p.teacherSignatures[i] = u.signature;
			p.teacherPhones[i] = u.teacherPhoneShow ? u.phone : "";
			p.teacherAvatarURLs[i] = u.avatar;
			p.teacherVerifyText[i] = r.verify;
			p.teacherHonorInfos[i] = u.honor;
			p.teacherPreset[i] = r.preset;
			p.teacherFriendState[i] = r.state;
			p.teacherSexs[i] = u.sex;
			p.teacherVisibles[i] = true;
			p.teacherLevels[i] = u.level;
			p.teacherClassInfos[i] = classNames(u.id);
		}

		n = ps.size();
		p.parentIDs = new long[n];
		p.parentContactIDs = new long[n];
		p.parentNames = new String[n];
		p.parentAliasesPY = new String[n];
		p.parentAliases = new String[n];
		p.parentBirthdays = new String[n];
		p.parentPhones = new String[n];
		p.parentAvatarURLs = new String[n];
		p.parentVerifyText = new String[n];
		p.parentPreset = new byte[n];
		p.parentFriendState = new byte[n];
		p.parentSexs = new byte[n];
		p.parentLevels = new int[n];
		p.childIDs = new long[n];
		p.childSignatures = new String[n];
		p.childNames = new String[n];
		p.childBirthdays = new String[n];
		p.childAvatarURLs = new String[n];
		p.childSexs = new byte[n];
		p.childVisibles = new boolean[n];
		p.childClassInfos = new String[n][];
		for (int i = 0; i < n; i++) {
			User u = ps.get(i);
			Rel r = me.contacts.get(u.id);
			p.parentIDs[i] = p.parentContactIDs[i] = u.id;
			p.parentNames[i] = u.name;
			p.parentAliases[i] = r.alias;
			p.parentAliasesPY[i] = Store.pinyin(r.alias.equals("") ? u.name : r.alias);
			p.parentBirthdays[i] = u.birthday;
			p.parentPhones[i] = u.phone;
			p.parentAvatarURLs[i] = u.avatar;
			p.parentVerifyText[i] = r.verify;
			p.parentPreset[i] = r.preset;
			p.parentFriendState[i] = r.state;
			p.parentSexs[i] = u.sex;
			p.parentLevels[i] = u.level;
			p.childIDs[i] = u.childId;
			p.childSignatures[i] = u.signature;
			p.childNames[i] = u.childName;
			p.childBirthdays[i] = u.childBirthday;
			p.childAvatarURLs[i] = "";
			p.childSexs[i] = u.childSex;
			p.childVisibles[i] = true;
			p.childClassInfos[i] = u.childClassInfos;
		}

		p.delContactIds = me.removedContacts.stream().mapToLong(Long::longValue).toArray();
	}

	private void fillClassesAndGroups(User me, TeacherContactListProtocol p) {
		List<Clazz> cs = store.classesOf(me.id);
		p.classIDs = new long[cs.size()];
		p.classNames = new String[cs.size()];
		p.classUserIDs = new long[cs.size()][];
		for (int i = 0; i < cs.size(); i++) {
			p.classIDs[i] = cs.get(i).id;
			p.classNames[i] = cs.get(i).name;
			p.classUserIDs[i] = othersThan(me.id, cs.get(i).members);
		}
		List<Group> gs = store.groups.stream().filter(g -> g.members.contains(me.id)).collect(Collectors.toList());
		p.groupIDs = new long[gs.size()];
		p.groupNames = new String[gs.size()];
		p.groupUserIDs = new long[gs.size()][];
		for (int i = 0; i < gs.size(); i++) {
			p.groupIDs[i] = gs.get(i).id;
			p.groupNames[i] = gs.get(i).name;
			p.groupUserIDs[i] = othersThan(me.id, gs.get(i).members);
		}
	}

	private String[] classNames(long userId) {
		return store.classesOf(userId).stream().map(c -> c.name).toArray(String[]::new);
	}

	private static long[] othersThan(long id, List<Long> ids) {
		return ids.stream().filter(m -> m != id).mapToLong(Long::longValue).toArray();
	}

	private static boolean has(long[] ids, long id) {
		return ids != null && Arrays.stream(ids).anyMatch(x -> x == id);
	}

	// --- groups ---

	private void groups(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case CreateGroupProtocol.COMMAND -> {
			CreateGroupProtocol p = req(new CreateGroupProtocol(), data);
			Group g = new Group();
			g.id = store.newId();
			g.name = p.groupName;
			g.owner = me.id;
			g.members = new ArrayList<Long>();
			g.members.add(me.id);
			for (long id : p.contactIds == null ? new long[0] : p.contactIds) {
				if (me.contacts.containsKey(id) && !g.members.contains(id)) {
					g.members.add(id);
				}
			}
			store.groups.add(g);
			p.groupId = g.id;
			reply(ch, p, 0, null);
			for (long id : g.members) {
				User u = store.user(id);
				GroupCreatedPacket created = new GroupCreatedPacket();
				created.groupId = g.id;
				created.groupName = g.name;
				if (u != me && push(id, GROUP_CREATED, created)) {
					GroupMembersAddedPacket added = new GroupMembersAddedPacket();
					added.groupId = g.id;
					added.contactIds = g.members.stream().filter(u.contacts::containsKey).mapToLong(Long::longValue).toArray();
					push(id, GROUP_MEMBERS_ADDED, added);
				}
			}
		}
		case CreateGroupRequest.COMMAND -> {
			CreateGroupRequest p = req(new CreateGroupRequest(), data);
			Group g = store.group(p.groupId);
			if (g == null || !g.members.contains(me.id)) {
				reply(ch, p, 1, "no such group");
				break;
			}
			g.name = p.groupName;
			reply(ch, p, 0, null);
			for (long id : othersThan(me.id, g.members)) {
				push(id, CONTACTS_CHANGED, new Bare());
			}
		}
		case GroupDeleteRequest.COMMAND -> {
			GroupDeleteRequest p = req(new GroupDeleteRequest(), data);
			Group g = store.group(p.groupId);
			if (g == null || !g.members.contains(me.id)) {
				reply(ch, p, 1, "no such group");
				break;
			}
			if (g.owner == me.id) {
				store.groups.remove(g);
			} else {
				g.members.remove(me.id);
			}
			reply(ch, p, 0, null);
		}
		}
	}

	// --- messages ---

	private void messages(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case SendMsgResult.COMMAND -> {
			SendMsgResult p = req(new SendMsgResult(), data);
			List<User> to = new ArrayList<User>();
			for (long id : receivers(me, p.receiverType, p.receiverIDs)) {
				User u = store.user(id);
				if (u == null) {
					reply(ch, p, 1, "no such receiver");
					return;
				}
				Rel r = u.contacts.get(me.id);
				if (p.receiverType == 0 && (r == null || r.state != 1)) {
					// not a contact of the receiver: the app shows its "no teaching relation" tip
					reply(ch, p, 2, String.valueOf(p.clientMessageID));
					return;
				}
				to.add(u);
			}
			if (to.isEmpty()) {
				reply(ch, p, 1, "no receiver");
				return;
			}
			Msg m = new Msg();
			m.id = store.newId();
			m.sender = me.id;
			m.time = System.currentTimeMillis();
			m.contentType = p.contentType;
			m.length = p.length;
			m.content = p.content;
			if (p.contentType == 2 || p.contentType == 4) {
				// pictures and voice are kept as files; the message carries the address
				String url = store.putFile(p.contentType == 2 ? "image" : "voice", p.suffix, p.content);
				m.content = (p.contentType == 2 ? url + "#" + url : url).getBytes(StandardCharsets.UTF_8);
			}
			store.messages.add(m);
			Session mine = store.session(me, p.receiverType, p.receiverIDs);
			mine.msgs.add(m);
			p.terminateMessageIDs = new LinkedHashMap<Long, Long>();
			for (User u : to) {
				long terminal = store.newId();
				m.terminal.put(u.id, terminal);
				p.terminateMessageIDs.put(u.id, terminal);
				store.session(u, (byte) 0, new long[] { me.id }).msgs.add(m);
				u.inbox.add(m);
			}
			p.recvTime = new Date(m.time);
			p.originateMessageID = m.id;
			p.sessionID = Store.index(me, mine);
			p.sessionType = mine.type;
			reply(ch, p, 0, null);
			for (User u : to) {
				ReceiveMessagesPacket push = new ReceiveMessagesPacket();
				push.messages = new ReceivedMessage[] { received(u, m) };
				push(u.id, NEW_MESSAGES, push);
			}
		}
		case MessageAckRequest.COMMAND -> {
			MessageAckRequest p = req(new MessageAckRequest(), data);
			Msg m = store.message(p.terminateID);
			if (m != null && m.terminal.get(me.id) != null && m.terminal.get(me.id) == p.terminateID) {
				me.inbox.remove(m);
				if (m.acked.add(me.id)) {
					NoticeMsgSendPacket delivered = new NoticeMsgSendPacket();
					delivered.terminateID = p.terminateID;
					push(m.sender, MESSAGE_DELIVERED, delivered);
				}
			}
		}
		case MessagePullResult.COMMAND -> {
			MessagePullResult p = req(new MessagePullResult(), data);
			int n = Math.min(20, me.inbox.size());
			p.messages = new ReceivedMessage[n];
			for (int i = 0; i < n; i++) {
				p.messages[i] = received(me, me.inbox.get(i));
			}
			p.remain = me.inbox.size() - n;
			reply(ch, p, 0, null);
		}
		case QuickReplyRequest.COMMAND -> {
			QuickReplyRequest p = req(new QuickReplyRequest(), data);
			Msg m = store.message(p.messageID);
			if (m == null || !m.terminal.containsKey(me.id)) {
				reply(ch, p, 1, "no such message");
				break;
			}
			m.replies.put(me.id, p.content);
			reply(ch, p, 0, null);
			NoticeMsgRepliedPacket replied = new NoticeMsgRepliedPacket();
			replied.messageID = m.terminal.get(me.id);
			replied.content = p.content;
			push(m.sender, MESSAGE_REPLIED, replied);
		}
		case MessageStateRequest.COMMAND -> {
			MessageStateRequest p = req(new MessageStateRequest(), data);
			Msg m = store.message(p.messageID);
			if (m == null || m.sender != me.id) {
				reply(ch, p, 1, "no such message");
				break;
			}
			p.status = new MessageStatus[m.terminal.size()];
			int i = 0;
			for (long receiver : m.terminal.keySet()) {
				MessageStatus s = new MessageStatus();
				s.receiver = receiver;
				s.isReceived = m.acked.contains(receiver);
				s.isReply = m.replies.containsKey(receiver) ? Boolean.TRUE : null;
				s.content = m.replies.get(receiver);
				p.status[i++] = s;
			}
			reply(ch, p, 0, null);
		}
		case DeleteMessageProtocol.COMMAND -> {
			DeleteMessageProtocol p = req(new DeleteMessageProtocol(), data);
			p.sessionResults = new LinkedHashMap<SessionDeleteItem, Byte>();
			for (SessionDeleteItem item : p.sessions == null ? new SessionDeleteItem[0] : p.sessions) {
				Session s = Store.sessionAt(me, item.sessionType, item.sessionID);
				if (s != null) {
					s.msgs.clear();
				}
				p.sessionResults.put(item, (byte) (s != null ? 0 : 3));
			}
			p.originateResults = deleteMessages(me, p.originateMessageIDs);
			p.terminateResults = deleteMessages(me, p.terminateMessageIDs);
			reply(ch, p, 0, null);
		}
		}
	}

	/** receiver type 0: the ids are users; 1: a class id, 2: a group id, both sent to their other members */
	private long[] receivers(User me, byte type, long[] ids) {
		if (ids == null || type == 0) {
			return ids == null ? new long[0] : ids;
		}
		List<Long> members = new ArrayList<Long>();
		for (long id : ids) {
			List<Long> of = type == 1 ? store.classes.stream().filter(c -> c.id == id).findFirst().map(c -> c.members).orElse(null)
					: store.group(id) == null ? null : store.group(id).members;
			if (of == null || !of.contains(me.id)) {
				members.add(id); // unknown: answered "no such receiver"
			} else {
				members.addAll(of);
			}
		}
		return othersThan(me.id, members);
	}

	/** takes the messages out of the user's conversations: 0 deleted, 3 not there */
	private Map<Long, Byte> deleteMessages(User me, long[] ids) {
		Map<Long, Byte> results = new LinkedHashMap<Long, Byte>();
		for (long id : ids == null ? new long[0] : ids) {
			Msg m = store.message(id);
			Session s = m == null ? null : store.sessionOf(me, m);
			if (s != null) {
				s.msgs.remove(m);
			}
			results.put(id, (byte) (s != null ? 0 : 3));
		}
		return results;
	}

	/** the message as the user sees it: own ones under the originate id, others under the user's id */
	private ReceivedMessage received(User u, Msg m) {
		Session s = store.sessionOf(u, m);
		ReceivedMessage r = new ReceivedMessage();
		r.messageID = m.sender == u.id ? m.id : m.terminal.get(u.id);
		r.sender = m.sender;
		r.date = new Date(m.time);
		r.contentType = m.contentType;
		r.content = m.content;
		r.length = m.length;
		r.silent = u.silent;
		// a teacher's message asks its parents for a reply: false until they give one (quick reply)
		User sender = store.user(m.sender);
		r.reply = sender != null && sender.role == 1 && u.role == 2 ? Boolean.valueOf(m.replies.containsKey(u.id)) : null;
		r.sessionID = s == null ? 0 : Store.index(u, s);
		r.sessionType = s == null ? 0 : s.type;
		return r;
	}

	private void history(Channel ch, User me, short cmd, byte[] data) throws IOException {
		if (cmd == SyncSessionResult.COMMAND) {
			SyncSessionResult p = req(new SyncSessionResult(), data);
			p.personSessions = new ArrayList<long[]>();
			p.classSessions = new ArrayList<long[]>();
			p.groupSessions = new ArrayList<long[]>();
			for (Session s : me.sessions) {
				(s.type == 0 ? p.personSessions : s.type == 1 ? p.classSessions : p.groupSessions).add(s.members);
			}
			reply(ch, p, 0, null);
			return;
		}
		// one conversation's messages: the newest `length` before date, or the oldest after it
		SyncCloudMessageResult p = req(new SyncCloudMessageResult(), data);
		Session s = Store.sessionAt(me, p.sessionType, p.sessionIndex);
		List<Msg> picked = new ArrayList<Msg>();
		if (s != null) {
			for (Msg m : s.msgs) {
				if (p.date == null || (p.isAscending ? m.time > p.date.getTime() : m.time < p.date.getTime())) {
					picked.add(m);
				}
			}
		}
		int n = Math.min(Math.max(p.length, 0), picked.size());
		picked = p.isAscending ? picked.subList(0, n) : picked.subList(picked.size() - n, picked.size());
		p.messages = new ReceivedMessage[n];
		for (int i = 0; i < n; i++) {
			p.messages[i] = received(me, picked.get(i));
		}
		reply(ch, p, 0, null);
	}

	// --- forums ---

	private void forumRead(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case ForumListRequest.COMMAND -> {
			ForumListRequest p = req(new ForumListRequest(), data);
			p.forums = new ArrayList<ForumEntry>();
			for (Forum f : store.forumsOf(me.id)) {
				ForumEntry e = new ForumEntry();
				e.forumId = f.id;
				e.forumName = f.name;
				e.backgroundImage = f.background;
				e.role = me.role;
				for (Topic t : store.topics) {
					if (t.forumId == f.id && !t.deleted) {
						User a = store.user(t.author);
						e.lastSpeaker = a.id;
						e.lastSpeakerName = a.name;
						e.lastSpeakerAvatarURL = a.avatar;
						e.lastContent = t.content;
					}
				}
				p.forums.add(e);
			}
			reply(ch, p, 0, null);
		}
		case ForumTopicsPacket.COMMAND -> {
			ForumTopicsPacket p = req(new ForumTopicsPacket(), data);
			fillTopicIds(p, 0, new long[] { p.forumId });
			reply(ch, p, 0, null);
		}
		case ForumGetTopicIdsProtocol.COMMAND -> {
			ForumGetTopicIdsProtocol p = req(new ForumGetTopicIdsProtocol(), data);
			long[] forumIds = p.forumIds;
			if (forumIds == null || forumIds.length == 0) {
				List<Forum> fs = store.forumsOf(me.id);
				forumIds = new long[fs.size()];
				for (int i = 0; i < forumIds.length; i++) {
					forumIds[i] = fs.get(i).id;
				}
			}
			fillTopicIds(p, p.userId, forumIds);
			reply(ch, p, 0, null);
		}
		case ForumGetTopicProtocol.COMMAND -> {
			ForumGetTopicProtocol p = req(new ForumGetTopicProtocol(), data);
			p.topics = new ArrayList<TopicBrief>();
			for (long id : p.topicIds == null ? new long[0] : p.topicIds) {
				Topic t = store.topic(id);
				if (t != null && !t.deleted) {
					p.topics.add(brief(t));
				}
			}
			reply(ch, p, 0, null);
		}
		case PersonalPageTopicCountPacket.COMMAND -> {
			PersonalPageTopicCountPacket p = req(new PersonalPageTopicCountPacket(), data);
			p.topicCount = 0;
			for (Topic t : store.topics) {
				if (t.author == p.userId && !t.deleted) {
					p.topicCount++;
				}
			}
			reply(ch, p, 0, null);
		}
		case ForumPullNoticeResult.COMMAND -> {
			ForumPullNoticeResult p = req(new ForumPullNoticeResult(), data);
			p.topicNotices = me.topicNotices.toArray(new NoticeTopicPacket[0]);
			p.commentNotices = me.commentNotices.toArray(new NoticeCommentPacket[0]);
			reply(ch, p, 0, null);
		}
		case ForumNoticeReceiveProtocol.COMMAND -> {
			// notices the app has taken: they are not handed out again
			ForumNoticeReceiveProtocol p = req(new ForumNoticeReceiveProtocol(), data);
			me.topicNotices.removeIf(n -> has(p.topicIDs, n.topicID));
			me.commentNotices.removeIf(n -> has(p.commentIDs, n.replyID));
			reply(ch, p, 0, null);
		}
		}
	}

	/**
	 * Topic ids of the forums (of one author when author != 0), newest first, PAGE at a time: mode 1
	 * the first page plus the deleted topics, mode 2 the page after topicId. Comments go along with
	 * oper 1, deleted ones with oper 2.
	 */
	private void fillTopicIds(ForumTopicsPacket p, long author, long[] forumIds) {
		List<Topic> list = new ArrayList<Topic>(store.topics);
		list.sort((a, b) -> Long.compare(b.id, a.id));
		int live = 0;
		for (Topic t : list) {
			boolean inForum = false;
			for (long f : forumIds) {
				inForum |= f == t.forumId;
			}
			if (!inForum || (author != 0 && t.author != author)) {
				continue;
			}
			if (t.deleted ? p.mode == 1 : live < PAGE && (p.mode == 1 || t.id < p.topicId)) {
				ForumTopic ft = new ForumTopic(p);
				ft.id = t.id;
				ft.oper = (byte) (t.deleted ? 2 : 1);
				for (Comment c : t.comments) {
					TopicReply r = new TopicReply(p);
					r.id = c.id;
					r.oper = (byte) (c.deleted ? 2 : 1);
					ft.comments.add(r);
				}
				p.topics.add(ft);
				live += t.deleted ? 0 : 1;
			}
		}
	}

	private TopicBrief brief(Topic t) {
		User a = store.user(t.author);
		TopicBrief b = new TopicBrief();
		b.id = t.id;
		b.forumId = t.forumId;
		b.author = a.id;
		b.authorName = a.name;
		b.authorURL = a.avatar;
		b.content = t.content;
		b.time = Store.date(t.time);
		b.type = 1;
		b.thumbUrl = t.images.toArray(new String[0]);
		b.imgUrl = b.thumbUrl;
		b.comments = new ArrayList<TopicCommentBrief>();
		for (Comment c : t.comments) {
			if (!c.deleted) {
				TopicCommentBrief cb = new TopicCommentBrief();
				cb.id = c.id;
				cb.author = c.author;
				cb.authorName = store.user(c.author).name;
				cb.replier = c.replyTo;
				cb.replyName = c.replyTo == 0 ? "" : store.user(c.replyTo).name;
				cb.content = c.content;
				cb.time = Store.date(c.time);
				b.comments.add(cb);
			}
		}
		return b;
	}

	private void forumWrite(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case PublishTopicPacket.COMMAND -> {
			PublishTopicPacket p = req(new PublishTopicPacket(), data);
			Forum f = store.forum(p.forumId);
			if (f == null || !store.forumsOf(me.id).contains(f)) {
				reply(ch, p, 1, "no such forum");
				break;
			}
			Topic t = new Topic();
			t.id = store.newId();
			t.forumId = f.id;
			t.author = me.id;
			t.time = Store.now();
			t.content = p.text;
			for (int i = 0; p.image != null && i < p.image.length; i++) {
				String suffix = p.imageSuffixs != null && i < p.imageSuffixs.length ? p.imageSuffixs[i] : "jpg";
				t.images.add(store.putFile("topic", suffix, p.image[i]));
			}
			store.topics.add(t);
			p.image = null; // the pictures are not sent back
			reply(ch, p, 0, null);
			for (long id : store.forumMembers(f)) {
				if (id != me.id) {
					NoticeTopicPacket n = new NoticeTopicPacket();
					n.topicID = t.id;
					n.forumID = f.id;
					store.user(id).topicNotices.add(n);
					push(id, NOTICE_TOPIC, n);
				}
			}
		}
		case ForumPublishCommentProtocol.COMMAND -> {
			ForumPublishCommentProtocol p = req(new ForumPublishCommentProtocol(), data);
			Topic t = store.topic(p.topicId);
			if (t == null || t.deleted) {
				reply(ch, p, 1, "the topic was deleted");
				break;
			}
			Object[] quoted = p.commentId == 0 ? null : store.comment(p.commentId);
			Comment c = new Comment();
			c.id = store.newId();
			c.author = me.id;
			c.replyTo = quoted == null ? 0 : ((Comment) quoted[1]).author;
			c.time = Store.now();
			c.content = p.text;
			t.comments.add(c);
			long quotedId = p.commentId;
			p.commentId = c.id;
			reply(ch, p, 0, null);
			// the topic's author and the author of the quoted comment are told
			for (long id : new LinkedHashSet<Long>(Arrays.asList(t.author, c.replyTo))) {
				if (id != 0 && id != me.id) {
					notifyComment(store.user(id), t, c, quotedId);
				}
			}
		}
		case DeletePublishProtocol.COMMAND -> {
			DeletePublishProtocol p = req(new DeletePublishProtocol(), data);
			Topic t = store.topic(p.topicId);
			if (t == null || t.deleted || (t.author != me.id && me.role != 1)) {
				reply(ch, p, 1, "the topic can't be deleted");
				break;
			}
			t.deleted = true;
			reply(ch, p, 0, null);
		}
		case DeleteCommentProtocol.COMMAND -> {
			DeleteCommentProtocol p = req(new DeleteCommentProtocol(), data);
			Object[] tc = store.comment(p.commentId);
			Comment c = tc == null ? null : (Comment) tc[1];
			if (c == null || c.deleted || (c.author != me.id && ((Topic) tc[0]).author != me.id)) {
				reply(ch, p, 1, "the comment can't be deleted");
				break;
			}
			c.deleted = true;
			reply(ch, p, 0, null);
		}
		case ForumBackgroundPacket.COMMAND -> {
			ForumBackgroundPacket p = req(new ForumBackgroundPacket(), data);
			Forum f = store.forum(p.forumId);
			if (f == null) {
				reply(ch, p, 1, "no such forum");
				break;
			}
			f.background = store.putFile("forum", p.imageSuffix, p.image);
			p.image = null;
			reply(ch, p, 0, null);
		}
		case UploadImagePacket.COMMAND -> {
			UploadImagePacket p = req(new UploadImagePacket(), data);
			me.homepageBg = store.putFile("homepage", p.imageSuffix, p.image);
			p.image = null;
			reply(ch, p, 0, null);
		}
		}
	}

	private void notifyComment(User to, Topic t, Comment c, long quotedId) throws IOException {
		User a = store.user(c.author);
		NoticeCommentPacket n = new NoticeCommentPacket();
		n.replyID = c.id;
		n.forumID = t.forumId;
		n.topicID = t.id;
		n.authorID = a.id;
		n.authorName = a.name;
		n.avatarURL = a.avatar;
		n.replierID = c.replyTo;
		n.replyName = c.replyTo == 0 ? "" : store.user(c.replyTo).name;
		n.content = c.content;
		n.time = Store.date(c.time);
		n.replyCommentID = quotedId;
		n.topicContentType = (byte) (t.images.isEmpty() ? 1 : 2);
		n.topicContent = t.content;
		to.commentNotices.add(n);
		push(to.id, NOTICE_COMMENT, n);
	}

	// --- profile and settings ---

	private void settings(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case ChangeSignaturePacket.COMMAND -> {
			ChangeSignaturePacket p = req(new ChangeSignaturePacket(), data);
			if (p.type == 1) {
				String name = p.filename == null ? "" : p.filename;
				me.avatar = store.putFile("avatar", name.substring(name.lastIndexOf('.') + 1), p.content);
			} else if (p.type == 2) {
				me.name = p.userName;
			} else if (p.type == 3 && me.role == 2) {
				me.childBirthday = p.birthday;
			} else if (p.type == 3) {
				me.birthday = p.birthday;
			} else if (p.type == 4 && me.role == 2) {
				me.childSex = p.sex;
			} else if (p.type == 4) {
				me.sex = p.sex;
			} else if (p.type == 5) {
				me.signature = p.signature;
			}
			p.avatarURL = me.avatar;
			reply(ch, p, 0, null);
		}
		case ChangePwdRequest.COMMAND -> {
			ChangePwdRequest p = req(new ChangePwdRequest(), data);
			String error = null;
			switch (p.operaType) {
			case 1 -> error = me.password.equals(p.pwd) ? null : "wrong password";
			case 2, 5 -> { // new number: a code is sent to it
				User other = store.byPhone(p.newPhone);
				error = other != null && other != me ? "this phone number is taken" : null;
				me.pendingPhone = error == null ? p.newPhone : null;
			}
			case 3, 6 -> {
				if (!store.verifyCode.equals(p.verifyCode) || me.pendingPhone == null) {
					error = "wrong verification code";
				} else if (p.operaType == 3) {
					me.phone = me.pendingPhone;
					me.pendingPhone = null;
				}
			}
			case 4 -> error = me.password.equals(p.pwd) ? newPassword(me, p.newPwd, p.newConfirmPwd) : "wrong password";
			case 7 -> error = newPassword(me, p.newPwd, p.newConfirmPwd);
			}
			reply(ch, p, error == null ? 0 : 1, error);
		}
		case ChangeChildInfoRequest.COMMAND -> {
			ChangeChildInfoRequest p = req(new ChangeChildInfoRequest(), data);
			me.childPhone = p.phoneNum;
			reply(ch, p, 0, null);
		}
		case ChangeIdentityRequest.COMMAND -> {
			ChangeIdentityRequest p = req(new ChangeIdentityRequest(), data);
			me.relation = p.relation;
			reply(ch, p, 0, null);
		}
		case ChangeTeachInfoPacket.COMMAND -> {
			ChangeTeachInfoPacket p = req(new ChangeTeachInfoPacket(), data);
			me.teachInfo = p.contactInfo;
			reply(ch, p, 0, null);
		}
		case SetPrivacyProtocol.COMMAND -> {
			SetPrivacyProtocol p = req(new SetPrivacyProtocol(), data);
			me.searchPhone = p.bSearchPhoneCheck;
			me.addFriendCheck = p.bAddFriendCheck;
			me.teacherPhoneShow = p.bTeacherPhoneShow;
			reply(ch, p, 0, null);
		}
		case GetUserInfoProtocol.COMMAND -> {
			GetUserInfoProtocol p = req(new GetUserInfoProtocol(), data);
			User u = store.user(p.userID);
			if (u == null) {
				reply(ch, p, 1, "no such user");
				break;
			}
			p.userName = u.role == 2 ? u.childName : u.name; // a parent goes by the child's name (+ relation, added by the app)
			p.avatarURL = u.avatar;
			p.homepageBackgroundURL = u.homepageBg;
			p.bAddFriendCheck = u.addFriendCheck;
			p.bTeacherPhoneShow = u.teacherPhoneShow;
			p.bSearchPhoneCheck = u.searchPhone;
			p.relation = u.relation;
			p.childClassInfos = u.childClassInfos;
			p.schoolNames = u.schoolNames;
			p.leadClassNames = u.leadClassNames;
			p.teachClassNames = u.teachClassNames;
			p.subjectNames = u.subjectNames;
			reply(ch, p, 0, null);
		}
		case SmartSilentProtocol.COMMAND -> {
			SmartSilentProtocol p = req(new SmartSilentProtocol(), data);
			p.isSilent = me.silent;
			reply(ch, p, 0, null);
		}
		case MsgNotifySetPacket.COMMAND -> {
			MsgNotifySetPacket p = req(new MsgNotifySetPacket(), data);
			me.silent = p.isSilent;
			reply(ch, p, 0, null);
		}
		}
	}

	/** operaType 1 list, 2 sync, 3 create, 4 rename, 5 delete, 6 add a message, 7 remove messages, 8 move */
	private void favorites(Channel ch, User me, FavoriteRequest p, byte[] data) throws IOException {
		req(p, data);
		if (p.operaType >= 4 && p.operaType <= 7 && !me.favorites.containsKey(p.favoriteID)
				|| p.operaType == 8 && !(me.favorites.containsKey(p.srcFavoriteID) && me.favorites.containsKey(p.destFavoriteID))) {
			reply(ch, p, 1, "no such favorite folder");
			return;
		}
		switch (p.operaType) {
		case 1:
			p.favoriteIDs = new long[me.favoriteItems.size()];
			p.messageIDs = new long[me.favoriteItems.size()];
			for (int i = 0; i < p.favoriteIDs.length; i++) {
				p.favoriteIDs[i] = me.favoriteItems.get(i)[0];
				p.messageIDs[i] = me.favoriteItems.get(i)[1];
			}
			break;
		case 2: // the app's folders: those the server no longer has are dropped from the answer
			p.favoriteIDs = p.favoriteIDs == null ? null : Arrays.stream(p.favoriteIDs).filter(me.favorites::containsKey).toArray();
			break;
		case 3:
			p.favoriteID = store.newId();
			me.favorites.put(p.favoriteID, p.favoriteName);
			break;
		case 4:
			me.favorites.put(p.favoriteID, p.favoriteName);
			break;
		case 5:
			me.favorites.remove(p.favoriteID);
			me.favoriteItems.removeIf(e -> e[0] == p.favoriteID);
			break;
		case 6:
			for (long[] e : me.favoriteItems) {
				if (e[0] == p.favoriteID && e[1] == p.messageID) {
					reply(ch, p, 1, "the message is in this folder already");
					return;
				}
			}
			me.favoriteItems.add(new long[] { p.favoriteID, p.messageID });
			break;
		case 7:
			me.favoriteItems.removeIf(e -> e[0] == p.favoriteID && has(p.messageDelIDs, e[1]));
			break;
		case 8:
			for (long[] e : me.favoriteItems) {
				if (e[0] == p.srcFavoriteID && has(p.messageReAllotIDs, e[1])) {
					e[0] = p.destFavoriteID;
				}
			}
			break;
		}
		reply(ch, p, 0, null);
	}

	// --- flowers, expiry, products, recharge, feedback ---

	private void account(Channel ch, User me, short cmd, byte[] data) throws IOException {
		switch (cmd) {
		case GetFlowerCountPacket.COMMAND -> {
			GetFlowerCountPacket p = req(new GetFlowerCountPacket(), data);
			p.totalCount = flowers(p.parentID).size();
			reply(ch, p, 0, null);
		}
		case FlowerRecordsPacket.COMMAND -> {
			FlowerRecordsPacket p = req(new FlowerRecordsPacket(), data);
			List<Msg> all = flowers(p.parentID);
			int from = Math.min(Math.max(p.position, 0), all.size());
			int to = Math.min(from + Math.max(p.length, 0), all.size());
			p.records = new FlowerRecordsPacket.Record[to - from];
			for (int i = from; i < to; i++) {
				Msg m = all.get(all.size() - 1 - i); // newest first
				FlowerRecordsPacket.Record r = new FlowerRecordsPacket.Record();
				r.content = store.user(m.sender).name + ": " + new String(m.content, StandardCharsets.UTF_8);
				r.date = new Date(m.time);
				p.records[i - from] = r;
			}
			reply(ch, p, 0, null);
		}
		case ExpireTimePacket.COMMAND -> {
			ExpireTimePacket p = req(new ExpireTimePacket(), data);
			p.expireTime = Store.date(me.expire);
			reply(ch, p, 0, null);
		}
		case ProductListPacket.COMMAND -> {
			ProductListPacket p = req(new ProductListPacket(), data);
			List<Product> list = store.products.stream().filter(x -> x.channel == p.channel).collect(Collectors.toList());
			p.ids = list.stream().mapToInt(x -> x.id).toArray();
			p.prices = list.stream().mapToInt(x -> x.price).toArray();
			p.durations = list.stream().mapToInt(x -> x.duration).toArray();
			p.units = new byte[list.size()];
			p.providers = new byte[list.size()];
			p.expiretimes = new Date[list.size()];
			for (int i = 0; i < list.size(); i++) {
				p.units[i] = list.get(i).unit;
				p.providers[i] = list.get(i).provider;
				p.expiretimes[i] = Store.date(me.expire); // the account's current expiry
			}
			reply(ch, p, 0, null);
		}
		case RechargePacket.COMMAND -> {
			// no payment can be made here: every recharge is refused and the expiry stays as seeded
			RechargePacket p = req(new RechargePacket(), data);
			p.code = 0;
			p.desc = "recharge refused: unpaid";
			p.expireTime = null;
			reply(ch, p, 1, p.desc);
		}
		case SendMessagePacket.COMMAND -> {
			SendMessagePacket p = req(new SendMessagePacket(), data);
			store.feedback.add(new Object[] { me.id, p.type, p.phone, p.content });
			reply(ch, p, 0, null);
		}
		}
	}

	/** flower messages sent to the user, oldest first */
	private List<Msg> flowers(long userId) {
		return store.messages.stream().filter(m -> m.contentType == 8 && m.terminal.containsKey(userId)).collect(Collectors.toList());
	}

	// --- HTTP files ---

	/** a PNG of the size, shaded from one colour down to the other */
	private static byte[] picture(int w, int h, int from, int to) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setPaint(new GradientPaint(0, 0, new Color(from), 0, h, new Color(to)));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	/** the start-up ad picture, the upgrade package and the app centre's icons and pages */
	private void seedFiles() throws IOException {
		store.files.put("ad.png", picture(480, 800, 0x2E7D32, 0xA5D6A7));
		for (App a : store.apps) {
			store.files.put("app-" + a.appId + ".png", picture(96, 96, 0x1565C0, 0x90CAF9));
			store.files.put("app-" + a.appId + ".html", page(a.appName, a.appDesc));
		}
		byte[] apk = new byte[store.upgrade.size];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		store.files.put(apkName(), apk);
	}

	private static byte[] page(String title, String text) {
		return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Each public account's article: its page and picture on the file server, and a rich-text message
	 * (contentType 32, PubAccountRichTextInfo as JSON) waiting for each follower's offline pull.
	 */
	private void seedArticles() throws IOException {
		for (PubAccount a : store.pubAccounts) {
			Article ar = a.article;
			store.files.put("article-" + a.id + ".html", page(ar.title, ar.text));
			store.files.put("article-" + a.id + ".png", picture(320, 180, 0xEF6C00, 0xFFE0B2));
			PubAccountRichTextItem item = new PubAccountRichTextItem();
			item.title = ar.title;
			item.description = ar.description;
			item.picUrl = store.baseUrl + "article-" + a.id + ".png";
			item.url = store.baseUrl + "article-" + a.id + ".html";
			PubAccountRichTextInfo info = new PubAccountRichTextInfo();
			info.msgType = "news";
			info.template = 1;
			info.articleCount = 1;
			info.articles = Arrays.asList(item);
			Msg m = new Msg();
			m.id = store.newId();
			m.sender = a.id;
			m.time = Store.date(ar.time).getTime();
			m.contentType = 32;
			m.content = new Gson().toJson(info).getBytes(StandardCharsets.UTF_8);
			store.messages.add(m);
			for (long id : a.members) {
				User u = store.user(id);
				m.terminal.put(id, store.newId());
				store.session(u, (byte) 0, new long[] { a.id }).msgs.add(m);
				u.inbox.add(m);
			}
		}
	}

	/** GET /app/list (AppListInfo, data = the apps as a JSON array) and /app/detail?appId=N (AppDetail plus data) */
	private void serveApp(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/app/".length());
		String query = ex.getRequestURI().getQuery();
		Gson gson = new Gson();
		String body = null;
		synchronized (this) {
			if (path.equals("list")) {
				List<AppInfo> list = new ArrayList<AppInfo>();
				for (App a : store.apps) {
					AppInfo i = new AppInfo();
					i.appId = a.appId;
					i.appName = a.appName;
					i.appIcon = store.baseUrl + "app-" + a.appId + ".png";
					list.add(i);
				}
				AppListInfo r = new AppListInfo();
				r.data = gson.toJson(list);
				r.error_code = "0";
				r.error_msg = "";
				body = gson.toJson(r);
			}
			for (App a : store.apps) {
				if (path.equals("detail") && ("appId=" + a.appId).equals(query)) {
					AppDetail d = new AppDetail();
					d.appId = a.appId;
					d.appName = a.appName;
					d.appDesc = a.appDesc;
					d.appIcon = store.baseUrl + "app-" + a.appId + ".png";
					d.appUrl = store.baseUrl + "app-" + a.appId + ".html";
					d.error_code = "0";
					JsonObject o = gson.toJsonTree(d).getAsJsonObject();
					// data carries the detail once more, base-64: the server's own encryption key isn't had here
					o.addProperty("data", Base64.getUrlEncoder().encodeToString(gson.toJson(d).getBytes(StandardCharsets.UTF_8)));
					body = o.toString();
				}
			}
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	/** GET /files/NAME, with "Range: bytes=N-" to resume (DownloadTask); NAME/sid/... (the app's suffix) is NAME */
	private void serveFile(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (this) {
			data = store.files.get(ex.getRequestURI().getPath().substring("/files/".length()).split("/sid/")[0]);
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
		if (data == null || (from > 0 && from >= data.length)) {
			ex.sendResponseHeaders(data == null ? 404 : 416, -1);
			ex.close();
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length == 0 ? -1 : data.length - from);
		OutputStream out = ex.getResponseBody();
		out.write(data, from, data.length - from);
		ex.close();
	}
}
