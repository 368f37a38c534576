package com.qihoo.gamecenter.sdk.social.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;

/**
 * The prompt dialog: title (extra dlg_title), message (dlg_content), a confirm button (dlg_button, "确定"
 * when none) answering "true" and a cancel button answering "false"; either closes the Activity.
 */
public class PromptDlgView extends LinearLayout {
    public static final int ID_TITLE = 10000100;
    public static final int ID_CONTENT = 10000101;
    public static final int ID_CONFIRM = 10000102;
    public static final int ID_CANCEL = 10000103;

    protected final Activity activity;

    public PromptDlgView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setId(ID_TITLE);
        title.setText(intent.getStringExtra("dlg_title"));
        addView(title);
        TextView content = new TextView(activity);
        content.setId(ID_CONTENT);
        content.setText(intent.getStringExtra("dlg_content"));
        addView(content);
        LinearLayout buttons = new LinearLayout(activity);
        String text = intent.getStringExtra("dlg_button");
        buttons.addView(button(ID_CONFIRM, text == null || text.length() == 0 ? "\u786E\u5B9A" : text, "true"));
        if (hasCancel()) {
            buttons.addView(button(ID_CANCEL, "\u53D6\u6D88", "false"));
        }
        addView(buttons);
    }

    protected boolean hasCancel() {
        return true;
    }

    private Button button(int id, String text, final String answer) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityControllable) activity).execCallback(answer);
                activity.finish();
            }
        });
        return button;
    }
}
