package com.zentero.qcoinpay.payview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 安全问题列表
 */
public class QuestionAdapter extends BaseAdapter {

    private final Context context;
    private final String[] questions;

    public QuestionAdapter(Context context, String[] questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.length;
    }

    @Override
    public Object getItem(int position) {
        return questions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pd = ViewUtils.dip2px(context, 12);
        view.setPadding(pd, pd, pd, pd);
        view.setTextSize(14);
        view.setTextColor(0xff333333);
        view.setText(questions[position]);
        return view;
    }
}
