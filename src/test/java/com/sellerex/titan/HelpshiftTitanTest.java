package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helpshift.a_2;
import com.helpshift.support.ConversationManager;
import com.helpshift.support.SupportStorage;
import com.helpshift.support.dl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftTitanTest {

	// The engine's calls into the bridge, with the test standing in for the GL thread
	@Test
	public void engineDrivesHelpshift() {
		ActivityController<GameApp> controller = Robolectric.buildActivity(GameApp.class).setup();
		GameApp app = controller.get();
		app.getSurfaceView().surfaceReady = true;
		GameRenderer renderer = new GameRenderer(app.getSurfaceView());
		renderer.onSurfaceChanged(null, 800, 480);

		HelpshiftTitan.start("titan_platform_1", "titan.helpshift.example", "api-key");
		assertEquals(List.of("api-key", "titan.helpshift.example", "titan_platform_1"), List.of(a_2.apiKey, a_2.domain, a_2.appId));
		assertSame(dl.a(), a_2.apiProvider);

		HelpshiftTitan.setUserIdentifier("u42");
		HelpshiftTitan.setNameAndEmail("Ann", "ann@example.com");
		HelpshiftTitan.setSDKLanguage("de");
		HelpshiftTitan.leaveBreadcrumb("level 3");
		HelpshiftTitan.setPushNotificationToken("push-token");
		assertEquals(List.of("u42", "Ann", "ann@example.com", "de", "push-token"), List.of(dl.userIdentifier, a_2.name, a_2.email,
			new SupportStorage(app).getString("sdkLanguage"), a_2.pushToken));
		assertEquals(List.of("level 3"), dl.breadcrumbs);

		// a reply from support counts until the conversation was shown; the count is asked again on resume
		ConversationManager.replies.add("Your gems have arrived");
		HelpshiftTitan.requestNotificationCount();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, HelpshiftTitan.getNotificationCount());
		HelpshiftTitan.showConversation();
		renderer.onDrawFrame(null);
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, HelpshiftTitan.getNotificationCount());

		// each screen opens before the next frame, from the game's Activity, with the metadata and tags
		HelpshiftTitan.setMetadata("server", "s1");
		HelpshiftTitan.setMetadataTags("vip,payer");
		List<String> screens = new ArrayList<>();
		for (Runnable show : List.<Runnable>of(HelpshiftTitan::showFAQ, () -> HelpshiftTitan.showFAQSection("7"),
				() -> HelpshiftTitan.showSingleFAQ("12"), HelpshiftTitan::showConversation)) {
			show.run();
			renderer.onDrawFrame(null);
			screens.add(dl.screen);
			assertSame(app, dl.activity);
		}
		assertEquals(List.of("faqs", "section 7", "faq 12", "conversation"), screens);
		Map<?, ?> metadata = (Map<?, ?>) dl.options.get("hs-custom-metadata");
		assertEquals("s1", metadata.get("server"));
		assertArrayEquals(new String[] {"vip", "payer"}, (String[]) metadata.get("hs-tags"));
		assertArrayEquals(new String[] {"vip", "payer"}, (String[]) dl.metadataCallable.a().get("hs-tags"));

		// visible while Helpshift's session lasts
		assertTrue(HelpshiftTitan.isVisible());
		dl.delegate.b();
		assertFalse(HelpshiftTitan.isVisible());
	}
}
