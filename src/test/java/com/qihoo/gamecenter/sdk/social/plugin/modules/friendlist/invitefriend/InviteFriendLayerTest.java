package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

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

/** The invite screen (526) on ContainerActivity: it lists a friend who does not play yet and invites him. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendLayerTest {
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        QihooSocial.addUser("1003", "Carol", null, null);
        QihooSocial.addFriend("1001", "1003");
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        CurrentUser.setCookie("Q=u%3D1001;T=s%3Dtoken-1001;");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "usr_agree_access_contacts", "true");
        ContactDatabase.getInstance(RuntimeEnvironment.getApplication()).clearContacts(); // the invite list cached by an earlier test
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void invitesOneFriend() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("function_code", 526)
                .putExtra("callback_id", CallbackRegistry.register(new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        results.add(data);
                    }
                }));
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent);
        ContainerActivity screen = controller.setup().get();
        final ViewGroup list = (ViewGroup) screen.findViewById(InviteFriendLayer.ID_LIST);
        await(() -> list.getChildCount() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("Carol", ((TextView) row.getChildAt(0)).getText().toString());
        final Button invite = (Button) row.getChildAt(1);
        invite.performClick();
        await(() -> "已邀请".equals(invite.getText().toString()));
        assertEquals("1003", QihooSocial.invitations().get(0).getString("qid"));
        screen.onBackPressed();
        assertEquals("[{\"errno\":0,\"data\":{\"invited\":1}}]", results.toString());
    }
}
