/*
 * Toggles two linked privacy settings from the invite options panel, each reachable through its
 * checkbox or its label, and mirrors every change in the panel's checked state. The pair keeps one
 * rule: adding the nickname requires contact access. So switching contact access off also switches
 * the nickname off, and switching the nickname on also switches contact access on.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.options;

import android.view.View;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;

class InviteOptionClickListener
  implements View.OnClickListener
{
  final InviteOptionsPanel owner;

  InviteOptionClickListener(InviteOptionsPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.owner.agreeContactsButton == view) || (this.owner.agreeContactsText == view))
    {
      boolean agreeContacts = PrivacySetter.getInstance().getAgreeAccessContacts(this.owner.context);
      PrivacySetter.getInstance().setAgreeAccessContacts(this.owner.context, agreeContacts ^ true);
      this.owner.setChecked(this.owner.agreeContactsButton, agreeContacts ^ true);
      // agreeContacts holds the old value, so this runs only when access was just turned off; for
      // example, going from true to false also forces addNick to false.
      if (agreeContacts)
      {
        boolean addNick = agreeContacts ^ true;
        PrivacySetter.getInstance().setAddNickToInvite(this.owner.context, addNick);
        this.owner.setChecked(this.owner.addNickButton, addNick);
      }
    }
    else if ((this.owner.addNickButton == view) || (this.owner.addNickText == view))
    {
      boolean addNick = PrivacySetter.getInstance().getAddNickToInvite(this.owner.context);
      boolean newAddNick = addNick ^ true;
      PrivacySetter.getInstance().setAddNickToInvite(this.owner.context, newAddNick);
      this.owner.setChecked(this.owner.addNickButton, newAddNick);
      if (newAddNick)
      {
        PrivacySetter.getInstance().setAgreeAccessContacts(this.owner.context, newAddNick);
        this.owner.setChecked(this.owner.agreeContactsButton, newAddNick);
      }
    }
  }
}
