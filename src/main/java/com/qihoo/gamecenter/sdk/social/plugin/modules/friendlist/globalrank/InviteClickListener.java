/*
 * Handles a tap on a rank row's invite button: it logs the row's uid, checks CloseUtil.b, and only
 * when that passes hands the row's FriendInfo and button to the adapter's inviteFriend.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.view.View;

import com.qihoo.gamecenter.sdk.social.plugin.ResourceKeys;
import com.qihoo.gamecenter.sdk.social.plugin.SocialMessages;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

class InviteClickListener
    implements View.OnClickListener
{
  final ItemViewRefs holder;

  InviteClickListener(ItemViewRefs itemViews)
  {
    this.holder = itemViews;
  }

  @Override
  public void onClick(View view)
  {
    Logger.a("GlobalFriendRankListAdapter", new Object[] { "doInviteFriend qid = ", this.holder.itemHolder.item.uid });
    // When CloseUtil.b, given the network-not-connected message, returns false, the click ends
    // with no request sent.
    if (!CloseUtil.b(this.holder.itemHolder.adapter.activity, SocialMessages.getMessage(ResourceKeys.network_not_connected), null))
    {
      Logger.a("GlobalFriendRankListAdapter", new Object[] { "net work inavailable return" });
      return;
    }
    this.holder.itemHolder.adapter.inviteFriend(this.holder.itemHolder.item, this.holder.inviteButton);
  }
}
