package com.qihoo.gamecenter.sdk.social.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;

/**
 * The notice dialog (dlg_type "ok"): as the prompt dialog, with the confirm button only.
 */
public class OkDlgView extends PromptDlgView {

    public OkDlgView(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    protected boolean hasCancel() {
        return false;
    }
}
