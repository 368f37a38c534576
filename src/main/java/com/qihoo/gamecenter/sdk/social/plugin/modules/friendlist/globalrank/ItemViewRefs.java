package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendInfo;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.TextView;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.options.InviteOptionsPanel;

/**
 * The views of one global-ranking row (ViewFactory.createRankItemView): avatar, name, score, the invite
 * button and the invitation options under it.
 */
class ItemViewRefs {
	final ItemViewHolder itemHolder;
	public ImageView avatar;
	public TextView nameView;
	public TextView scoreView;
	public InviteOptionsPanel optionsPanel;
	public Button inviteButton;

	ItemViewRefs(ItemViewHolder itemHolder, View view) {
		this.itemHolder = itemHolder;
		this.avatar = (ImageView) view.findViewById(10000012);
		this.nameView = (TextView) view.findViewById(10000014);
		this.scoreView = (TextView) view.findViewById(10000015);
		this.optionsPanel = (InviteOptionsPanel) view.findViewById(10000129);
		this.inviteButton = (Button) view.findViewById(10000011);
		this.inviteButton.setOnClickListener(new InviteClickListener(this));
	}

	/** The row's player beside the avatar: another player can be invited once, the player self not. */
	void bindAvatar(int rank, String url) {
		FriendInfo item = itemHolder.item;
		boolean self = item.uid != null && item.uid.equals(itemHolder.adapter.userId);
		inviteButton.setVisibility(self ? View.GONE : View.VISIBLE);
		inviteButton.setEnabled(!item.invited);
		inviteButton.setText(item.invited ? "\u5DF2\u9080\u8BF7" : "\u9080\u8BF7");
		if (item.invited) {
			inviteButton.setTextColor(Color.parseColor("#FF999999"));
		}
	}
}
