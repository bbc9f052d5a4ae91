package com.melmebex.taobaoer.utils;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

	/**
	 * Total size of a file or folder (recursive), with one decimal in KB below 1 MB, then MB, then
	 * GB: "0.0KB", "1.5MB".
	 */
	public static String getCacheSize(File file) {
		double kb = getFolderSize(file) / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.1fKB", kb);
		} else if (kb < 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", kb / 1024);
		}
		return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
	}

	/**
	 * listFiles() is null for a plain file, an unreadable folder or a missing path; each of these
	 * counts as its own length, which is 0 when missing.
	 */
	private static long getFolderSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}
}
