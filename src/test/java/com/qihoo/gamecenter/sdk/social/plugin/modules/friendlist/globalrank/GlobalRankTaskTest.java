package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendInfo;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter.ImageListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** The rank screen (527): the friends' ranking of a list, then the global ranking with the player's own rank. */
@RunWith(RobolectricTestRunner.class)
public class GlobalRankTaskTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        QihooSocial.addUser("1002", "Bob", null, "token-1002");
        QihooSocial.addUser("1003", "Carol", null, "token-1003");
        QihooSocial.addUser("1004", "Dave", null, "token-1004");
        QihooSocial.addFriend("1001", "1002");
        QihooSocial.addFriend("1001", "1003");
        QihooSocial.setScore("t1", "1001", 300);
        QihooSocial.setScore("t1", "1002", 500);
        QihooSocial.setScore("t1", "1003", 100);
        QihooSocial.setScore("t1", "1004", 900);
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        CurrentUser.setCookie("Q=u%3D1001;T=s%3Dtoken-1001;");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (Object item : ((ImageListAdapter) list.getAdapter()).getItems()) {
            FriendInfo info = (FriendInfo) item;
            names.append(info.name).append(':').append(info.score).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void friendsThenGlobalRanking() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("function_code", 527).putExtra("topnid", "t1");
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        final ListView top = (ListView) screen.findViewById(FriendListFragment.ID_TOP_LIST);
        await(() -> top.getAdapter().getCount() == 3);
        assertEquals("Bob:500 Alice:300 Carol:100", names(top));

        screen.findViewById(FriendListFragment.ID_GLOBAL_TAB).performClick();
        final ListView global = (ListView) screen.findViewById(FriendListFragment.ID_GLOBAL_LIST);
        await(() -> global.getAdapter().getCount() == 4);
        assertEquals("Dave:900 Bob:500 Alice:300 Carol:100", names(global));
        assertEquals("我的排名: 3  最佳成绩: 300", ((TextView) screen.findViewById(FriendListFragment.ID_MY_RANK)).getText().toString());
    }
}
