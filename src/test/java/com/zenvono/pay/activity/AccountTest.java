package com.zenvono.pay.activity;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static com.zenvono.pay.PayTestSupport.post;
import static com.zenvono.pay.PayTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvono.pay.AppConfig;
import com.zenvono.pay.PayTestSupport;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.util.ResourceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** The account screens, reached as the game reaches them, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends PayTestSupport {
    private final ZenvoNoPaySDK sdk = ZenvoNoPaySDK.getInstance();
    private final List<String> logins = new ArrayList<>();
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess(String uid, String uuid, String ucid) {
            logins.add(uid);
        }

        @Override
        public void onLoginFailure() {
            logins.add("failure");
        }

        @Override
        public void onLoginCancel() {
            logins.add("cancel");
        }
    };

    @Test
    public void logInByFormThenSavedAccountThenAutomatically() throws Exception {
        signUp(game, "uc/register", "player03", "secret03");
        AFLogin login = openLogin();
        // no saved account: the form, with the register screen opened over it
        assertEquals(AFRegister.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        type(login, "et_name", "player03");
        click(login, "anfan_login_loginbtn");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(login, "et_pwd", "wrong03");
        click(login, "anfan_login_loginbtn");
        await(() -> ShadowDialog.getLatestDialog().findViewById(id("loginfail_status")) != null);
        assertEquals("操作失败：用户名或密码错误", text(ShadowDialog.getLatestDialog().findViewById(id("loginfail_status"))));
        type(login, "et_pwd", "secret03");
        click(login, "anfan_login_loginbtn");
        awaitLogin("player03");
        assertTrue(login.isFinishing());
        assertEquals("player03", UserDao.getLoginUser().uid);

        // saved account: one tap, and the box that turns automatic login on
        login = openLogin();
        assertEquals("已登录账号:player03", text(login.findViewById(id("tv_username"))));
        click(login, "anfan_login_status");
        click(login, "af_btn_login");
        awaitLogin("player03");

        // automatic: logs in by itself after the delay the server set
        login = openLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getDelayLogin()));
        awaitLogin("player03");
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerByNamePhoneAndQuickAccountThenLogIn() throws Exception {
        AFLogin login = openLogin();
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        AFRegister register = Robolectric.buildActivity(AFRegister.class, request.intent).setup().get();
        type(register, "et_name", "player04");
        type(register, "et_pwd", "secret04");
        click(register, "anfan_regist_email_regisbtn");
        finishInto(register, login, request);
        awaitLogin("player04");

        // from the saved-account screen: the same name again is refused, a phone number is taken
        login = openLogin();
        click(login, "af_tv_reg_account");
        request = shadowOf(login).getNextStartedActivityForResult();
        register = Robolectric.buildActivity(AFRegister.class, request.intent).setup().get();
        type(register, "et_name", "player04");
        type(register, "et_pwd", "secret04");
        click(register, "anfan_regist_email_regisbtn");
        await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        type(register, "et_name", "13800138004");
        click(register, "anfan_regist_email_regisbtn");
        finishInto(register, login, request);
        awaitLogin("13800138004");

        // a quick account is a trial account: its login asks to register or play on
        login = openLogin();
        click(login, "af_tv_reg_account");
        request = shadowOf(login).getNextStartedActivityForResult();
        register = Robolectric.buildActivity(AFRegister.class, request.intent).setup().get();
        click(register, "af_tv_quick_reg");
        String quick = finishInto(register, login, request);
        assertTrue(quick, quick.matches("af\\d{8}"));
        await(() -> ShadowDialog.getLatestDialog().findViewById(id("btn_play")) != null);
        ShadowDialog.getLatestDialog().findViewById(id("btn_play")).performClick();
        awaitLogin(quick);
    }

    @Test
    public void resetPasswordNeedsTheCodeSentToThePhone() throws Exception {
        String phone = "13800138005";
        signUp(game, "uc/phone/register", phone, "secret05");
        AFLogin login = openLogin();
        shadowOf(login).getNextStartedActivityForResult();
        click(login, "anfan_login_misspass");
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        AFMissPass reset = Robolectric.buildActivity(AFMissPass.class, request.intent).setup().get();
        type(reset, "et_user", phone);
        click(reset, "anfan_btn_getcode");
        await(() -> ("验证码已发送至" + phone).equals(ShadowToast.getTextOfLatestToast()));
        type(reset, "et_pwd", "newpass05");
        type(reset, "et_code", "000000"); // codes sent are 100000 to 999999
        click(reset, "anfan_findpass_findbtn");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, "et_code", PayServer.lastCode(phone));
        click(reset, "anfan_findpass_findbtn");
        await(reset::isFinishing);
        shadowOf(login).receiveResult(request.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("", text(login.findViewById(id("et_pwd"))));

        type(login, "et_name", phone);
        type(login, "et_pwd", "newpass05");
        click(login, "anfan_login_loginbtn");
        awaitLogin(phone);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        signUp(game, "uc/register", "player12", "secret12");
        AFUpdatePWD screen = Robolectric.buildActivity(AFUpdatePWD.class).setup().get();
        type(screen, "et_pwd", "wrong12");
        type(screen, "et_pwd2", "newpass12");
        type(screen, "et_pwd3", "newpass12");
        click(screen, "anfan_uppass_updatebtn");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "et_pwd", "secret12");
        click(screen, "anfan_uppass_updatebtn");
        await(screen::isFinishing);
        assertEquals("newpass12", UserDao.getLoginUser().password);
        assertEquals(23, post(game, "uc/login", "uid", "player12", "pwd", "newpass12").getInt("returnCode"));
    }

    @Test
    public void bindAndUnbindPhoneAndEmail() throws Exception {
        signUp(game, "uc/register", "player13", "secret13");
        AFManager manager = Robolectric.buildActivity(AFManager.class).setup().get();
        confirmByCode(manager, "tv_unbind_phone", AFBoundPhone.class, "et_phone", "13800138013");
        assertEquals("138****8013", text(manager.findViewById(id("anfan_manager_phone_num"))));
        confirmByCode(manager, "tv_unbind_email", AFBoundEmail.class, "et_email", "p13@mail.example");
        assertEquals("p13****@mail.example", text(manager.findViewById(id("anfan_manager_gold_num"))));

        // both bound: unbind the phone, proven by the phone; then the email, proven by the email
        click(manager, "tv_unbind_phone");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirmByCode(manager, null, AFUnBoundPhone.class, null, "13800138013");
        assertEquals("未设置", text(manager.findViewById(id("tv_unbind_phone"))));
        confirmByCode(manager, "tv_unbind_email", AFUnBoundEmail.class, null, "p13@mail.example");
        assertEquals("未设置", text(manager.findViewById(id("tv_unbind_email"))));
        assertEquals("", ZenvoNoPaySDK.getUserInfo().getPhoneNum() + ZenvoNoPaySDK.getUserInfo().getEmail());
    }

    /** Opens the (un)bind screen by clicking from, asks for a code, enters the one the stand-in sent and hands the result back. */
    private void confirmByCode(AFManager manager, String from, Class<? extends BaseActivity> type, String field, String to) {
        if (from != null) {
            click(manager, from);
        }
        IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        BaseActivity screen = Robolectric.buildActivity(type, request.intent).setup().get();
        if (field != null) {
            type(screen, field, to);
        }
        click(screen, "anfan_btn_getcode");
        await(() -> PayServer.lastCode(to) != null && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(to));
        type(screen, "et_code", PayServer.lastCode(to));
        click(screen, "anfan_bound_phone_boundbtn");
        await(screen::isFinishing);
        shadowOf(manager).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private AFLogin openLogin() {
        sdk.anfanLogin(game, loginCallback);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AFLogin.class, intent).setup().get();
    }

    /** Waits for the register screen to finish, hands its result to the login screen and returns the name. */
    private String finishInto(AFRegister register, AFLogin login, IntentForResult request) {
        await(register::isFinishing);
        Intent result = shadowOf(register).getResultIntent();
        shadowOf(login).receiveResult(request.intent, shadowOf(register).getResultCode(), result);
        return result.getStringExtra("username");
    }

    private void awaitLogin(String uid) {
        await(() -> !logins.isEmpty());
        assertEquals(uid, logins.remove(0));
    }

    private int id(String name) {
        return ResourceUtil.getIdId(game, name);
    }

    private void type(Activity screen, String field, String text) {
        ((TextView) screen.findViewById(id(field))).setText(text);
    }

    private void click(Activity screen, String view) {
        screen.findViewById(id(view)).performClick();
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
