/*
 * Stand-in for the school gateway's data store (accounts, contacts, classes, groups, messages,
 * forums, public accounts, the app centre's apps), which can't be had here. Everything lives in memory; the starting state is read from
 * seed.json beside this class. Plain maps and lists, no persistence.
 */
package gateway;

import com.google.gson.Gson;
import com.obnolio.microschool.protocol.NoticeCommentPacket;
import com.obnolio.microschool.protocol.NoticeTopicPacket;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class Store {

	static class User {
		long id;
		String phone, password, name, birthday, signature = "", honor = "";
		byte role, sex, relation, childSex;
		int exp, level;
		String[] schoolNames, leadClassNames, teachClassNames, subjectNames, childClassInfos;
		long childId;
		String childName = "", childBirthday = "";
		/** paid-up-to time of a parent account ("yyyy-MM-dd HH:mm"), null = none */
		String expire;
		Map<Long, String> favorites = new LinkedHashMap<Long, String>();
		String avatar = "", homepageBg = "", childPhone = "", teachInfo = "";
		boolean searchPhone = true, addFriendCheck = true, teacherPhoneShow = true, silent;

		transient String lastDeviceId = "";
		transient long lastLogin;
		/** contacts by user id; both sides hold an entry once they are friends */
		transient Map<Long, Rel> contacts = new LinkedHashMap<Long, Rel>();
		transient Set<Long> removedContacts = new LinkedHashSet<Long>();
		transient List<Session> sessions = new ArrayList<Session>();
		/** messages sent to this user and not acknowledged yet */
		transient List<Msg> inbox = new ArrayList<Msg>();
		/** favorite folder entries: {folder id, message id} */
		transient List<long[]> favoriteItems = new ArrayList<long[]>();
		transient List<NoticeTopicPacket> topicNotices = new ArrayList<NoticeTopicPacket>();
		transient List<NoticeCommentPacket> commentNotices = new ArrayList<NoticeCommentPacket>();
		/** phone number waiting for the verification code (change phone) */
		transient String pendingPhone;
	}

	static class Rel {
		byte state; // 0 asked to be friends, 1 friends
		byte preset; // 1 from the school (class), 0 added by the users
		String verify = "", alias = "";
	}

	static class Clazz {
		long id;
		String name;
		List<Long> members;
	}

	static class Group {
		long id;
		String name;
		long owner;
		List<Long> members;
	}

	static class Forum {
		long id;
		String name;
		long classId;
		String background = "";
	}

	static class Topic {
		long id, forumId, author;
		String time, content;
		List<String> images = new ArrayList<String>();
		List<Comment> comments = new ArrayList<Comment>();
		boolean deleted;
	}

	static class Comment {
		long id, author, replyTo;
		String time, content;
		boolean deleted;
	}

	static class Upgrade {
		String versionName, text;
		byte type;
		int size;
	}

	static class Product {
		byte channel, unit, provider;
		int id, price, duration;
	}

	/** a public account, its followers and the article it sends them */
	static class PubAccount {
		long id;
		String name, signature;
		List<Long> members;
		Article article;
	}

	static class Article {
		String time, title, description, text;
	}

	/** a third-party app of the app centre */
	static class App {
		int appId;
		String appName, appDesc;
	}

	/** one sent message; terminal ids are per receiver */
	static class Msg {
		long id, sender, time;
		byte contentType;
		byte[] content;
		int length;
		Map<Long, Long> terminal = new LinkedHashMap<Long, Long>();
		Set<Long> acked = new LinkedHashSet<Long>();
		/** quick replies by receiver */
		Map<Long, String> replies = new LinkedHashMap<Long, String>();
	}

	/** a conversation as one user sees it: type 0 person, 1 class, 2 group */
	static class Session {
		byte type;
		long[] members;
		List<Msg> msgs = new ArrayList<Msg>();
	}

	String verifyCode;
	List<User> users;
	List<Clazz> classes;
	List<long[]> contacts;
	List<Group> groups;
	List<Forum> forums;
	List<Topic> topics;
	Upgrade upgrade;
	List<Product> products;
	List<PubAccount> pubAccounts;
	List<App> apps;

	transient Map<String, byte[]> files = new HashMap<String, byte[]>();
	transient List<Msg> messages = new ArrayList<Msg>();
	transient List<Object[]> feedback = new ArrayList<Object[]>();
	transient String baseUrl = "";
	transient long nextId = 100000;

	static Store load() {
		Store s = new Gson().fromJson(new InputStreamReader(
				Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Store.class);
		for (long[] pair : s.contacts) {
			s.link(s.user(pair[0]), s.user(pair[1]), (byte) 1, (byte) 1, "");
			s.link(s.user(pair[1]), s.user(pair[0]), (byte) 1, (byte) 1, "");
		}
		return s;
	}

	long newId() {
		return ++nextId;
	}

	User user(long id) {
		return users.stream().filter(x -> x.id == id).findFirst().orElse(null);
	}

	User byPhone(String phone) {
		return users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
	}

	void link(User owner, User other, byte state, byte preset, String verify) {
		Rel r = owner.contacts.get(other.id);
		if (r == null) {
			r = new Rel();
			owner.contacts.put(other.id, r);
		}
		r.state = state;
		r.preset = preset;
		r.verify = verify == null ? "" : verify;
		owner.removedContacts.remove(other.id);
	}

	void unlink(User owner, long other) {
		if (owner.contacts.remove(other) != null) {
			owner.removedContacts.add(other);
		}
	}

	List<Clazz> classesOf(long userId) {
		return classes.stream().filter(c -> c.members.contains(userId)).collect(Collectors.toList());
	}

	Group group(long id) {
		return groups.stream().filter(x -> x.id == id).findFirst().orElse(null);
	}

	Forum forum(long id) {
		return forums.stream().filter(x -> x.id == id).findFirst().orElse(null);
	}

	List<Forum> forumsOf(long userId) {
		List<Clazz> mine = classesOf(userId);
		return forums.stream().filter(f -> mine.stream().anyMatch(c -> c.id == f.classId)).collect(Collectors.toList());
	}

	List<Long> forumMembers(Forum f) {
		return classes.stream().filter(c -> c.id == f.classId).flatMap(c -> c.members.stream()).collect(Collectors.toList());
	}

	Topic topic(long id) {
		return topics.stream().filter(x -> x.id == id).findFirst().orElse(null);
	}

	/** the comment with this id and its topic, or null */
	Object[] comment(long id) {
		for (Topic t : topics) {
			for (Comment c : t.comments) {
				if (c.id == id) {
					return new Object[] { t, c };
				}
			}
		}
		return null;
	}

	/** the user's session of this type with these members, added when new */
	Session session(User u, byte type, long[] members) {
		long[] sorted = members.clone();
		java.util.Arrays.sort(sorted);
		for (Session s : u.sessions) {
			if (s.type == type && java.util.Arrays.equals(s.members, sorted)) {
				return s;
			}
		}
		Session s = new Session();
		s.type = type;
		s.members = sorted;
		u.sessions.add(s);
		return s;
	}

	/** position of the session among the user's sessions of its type (the app's session index) */
	static int index(User u, Session s) {
		int n = 0;
		for (Session o : u.sessions) {
			if (o == s) {
				return n;
			}
			if (o.type == s.type) {
				n++;
			}
		}
		return -1;
	}

	static Session sessionAt(User u, byte type, int index) {
		for (Session s : u.sessions) {
			if (s.type == type && index-- == 0) {
				return s;
			}
		}
		return null;
	}

	Session sessionOf(User u, Msg m) {
		for (Session s : u.sessions) {
			if (s.msgs.contains(m)) {
				return s;
			}
		}
		return null;
	}

	Msg message(long id) {
		return messages.stream().filter(x -> x.id == id || x.terminal.containsValue(id)).findFirst().orElse(null);
	}

	/** stores the bytes as a downloadable file and gives its URL */
	String putFile(String prefix, String suffix, byte[] data) {
		String name = prefix + "-" + newId() + "." + (suffix == null || suffix.equals("") ? "bin" : suffix);
		files.put(name, data == null ? new byte[0] : data);
		return baseUrl + name;
	}

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static Date date(String s) {
		if (s == null || s.equals("")) {
			return null;
		}
		try {
			return new SimpleDateFormat(s.length() > 16 ? TIME : "yyyy-MM-dd HH:mm").parse(s);
		} catch (ParseException e) {
			throw new IllegalArgumentException(s, e);
		}
	}

	static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	/** pinyin of the Chinese characters, other characters as they are (for *PY fields) */
	static String pinyin(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : (s == null ? "" : s).toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			b.append(py != null && py.length > 0 ? py[0].replaceAll("[0-9]", "") : String.valueOf(c).toLowerCase());
		}
		return b.toString();
	}
}
