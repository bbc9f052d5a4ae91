package com.melmebex.taobaoer.data;

import android.content.Context;

import com.melmebex.taobaoer.data.entity.UserData;

/**
 * The data layer's single instances; init(Context) must run first (the Application does it).
 */
public class Data {
	/**
	 * All three stay null until init runs.
	 */
	private static HttpHelper http;
	private static SaveHelper save;
	private static UserData user;

	public static void init(Context context) {
		http = new HttpHelper();
		// Only the application context is kept, so the static field never holds an Activity passed
		// in.
		save = new SaveHelper(context.getApplicationContext());
		user = new UserData();
	}

	public static HttpHelper http() {
		return http;
	}

	public static SaveHelper save() {
		return save;
	}

	public static UserData user() {
		return user;
	}
}
