package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.qihoo.QihooServer;

/** Find password → verify the account (a code goes to its bound phone) → reset it with the code → log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagesTest {
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooServer.bindPhone(QihooServer.addAccount("titan_player", "s3cret!"), "13600136000");
        FreshDevice.reset();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    /** By the account's name, then by its bound phone. */
    @Test
    public void resetPasswordThenLogIn() throws Exception {
        for (String account : new String[] {"titan_player", "13600136000"}) {
            results.clear();
            Intent extras = new Intent();
            extras.putExtra("function_code", 258);
            ContainerActivity activity = Screens.open(extras, results);
            awaitShown(activity, LoginInputDialog.class).getChildAt(4).performClick();

            awaitShown(activity, FindPasswordDialog.class).getChildAt(1).performClick();
            FindPasswordInputDlg verify = awaitShown(activity, FindPasswordInputDlg.class);
            ((EditText) verify.getChildAt(1)).setText(account);
            verify.getChildAt(3).performClick();

            ResetPwdWithoutSmsCode reset = awaitShown(activity, ResetPwdWithoutSmsCode.class);
            String code = QihooServer.lastCode("13600136000");
            reset.oldPwdEdit.setText("000000".equals(code) ? "111111" : "000000");
            reset.newPwdEdit.setText("N3w-" + account);
            reset.getChildAt(4).performClick();
            final TextView error = reset.errorView;
            await(() -> error.getText().length() > 0);
            assertEquals("短信验证码错误", error.getText().toString());

            reset.oldPwdEdit.setText(code);
            reset.getChildAt(4).performClick();
            final LoginInputDialog form = awaitShown(activity, LoginInputDialog.class);
            assertEquals(account, form.getUserName());
            assertEquals("N3w-" + account, ((EditText) form.getChildAt(1)).getText().toString());
            form.getChildAt(3).performClick();
            await(() -> !results.isEmpty());
            JSONObject result = new JSONObject(results.get(0));
            assertEquals(0, result.getInt("error_code"));
            assertFalse(result.getJSONObject("data").getString("access_token").isEmpty());
        }
    }
}
