package com.qihoo.gamecenter.sdk.support.share3rd;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** Headless share (function 2070) to the clipboard, by SMS and to WeChat, which the game has not set up. */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {
    private Application context;
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        context = RuntimeEnvironment.getApplication();
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private JSONObject share(Intent intent) throws Exception {
        new ShareTask().execute(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                results.add(data);
            }
        });
        await(() -> !results.isEmpty());
        return new JSONObject(results.get(0));
    }

    private Intent content(String type) {
        return new Intent().putExtra("share_type", type).putExtra("share_url", "http://game.example/t")
                .putExtra("share_title", "Titan").putExtra("share_desc", "来玩");
    }

    @Test
    public void clipboardGetsTheContent() throws Exception {
        JSONObject result = share(content("clipboard"));
        assertEquals(2, result.getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Titan：来玩 http://game.example/t", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void slotContentComesFromTheServer() throws Exception {
        QihooSocial.setSlot("7", "http://game.example/s", "Slot", "活动");
        JSONObject result = share(new Intent().putExtra("share_type", "clipboard").putExtra("share_slot", "sdklocalslot:7:70"));
        assertEquals(2, result.getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Slot：活动 http://game.example/s", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void smsOpensTheSmsAppWithTheContent() throws Exception {
        JSONObject result = share(content("sms"));
        assertEquals(2, result.getInt("code"));
        Intent sms = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("Titan：来玩 http://game.example/t", sms.getStringExtra("sms_body"));
    }

    @Test
    public void weixinWithoutItsEntryActivityIsReported() throws Exception {
        JSONObject result = share(content("weixin_friends"));
        assertEquals(-1, result.getInt("code"));
        assertEquals("weixin access error", result.getString("msg"));
    }
}
