/*
 * Checks the app's usage statistics against ServerTestBase's ApiServer. Building SettingActivity
 * makes the app post an activation whose id it keeps in Data.user(), and a stop reports online
 * time only when the process is not in the foreground. setImportance gives Robolectric's
 * ActivityManager a single process entry for this package, so the app sees the chosen importance.
 */
package com.melmebex.taobaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Activation on resume, online time when the app goes to the background. */
public class StatisticsTest extends ServerTestBase {

	@Test
	public void resumeActivatesAndBackgroundStopReportsOnlineTime() throws Exception {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		// Data.user() holds -1 until the activation answer has arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Data.user().getAnalysisTimeId() != -1;
			}
		});
		final long id = Data.user().getAnalysisTimeId();
		assertEquals("android", server.activation(id).getString("platform"));

		// in the foreground a stop reports nothing and keeps the id
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		controller.pause().stop();
		// There is no condition to wait on when nothing should happen, so the looper runs 30 turns
		// of 10 ms with real sleeps, giving any request the stop might start time to arrive.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertFalse(server.activation(id).has("online"));
		assertEquals(id, Data.user().getAnalysisTimeId());

		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// restart() brings the stopped activity back so it can be paused and stopped again, this
		// time with the process counted as cached.
		controller.restart().pause().stop();
		// Once online time has been reported, the app resets the stored id to -1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Data.user().getAnalysisTimeId() == -1;
			}
		});
		assertTrue(server.activation(id).has("online"));
	}

	/**
	 * setProcesses replaces the list that getRunningAppProcesses returns; processName is set to
	 * the package name so the entry matches this app.
	 */
	private static void setImportance(int importance) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = app.getPackageName();
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}
}
