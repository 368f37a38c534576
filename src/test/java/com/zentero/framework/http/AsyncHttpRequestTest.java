package com.zentero.framework.http;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Scanner;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpRequestTest {

	private HttpServer server;
	private final Object[] outcome = new Object[2];

	private final ResponseHandler handler = new ResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			outcome[0] = new String(body);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			outcome[1] = error;
		}
	};

	@Before
	public void startServer() throws Exception {
		// echoes the form it is sent
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			byte[] reply = ("got " + form).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsFormAndDeliversBody() {
		Application app = RuntimeEnvironment.getApplication();
		RequestParams params = new RequestParams();
		params.put("name", "q coin");
		new AsyncHttpRequest(app).post("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", params, handler);
		await(() -> outcome[0] != null);
		assertEquals("got name=q+coin", outcome[0]);
	}

	@Test
	public void refusedConnectionReachesFailure() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			port = free.getLocalPort();
		}
		new AsyncHttpRequest(RuntimeEnvironment.getApplication(), 1).post("http://127.0.0.1:" + port + "/echo", new RequestParams(), handler);
		await(() -> outcome[1] != null);
		assertNotNull(outcome[1]);
		assertEquals(null, outcome[0]);
	}
}
