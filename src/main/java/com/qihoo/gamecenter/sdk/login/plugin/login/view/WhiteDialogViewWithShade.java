package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;

/**
 * A white two-button dialog over a dimmed screen (getDialog / getDialogView give the dialog).
 */
public class WhiteDialogViewWithShade extends RelativeLayout {
    private final WhiteDialog dialog;

    /** The dialog itself: a text and a left and a right button, reported to its listener. */
    public static class WhiteDialog extends LinearLayout {
        private final TextView textView;
        private final Button leftButton;
        private final Button rightButton;
        private DialogListener listener;

        WhiteDialog(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(Color.WHITE);
            int padding = AppInfo.dipToPx(context, 15F);
            setPadding(padding, padding, padding, padding);

            textView = new TextView(context);
            textView.setTextColor(0xff333333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, padding, 0, 0);
            leftButton = new Button(context);
            rightButton = new Button(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(leftButton, lp);
            buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftButtonClick();
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightButtonClick();
                    }
                }
            });
        }

        public void setText(String text) {
            textView.setText(text);
        }

        public void setLeftButtonText(String text) {
            leftButton.setText(text);
        }

        public void setRightButtonText(String text) {
            rightButton.setText(text);
        }

        public void setListener(DialogListener listener) {
            this.listener = listener;
        }
    }

    public WhiteDialogViewWithShade(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setClickable(true);
        dialog = new WhiteDialog(context);
        int margin = AppInfo.dipToPx(context, 30F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.setMargins(margin, 0, margin, 0);
        addView(dialog, lp);
    }

    public WhiteDialog getDialog() {
        return dialog;
    }

    public WhiteDialog getDialogView() {
        return dialog;
    }

    /** The back key while the dialog shows goes to its listener. */
    public void handleBackPressed() {
        if (dialog.listener != null) {
            dialog.listener.onBackPressed();
        }
    }
}
