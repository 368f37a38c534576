package com.qihoo.gamecenter.sdk.pay.tasks;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.card.BankCardInfo;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

/** The pay part's server tasks against the 360 stand-in, one job each. */
@RunWith(RobolectricTestRunner.class)
public class PayTasksTest {
    private static final String TOKEN = "token-1";
    private static final String CARD = "6222020200112233446";
    private Context context;

    /** What a task's callback got. */
    static class Reply implements HttpTask.TaskCallback<Object> {
        int code = -2;
        String message;
        Object result;

        @Override
        public void onResult(int code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QcoinServer.start(QcoinServer.PORT); // it keeps the 360-coin balance
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CurrentUser.clearCookie();
        QihooServer.stop();
        QcoinServer.stop();
    }

    private static Object run(HttpTask task, Reply reply, String... args) {
        task.execute(args);
        await(() -> reply.code != -2);
        assertEquals(reply.message, 0, reply.code);
        return reply.result;
    }

    private Intent payIntent(String qid) {
        return new Intent().putExtra("qihoo_user_id", qid).putExtra("access_token", TOKEN)
                .putExtra("product_id", "p1").putExtra("product_name", "gems").putExtra("notify_uri", "http://127.0.0.1/notify")
                .putExtra("app_user_id", "u1").putExtra("app_user_name", "player").putExtra("app_order_id", "g-1")
                .putExtra("pay_amount", "600").putExtra("bank_code", "CMCC");
    }

    /** A bank-card order for the card (the task's arguments in the order it hands them to CreditUtil.buildQuickInfo). */
    private CreditCardPayResult cardPay(String qid, boolean recharge, String amount) {
        Reply reply = new Reply();
        return (CreditCardPayResult) run(new CreditCardPayTask(context, recharge, reply, payIntent(qid)), reply,
                "", CARD, "", "", "13800138000", amount, "", "", "", "", "", "0", "", "", "0", "0", "");
    }

    private long balance(String qid) {
        Reply reply = new Reply();
        return ((BalanceResult) run(new GetBalanceTask(context, reply), reply, qid, TOKEN)).getBalance();
    }

    @Test
    public void balanceGrowsOnlyWhenARechargeIsPaid() throws Exception {
        String qid = QihooServer.addAccount("recharger", "s3cret!");
        assertEquals(0L, balance(qid));
        CreditCardPayResult order = cardPay(qid, true, "500");
        assertTrue(order.isSuccess());
        assertEquals(0L, balance(qid));
        QihooPay.markPaid(order.getOrderId());
        assertEquals(5L, balance(qid)); // in coins
    }

    @Test
    public void bankCardPayWithVerifyCodeIsUnpaidUntilTheBankPays() throws Exception {
        CreditCardPayResult order = cardPay("1002", false, "600");
        Reply verify = new Reply();
        VerifyIntervalCache sent = (VerifyIntervalCache) run(new GetVerifyCodeTask(context, payIntent("1002"), verify), verify,
                order.getOrderId(), "13800138000");
        assertEquals(0, sent.getErrorCode());
        assertTrue(VerifyIntervalCache.getInterval(order.getOrderId()) > 0);

        Reply status = new Reply();
        MobilePayStatusResult unpaid = (MobilePayStatusResult) run(new MobilePayStatusTask(context, status), status,
                "1002", order.getOrderId(), "0");
        assertEquals(11, unpaid.getStatusCode());

        QihooPay.markPaid(order.getOrderId());
        final int[] paid = {-1};
        CreditConfig.queryOrder(context, "1002", order.getOrderId(), TOKEN, new CreditConfig.CreditCallback() {
            @Override
            public void onResult(int code, String message, MobilePayStatusResult result) {
                paid[0] = code;
            }
        });
        await(() -> paid[0] != -1);
        assertEquals(0, paid[0]);
        await(() -> CreditConfig.copyBindCards().size() == 1);
        assertEquals("3446", ((BankCardInfo) CreditConfig.copyBindCards().get(0)).getCardLastNo());
    }

    @Test
    public void cardNumberCheckAndUnbind() throws Exception {
        Reply check = new Reply();
        MMCheckCardNumTask.CardNumResult card = (MMCheckCardNumTask.CardNumResult) run(new MMCheckCardNumTask(context, check),
                check, "1003", TOKEN, CARD);
        assertTrue(card.isSuccess());
        assertEquals("3446", card.getCardInfo().getCardLastNo());
        Reply wrong = new Reply();
        assertFalse(((MMCheckCardNumTask.CardNumResult) run(new MMCheckCardNumTask(context, wrong), wrong,
                "1003", TOKEN, "6222020200112233445")).isSuccess());

        QihooPay.markPaid(cardPay("1003", false, "100").getOrderId());
        Reply list = new Reply();
        ArrayList cards = ((BindCardsResult) run(new GetBindCardsTask(context, list), list, "1003", TOKEN, "1")).getCards();
        assertEquals(1, cards.size());
        BankCardInfo bound = (BankCardInfo) cards.get(0);
        Reply unbind = new Reply();
        assertTrue(((UnbindCreditCardResult) run(new UnbindCreditCardTask(context, unbind), unbind,
                "1003", TOKEN, bound.getBindId(), bound.getSubBankCode())).isSuccess());
        Reply after = new Reply();
        assertTrue(((BindCardsResult) run(new GetBindCardsTask(context, after), after, "1003", TOKEN, "1")).getCards().isEmpty());
    }

    @Test
    public void riskLimitSetAndReadBack() {
        CurrentUser.setCookie("Q=q1;T=t1");
        Reply set = new Reply();
        assertTrue(((SetRiskLimitResult) run(new SetRiskLimitTask(context, set), set, "1004", TOKEN, "50000")).isSuccess());
        Reply query = new Reply();
        MMQueryRiskLimitTask.RiskLimitResult limit = (MMQueryRiskLimitTask.RiskLimitResult) run(
                new MMQueryRiskLimitTask(context, query), query, "1004", TOKEN, "0");
        assertTrue(limit.isSuccess());
        assertEquals(50000L, limit.getPinAmount());
    }

    @Test
    public void prepaidPhoneCardPaysAndAWrongCardIsRefused() {
        QihooPay.issuePhoneCard("13572468013572468", "864209753", 50);
        Reply wrong = new Reply();
        MobileCardPayResult refused = (MobileCardPayResult) run(new MobileCardPayTask(context, wrong, payIntent("1005")), wrong,
                "13572468013572468", "000000000", "50");
        assertEquals(1014, refused.getErrorCode());
        assertEquals("CMCC(尾号:2468)卡号密码验证失败，请稍后再试。", refused.getMessage());

        Reply right = new Reply();
        MobileCardPayResult paid = (MobileCardPayResult) run(new MobileCardPayTask(context, right, payIntent("1005")), right,
                "13572468013572468", "864209753", "50");
        assertTrue(paid.isSuccess());
        assertTrue(paid.getOrderId().length() > 0);
    }

    @Test
    public void couponsListAndExchange() {
        Reply empty = new Reply();
        assertTrue(((CouponResult) run(new QueryCouponTask(context, empty), empty, "1006", TOKEN, "1", "1", "0")).getCoupons().isEmpty());

        QihooPay.addCouponCode("GIFT10", 1000);
        Reply exchange = new Reply();
        CouponExchangeTask.ExchangeResult got = (CouponExchangeTask.ExchangeResult) run(new CouponExchangeTask(context, exchange, false),
                exchange, "1006", TOKEN, "GIFT10");
        assertTrue(got.isSuccess());
        Reply again = new Reply();
        assertFalse(((CouponExchangeTask.ExchangeResult) run(new CouponExchangeTask(context, again, false), again,
                "1006", TOKEN, "GIFT10")).isSuccess());

        Reply list = new Reply();
        ArrayList coupons = ((CouponResult) run(new QueryCouponTask(context, list), list, "1006", TOKEN, "1", "1", "0")).getCoupons();
        assertEquals(1, coupons.size());
        assertEquals(got.getCoupon().getValidEnd(), ((Coupon) coupons.get(0)).getValidEnd());
    }

    @Test
    public void paymentHistoryListsTheOrders() throws Exception {
        CreditCardPayResult order = cardPay("1007", false, "300");
        final String[] history = new String[1];
        HistoryRecordTask task = new HistoryRecordTask(context, 0, new Intent().putExtra("qihoo_user_id", "1007")
                .putExtra("access_token", TOKEN).putExtra("order_type", "1").putExtra("Type", "all"));
        task.setCallback(new HistoryRecordTask.HistoryRecordCallback() {
            @Override
            public void onResult(String result) {
                history[0] = result;
            }
        });
        task.execute();
        await(() -> history[0] != null);
        JSONObject content = new JSONObject(history[0]).getJSONObject("content");
        assertEquals(1, content.getInt("total"));
        assertEquals(order.getOrderId(), content.getJSONArray("list").getJSONObject(0).getString("order_id"));
    }
}
