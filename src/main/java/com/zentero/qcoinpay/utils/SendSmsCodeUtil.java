package com.zentero.qcoinpay.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentero.framework.Logger;
import com.zentero.framework.http.client.HttpRequester;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.page.SendMode;
import com.zentero.qcoinpay.page.SmsCodeRequest;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 短信验证码：获取按钮、60秒倒计时与验证码输入框。
 * 有事件监听时由宿主发送短信（smsIdCodeRequestWeb）；没有时自行为找回支付密码发送，结果以消息交给setHandler的Handler：
 * 1 参数错误，2 手机号错误，3 网络异常，4 系统繁忙，5 数据解析错误，6 数据为空，7 已发送
 */
public class SendSmsCodeUtil {

    private static final String TAG = "SendSmsCodeUtil";

    public static final int COUNTDOWN_SECONDS = 60;
    public static final int CODE_LENGTH = 6;

    /** 宿主发送短信验证码的各个阶段 */
    public interface SmsIdCodeControllerEventListener {
        void smsIdCodeRequesting();

        void smsIdCodeNoResponse();

        void smsIdCodeRequesterError(int errorCode);

        void smsIdCodeNewError(int bankId, String errorMessage);

        void smsIdCodeNoSuchMobile();

        void smsIdCodeFrequently();

        void smsIdCodeRequestWeb();

        void webWasDone(String response);

        void requestError(String errorMessage);
    }

    private final EditText codeInput;
    private final TextView codeButton;
    private final Activity activity;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private SmsIdCodeControllerEventListener eventListener;
    private Handler handler;
    private String mobile;
    private int leftSeconds;
    private boolean paused;
    private HttpRequester.Request request;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (paused) {
                return;
            }
            leftSeconds--;
            if (leftSeconds > 0) {
                codeButton.setText(StringResources.getString(StringKey.identify_sended_reset) + "(" + leftSeconds + ")");
                timer.postDelayed(this, 1000);
            } else {
                stopCountDown();
            }
        }
    };

    public SendSmsCodeUtil(EditText codeInput, TextView codeButton) {
        this.codeInput = codeInput;
        this.codeButton = codeButton;
        this.activity = (Activity) codeButton.getContext();
        codeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSmsCode(mobile);
            }
        });
    }

    public void setEventListener(SmsIdCodeControllerEventListener listener) {
        eventListener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendSmsCode(String mobile) {
        this.mobile = mobile;
        if (leftSeconds > 0) {
            return;
        }
        if (eventListener != null) {
            eventListener.smsIdCodeRequesting();
            eventListener.smsIdCodeRequestWeb();
            startCountdown(COUNTDOWN_SECONDS);
            return;
        }
        Intent intent = activity.getIntent();
        request = new SmsCodeRequest(activity, new HttpRequester.Callback() {
            public void onSuccess(Header[] headers, Object result) {
                JSONObject json = (JSONObject) result;
                String errno = json.optString("errno");
                if ("0".equals(errno)) {
                    startCountdown(COUNTDOWN_SECONDS);
                    sendMessage(7);
                } else if ("1001".equals(errno)) {
                    sendMessage(1);
                } else if ("1002".equals(errno)) {
                    sendMessage(2);
                } else if (TextUtils.isEmpty(errno)) {
                    sendMessage(6);
                } else {
                    Logger.d(TAG, "sendSmsCode, errno " + errno + " " + json.optString("errmsg"));
                    sendMessage(4);
                }
            }

            public void onNetWorkError(int statusCode, String errorString) {
                sendMessage(statusCode == 200 ? 5 : 3);
            }
        }).requestSmsCode(mobile, SendMode.reset_qcoin_paypwd, intent.getStringExtra("token"),
                intent.getStringExtra("seckey"));
    }

    private void sendMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public void startCountdown(int seconds) {
        timer.removeCallbacks(tick);
        leftSeconds = seconds + 1;
        paused = false;
        codeButton.setEnabled(false);
        tick.run();
    }

    public void stopCountDown() {
        timer.removeCallbacks(tick);
        leftSeconds = 0;
        codeButton.setEnabled(true);
        codeButton.setText(StringResources.getString(StringKey.get_identify));
    }

    public void pause() {
        paused = true;
        timer.removeCallbacks(tick);
    }

    public void resume() {
        if (paused && leftSeconds > 0) {
            paused = false;
            timer.postDelayed(tick, 1000);
        }
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    /** state 1: a code was sent, count down; otherwise the button is ready again */
    public void setState(int state) {
        if (state == 1) {
            startCountdown(COUNTDOWN_SECONDS);
        } else {
            stopCountDown();
        }
    }

    public void showTip(String tip) {
        ToastUtil.show(activity, tip);
    }

    /** the code is not coming: the request is dropped and the button is ready again */
    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        stopCountDown();
    }

    public void destroy() {
        cancel();
    }

    public void onDestroy() {
        destroy();
    }

    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    public boolean isCodeValid() {
        return getCode().matches("\\d{" + CODE_LENGTH + "}");
    }
}
