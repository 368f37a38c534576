package com.qihoo.gamecenter.sdk.support.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.support.task.QuitInfoTask;

/**
 * The quit dialog (function 2050): "quit the game?" with what the 360 server shows on quitting (its notices
 * and the service contact, QuitInfoTask). It answers {"which":n}: 2 quit, 0 stay (also on back).
 */
public class Function2050Layer implements LayerHandler {
    public static final int ID_STAY = 10000150;
    public static final int ID_QUIT = 10000151;
    /** Where the server's notices and service contact are shown. */
    public static final int ID_INFO = 10000152;

    Activity activity;
    LinearLayout info;

    @Override
    public void run(ActivityControl control, Intent intent) {
        activity = (Activity) control;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                activity.setContentView(createDialog());
                loadQuitInfo();
            }

            @Override
            public void onBackPressedControl() {
                answer(0);
            }
        });
    }

    private View createDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("\u786E\u5B9A\u8981\u9000\u51FA\u6E38\u620F\u5417\uFF1F");
        root.addView(title);
        info = new LinearLayout(activity);
        info.setId(ID_INFO);
        info.setOrientation(LinearLayout.VERTICAL);
        root.addView(info);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(ID_STAY, "\u7EE7\u7EED\u6E38\u620F", 0));
        buttons.addView(button(ID_QUIT, "\u9000\u51FA\u6E38\u620F", 2));
        root.addView(buttons);
        return root;
    }

    private Button button(int id, String text, final int which) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer(which);
            }
        });
        return button;
    }

    void loadQuitInfo() {
        new QuitInfoTask(activity, new HttpTask.TaskCallback() {
            @Override
            public void onResult(int code, String message, Object result) {
                if (code != 0 || !(result instanceof QuitInfoTask.ExitInfo)) {
                    return;
                }
                QuitInfoTask.ExitInfo exitInfo = (QuitInfoTask.ExitInfo) result;
                for (Object item : exitInfo.getItems()) {
                    QuitInfoTask.ExitItem exitItem = (QuitInfoTask.ExitItem) item;
                    addLine(exitItem.getTitle());
                    for (String notice : exitItem.getNotices()) {
                        addLine(notice);
                    }
                }
                if (!TextUtils.isEmpty(exitInfo.getServiceContact())) {
                    addLine("\u5BA2\u670D\uFF1A" + exitInfo.getServiceContact());
                }
            }
        }).execute((Object[]) new String[0]);
    }

    private void addLine(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView line = new TextView(activity);
            line.setText(text);
            info.addView(line);
        }
    }

    void answer(int which) {
        ((ActivityControllable) activity).execCallback("{\"which\":" + which + "}");
        activity.finish();
    }
}
