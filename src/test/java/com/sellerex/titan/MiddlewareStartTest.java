package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsazo.gameplatform.statistic.util.C;
import com.solvimex.pelsazo.framework.http.Tasks;
import com.solvimex.pelsazo.framework.mw.openapi.Facade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.channel.ChannelServer;
import stubs.platform.PlatformServer;

/** GameApp starts the channel middleware and hands it the Activity lifecycle (jobs 3 and 11 of the middleware). */
@RunWith(RobolectricTestRunner.class)
public class MiddlewareStartTest {

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void gameAppStartsTheMiddlewareAndForwardsItsLifecycle() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		PlatformServer.start(PlatformServer.PORT);
		Facade.reset();
		C.isActive = false;

		ActivityController<GameApp> controller = Robolectric.buildActivity(GameApp.class).setup();
		Tasks.await(() -> logged("Middleware").contains("init 1 sdk初始化成功"));
		ShadowLog.clear();
		controller.pause().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onStop", "onDestroy"), logged("SDKShareCore"));
		SharedPreferences times = controller.get().getSharedPreferences("pelsazo_statistic", Context.MODE_PRIVATE);
		assertTrue(times.contains("front_time"));
	}
}
