/*
 * Shows a dialog view inside the owner's activity and maps the back key to a negative answer. On
 * create it reads the "dlg_type" intent extra and shows an OkDlgView only when the value is
 * exactly "ok"; otherwise it shows a PromptDlgView. On back press it passes "false" to the
 * activity's callback and then finishes the activity.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.social.plugin.promptdlg.OkDlgView;
import com.qihoo.gamecenter.sdk.social.plugin.promptdlg.PromptDlgView;

class DialogActivityControl extends ActivityControlBase {

  final ModuleActivity owner;
  private View dialogView;

  public DialogActivityControl(ModuleActivity ma, ActivityControl activityControl) {
    super(activityControl);
    this.owner = ma;
  }

  @Override
  public void onActivityResultControl(int i, int j, Intent intent) {
    super.onActivityResultControl(i, j, intent);
  }

  @Override
  public void onBackPressedControl() {
    super.onBackPressedControl();
    ((ActivityControllable) owner.activity).execCallback("false");
    owner.activity.finish();
  }

  @Override
  public void onCreateControl(Bundle bundle) {
    super.onCreateControl(bundle);
    String type = owner.intent.getStringExtra("dlg_type");
    // A null or empty extra, or any value other than "ok", falls through to the prompt dialog.
    if (!TextUtils.isEmpty(type) && type.equals("ok")) {
      dialogView = new OkDlgView(owner.activity, owner.intent);
    } else {
      dialogView = new PromptDlgView(owner.activity, owner.intent);
    }
    owner.activity.setContentView(dialogView);
  }

  @Override
  public void onPauseControl() {
    super.onPauseControl();
  }
}
