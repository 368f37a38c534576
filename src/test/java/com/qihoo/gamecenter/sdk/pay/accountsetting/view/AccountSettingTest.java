package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.PayDispatcher;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.qihoo.QihooServer;

/** The account and pay settings screen (1026) shows the password-free limit and sets another one. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {
    private Field dispatcherClasses;
    private Object dispatchers;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        CurrentUser.setCookie("Q=q-4301;T=t-4301");
        dispatcherClasses = ContainerActivity.class.getDeclaredField("dispatcherClasses");
        dispatcherClasses.setAccessible(true);
        dispatchers = dispatcherClasses.get(null);
        dispatcherClasses.set(null, new String[]{PayDispatcher.class.getName()});
    }

    @After
    public void tearDown() throws Exception {
        QihooServer.stop();
        CurrentUser.clearCookie();
        dispatcherClasses.set(null, dispatchers);
    }

    @Test
    public void settingsScreenChangesThePasswordFreeLimit() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent request = new Intent(game, ContainerActivity.class).putExtra("function_code", 1026)
                .putExtra("qihoo_user_id", "4301").putExtra("access_token", "token-4301");
        Matrix.invokeActivity(game, request, null);
        final ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        await(() -> "免密支付额度：200元".equals(limit(screen)));
        await(() -> screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2) != null);
        screen.findViewById(AccountSettingMainContentView.ID_AMOUNTS + 2).performClick();
        await(() -> "免密支付额度：500元".equals(limit(screen)));
    }

    private static String limit(Activity screen) {
        TextView text = (TextView) screen.findViewById(AccountSettingMainContentView.ID_LIMIT);
        return text == null ? null : text.getText().toString();
    }
}
