package com.qihoo.gamecenter.sdk.support.pages;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** The system messages screen (2057) on ContainerActivity, installed as the dispatcher installs it for the code. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageLayerTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private ContainerActivity shown;

    private ViewGroup open() {
        if (shown != null) {
            shown.finish(); // closed before the player opens it again
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("function_code", 2057);
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent);
        shown = controller.setup().get();
        final ViewGroup list = (ViewGroup) shown.findViewById(SystemMessageLayer.ID_LIST);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void listsTheMessagesAndMarksTheUnreadOneRead() throws Exception {
        String first = QihooSocial.addSystemMessage("1001", "维护通知", "今晚维护");
        open();
        await(() -> QihooSocial.isRead(first));
        String second = QihooSocial.addSystemMessage("1001", "新活动", "周末双倍");

        ViewGroup list = open();
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("\u25CF 新活动"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().startsWith("维护通知"));
        await(() -> QihooSocial.isRead(second));
        assertFalse(QihooSocial.isRead("3"));
    }
}
