package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.messages.StringTable.MessageId;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import org.json.JSONObject;

/**
 * One page of the login screen, a white column of views, hidden until shown; the login layer shows one at a time.
 */
public abstract class DialogView extends LinearLayout {

    public DialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = SdkInfo.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    /** Adds the page's line for errors (red). */
    protected TextView addErrorView() {
        TextView errorView = new TextView(getContext());
        errorView.setTextColor(0xffff0000);
        addView(errorView);
        return errorView;
    }

    /** Adds a button with the text that runs the listener. */
    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }

    /**
     * Asks the account API to send an SMS code (condition 1: to the account's bound phone, 2: to a phone not yet
     * registered); then runs sent and, for a button, counts down on it the seconds until it may fetch a new code;
     * or shows why not on the error line.
     */
    protected void sendSmsCode(final String account, final String condition, final TextView errorView,
            final Button button, final Runnable sent) {
        final Activity activity = (Activity) getContext();
        new Thread() {
            @Override
            public void run() {
                String url = RegisterUtils.buildSendSmsCodeUrl(activity, account, condition);
                final JSONObject json = SetPasswordDialog.parse(ServerResponseHelper.fetchResult(activity, url));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int errno = json == null ? -1 : json.optInt("errno", -1);
                        if (errno == 0) {
                            if (button != null) {
                                countDown(button, button.getText().toString(), 60);
                            }
                            sent.run();
                        } else {
                            errorView.setText(json == null ? LoginTexts.getMessage(TextKey.reg_network_error)
                                    : errno == 1106 ? StringTable.getMessage(MessageId.send_sms_code_condition_illegal)
                                    : RegisterUtils.getErrorMessage(errno, json.optString("errmsg")));
                        }
                    }
                });
            }
        }.start();
    }

    private void countDown(final Button button, final String text, final int seconds) {
        button.setEnabled(seconds == 0);
        button.setText(seconds == 0 ? text : String.format(StringTable.getMessage(MessageId.after_x_sec_get_new_sms_code), seconds));
        if (seconds > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown(button, text, seconds - 1);
                }
            }, 1000);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
