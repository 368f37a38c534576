package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** Sharing to Sina Weibo (function 519): a bound account posts; an unbound one goes through the bind screen 2071 first. */
@RunWith(RobolectricTestRunner.class)
public class SinaWeiboShareTaskTest {
    private Application context;
    private final List<String> results = new ArrayList<String>();
    private final Intent intent = new Intent().putExtra("weibo_content", "我在玩 Titan");

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        context = RuntimeEnvironment.getApplication();
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    /** As the game calls it: Matrix → ContainerActivity, which runs it in the background with the application context. */
    private void share() {
        Screens.open(intent.putExtra("function_code", 519), results);
    }

    @Test
    public void boundAccountPosts() throws Exception {
        QihooSocial.bindWeibo("1001");
        share();
        await(() -> !results.isEmpty());
        assertEquals("1", new JSONObject(results.get(0)).getJSONObject("data").getString("status"));
        assertEquals("我在玩 Titan", QihooSocial.weiboPosts().get(0).getString("content"));
    }

    @Test
    public void unboundAccountIsBoundOnTheBindScreenThenPosts() throws Exception {
        share();
        await(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent bind = shadowOf(context).getNextStartedActivity();
        assertEquals(2071, bind.getIntExtra("function_code", 0));
        assertTrue(bind.getStringExtra("weibo_bind_url").contains("/11/sinaweibo/bind?qid=1001"));

        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, bind);
        ContainerActivity screen = controller.setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(bind.getStringExtra("weibo_bind_url"), shadowOf(page).getLastLoadedUrl());

        QihooSocial.bindWeibo("1001"); // the player authorises on the Weibo page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18510/11/sinaweibo/bindresult?status=1&qid=1001");
        assertTrue(screen.isFinishing());
        await(() -> !results.isEmpty());
        assertEquals("1", new JSONObject(results.get(0)).getJSONObject("data").getString("status"));
        assertEquals(1, QihooSocial.weiboPosts().size());
    }
}
