package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zentero.framework.http.RequestManager;
import com.zentero.qcoinpay.callback.SetResultCallback;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.host.PageHost;
import com.zentero.qcoinpay.host.SetMobilePwdHost;
import com.zentero.qcoinpay.page.MobilePwdRequest;
import com.zentero.qcoinpay.payview.pages.MimaSetResultPage;
import com.zentero.qcoinpay.payview.pages.MobilePwdConfirmPage;
import com.zentero.qcoinpay.payview.pages.SetMobilePwdPage;
import com.zentero.qcoinpay.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 设置（或找回后重设）手机支付密码：输入 → 确认 → 结果。
 * extras: qid, q, t（登录cookie）或支付订单的token；is_reset；action（结果广播发往 包名+action）。
 * 退出时广播并返回 set_state（300 设置成功，400 重设成功，500 设置失败，600 重设失败，0 未完成）、man_state、
 * pc_error_code、uc_error_code、error_msg
 */
public class MobilePwdActivity extends Activity implements SetMobilePwdHost, PageHost, SetResultCallback {

    private PageControl pages;
    private String firstPwd;
    private boolean reset;
    private int setState;
    private String pcErrorCode = "";
    private String ucErrorCode = "";
    private String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QcoinUtil.installCrashHandler(this);
        reset = getIntent().getBooleanExtra("is_reset", false);
        pages = PageControl.get(this);
        setContentView(pages.getContainer());
        pages.pushPage(new SetMobilePwdPage(this, this));
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return pages.getContainer();
    }

    @Override
    public void updateBgAlpha(int alpha) {
        pages.getContainer().setBackgroundColor(alpha << 24);
    }

    @Override
    public void gotoConfirmMobilePwd(String sec) {
        firstPwd = sec;
        pages.pushPage(new MobilePwdConfirmPage(this, this));
    }

    @Override
    public void clickSetMobilePwd(String pwd, String pwdMd5) {
        if (TextUtils.isEmpty(pwd) || !pwd.equals(firstPwd)) {
            ToastUtil.show(this, StringResources.getString(StringKey.mp_check_fail));
            return;
        }
        Intent in = getIntent();
        new MobilePwdRequest(this, new QcoinBaseResponseHandler() {
            @Override
            public void onSuccessed(JSONObject data) {
                setState = reset ? 400 : 300;
                pages.pushPage(new MimaSetResultPage(MobilePwdActivity.this, MobilePwdActivity.this));
            }

            @Override
            public void onFailed(String errcode, String ucErrcode, String errInfo) {
                setState = reset ? 600 : 500;
                pcErrorCode = errcode;
                ucErrorCode = ucErrcode;
                errorMsg = errInfo;
                ToastUtil.show(MobilePwdActivity.this, errInfo);
            }

            @Override
            public void onNetWorkError(int statusCode, String errorString) {
                setState = reset ? 600 : 500;
                errorMsg = errorString;
                ToastUtil.show(MobilePwdActivity.this, "网络环境不通");
            }
        }).setMobilePwd(pwd, pwdMd5, in.getStringExtra("qid"), in.getStringExtra("q"), in.getStringExtra("t"),
                in.getStringExtra("token"), reset);
    }

    @Override
    public void handleExit() {
        Intent result = new Intent();
        result.putExtra("set_state", setState);
        result.putExtra("man_state", 0);
        result.putExtra("pc_error_code", pcErrorCode);
        result.putExtra("uc_error_code", ucErrorCode);
        result.putExtra("error_msg", errorMsg);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            sendBroadcast(new Intent(result).setAction(getPackageName() + action));
        }
        setResult(setState == 300 || setState == 400 ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pages.getTopPage() != null) {
            pages.getTopPage().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        if (!pages.onBackPressed()) {
            handleExit();
        }
    }

    @Override
    protected void onDestroy() {
        RequestManager.cancelAll(this);
        super.onDestroy();
    }
}
