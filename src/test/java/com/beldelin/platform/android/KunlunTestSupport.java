package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.kunlun.KunlunServer;

/**
 * Base of the Kunlun SDK's job tests: the Kunlun server stand-in running, a game Activity on a device with an
 * Android id and a mounted SD card, Beldelin.init as the app runs it, and no user logged in; after each test the
 * proxy's Activity and the purchase listener are cleared.
 */
public abstract class KunlunTestSupport {
    protected Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        KunlunServer.start(KunlunServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        KunlunServer.stop();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Beldelin.init(game);
        Beldelin.logout(game);
    }

    @After
    public void tearDown() {
        BeldelinProxy.getInstance().activityRef = null;
        Beldelin.purchaseDialogListener = null;
    }

    /** Registers uname at the stand-in and logs it in; returns the user. */
    protected BeldelinEntity signUp(String uname, String pwd) {
        Result registered = new Result();
        Beldelin.regist(game, uname, pwd, registered);
        assertEquals(0, registered.await().code.intValue());
        return (BeldelinEntity) registered.value;
    }

    /** What a listener of the SDK was called with; await() waits (5 s at most) for the call. */
    public static final class Result implements Beldelin.LoginListener, Beldelin.RegistListener, Beldelin.BindListener,
            Beldelin.ChangePwdListener, Beldelin.RequestDataListener, Beldelin.GetOrderListener, Beldelin.GetUserCodeListener,
            Beldelin.GetServerListListener, Beldelin.DialogListener, Beldelin.PurchaseDialogListener {
        public volatile Integer code;
        public String msg;
        public Object value;
        public String raw;

        public Result await() {
            com.solvimex.pelsazo.framework.http.Tasks.await(() -> code != null);
            return this;
        }

        private void set(int code, String msg, Object value) {
            this.msg = msg;
            this.value = value;
            this.code = code;
        }

        @Override
        public void onComplete(int code, String msg, BeldelinEntity entity) {
            set(code, msg, entity);
        }

        @Override
        public void onComplete(int code, String msg, BeldelinDataEntity entity) {
            set(code, msg, entity);
        }

        @Override
        public void onComplete(int code, String msg, Bitmap bitmap) {
            set(code, msg, bitmap);
        }

        @Override
        public void onComplete(int code, String msg, List<BeldelinServerListEntity> serverList, String data) {
            raw = data;
            set(code, msg, serverList);
        }

        @Override
        public void onComplete(int code, String msg) {
            set(code, msg, null);
        }
    }
}
