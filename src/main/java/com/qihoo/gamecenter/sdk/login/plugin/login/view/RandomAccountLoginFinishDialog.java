package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/**
 * Shown after a login with a random account: the account name, the advice to bind a phone, a button to bind
 * one and one to go on to the game (back does the same).
 */
public class RandomAccountLoginFinishDialog extends LinearLayout {

    /** The two ways out of the dialog. */
    public interface Listener {
        void onFinish();

        void onBindPhone();
    }

    private final Listener listener;
    private final TextView nameView;

    public RandomAccountLoginFinishDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = SdkInfo.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextColor(0xff333333);
        addView(nameView);
        TextView tip = new TextView(context);
        tip.setTextColor(0xff333333);
        tip.setText(LoginTexts.getMessage(TextKey.verify_phone_number_message));
        addView(tip);
        Button bindButton = new Button(context);
        bindButton.setText(LoginTexts.getMessage(TextKey.verify_bind_phone_title));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RandomAccountLoginFinishDialog.this.listener.onBindPhone();
            }
        });
        addView(bindButton);
        Button startButton = new Button(context);
        startButton.setText(LoginTexts.getMessage(TextKey.reg_start_game));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RandomAccountLoginFinishDialog.this.listener.onFinish();
            }
        });
        addView(startButton);
    }

    public void setLoginName(String name) {
        nameView.setText(LoginTexts.getMessage(TextKey.reg_phone_account) + (name == null ? "" : name));
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void handleBack() {
        listener.onFinish();
    }
}
