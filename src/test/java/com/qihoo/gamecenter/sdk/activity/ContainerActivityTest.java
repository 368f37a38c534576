package com.qihoo.gamecenter.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Matrix → ContainerActivity → the SDK's dispatcher, and the result back to the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
    private String[] dispatchers;
    private final List<String> results = new ArrayList<String>();

    /** A plug-in that serves function code 257: it installs its controller and answers twice. */
    public static class AnsweringDispatcher implements IDispatcher {
        @Override
        public void execute(Context context, int functionCode, Intent intent, IDispatcherCallback callback) {
        }

        @Override
        public void startOutSDK(final ActivityControl host, int functionCode, Intent intent) {
            if (functionCode != 257) {
                return;
            }
            ((ActivityControllable) host).setActivityControl(new BaseActivityControl(host) {
                @Override
                public void onResumeControl() {
                    ((ActivityControllable) host).execCallback("{\"errno\":0}");
                    ((ActivityControllable) host).execCallback("{\"errno\":1}");
                }
            });
        }
    }

    @Before
    public void setUp() {
        dispatchers = ContainerActivity.dispatcherClasses;
        ContainerActivity.dispatcherClasses = new String[]{AnsweringDispatcher.class.getName()};
    }

    @After
    public void tearDown() {
        ContainerActivity.dispatcherClasses = dispatchers;
    }

    private ContainerActivity invoke(int functionCode) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(game, ContainerActivity.class);
        intent.putExtra("function_code", functionCode);
        Matrix.invokeActivity(game, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String result) {
                results.add(result);
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(functionCode, started.getIntExtra("function_code", 0));
        return Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
    }

    @Test
    public void dispatcherAnswersTheCallerOnce() {
        ContainerActivity container = invoke(257);
        assertEquals(1, results.size());
        assertEquals("{\"errno\":0}", results.get(0));
        container.onBackPressed();
        assertTrue(container.isFinishing());
    }

    @Test
    public void unknownCodeEndsWithErrorJson() throws Exception {
        ContainerActivity container = invoke(999);
        assertTrue(container.isFinishing());
        assertEquals(1, results.size());
        assertEquals(-1, new JSONObject(results.get(0)).getInt("errno"));
    }
}
