package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;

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

/** The competition bulletin (2072) shows the server's bulletin. */
@RunWith(RobolectricTestRunner.class)
public class Bulletin2072LayerTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        QihooSocial.setBulletin("2072", "春季赛", "周六开赛");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private ContainerActivity open(int code, Intent extras) {
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("function_code", code);
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void showsTheBulletin() throws Exception {
        ContainerActivity page = open(2072, new Intent());
        final TextView content = (TextView) page.findViewById(Bulletin2072Layer.ID_CONTENT);
        await(() -> content.getText().length() > 0);
        assertEquals("周六开赛", content.getText().toString());
        assertEquals("春季赛", ((TextView) page.findViewById(Bulletin2072Layer.ID_TITLE)).getText().toString());
    }
}
