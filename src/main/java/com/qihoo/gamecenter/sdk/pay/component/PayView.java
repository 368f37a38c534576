package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.messages.StringTable.MessageId;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.PayCache;
import com.qihoo.gamecenter.sdk.pay.PayExplainInfo;
import com.qihoo.gamecenter.sdk.pay.PayFlow;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;
import com.qihoo.gamecenter.sdk.pay.explain.PayExplainUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.qcoin.QcoinPayLauncher;
import com.qihoo.gamecenter.sdk.pay.tasks.CouponExchangeTask;
import com.qihoo.gamecenter.sdk.pay.tasks.CreditCardPayResult;
import com.qihoo.gamecenter.sdk.pay.tasks.CreditCardPayTask;
import com.qihoo.gamecenter.sdk.pay.tasks.GetVerifyCodeTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MMCheckCardNumTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MMQueryRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MobileCardPayResult;
import com.qihoo.gamecenter.sdk.pay.tasks.MobileCardPayTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MobilePayStatusResult;
import com.zentero.qcoinpay.main.MimaConfirmAct;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pay screen: what is bought and its price, the player's coupons with a field for an exchange code
 * (CouponExchangeTask), the pay methods, and the form of the chosen one. A bank card (card number, checked by
 * MMCheckCardNumTask, and phone, then the SMS code) becomes a CreditCardPayTask order, a prepaid phone card a
 * MobileCardPayTask order, 360 coins (the balance shown, one short of the price refused) an order for the Q-coin
 * pay page (QcoinPayLauncher; with a mobile pay password, over the password-free limit, the order carries the token
 * of the Q-coin part's password page MimaConfirmAct); the
 * order's state then comes from CreditConfig.queryOrder or the Q-coin page. Under the form: the chosen method's explanation (PayExplainUtils).
 */
public class PayView extends LinearLayout {
    public static final int ID_INFO = 10000110;
    public static final int ID_METHOD_BANK = 10000111;
    public static final int ID_METHOD_MOBILE = 10000112;
    public static final int ID_METHOD_QCOIN = 10000113;
    public static final int ID_FORM = 10000114;
    public static final int ID_EXPLAIN = 10000115;
    public static final int ID_COUPONS = 10000116;
    public static final int ID_COUPON_CODE = 10000117;
    public static final int ID_COUPON_EXCHANGE = 10000118;
    public static final int ID_CARD_NO = 10000120;
    public static final int ID_CARD_PHONE = 10000121;
    public static final int ID_CARD_PAY = 10000122;
    public static final int ID_SMS_CODE = 10000123;
    public static final int ID_SMS_CONFIRM = 10000124;
    public static final int ID_CARD_INFO = 10000125;
    public static final int ID_MOBILE_NO = 10000130;
    public static final int ID_MOBILE_PWD = 10000131;
    public static final int ID_MOBILE_CMCC = 10000132;
    public static final int ID_MOBILE_UNICOM = 10000133;
    public static final int ID_MOBILE_TELECOM = 10000134;
    public static final int ID_MOBILE_PAY = 10000135;
    public static final int ID_QCOIN_PAY = 10000140;
    public static final int ID_QCOIN_BALANCE = 10000141;

    /** Where the pay's outcome goes: the order's state (0 paid), with a retry of the state query when not paid. */
    public interface Listener {
        void onPayResult(int code, String text, View.OnClickListener retry);

        void onLeave();
    }

    private final Activity activity;
    private final Intent intent;
    private final Listener listener;
    private final FrameLayout form;
    private final TextView explain;
    private final ArrayList<Coupon> coupons;
    private final LinearLayout couponList;
    private String orderId = null;

    public PayView(Activity activity, Intent intent, Listener listener, ArrayList<Coupon> coupons) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.listener = listener;
        this.coupons = coupons;
        setOrientation(VERTICAL);

        TextView info = new TextView(activity);
        info.setId(ID_INFO);
        info.setText(intent.getStringExtra("product_name") + "  " + AppInfo.parseLong(intent.getStringExtra("amount")) / 100.0 + "元");
        addView(info);
        couponList = new LinearLayout(activity);
        couponList.setId(ID_COUPONS);
        couponList.setOrientation(VERTICAL);
        addView(couponList);
        showCoupons();
        final EditText code = addEdit(this, ID_COUPON_CODE, "兑换码", null);
        addButton(this, ID_COUPON_EXCHANGE, "兑换", new OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCoupon(code.getText().toString());
            }
        });

        // a recharge buys 360 coins: only the bank card's order is one (CreditCardPayTask)
        boolean recharge = intent.getBooleanExtra("isRecharge", false);
        String[] only = recharge ? null : intent.getStringArrayExtra("pay_type_definition");
        if (only == null || !Arrays.asList(only).contains("360bi")) {
            addMethod(ID_METHOD_BANK, "银行卡", "bank");
            if (!recharge) {
                addMethod(ID_METHOD_MOBILE, "充值卡", "mobile");
            }
        }
        if (!recharge) {
            addMethod(ID_METHOD_QCOIN, "360币", "360bi");
        }

        form = new FrameLayout(activity);
        form.setId(ID_FORM);
        addView(form);
        explain = new TextView(activity);
        explain.setId(ID_EXPLAIN);
        addView(explain);
        showForm(only != null && Arrays.asList(only).contains("360bi") ? "360bi" : "bank");
    }

    private void addMethod(int id, String label, final String name) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showForm(name);
            }
        });
        addView(button);
    }

    void showForm(String name) {
        View view = ComponentCache.INSTANCE.get(name);
        if (view == null || view.getContext() != activity) {
            view = "bank".equals(name) ? buildBankForm() : "mobile".equals(name) ? buildMobileForm() : buildQcoinForm();
            ComponentCache.INSTANCE.put(name, view);
        }
        String payType = "bank".equals(name) ? "MOBILE_UNPAY" : "mobile".equals(name) ? "MOBILE_CARD" : "360bi";
        explain.setText(PayExplainUtils.loadExplain(activity, intent, new PayExplainInfo(payType, null, null)));
        if (view.getParent() != null) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
        form.removeAllViews();
        form.addView(view);
    }

    private EditText addEdit(LinearLayout layout, int id, String hint, String cacheKey) {
        EditText edit = new EditText(activity);
        edit.setId(id);
        edit.setHint(hint);
        if (cacheKey != null) {
            edit.setText(PayCache.INSTANCE.get(cacheKey));
        }
        layout.addView(edit);
        return edit;
    }

    private Button addButton(LinearLayout layout, int id, String label, OnClickListener click) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(click);
        layout.addView(button);
        return button;
    }

    private void showCoupons() {
        couponList.removeAllViews();
        for (Coupon coupon : coupons) {
            TextView item = new TextView(activity);
            item.setText("代金券 " + AppInfo.parseLong(coupon.getBalance()) / 100.0 + "元，有效期至" + coupon.getValidEnd());
            couponList.addView(item);
        }
    }

    /** An exchange code becomes a coupon of the player; a wrong code gets the server's error. */
    void exchangeCoupon(String code) {
        new CouponExchangeTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                CouponExchangeTask.ExchangeResult exchange = (CouponExchangeTask.ExchangeResult) result;
                if (code != 0 || exchange == null || !exchange.isSuccess()) {
                    ToastUtils.show(activity, exchange == null ? message : exchange.getErrorMessage());
                    return;
                }
                coupons.add(exchange.getCoupon());
                showCoupons();
            }
        }, false).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), code});
    }

    private View buildBankForm() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(VERTICAL);
        final EditText cardNo = addEdit(layout, ID_CARD_NO, "银行卡号", "card_no");
        final TextView cardInfo = new TextView(activity);
        cardInfo.setId(ID_CARD_INFO);
        layout.addView(cardInfo);
        final EditText phone = addEdit(layout, ID_CARD_PHONE, "银行预留手机号", "card_phone");
        final EditText smsCode = addEdit(layout, ID_SMS_CODE, "短信验证码", null);
        smsCode.setVisibility(GONE);
        final Button confirm = addButton(layout, ID_SMS_CONFIRM, "确认支付", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsCode.getText().length() == 0) {
                    ToastUtils.show(activity, "请输入短信验证码");
                    return;
                }
                queryOrder();
            }
        });
        confirm.setVisibility(GONE);
        addButton(layout, ID_CARD_PAY, "下一步", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayCache.INSTANCE.put("card_no", cardNo.getText().toString());
                PayCache.INSTANCE.put("card_phone", phone.getText().toString());
                checkCardNo(cardNo.getText().toString(), phone.getText().toString(), smsCode, confirm, cardInfo);
            }
        });
        return layout;
    }

    /** A typed card number: the bank and card type it belongs to, then the order; or the error for a number that is no card. */
    void checkCardNo(final String cardNo, final String phone, final EditText smsCode, final Button confirm,
            final TextView cardInfo) {
        new MMCheckCardNumTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                MMCheckCardNumTask.CardNumResult card = (MMCheckCardNumTask.CardNumResult) result;
                if (code != 0 || card == null || !card.isSuccess()) {
                    cardInfo.setText(card == null ? message : card.getErrorMessage());
                    return;
                }
                cardInfo.setText(card.getCardInfo().getBank() + " " + card.getCardInfo().getCardType());
                payByBankCard(cardNo, phone, smsCode, confirm);
            }
        }).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), cardNo});
    }

    private View buildMobileForm() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(VERTICAL);
        final RadioGroup carriers = new RadioGroup(activity);
        String[] names = {"移动", "联通", "电信"};
        int[] ids = {ID_MOBILE_CMCC, ID_MOBILE_UNICOM, ID_MOBILE_TELECOM};
        for (int i = 0; i < ids.length; i++) {
            RadioButton radio = new RadioButton(activity);
            radio.setId(ids[i]);
            radio.setText(names[i]);
            carriers.addView(radio);
        }
        carriers.check(ID_MOBILE_CMCC);
        layout.addView(carriers);
        final EditText number = addEdit(layout, ID_MOBILE_NO, "充值卡卡号", null);
        final EditText password = addEdit(layout, ID_MOBILE_PWD, "充值卡密码", null);
        addButton(layout, ID_MOBILE_PAY, "确认支付", new OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = carriers.getCheckedRadioButtonId();
                String bankCode = checked == ID_MOBILE_UNICOM ? "UNICOM" : checked == ID_MOBILE_TELECOM ? "TELECOM" : "CMCC";
                payByMobileCard(number.getText().toString(), password.getText().toString(), bankCode);
            }
        });
        return layout;
    }

    private View buildQcoinForm() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(VERTICAL);
        TextView balance = new TextView(activity);
        balance.setId(ID_QCOIN_BALANCE);
        balance.setText(balanceText(""));
        balance.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(balance);
        addButton(layout, ID_QCOIN_PAY, "确认支付", new OnClickListener() {
            @Override
            public void onClick(View v) {
                payByQcoin();
            }
        });
        return layout;
    }

    /** 360币余额 in coins (qihoo_amount, from BalanceQueryCallback, is in fen as the order's amount; negative when
     * unknown), then more. */
    private CharSequence balanceText(String more) {
        long balance = AppInfo.parseLong(intent.getStringExtra("qihoo_amount"));
        return Html.fromHtml(StringTable.getMessage(MessageId.qib_balance_label) + (balance < 0 ? "" : balance / 100 + "个") + more);
    }

    /** 360 coins: a balance short of the order gets its message, no order; with a mobile pay password, a pay over the
     * password-free limit asks the password first (request 3). */
    void payByQcoin() {
        long balance = AppInfo.parseLong(intent.getStringExtra("qihoo_amount"));
        if (balance >= 0 && balance < AppInfo.parseLong(intent.getStringExtra("amount"))) {
            ((TextView) findViewById(ID_QCOIN_BALANCE)).setText(balanceText(StringTable.getMessage(MessageId.pay_qihoo_bi_not_enough)));
            return;
        }
        if (PreferenceUtils.getInt(activity, "pay_pwd_switch") != 1) {
            launchQcoin();
            return;
        }
        new MMQueryRiskLimitTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                MMQueryRiskLimitTask.RiskLimitResult limit = (MMQueryRiskLimitTask.RiskLimitResult) result;
                if (code == 0 && limit != null && limit.isSuccess()
                        && AppInfo.parseLong(intent.getStringExtra("amount")) <= limit.getPinAmount()) {
                    launchQcoin();
                    return;
                }
                askPayPassword(activity, intent.getStringExtra("qihoo_user_id"));
            }
        }).execute(new String[]{intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), "1"});
    }

    /** The Q-coin part's page that checks the mobile pay password (the login's Q and T); it answers the token (request 3). */
    public static void askPayPassword(Activity activity, String qid) {
        String[] cookies = CurrentUser.getCookies();
        activity.startActivityForResult(new Intent(activity, MimaConfirmAct.class).putExtra("qid", qid)
                .putExtra("q", cookies == null ? null : cookies[0].substring(2))
                .putExtra("t", cookies == null || cookies.length < 2 ? null : cookies[1].substring(2)), 3);
    }

    /** 360 coins: the order goes to the pay server, then the Q-coin pay page pays it (or the server's order state tells). */
    void launchQcoin() {
        new QcoinPayLauncher(activity, intent, new PayFlow.PayCallback() {
            @Override
            public void onProgress(boolean done, Object extra) {
                PayLog.log("PayView", "360bi order sent: ", Boolean.valueOf(done));
            }

            @Override
            public void onResult(PayFlow.PayStatus status, String order, String message) {
                PayLog.log("PayView", "360bi order ", order, " ", status);
                if (status == PayFlow.PayStatus.ONGOING) {
                    orderId = order;
                } else if (status == PayFlow.PayStatus.SUCCESS) {
                    orderId = order;
                    queryOrder();
                } else if (status == PayFlow.PayStatus.TOKEN_INVALID || status == PayFlow.PayStatus.QT_INVALID) {
                    listener.onPayResult(status == PayFlow.PayStatus.TOKEN_INVALID ? 4010201 : 4009911, message, null);
                } else {
                    ToastUtils.show(activity, message);
                }
            }
        }).start();
    }

    void payByBankCard(String cardNo, final String phone, final EditText smsCode, final Button confirm) {
        String amount = intent.getStringExtra("amount");
        PayLog.log("PayView", "bank card pay, amount ", amount);
        new CreditCardPayTask(activity, intent.getBooleanExtra("isRecharge", false), new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                CreditCardPayResult order = (CreditCardPayResult) result;
                if (code != 0 || order == null || !order.isSuccess()) {
                    ToastUtils.show(activity, order == null ? message : order.getErrorMsg());
                    return;
                }
                orderId = order.getOrderId();
                if (order.isSendSmsRequired() && !order.isSmsSent()) {
                    new GetVerifyCodeTask(activity, intent, new HttpTask.TaskCallback() {
                        @Override
                        public void onResult(int code, String message, Object result) {
                            if (code != 0) {
                                ToastUtils.show(activity, message);
                            }
                        }
                    }).execute(new String[]{orderId, phone});
                }
                if (order.isSendSmsRequired()) {
                    smsCode.setVisibility(VISIBLE);
                    confirm.setVisibility(VISIBLE);
                } else {
                    queryOrder();
                }
            }
        }, intent).execute(new String[]{"", cardNo, "", "", phone, amount, "", "", "", "", "", "0", "",
                "", "0", "0", ""});
    }

    void payByMobileCard(String number, String password, String bankCode) {
        intent.putExtra("pay_amount", intent.getStringExtra("amount"));
        intent.putExtra("bank_code", bankCode);
        new MobileCardPayTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                MobileCardPayResult order = (MobileCardPayResult) result;
                if (code != 0 || order == null || !order.isSuccess()) {
                    ToastUtils.show(activity, order == null ? message : order.getMessage());
                    return;
                }
                orderId = order.getOrderId();
                queryOrder();
            }
        }, intent).execute(new String[]{number, password, intent.getStringExtra("amount")});
    }

    /** The order's state: 0 paid, 1 failed, else still open (the game is told -2, pay in progress). */
    void queryOrder() {
        CreditConfig.queryOrder(activity, intent.getStringExtra("qihoo_user_id"), orderId,
                intent.getStringExtra("access_token"), new CreditConfig.CreditCallback() {
                    @Override
                    public void onResult(int code, String message, MobilePayStatusResult result) {
                        PayLog.log("PayView", "order ", orderId, " state ", Integer.valueOf(code));
                        listener.onPayResult(code == 0 ? 0 : code == 1 ? 1 : -2, message, code == 0 ? null
                                : new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryOrder();
                            }
                        });
                    }
                });
    }

    /** The Q-coin pay page (request 2) answers pay_state 700 when it has paid the order. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        PayLog.log("PayView", "activity result ", Integer.valueOf(requestCode), " ", Integer.valueOf(resultCode));
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            intent.putExtra("yaphonepwd_token", data.getStringExtra("token"));
            launchQcoin();
        } else if (requestCode == 2) {
            int state = data == null ? 0 : data.getIntExtra("pay_state", 0);
            listener.onPayResult(state == 700 ? 0 : -2, state == 700 ? "" : "360币支付未完成", null);
        }
    }

    /** Back: the player is asked first, so the pay view never just closes. */
    public boolean canFinish() {
        listener.onLeave();
        return false;
    }

    public void onResumed() {
        PayLog.log("PayView", "resumed, order ", orderId);
    }
}
