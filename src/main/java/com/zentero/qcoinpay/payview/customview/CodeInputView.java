package com.zentero.qcoinpay.payview.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 号码/验证码输入框：输满指定位数时通知；转发验证码倒计时事件
 */
public class CodeInputView extends EditText {

    /** 输入满位与未满位 */
    public interface PhoneInputListener {
        void onInputComplete();

        void onInputIncomplete();
    }

    /** 倒计时事件：2 开始（剩余秒数），3 结束 */
    public interface SmsIdCodeInputViewEventListener {
        void onEvent(int event, int leftTimeCount);
    }

    public static final int EVENT_COUNTDOWN = 2;
    public static final int EVENT_COUNT_RESET = 3;

    private int maxLength;
    private int count;
    private PhoneInputListener inputListener;
    private SmsIdCodeInputViewEventListener eventListener;

    public CodeInputView(Context context) {
        super(context);
        setSingleLine();
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (inputListener != null) {
                    if (maxLength > 0 && s.length() >= maxLength) {
                        inputListener.onInputComplete();
                    } else {
                        inputListener.onInputIncomplete();
                    }
                }
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public void setInputListener(PhoneInputListener listener) {
        inputListener = listener;
    }

    public void setEventListener(SmsIdCodeInputViewEventListener listener) {
        eventListener = listener;
    }

    public void setCount(int count) {
        this.count = count;
        if (eventListener != null) {
            eventListener.onEvent(EVENT_COUNTDOWN, count);
        }
    }

    public void resetCount() {
        count = 0;
        if (eventListener != null) {
            eventListener.onEvent(EVENT_COUNT_RESET, 0);
        }
    }
}
