package com.qihoo.gamecenter.sdk.support.goldstore.homepage;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;
import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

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

/** The gold store (2075) lists the player's gold and the items. */
@RunWith(RobolectricTestRunner.class)
public class GoldStoreHomeLayerTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        QihooSocial.setGold("1001", 500);
        QihooSocial.addStoreItem("i1", "皮肤", 300);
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
    public void homeListsGoldAndItems() throws Exception {
        final ViewGroup list = (ViewGroup) open(2075, new Intent()).findViewById(GoldStorePage.ID_LIST);
        await(() -> list.getChildCount() >= 2);
        assertEquals("gold: 500", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("皮肤  300", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
