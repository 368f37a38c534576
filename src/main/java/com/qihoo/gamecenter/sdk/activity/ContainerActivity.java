package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import org.json.JSONObject;

/**
 * The Activity every 360 SDK screen is shown in. It hands its Intent (extra function_code) to the SDK's
 * dispatcher, found by class name as a plug-in host finds it, passes its lifecycle to the controller a
 * plug-in installs (setActivityControl) and answers the caller's callback (extra callback_id) once.
 * A function that shows no screen runs in the dispatcher's background part (execute) and the Activity ends;
 * without a dispatcher or function code the call ends at once with the error JSON.
 */
public class ContainerActivity extends Activity implements ActivityControl, ActivityControllable {
    private static final String TAG = "ContainerActivity";

    /** The dispatchers in the order they are looked for: the SDK's, then the login plug-in's alone. */
    static String[] dispatcherClasses = {
            "com.qihoo.gamecenter.sdk.social.plugin.SocialDispatcher",
            "com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher"
    };

    private ActivityControl control = null;
    private Bundle savedState = null;
    private boolean created = false;
    private boolean answered = false;

    static IDispatcher findDispatcher() {
        for (String name : dispatcherClasses) {
            try {
                return (IDispatcher) Class.forName(name).newInstance();
            } catch (Throwable e) {
                Log2.debug(TAG, "no dispatcher ", name);
            }
        }
        return null;
    }

    static int paramsFunctionCode(String params) {
        try {
            return new JSONObject(params).getJSONObject("params").optInt("function_code", 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        Intent intent = getIntent();
        int functionCode = intent.getIntExtra("function_code", 0);
        if (functionCode == 0 && intent.hasExtra("params")) { // a float-menu item names it inside its params JSON
            functionCode = paramsFunctionCode(intent.getStringExtra("params"));
            intent.putExtra("function_code", functionCode);
        }
        Log2.debug(TAG, "onCreate function_code=", functionCode);
        IDispatcher dispatcher = findDispatcher();
        if (dispatcher != null && functionCode != 0) {
            dispatcher.startOutSDK(this, functionCode, intent);
        }
        created = true;
        if (control != null) {
            control.onCreateControl(savedInstanceState);
        } else if (!isFinishing()) {
            if (dispatcher != null && functionCode != 0) {
                // not a screen: the dispatcher runs it in the background and it answers the caller when done
                dispatcher.execute(getApplicationContext(), functionCode, intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String result) {
                        execCallback(result);
                    }
                });
            } else {
                execCallback(String.format(ErrorMessages.errorFormat, "unknown function code: " + functionCode));
            }
            finish();
        }
    }

    @Override
    public void setActivityControl(ActivityControl activityControl) {
        control = activityControl;
        if (created && control != null) {
            control.onCreateControl(savedState);
        }
    }

    @Override
    public void execCallback(String result) {
        Log2.debug(TAG, "execCallback ", result);
        if (answered) {
            return;
        }
        IDispatcherCallback callback = CallbackRegistry.get(getIntent().getLongExtra("callback_id", 0L));
        if (callback != null) {
            answered = true;
            callback.onFinished(result);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (control != null) {
            control.onNewIntentControl(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResumeControl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null) {
            control.onPauseControl();
        }
    }

    @Override
    protected void onDestroy() {
        if (control != null) {
            control.onDestroyControl();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (control != null) {
            control.onBackPressedControl();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResultControl(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (control != null) {
            control.onWindowFocusChangedControl(hasFocus);
        }
    }

    // The Activity's own behaviour, where a controller hands a hook on to its base.

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntentControl(Intent intent) {
        setIntent(intent);
    }

    @Override
    public void onResumeControl() {
    }

    @Override
    public void onPauseControl() {
    }

    @Override
    public void onDestroyControl() {
    }

    @Override
    public void onBackPressedControl() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChangedControl(boolean hasFocus) {
    }
}
