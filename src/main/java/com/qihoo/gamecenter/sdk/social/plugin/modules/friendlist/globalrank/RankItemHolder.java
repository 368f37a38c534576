/*
 * Binds one ranking row. It shows the avatar bitmap or a fallback drawable, fills name, score and
 * rank from a FriendInfo, and shows or hides the user details panel.
 * FriendRankListAdapter.getHolder creates one holder per row view and reuses it as rows are
 * recycled. For that reason showItem sets the avatar and the details panel on every call.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendInfo;
import com.qihoo.gamecenter.sdk.social.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

public class RankItemHolder {
    final FriendRankListAdapter adapter;
    public RankItemViews views;
    public FriendInfo rankData;

    public RankItemHolder(FriendRankListAdapter adapter, View view) {
        this.adapter = adapter;
        this.views = new RankItemViews(this, view);
    }

    private void setAvatar(int position, Bitmap bitmap) {
        if (bitmap != null)
            this.views.avatarView.setImageBitmap(bitmap);
        else
            this.views.avatarView.setImageDrawable(DrawableLoader.getInstance
                    (this.adapter.activity).getDrawable(1073741843));
    }

    private void bindData(int position, FriendInfo info) {
        this.views.nameView.setTextOptimized(info.name);
        // The score is wrapped in an HTML font tag after a fixed label, so Html.fromHtml renders
        // it in orange (#ff9833).
        String str = String.format("最佳成绩:<font color=\"#ff9833\">%s</font>", new Object[]{info.score});
        this.views.scoreView.setTextOptimized(Html.fromHtml(str));
        this.views.setRank(this.rankData.rank);
    }

    public void showItem(final int position, Bitmap bitmap, Object rankData) {
        Logger.log("FriendRankListAdapter", new Object[]{"showItem offset = "+position});
        setAvatar(position, bitmap);
        // An item that is not a FriendInfo leaves rankData and the text fields as they were from
        // the previous binding.
        if (rankData instanceof FriendInfo) {
            this.rankData = ((FriendInfo) rankData);
            bindData(position, this.rankData);
        }
        if ((!TextUtils.isEmpty(this.adapter.currentUid)) && (this.adapter.currentUid.equals(this.rankData.uid))) {
            this.views.userInfoView.setVisibility(View.VISIBLE);
            this.views.userInfoView.bind(this.adapter.intent, this.rankData.uid, this.rankData.name, this.adapter.listener);
            // needsScroll is cleared before posting, so only the first binding of the selected row
            // scrolls. The post runs scrollToPosition after this bind returns, on the looper of
            // the thread that created the adapter.
            if ((this.adapter.needsScroll)) {
                this.adapter.needsScroll = false;
                this.adapter.handler2.post(new Runnable() {
                    public void run() {
                        RankItemHolder.this.adapter.scrollToPosition(position);
                    }
                });
            }
        } else {
            // Clearing the panel keeps a recycled view from showing another player's details.
            this.views.userInfoView.setVisibility(View.GONE);
            this.views.userInfoView.clear();
        }
    }

}
