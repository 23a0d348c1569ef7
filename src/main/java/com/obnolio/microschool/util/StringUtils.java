/*
 * Turns a typed query into a LIKE pattern by putting the separator between characters, so any text
 * in the stored pinyin key may follow each typed letter.
 */
package com.obnolio.microschool.util;

/**
 * Patterns for searching the pinyin columns with LIKE.
 */
public class StringUtils {

	/** s with sep between its characters: "zs" and "%" give "z%s", which matches "zhangsan". */
	public static String insertSeparator(String s, String sep) {
		StringBuilder pattern = new StringBuilder();
		// An empty s gives "", and a one-character s gets no separator.
		for (int i = 0; i < s.length(); i++) {
			if (i > 0) {
				pattern.append(sep);
			}
			pattern.append(s.charAt(i));
		}
		return pattern.toString();
	}

	public static String escapeLike(String s, String sep) {
		return insertSeparator(s, sep);
	}

	public static String toLikePattern(String s, String sep) {
		return insertSeparator(s, sep);
	}

	/** Chinese characters of s are turned into pinyin first ("张" matches "zhangsan"). */
	public static String toPinyinPattern(String s, String sep) {
		return insertSeparator(PinyinUtil.toSortKey(s), sep);
	}
}
