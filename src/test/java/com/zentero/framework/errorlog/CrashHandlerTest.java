package com.zentero.framework.errorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.zentero.framework.FrameworkConstants;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	private HttpServer server;
	private String answer;
	private String received = "";

	@Before
	public void setUp() throws Exception {
		// the crash-log server: keeps what it is sent, answers with the test's answer
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/errorlog", exchange -> {
			received = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			byte[] reply = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		// logs are sent at once on Wi-Fi
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@After
	public void tearDown() {
		server.stop(0);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private File[] crash(String reply) {
		answer = reply;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", "titan");
		CrashHandler handler = CrashHandler.install(RuntimeEnvironment.getApplication(), null, params, "key");
		FrameworkConstants.ERROR_LOG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/errorlog";
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the game"));
		File[] left = new File(ErrorLogUtil.logDir).listFiles();
		return left == null ? new File[0] : left;
	}

	@Test
	public void crashLogIsUploadedThenDeleted() {
		File[] left = crash("succ");
		assertTrue(received.contains("boom in the game"));
		assertTrue(received.contains("name=\"sign\""));
		assertEquals(0, left.length);
	}

	@Test
	public void crashLogStaysWhenServerRefuses() {
		File[] left = crash("fail");
		assertTrue(received.contains("boom in the game"));
		assertEquals(1, left.length);
	}
}
