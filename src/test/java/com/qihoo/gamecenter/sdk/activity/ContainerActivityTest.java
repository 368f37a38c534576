package com.qihoo.gamecenter.sdk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.support.pages.Function2068Layer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContainerActivity opened by a float-menu item, which names its function only inside the params JSON. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Test
    public void floatMenuItemOpensItsPage() throws Exception {
        Matrix.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // as FloatingIconCallbackImpl.launchComponent starts the speed-up item
        JSONObject params = new JSONObject().put("screen_orientation", false)
                .put("params", new JSONObject().put("sms", "").put("app_name", "").put("url", "").put("function_code", 2068));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("params", params.toString()).putExtra("pkg_name", "com.sellerex.titan");
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        assertNotNull(container.findViewById(Function2068Layer.ID_RESULT));
        assertFalse(container.isFinishing());
    }
}
