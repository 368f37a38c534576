package com.qihoo.gamecenter.sdk.pay.modules;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.PayDispatcher;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayView;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;
import com.zentero.qcoinpay.main.MimaConfirmAct;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

/** Function code 1025 as the Kunlun adapter sends it: ContainerActivity → the pay dispatcher → Pay → the pay view. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private static final String CARD = "6222020200112233446";
    private final List<String> results = new ArrayList<String>();
    private Field dispatcherClasses;
    private Object dispatchers;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QcoinServer.start(QcoinServer.PORT);
        FreshDevice.reset();
        // the pay dispatcher alone (SocialDispatcher hands it the 0x400 codes after Matrix.init and a login: MatrixTest)
        dispatcherClasses = ContainerActivity.class.getDeclaredField("dispatcherClasses");
        dispatcherClasses.setAccessible(true);
        dispatchers = dispatcherClasses.get(null);
        dispatcherClasses.set(null, new String[]{PayDispatcher.class.getName()});
    }

    @After
    public void tearDown() throws Exception {
        QihooServer.stop();
        QcoinServer.stop();
        CurrentUser.clearCookie();
        if (PayDialog.getCurrent() != null) {
            PayDialog.getCurrent().dismiss();
        }
        dispatcherClasses.set(null, dispatchers);
    }

    /** The bundle BeldelinProxyStubImpl4qihoo builds for a purchase, sent through Matrix. */
    private ContainerActivity pay(String qid, String amount, boolean recharge) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", true);
        bundle.putString("access_token", "token-" + qid);
        bundle.putString("qihoo_user_id", qid);
        bundle.putString("amount", amount);
        bundle.putString("rate", "10");
        bundle.putString("product_name", "gems");
        bundle.putString("product_id", "6");
        bundle.putString("notify_uri", "http://127.0.0.1/360/payinterface.php");
        bundle.putString("app_name", "titan");
        bundle.putString("app_user_name", "player");
        bundle.putString("app_user_id", "u1");
        bundle.putString("app_ext_1", "");
        bundle.putString("app_ext_2", "");
        bundle.putString("app_order_id", "g-" + qid);
        bundle.putInt("function_code", 1025);
        Intent request = new Intent(game, ContainerActivity.class);
        request.putExtras(bundle);
        request.putExtra("isRecharge", recharge);
        Matrix.invokeActivity(game, request, new IDispatcherCallback() {
            @Override
            public void onFinished(String result) {
                results.add(result);
            }
        });
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The pay view of an order, with 360币 chosen. */
    private ContainerActivity qcoinForm(String qid, String amount) {
        final ContainerActivity container = pay(qid, amount, false);
        await(() -> container.findViewById(PayView.ID_METHOD_QCOIN) != null);
        click(container.getWindow().getDecorView(), PayView.ID_METHOD_QCOIN);
        return container;
    }

    /** An open order's state takes five status queries three seconds apart (MobilePayStatusTask, CreditConfig). */
    private static void awaitState(BooleanSupplier done) {
        for (int i = 0; i < 2500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("no order state within 25 s", done.getAsBoolean());
    }

    private static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    /** Card number, phone and SMS code through the pay view; the order's state ends in a dialog. */
    private PayDialog payByCard(final ContainerActivity container, String paidBy) throws Exception {
        await(() -> container.findViewById(PayView.ID_CARD_NO) != null);
        ((EditText) container.findViewById(PayView.ID_CARD_NO)).setText(CARD);
        ((EditText) container.findViewById(PayView.ID_CARD_PHONE)).setText("13800138000");
        click(container.getWindow().getDecorView(), PayView.ID_CARD_PAY);
        await(() -> container.findViewById(PayView.ID_SMS_CONFIRM).getVisibility() == View.VISIBLE);
        ((EditText) container.findViewById(PayView.ID_SMS_CODE)).setText("123456");
        if (paidBy != null) {
            QihooPay.markPaid(QihooPay.lastOrderId(paidBy));
        }
        click(container.getWindow().getDecorView(), PayView.ID_SMS_CONFIRM);
        awaitState(() -> PayDialog.getCurrent() != null);
        return PayDialog.getCurrent();
    }

    /** A 360 login on the login screen (257), as the game asks for one; the player's qid. */
    private String login(String name) throws Exception {
        dispatcherClasses.set(null, dispatchers);
        return Screens.login(name, results);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(PayDialog dialog) {
        return ((TextView) dialog.findViewById(PayDialog.ID_MESSAGE)).getText().toString();
    }

    @Test
    public void closingAnUnpaidOrderTellsTheGameItIsNotPaid() throws Exception {
        ContainerActivity container = pay("3002", "600", false);
        PayDialog dialog = payByCard(container, null);
        click(dialog.getWindow().getDecorView(), PayDialog.ID_NEGATIVE);
        assertEquals(1, results.size());
        assertEquals(-2, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(container.isFinishing());
    }

    /** Whole yuan only, unless a recharge. */
    @Test
    public void amountRuleRefusesPartYuanUnlessRecharge() throws Exception {
        ContainerActivity refused = pay("3003", "650", false);
        assertTrue(refused.isFinishing());
        assertEquals("消费金额只支持整元", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(refused.findViewById(PayView.ID_INFO));

        final ContainerActivity recharge = pay("3003", "650", true);
        await(() -> recharge.findViewById(PayView.ID_INFO) != null);
        assertFalse(recharge.isFinishing());
    }

    /** The pay view lists the player's coupons: an exchange code handed out becomes one, a wrong code gets the server's error. */
    @Test
    public void anExchangeCodeBecomesACouponOfThePayView() throws Exception {
        QihooPay.addCouponCode("GIFT-3005", 1000);
        final ContainerActivity container = pay(login("coupon_player"), "600", false);
        await(() -> container.findViewById(PayView.ID_COUPON_CODE) != null);
        ((EditText) container.findViewById(PayView.ID_COUPON_CODE)).setText("GIFT-WRONG");
        click(container.getWindow().getDecorView(), PayView.ID_COUPON_EXCHANGE);
        await(() -> ShadowToast.getLatestToast() != null
                && "no such code".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        ((EditText) container.findViewById(PayView.ID_COUPON_CODE)).setText("GIFT-3005");
        click(container.getWindow().getDecorView(), PayView.ID_COUPON_EXCHANGE);
        final ViewGroup coupons = (ViewGroup) container.findViewById(PayView.ID_COUPONS);
        await(() -> coupons.getChildCount() == 1);
        assertTrue(((TextView) coupons.getChildAt(0)).getText().toString().startsWith("代金券 10.0元"));
    }

    /** A typed card number is checked first: a number that is no card stops there, a card shows its bank and goes on. */
    @Test
    public void aTypedCardNumberIsCheckedBeforeTheOrder() throws Exception {
        final String qid = login("card_player");
        final ContainerActivity container = pay(qid, "600", false);
        await(() -> container.findViewById(PayView.ID_CARD_NO) != null);
        ((EditText) container.findViewById(PayView.ID_CARD_NO)).setText("6222020200112233445");
        ((EditText) container.findViewById(PayView.ID_CARD_PHONE)).setText("13800138000");
        click(container.getWindow().getDecorView(), PayView.ID_CARD_PAY);
        await(() -> "card number not recognised".equals(text(container, PayView.ID_CARD_INFO)));
        assertNull(QihooPay.lastOrderId(qid));
        ((EditText) container.findViewById(PayView.ID_CARD_NO)).setText(CARD);
        click(container.getWindow().getDecorView(), PayView.ID_CARD_PAY);
        await(() -> container.findViewById(PayView.ID_SMS_CONFIRM).getVisibility() == View.VISIBLE);
        assertEquals("bank 622202 debit", text(container, PayView.ID_CARD_INFO));
    }

    /** With a mobile pay password, 360 coins over the password-free limit ask it first on the Q-coin part's page. */
    @Test
    public void aPayOverTheLimitTakesTheTokenOfTheMobilePayPassword() throws Exception {
        final String qid = login("pin_payer");
        QcoinServer.setMobilePwd(qid, "864209");
        QcoinServer.grantQcoin(qid, "300");
        final ContainerActivity container = qcoinForm(qid, "30000");
        click(container.getWindow().getDecorView(), PayView.ID_QCOIN_PAY);
        final Intent[] check = new Intent[1];
        await(() -> (check[0] = shadowOf(container).getNextStartedActivity()) != null
                && MimaConfirmAct.class.getName().equals(check[0].getComponent().getClassName()));
        final MimaConfirmAct confirm = Robolectric.buildActivity(MimaConfirmAct.class, check[0]).setup().get();
        Screens.typePin(confirm, "135799");
        await(() -> "手机支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.typePin(confirm, "864209");
        await(() -> confirm.isFinishing());
        assertNull(QihooPay.lastOrderId(qid));
        shadowOf(container).receiveResult(check[0], shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        awaitState(() -> PayDialog.getCurrent() != null); // paid from the balance as the order is made
        assertEquals("支付成功", text(PayDialog.getCurrent()));
        assertEquals("0", QcoinServer.balance(qid));
    }

    /** A login through the 360 screen ends in LoginBridge: the game gets the token and the prefetch loads the bound cards. */
    @Test
    public void loginThroughTheScreenPrefetchesTheBoundCards() throws Exception {
        String qid = QihooServer.addAccount("pay_player", "s3cret!");
        // a card paid with once is bound to the user
        payByCard(pay(qid, "600", false), qid);
        results.clear();
        CreditConfig.reset();

        JSONObject answer = login("pay_player", "s3cret!");
        assertEquals(0, answer.getInt("error_code"));
        assertFalse(answer.getJSONObject("data").getString("access_token").isEmpty());
        await(() -> CreditConfig.getEnabled());
        assertEquals(1, CreditConfig.copyBindCards().size());
    }

    /** The 360 login screen (257) as the game opens it; its answer to the game. */
    private JSONObject login(String name, String password) throws Exception {
        FreshDevice.reset();
        dispatcherClasses.set(null, dispatchers);
        ContainerActivity login = Screens.open(new Intent().putExtra("function_code", 257), results);
        LoginInputDialog form = Screens.awaitShown(login, LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        await(() -> !results.isEmpty());
        dispatcherClasses.set(null, new String[]{PayDispatcher.class.getName()});
        return new JSONObject(results.remove(0));
    }

    /**
     * The login's refresh token gets the pay view the player's 360-coin balance, with no network toast; a short one
     * makes no order. An 18-yuan recharge, by bank card only, adds 18 coins, which pay an order as it is made (no pay
     * password) until spent.
     */
    @Test
    public void payAfterLoginLoadsTheBalance() throws Exception {
        String qid = QihooServer.addAccount("coin_player", "s3cret!");
        login("coin_player", "s3cret!");
        final ContainerActivity container = qcoinForm(qid, "600");
        assertEquals("0", container.getIntent().getStringExtra("qihoo_amount"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("360币余额：0个", text(container, PayView.ID_QCOIN_BALANCE));
        click(container.getWindow().getDecorView(), PayView.ID_QCOIN_PAY);
        assertTrue(text(container, PayView.ID_QCOIN_BALANCE).startsWith("360币余额：0个 360币余额不足!"));
        assertNull(QihooPay.lastOrderId(qid));

        final ContainerActivity recharge = pay(qid, "1800", true); // offers the bank card only
        await(() -> recharge.findViewById(PayView.ID_CARD_NO) != null);
        assertNull(recharge.findViewById(PayView.ID_METHOD_MOBILE));
        assertNull(recharge.findViewById(PayView.ID_METHOD_QCOIN));
        payByCard(recharge, qid).dismiss();
        ContainerActivity first = qcoinForm(qid, "1200"), second = qcoinForm(qid, "1200");
        assertEquals("1800", first.getIntent().getStringExtra("qihoo_amount"));
        assertEquals("360币余额：18个", text(first, PayView.ID_QCOIN_BALANCE));
        assertEquals("18", QcoinServer.balance(qid)); // the Q-coin page's
        click(second.getWindow().getDecorView(), PayView.ID_QCOIN_PAY);
        awaitState(() -> PayDialog.getCurrent() != null);
        assertEquals("支付成功", text(PayDialog.getCurrent()));
        click(first.getWindow().getDecorView(), PayView.ID_QCOIN_PAY); // 6 coins left: refused at 360
        await(() -> ShadowToast.getLatestToast() != null
                && "360币余额不足".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertEquals("6", QcoinServer.balance(qid));
    }
}
