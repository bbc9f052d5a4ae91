package com.melmebex.taobaoer;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.melmebex.taobaoer.data.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Starts the API replacement server on 127.0.0.1 and points the app at it through "api_host".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	/**
	 * Each test gets a fresh server, so activations, feedback and history never carry over between
	 * tests.
	 */
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		// The feedback test expects this id back as the "userid" field of what it sends.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// Port 0 takes any free port, so the app must read the real one from baseUrl().
		server = ApiServer.start(0);
		// This must come after start, since baseUrl() needs the bound port.
		Data.save().saveString("api_host", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** How far the view's top on screen lies below the status bar. */
	protected static int belowStatusBar(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		Resources res = view.getResources();
		// If the framework defines no status_bar_height, getIdentifier gives 0 and
		// getDimensionPixelSize throws.
		return at[1] - res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
	}

	/** The view the list's adapter builds for row i, header views left out. */
	protected static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh view, not the one on screen; adapter
		// positions count the headers first.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Runs the main looper, 10 ms of its clock a turn, until the condition holds (answers of the HTTP library land there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each turn runs 10 ms of looper clock, then sleeps 10 ms so the server thread can answer;
		// 500 turns is about 5 s of looper clock before giving up.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}
}
