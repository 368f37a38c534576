package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The pay screen's message box: a text and one or two buttons; the one showing is getCurrent(). */
public class PayDialog extends Dialog {
    public static final int ID_MESSAGE = 10000101;
    public static final int ID_POSITIVE = 10000102;
    public static final int ID_NEGATIVE = 10000103;

    private static PayDialog current = null;

    private final LinearLayout layout;

    public PayDialog(Activity activity, String message) {
        super(activity);
        setCancelable(false);
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setId(ID_MESSAGE);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
    }

    public PayDialog addButton(int id, String label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(listener);
        layout.addView(button);
        return this;
    }

    public static PayDialog getCurrent() {
        return current;
    }

    @Override
    public void show() {
        if (current != null && current != this) {
            current.dismiss();
        }
        current = this;
        super.show();
    }

    @Override
    public void dismiss() {
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }
}
