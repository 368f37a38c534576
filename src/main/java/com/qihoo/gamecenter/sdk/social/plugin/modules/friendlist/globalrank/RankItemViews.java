/*
 * Looks up the subviews of a ranking row by numeric id once, when its RankItemHolder is built, and
 * keeps them as public fields for the holder. setRank reaches the holder's rankData and the
 * adapter's myUid through the back reference. It uses them to choose between a place image and a
 * plain number, and to decide whether to show the self tag.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.TextView;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.UserInfoView;

class RankItemViews {
	final RankItemHolder holder;

	public View itemView;
	public ImageView badgeView;
	public ImageView avatarView;
	public TextView nameView;
	public TextView scoreView;
	public TextView selfTagView;
	public TextView rankNumberView;
	public ImageView firstPlaceView;
	public ImageView secondPlaceView;
	public ImageView thirdPlaceView;
	public UserInfoView userInfoView;
	public boolean checked;

	public RankItemViews(RankItemHolder holder, View itemView) {
		this.holder = holder;
		this.itemView = itemView;
		this.badgeView = ((ImageView) this.itemView.findViewById(10000013));
		this.avatarView = ((ImageView) this.itemView.findViewById(10000012));
		this.nameView = ((TextView) this.itemView.findViewById(10000014));
		this.scoreView = ((TextView) this.itemView.findViewById(10000015));
		this.selfTagView = ((TextView) this.itemView.findViewById(10000070));
		this.rankNumberView = ((TextView) this.itemView.findViewById(10000010));
		this.firstPlaceView = ((ImageView) this.itemView.findViewById(10000007));
		this.secondPlaceView = ((ImageView) this.itemView.findViewById(10000008));
		this.thirdPlaceView = ((ImageView) this.itemView.findViewById(10000009));
		this.userInfoView = ((UserInfoView) this.itemView.findViewById(10000128));
		this.checked = false;
	}

	/**
	 * Does nothing for a rank of zero or below, or when the row has no number view, so earlier
	 * indicators stay as they were.
	 */
	public void setRank(int position) {
		if ((position > 0) && (this.rankNumberView != null)) {
			// All indicators are hidden first because the row may be recycled from another rank.
			// Ranks 1 to 3 then show one of the three place images, and any higher rank shows its
			// number, so rank 7 shows "7".
			this.selfTagView.setVisibility(View.GONE);
			this.rankNumberView.setVisibility(View.GONE);
			this.firstPlaceView.setVisibility(View.GONE);
			this.secondPlaceView.setVisibility(View.GONE);
			this.thirdPlaceView.setVisibility(View.GONE);
			if (position == 1)
				this.firstPlaceView.setVisibility(View.VISIBLE);
			else if (position == 2)
				this.secondPlaceView.setVisibility(View.VISIBLE);
			else if (position == 3)
				this.thirdPlaceView.setVisibility(View.VISIBLE);
			else {
				this.rankNumberView.setText(String.valueOf(position));
				this.rankNumberView.setVisibility(View.VISIBLE);
			}
			// The self tag appears only when both uids are non-empty and equal, marking the
			// signed-in player's own row.
			if ((!TextUtils.isEmpty(this.holder.adapter.myUid)) && (!TextUtils.isEmpty(this.holder.rankData.uid))
					&& (this.holder.adapter.myUid.equals(this.holder.rankData.uid)))
				this.selfTagView.setVisibility(View.VISIBLE);
		}
	}
}
