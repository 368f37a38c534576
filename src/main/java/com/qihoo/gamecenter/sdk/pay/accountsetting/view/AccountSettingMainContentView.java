package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayCallback2;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.password.SetPayPassword;
import com.qihoo.gamecenter.sdk.pay.tasks.MMQueryRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.tasks.SetRiskLimitResult;
import com.qihoo.gamecenter.sdk.pay.tasks.SetRiskLimitTask;

/**
 * The account and pay settings screen: the password-free limit (MMQueryRiskLimitTask) with the amounts it may be set
 * to (SetRiskLimitTask), and setting the mobile pay password (SetPayPassword).
 */
public class AccountSettingMainContentView extends LinearLayout {
    public static final int ID_LIMIT = 10000150;
    public static final int ID_AMOUNTS = 10000151;
    public static final int ID_SET_PWD = 10000160;

    private final Activity activity;
    private final Intent intent;
    private final TextView limitText;
    private final LinearLayout amounts;
    private final Button setPwd;

    public AccountSettingMainContentView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        setOrientation(VERTICAL);

        limitText = new TextView(activity);
        limitText.setId(ID_LIMIT);
        addView(limitText);
        amounts = new LinearLayout(activity);
        amounts.setId(ID_AMOUNTS);
        addView(amounts);
        setPwd = new Button(activity);
        setPwd.setId(ID_SET_PWD);
        setPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPayPassword setter = new SetPayPassword(AccountSettingMainContentView.this.activity);
                setter.setCallback(new PayCallback2() {
                    @Override
                    public void onResult(int code, String message, Object result) {
                        refreshContent();
                    }
                });
                setter.setPayPassword(false);
            }
        });
        addView(setPwd);
    }

    private boolean hasMobilePwd() {
        return PreferenceUtils.getInt(activity, "pay_pwd_switch") == 1;
    }

    public boolean handleBack() {
        return false;
    }

    public void refreshContent() {
        setPwd.setText(hasMobilePwd() ? "修改手机支付密码" : "设置手机支付密码");
        new MMQueryRiskLimitTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                MMQueryRiskLimitTask.RiskLimitResult limit = (MMQueryRiskLimitTask.RiskLimitResult) result;
                if (code != 0 || limit == null || !limit.isSuccess()) {
                    limitText.setText("免密支付额度查询失败");
                    return;
                }
                limitText.setText("免密支付额度：" + limit.getPinAmount() / 100 + "元");
                amounts.removeAllViews();
                long[] valid = limit.getValidAmounts();
                for (int i = 0; valid != null && i < valid.length; i++) {
                    addAmount(i, valid[i], valid[i] == limit.getPinAmount());
                }
            }
        }).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"),
                hasMobilePwd() ? "1" : "0"});
    }

    private void addAmount(int index, final long amount, boolean current) {
        Button button = new Button(activity);
        button.setId(ID_AMOUNTS + 1 + index);
        button.setText(amount / 100 + "元");
        button.setEnabled(!current);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLimit(amount);
            }
        });
        amounts.addView(button);
    }

    void setLimit(long amount) {
        PayLog.log("AccountSetting", "set limit ", Long.valueOf(amount));
        new SetRiskLimitTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                if (code != 0 || result == null || !((SetRiskLimitResult) result).isSuccess()) {
                    ToastUtils.show(activity, "免密支付额度设置失败");
                }
                refreshContent();
            }
        }).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"),
                String.valueOf(amount)});
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        refreshContent();
    }

    public void handleBackPressed() {
        activity.finish();
    }

    public void refresh() {
        refreshContent();
    }
}
