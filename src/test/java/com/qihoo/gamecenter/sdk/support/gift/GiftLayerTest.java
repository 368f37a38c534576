package com.qihoo.gamecenter.sdk.support.gift;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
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

/** The gift packs (2074): a claimed pack shows its code, the same code when claimed again. */
@RunWith(RobolectricTestRunner.class)
public class GiftLayerTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        QihooSocial.addGift("g1", "新手礼包", "金币x100", "CODE-1", "CODE-2");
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
    public void claimShowsTheCode() throws Exception {
        ContainerActivity first = open(2074, new Intent());
        final ViewGroup list = (ViewGroup) first.findViewById(GiftLayer.ID_LIST);
        await(() -> list.getChildCount() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("新手礼包\n金币x100", ((TextView) row.getChildAt(0)).getText().toString());
        final Button claim = (Button) row.getChildAt(1);
        claim.performClick();
        await(() -> claim.isEnabled() == false && claim.getText().toString().startsWith("CODE"));
        assertEquals("CODE-1", claim.getText().toString());

        first.finish(); // closed before the player opens it again
        final ViewGroup again = (ViewGroup) open(2074, new Intent()).findViewById(GiftLayer.ID_LIST);
        await(() -> again.getChildCount() > 0);
        final Button second = (Button) ((ViewGroup) again.getChildAt(0)).getChildAt(1);
        second.performClick();
        await(() -> second.getText().toString().startsWith("CODE"));
        assertEquals("CODE-1", second.getText().toString());
    }
}
