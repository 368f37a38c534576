package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.activationcode.view.ActivationCodeInputView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.qihoo.QihooServer;

/** The activation-code gate (function 270) for a logged-in player: a wrong code is refused, an issued one activates. */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeLayerTest {
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooServer.addAccount("titan_player", "s3cret!");
        QihooServer.addInviteCode("BETA-1234");
        FreshDevice.reset();
        final String[] login = new String[1];
        Intent intent = new Intent();
        intent.putExtra("login_name", "titan_player");
        intent.putExtra("login_pwd", "s3cret!");
        new LoginDispatcher().execute(RuntimeEnvironment.getApplication(), 257, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                login[0] = data;
            }
        });
        await(() -> login[0] != null);
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void wrongCodeRefusedIssuedCodeActivates() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("function_code", 270);
        ContainerActivity activity = Screens.open(extras, results);
        ActivationCodeInputView input = awaitShown(activity, ActivationCodeInputView.class);

        ((EditText) input.getChildAt(0)).setText("WRONG-1");
        input.getChildAt(1).performClick();
        await(() -> ShadowToast.getLatestToast() != null
                && "激活码无效".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());

        ((EditText) input.getChildAt(0)).setText("BETA-1234");
        input.getChildAt(1).performClick();
        await(() -> !results.isEmpty());
        assertTrue(new JSONObject(results.get(0)).getBoolean("activated"));
    }

    /** A game that asks for activation: a login of a player not yet activated goes on to the gate before the game hears of it. */
    @Test
    public void loginOfAPlayerNotActivatedGoesThroughTheGate() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("function_code", 257);
        extras.putExtra("need_activation_code", true);
        final ContainerActivity login = Screens.open(extras, results); // logs in by itself: the player logged in before
        final Intent[] gate = new Intent[1];
        await(() -> (gate[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(270, gate[0].getIntExtra("function_code", 0));
        assertTrue(results.isEmpty());

        ActivationCodeInputView input = awaitShown(Robolectric.buildActivity(ContainerActivity.class, gate[0]).setup().get(),
                ActivationCodeInputView.class);
        ((EditText) input.getChildAt(0)).setText("BETA-1234");
        input.getChildAt(1).performClick();
        await(() -> !results.isEmpty());
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
    }
}
