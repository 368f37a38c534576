package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each dialog opened from its Beldelin entry gives the caller's listener what its page or buttons end with. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinDialogsTest {
    private Activity game;
    private final Object[] result = new Object[3];

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Beldelin.init(game);
        Beldelin.logout(game);
    }

    @Test
    public void webLoginPageEndsWithTheUserItLoggedIn() throws Exception {
        Beldelin.doLogin(game, (code, msg, entity) -> { result[0] = code; result[1] = entity; });
        WebView page = webView(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18490/connect/cn/login.php?lang=cn&pid=1001"));

        String user = "{\"uid\":\"7\",\"uname\":\"ann\",\"klsso\":\"sso7\",\"klperson\":\"p7\",\"isNewUser\":0}";
        callback(page, "beldelin://callback?retcode=0&retmsg=ok&data=" + URLEncoder.encode(user, "UTF-8"));
        assertEquals(0, result[0]);
        assertEquals("ann", ((BeldelinEntity) result[1]).getUname());
        assertEquals("7", Beldelin.getUserId());
        assertTrue(Beldelin.isLogin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userCenterNeedsALoginThenReportsHowItClosed() {
        Beldelin.showUserCenter(game, (code, msg) -> result[0] = code);
        assertEquals(-10, result[0]);

        BeldelinConf.setParam("klsso", "sso7");
        Beldelin.showUserCenter(game, (code, msg) -> { result[0] = code; result[1] = msg; });
        WebView page = webView(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/connect/cn/usercenter.php?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&sso=sso7"));
        callback(page, "beldelin://callback?retcode=2&retmsg=bye");
        assertEquals(2, result[0]);
        assertEquals("bye", result[1]);
    }

    @Test
    public void paymentPageCloseCodeReachesThePurchaseListener() {
        Beldelin.purchase(game, "cp-1", (code, msg) -> { result[0] = code; result[1] = msg; });
        WebView page = webView(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18490/pay/cn/payment.php?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&partnersOrderId=cp-1"));
        callback(page, "beldelin://callback?retcode=0&retmsg=paid");
        assertEquals(0, result[0]);
        assertEquals("paid", result[1]);
    }

    @Test
    public void paymentPageClosedByBackIsACancel() {
        Beldelin.purchase(game, "cp-2", (code, msg) -> { result[0] = code; result[1] = msg; });
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result[0]);
        assertEquals("cancel", result[1]);
    }

    @Test
    public void nativeLoginDialogShowsTheSavedAccountAndReportsACancel() {
        BeldelinLoginAppDialog.saveAccount(game, "ann", "secret");
        Beldelin.appLogin(game, (code, msg, entity) -> result[0] = code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ann", ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, 0)).getText().toString());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, result[0]);
    }

    static WebView webView(Dialog dialog) {
        return (WebView) find(dialog.getWindow().getDecorView(), WebView.class, 0);
    }

    static void callback(WebView page, String url) {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    /** The index-th view of that type under root, depth first. */
    static View find(View root, Class<?> type, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, type, found);
        return found.get(index);
    }

    private static void collect(View view, Class<?> type, java.util.List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
