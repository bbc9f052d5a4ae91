/*
 * Takes a one-time snapshot of device, app and network facts for statistics; create fills every
 * field and the getters only read them.
 */
package com.melmebex.taobaoer.data.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.melmebex.taobaoer.utils.Common;

/**
 * 统计用的设备和应用信息
 */
public class AnalysisData {
	private String android_version;
	private String deviceId;
	private String phoneType;
	private String app_version;
	private String appName;
	private String appQudao;
	private String wifi;
	private String packageName;

	/**
	 * Needs a Context for the package manager and the connectivity service. appQudao is always the
	 * fixed value default.
	 */
	public static AnalysisData create(Context context) {
		AnalysisData data = new AnalysisData();
		data.android_version = Build.VERSION.RELEASE;
		data.deviceId = Common.getMacAddress(context);
		data.phoneType = Build.MODEL;
		data.app_version = Common.getVersion(context);
		data.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		data.appQudao = "default";
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Reported as "1" only when the active network is Wi-Fi; mobile data and no network both
		// give "0".
		data.wifi = (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) ? "1" : "0";
		data.packageName = context.getPackageName();
		return data;
	}

	public String getAndroid_version() {
		return android_version;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getApp_version() {
		return app_version;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppQudao() {
		return appQudao;
	}

	public String getWifi() {
		return wifi;
	}

	public String getPackageName() {
		return packageName;
	}
}
