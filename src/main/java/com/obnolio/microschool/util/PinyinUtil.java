/*
 * Builds lower-case search keys by looking up each character in the shared PinyinDictionary, and
 * derives a contact list's index letter from the key's first character. The other helpers turn
 * null into "", so display code never receives null.
 */
package com.obnolio.microschool.util;

import com.obnolio.microschool.util.pinyin.PinyinDictionary;

/**
 * Pinyin sort keys and index letters of names, and small text helpers.
 */
public class PinyinUtil {

	/**
	 * The sort and search key of a name: the pinyin of each Chinese character without tone and
	 * spaces, other characters kept, all lower case ("张三" gives "zhangsan", "Bob 李" "bob li").
	 */
	public static String toSortKey(String s) {
		StringBuilder key = new StringBuilder();
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				// Characters the dictionary does not know, such as letters, digits and blanks, are
				// kept, lowercased.
				String pinyin = PinyinDictionary.getInstance().get(s.charAt(i));
				key.append(pinyin != null ? pinyin : String.valueOf(s.charAt(i)).toLowerCase());
			}
		}
		return key.toString();
	}

	/** The index letter of a name or key: its first pinyin letter upper case, else "#". */
	public static String getInitial(String s) {
		String key = toSortKey(s);
		// A null or empty name has no key, so it falls into "#".
		char c = key.length() > 0 ? key.charAt(0) : '#';
		// For example, "张三" gives "zhangsan" and then "Z", while "3D" gives "#". Only a-z counts,
		// so an accented first letter also gives "#".
		return c >= 'a' && c <= 'z' ? String.valueOf(Character.toUpperCase(c)) : "#";
	}

	public static String toPinyinInitial(String s) {
		return getInitial(s);
	}

	public static String toPinyin(String s) {
		return getInitial(s);
	}

	public static String getPinyin(String s) {
		return getInitial(s);
	}

	/** Text without surrounding blanks; null gives "". */
	public static String normalize(String s) {
		return s == null ? "" : s.trim();
	}

	/** Text from the server as stored and shown; null gives "". */
	public static String convert(String s) {
		return s == null ? "" : s;
	}

	public static String toDisplayText(String s) {
		return convert(s);
	}
}
