package com.zenvono.pay.activity;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static com.zenvono.pay.PayTestSupport.post;
import static com.zenvono.pay.PayTestSupport.signUp;
import static com.zenvono.pay.PayTestSupport.topUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.unionpay.uppay.PayActivity;
import com.zenvono.pay.PayTestSupport;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** The cashier as the game opens it, and each way to pay there, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends PayTestSupport {
    private final List<String> results = new ArrayList<>();
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess(String orderId) {
            results.add("success " + orderId);
        }

        @Override
        public void onPayFailure(String orderId) {
            results.add("failure " + orderId);
        }

        @Override
        public void onPayCancel() {
            results.add("cancel");
        }
    };

    @Test
    public void payByAlipayWeChatOrUnionPayAsTheirCashiersAnswer() throws Exception {
        signUp(game, "uc/register", "payer07", "secret07");
        // Alipay, the first way offered: cancelled there is a failed payment, paid closes the cashier
        AFPayType cashier = openCashier("cp-7a");
        assertEquals("60 钻石 6.00元 需要支付:6.00元", text(cashier, "tv_goods_name") + " " + text(cashier, "tv_amount")
                + " " + text(cashier.payAmountText));
        cashier.payButton.performClick();
        awaitResult("failure cp-7a");
        PayTask.setPaid(true);
        cashier.payButton.performClick();
        awaitResult("success " + cashier.orderInfo.getGenerateOrderId());
        assertTrue(cashier.isFinishing());

        // WeChat through ipaynow, then UnionPay: cancelled leaves the cashier open, paid closes it
        cashier = openCashier("cp-7b");
        pick(cashier, 1);
        answerPlugin(cashier);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        IpaynowPlugin.setPaid(true);
        cashier.payButton.performClick();
        answerPlugin(cashier);
        awaitResult("success " + cashier.orderInfo.getGenerateOrderId());

        cashier = openCashier("cp-7c");
        pick(cashier, 2);
        answerPlugin(cashier);
        assertFalse(cashier.isFinishing());
        PayActivity.setPaid(true);
        cashier.payButton.performClick();
        answerPlugin(cashier);
        awaitResult("success " + cashier.orderInfo.getGenerateOrderId());
        assertTrue(cashier.isFinishing());

        // leaving the cashier
        openCashier("cp-7x").onBackPressed();
        awaitResult("cancel");
    }

    @Test
    public void payByPhoneOrGameCardOnceTheCardClears() throws Exception {
        signUp(game, "uc/register", "payer08", "secret08");
        AFPayType cashier = openCashier("cp-7d");
        pick(cashier, 3);
        IntentForResult request = shadowOf(cashier).getNextStartedActivityForResult();
        AFPayByPhoneCard phoneCard = Robolectric.buildActivity(AFPayByPhoneCard.class, request.intent).setup().get();
        phoneCard.payButton.performClick();
        assertEquals("卡号和密码不能为空", ShadowToast.getTextOfLatestToast());
        payByCard(cashier, request, phoneCard, "anfan_recharge_shouji_num", "anfan_recharge_shouji_pass", phoneCard.payButton);

        cashier = openCashier("cp-7e");
        pick(cashier, 4);
        request = shadowOf(cashier).getNextStartedActivityForResult();
        AFPayByGameCard gameCard = Robolectric.buildActivity(AFPayByGameCard.class, request.intent).setup().get();
        payByCard(cashier, request, gameCard, "anfan_recharge_dianka_num", "anfan_recharge_dianka_pass", gameCard.payButton);
    }

    @Test
    public void payByMo9OnItsWebPages() throws Exception {
        signUp(game, "uc/register", "payer09", "secret09");
        AFPayType cashier = openCashier("cp-7f");
        pick(cashier, 5);
        await(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(cashier).getNextStartedActivityForResult();
        AFPayByM9 page = Robolectric.buildActivity(AFPayByM9.class, request.intent).setup().get();
        String sn = cashier.orderInfo.getGenerateOrderId();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + PayServer.PORT + "/page/mo9?sn=" + sn + "&amount=6.00", url);

        // the player pays on Mo9's pages, which end on the result page, and goes back
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url + "&m=showPayResult");
        page.onBackPressed();
        shadowOf(cashier).receiveResult(request.intent, shadowOf(page).getResultCode(), null);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void payByFcoinSpendsTheGameCurrencyThenTheBalanceAndAPaidOrderIsRefused() throws Exception {
        post(game, "uc/register", "uid", "payer10", "pwd", "secret10");
        topUp(game, "payer10", "5.00");
        UserInfo user = signUp(game, "uc/register", "payer10", "secret10");
        PayServer.grantCurrency(user.ucid, "10001", "龙币", 3, "仅限本游戏");
        AFPayType cashier = openCashier("cp-7g");
        // 3 of the game currency leave 3.00 to pay; the balance of 5 covers that
        assertEquals("需要支付:3.00元", text(cashier.payAmountText));
        cashier.balanceCheckBox.setChecked(true);
        assertEquals("需要支付:0.00元", text(cashier.payAmountText));
        cashier.payButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitResult("success " + cashier.orderInfo.getGenerateOrderId());
        assertEquals("2.0", user.getFmoney());

        // the game sends the paid order again
        cashier = openCashier("cp-7g");
        awaitResult("failure cp-7g");
        assertEquals("订单已支付，请勿重复支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cashier.isFinishing());
    }

    /** The game asks for 6.00 for an order; returns the cashier once the server has answered the order. */
    private AFPayType openCashier(String orderId) {
        ZenvoNoPaySDK.getInstance().anFanPay(game, new OrderInfo(orderId, "6.00", "60 钻石", "60 钻石"),
                "http://127.0.0.1:18470/notify", payCallback);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        AFPayType cashier = Robolectric.buildActivity(AFPayType.class, intent).setup().get();
        await(() -> cashier.orderInfo.getGenerateOrderId() != null || cashier.isFinishing());
        return cashier;
    }

    /** Chooses the way to pay at position and pays. */
    private static void pick(AFPayType cashier, int position) {
        GridView grid = cashier.payTypeGrid;
        await(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
        cashier.payButton.performClick();
    }

    /** The outside pay plug-in the cashier opened answers, and the cashier gets its answer. */
    private static void answerPlugin(AFPayType cashier) throws ClassNotFoundException {
        await(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(cashier).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity plugin = Robolectric.buildActivity(type, request.intent).setup().get();
        shadowOf(cashier).receiveResult(request.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    /** Pays by a card; the card gateway clears it, and the cashier's order query then finds the order paid. */
    private void payByCard(AFPayType cashier, IntentForResult request, BaseActivity card, String number, String password,
            View payButton) {
        ((TextView) card.findViewById(ResourceUtil.getIdId(card, number))).setText("13012345678901234");
        ((TextView) card.findViewById(ResourceUtil.getIdId(card, password))).setText("123456789012345678");
        payButton.performClick();
        await(card::isFinishing);
        PayServer.markPaid(cashier.orderInfo.getGenerateOrderId());
        shadowOf(cashier).receiveResult(request.intent, shadowOf(card).getResultCode(), null);
        awaitResult("success " + cashier.orderInfo.getGenerateOrderId());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    private void awaitResult(String result) {
        await(() -> !results.isEmpty());
        assertEquals(result, results.remove(0));
    }

    private static String text(Activity screen, String name) {
        return text((TextView) screen.findViewById(ResourceUtil.getIdId(screen, name)));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
