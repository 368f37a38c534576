package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.PayDispatcher;
import com.qihoo.gamecenter.sdk.pay.tasks.CreditCardPayResult;
import com.qihoo.gamecenter.sdk.pay.tasks.CreditCardPayTask;

import com.zentero.framework.errorlog.CrashHandler;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.MobilePwdActivity;
import com.zentero.qcoinpay.PageControl;
import com.zentero.qcoinpay.main.MimaConfirmAct;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

/** The account and pay settings screen (1026): the password-free limit, the bound cards, the pay history. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {
    private Field dispatcherClasses;
    private Object dispatchers;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QcoinServer.start(QcoinServer.PORT);
        FreshDevice.reset();
        CurrentUser.setCookie("Q=q-4301;T=t-4301");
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
        dispatcherClasses.set(null, dispatchers);
    }

    private static ContainerActivity settings(String qid) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent request = new Intent(game, ContainerActivity.class).putExtra("function_code", 1026)
                .putExtra("qihoo_user_id", qid).putExtra("access_token", "token-" + qid);
        Matrix.invokeActivity(game, request, null);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** A logged-in player's bank-card order for 6 yuan (the bank's notice makes it paid, and binds the card). */
    private String cardOrder(String name, boolean paid) throws Exception {
        dispatcherClasses.set(null, dispatchers);
        String qid = Screens.login(name, new ArrayList<String>());
        final String[] order = new String[1];
        new CreditCardPayTask(RuntimeEnvironment.getApplication(), false, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                order[0] = ((CreditCardPayResult) result).getOrderId();
            }
        }, new Intent().putExtra("qihoo_user_id", qid).putExtra("access_token", "token-" + qid)).execute(new String[]{
                "", "6222020200112233446", "", "", "13800138000", "600", "", "", "", "", "", "0", "", "", "0", "0", ""});
        await(() -> order[0] != null);
        if (paid) {
            QihooPay.markPaid(order[0]);
        }
        return qid;
    }

    @Test
    public void settingsScreenChangesThePasswordFreeLimit() {
        final ContainerActivity screen = settings("4301");
        await(() -> "免密支付额度：200元".equals(limit(screen)));
        await(() -> screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2) != null);
        screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2).performClick();
        await(() -> "免密支付额度：500元".equals(limit(screen)));
    }

    @Test
    public void settingsListTheBoundCardsAndUnbindOne() throws Exception {
        final ContainerActivity screen = settings(cardOrder("cards_player", true));
        final ViewGroup cards = (ViewGroup) screen.findViewById(AccountSettingMainContentView.ID_CARDS);
        await(() -> cards.getChildCount() == 2);
        assertEquals("bank 622202 尾号3446", ((TextView) cards.getChildAt(0)).getText().toString());
        screen.findViewById(AccountSettingMainContentView.ID_CARDS + 1).performClick();
        await(() -> cards.getChildCount() == 0);
    }

    @Test
    public void settingsOpenThePayHistory() throws Exception {
        final ContainerActivity screen = settings(cardOrder("history_player", false));
        screen.findViewById(AccountSettingMainContentView.ID_HISTORY).performClick();
        final ViewGroup history = (ViewGroup) screen.findViewById(AccountSettingMainContentView.ID_HISTORY_LIST);
        await(() -> history.getChildCount() == 1);
        assertTrue(((TextView) history.getChildAt(0)).getText().toString().endsWith("6.0元  未支付"));
    }

    /** With a mobile pay password (set on the screen's own pages), a new limit needs the password's check and its token. */
    @Test
    public void withAMobilePayPasswordTheLimitIsSetWithTheCheckedToken() throws Exception {
        dispatcherClasses.set(null, dispatchers);
        final ContainerActivity screen = settings(Screens.login("pin_player", new ArrayList<String>()));
        screen.findViewById(AccountSettingMainContentView.ID_SET_PWD).performClick();
        final MobilePwdActivity setter = Robolectric.buildActivity(MobilePwdActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final BasePage first = PageControl.get(setter).getTopPage();
        Screens.typePin(setter, "864209");
        await(() -> PageControl.get(setter).getTopPage() != first);
        Screens.typePin(setter, "864209");
        tap(setter, "确定");
        tap(setter, "返回");
        await(() -> "修改手机支付密码".equals(((TextView) screen.findViewById(AccountSettingMainContentView.ID_SET_PWD)).getText()));

        await(() -> screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2) != null);
        screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2).performClick();
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        final MimaConfirmAct confirm = Robolectric.buildActivity(MimaConfirmAct.class, check).setup().get();
        Screens.typePin(confirm, "135799");
        await(() -> "手机支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.typePin(confirm, "864209");
        await(() -> confirm.isFinishing());
        shadowOf(screen).receiveResult(check, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        await(() -> "免密支付额度：500元".equals(limit(screen)));
    }

    /**
     * Opened first after a login (the pay-password state not yet known), the screen asks it: a PIN set at 360 is
     * offered for change and asked before a new limit, on MimaConfirmAct with the crash-log handler installed.
     */
    @Test
    public void openedFirstAfterALoginTheScreenAsksTheMobilePayPassword() throws Exception {
        dispatcherClasses.set(null, dispatchers);
        String qid = Screens.login("pin_first", new ArrayList<String>());
        QcoinServer.setMobilePwd(qid, "864209");
        final ContainerActivity screen = settings(qid);
        await(() -> "修改手机支付密码".equals(((TextView) screen.findViewById(AccountSettingMainContentView.ID_SET_PWD)).getText()));
        await(() -> screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2) != null);
        screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2).performClick();
        Thread.setDefaultUncaughtExceptionHandler(null);
        Robolectric.buildActivity(MimaConfirmAct.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A tap on the shown text, a second after the last one (the Q-coin pages ignore double taps). */
    private static void tap(Activity page, String text) {
        await(() -> Screens.topmost(page, TextView.class, text) != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Screens.topmost(page, TextView.class, text).performClick();
    }

    private static String limit(Activity screen) {
        TextView text = (TextView) screen.findViewById(AccountSettingMainContentView.ID_LIMIT);
        return text == null ? null : text.getText().toString();
    }
}
