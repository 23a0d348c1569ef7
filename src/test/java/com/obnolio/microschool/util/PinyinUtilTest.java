/*
 * Checks pinyin conversion and index letters. Chinese and Latin names both become lower-case keys,
 * so one case-insensitive sort orders them together. getInitial gives the upper-case first letter,
 * or "#" when the name starts with a digit.
 */
package com.obnolio.microschool.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PinyinUtilTest {

	@Test
	public void chineseAndLatinNamesSortByPinyinKey() {
		List<String> keys = new ArrayList<String>();
		for (String name : new String[] { "张三", "bob", "李四", "Alice", "王五" }) {
			keys.add(NetworkUtil.getPinyin(name));
		}
		keys.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(Arrays.asList("alice", "bob", "lisi", "wangwu", "zhangsan"), keys);
	}

	@Test
	public void indexLetterIsFirstPinyinLetterOrHash() {
		assertEquals("Z", PinyinUtil.getInitial("张三"));
		assertEquals("B", PinyinUtil.getInitial("bob"));
		assertEquals("#", PinyinUtil.getInitial("3班"));
	}
}
