package com.qihoo.gamecenter.sdk.login.plugin.activationcode.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/**
 * The activation (invite) code form: the code and the submit button, and, when the beta info names a page
 * (dialog type not null), a button that opens it.
 */
public class ActivationCodeInputView extends LinearLayout {

    /** What the form reports: the page link was clicked, a code was submitted. */
    public interface InputViewListener {
        void onOpenWebLink();

        void onSubmit(String code);
    }

    private InputViewListener listener;

    public ActivationCodeInputView(Context context, String dialogType) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = SdkInfo.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        final EditText codeEdit = new EditText(context);
        codeEdit.setSingleLine(true);
        addView(codeEdit);
        Button submitButton = new Button(context);
        submitButton.setText(LoginTexts.getMessage(TextKey.confirm));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (listener != null && !TextUtils.isEmpty(code)) {
                    listener.onSubmit(code);
                }
            }
        });
        addView(submitButton);
        if (dialogType != null) {
            Button linkButton = new Button(context);
            linkButton.setText(dialogType);
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOpenWebLink();
                    }
                }
            });
            addView(linkButton);
        }
    }

    public void setCallback(InputViewListener listener) {
        this.listener = listener;
    }
}
