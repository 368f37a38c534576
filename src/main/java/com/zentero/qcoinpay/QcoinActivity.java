package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentero.framework.Logger;
import com.zentero.framework.http.RequestManager;
import com.zentero.qcoinpay.callback.PassWordCallback;
import com.zentero.qcoinpay.json.models.PayInfo;
import com.zentero.qcoinpay.json.models.PayMethodInfo;
import com.zentero.qcoinpay.page.InitPayPwdRequest;
import com.zentero.qcoinpay.page.PayInfoRequest;
import com.zentero.qcoinpay.page.PayRequest;
import com.zentero.qcoinpay.page.ResetPwdRequest;
import com.zentero.qcoinpay.payview.layout.PaymentLayout;
import com.zentero.qcoinpay.payview.pages.PassWordPage;
import com.zentero.qcoinpay.payview.pages.PasswordResetPage;
import com.zentero.qcoinpay.payview.pages.ResultPage;
import com.zentero.qcoinpay.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 360币支付页：extras为订单（token, seckey）。支付成功后结果页返回pay_state 700，否则返回时800（resultCode 100）
 */
public class QcoinActivity extends Activity implements PassWordCallback {

    private static final String TAG = "QcoinActivity";

    private FrameLayout rootView;
    private PaymentLayout paymentLayout;
    private PassWordPage setPwdPage;
    private PasswordResetPage resetPage;
    private ResultPage resultPage;
    private PayInfo payInfo;
    private String token;
    private String seckey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QcoinUtil.installCrashHandler(this);
        token = getIntent().getStringExtra("token");
        seckey = getIntent().getStringExtra("seckey");
        PayConfig.resultFlag = "N";
        rootView = new FrameLayout(this);
        rootView.setBackgroundColor(0xffffffff);
        setContentView(rootView);
        loadPayInfo();
    }

    private void loadPayInfo() {
        new PayInfoRequest(this, new QcoinBaseResponseHandler() {
            @Override
            public void onSuccessed(JSONObject data) {
                payInfo = PayInfo.fromJson(data);
                showPayment();
            }

            @Override
            public void onFailed(String errcode, String ucErrcode, String errInfo) {
                ToastUtil.show(QcoinActivity.this, errInfo);
                finishWithResult();
            }

            @Override
            public void onNetWorkError(int statusCode, String errorString) {
                Logger.e(TAG, "pay info: " + errorString);
                ToastUtil.show(QcoinActivity.this, "网络环境不通");
                finishWithResult();
            }
        }).requestPayInfo(token, seckey);
    }

    private void show(View view) {
        rootView.removeAllViews();
        rootView.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    private void showPayment() {
        paymentLayout = new PaymentLayout(this, new PayMethodInfo(), this);
        paymentLayout.setPayInfo(payInfo);
        paymentLayout.methodView.updatePayInfo(payInfo);
        paymentLayout.showPaymentType("MOBILE_QCOIN");
        show(paymentLayout.getRootLayout());
    }

    /** the page that sets the account pay password */
    public void showSetPwdPage() {
        setPwdPage = new PassWordPage(this, payInfo.loginName, this);
        show(setPwdPage.getRootLayout());
    }

    /** the page that resets the pay password: by SMS code when a phone is bound, else by the security answer */
    public void showFindPwdPage() {
        resetPage = new PasswordResetPage(this, payInfo.loginName, payInfo.phone, payInfo.questionId,
                payInfo.question, this);
        show(resetPage.getRootLayout());
    }

    /** the mobile pay password of this order's account is set (or reset) on its own page */
    public void startSetMobilePwd(boolean reset) {
        Intent intent = new Intent(this, MobilePwdActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("is_reset", reset);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            loadPayInfo();
        }
    }

    // PassWordCallback

    @Override
    public void clickBuy(final View button, String bankCode, String cardNo, String pwd, String extra, boolean mobilePwd) {
        button.setEnabled(false);
        QcoinBaseResponseHandler handler = new QcoinBaseResponseHandler() {
            @Override
            public void onSuccessed(JSONObject data) {
                PayConfig.resultFlag = "Y";
                resultPage = new ResultPage(QcoinActivity.this);
                resultPage.showResult(data.optString("order_id"), false);
                show(resultPage.getRootLayout());
            }

            @Override
            public void onFailed(String errcode, String ucErrcode, String errInfo) {
                button.setEnabled(true);
                ToastUtil.show(QcoinActivity.this, errInfo);
            }

            @Override
            public void onNetWorkError(int statusCode, String errorString) {
                button.setEnabled(true);
                ToastUtil.show(QcoinActivity.this, "网络环境不通");
            }
        };
        if (mobilePwd) {
            new PayRequest(this, handler).requestMobilePay(pwd, token, seckey);
        } else {
            new PayRequest(this, handler).requestPay(pwd, token, seckey);
        }
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return rootView;
    }

    @Override
    public void goBack(String pageClassName, int code) {
        if (PassWordPage.class.getName().equals(pageClassName)) {
            setPwdPage = null;
        } else if (PasswordResetPage.class.getName().equals(pageClassName)) {
            resetPage = null;
        }
        show(paymentLayout.getRootLayout());
    }

    /** a password request: on success reload the pay info and show the pay page again */
    private QcoinBaseResponseHandler passwordHandler(final String pageClassName) {
        return new QcoinBaseResponseHandler() {
            @Override
            public void onSuccessed(JSONObject data) {
                ToastUtil.show(QcoinActivity.this, "密码设置成功");
                goBack(pageClassName, 200);
                loadPayInfo();
            }

            @Override
            public void onFailed(String errcode, String ucErrcode, String errInfo) {
                ToastUtil.show(QcoinActivity.this, errInfo);
            }

            @Override
            public void onNetWorkError(int statusCode, String errorString) {
                ToastUtil.show(QcoinActivity.this, "网络环境不通");
            }
        };
    }

    @Override
    public void clickSetPwd(String loginPwd, String newPwd, String questionId, String answer) {
        new InitPayPwdRequest(this, passwordHandler(PassWordPage.class.getName()))
                .initPayPwd(loginPwd, newPwd, questionId, answer, token, seckey);
    }

    @Override
    public void clickResetPwd(String pwd, String smsCode) {
        new ResetPwdRequest(this, passwordHandler(PasswordResetPage.class.getName()))
                .resetBySmsCode(smsCode, pwd, token, seckey);
    }

    @Override
    public void clickResetPwd(String pwd, String questionId, String answer) {
        new ResetPwdRequest(this, passwordHandler(PasswordResetPage.class.getName()))
                .resetByQuestion(pwd, questionId, answer, token, seckey);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (resetPage != null) {
            resetPage.onConfigurationChanged(newConfig);
        } else if (paymentLayout != null && setPwdPage == null && resultPage == null) {
            paymentLayout.methodView.onConfigurationChanged(newConfig);
            paymentLayout.updateVersionView(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        if (setPwdPage != null) {
            setPwdPage.onBackPressed();
        } else if (resetPage != null) {
            resetPage.goBack();
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("pay_state", "Y".equals(PayConfig.resultFlag) ? 700 : 800);
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        RequestManager.cancelAll(this);
        super.onDestroy();
    }
}
