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
import com.qihoo.gamecenter.sdk.pay.card.BankCardInfo;
import com.qihoo.gamecenter.sdk.pay.component.PayView;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;
import com.qihoo.gamecenter.sdk.pay.credit.CreditPolicy;
import com.qihoo.gamecenter.sdk.pay.explain.QcoinPageCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.password.SetPayPassword;
import com.qihoo.gamecenter.sdk.pay.tasks.HistoryRecordTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MMQueryRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MobilePwdResult;
import com.qihoo.gamecenter.sdk.pay.tasks.QueryMobilePwdTask;
import com.qihoo.gamecenter.sdk.pay.tasks.SetLimitResult;
import com.qihoo.gamecenter.sdk.pay.tasks.SetMobilePayPwdLimitTask;
import com.qihoo.gamecenter.sdk.pay.tasks.SetRiskLimitResult;
import com.qihoo.gamecenter.sdk.pay.tasks.SetRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.tasks.UnbindCreditCardResult;
import com.qihoo.gamecenter.sdk.pay.tasks.UnbindCreditCardTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account and pay settings screen: the password-free limit (MMQueryRiskLimitTask) with the amounts it may be set
 * to (SetRiskLimitTask; with a mobile pay password, SetMobilePayPwdLimitTask with the token of the Q-coin part's
 * password page, PayView.askPayPassword), setting the mobile pay password (SetPayPassword), the bound cards
 * (CreditConfig.queryBindCards) with unbind (UnbindCreditCardTask), and the pay history (HistoryRecordTask).
 */
public class AccountSettingMainContentView extends LinearLayout {
    public static final int ID_LIMIT = 10000150;
    public static final int ID_AMOUNTS = 10000151;
    public static final int ID_SET_PWD = 10000160;
    public static final int ID_CARDS = 10000170;
    public static final int ID_HISTORY = 10000180;
    public static final int ID_HISTORY_LIST = 10000181;

    private final Activity activity;
    private final Intent intent;
    private final TextView limitText;
    private final LinearLayout amounts;
    private final Button setPwd;
    private final LinearLayout cards;
    private final LinearLayout history;
    private long pendingAmount;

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
                setter.setCallback(new QcoinPageCallback() {
                    @Override
                    public void onResult(int code, String message, Object result) {
                        refreshContent();
                    }
                });
                setter.setPayPassword(false);
            }
        });
        addView(setPwd);
        cards = new LinearLayout(activity);
        cards.setId(ID_CARDS);
        cards.setOrientation(VERTICAL);
        addView(cards);
        Button showHistory = new Button(activity);
        showHistory.setId(ID_HISTORY);
        showHistory.setText("支付记录");
        showHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistory();
            }
        });
        addView(showHistory);
        history = new LinearLayout(activity);
        history.setId(ID_HISTORY_LIST);
        history.setOrientation(VERTICAL);
        addView(history);
    }

    private boolean hasMobilePwd() {
        return PreferenceUtils.getInt(activity, "pay_pwd_switch") == 1;
    }

    public boolean handleBack() {
        return false;
    }

    public void refreshContent() {
        if (PreferenceUtils.getInt(activity, "pay_pwd_switch") == 2) {
            // not known since the login: asked first, as the pay view (1025) does
            new QueryMobilePwdTask(activity, new HttpTask.TaskCallback<MobilePwdResult>() {
                @Override
                public void onResult(int code, String message, MobilePwdResult result) {
                    if (result != null && result.isSuccess()) {
                        CreditPolicy.setPayPwdSwitch(result.isMobilePwdSet() ? 1 : 0);
                        CreditPolicy.setQcoinPwdSwitch(result.isQcoinPwdSet() ? 1 : 0);
                        PreferenceUtils.putInt(activity, "pay_pwd_switch", result.isMobilePwdSet() ? 1 : 0);
                        PreferenceUtils.putInt(activity, "qcoin_pwd_switch", result.isQcoinPwdSet() ? 1 : 0);
                    }
                    showContent();
                }
            }).execute(new String[]{intent.getStringExtra("qihoo_user_id")});
        } else {
            showContent();
        }
    }

    private void showContent() {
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
        CreditConfig.queryBindCards(activity, intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"),
                "account", new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                cards.removeAllViews();
                ArrayList bound = CreditConfig.copyBindCards();
                for (int i = 0; i < bound.size(); i++) {
                    addCard(i, (BankCardInfo) bound.get(i));
                }
            }
        });
    }

    private void addCard(int index, final BankCardInfo card) {
        TextView text = new TextView(activity);
        text.setText(card.getBank() + " 尾号" + card.getCardLastNo());
        cards.addView(text);
        Button unbind = new Button(activity);
        unbind.setId(ID_CARDS + 1 + index);
        unbind.setText("解绑");
        unbind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindCard(card);
            }
        });
        cards.addView(unbind);
    }

    void unbindCard(BankCardInfo card) {
        PayLog.log("AccountSetting", "unbind ", card.getBindId());
        new UnbindCreditCardTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                if (code != 0 || result == null || !((UnbindCreditCardResult) result).isSuccess()) {
                    ToastUtils.show(activity, "银行卡解绑失败");
                }
                refreshContent();
            }
        }).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"),
                card.getBindId(), card.getSubBankCode()});
    }

    /** The player's orders, newest first, as the pay history gives them. */
    void showHistory() {
        HistoryRecordTask task = new HistoryRecordTask(activity, 0, new Intent(intent).putExtra("order_type", "1")
                .putExtra("Type", "all"));
        task.setCallback(new HistoryRecordTask.HistoryRecordCallback() {
            @Override
            public void onResult(String result) {
                history.removeAllViews();
                try {
                    JSONArray list = new JSONObject(result).getJSONObject("content").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject order = list.getJSONObject(i);
                        TextView text = new TextView(activity);
                        text.setText("订单" + order.optString("order_id") + "  " + order.optLong("amount") / 100.0 + "元  "
                                + (order.optInt("status") == 1 ? "已支付" : "未支付"));
                        history.addView(text);
                    }
                } catch (Exception e) {
                    ToastUtils.show(activity, "支付记录查询失败");
                }
            }
        });
        task.execute();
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
        if (hasMobilePwd()) {
            // the mobile pay password first: its page answers the token the limit is set with
            pendingAmount = amount;
            PayView.askPayPassword(activity, intent.getStringExtra("qihoo_user_id"));
            return;
        }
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
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            new SetMobilePayPwdLimitTask(activity, new HttpTask.TaskCallback() {
                @Override
                public void onResult(int code, String message, Object result) {
                    if (code != 0 || result == null || !((SetLimitResult) result).isSuccess()) {
                        ToastUtils.show(activity, "免密支付额度设置失败");
                    }
                    refreshContent();
                }
            }).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"),
                    String.valueOf(pendingAmount), "1", data.getStringExtra("token")});
            return;
        }
        refreshContent();
    }

    public void handleBackPressed() {
        activity.finish();
    }

    public void refresh() {
        refreshContent();
    }
}
