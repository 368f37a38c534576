package com.solvimex.pelsazo.framework.channel.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvimex.pelsazo.framework.channel.plugins.UrlConfig;
import com.solvimex.pelsazo.framework.http.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.channel.ChannelServer;

/** The AES requests of the simulated channel, against the channel server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {
	private final List<JSONObject> results = new ArrayList<JSONObject>();
	private final JsonCallback callback = new JsonCallback() {
		public void onResult(JSONObject result) {
			results.add(result);
		}
	};
	private ApiResponse api;

	@Before
	public void setUp() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		api = ApiResponse.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void stopServer() {
		ChannelServer.stop();
	}

	@Test
	public void refusalReachesTheCallbackWithItsReason() throws Exception {
		api.request(UrlConfig.userPath, callback);
		JSONObject session = reply();
		assertEquals(0, session.getJSONObject("info").getInt("result"));

		// the session of /user/tmpuser/ goes with it, so the server looks the order up
		api.requestWithParams(UrlConfig.resultPath, Collections.<String, Object>singletonMap("order_number", "CH0"), callback);
		JSONObject refused = reply();
		assertEquals(1, refused.getJSONObject("info").getInt("result"));
		assertEquals("订单不存在", refused.getJSONObject("info").getString("errorinfo"));
	}

	@Test
	public void overlappingRequestsAnswerEachItsOwnCaller() throws Exception {
		List<JSONObject> sessions = new ArrayList<JSONObject>();
		api.request(UrlConfig.userPath, sessions::add);
		api.request(UrlConfig.versionPath, callback);
		assertTrue(reply().getJSONObject("data").has("latest_version"));
		Tasks.await(() -> !sessions.isEmpty());
		assertTrue(sessions.get(0).getJSONObject("data").has("session"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void noServerGivesNull() {
		ChannelServer.stop();
		api.request(UrlConfig.versionPath, callback);
		assertNull(reply());
	}

	private JSONObject reply() {
		Tasks.await(() -> !results.isEmpty());
		return results.remove(0);
	}
}
