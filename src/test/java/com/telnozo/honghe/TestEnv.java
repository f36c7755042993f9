/*
 * Starts StubServer once per JVM on a free local port, points Parameter's hosts at it, and gives
 * tests a polling wait.
 */
package com.telnozo.honghe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnozo.sdk.param.Parameter;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test helper: the stand-in server on a free port of 127.0.0.1, the app's host settings pointed at
 * it, and a wait that keeps the main looper running while background work finishes.
 */
public class TestEnv {
	private static StubServer server;

	public static String startServer() throws Exception {
		// The static server is reused by every later call, so all tests share one port.
		if (server == null) {
			server = StubServer.start(0, "stubs/server/data.json");
		}
		String host = "127.0.0.1:" + server.port();
		// Written on every call, because a test may have pointed a host elsewhere.
		Parameter.setUriMedia(true, host);
		Parameter.setUriWeilive(true, "http://" + host);
		Parameter.setUriChatroom(true, host);
		Parameter.setUriFuyao(true, host);
		Parameter.setUpgradeUrl(true, "http://" + host + "/apk/hainan/upgrade.xml?");
		return host;
	}

	public static void await(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles the main looper before each check so work posted back from background threads
			// runs. It checks every 20 ms and fails after 10 s.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
