package com.zenvono.pay.activity;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static com.zenvono.pay.PayTestSupport.post;
import static com.zenvono.pay.PayTestSupport.signUp;
import static com.zenvono.pay.PayTestSupport.topUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvono.pay.AppConfig;
import com.zenvono.pay.PayTestSupport;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.PayRecord;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.util.PreferenceUtil;
import com.zenvono.pay.util.ResourceUtil;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** The user centre and the screens it leads to, as the player reaches them, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends PayTestSupport {
    private static final String SERVER = "http://127.0.0.1:" + PayServer.PORT + "/";

    @Before
    public void waitForSettings() {
        await(() -> AppConfig.getServiceUrl().startsWith(SERVER));
    }

    @Test
    public void userCentreShowsTheAccountAndLeadsToEachScreen() throws Exception {
        UserInfo user = signUp(game, "uc/register", "player21", "secret21");
        topUp(game, "player21", "12.50");
        AFWelfare centre = openCentre();
        assertEquals("player21 ID:" + user.ucid + " 12.5 有风险", text(centre, "tv_name") + " " + text(centre, "tv_id") + " "
                + text(centre, "tv_number") + " " + text(centre, "tv_risk"));
        // automatic login, turned on here, holds for the next login
        click(centre, "tb_auto_login");
        assertTrue(PreferenceUtil.loadConfigFlag(centre, "isMemory"));

        Object[][] entries = {
            { "rl_pay_fmoeny", AFPayFmoney.class, null }, { "rl_account_safe", AFManager.class, null },
            { "rl_update_pwd", AFUpdatePWD.class, null }, { "rl_cost_record", AFPayRecord.class, "消费记录" },
            { "rl_recharge_record", AFPayRecord.class, "充值记录" }, { "rl_fcoin_detail", AFmoneyDetail.class, null },
            { "ll_gift", AFGameGiftBag.class, null }, { "rl_share", AFShare.class, null },
            { "rl_call_center", WebActivity.class, SERVER + "page/service" },
            { "rl_about_us", WebActivity.class, SERVER + "page/about" },
            { "ll_forum", WebActivity.class, SERVER + "page/forum" }, { "ll_strategy", WebActivity.class, SERVER + "page/guide" },
        };
        for (Object[] entry : entries) {
            click(centre, (String) entry[0]);
            Intent intent = shadowOf(centre).getNextStartedActivityForResult().intent;
            assertEquals(entry[0].toString(), ((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (entry[2] != null) {
                assertEquals(entry[2], intent.hasExtra("tile") ? intent.getStringExtra("tile") : intent.getStringExtra("url"));
            }
        }
    }

    @Test
    public void topUpFcoinByAlipayRaisesTheBalanceAndAZeroAmountIsRejected() throws Exception {
        signUp(game, "uc/register", "player22", "secret22");
        AFWelfare centre = openCentre();
        click(centre, "rl_pay_fmoeny");
        IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        AFPayFmoney screen = Robolectric.buildActivity(AFPayFmoney.class, request.intent).setup().get();
        type(screen, "et_amount", "0");
        click(screen, "bt_pay");
        assertEquals("请至少充值1个F币", ShadowToast.getTextOfLatestToast());
        click(screen, "bt_amount_1");
        assertEquals("应付金额:20元", text(screen, "tv_amount"));

        // the first icon, Alipay
        PayTask.setPaid(true);
        click(screen, "bt_pay");
        await(screen::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        shadowOf(centre).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
        assertEquals("20.0", text(centre, "tv_number"));

        // the last icon: topping up by hand, on the page the server names
        screen = Robolectric.buildActivity(AFPayFmoney.class, request.intent).setup().get();
        GridView grid = screen.payTypeGrid;
        await(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        click(screen, "bt_pay");
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SERVER + "page/paycustom 人工充值", page.getStringExtra("url") + " " + page.getStringExtra("title"));
    }

    @Test
    public void payAndRechargeRecordsLoadTenAPage() throws Exception {
        UserInfo user = signUp(game, "uc/register", "player23", "secret23");
        for (int i = 1; i <= 12; i++) {
            String sn = post(game, "order/create", "uid", user.uid, "ucid", user.ucid, "vid", "10001", "vorderid", "cp-" + i,
                    "subject", "钻石", "body", "钻石", "fee", i + ".00", "notify_url", "http://127.0.0.1:18470/notify")
                    .getJSONObject("msg").getString("zenvono_order_id");
            if (i < 12) { // the last one is never paid
                PayServer.markPaid(sn);
            }
        }
        topUp(game, "player23", "30.00");
        AFWelfare centre = openCentre();

        AFPayRecord records = open(centre, "rl_cost_record", AFPayRecord.class);
        await(() -> records.records.size() == 10);
        assertEquals("cp-11 cp-2", order(records, 0) + " " + order(records, 9));
        records.recordList.getFooterView().performClick();
        await(() -> records.records.size() == 11);
        assertEquals("cp-1 没有更多了", order(records, 10) + " " + records.recordList.getFooterView().getText());

        AFPayRecord recharges = open(centre, "rl_recharge_record", AFPayRecord.class);
        await(() -> recharges.records.size() == 1);
        View row = recharges.adapter.getView(0, null, recharges.recordList);
        assertEquals("商品名称: 30.00个F币 金       额: 30.00元", text(row, "anfan_record_name") + " " + text(row, "anfan_record_fee"));
    }

    @Test
    public void fcoinDetailShowsTheBalanceAndTheCurrenciesOfThisGame() throws Exception {
        UserInfo user = signUp(game, "uc/register", "player24", "secret24");
        topUp(game, "player24", "8.00");
        PayServer.grantCurrency(user.ucid, "10001", "龙币", 3, "仅限本游戏");
        PayServer.grantCurrency(user.ucid, "10002", "凤币", 4, "仅限凤凰传说");
        AFmoneyDetail detail = open(openCentre(), "rl_fcoin_detail", AFmoneyDetail.class);
        await(() -> detail.rootLayout.getChildCount() == 3);
        View row = detail.rootLayout.getChildAt(2);
        assertEquals("8.0F币 龙币：3.00\t  (仅限本游戏)", text(detail.balanceText) + " " + text(row, "tv_assign_balance")
                + text(row, "tv_balance"));
    }

    @Test
    public void claimAGiftShowsItsCodeAndTheSameCodeAgain() throws Exception {
        signUp(game, "uc/register", "player25", "secret25");
        PayServer.addGift("10001", "新手礼包", "金币x1000", 4);
        PayServer.addGift("10001", "开服礼包", "钻石x100", 0);
        PayServer.addGift("10002", "凤凰传说礼包", "金币x10", 5);
        AFGameGiftBag bag = open(openCentre(), "ll_gift", AFGameGiftBag.class);
        await(() -> bag.adapter.getCount() == 2);
        View gift = bag.adapter.getView(0, null, bag.listView);
        assertEquals("新手礼包 100% 剩余 领取 发放完毕", text(gift, "tv_title") + " " + text(gift, "tv_remain") + " "
                + text(gift, "tv_get") + " " + text(bag.adapter.getView(1, null, bag.listView), "tv_get"));

        gift.findViewById(id("tv_get")).performClick();
        await(() -> bag.adapter.dialog != null);
        Dialog first = bag.adapter.dialog;
        String code = text(first.getWindow().getDecorView(), "tv_gift_num");
        assertTrue(code, code.matches("礼包码：[0-9A-F]{8}"));
        first.findViewById(id("btn_copy")).performClick();
        ClipboardManager clipboard = (ClipboardManager) bag.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.substring(4), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // claimed again: the code given before
        gift.findViewById(id("tv_get")).performClick();
        await(() -> bag.adapter.dialog != first);
        View second = bag.adapter.dialog.getWindow().getDecorView();
        assertEquals("您已领取过该礼包 " + code, text(second, "tv_title") + " " + text(second, "tv_gift_num"));
    }

    @Test
    public void shareCopiesTheShortLinkOrOpensTheChosenApp() throws Exception {
        signUp(game, "uc/register", "player26", "secret26");
        AFShare share = open(openCentre(), "rl_share", AFShare.class);
        await(() -> share.shareUrl.startsWith(SERVER + "s/"));
        click(share, "rl_copy");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.endsWith("[" + share.getAppName() + "]，赶紧下载体验一下吧: " + share.shareUrl));

        click(share, "rl_wx");
        ShadowDialog.getLatestDialog().findViewById(id("btn_share")).performClick();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsTheLinkAndItsScriptCanCallAndDownload() throws Exception {
        signUp(game, "uc/register", "player27", "secret27");
        WebActivity page = open(openCentre(), "rl_call_center", WebActivity.class);
        assertEquals("客服 " + SERVER + "page/service", text(page, "anfan_title_tv") + " " + shadowOf(page.webView).getLastLoadedUrl());
        // a link on the page opens in the same view
        page.webViewClient.shouldOverrideUrlLoading(page.webView, SERVER + "page/faq");
        assertEquals(SERVER + "page/faq", shadowOf(page.webView).getLastLoadedUrl());
        // a link to another site opens in the browser, away from the script bridge
        page.webViewClient.shouldOverrideUrlLoading(page.webView, "http://other.example/page");
        assertEquals(SERVER + "page/faq", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("http://other.example/page", shadowOf(page).getNextStartedActivityForResult().intent.getDataString());

        Object bridge = shadowOf(page.webView).getJavascriptInterface("sdk");
        script(bridge, "call", AppConfig.getServicePhone());
        Intent call = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CALL + " tel:4000000001", call.getAction() + " " + call.getData());
        script(bridge, "download", SERVER + "download/helper.apk");
        Intent browser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW + " " + SERVER + "download/helper.apk", browser.getAction() + " " + browser.getData());
    }

    /** Opens the user centre as the game does and waits for the account's figures from the server. */
    private AFWelfare openCentre() {
        ZenvoNoPaySDK.getInstance().anfanViewUserInfo(game);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        AFWelfare centre = Robolectric.buildActivity(AFWelfare.class, intent).setup().get();
        await(() -> centre.forumUrl != null);
        return centre;
    }

    private <T extends Activity> T open(AFWelfare centre, String entry, Class<T> type) {
        click(centre, entry);
        return Robolectric.buildActivity(type, shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
    }

    private static String order(AFPayRecord records, int i) {
        return ((PayRecord) records.records.get(i)).orderInfo.getOrderId();
    }

    /** Calls a method of the page script's bridge, as the page's JavaScript does. */
    private static void script(Object bridge, String name, String argument) throws Exception {
        Method method = bridge.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(bridge, argument);
    }

    private int id(String name) {
        return ResourceUtil.getIdId(game, name);
    }

    private void click(Activity screen, String view) {
        screen.findViewById(id(view)).performClick();
    }

    private void type(Activity screen, String field, String text) {
        ((TextView) screen.findViewById(id(field))).setText(text);
    }

    private String text(Activity screen, String view) {
        return text(screen.getWindow().getDecorView(), view);
    }

    private String text(View parent, String view) {
        return text((TextView) parent.findViewById(id(view)));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
