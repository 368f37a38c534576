package com.beldelin.platform.android.gamecenter.qihoo;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.KunlunTestSupport.Result;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.pay.PayDispatcher;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayView;
import com.qihoo.gamecenter.sdk.support.pages.Function2050Layer;
import com.sellerex.titan.GameApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.kunlun.KunlunServer;
import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

/**
 * The Kunlun SDK's 360 channel from the game's start: GameApp starts BeldelinProxy, which loads
 * BeldelinProxyStubImpl4qihoo (meta-data Beldelin.proxyStub); login and pay go through Matrix to the 360 screens,
 * with the 360 and Kunlun stand-ins running (the Kunlun one asks the 360 one whose access token it is given).
 */
@RunWith(RobolectricTestRunner.class)
public class QihooChannelJobsTest {
    private GameApp game;
    private String qid;
    private Field dispatcherClasses;
    private Object dispatchers;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        KunlunServer.start(KunlunServer.PORT);
        QcoinServer.start(QcoinServer.PORT);
        KunlunServer.channelUserApi("360", "http://127.0.0.1:" + QihooServer.PORT + "/user/me.json");
        FreshDevice.reset();
        qid = QihooServer.addAccount("kl_player", "s3cret!");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dispatcherClasses = ContainerActivity.class.getDeclaredField("dispatcherClasses");
        dispatcherClasses.setAccessible(true);
        dispatchers = dispatcherClasses.get(null);
        game = Robolectric.buildActivity(GameApp.class).setup().get();
        Beldelin.logout(game);
    }

    @After
    public void tearDown() throws Exception {
        dispatcherClasses.set(null, dispatchers);
        if (PayDialog.getCurrent() != null) {
            PayDialog.getCurrent().dismiss();
        }
        QihooServer.stop();
        KunlunServer.stop();
        QcoinServer.stop();
    }

    private static List<String> kunlunLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kunlun")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The Intent of the 360 screen the proxy opened on the game. */
    private Intent next() {
        Intent next = shadowOf(game).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !ContainerActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(game).getNextStartedActivity();
        }
        return next;
    }

    private ContainerActivity screen() {
        return Robolectric.buildActivity(ContainerActivity.class, next()).setup().get();
    }

    /** The quit dialog; SocialDispatcher, which hands 2050 to it, is not built yet, so the test hands it over. */
    private ContainerActivity quitDialog() {
        Intent intent = next();
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent);
        new Function2050Layer().run(controller.get(), intent);
        return controller.setup().get();
    }

    /** Types the 360 account into the login form and waits for the Kunlun login. */
    private Result login(boolean again) {
        Result result = new Result();
        if (again) {
            BeldelinProxy.getInstance().reLogin(game, result);
        } else {
            BeldelinProxy.getInstance().doLogin(game, result);
        }
        LoginInputDialog form = awaitShown(screen(), LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText("kl_player");
        ((EditText) form.getChildAt(1)).setText("s3cret!");
        form.getChildAt(3).performClick();
        await(() -> result.code != null);
        return result;
    }

    @Test
    public void loginWith360GivesTheKunlunUserAndTheTokenToTheProxy() {
        assertEquals(List.of("init 0 finish"), kunlunLog());
        Result first = login(false);
        assertEquals(0, first.code.intValue());
        BeldelinEntity user = (BeldelinEntity) first.value;
        assertEquals(qid + "@360", user.getUname());
        assertEquals(user.getUserId(), Beldelin.getUserId());
        assertEquals(qid, BeldelinProxy.getInstance().getMetaData().getString("Beldelin.qihoo.userId"));
        String token = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.qihoo.accessToken");
        assertFalse(token.isEmpty());

        // re-login (258): the game hears of the logout, then the same player logs in with a new token
        Result again = login(true);
        assertTrue(kunlunLog().contains("logout success"));
        assertEquals(0, again.code.intValue());
        assertEquals(user.getUserId(), Beldelin.getUserId());
        assertNotEquals(token, BeldelinProxy.getInstance().getMetaData().getString("Beldelin.qihoo.accessToken"));
    }

    @Test
    public void payWith360IsReportedOnlyOnceTheOrderIsPaid() throws Exception {
        login(false);
        // SocialDispatcher, the SDK's root dispatcher, hands 1025 to the pay dispatcher; it is not built yet
        dispatcherClasses.set(null, new String[]{PayDispatcher.class.getName(), LoginDispatcher.class.getName()});
        Result dialog = new Result();
        shadowOf(game).clearNextStartedActivities(); // only the purchase's screen from here
        BeldelinProxy.getInstance().purchase(game, "gems", 600, 10, "cp-1", dialog);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        String orderId = shadowOf(game).peekNextStartedActivity().getStringExtra("app_order_id");
        final ContainerActivity container = screen();

        await(() -> container.findViewById(PayView.ID_CARD_NO) != null);
        ((EditText) container.findViewById(PayView.ID_CARD_NO)).setText("6222020200112233446");
        ((EditText) container.findViewById(PayView.ID_CARD_PHONE)).setText("13800138000");
        container.findViewById(PayView.ID_CARD_PAY).performClick();
        await(() -> container.findViewById(PayView.ID_SMS_CONFIRM).getVisibility() == View.VISIBLE);
        ((EditText) container.findViewById(PayView.ID_SMS_CODE)).setText("123456");
        container.findViewById(PayView.ID_SMS_CONFIRM).performClick();
        await(() -> PayDialog.getCurrent() != null);
        final PayDialog unpaid = PayDialog.getCurrent();
        assertTrue(text(unpaid).startsWith("支付未完成"));
        assertEquals(null, dialog.code);

        QihooPay.markPaid(QihooPay.lastOrderId(qid)); // the bank's notice
        unpaid.findViewById(PayDialog.ID_POSITIVE).performClick(); // query again
        await(() -> PayDialog.getCurrent() != null && PayDialog.getCurrent() != unpaid);
        assertEquals("支付成功", text(PayDialog.getCurrent()));
        PayDialog.getCurrent().findViewById(PayDialog.ID_POSITIVE).performClick();
        assertEquals(0, dialog.code.intValue());
        assertTrue(kunlunLog().contains("purchase 0 " + orderId));
        // 360 pay's notice reached the Kunlun order
        String history = Beldelin.syncRequest(BeldelinConf.getConf().purchaseHistoryUrl().build("&token=" + Beldelin.getKLSSO()), null, "GET");
        assertTrue(history.contains("<li>" + orderId + " 360 paid</li>"));

        // one paid with 360 coins (no pay password: paid as it is made) shows paid too
        QcoinServer.grantQcoin(qid, "6");
        Result coins = new Result();
        shadowOf(game).clearNextStartedActivities();
        BeldelinProxy.getInstance().purchase(game, "gems", 600, 10, "cp-2", coins);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        String coinOrder = shadowOf(game).peekNextStartedActivity().getStringExtra("app_order_id");
        final ContainerActivity byCoins = screen();
        final PayDialog paid = PayDialog.getCurrent();
        await(() -> byCoins.findViewById(PayView.ID_METHOD_QCOIN) != null);
        byCoins.findViewById(PayView.ID_METHOD_QCOIN).performClick();
        byCoins.findViewById(PayView.ID_QCOIN_PAY).performClick();
        await(() -> PayDialog.getCurrent() != null && PayDialog.getCurrent() != paid);
        assertEquals("支付成功", text(PayDialog.getCurrent()));
        PayDialog.getCurrent().findViewById(PayDialog.ID_POSITIVE).performClick();
        assertEquals(0, coins.code.intValue());
        history = Beldelin.syncRequest(BeldelinConf.getConf().purchaseHistoryUrl().build("&token=" + Beldelin.getKLSSO()), null, "GET");
        assertTrue(history.contains("<li>" + coinOrder + " 360 paid</li>"));
    }

    private static String text(PayDialog dialog) {
        return ((TextView) dialog.findViewById(PayDialog.ID_MESSAGE)).getText().toString();
    }

    /** The 360 quit dialog: staying keeps the game, quitting calls the game's ExitCallback. */
    @Test
    public void exitDialogCallsTheExitCallbackOnQuitOnly() {
        final int[] exits = {0};
        BeldelinProxy.getInstance().exit(game, () -> exits[0]++);
        quitDialog().findViewById(Function2050Layer.ID_STAY).performClick();
        assertEquals(0, exits[0]);

        BeldelinProxy.getInstance().exit(game, () -> exits[0]++);
        quitDialog().findViewById(Function2050Layer.ID_QUIT).performClick();
        assertEquals(1, exits[0]);
    }

    /** A paid answer without error_msg is one callback, not paid and then failed as well. */
    @Test
    public void paidAnswerWithoutMessageIsReportedOnce() {
        List<Integer> codes = new ArrayList<Integer>();
        BeldelinProxyStubImpl4qihoo stub = new BeldelinProxyStubImpl4qihoo();
        stub.beldelinProxy = BeldelinProxy.getInstance();
        new QihooPayCallback(stub, "o-1", (code, msg) -> codes.add(code), game).onFinished("{\"error_code\":0}");
        assertEquals(List.of(0), codes);
        assertTrue(kunlunLog().contains("purchase 0 o-1"));
    }

    /** Game centres whose plug-in the game does not bundle answer -10. */
    @Test
    public void loginThroughAnAbsentGameCentreAnswersMinusTen() {
        Result dianhun = new Result();
        Beldelin.dianhunLogin(game, dianhun);
        assertEquals(-10, dianhun.code.intValue());

        Result vmg = new Result();
        Beldelin.vmgLogin(game, vmg);
        assertEquals(-10, vmg.code.intValue());
    }
}
