package com.qihoo.gamecenter.sdk.matrix;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayView;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank.FriendListFragment;
import com.qihoo.gamecenter.sdk.support.pages.Function2050Layer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/**
 * The 360 SDK as the game calls it: Matrix.invokeActivity → ContainerActivity → SocialDispatcher (login, pay,
 * social and support functions), each answer a JSON to the game's IDispatcherCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixTest {
    private final List<String> results = new ArrayList<String>();
    private String qid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        FreshDevice.reset();
        qid = QihooServer.addAccount("titan_player", "s3cret!");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
        if (PayDialog.getCurrent() != null) {
            PayDialog.getCurrent().dismiss();
        }
    }

    private ContainerActivity invoke(int functionCode, Intent extras) {
        extras.putExtra("function_code", functionCode);
        return Screens.open(extras, results);
    }

    private JSONObject answer() throws Exception {
        await(() -> !results.isEmpty());
        return new JSONObject(results.remove(0));
    }

    private static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    private static String text(PayDialog dialog) {
        return ((TextView) dialog.findViewById(PayDialog.ID_MESSAGE)).getText().toString();
    }

    /** Logs the player in on the 360 login screen with the game's settings; the player is on 360's social servers. */
    private void logIn() throws Exception {
        LoginInputDialog form = awaitShown(invoke(257, new Intent()), LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText("titan_player");
        ((EditText) form.getChildAt(1)).setText("s3cret!");
        form.getChildAt(3).performClick();
        JSONObject loggedIn = answer();
        assertEquals(0, loggedIn.getInt("error_code"));
        QihooSocial.addUser(qid, "Alice", null, loggedIn.getJSONObject("data").getString("access_token"));
    }

    @Test
    public void logInThenFriendsAndPay() throws Exception {
        logIn();
        // the player's friend who plays the game
        QihooSocial.addUser("9002", "Bob", null, "token-9002");
        QihooSocial.addFriend(qid, "9002");
        invoke(514, new Intent());
        JSONObject friends = answer();
        assertEquals(friends.toString(), 0, friends.getInt("errno"));
        JSONArray list = friends.getJSONArray("data");
        assertEquals(1, list.length());
        assertEquals("Bob", list.getJSONObject(0).getString("nick"));
        QihooSocial.setScore("t1", "9002", 500);
        invoke(522, new Intent().putExtra("topnid", "t1"));
        assertEquals("Bob", answer().getJSONObject("data").getJSONArray("all").getJSONObject(0).getString("nick"));

        Intent order = new Intent();
        order.putExtra("screen_orientation", true);
        order.putExtra("qihoo_user_id", qid);
        order.putExtra("amount", "600");
        order.putExtra("rate", "10");
        order.putExtra("product_name", "gems");
        order.putExtra("product_id", "6");
        order.putExtra("notify_uri", "http://127.0.0.1/360/payinterface.php");
        order.putExtra("app_name", "titan");
        order.putExtra("app_user_name", "player");
        order.putExtra("app_user_id", "u1");
        order.putExtra("app_order_id", "g-1");
        final ContainerActivity pay = invoke(1025, order);
        await(() -> pay.findViewById(PayView.ID_CARD_NO) != null);
        ((EditText) pay.findViewById(PayView.ID_CARD_NO)).setText("6222020200112233446");
        ((EditText) pay.findViewById(PayView.ID_CARD_PHONE)).setText("13800138000");
        click(pay.getWindow().getDecorView(), PayView.ID_CARD_PAY);
        await(() -> pay.findViewById(PayView.ID_SMS_CONFIRM).getVisibility() == View.VISIBLE);
        ((EditText) pay.findViewById(PayView.ID_SMS_CODE)).setText("123456");
        final PayDialog earlier = PayDialog.getCurrent(); // an earlier test's, closed
        click(pay.getWindow().getDecorView(), PayView.ID_SMS_CONFIRM);
        await(() -> PayDialog.getCurrent() != null && PayDialog.getCurrent() != earlier);
        final PayDialog unpaid = PayDialog.getCurrent();
        assertTrue(text(unpaid), text(unpaid).startsWith("支付未完成"));
        assertTrue(results.isEmpty());

        QihooPay.markPaid(QihooPay.lastOrderId(qid)); // the bank's notice
        click(unpaid.getWindow().getDecorView(), PayDialog.ID_POSITIVE);
        await(() -> PayDialog.getCurrent() != null && PayDialog.getCurrent() != unpaid);
        assertEquals("支付成功", text(PayDialog.getCurrent()));
        click(PayDialog.getCurrent().getWindow().getDecorView(), PayDialog.ID_POSITIVE);
        assertEquals(0, answer().getInt("error_code"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void functionsWithoutContentAnswerTheError() throws Exception {
        logIn();
        invoke(2059, new Intent());
        assertEquals("unknown function code: 2059", answer().getString("errmsg"));
        invoke(2083, new Intent());
        assertEquals("unknown function code: 2083", answer().getString("errmsg"));
    }

    @Test
    public void rankScreenShowsAvatars() throws Exception {
        logIn();
        QihooSocial.setScore("t1", qid, 300);
        final ListView top = (ListView) invoke(527, new Intent().putExtra("topnid", "t1")).findViewById(FriendListFragment.ID_TOP_LIST);
        await(() -> top.getAdapter().getCount() == 1);
        View row = top.getAdapter().getView(0, null, top);
        assertNotNull(((ImageView) row.findViewById(10000012)).getDrawable()); // the avatar (no picture: the placeholder)
    }

    @Test
    public void refusedInviteIsReported() throws Exception {
        logIn();
        int reports = QihooServer.failedReports().size();
        invoke(517, new Intent().putExtra("qid", "9404"));
        assertEquals(4004, answer().getInt("errno"));
        await(() -> QihooServer.failedReports().size() > reports);
        assertTrue(QihooServer.failedReports().get(reports).contains("4004"));
    }

    @Test
    public void quitDialogAnswersQuit() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("screen_orientation", true);
        ContainerActivity dialog = invoke(2050, extras);
        click(dialog.getWindow().getDecorView(), Function2050Layer.ID_QUIT);
        assertEquals(2, answer().getInt("which"));
        assertTrue(dialog.isFinishing());
    }
}
