package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** Function 515: another user's friends who play the game, from the 360 server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTaskTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        QihooSocial.addUser("1002", "Bob", null, "token-1002");
        QihooSocial.addUser("1005", "Frank", null, "token-1005");
        QihooSocial.addUser("1003", "Carol", null, null);
        QihooSocial.addFriend("1002", "1005");
        QihooSocial.addFriend("1002", "1003");
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        CurrentUser.setRefreshToken("token-1001");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void friendsOfAQid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<String>();
        new FriendListTask("1002", "").execute(context, new Intent(), new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                results.add(data);
            }
        });
        await(() -> !results.isEmpty());
        JSONArray friends = new JSONObject(results.get(0)).getJSONArray("data");
        assertEquals(1, friends.length());
        assertEquals("Frank", friends.getJSONObject(0).getString("nick"));
    }
}
