package com.zentero.qcoinpay.payview.customview;

import android.content.Context;
import android.widget.TextView;

/**
 * 安全问题选择框：显示当前选中的问题
 */
public class QuestionTextView extends TextView {

    private String[] questions;

    public QuestionTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public void setQuestions(String[] questions) {
        this.questions = questions;
    }
}
