package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.kunlun.KunlunServer;

/** The account jobs of the Kunlun SDK through its public Beldelin API, against the Kunlun server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinAccountJobsTest extends KunlunTestSupport {

    @Test
    public void initReadsTheManifestAndPointsAtTheStandIn() {
        assertEquals("cn", Beldelin.getLocation());
        assertEquals("1001", Beldelin.getProductId());
        assertEquals("127.0.0.1:" + KunlunServer.PORT, Beldelin.getDomain());
        assertEquals("cn", Beldelin.getLang());
        assertFalse(Beldelin.isDebug());
        assertEquals("http://127.0.0.1:" + KunlunServer.PORT + "/sdk/cn/login.php?lang=cn&pid=1001",
                BeldelinConf.getConf().loginUrl().build("lang,pid"));
    }

    @Test
    public void loginChecksThePasswordAndKeepsTheUser() {
        BeldelinEntity ann = signUp("ann", "secret");
        Beldelin.logout(game);

        Result wrong = new Result();
        Beldelin.login(game, "ann", "guess", wrong);
        assertEquals(3, wrong.await().code.intValue());
        assertFalse(Beldelin.isLogin());
        Result unknown = new Result();
        Beldelin.login(game, "nobody", "secret", unknown);
        assertEquals(4, unknown.await().code.intValue());

        Result right = new Result();
        Beldelin.login(game, "ann", "secret", right);
        assertEquals(0, right.await().code.intValue());
        assertEquals(ann.getUserId(), Beldelin.getUserId());
        assertEquals("ann", Beldelin.getUname());
        assertTrue(Beldelin.isLogin());
        assertFalse(((BeldelinEntity) right.value).getIsNewUser());
    }

    @Test
    public void registerGivesANewUserAndRefusesATakenName() {
        BeldelinEntity bob = signUp("bob", "pw1");
        assertTrue(bob.getIsNewUser());
        assertEquals(bob.getKLSSO(), Beldelin.getKLSSO());
        assertEquals(bob.getKLPERSON(), Beldelin.getKLPERSON());
        Result again = new Result();
        Beldelin.regist(game, "bob", "pw2", again);
        assertEquals(5, again.await().code.intValue());
    }

    @Test
    public void nativeLoginDialogLogsInAndRemembersTheAccount() {
        BeldelinEntity cid = signUp("cid", "pw");
        Beldelin.logout(game);
        Result result = new Result();
        Beldelin.appLogin(game, result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) BeldelinDialogsTest.find(dialog.getWindow().getDecorView(), EditText.class, 0)).setText("cid");
        ((EditText) BeldelinDialogsTest.find(dialog.getWindow().getDecorView(), EditText.class, 1)).setText("pw");
        BeldelinDialogsTest.find(dialog.getWindow().getDecorView(), Button.class, 0).performClick();
        assertEquals(0, result.await().code.intValue());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cid.getUserId(), Beldelin.getUserId());
        assertFalse(dialog.isShowing());
        assertEquals("cid", game.getSharedPreferences("beldelin_account", 0).getString("uname", ""));
    }

    @Test
    public void guestAccountIsRegisteredOnceForTheDevice() {
        Result first = new Result();
        Beldelin.autoRegist(game, first);
        assertEquals(0, first.await().code.intValue());
        BeldelinEntity guest = (BeldelinEntity) first.value;
        assertEquals(Beldelin.getOpenUDID(game) + "@mobile", guest.getUname());
        assertTrue(guest.getIsNewUser());

        Result second = new Result();
        Beldelin.autoRegist(game, second);
        assertEquals(0, second.await().code.intValue());
        assertEquals(guest.getUserId(), ((BeldelinEntity) second.value).getUserId());
        assertFalse(((BeldelinEntity) second.value).getIsNewUser());
    }

    @Test
    public void autoPlayKeepsOneAccountPerGameVersion() {
        Result v1 = new Result();
        Beldelin.autoPlay(game, "1.0", v1);
        assertEquals(0, v1.await().code.intValue());
        String uname = ((BeldelinEntity) v1.value).getUname();
        assertEquals(BeldelinUtil.getAutoId(game) + "_1.0@auto", uname);

        Result again = new Result();
        Beldelin.autoPlay(game, "1.0", again);
        assertEquals(((BeldelinEntity) v1.value).getUserId(), ((BeldelinEntity) again.await().value).getUserId());
        Result v2 = new Result();
        Beldelin.autoPlay(game, "2.0", v2);
        assertNotEquals(((BeldelinEntity) v1.value).getUserId(), ((BeldelinEntity) v2.await().value).getUserId());

        Result noVersion = new Result();
        Beldelin.autoPlay(game, "", noVersion);
        assertEquals(-100, noVersion.code.intValue());
    }

    @Test
    public void bindGivesTheGuestItsOwnNameAndPassword() {
        Result guest = new Result();
        Beldelin.autoRegist(game, guest);
        String uid = ((BeldelinEntity) guest.await().value).getUserId();

        Result bound = new Result();
        Beldelin.bind(game, "dan", "pw", bound);
        assertEquals(0, bound.await().code.intValue());
        assertEquals(uid, Beldelin.getUserId());
        assertEquals("dan", Beldelin.getUname());

        Result login = new Result();
        Beldelin.login(game, "dan", "pw", login);
        assertEquals(uid, ((BeldelinEntity) login.await().value).getUserId());
        Result bindAgain = new Result();
        Beldelin.bind(game, "dan2", "pw", bindAgain);
        assertEquals(4, bindAgain.await().code.intValue());
    }

    @Test
    public void changePasswordReplacesTheOldOne() {
        signUp("eve", "old");
        Result wrongOld = new Result();
        Beldelin.changePassword(game, "eve", "bad", "new", wrongOld);
        assertEquals(3, wrongOld.await().code.intValue());
        Result changed = new Result();
        Beldelin.changePassword(game, "eve", "old", "new", changed);
        assertEquals(0, changed.await().code.intValue());

        Result oldLogin = new Result();
        Beldelin.login(game, "eve", "old", oldLogin);
        assertEquals(3, oldLogin.await().code.intValue());
        Result newLogin = new Result();
        Beldelin.login(game, "eve", "new", newLogin);
        assertEquals(0, newLogin.await().code.intValue());
    }

    @Test
    public void logoutForgetsTheUserAndTheSavedAccount() {
        signUp("fay", "pw");
        BeldelinLoginAppDialog.saveAccount(game, "fay", "pw");
        Beldelin.logout(game);
        assertFalse(Beldelin.isLogin());
        assertEquals("", Beldelin.getUserId());
        assertEquals("", game.getSharedPreferences("beldelin_account", 0).getString("uname", null));
    }

    @Test
    public void inheritPasswordFromTheServerLogsInOnceOnAnotherDevice() {
        Beldelin.setLocation("jp");
        String uid = signUp("gus", "pw").getUserId();
        Result pwd = new Result();
        Beldelin.getInheritPwd(game, pwd);
        assertEquals(0, pwd.await().code.intValue());
        String inheritPwd = ((BeldelinDataEntity) pwd.value).getData();
        assertTrue(inheritPwd.matches("\\d{8}"));

        Beldelin.logout(game);
        Result login = new Result();
        Beldelin.setInheritByPwd(game, inheritPwd, login);
        assertEquals(0, login.await().code.intValue());
        assertEquals(uid, Beldelin.getUserId());
        Result again = new Result();
        Beldelin.setInheritByPwd(game, inheritPwd, again);
        assertEquals(7, again.await().code.intValue());
    }

    @Test
    public void inheritPasswordSetByTheUserLogsInWithTheName() {
        Beldelin.setLocation("jp");
        Result notLoggedIn = new Result();
        Beldelin.setInherit(game, "hand", "hand", notLoggedIn);
        assertEquals(-100, notLoggedIn.code.intValue());

        String uid = signUp("hal", "pw").getUserId();
        Result mismatch = new Result();
        Beldelin.setInherit(game, "hand", "over", mismatch);
        assertEquals(2, mismatch.await().code.intValue());
        Result set = new Result();
        Beldelin.setInherit(game, "hand", "hand", set);
        assertEquals(0, set.await().code.intValue());

        Beldelin.logout(game);
        Result login = new Result();
        Beldelin.inheritLogin(game, "hal", "hand", login);
        assertEquals(0, login.await().code.intValue());
        assertEquals(uid, Beldelin.getUserId());
    }

    @Test
    public void userCodeIsAnImageOfTheDevice() {
        Beldelin.setLocation("jp");
        Result code = new Result();
        Beldelin.getUserCode(game, code);
        assertEquals(0, code.await().code.intValue());
        assertEquals(84, ((Bitmap) code.value).getWidth());
    }

    @Test
    public void thirdPartyLoginNeedsATokenTheChannelVouchedFor() throws Exception {
        Result unknown = new Result();
        Beldelin.thirdPartyLogin(game, "{\"access_token\":\"t-1\"}", "360", false, unknown);
        assertEquals(6, unknown.await().code.intValue());

        KunlunServer.vouchThirdParty("360", "t-1", "q42");
        Result login = new Result();
        Beldelin.thirdPartyLogin(game, "{\"access_token\":\"t-1\"}", "360", false, login);
        assertEquals(0, login.await().code.intValue());
        BeldelinEntity user = (BeldelinEntity) login.value;
        assertEquals("q42", new JSONObject(user.getThirdPartyData()).getString("sid"));
        assertEquals("q42@360", user.getUname());
        assertNotNull(user.getKLSSO());
    }
}
