package com.zenvono.pay;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static com.zenvono.pay.PayTestSupport.signUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.pay.activity.AFManager;
import com.zenvono.pay.activity.AFUpdate;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.ResourceUtil;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** The SDK's own entry points as the game calls them, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZenvoNoPaySDKTest extends PayTestSupport {
    private final ZenvoNoPaySDK sdk = ZenvoNoPaySDK.getInstance();

    @After
    public void removeFloatball() {
        sdk.removeFloatball(game);
    }

    @Test
    public void initReadsTheSettingsAndFetchesServiceInfo() {
        AppConfig.servicePhone = null;
        AppConfig.delayLogin = 0;
        sdk.init(game, new CPInfo("cp-key"));

        assertEquals("10001", ZenvoNoPaySDK.getCPInfo().getAppId());
        assertEquals("http://127.0.0.1:" + PayServer.PORT + "/uc/login", RequestParams.buildUrl("uc/login"));
        await(() -> "4000000001".equals(AppConfig.getServicePhone()));
        assertEquals(2000, AppConfig.getDelayLogin());
    }

    @Test
    public void updateCheckOffersANewerBuildThatDownloadsAndInstalls() throws Exception {
        byte[] apk = "titan 1.1".getBytes("UTF-8");
        PayServer.publishGame("1.1", apk, false);
        sdk.checkGameUpdate(game);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent update = shadowOf(game).getNextStartedActivity();
        assertEquals(AFUpdate.class.getName(), update.getComponent().getClassName());
        assertEquals("1.1", update.getStringExtra("ver"));

        AFUpdate screen = Robolectric.buildActivity(AFUpdate.class, update).setup().get();
        screen.findViewById(id("btn_update")).performClick();
        await(screen::isFinishing);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void afterLoginWelcomeBindPromptNoticeAndFloatBall() throws Exception {
        signUp(game, "uc/register", "player06", "secret06");
        PayServer.postNotice("<p>今晚停服维护</p>", false);
        sdk.addFloatBall(game);

        TextView welcome = ShadowToast.getLatestToast().getView().findViewById(id("anfan_login_toast_nametv"));
        assertEquals("player06,欢迎回来", welcome.getText().toString());
        assertTrue(ZenvoNoPaySDK.isAdd);
        // no phone bound yet: the bind prompt first; closing it brings the notices
        Dialog bindPrompt = ShadowDialog.getLatestDialog();
        bindPrompt.findViewById(id("iv_close")).performClick();
        await(() -> ShadowDialog.getLatestDialog() != bindPrompt);
        WebView notice = ShadowDialog.getLatestDialog().findViewById(id("tv_wvcontent"));
        assertEquals("<p>今晚停服维护</p>", shadowOf(notice).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void exitDialogLogsOutRemovesTheBallAndClosesTheScreens() throws Exception {
        signUp(game, "uc/register", "player17", "secret17");
        sdk.addFloatBall(game);
        Activity manager = Robolectric.buildActivity(AFManager.class).setup().get();
        boolean[] loggedOut = new boolean[1];

        sdk.anfanLogout(game, () -> loggedOut[0] = true);
        await(() -> ShadowDialog.getLatestDialog().findViewById(id("btn_other")) != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("更多游戏", ((Button) exit.findViewById(id("btn_other"))).getText().toString());
        exit.findViewById(id("btn_ok")).performClick();

        assertTrue(loggedOut[0]);
        assertFalse(ZenvoNoPaySDK.isAdd);
        assertTrue(manager.isFinishing());
    }

    @Test
    public void roleDataReachesTheServer() throws Exception {
        UserInfo user = signUp(game, "uc/register", "player19", "secret19");
        sdk.setRoleData(game, "r-1", "龙骑士", "12", "3", "三区");
        await(() -> PayServer.role(user.ucid, "r-1") != null);
        JSONObject role = PayServer.role(user.ucid, "r-1");
        assertEquals("龙骑士 12 3 三区 10001", role.getString("roleName") + " " + role.getString("roleLevel") + " "
                + role.getString("zoneId") + " " + role.getString("zoneName") + " " + role.getString("vid"));
    }

    private int id(String name) {
        return ResourceUtil.getIdId(game, name);
    }
}
