package com.qihoo.gamecenter.sdk.social.plugin.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;
import com.qihoo.gamecenter.sdk.social.plugin.promptdlg.PromptDlgView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The prompt dialog (531) on ContainerActivity, installed as the dispatcher installs it for the code. */
@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest {
    private final List<String> results = new ArrayList<String>();

    private ContainerActivity show(String type) {
        SdkEnvironment.setReady(true); // as Matrix.init leaves it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("function_code", 531).putExtra("is_in_sdk_call", true).putExtra("dlg_type", type)
                .putExtra("dlg_title", "查找通讯录中的朋友").putExtra("dlg_content", "看看谁在玩")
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
    public void confirmAnswersTrue() {
        ContainerActivity activity = show(null);
        assertEquals("看看谁在玩", ((TextView) activity.findViewById(PromptDlgView.ID_CONTENT)).getText().toString());
        activity.findViewById(PromptDlgView.ID_CONFIRM).performClick();
        assertEquals("[true]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndBackAnswerFalse() {
        show(null).findViewById(PromptDlgView.ID_CANCEL).performClick();
        ContainerActivity activity = show(null);
        activity.onBackPressed();
        assertEquals("[false, false]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okDialogHasNoCancel() {
        assertEquals(null, show("ok").findViewById(PromptDlgView.ID_CANCEL));
    }
}
