package com.helpshift.support.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.helpshift.common.SdkContext;
import com.helpshift.support.ConversationManager;
import com.helpshift.support.SupportStorage;
import com.helpshift.support.dl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void helpersWork() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SdkContext.setContext(context);
		SupportStorage storage = new SupportStorage(context);

		// the language set through Helpshift becomes the SDK's and the resources' locale
		dl.c("de_AT");
		assertEquals("de_AT", LocaleUtils.getSdkLanguage());
		LocaleUtils.applyLanguage(context);
		assertEquals(new Locale("de", "AT"), context.getResources().getConfiguration().locale);
		assertTrue(LocaleUtils.isDefaultFallbackLanguageEnabled());
		storage.storeValue("appConfig", new JSONObject().put("enableDefaultFallbackLanguage", false));
		assertFalse(LocaleUtils.isDefaultFallbackLanguageEnabled());

		// launching the FAQs drops the cached ones
		storage.storeValue("/faqs/", new JSONArray().put("faq"));
		FaqLauncher.launchFaqs();
		assertNull(storage.getString("/faqs/"));

		// the poller fetches the conversations again every given number of seconds
		List<Object> fetched = new ArrayList<>();
		Handler success = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				fetched.add(message.obj);
			}
		};
		ConversationsPoller poller = new ConversationsPoller(5, success, new Handler(Looper.getMainLooper()), new ConversationManager());
		poller.pollHandler.post(poller.pollTask);
		shadowOf(poller.pollHandler.getLooper()).idle();
		shadowOf(poller.pollHandler.getLooper()).idleFor(Duration.ofSeconds(4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fetched.size());
		shadowOf(poller.pollHandler.getLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, fetched.size());
	}
}
