/*
 * Gathers static helpers with no state of their own, used by the views and activities: device and
 * process queries through system services, the dp-to-pixel conversion behind every dp size in the
 * views, keyboard handling during activity touch dispatch, and one-line wrappers that send named
 * Umeng analytics events.
 */
package com.melmebex.taobaoer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Common {

	// 当前时间, 如 2016-05-18 10:30
	public static String getTime() {
		// Uses the default locale and time zone. A new formatter per call avoids sharing
		// SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * The wifi MAC address as the user id; Android 6+ reports 02:00:00:00:00:00 to apps, and then
	 * ANDROID_ID is used instead.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		if (mac == null || mac.equals("02:00:00:00:00:00")) {
			mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return mac;
	}

	// 本应用的进程不在前台时为 true
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				// Only the process named after the package is checked; the first match decides.
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// A null process list or no matching process counts as foreground.
		return false;
	}

	public static int Dp2Px(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 6dp at density 2.75 gives 16.5
		// + 0.5 = 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * On ACTION_DOWN hides the soft keyboard when the touch is outside the focused EditText and
	 * returns 1 (normal dispatch). Other events go to the window: 0 when it consumed the event,
	 * else 2 (the activity's onTouchEvent).
	 */
	public static int dispatchTouchEvent(Activity activity, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = activity.getCurrentFocus();
			if (v instanceof EditText) {
				int[] l = new int[2];
				v.getLocationInWindow(l);
				// Compares the touch point with the focused EditText's rectangle in window
				// coordinates, so a touch on the field itself keeps the keyboard open.
				if (ev.getX() < l[0] || ev.getX() > l[0] + v.getWidth() || ev.getY() < l[1] || ev.getY() > l[1] + v.getHeight()) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return 1;
		}
		// Non-down events are dispatched here, and the result tells the caller whether to fall
		// back to the activity's own handling.
		return activity.getWindow().superDispatchTouchEvent(ev) ? 0 : 2;
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for a missing package entry.
			return "";
		}
	}

	/**
	 * These are the same metrics that Dp2Px reads its density from.
	 */
	public static DisplayMetrics getScreenMet(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	// 友盟统计事件
	public static void umEventTbLogin(Context context) {
		MobclickAgent.onEvent(context, "tb_login");
	}

	public static void umEventLunbotuClick(Context context) {
		MobclickAgent.onEvent(context, "lunbotu_click");
	}

	public static void umEventCouponClick(Context context) {
		MobclickAgent.onEvent(context, "coupon_click");
	}

	public static void umEventDetail(Context context) {
		MobclickAgent.onEvent(context, "detail");
	}

	public static void umEventZhuanchang(Context context) {
		MobclickAgent.onEvent(context, "zhuanchang");
	}

	public static void umEventSlidingId(Context context, long id) {
		// The id is sent as the event's string label.
		MobclickAgent.onEvent(context, "sliding", String.valueOf(id));
	}
}
