package com.qihoo.gamecenter.sdk.login.plugin.flow;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.zentero.framework.webview.WebViewEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** A 360 page shown with the player's login cookies (function 263); closing it answers null. */
@RunWith(RobolectricTestRunner.class)
public class WebViewLayerTest {
    private static final String PAGE = "http://u.360.cn/help.html";
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooServer.addAccount("titan_player", "s3cret!");
        FreshDevice.reset();
        final String[] login = new String[1];
        Intent intent = new Intent();
        intent.putExtra("login_name", "titan_player");
        intent.putExtra("login_pwd", "s3cret!");
        new LoginDispatcher().execute(RuntimeEnvironment.getApplication(), 257, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                login[0] = data;
            }
        });
        await(() -> login[0] != null);
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void pageOpensWithTheLoginCookies() {
        Intent extras = new Intent();
        extras.putExtra("function_code", 263);
        extras.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "help");
        extras.putExtra("WEBVIEW_LAYER_EXTRA_URL", PAGE);
        extras.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
        ContainerActivity activity = Screens.open(extras, results);
        final WebViewEx webView = Screens.find(activity, WebViewEx.class);
        await(() -> PAGE.equals(shadowOf(webView).getLastLoadedUrl()));
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        assertTrue(cookies, cookies.contains("Q=") && cookies.contains("T="));

        activity.onBackPressed();
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(activity.isFinishing());
    }
}
