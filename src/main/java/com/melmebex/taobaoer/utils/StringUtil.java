package com.melmebex.taobaoer.utils;

public class StringUtil {

	// 超过 n 个字符时截取为 n 个, 末尾 3 个为 "..."
	public static String subStr(String s, int n) {
		// n below 3 makes substring throw. For example, n = 10 keeps 7 characters plus the three
		// dots.
		return s.length() > n ? s.substring(0, n - 3) + "..." : s;
	}
}
