package com.melmebex.taobaoer.utils;

public class StringUtil {

	// 超过 n 个字符时截取前 n 个并加 "..."
	public static String subStr(String s, int n) {
		return s.length() > n ? s.substring(0, n) + "..." : s;
	}
}
