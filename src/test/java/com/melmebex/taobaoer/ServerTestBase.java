package com.melmebex.taobaoer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmebex.taobaoer.data.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Starts the API replacement server on 127.0.0.1 and points the app at it through "api_host".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		Data.save().saveString("api_host", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers of the HTTP library land there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}
}
