package com.qihoo.gamecenter.sdk.support.pages;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.topmost;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;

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
import org.robolectric.android.controller.ActivityController;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** The quit dialog (2050) on ContainerActivity: stay and back answer which=0 (quit: MatrixTest). */
@RunWith(RobolectricTestRunner.class)
public class Function2050LayerTest {
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", null, "token-1001");
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        CurrentUser.setDeviceBound(true); // logged in (LoginHelper.isTokenValid)
        CurrentUser.setUserId("1001");
        CurrentUser.setAccessToken("token-1001");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private ContainerActivity show() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("function_code", 2050)
                .putExtra("callback_id", CallbackRegistry.register(new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        results.add(data);
                    }
                }));
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void stayAndBackAnswerZero() {
        show().findViewById(Function2050Layer.ID_STAY).performClick();
        show().onBackPressed();
        assertEquals("[{\"which\":0}, {\"which\":0}]", results.toString());
    }

    /** The server's quit information is shown, also when it has no item list or an item has no notices. */
    @Test
    public void quitInfoWithoutListOrNoticesIsShown() throws Exception {
        QihooSocial.setQuitData(new JSONObject("{\"kefu\":\"400-800\"}"));
        ContainerActivity noList = show();
        await(() -> topmost(noList, TextView.class, "\u5BA2\u670D\uFF1A400-800") != null);
        noList.onBackPressed();
        QihooSocial.setQuitData(new JSONObject("{\"kefu\":\"\",\"onexitList\":[{\"type\":\"link\",\"title\":\"更多游戏\"}]}"));
        ContainerActivity noNotices = show();
        await(() -> topmost(noNotices, TextView.class, "更多游戏") != null);
        noNotices.onBackPressed();
    }
}
