package com.qihoo.gamecenter.sdk.suspend.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatIconManager;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** The float icon (job 29), started by Matrix.init: shown over the game after a login when the 360 server has it on; its menu opens the SDK's pages. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        FreshDevice.reset();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), Activity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
        CurrentUser.setCookie("Q=u%3D1001;T=s%3Dtoken-1001;");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    /** Lets the main thread's clock run (the float shows 3 s after it is asked for) until done holds. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("not within 30 s");
    }

    /** The float was asked for and its delayed start has run. */
    private boolean floatStarted() {
        return AppCheckManager.getInstance().isFloatShowing() && !AppCheckManager.delayPending;
    }

    private View icon() {
        return game.getWindow().getDecorView().findViewById(FloatIconManager.ID_ICON);
    }

    @Test
    public void iconAndMenuWhileTheServerHasItOn() throws Exception {
        Matrix.init(game);
        waitFor(() -> icon() != null);
        assertEquals(1, FloatPreferences.getSwitch(app));

        icon().performClick();
        ViewGroup menu = (ViewGroup) game.getWindow().getDecorView().findViewById(FloatIconManager.ID_MENU);
        assertEquals("加速", ((Button) menu.getChildAt(0)).getText().toString());
        assertEquals("个人中心", ((Button) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qihoo.gamecenter.sdk.activity.ContainerActivity", page.getComponent().getClassName());
        assertEquals(2081, new JSONObject(page.getStringExtra("params")).getJSONObject("params").getInt("function_code"));

        // the operator turns it off: after the next login the switch is stored, from the next start there is no icon
        QihooSocial.setFloatSwitch(false);
        app.sendBroadcast(new Intent("action_login_finish").putExtra("login_success", true).setPackage(app.getPackageName()));
        waitFor(() -> FloatPreferences.getSwitch(app) == 0);
        Matrix.destroy(game);
        assertNull(icon());
        Matrix.init(game);
        waitFor(this::floatStarted);
        assertNull(icon());
        Matrix.destroy(game);
    }
}
