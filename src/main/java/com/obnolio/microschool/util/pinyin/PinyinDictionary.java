/*
 * Maps one character to one toneless reading. load fills an in-memory table, and get checks that
 * table before asking pinyin4j, whose answers are not stored. There is one shared instance, and
 * both methods are synchronized, so loading and lookups may come from different threads.
 */
package com.obnolio.microschool.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin of single Chinese characters: lower case, no tone, ü written v. Readings loaded from a
 * table (the app's asset, in pinyin4j's format) come first, pinyin4j's own table after them.
 */
public class PinyinDictionary {

	private static final PinyinDictionary instance = new PinyinDictionary();

	/**
	 * Holds only loaded readings; a later line for the same character replaces an earlier one.
	 */
	private final Map<Character, String> table = new HashMap<Character, String>();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinDictionary() {
		// No tone digits and v for ü, so pinyin4j's readings match the loaded ones.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinDictionary getInstance() {
		return instance;
	}

	/** Reads lines like "4E2D (zhong1,zhong4)"; the first reading of each character is kept. */
	public synchronized void load(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			int open = line.indexOf('(');
			int close = line.indexOf(')');
			// Skips lines with no "(", with "(" in the first column, or with no ")" after it, such
			// as blank or comment lines.
			if (open <= 0 || close < open) {
				continue;
			}
			// A character with several readings keeps only the first one listed.
			String reading = line.substring(open + 1, close).split(",")[0];
			// A "none" reading is not stored, so that character falls back to pinyin4j.
			if (!reading.startsWith("none")) {
				// For example, "4E2D (zhong1,zhong4)" stores "zhong" for 0x4E2D, and "lu:3"
				// becomes "lv". A code that is not hex throws NumberFormatException out of load.
				table.put((char) Integer.parseInt(line.substring(0, open).trim(), 16),
						reading.replaceAll("[0-9]", "").replace("u:", "v"));
			}
		}
		// Closing the reader also closes in.
		reader.close();
	}

	/** The pinyin of c, null when c is not a Chinese character. */
	public synchronized String get(char c) {
		String pinyin = table.get(c);
		if (pinyin == null) {
			try {
				String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// pinyin4j gives null for characters it has no reading for, which leaves pinyin
				// null.
				if (all != null && all.length > 0) {
					pinyin = all[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// WITHOUT_TONE with WITH_V is a valid combination
			}
		}
		return pinyin;
	}
}
