package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用内登录窗口: 账号, 密码, 登录/注册. 登录成功后记下账号(saveAccount), 下次打开时填好
 */
public class BeldelinLoginAppDialog extends Dialog {
    private final Beldelin.LoginListener listener;
    private final EditText unameText;
    private final EditText upassText;
    private boolean finished = false;

    public BeldelinLoginAppDialog(final Context context, Beldelin.LoginListener listener) {
        super(context);
        this.listener = listener;
        setTitle("\u767b\u5f55");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = BeldelinUtil.dip2px(context, 12);
        layout.setPadding(padding, padding, padding, padding);

        TextView unameLabel = new TextView(context);
        unameLabel.setText("\u8d26\u53f7");
        layout.addView(unameLabel);
        unameText = new EditText(context);
        unameText.setSingleLine(true);
        layout.addView(unameText);

        TextView upassLabel = new TextView(context);
        upassLabel.setText("\u5bc6\u7801");
        layout.addView(upassLabel);
        upassText = new EditText(context);
        upassText.setSingleLine(true);
        upassText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(upassText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button loginButton = new Button(context);
        loginButton.setText("\u767b\u5f55");
        buttons.addView(loginButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button registButton = new Button(context);
        registButton.setText("\u6ce8\u518c");
        buttons.addView(registButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);

        SharedPreferences preferences = context.getSharedPreferences("beldelin_account", Context.MODE_PRIVATE);
        unameText.setText(preferences.getString("uname", ""));
        upassText.setText(preferences.getString("upass", ""));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String uname = unameText.getText().toString().trim();
                final String upass = upassText.getText().toString();
                if (checkInput(context, uname, upass)) {
                    Beldelin.login(context, uname, upass, new Beldelin.LoginListener() {
                        @Override
                        public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                            onResult(context, uname, upass, retCode, retMsg, entity);
                        }
                    });
                }
            }
        });
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String uname = unameText.getText().toString().trim();
                final String upass = upassText.getText().toString();
                if (checkInput(context, uname, upass)) {
                    Beldelin.regist(context, uname, upass, new Beldelin.RegistListener() {
                        @Override
                        public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                            onResult(context, uname, upass, retCode, retMsg, entity);
                        }
                    });
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!finished) {
                    finished = true;
                    BeldelinLoginAppDialog.this.listener.onComplete(-1, "cancel", null);
                }
            }
        });
    }

    private static boolean checkInput(Context context, String uname, String upass) {
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(upass)) {
            BeldelinToastUtil.showMessage(context, "\u8bf7\u8f93\u5165\u8d26\u53f7\u548c\u5bc6\u7801");
            return false;
        }
        return true;
    }

    private void onResult(Context context, String uname, String upass, int retCode, String retMsg, BeldelinEntity entity) {
        if (retCode != 0) {
            BeldelinToastUtil.showMessage(context, retMsg);
            return;
        }
        saveAccount(context, uname, upass);
        finished = true;
        BeldelinToastUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        listener.onComplete(retCode, retMsg, entity);
    }

    /**
     * 记下登录的账号与密码; 退出登录时清空
     */
    public static void saveAccount(Context context, String uname, String upass) {
        context.getSharedPreferences("beldelin_account", Context.MODE_PRIVATE).edit().putString("uname", uname).putString("upass", upass).commit();
    }
}
