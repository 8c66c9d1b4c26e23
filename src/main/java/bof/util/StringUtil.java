/*
 * String helpers for literal splitting and null-or-empty checks.
 */
package bof.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	/**
	 * Splits on each occurrence of the separator, taken literally.
	 */
	public static List<String> split(String s, String separator) {
		List<String> ret = new ArrayList<String>();
		int start = 0;
		// split("a,,b", ",") gives [a, "", b], and "a," gives [a, ""]. The text after the last
		// separator is always added, so the result never is empty.
		for (int i; (i = s.indexOf(separator, start)) >= 0; start = i + separator.length())
			ret.add(s.substring(start, i));
		ret.add(s.substring(start));
		return ret;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
