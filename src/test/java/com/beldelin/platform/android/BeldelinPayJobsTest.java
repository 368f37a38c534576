package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay jobs of the Kunlun SDK through its public Beldelin API, against the Kunlun server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinPayJobsTest extends KunlunTestSupport {

    @Test
    public void paymentPageCode88888ReopensThePaymentWhileTheGameRuns() {
        BeldelinProxy.getInstance().init(game, (code, data) -> { });
        signUp("ivy", "pw");
        Result result = new Result();
        Beldelin.purchase(game, "cp-7", result);
        Dialog first = ShadowDialog.getLatestDialog();
        String url = shadowOf(BeldelinDialogsTest.webView(first)).getLastLoadedUrl();
        assertTrue(url.contains("&partnersOrderId=cp-7&token=" + Beldelin.getKLSSO()));

        BeldelinDialogsTest.callback(BeldelinDialogsTest.webView(first), "beldelin://callback?retcode=88888&retmsg=again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(88888, result.code.intValue());
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertNotSame(first, reopened);
        assertTrue(reopened.isShowing());
        assertEquals(url, shadowOf(BeldelinDialogsTest.webView(reopened)).getLastLoadedUrl());

        BeldelinDialogsTest.callback(BeldelinDialogsTest.webView(reopened), "beldelin://callback?retcode=0&retmsg=done");
        assertEquals(0, result.code.intValue());
        assertEquals("done", result.msg);
    }

    @Test
    public void nativePayTakesKunlunCoinsOnlyWhenThePlayerHasThem() {
        Result notLoggedIn = new Result();
        Beldelin.prepareSingleChannelPurchase(game, "cp-8", notLoggedIn);
        Beldelin.appPay(game, "gem", 6);
        assertEquals(0, notLoggedIn.code.intValue());

        String uid = signUp("jon", "pw").getUserId();
        Result unpaid = new Result();
        Beldelin.prepareSingleChannelPurchase(game, "cp-9", unpaid);
        Beldelin.appPay(game, "gem", 6);
        pay();
        assertEquals(2, unpaid.await().code.intValue());

        stubs.kunlun.KunlunServer.grantCoins(uid, 6);
        Result paid = new Result();
        Beldelin.prepareSingleChannelPurchase(game, "cp-10", paid);
        Beldelin.appPay(game, "gem", 6);
        pay();
        assertEquals(0, paid.await().code.intValue());
    }

    private void pay() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        BeldelinDialogsTest.find(dialog.getWindow().getDecorView(), Button.class, 0).performClick();
    }

    @Test
    public void orderForAChannelCarriesTheUserAndTheExtra() throws Exception {
        signUp("kim", "pw");
        Beldelin.setPartenersOrderId("cp-11");
        Beldelin.setPayOrderExt(java.util.Arrays.asList("role\":\"r1"));
        Result order = new Result();
        Beldelin.getOrder("360", order);
        assertEquals(0, order.await().code.intValue());
        JSONObject data = new JSONObject(((BeldelinDataEntity) order.value).getData());
        assertTrue(data.getString("order_id").startsWith("KL"));
        assertEquals("{\"role\":\"r1\"}", data.getString("ext"));

        BeldelinDataEntity second = Beldelin.getOrder("360");
        assertEquals(0, second.getRetCode());
        assertTrue(!new JSONObject(second.getData()).getString("order_id").equals(data.getString("order_id")));

        Beldelin.logout(game);
        assertEquals(10, Beldelin.getOrder("360").getRetCode());
    }

    @Test
    public void purchaseHistoryPageListsThePlayersOrders() throws Exception {
        signUp("lea", "pw");
        Result order = new Result();
        Beldelin.getOrder("360", order);
        String orderId = new JSONObject(((BeldelinDataEntity) order.await().value).getData()).getString("order_id");
        Beldelin.showPurchaseHistory(game);
        WebView page = BeldelinDialogsTest.webView(ShadowDialog.getLatestDialog());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1:18490/pay/cn/history.php?"));
        assertTrue(Beldelin.syncRequest(url, null, "GET").contains("<li>" + orderId + " 360 unpaid</li>"));
    }

    @Test
    public void userCenterPageShowsTheLoggedInPlayer() {
        String uid = signUp("max", "pw").getUserId();
        Result closed = new Result();
        Beldelin.showUserCenter(game, closed);
        WebView page = BeldelinDialogsTest.webView(ShadowDialog.getLatestDialog());
        String html = Beldelin.syncRequest(shadowOf(page).getLastLoadedUrl(), null, "GET");
        assertTrue(html.contains("max (" + uid + ")"));
        assertTrue(html.contains("beldelin://callback?retcode=0&amp;retmsg=close"));
        BeldelinDialogsTest.callback(page, "beldelin://callback?retcode=0&retmsg=close");
        assertEquals(0, closed.code.intValue());
    }
}
