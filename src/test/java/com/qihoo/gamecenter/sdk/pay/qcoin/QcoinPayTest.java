package com.qihoo.gamecenter.sdk.pay.qcoin;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.PayDispatcher;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayView;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.QcoinActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

/** A 360-coin pay from the pay view (code 1025): the order at the 360 stand-in, the Q-coin pay page at the Q-coin one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QcoinPayTest {
    private final List<String> results = new ArrayList<String>();
    private Intent pageRequest;
    private Field dispatcherClasses;
    private Object dispatchers;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QcoinServer.start(QcoinServer.PORT);
        dispatcherClasses = ContainerActivity.class.getDeclaredField("dispatcherClasses");
        dispatcherClasses.setAccessible(true);
        dispatchers = dispatcherClasses.get(null);
        dispatcherClasses.set(null, new String[]{PayDispatcher.class.getName()});
    }

    @After
    public void tearDown() throws Exception {
        QihooServer.stop();
        QcoinServer.stop();
        PayConfig.resultFlag = "N";
        dispatcherClasses.set(null, dispatchers);
    }

    private static List<View> views(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static TextView text(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    private static List<EditText> edits(Activity activity) {
        List<EditText> edits = new ArrayList<EditText>();
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof EditText && v.isShown()) {
                edits.add((EditText) v);
            }
        }
        return edits;
    }

    private static void click(final Activity activity, final String text) {
        await(() -> text(activity, text) != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        text(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 360-coin button of the pay view: the Q-coin pay page it starts, with the order's token and seckey. */
    private QcoinActivity qcoinPage(ContainerActivity container) {
        ((View) container.findViewById(PayView.ID_QCOIN_PAY)).performClick();
        final ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(container).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 2) {
                request[0] = next;
            }
            return request[0] != null;
        });
        ShadowActivity.IntentForResult started = request[0];
        assertEquals(QcoinActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        pageRequest = started.intent;
        QcoinActivity page = Robolectric.buildActivity(QcoinActivity.class, started.intent).setup().get();
        await(() -> text(page, "确认支付") != null || text(page, "设置支付密码") != null);
        return page;
    }

    private static void payWithPwd(QcoinActivity page, String pwd) {
        edits(page).get(0).setText(pwd);
        click(page, "确认支付");
    }

    /** The page's answer handed back to the pay view, as Android does when it closes. */
    private void backTo(ContainerActivity container, QcoinActivity page) {
        assertTrue(page.isFinishing());
        shadowOf(container).receiveResult(pageRequest, shadowOf(page).getResultCode(),
                shadowOf(page).getResultIntent());
        await(() -> PayDialog.getCurrent() != null);
    }

    private static String dialogText() {
        return ((TextView) PayDialog.getCurrent().findViewById(PayDialog.ID_MESSAGE)).getText().toString();
    }

    /** The 360 login screen (257) as the game opens it; the access token it answers the game. */
    private String login(String name, String password) throws Exception {
        FreshDevice.reset();
        dispatcherClasses.set(null, dispatchers);
        ContainerActivity login = Screens.open(new Intent().putExtra("function_code", 257), results);
        LoginInputDialog form = Screens.awaitShown(login, LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        await(() -> !results.isEmpty());
        dispatcherClasses.set(null, new String[]{PayDispatcher.class.getName()});
        return new JSONObject(results.remove(0)).getJSONObject("data").getString("access_token");
    }

    /** A player with a Q-coin pay password (set at 360) logs in; the first pay asks the pay-password state. */
    @Test
    public void qcoinPayIsUnpaidUntilTheQcoinServerLetsItThrough() throws Exception {
        String qid = QihooServer.addAccount("qplayer", "login-pwd");
        QcoinServer.grantQcoin(qid, "100");
        QcoinServer.setPayPwd(qid, "pay-pwd-1");
        String token = login("qplayer", "login-pwd");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("access_token", token);
        bundle.putString("qihoo_user_id", qid);
        bundle.putString("amount", "3000");
        bundle.putString("product_name", "360币礼包");
        bundle.putString("product_id", "30");
        bundle.putString("app_order_id", "g-q1");
        bundle.putString("app_ext_2", "360bi");
        bundle.putStringArray("pay_type_definition", new String[]{"360bi"});
        bundle.putInt("function_code", 1025);
        Intent request = new Intent(game, ContainerActivity.class).putExtras(bundle);
        Matrix.invokeActivity(game, request, new IDispatcherCallback() {
            @Override
            public void onFinished(String result) {
                results.add(result);
            }
        });
        final ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        await(() -> container.findViewById(PayView.ID_QCOIN_PAY) != null);
        assertTrue(((TextView) container.findViewById(PayView.ID_EXPLAIN)).getText().toString().contains("Acme币"));

        QcoinActivity page = qcoinPage(container);
        payWithPwd(page, "pay-pwd-1");
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        page.onBackPressed();
        backTo(container, page);
        assertTrue(dialogText().startsWith("支付未完成"));
        assertTrue(results.isEmpty());
        assertEquals("100", QcoinServer.balance(qid));
        ((View) PayDialog.getCurrent().findViewById(PayDialog.ID_POSITIVE)).performClick();

        QcoinServer.allowPay(qid, true);
        QcoinActivity paid = qcoinPage(container);
        payWithPwd(paid, "pay-pwd-1");
        click(paid, "返回游戏");
        backTo(container, paid);
        assertEquals("支付成功", dialogText());
        ((View) PayDialog.getCurrent().findViewById(PayDialog.ID_POSITIVE)).performClick();
        assertEquals(1, results.size());
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
        assertEquals("70", QcoinServer.balance(qid));
        final int[] state = {-1}; // the 360 order the page paid is paid at 360 too
        CreditConfig.queryOrder(container, qid, QihooPay.lastOrderId(qid), token, (code, message, order) -> state[0] = code);
        await(() -> state[0] == 0);
    }
}
